// Stand-in for the ad SDK's RequestException (not rebuilt): the exception of a failed server request, with its
// HTTP code (0: no answer).
package com.telveza.ads.net;

public class RequestException extends Exception {
    public RequestException(int code) {
        super("request failed, code " + code);
    }
}

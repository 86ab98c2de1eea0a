// Stand-in for the ad SDK's RequestParams (not rebuilt): the exception of a failed server request, with its
// HTTP code (0: no answer).
package com.telveza.ads.net;

public class RequestParams extends Exception {
    public RequestParams(int code) {
        super("request failed, code " + code);
    }
}

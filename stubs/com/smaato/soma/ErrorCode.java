// Stand-in for Smaato's ErrorCode (ad network SDK, not rebuilt): a received banner's error.
package com.smaato.soma;

public enum ErrorCode {
    NO_ERROR
}

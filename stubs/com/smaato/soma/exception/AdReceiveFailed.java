// Stand-in for Smaato's AdReceiveFailed (ad network SDK, not rebuilt): thrown by a listener that can't take a banner.
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
}

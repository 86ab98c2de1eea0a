// Stand-in for AppNexus' ResultCode (ad network SDK, not rebuilt): why an ad request failed.
package com.appnexus.opensdk;

public enum ResultCode {
}

// Stand-in for MoPub's MoPubErrorCode (ad network SDK, not rebuilt): why a load failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}

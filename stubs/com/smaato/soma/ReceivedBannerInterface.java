// Stand-in for Smaato's ReceivedBannerInterface (ad network SDK, not rebuilt): a downloaded banner.
package com.smaato.soma;

public interface ReceivedBannerInterface {
    ErrorCode getErrorCode();

    String getErrorMessage();
}

// Stand-in for Smaato's AdSettings (ad network SDK, not rebuilt): the publisher, ad space and size of a
// request; with no ad server nothing reads them.
package com.smaato.soma;

public class AdSettings {
    public void setPublisherId(int publisherId) {
    }

    public void setAdspaceId(int adspaceId) {
    }

    public void setAdDimension(AdDimension adDimension) {
    }

    public void setBannerWidth(int bannerWidth) {
    }

    public void setBannerHeight(int bannerHeight) {
    }
}

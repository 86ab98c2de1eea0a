// Stand-in for the ad SDK's SearchItem (ad service, not rebuilt): one suggested app of a search answer.
package com.telveza.ads.searchbox;

import java.io.Serializable;
import java.util.List;

public class SearchItem implements Serializable {
    private final String title;
    private final String iconUrl;
    private final String clickUrl;
    private final List<String> imageUrls;

    public SearchItem(String title, String iconUrl, String clickUrl, List<String> imageUrls) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.imageUrls = imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}

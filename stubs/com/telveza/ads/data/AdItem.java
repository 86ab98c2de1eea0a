// Stand-in for the ad SDK's AdItem (ad service, not rebuilt): one video offer of a Vast answer.
package com.telveza.ads.data;

import java.io.Serializable;
import java.util.List;

public class AdItem implements Serializable {
    private String icon;
    private String title;
    private int coins;
    private String description;
    private String packageName;
    private String url;
    private String video;
    private double payout;
    private List<String> beacons;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public double getPayout() {
        return payout;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }

    public void setBeacons(List<String> beacons) {
        this.beacons = beacons;
    }
}

// Stand-in for the ad SDK's AdSize (ad service, not rebuilt): ad sizes in dp.
package com.telveza.ads.ad;

public enum AdSize {
    SMART_BANNER(320, 50), RECTANGLE_300x250(300, 250), DEFAULT(320, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for the ad SDK's AdHelper (not rebuilt): only the type of DialogAdsManager's field is used.
package com.telveza.ads.utils;

public class AdHelper {
}

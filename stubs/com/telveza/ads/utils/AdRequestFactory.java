// Stand-in for the ad SDK's AdRequestFactory (not rebuilt): the AdMob request for an ad request's parameters.
package com.telveza.ads.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.telveza.ads.ad.AdParameters;

public class AdRequestFactory {
    public static AdRequest create(AdParameters parameters, Context context) {
        return new AdRequest();
    }
}

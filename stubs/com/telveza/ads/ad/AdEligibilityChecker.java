// Stand-in for the ad SDK's AdEligibilityChecker (ad service, not rebuilt): the service's policy; it allows.
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.AdOptions;

public class AdEligibilityChecker {
    private static final AdEligibilityChecker instance = new AdEligibilityChecker();

    public static AdEligibilityChecker getInstance(Context context) {
        return instance;
    }

    public boolean isEligible(AdParameters parameters, AdOptions options, String type) {
        return true;
    }
}

// Stand-in for the ad SDK's RequestParamsBuilder (not rebuilt): the query values of a server request.
package com.telveza.ads.utils;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;

import java.util.Map;

public class RequestParamsBuilder {
    public static Map<String, String> build(Context context, AdParameters parameters) {
        return parameters.toMap();
    }
}

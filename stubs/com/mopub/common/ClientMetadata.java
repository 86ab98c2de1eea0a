// Stand-in for MoPub's ClientMetadata (ad network SDK, not rebuilt): the SDK's copy keeps the ad network entry in ad.
package com.mopub.common;

import com.telveza.ads.ad.models.Ad;

public class ClientMetadata {
    public static Ad ad;
}

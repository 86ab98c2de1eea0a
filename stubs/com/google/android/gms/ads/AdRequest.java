// Stand-in for Google Mobile Ads' AdRequest (ad network SDK, not rebuilt): what AdRequestFactory.create returns.
package com.google.android.gms.ads;

public class AdRequest {
}

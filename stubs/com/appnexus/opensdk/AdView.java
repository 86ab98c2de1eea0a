// Stand-in for AppNexus' AdView (ad network SDK, not rebuilt): the ad view the listener d is told about.
package com.appnexus.opensdk;

public abstract class AdView {
}

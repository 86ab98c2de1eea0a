// Stand-in for AppNexus' ad listener, "d" in the SDK's copy (ad network SDK, not rebuilt):
// a(AdView) loaded, a(AdView, ResultCode) failed, b(AdView) expanded, c(AdView) collapsed, d(AdView) clicked.
package com.appnexus.opensdk;

public interface d {
    void a(AdView adView);

    void a(AdView adView, ResultCode resultCode);

    void b(AdView adView);

    void c(AdView adView);

    void d(AdView adView);
}

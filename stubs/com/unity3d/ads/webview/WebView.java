// Stand-in for Unity Ads' WebView (ad network SDK, not rebuilt): the static it inherits from Android's WebView.
package com.unity3d.ads.webview;

public class WebView {
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}

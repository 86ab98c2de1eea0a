// Stand-in for the nexage MRAID SDK's MRAIDView (ad SDK, not rebuilt): loads the HTML it is given into a
// WebView and reports it loaded (posted to the main thread); no MRAID bridge.
package org.nexage.sourcekit.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class MRAIDView extends RelativeLayout {
    private final String baseUrl;
    private final MRAIDViewListener viewListener;
    private final WebView webView;

    public MRAIDView(Context context, String baseUrl, String[] supportedNativeFeatures, MRAIDViewListener viewListener,
                     MRAIDNativeFeatureListener nativeFeatureListener, String appPackage) {
        super(context);
        this.baseUrl = baseUrl;
        this.viewListener = viewListener;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void disableHardwareAccelerate() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void loadContent(String html) {
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                viewListener.mraidViewLoaded(MRAIDView.this);
            }
        });
    }

    public void destroy() {
        webView.destroy();
    }
}

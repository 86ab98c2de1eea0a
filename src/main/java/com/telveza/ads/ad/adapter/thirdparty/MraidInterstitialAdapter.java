/*
 * Shows an HTML interstitial ad in an MRAID web view. configureAdView builds a container holding
 * an MRAIDView sized from the configured dp size. requestAd runs a background task that fetches
 * markup through AdManager; the kind of ad requested depends on the placement key. The task wraps
 * the markup, loads it into the view and reports onAdLoaded or onAdFailed. Two static flags are
 * shared by all instances: adViewActive follows configureAdView and destroy, and browserOpen gates
 * opening a clicked URL.
 */
package com.telveza.ads.ad.adapter.thirdparty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.ad.adapter.BaseAdapter;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.BrowserLauncher;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.DisplayUtils;
import com.telveza.ads.utils.TaskExecutor;

import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

public class MraidInterstitialAdapter extends BaseAdapter implements MRAIDNativeFeatureListener, MRAIDViewListener {
	
	// wraps a bare fragment in a centered page, or centers an existing page
	protected String wrapHtml(String html) throws HtmlWrapException {
        if (!html.contains("<html")) {
            String prefix = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
                    "<style>body{margin: 0px; padding: 0px;} .middle {display: table; margin: 0 auto;}</style>" +
                    "</head>" +
                    "<body>" +
                    "<div class=\"middle\">";
            String postfix = "</div></body></html>";
            return prefix + html + postfix;
        }
        else {
            // Each replaceFirst needs the tag spelled exactly, with no attributes; otherwise that
            // insertion is skipped and the rest still applies.
            return html.replaceAll("<meta\\s+name=[\"|']viewport[\"|'][^<]+>", "")
                    .replaceFirst("<head>",
                            "<head><style>body{padding: 0px;} .middle {display: block; margin: 0 auto;}</style>"
                                    + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\">")
                    .replaceFirst("<body>",
                            "<body><div class=\"middle\">").replaceFirst(
                            "</body>", "</div></body>");
        }
    }

	public static class HtmlWrapException extends Exception{}

	private class MraidInterstitialLoadTask extends BackgroundTask {

        @Override
        protected void onFailed(Throwable error) {
            // The throwable itself is logged before the network-specific line.
            Logger.log("Adapter", error);
            if (config != null && config.getNetwork() != null){
                Logger.log(MraidInterstitialAdapter.this.toString(), "onFailed" +  config.getNetwork());
            }
            // Freeing loadTask lets a later requestAd try again.
            loadTask = null;
            listener.onAdFailed(MraidInterstitialAdapter.this);
        }

        protected Result fetchAd() throws Exception {
            // The placement key "if_game" requests an "interstitial" ad; every other key,
            // including null, requests "mma".
            return AdManager.getInstance(context).loadAd(getNetwork(), config.getParameters(), "if_game".equals(config.getParameters().getPlacementKey()) ? "interstitial" : "mma");
        }

        @Override
        protected Object doInBackground() throws Throwable {
            return fetchAd();
        }

        @Override
        protected void onCompleted(Object result) {
            deliverResult((Result) result);
        }

        /**
         * Runs after a successful fetch: tracks the impression, frees loadTask, and loads the
         * wrapped ad string into the view. Exceptions from reading or wrapping it, such as a null
         * ad string or a config cleared by destroy, are logged and turned into onAdFailed.
         */
        protected void deliverResult(Result result) {
            Logger.log("Adapter", "onCompleted");
            if (config != null && config.getNetwork() != null){
                Logger.log(MraidInterstitialAdapter.this.toString(), "onCompleted" +  config.getNetwork());
            }

            // Tracked before the markup is read, so a later delivery failure still counts the
            // impression.
            trackImpression(false);
            loadTask = null;

            try {
                String data = (String)result.getExtras().get("AdManager.EXTRA_AD_DATA");
                String wrappedHTMLdata = wrapHtml(data);
                // For the inneractive network, an exact match on one ad div strips its absolute,
                // full-size style attribute.
                if (config.getNetwork().getName().equals("inneractive")) {
                        wrappedHTMLdata = wrappedHTMLdata.replace("<div id=\"startapp_ad\" onclick=\"startappClick2();\" style=\"position:absolute;width:100%;height:100%;\">", "<div id=\"startapp_ad\" onclick=\"startappClick2();\"\">");
                }
				Logger.log("MIRAID", "injectMraidJs -> " + wrappedHTMLdata);
				// With no view, after destroy or a failed configure, nothing is loaded, though
				// onAdLoaded below still runs.
				if (mraidView != null) {
					Logger.log("MIRAID", "mraidView loadContente "+ mraidView.toString());
					mraidView.loadContent(wrappedHTMLdata);
				}

                listener.onAdLoaded(MraidInterstitialAdapter.this);
            } catch (Exception e) {
                Logger.log("Adapter", e);
                listener.onAdFailed(MraidInterstitialAdapter.this);
            }
        }
    }

    /**
     * Static and shared by all instances; each time it is cleared, it lets one browser-open
     * request through.
     */
    public static boolean browserOpen = true;
    /**
     * Static: any instance's configureAdView sets it and any instance's destroy clears it, so with
     * overlapping instances it shows the most recent of those calls.
     */
    public static boolean adViewActive = false;

    private FrameLayout container;
    private MraidInterstitialLoadTask loadTask;

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void configureAdView(Context context, AdConfig config, final AdAdapterListener listener) {
		// Must precede requestAd, since the load task reads context and config and loads into the
		// view built here. A context that is not an Activity, or any other exception below, is
		// logged and reported through onAdFailed.
		super.configureAdView(context, config, listener);
		adViewActive = true;
		Logger.log(toString(), "configureAdView");
        this.context = context;
		this.config = config;
		this.listener = listener;

        try {
            container = new FrameLayout(context);
	        // Keeps the container at least 50 dp tall, converted to pixels by DisplayUtils, before
	        // any content loads.
	        container.setMinimumHeight(DisplayUtils.dpToPx(50, context));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.setLayoutParams(layoutParams);

	        int width = config.getParameters().getSize().getWidth();
	        int height = config.getParameters().getSize().getHeight();
			Logger.log(toString(), "configureAdView width=" + width+"height = "+height);

	        DisplayMetrics metrics = new DisplayMetrics();
	        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

	        // Converts dp to pixels by display density, truncating: 320x480 dp at density 1.5
	        // becomes 480x720 pixels.
	        int adjustedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics);
	        int adjustedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);

	        FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight);
	        parameters.gravity = Gravity.CENTER_HORIZONTAL;

            // The view gets an empty string, an empty String array, this adapter as both
            // listeners, and the network's app package.
            mraidView = new MRAIDView(context, "", new String[0], this, this, getNetwork().appPackage);
            mraidView.setLayoutParams(parameters);
	        mraidView.disableHardwareAccelerate();

	        container.addView(mraidView);
        } catch (Exception e) {
            Logger.log(this.toString(), Log.getStackTraceString(e));
            listener.onAdFailed(this);
        }
    }

    private MRAIDView mraidView;

    @Override
    public void requestAd() {
		Logger.log(this.toString(), "requestAd - loadTask is null -> "+(loadTask == null));
        // Only one load runs at a time; calls made while loadTask is set are ignored.
        if (loadTask == null) {
			loadTask =  new MraidInterstitialLoadTask();
            TaskExecutor.getInstance().execute(loadTask);
        }
    }

    @Override
    public View getView() {
        return container;
    }

	@Override
	public void destroy(AdAdapterListener listener) {
		Logger.log(toString(), "destroy");
		// Cleared before the references are dropped; the listener argument is unused.
		adViewActive = false;
		context = null;
		this.listener = null;
		this.config = null;
		if (mraidView != null) {
			mraidView.destroy();
			mraidView = null;
		}
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
	}

	@Override
	public void mraidNativeFeatureCallTel(String url) {

	}

	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {

	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
	}

	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		// handled only while browserOpen is cleared; the flag is set again here
		if (!browserOpen) {
			browserOpen = true;
			// The click is reported to the listener first; then "market" URLs open through an
			// ACTION_VIEW intent and other URLs through BrowserLauncher.
			listener.onAdClicked(this);

            if (url.startsWith("market")) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(url));
                context.startActivity(myIntent);
            } else {
                BrowserLauncher.open(context, url);
            }
		}
	}

	@Override
	public void mraidNativeFeatureStorePicture(String url) {

	}

	@Override
	public void mraidNativeFeatureSendSms(String url) {

	}

	@Override
	public void mraidViewLoaded(MRAIDView mraidView) {

	}

	@Override
	public void mraidViewExpand(MRAIDView mraidView) {

	}

	@Override
	public void mraidViewClose(MRAIDView mraidView) {

	}

	@Override
	public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY) {
		// Every resize request is answered with false; the other view callbacks do nothing.
		return false;
	}
}

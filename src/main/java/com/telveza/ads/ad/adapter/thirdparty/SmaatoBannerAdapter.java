/*
 * Wraps a Smaato BannerView as an ad adapter. configureAdView builds the banner from the config's
 * network keys, size and refresh rate. requestAd starts one asynchronous load, and the SDK calls
 * onReceiveAd, which reports loaded or failed through the BaseAdapter notifiers. restartAd and
 * destroy tear the banner down; after that, requestAd does nothing until the banner is configured
 * again.
 */
package com.telveza.ads.ad.adapter.thirdparty;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.ad.adapter.BaseAdapter;
import com.telveza.ads.utils.DisplayUtils;
import com.telveza.ads.utils.Logger;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.internal.requests.BeaconRequest;

public class SmaatoBannerAdapter extends BaseAdapter implements AdListenerInterface {
	private BannerView bannerView = null;
	
	@Override
	public void configureAdView(Context context, AdConfig config, AdAdapterListener listener) {
		super.configureAdView(context, config, listener);
		bannerView = new BannerView(context);
		bannerView.addAdListener(this);
		bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
		// Network key 0 is the publisher id and key 1 the adspace id, both parsed as ints; a
		// non-numeric key throws NumberFormatException out of this method, since nothing here
		// catches it.
		bannerView.getAdSettings().setPublisherId(Integer.parseInt(config.getNetwork().getKey(0)));
		bannerView.getAdSettings().setAdspaceId(Integer.parseInt(config.getNetwork().getKey(1)));
		bannerView.getAdSettings().setBannerHeight(config.getParameters().getSize().getHeight());
		bannerView.getAdSettings().setBannerWidth(config.getParameters().getSize().getWidth());

		// Auto-reload stays off, so the refresh rate is only stored as its frequency and new
		// banners are asked for through requestAd.
		bannerView.setAutoReloadEnabled(false);
		bannerView.setAutoReloadFrequency(config.getNetwork().getRefreshRate());
		bannerView.setLocationUpdateEnabled(true);
		// Full width, and the configured height converted from dp to pixels.
		bannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(config.getParameters().getSize().getHeight(), context)));
		
		// let the banner view reach our parameters and this adapter
		bannerView.parameters = config.getParameters();
		bannerView.adapter = this;
		
		// A static field, so the most recently configured adapter's package applies to all beacon
		// requests.
		BeaconRequest.packageName = config.getNetwork().appPackage;
	}

	@Override
	public void restartAd(Context context, AdConfig config, AdAdapterListener listener) {
		// destroy ignores its argument, so null is passed; the banner is then rebuilt from the new
		// config.
		destroy(null);
		configureAdView(context, config, listener);
	}
	
	@Override
	public void requestAd() {
		// bannerView is null before configuration and after destroy, so the call is a no-op then.
		if (bannerView != null) {
			notifyAdRequested();
	        bannerView.asyncLoadNewBanner();	
		}
	}

	@Override
	public View getView() {
		return bannerView;
	}

	@Override
	public void destroy(AdAdapterListener listener) {
		if (bannerView != null) {
			bannerView.destroy();
			bannerView.parameters = null;
			bannerView.adapter = null;
			bannerView = null;
		}
	}

	@Override
	public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner) throws AdReceiveFailed {
		// Any code other than NO_ERROR is logged with the SDK's message and reported as a failure.
		if (receivedBanner.getErrorCode() == ErrorCode.NO_ERROR) {
			notifyAdLoaded();
		} else {
			Logger.error("Smaato", receivedBanner.getErrorMessage());
			notifyAdFailed();
		}
	}
}

package minecraft.com.minecraftcatalog.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.telveza.ads.views.BannerView;

// The 300x250 ad shown at start: a dialog holding a BannerView, closed by back or a tap outside.
public class Ads300x250 {

    public static Dialog from(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        BannerView bannerView = new BannerView(activity);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams((int) (300 * density),
                (int) (SharedPreferencesFile.getAdsHeight() * density)));
        bannerView.loadAd(BannerUtils.getAdParams300(activity));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(bannerView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}

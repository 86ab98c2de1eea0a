/*
 * Shows static instruction text under a toolbar with an up arrow, and a banner ad below it. The
 * banner container is made visible only after an ad has loaded, and onDestroy destroys the banner
 * and hides the container again.
 */
package minecraft.com.minecraftcatalog.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telveza.ads.views.BannerView;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.utils.BannerUtils;

public class InstructionActivity extends BaseActivity {

    private BannerView bannerView;
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_istruction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.instruction_text_header));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        initBanner();
    }

    /**
     * Any selected item, including the toolbar's home/up arrow, goes back. No menu is inflated
     * here, so in practice only the up arrow reaches this method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerDestroy();
        bannerView = null;
    }

    /**
     * Both views are null-checked because a layout without them would otherwise crash here. The
     * listener reveals bannerLayout only when onAdLoaded fires, so a failed load leaves the
     * container as the layout declared it.
     */
    private void initBanner() {
        if ((bannerView != null) && (bannerLayout != null)) {
            bannerView.loadAd(BannerUtils.getAdParams(this));
            bannerView.setLoadingOnBackground(true);
            bannerView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed() {
                }
            });
        }
    }

    /**
     * Releases the ad view and hides its container. It runs from onDestroy after
     * super.onDestroy().
     */
    private void bannerDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}

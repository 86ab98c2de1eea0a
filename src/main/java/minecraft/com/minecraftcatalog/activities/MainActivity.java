/*
 * Hosts the four-tab skin catalog. Skin lists arrive as Serializable Intent extras, and the inner
 * pager adapter hands each list to its own fragment, with tab titles chosen by device language.
 * The screen also keeps a coin balance in SharedPreferencesFile, which the offerwall reward
 * listener increases. It fetches a cross-promotion JSON in the background for CrossreferActivity.
 * On each creation, it uses a run count to choose between a 300x250 ad and an interstitial. The
 * static fields let other classes read the current tab and update the coin label.
 */
package minecraft.com.minecraftcatalog.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telveza.ads.ExternalAnalyticsManager;
import com.telveza.ads.Interstitial;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.appwall.utils.AppwallRewardListener;
import com.telveza.ads.tracking.ModernTracker;
import com.telveza.ads.views.BannerView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.enumerations.HomeTypeBlock;
import minecraft.com.minecraftcatalog.fragments.FirstFragment;
import minecraft.com.minecraftcatalog.fragments.FourthFragment;
import minecraft.com.minecraftcatalog.fragments.SecondFragment;
import minecraft.com.minecraftcatalog.fragments.ThirdFragment;
import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.Ads300x250;
import minecraft.com.minecraftcatalog.utils.BannerUtils;
import minecraft.com.minecraftcatalog.utils.Constants;
import minecraft.com.minecraftcatalog.utils.CreateLinkUtils;
import minecraft.com.minecraftcatalog.utils.Native;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;
import minecraft.com.minecraftcatalog.utils.VideoAdsUtils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements Constants {

    /**
     * 1-based index of the page currently shown, written by the page-change listener (position 0
     * gives 1).
     */
    public static int fragmentNumber;
    /**
     * Title of the page currently shown, in the same language the tabs use.
     */
    public static String current;

    /**
     * Static so reward callbacks and other classes can refresh the balance label. onDestroy clears
     * it only when it still points at this activity's view.
     */
    public static TextView coinsCount;

    private Fragment fragment = null;
    private String language;
    private List<SkinModel> firstSkinModelList;
    private List<SkinModel> secondSkinModelList;
    private List<SkinModel> thirdSkinModelList;
    private List<SkinModel> fourthSkinModelList;

    private BannerView bannerView;
    private LinearLayout bannerLayout;
    /**
     * Static handle to the live pager adapter. It is replaced on each onCreate and cleared on
     * destroy only if it still belongs to this instance's pager.
     */
    public static TabFragmentPagerAdapter adapter;
    private ViewPager pager;
    private TabLayout tabLayout;
    private static HashMap<String, String> analyticsParams;
    /**
     * Starts empty and is replaced by the downloaded promo JSON once that arrives. The "more
     * skins" item passes whichever value is current at the moment it is tapped.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * Called by the SDK when an offer install earns coins. The work is posted to the UI thread
     * because it shows a Toast and updates a TextView. It adds the reward to the stored balance
     * and then redraws the label from storage. For example, a stored balance of 40 and a reward of
     * 10 give 50.
     */
    public AppwallRewardListener rewardListener = new AppwallRewardListener() {
        @Override
        public void onInstallOffer(final int coins) {
            runOnUiThread(new Runnable() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void run() {
                    ModernTracker.getInstance(MainActivity.this).sendEvent("GETTING_COINS", MainActivity.getAnalyticsParams());
                    Toast.makeText(MainActivity.this, String.format(getString(R.string.added_coins), coins), Toast.LENGTH_SHORT).show();
                    SharedPreferencesFile.setCoinsCount((SharedPreferencesFile.getCoinsCount() + coins));
                    coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // SharedPreferencesFile must be initialised before the coin count is read below.
        SharedPreferencesFile.initSharedPreferences(this);
        VideoAdsUtils.preload(this);
        language = Locale.getDefault().getLanguage();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        Native.setActivity(this);
        Native.refresh();

        AQuery aqCollection = new AQuery(this);
        // The request runs asynchronously. A null result, meaning a failed request, keeps the
        // previous jsonObject, so the cross-promo screen just shows no campaigns.
        aqCollection.ajax("http://www.catalog-promo.example/promo/cros.json", JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject jsonObject, AjaxStatus status) {
                if (jsonObject != null) {
                    MainActivity.this.jsonObject = jsonObject;
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.desc_app));
        setParams();
        coinsCount = (TextView) findViewById(R.id.coins_count);
        coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
        Bundle arguments = getIntent().getExtras();

        // Registers for offerwall rewards. onDestroy removes the same listener so the SDK stops
        // holding this activity.
        if (rewardListener != null) {
            SDKManager.addRewardListener(rewardListener);
        }


        // Without extras, the four lists stay null and each fragment is created with a null list.
        if (arguments != null) {
            firstSkinModelList = (List<SkinModel>) arguments.getSerializable("first_skin_model_list");
            secondSkinModelList = (List<SkinModel>) arguments.getSerializable("second_skin_model_list");
            thirdSkinModelList = (List<SkinModel>) arguments.getSerializable("third_skin_model_list");
            fourthSkinModelList = (List<SkinModel>) arguments.getSerializable("fourth_skin_model_list");
        }
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 keeps all four pages alive once visited, so swiping never recreates a tab's
        // fragment.
        pager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MainActivity.fragmentNumber = position + 1;
                MainActivity.current = adapter.getTitlePage(position);

                // Index 3 is the fourth tab. While it is still locked, the banner strip turns
                // black to match; otherwise it uses the normal background. The same check runs
                // during scrolling and on selection, so the colour follows the page as it is
                // dragged.
                if (position == 3 && !SharedPreferencesFile.isFourthFragmentUnlocked()) {
                    bannerLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
                } else {
                    bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                }
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.fragmentNumber = position + 1;
                MainActivity.current = adapter.getTitlePage(position);

                if (position == 3 && !SharedPreferencesFile.isFourthFragmentUnlocked()) {
                    bannerLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
                } else {
                    bannerLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(pager);
        findViewById(R.id.layout_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the coin counter opens the incentive offerwall. Installs made from it
                // come back through rewardListener.
                SDKManager.showIncentAppWall(MainActivity.this, false, "Get free coins", false, "COIN", 1);
            }
        });

        // Must run after setContentView and SDK setup, because it may show an ad at once.
        sendConversion();

        bannerView = (BannerView) findViewById(R.id.banner_view);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        initBanner();
    }

    public static HashMap<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    /**
     * Rebuilds the shared static map from string resources. getAnalyticsParams returns null until
     * this has run at least once.
     */
    public void setParams() {
        analyticsParams = new HashMap<>();
        analyticsParams.put("aff", getString(R.string.aff_id));
        analyticsParams.put("pub", getString(R.string.user_id));
        analyticsParams.put("app", getString(R.string.user_id));
        analyticsParams.put("market", getString(R.string.market));
        analyticsParams.put("created_date", getString(R.string.created_date));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_dots:
                showPopup();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Anchors the popup to the toolbar's overflow item. The handler returns true only for the two
     * items it handles, so any other item returns false.
     */
    public void showPopup() {
        View menuItemView = findViewById(R.id.action_dots);
        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
        Menu menu = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean isVisible = false;
                switch (item.getItemId()) {
                    case R.id.more_skins:
                        // Only the class of this instance is used to launch the screen. Its
                        // constructor is what places jsonObject into CrossreferActivity's static
                        // field, which the launched instance reads.
                        CrossreferActivity crossreferActivity = new CrossreferActivity(jsonObject);
                        Intent appIntent = new Intent(MainActivity.this, crossreferActivity.getClass());
                        startActivity(appIntent);
                        isVisible = true;
                        break;
                    case R.id.instruction:
                        Intent intent = new Intent(MainActivity.this, InstructionActivity.class);
                        startActivity(intent);
                        isVisible = true;
                        break;
                }
                return isVisible;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-initialises the preferences and the created-link map on every start, not just on
        // first creation.
        SharedPreferencesFile.initSharedPreferences(MainActivity.this);
        CreateLinkUtils.initMapCreatedLink();
    }

    /**
     * Cleanup happens before super.onDestroy(). The static fields are nulled only when they still
     * refer to this instance's view and adapter, because a newer MainActivity may already have
     * replaced them.
     */
    @Override
    public void onDestroy() {
        bannerDestroy();
        bannerView = null;
        SDKManager.removeRewardListener(rewardListener);
        SDKManager.destroyInterstitialAd();
        ExternalAnalyticsManager.stopAllMetrics(this);
        if (coinsCount == findViewById(R.id.coins_count)) coinsCount = null;
        if (adapter == pager.getAdapter()) adapter = null;
        super.onDestroy();
    }

    /**
     * Inner class, so it can read the activity's four skin lists and language. Each page index
     * maps to a HomeTypeBlock constant by ordinal.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // position indexes HomeTypeBlock.values(), so getCount must never exceed the number of
            // enum constants, or this throws ArrayIndexOutOfBoundsException.
            switch (HomeTypeBlock.values()[position]) {
                case FIRST:
                    fragment = FirstFragment.newInstance(firstSkinModelList);
                    break;
                case SECOND:
                    fragment = SecondFragment.newInstance(secondSkinModelList);
                    break;
                case THIRD:
                    fragment = ThirdFragment.newInstance(thirdSkinModelList);
                    break;
                case FOURTH:
                    fragment = FourthFragment.newInstance(fourthSkinModelList);
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitlePage(position);
        }

        /**
         * Any language code containing "ru" selects the Russian title array. For example, "ru"
         * gives HOME_BLOCK_LIST_RU[position].
         */
        public String getTitlePage(int position) {
            return language.contains("ru") ? HOME_BLOCK_LIST_RU[position] : HOME_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            return language.contains("ru") ? HOME_BLOCK_LIST_RU.length : HOME_BLOCK_LIST.length;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
         * fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The listener's callbacks do nothing, so loading the banner has no effect on the rest of the
     * screen.
     */
    private void initBanner() {
        if (bannerView != null) {
            bannerView.loadAd(BannerUtils.getAdParams(this));
            bannerView.setLoadingOnBackground(true);
            bannerView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdLoadFailed() {
                }
            });
        }
    }

    private void bannerDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * One run count chooses both actions. Even counts show the 300x250 ad and odd counts the
     * interstitial, and multiples of 3 also send a conversion event. For example, 6 gives the
     * 300x250 ad and a conversion event, 3 gives the interstitial and a conversion event, and 5
     * gives only the interstitial.
     */
    private void sendConversion() {
        int analyticsCount = SDKManager.getCountRunning(this);
        if (analyticsCount % 2 == 0) {
            Ads300x250.from(this);
        } else {
            showFullScreen();
        }
        if (analyticsCount % 3 == 0) {
            ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION,
                    AdParametersBuilder.createTypicalBuilder(this).build().toMap());
        }
    }
    /**
     * If creating the interstitial throws IllegalStateException, the existing one is destroyed and
     * creation is tried once more. The listener then shows the ad as soon as it is ready, and the
     * preload call starts the load that leads to onAdReady.
     */
    private void showFullScreen() {
        try {
            SDKManager.createInterstitialAd(this);
        } catch (IllegalStateException e) {
            SDKManager.destroyInterstitialAd();
            SDKManager.createInterstitialAd(this);
            e.printStackTrace();
        }
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

            }

            @Override
            public void onAdReady(Ad ad) {
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {

            }

            @Override
            public void onAdShow(Ad ad) {

            }

            @Override
            public void onAdClick(Ad ad) {

            }

            @Override
            public void onDismiss(Ad ad) {

            }
        });
        SDKManager.preloadInterstitialAd();
    }
}

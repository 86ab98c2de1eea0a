/*
 * Robolectric tests of app start and the main screen, each run under the AppRig rule. The first
 * test checks what holds before any activity exists. It then builds SplashActivity and reads the
 * four skin lists from the intent it starts. The other tests launch MainActivity through
 * AppRig.launch() and read its views. Image and banner work finishes later than the launch, so the
 * test waits on a condition before checking the icon.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telveza.ads.AdServerProxy;

import java.util.List;
import java.util.Locale;

import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.activities.SplashActivity;
import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.Constants;
import minecraft.com.minecraftcatalog.utils.CrashReportHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The launcher loads the four skin lists and opens the main screen: title, coins, tabs, skins, banner.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule public final AppRig rig = new AppRig();

    @Test
    public void launcherOpensMainScreenWithTheFourNumberedLists() {
        // Nothing has been built yet, so these four facts must hold from setup done before the
        // test body. "preload PROMO" is the log that SDKManager.initPreloadConfig writes for
        // AdType.PROMO.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
        assertTrue(ShadowLog.getLogsForTag("ExternalAnalytics").toString().contains("metrics started"));
        assertTrue(ShadowLog.getLogsForTag("SDKManager").toString().contains("preload PROMO"));
        // setup() takes the splash through create, start and resume, so its hand-off to
        // MainActivity has already happened.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The keys are in tab order, so index i is checked against i * 15 below.
        String[] keys = {Constants.FIRST_SKIN_MODEL_LIST, Constants.SECOND_SKIN_MODEL_LIST,
                Constants.THIRD_SKIN_MODEL_LIST, Constants.FOURTH_SKIN_MODEL_LIST};
        // Each list holds 12 skins, and the first numbers run 15 apart: list 0 starts at "0", list
        // 1 at "15", list 2 at "30" and list 3 at "45".
        for (int i = 0; i < 4; i++) {
            List<SkinModel> skins = (List<SkinModel>) intent.getSerializableExtra(keys[i]);
            assertEquals(12, skins.size());
            assertEquals(String.valueOf(i * 15), skins.get(0).getNumberSkin());
        }
    }

    @Test
    public void mainScreenShowsTitleCoinsTabsAndSkins() throws Exception {
        // Primed before launch, so the request made when row 0 binds its icon already has a body
        // to get.
        rig.server.answer("skins.catalog.example/first/icon_1.png", "icon");
        MainActivity main = AppRig.launch();
        assertEquals("Minecraft skins catalog", main.getSupportActionBar().getTitle());
        // The coin count reads "0" on a fresh launch.
        assertEquals("0", ((TextView) main.findViewById(R.id.coins_count)).getText().toString());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Pirates", tabs.getTabAt(0).getText());
        assertEquals("Best", tabs.getTabAt(3).getText());

        RecyclerView list = AppRig.list(main, 0);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("pirate_1.png", ((TextView) list.getChildAt(0).findViewById(R.id.skin_name)).getText().toString());
        // The top of row 1 must lie strictly below the bottom of row 0, so the rows are spaced and
        // not merely stacked.
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getBottom());
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.skin_icon);
        // The icon is set after binding, not during it, so the test polls until the drawable
        // appears.
        AdServerProxy.await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        assertTrue(ShadowLog.getLogsForTag("BannerView").toString().contains("load r_game"));
    }

    @Test
    public void tabTitlesAreRussianForARussianLocale() {
        // Locale.setDefault is global to the JVM, so the old value is kept and restored in
        // finally, even if an assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            TabLayout tabs = (TabLayout) AppRig.launch().findViewById(R.id.tabLayout);
            assertEquals("Пираты", tabs.getTabAt(0).getText());
            assertEquals("Лучшие", tabs.getTabAt(3).getText());
        } finally {
            Locale.setDefault(locale);
        }
    }
}

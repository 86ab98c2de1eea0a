/*
 * Tests coin spending and earning through the whole app. The coin count is seeded in preferences
 * before launch, then a locked skin row, the Best tab's unlock button or the coins layout is
 * tapped. Each change is checked in preferences, in the MainActivity.coinsCount text and in the
 * last tracker event. The expected totals show a price of 20: 25 leaves 5 and 30 leaves 10, while
 * 19 is refused and left unchanged.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.telveza.ads.tracking.ModernTracker;

import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.utils.CreateLinkUtils;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Locked skins and the Best tab open for 20 coins, or NoCoinsDialog; the offer wall's reward adds coins.
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Rule public final AppRig rig = new AppRig();

    /**
     * AppRig clears the tracker before each test, so this is always an event from this test.
     */
    private static String lastEvent() {
        return ModernTracker.events.get(ModernTracker.events.size() - 1);
    }

    /**
     * Position 3 of the pager is the Best tab.
     */
    private static View bestPage(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void lockedSkinIsBoughtForTwentyCoins() {
        // 25 coins cover one purchase of 20 and leave 5.
        SharedPreferencesFile.setCoinsCount(25);
        MainActivity main = AppRig.launch();
        assertEquals(View.GONE, AppRig.row(main, 1, 9).findViewById(R.id.skin_lock).getVisibility());
        // Row 10 of tab 1 is the locked skin being bought; the idle runs the posted updates before
        // the checks.
        AppRig.row(main, 1, 10).performClick();
        AppRig.idle();

        assertEquals(5, SharedPreferencesFile.getCoinsCount());
        assertEquals("5", MainActivity.coinsCount.getText().toString());
        assertTrue(lastEvent().startsWith("SPENDING_COINS_LIST"));
        // The row is fetched again after the purchase, and its lock must now be hidden.
        assertEquals(View.GONE, AppRig.row(main, 1, 10).findViewById(R.id.skin_lock).getVisibility());
        // The map is rebuilt from storage before being checked for "25".
        CreateLinkUtils.initMapCreatedLink();
        assertTrue(CreateLinkUtils.getArrayCreatedLink().contains("25"));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void lockedSkinWithTooFewCoinsShowsNoCoinsDialog() {
        // 19 coins are one short of 20, so the tap shows the dialog and spends nothing.
        SharedPreferencesFile.setCoinsCount(19);
        MainActivity main = AppRig.launch();
        View row = AppRig.row(main, 0, 11);
        assertEquals(View.VISIBLE, row.findViewById(R.id.skin_lock).getVisibility());
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(19, SharedPreferencesFile.getCoinsCount());
    }

    @Test
    public void bestTabUnlocksForTwentyCoinsAndReloadsAsAList() {
        SharedPreferencesFile.setCoinsCount(30);
        MainActivity main = AppRig.launch();
        bestPage(main).findViewById(R.id.unlock).performClick();
        AppRig.idle();

        assertTrue(SharedPreferencesFile.isFourthFragmentUnlocked());
        assertEquals(10, SharedPreferencesFile.getCoinsCount());
        assertEquals("10", MainActivity.coinsCount.getText().toString());
        assertTrue(lastEvent().startsWith("SPENDING_COINS_PAGES"));
        // Once unlocked, tab 3 reloads as a list of 12 items.
        assertEquals(12, AppRig.list(main, 3).getAdapter().getItemCount());
    }

    @Test
    public void bestTabBelowTwentyCoinsShowsNoCoinsDialogWithGetCoinsAndCancel() {
        SharedPreferencesFile.setCoinsCount(19);
        MainActivity main = AppRig.launch();
        bestPage(main).findViewById(R.id.unlock).performClick();
        assertFalse(SharedPreferencesFile.isFourthFragmentUnlocked());
        assertEquals(19, SharedPreferencesFile.getCoinsCount());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_get_coins).performClick();
        // The get-coins button is expected to open the offer wall, seen through the SDKManager
        // log.
        assertTrue(ShadowLog.getLogsForTag("SDKManager").toString().contains("offer wall"));
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offerWallRewardAddsCoins() {
        SharedPreferencesFile.setCoinsCount(3);
        MainActivity main = AppRig.launch();
        main.findViewById(R.id.layout_coins).performClick();
        assertTrue(ShadowLog.getLogsForTag("SDKManager").toString().contains("offer wall \"Get free coins\" (COIN)"));

        // Calls the reward listener directly with 15 coins; after the idle the total is 3 + 15 =
        // 18, both on screen and in preferences.
        main.rewardListener.onInstallOffer(15);
        AppRig.idle();
        assertEquals("15 coins added", ShadowToast.getTextOfLatestToast());
        assertEquals("18", MainActivity.coinsCount.getText().toString());
        assertEquals(18, SharedPreferencesFile.getCoinsCount());
        assertTrue(lastEvent().startsWith("GETTING_COINS"));
    }
}

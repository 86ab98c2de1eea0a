/*
 * Robolectric tests of the toolbar menu's popup. popupItem opens the popup and taps a row by
 * position, which yields the intent of the screen started. Row 0 leads to CrossreferActivity,
 * which lists the campaigns of the promo JSON and opens each one's store page. Row 1 leads to
 * InstructionActivity.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.ads.AdServerProxy;

import minecraft.com.minecraftcatalog.activities.CrossreferActivity;
import minecraft.com.minecraftcatalog.activities.InstructionActivity;
import minecraft.com.minecraftcatalog.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Menu, popup: "more skins" lists the promo JSON's apps (a tap opens the store page); the instruction screen.
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule public final AppRig rig = new AppRig();

    // Opens the popup of the toolbar's menu and taps its item at the position: the screen it starts.
    private static Intent popupItem(MainActivity main, int position) {
        // Clicking action_dots opens a popup window. The application's shadow keeps the latest
        // one, and its content is the ListView of items.
        shadowOf(main).clickMenuItem(R.id.action_dots);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // No row view is passed; both the position and the id are the index.
        items.performItemClick(null, position, position);
        // Gives null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreSkinsListsPromotedAppsAndOpensTheStorePage() throws Exception {
        // A single campaign, so the list below must have exactly one row with this title and
        // package name.
        rig.server.answer("www.catalog-promo.example/promo/cros.json", "{\"campaings\":[{\"icon\":\"http://promo.catalog.example/1.png\","
                + "\"title\":\"Pirate craft\",\"description\":\"Sail the blocky seas\",\"packagename\":\"com.example.piratecraft\"}]}");
        MainActivity main = AppRig.launch();
        // Reads the activity's field "jsonObject" through AppRig.get. The test waits until that
        // field is non-empty, so the popup opens only after the promo answer has reached the
        // activity.
        AdServerProxy.await(() -> ((JSONObject) AppRig.get(main, "jsonObject")).length() > 0);
        Intent intent = popupItem(main, 0);
        assertEquals(CrossreferActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is passed on, so the new activity gets the extras MainActivity put in
        // it.
        CrossreferActivity more = Robolectric.buildActivity(CrossreferActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view_crossrefer);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pirate craft", ((TextView) list.getChildAt(0).findViewById(R.id.cross_title)).getText().toString());
        // packageNames is a static set filled as campaigns are listed. ReceiversTest relies on
        // this set to decide which installs count as promoted.
        assertTrue(CrossreferActivity.packageNames.contains("com.example.piratecraft"));
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.piratecraft", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void instructionShowsTitleAndBannerAndUpArrowClosesIt() {
        Intent intent = popupItem(AppRig.launch(), 1);
        assertEquals(InstructionActivity.class.getName(), intent.getComponent().getClassName());
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        // Lets posted work finish before the title and banner are read.
        AppRig.idle();
        assertEquals("Instruction", instruction.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, instruction.findViewById(R.id.banner_layout).getVisibility());
        // android.R.id.home is the up arrow; tapping it must finish the activity.
        shadowOf(instruction).clickMenuItem(android.R.id.home);
        assertTrue(instruction.isFinishing());
    }
}

/*
 * Robolectric test that runs the splash activity, follows the intent it started into MainActivity,
 * and prints the action bar title, the coin count, the tab titles and each visible skin row,
 * marking locked ones. It then renders the decor view with native graphics into target/start.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The app's start in Robolectric: launcher -> main screen; prints what it shows and writes target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must have started the next screen during setup; that intent, with its extras,
        // is what MainActivity is built from.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("launcher started " + intent.getComponent().getClassName() + ", finished: " + splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work MainActivity posted to the main looper during setup, before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        System.out.println("coins: " + ((TextView) main.findViewById(R.id.coins_count)).getText());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        // The list comes from the first fragment the manager holds; only rows laid out at this
        // screen size are children, so rows off-screen are not printed.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is marked locked only when its lock view is VISIBLE; INVISIBLE and GONE both
            // print no mark.
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.skin_name)).getText()
                    + (row.findViewById(R.id.skin_lock).getVisibility() == View.VISIBLE ? " (locked)" : ""));
        }
        // The bitmap matches the laid-out decor size, and NATIVE graphics mode is what lets draw
        // put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // mkdirs creates target when it is missing; its false result when the folder already
        // exists does no harm here.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " " + decor.getWidth() + "x" + decor.getHeight());
    }
}

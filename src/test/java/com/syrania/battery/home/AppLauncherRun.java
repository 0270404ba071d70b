/*
 * Launches the home screen under Robolectric with a 76% battery on USB power and waits through
 * HomeLaunch.idle. It then prints every visible text and saves a PNG of the window. Native
 * graphics mode and the 360x640dp xhdpi qualifier give the decor view a real size and real pixels,
 * which the bitmap step depends on.
 */
package com.syrania.battery.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.battery.FreshApp;
import com.syrania.battery.BatteryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does (README: "Start the app"), prints the texts the home screen
 * shows and saves a picture of it to target/home-screen.png. Run with: mvn -B test -Dtest=AppLauncherRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncherRun {

    @Test
    public void startTheApp() throws Exception {
        BatteryApp app = (BatteryApp) RuntimeEnvironment.getApplication();
        // Battery state is set before launch, not after, so it is already in place when the home
        // screen first appears.
        FreshApp.battery(app, 76, BatteryManager.BATTERY_PLUGGED_USB);
        Activity home = HomeLaunch.launchHome(app).get();
        HomeLaunch.idle(1500);
        View screen = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(screen);

        // The bitmap matches the laid-out decor view; createBitmap throws on a zero width or
        // height, so the launch and idle must come first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so under Maven it lands in the project's target directory; mkdirs
        // covers a clean checkout where target does not exist yet.
        File png = new File("target", "home-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when it cannot encode; the assertion turns that into a
            // failure instead of leaving an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints non-empty TextView texts in tree order; a view that is
     * hidden or entirely off screen ends the walk for its whole subtree, because its children are
     * never visited.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}

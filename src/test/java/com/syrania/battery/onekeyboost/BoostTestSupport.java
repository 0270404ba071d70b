package com.syrania.battery.onekeyboost;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.event.BatteryEvent;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.util.BatteryTimeEstimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support for the boost screens: launcher apps, a battery broadcast, an ad item, and a loop
 * that lets background threads and the main looper (with its animations) run together.
 */
public class BoostTestSupport {
    final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onBatteryEvent(BatteryEvent event) {
        events.add(event.type);
    }

    /** Starts the app at 50 % with count launcher apps and records the battery events. */
    BatteryApp start(int count) {
        // Animation frames wait for the test to advance the clock instead of running ahead.
        ShadowChoreographer.setPaused(true);
        BatteryApp app = FreshApp.start();
        FreshApp.battery(app, 50, 0);
        addLauncherApps(app, count);
        EventBus.getDefault().register(this);
        return app;
    }

    /** Takes back the minutes a boost added, since the estimator keeps its offset process-wide. */
    void stop(int added) {
        EventBus.getDefault().unregister(this);
        BatteryTimeEstimator.addOffsetMinutes(-added);
    }

    static int clockMinutes() {
        Range r = ManagerFactory.getBatteryMonitorManager().getClockPosition(new BatteryStatus());
        return r.getMin() * 60 + r.getMax();
    }

    private static void addLauncherApps(BatteryApp app, int count) {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        for (int i = 0; i < count; i++) {
            String pkg = "com.example.app" + i;
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = pkg;
            ai.nonLocalizedLabel = "App " + i;
            ai.sourceDir = ai.publicSourceDir = "/data/app/" + pkg + "/base.apk";
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = ai;
            spm.installPackage(pi);
            spm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(),
                    Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            spm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Runs the main looper in 20 ms steps, giving background threads 5 ms between steps, until
     * the condition holds. Fails after maxMillis of real time.
     */
    public static void runUntil(Callable<Boolean> done, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + maxMillis + " ms");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static NativeAdItem adItem(String name, String description, String action) throws Exception {
        Constructor<NativeAdItem> ctor = NativeAdItem.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        NativeAdItem item = ctor.newInstance();
        set(item, "name", name);
        set(item, "description", description);
        set(item, "actionText", action);
        return item;
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}

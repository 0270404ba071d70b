/*
 * Drives the one-key boost screen under Robolectric through three entry paths. These are a boost
 * started through OneKeyBoostActivity.start, a boost under the fa locale, and a launch from the
 * notification tap that runs no boost. Each test starts the app through BoostTestSupport with
 * eight launcher apps and its battery-event recorder. It then uses runUntil to let background work
 * and the main looper advance until the ad fragment fills op_ad_container. The minutes a boost
 * adds are kept in added, so tearDown can take them back from the process-wide estimator.
 */
package com.syrania.battery.onekeyboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.home.HomeTabActivity;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OneKeyBoostActivityTest {
    private BatteryApp app;
    private final BoostTestSupport bus = new BoostTestSupport();
    /**
     * Stays 0 in the test that runs no boost, so tearDown then takes nothing back.
     */
    private int added;

    @Before
    public void setUp() {
        app = bus.start(8);
    }

    @After
    public void tearDown() {
        bus.stop(added);
    }

    /**
     * Scans every broadcast the app has sent so far, not only the latest one, so the order of the
     * sends does not matter.
     */
    private boolean sent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void boostScansKillsClearsRowByRowAndRecordsTheAddedTime() throws Exception {
        int before = BoostTestSupport.clockMinutes();
        OneKeyBoostActivity.start(app, true);
        // start only queues the launch; the activity is then built from that queued intent with
        // whatever extras start put in it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        final OneKeyBoostActivity activity =
                Robolectric.buildActivity(OneKeyBoostActivity.class, intent).setup().get();

        // The grid turns visible once the scan has found the apps; the wait fails after 30 s of
        // real time.
        BoostTestSupport.runUntil(() -> activity.appsGrid.getVisibility() == View.VISIBLE, 30000);
        assertEquals("8 apps are draining battery", activity.appsText.getText().toString());
        assertTrue(sent(BatteryReceiver.CLEAR_SAVER_ACTION));
        // With eight apps found, the grid holds two children, and all of them are gone by the time
        // the ad fragment appears.
        assertEquals(2, activity.appsGrid.getChildCount());

        BoostTestSupport.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.op_ad_container) instanceof BoostAdFragment, 30000);
        // By the time the ad fragment is in place, the grid, the app list and the fan view have
        // all been cleared.
        assertEquals(0, activity.appsGrid.getChildCount());
        assertTrue(activity.appList.isEmpty());
        assertEquals(View.INVISIBLE, activity.fanView.getVisibility());
        Matcher m = Pattern.compile("Battery life extended by (\\d+) min")
                .matcher(activity.titleText.getText().toString());
        // Passing the title as the message shows the actual text if the pattern does not match.
        assertTrue(activity.titleText.getText().toString(), m.matches());
        added = Integer.parseInt(m.group(1));
        // The boost adds 30 to 59 minutes, and the clock position, read as hours times 60 plus
        // minutes, must move by exactly that amount.
        assertTrue(added >= 30 && added <= 59);
        assertEquals(added, BoostTestSupport.clockMinutes() - before);
        assertFalse(BatterySaveTimer.isBoostCooldownOver());
        // Exactly one battery event, of type 100, is posted during the boost.
        assertEquals(Collections.singletonList(100), bus.events);

        // Back finishes the boost screen and starts HomeTabActivity as the next activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(HomeTabActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With the fa qualifier, the text inside the title's TextAppearanceSpan must match what
     * String.format gives for the fa locale, not plain ASCII digits.
     */
    @Test
    @Config(qualifiers = "fa")
    public void theAddedTimeIsStyledInTheDigitsOfTheDeviceLanguage() throws Exception {
        int before = BoostTestSupport.clockMinutes();
        // The intent is built by hand with need_boost set to true, and the boost still moves the
        // clock.
        Intent intent = new Intent(app, OneKeyBoostActivity.class).putExtra("need_boost", true);
        final OneKeyBoostActivity activity =
                Robolectric.buildActivity(OneKeyBoostActivity.class, intent).setup().get();
        BoostTestSupport.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.op_ad_container) instanceof BoostAdFragment, 30000);
        // Taking added from the clock shift rather than from the title keeps the expected value
        // free of the title's digit formatting.
        added = BoostTestSupport.clockMinutes() - before;
        Spanned title = (Spanned) activity.titleText.getText();
        // Only the first TextAppearanceSpan is compared; the index throws if the title carries
        // none.
        TextAppearanceSpan span = title.getSpans(0, title.length(), TextAppearanceSpan.class)[0];
        assertEquals(String.format(new Locale("fa"), "%d", added),
                title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
    }

    @Test
    public void notificationTapEndsOnRemainingTimeWithTheLoadedAdCard() throws Exception {
        // A launch from the notification runs no boost: the count shows 0 apps, the title gives
        // the remaining time and no battery event is posted.
        Intent intent = new Intent(app, OneKeyBoostActivity.class).putExtra("notify_click", "click");
        final OneKeyBoostActivity activity =
                Robolectric.buildActivity(OneKeyBoostActivity.class, intent).setup().get();
        // The ad and then its banner arrive as the ad loader and the image loader report them.
        new OneKeyAdListener(activity).onAdResult(true,
                BoostTestSupport.adItem("Ad title", "Ad summary", "Install"), null);
        Bitmap banner = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The banner is handed straight to the listener, and the ad card must end up holding that
        // same Bitmap instance.
        new OneKeyBannerLoadListener(activity).onLoadingComplete("banner", null, banner);

        BoostTestSupport.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.op_ad_container) instanceof BoostAdFragment, 30000);
        assertEquals("0 apps are draining battery", activity.appsText.getText().toString());
        Range r = ManagerFactory.getBatteryMonitorManager().getClockPosition(new BatteryStatus());
        // getMin is shown as hours and getMax as minutes in the remaining-time title.
        assertEquals("Remaining: " + r.getMin() + " h " + r.getMax() + " min",
                activity.titleText.getText().toString());
        assertTrue(bus.events.isEmpty());

        View card = activity.findViewById(R.id.op_ad_container);
        assertEquals("Ad title", ((TextView) card.findViewById(R.id.op_ad_title_tv)).getText().toString());
        assertEquals("Ad summary", ((TextView) card.findViewById(R.id.op_ad_summary_tv)).getText().toString());
        assertEquals("Install", ((TextView) card.findViewById(R.id.op_ad_btn)).getText().toString());
        ImageView bannerView = (ImageView) card.findViewById(R.id.op_ad_banner_iv);
        // This is an identity check, not an equality check: the view must hold the exact bitmap
        // given to the listener.
        assertTrue(((BitmapDrawable) bannerView.getDrawable()).getBitmap() == banner);

        // With no promo banner loaded, the default promo icon shows; its tap opens the store page.
        View promo = card.findViewById(R.id.def_root_fl);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // The store package is installed before the tap, and the started intent's data must then
        // use the market scheme.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        promo.performClick();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }
}

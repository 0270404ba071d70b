/*
 * Runs a battery boost screen. On creation it spins a fan and blinks four dots while an app scan
 * runs on a background executor, and it loads a banner ad only when ads are enabled and the
 * network is connected. Static helpers take the activity as a parameter and are driven by
 * runnables and listeners. startClearing swaps the red background for the blue one, spins a
 * circle, stores that set in boostAnimator and posts a progress step. startRemainBoost shrinks
 * grid items, or ends boostAnimator and calls showResultView. showBoostResult writes the title,
 * choosing by needBoost between added minutes and remaining time, and slides in the ad fragment.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.entity.Range;
import com.syrania.battery.event.BatteryEvent;
import com.syrania.battery.home.HomeTabActivity;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryRankManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BatteryTimeEstimator;
import com.syrania.battery.util.NetworkUtils;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OneKeyBoostActivity extends BaseActivity implements CommonToolbar.MenuClickListener {

    private CommonToolbar toolbar;
    TextView titleText;
    TextView appsText;
    AppsGridView appsGrid;
    ImageView fanView;
    ImageView animImage;
    ImageView redBgView;
    ImageView blueBgView;
    ImageView lineView;
    ImageView circleView;
    View dot1;
    View dot2;
    View dot3;
    View dot4;

    /**
     * Only markAppsLoaded sets this, and it always sets it to true.
     */
    boolean appsLoaded;
    BatteryRankManager rankManager;
    BatteryMonitorManager monitorManager;

    /**
     * Filled by code outside this class. startClearing does nothing while it is empty and
     * otherwise passes its size to the progress step.
     */
    List<PackageInfoEntity> appList = new ArrayList<>();

    /**
     * Stays null until an ad result sets it. showBoostResult hands this and adBitmap to
     * BoostAdFragment as they are at that moment.
     */
    NativeAdItem adInfo;
    Bitmap adBitmap;
    /**
     * Holds the clearing set from startClearing. startRemainBoost ends it without a null check,
     * while onDestroy checks for null first.
     */
    Animator boostAnimator;
    Animator fanAnimator;
    Animator dotsAnimator;
    /**
     * Read from the "need_boost" extra in onCreate, false when absent. It decides which title
     * showBoostResult builds.
     */
    boolean needBoost;
    /**
     * The same type is used for the enabled check and the load in onCreate and for the release in
     * onDestroy.
     */
    private AdConfig.AdType adType = AdConfig.AdType.SAVER_BANNER;

    /**
     * Hides at most the first six grid items, whatever the total. When total is 0 or less, nothing
     * is left to clear, so the spinner ends and the result shows. For example, total 9 gives count
     * 6, and only index 5 is marked last. Both count and total go to every listener.
     */
    static void startRemainBoost(OneKeyBoostActivity activity, int total) {
        if (total > 0) {
            int count = Math.min(AppsGridView.COLUMN, total);
            AppLog.debug("OneKeyBoostActivity", "count=" + count);
            for (int index = 0; index < count; index++) {
                View itemView = activity.appsGrid.findViewByPosition(index);
                if (itemView == null) {
                    AppLog.debug("OneKeyBoostActivity", "startRemainBoost itemView is null.");
                    // If any of those positions has no view yet, the clearing animation is ended
                    // and the result view is shown at once. boostAnimator is set in startClearing
                    // before ProgressStepRunnable is posted.
                    activity.boostAnimator.end();
                    activity.showResultView();
                    return;
                }
                boolean isLast = index == count - 1;
                // Each item fades and shrinks to zero over 150 ms. The listener gets the view,
                // whether it is the last of the batch, and both count and total.
                itemView.animate().setDuration(150).alpha(0).scaleX(0).scaleY(0)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new ItemRemoveListener(activity, itemView, isLast, count, total));
            }
        } else {
            activity.boostAnimator.end();
            activity.showResultView();
        }
    }

    // the given delay is not used, the animator always stops after 2000 ms
    static void stopAnimatorLater(OneKeyBoostActivity activity, Animator animator, int delay) {
        activity.stopAnimatorDelayed(animator, 2000);
    }

    // moves the given view and the title text onto the ad placeholders
    static void flyToAdPlaceholder(OneKeyBoostActivity activity, View view) {
        // Both placeholders are measured at call time, so they must already be laid out for the
        // targets to be meaningful.
        ImageView iconPlaceholder = (ImageView) activity.findViewById(R.id.op_ad_icon_ph);
        TextView resultPlaceholder = (TextView) activity.findViewById(R.id.op_ad_result_ph);
        // centerX and centerY use layout bounds, which ignore translation, so the offset is the
        // full distance between centres. The icon shrinks to a quarter while it moves.
        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.25f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.25f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, centerX(iconPlaceholder) - centerX(view)),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, centerY(iconPlaceholder) - centerY(view)));
        iconAnimator.setDuration(300);
        // getX and getY include any current translation, so the title moves from where it is drawn
        // now to the placeholder's drawn position.
        PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat(View.X, activity.titleText.getX(), resultPlaceholder.getX());
        PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat(View.Y, activity.titleText.getY(), resultPlaceholder.getY());
        ObjectAnimator titleAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.titleText, moveX, moveY);
        titleAnimator.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(iconAnimator, titleAnimator);
        set.start();
    }

    // marks the scanned app list as loaded (the scan result's go-ahead), whatever is passed
    static boolean markAppsLoaded(OneKeyBoostActivity activity, boolean loaded) {
        activity.appsLoaded = true;
        return true;
    }

    static void loadAdIcon(OneKeyBoostActivity activity, NativeAdItem ad) {
        // The loader and options are built once, when the first ad creative is needed. RGB_565
        // stores 2 bytes per pixel.
        if (activity.imageLoader == null) {
            activity.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            activity.imageLoader = ImageLoader.getInstance();
        }
        // The creative is loaded asynchronously and delivered to OneKeyBannerLoadListener.
        activity.imageLoader.loadImage(ad.getCreativeUrl(), activity.displayOptions, new OneKeyBannerLoadListener(activity));
    }

    static void startClearing(OneKeyBoostActivity activity) {
        if (!activity.appList.isEmpty()) {
            activity.titleText.setText(R.string.op_clearing);
            // All four animators in the set play together. Red fades out while blue fades in over
            // 1233 ms, and ShowViewAnimListener reacts to the blue fade.
            ObjectAnimator redFadeOut = ObjectAnimator.ofFloat(activity.redBgView, View.ALPHA, 1f, 0);
            redFadeOut.setDuration(1233);
            ObjectAnimator blueFadeIn = ObjectAnimator.ofFloat(activity.blueBgView, View.ALPHA, 0, 1f);
            blueFadeIn.setDuration(1233);
            blueFadeIn.addListener(new ShowViewAnimListener(activity));
            ObjectAnimator fanFadeOut = ObjectAnimator.ofFloat(activity.fanView, View.ALPHA, 1f, 0);
            fanFadeOut.setDuration(1233);
            // The circle turns once every 234 ms with no end, so it keeps spinning until
            // boostAnimator is ended.
            ObjectAnimator circleRotate = ObjectAnimator.ofFloat(activity.circleView, View.ROTATION, 0, 360);
            circleRotate.setRepeatCount(ObjectAnimator.INFINITE);
            circleRotate.setDuration(234);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(redFadeOut, blueFadeIn, circleRotate, fanFadeOut);
            set.start();
            activity.boostAnimator = set;
            int size = activity.appList.size();
            // The first progress step runs 1000 ms after clearing begins, on the shared handler,
            // with the list size at that moment.
            AppExecutors.getHandler().postDelayed(new ProgressStepRunnable(activity, size), 1000);
        }
    }

    static void hideAnimViews(OneKeyBoostActivity activity) {
        // INVISIBLE keeps each view's layout space, so the positions of the surrounding views do
        // not change.
        activity.animImage.setVisibility(View.INVISIBLE);
        activity.redBgView.setVisibility(View.INVISIBLE);
        activity.blueBgView.setVisibility(View.INVISIBLE);
        activity.lineView.setVisibility(View.INVISIBLE);
        activity.circleView.setVisibility(View.INVISIBLE);
        activity.fanView.setVisibility(View.INVISIBLE);
        activity.dot1.setVisibility(View.INVISIBLE);
        activity.dot2.setVisibility(View.INVISIBLE);
        activity.dot3.setVisibility(View.INVISIBLE);
        activity.dot4.setVisibility(View.INVISIBLE);
    }

    static void showBoostResult(OneKeyBoostActivity activity) {
        activity.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        if (activity.needBoost) {
            // nextInt(30) yields 0 to 29, so addTime is 30 to 59. For example, a draw of 12 gives
            // 42 minutes, which are added to the estimator offset before the boost time is
            // recorded and the event is posted.
            int addTime = new Random().nextInt(30) + 30;
            String text = activity.getString(R.string.op_clearing_add_time, addTime);
            SpannableString spannable = new SpannableString(text);
            // Formatted as getString formats it, so the digits match in every language.
            String number = String.format(activity.getResources().getConfiguration().locale, "%d", addTime);
            // The span starts at the first place the number appears. If 42 sits at index 10, the
            // span covers indices 10 to 12.
            int start = text.indexOf(number);
            spannable.setSpan(new TextAppearanceSpan(activity, R.style.csp_notify_mumber), start,
                    number.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activity.titleText.setText(spannable);
            BatteryTimeEstimator.addOffsetMinutes(addTime);
            BatterySaveTimer.recordBoostTime();
            EventBus.getDefault().post(new BatteryEvent(100));
        } else {
            // Remaining time is computed from a newly built BatteryStatus, not from monitorManager.
            Range remainTime = ((BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr"))
                    .getClockPosition(new BatteryStatus());
            // The range's min and max fill the string, and Html.fromHtml renders any markup in the
            // resource.
            String text = activity.getResources()
                    .getString(R.string.battery_remaind_time, remainTime.getMin(), remainTime.getMax());
            activity.titleText.setText(Html.fromHtml(text));
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Only the enter animation is set. Exit, pop enter and pop exit are 0, meaning none.
        transaction.setCustomAnimations(R.anim.anim_down_to_up, 0, 0, 0);
        transaction.add(R.id.op_ad_container, BoostAdFragment.newInstance(activity.adInfo, activity.adBitmap));
        try {
            // Allowing state loss lets the fragment be added even after the activity has saved its
            // instance state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // a failed commit is ignored
        }
    }

    public static void start(Context context, boolean needBoost) {
        AppLog.debug("OneKeyBoostActivity", "startBoost, needBoost: %s", needBoost);
        Intent intent = new Intent();
        intent.setClass(context, OneKeyBoostActivity.class);
        intent.putExtra("need_boost", needBoost);
        // NEW_TASK is needed when the context is not an Activity, such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_onekey_boost);

        toolbar = (CommonToolbar) findViewById(R.id.onkey_toolbar);
        toolbar.setTitle(R.string.battery_saver_title);
        toolbar.setNavigationClickListener(this);
        titleText = (TextView) findViewById(R.id.ob_anim_title_tv);
        appsText = (TextView) findViewById(R.id.ob_apps_tv);
        appsGrid = (AppsGridView) findViewById(R.id.ob_apps_parent);
        fanView = (ImageView) findViewById(R.id.ob_anim_fan);
        animImage = (ImageView) findViewById(R.id.ob_anim_iv);
        redBgView = (ImageView) findViewById(R.id.ob_anim_red_bg);
        blueBgView = (ImageView) findViewById(R.id.ob_anim_blue_bg);
        lineView = (ImageView) findViewById(R.id.ob_anim_line);
        circleView = (ImageView) findViewById(R.id.ob_anim_circle);
        dot1 = findViewById(R.id.ob_dot_1);
        dot2 = findViewById(R.id.ob_dot_2);
        dot3 = findViewById(R.id.ob_dot_3);
        dot4 = findViewById(R.id.ob_dot_4);

        rankManager = (BatteryRankManager) ManagerFactory.getManager("battery_rank_mgr");
        monitorManager = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        needBoost = getIntent().getBooleanExtra("need_boost", false);

        // This assumes the grid's direct parent is a ScrollView; any other parent makes the cast
        // throw.
        ScrollView scrollView = (ScrollView) appsGrid.getParent();
        scrollView.setOnTouchListener(new MoveTouchFilter(this));

        // One full turn every 800 ms. The linear interpolator keeps the speed even across repeats,
        // and the loop only stops when the animator is stopped or ended.
        final ObjectAnimator fanAnimator = ObjectAnimator.ofFloat(fanView, View.ROTATION, 0, 360);
        fanAnimator.setDuration(800);
        fanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        fanAnimator.setInterpolator(new LinearInterpolator());
        fanAnimator.addListener(new ScanRepeatListener(this));
        fanAnimator.start();
        // Stored in the field so onDestroy can end it; the local variable of the same name shadows
        // the field.
        this.fanAnimator = fanAnimator;

        AnimatorSet set = new AnimatorSet();
        // Each dot blinks on its own offset, so together they form a running wave.
        set.playTogether(
                createDotAnimator(dot1, 0),
                createDotAnimator(dot2, 1),
                createDotAnimator(dot3, 2),
                createDotAnimator(dot4, 3)
        );
        set.start();
        this.dotsAnimator = set;

        // ResultReadyRunnable receives the fan animator 4000 ms after creation, independent of
        // when the scan finishes.
        stopAnimatorDelayed(fanAnimator, 4000);

        AppExecutors.execute(new ScanResultRunnable(this));

        boolean isNetworkConnection = NetworkUtils.isNetworkConnected(this);
        // init runs before isEnabled so the check reads the loaded configuration.
        AdConfig.init();
        boolean adEnabled = AdConfig.isEnabled(adType);
        AppLog.debug("OneKeyBoostActivity", "ad load..:" + adType);
        if (adEnabled && isNetworkConnection) {
            AppLog.debug("OneKeyBoostActivity", "exe do ad load..:" + adType);
            AdManager.getInstance().load(adType, new OneKeyAdListener(this), this);
        } else {
            AppLog.debug("OneKeyBoostActivity", "home ad no load..:" + adType);
        }

        // The status event is logged only when the launching intent carries "notify_click"; the
        // show event below is logged on every creation.
        if (getIntent().hasExtra("notify_click")) {
            AppLog.info("statusBattery", "statusBattery");
            Analytics.logEvent(BatteryApp.getInstance(), "boost", "statusBattery");
        }
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "homeboost_show");
    }

    /**
     * Fades alpha from 0 to 1 over 767 ms and back, forever. Start delays are index times 467 ms,
     * so indices 0 to 3 start at 0, 467, 934 and 1401 ms.
     */
    private static Animator createDotAnimator(View view, int index) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
        animator.setDuration(767);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setStartDelay(index * 467);
        return animator;
    }

    private void stopAnimatorDelayed(Animator animator, int delay) {
        // The runnable keeps references to both the activity and the animator until it runs.
        AppExecutors.getHandler().postDelayed(new ResultReadyRunnable(this, animator), delay);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the home screen is then started in its
        // place.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, HomeTabActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ending an infinite animator jumps it to its end state and stops further repeats.
        if (boostAnimator != null)
            boostAnimator.end();
        if (fanAnimator != null)
            fanAnimator.end();
        // Releases the same ad type that onCreate may have loaded.
        AdManager.getInstance().release(adType);
    }

    final void showResultView() {
        View resultView = findViewById(R.id.ob_anim_result_iv);
        // The circles shrink away in 200 ms while the result image grows from zero in 167 ms, both
        // starting together.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0);
        ObjectAnimator disappearCircles = ObjectAnimator.ofPropertyValuesHolder(circleView, scaleX, scaleY);
        disappearCircles.setDuration(200);

        scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        ObjectAnimator revealResult = ObjectAnimator.ofPropertyValuesHolder(resultView, scaleX, scaleY);
        revealResult.setDuration(167);
        // FinishAnimListener receives the result view and is attached only to the reveal animator.
        revealResult.addListener(new FinishAnimListener(this, resultView));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(disappearCircles, revealResult);
        animatorSet.start();
    }

    static float centerX(View v) {
        // The sum is halved in int arithmetic before conversion to float, so left 10 and right 25
        // give 17.0.
        return (v.getLeft() + v.getRight()) / 2;
    }

    static float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2;
    }

    @Override
    public void onMenuClick(View v, int viewId) {
        // Only viewId 0 is handled; any other id is ignored and the activity stays open.
        if (viewId == 0) {
            Intent mainIntent = new Intent(this, HomeTabActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }
    }
}

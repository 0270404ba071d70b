/*
 * Runs the one-key boost screen: onCreate binds the views, loads an ad when ads are enabled and
 * the network is up, starts a sequence thread running ShortcutBoostSequenceRunnable, starts
 * LoadRankTask and InitTask through AppExecutors.execute, and fills the result title. The static
 * helpers take the activity as a parameter and wrap animation or visibility work in Runnable tasks
 * passed to AppExecutors.runOnMainThread. The fields are package-visible and are shared with those
 * tasks; scanning, adShown and adDisabled steer which animation runs and which layout offset is
 * used. onDestroy interrupts the thread and sets it to null, after which sleepUnlessInterrupted
 * throws InterruptedException.
 */
package com.syrania.battery.onekeyboost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BatteryTimeEstimator;
import com.syrania.battery.util.NetworkUtils;
import com.syrania.battery.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Random;

public class ShortcutBoostActivity extends BaseActivity implements View.OnClickListener {

	ImageView bigCircleIv;
	ImageView midCircleIv;
	ImageView scanCircleIv;
	ImageView freeUpIv;
	ImageView circleIv1;
	ImageView circleIv2;
	ImageView circleIv3;
	ImageView circleIv4;
	ImageView circleIv5;
	ImageView lineIv;
	TextView scanTextTv;
	
	RelativeLayout freeAppLayout;
	FrameLayout allLayout;
	FrameLayout resultLayout;
	LinearLayout correctViewLayout;
	HorizontalScrollView freeAppScrollView;
	LinearLayout freeAppContainer;

	ImageView correctViewIv;
	LinearLayout timeLayout;
	private RelativeLayout scanLayout;
	ImageView closeImg;
	private RelativeLayout tempLayout;
	
	
	private TextView resultTitleTv;
	/**
	 * Starts true; CircleAnimTask reads it to choose the mid-circle animation, and stopScanning
	 * clears it.
	 */
	boolean scanning = true;
	Context context;
	private BatteryMonitorManager batteryMonitorMgr;
	/**
	 * Null until LoadRankTask stores the shuffled list, which happens before that task posts
	 * AddAppIconsTask to read it.
	 */
	List<PackageInfoEntity> packageList;
	/**
	 * The boost sequence thread; onDestroy interrupts it and sets it to null, and
	 * sleepUnlessInterrupted treats a null the same as an interrupt.
	 */
	Thread thread;
	
	AdConfig.AdType adType = AdConfig.AdType.SHORTCUT_BANNER;
	/**
	 * Set by showAd and cleared by clearAdShown; together with adDisabled it decides whether
	 * getTranslationY returns an offset or 0.
	 */
	boolean adShown = false;
	
	View adView;
	TextView adTitleTv;
	TextView adDescTv;
	ImageView adBannerIv;
	ImageView adIconIv;
	TextView adInstallBtn;
	
	/**
	 * These loader fields stay null until loadAdImages first runs, which creates all of them
	 * together.
	 */
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	NativeAdItem adData;
	ImageSize imageSize;
	Bitmap adImageBitmap;
	Bitmap adIconBitmap;
	/**
	 * Set once in onCreate; true only when memory use is high and the boost cooldown is over, and
	 * it chooses which result title is built.
	 */
	boolean tipEnabled = false;
	/**
	 * Once disableAd sets this, showAd shows nothing and getTranslationY returns 0.
	 */
	boolean adDisabled = false;
	boolean destroyed = false;

	/**
	 * Swallows any Throwable from finish, so the caller continues without an exception.
	 */
	static void finishQuietly(ShortcutBoostActivity activity) {
		try {
			activity.finish();
		} catch (Throwable ignored) {
		}
	}

	// Sleeps on the boost sequence thread, stopping early once the activity has interrupted it.
	static void sleepUnlessInterrupted(ShortcutBoostActivity activity, long millis) throws InterruptedException {
		// The field is read once into a local, because onDestroy may set it to null at any time.
		// When the caller is that thread, an interrupt during the sleep also ends it, since
		// Thread.sleep throws InterruptedException.
		Thread current = activity.thread;
		if (current == null || current.isInterrupted()) {
			throw new InterruptedException("mThread is interrupted.");
		}
		Thread.sleep(millis);
	}

	static void postSetVisibility(ShortcutBoostActivity activity, View view, int visibility) {
		AppExecutors.runOnMainThread(new SetVisibilityTask(activity, visibility, view));
	}

	static void postCircleAnim(ShortcutBoostActivity activity, View view, int duration, boolean fadeIn) {
		AppExecutors.runOnMainThread(new CircleAnimTask(activity, view, duration, fadeIn));
	}

	/**
	 * The view Animation leaves the view's stored alpha and visibility unchanged, so after a
	 * fade-out the view is drawn again unless something else hides it. makeVisible only matters
	 * for a view that starts hidden.
	 */
	static void startFadeAnim(ShortcutBoostActivity activity, View view, int duration, boolean makeVisible, boolean fadeIn) {
		AlphaAnimation animation;
		if (fadeIn) {
			animation = new AlphaAnimation(0.0f, 1.0f);
		} else {
			animation = new AlphaAnimation(1.0f, 0.0f);
		}
		animation.setDuration(duration);
		if (makeVisible) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(animation);
	}

	static void postRotateAnim(ShortcutBoostActivity activity, ImageView view, float fromDegrees, float toDegrees, int duration) {
		AppExecutors.runOnMainThread(new RotateAnimTask(activity, fromDegrees, toDegrees, duration, view));
	}

	// Shows the loaded native ad once both of its images are available.
	static void showAd(ShortcutBoostActivity activity, NativeAdItem ad, Bitmap image, Bitmap icon) {
		// Needs stored adData, both bitmaps and ads not disabled; otherwise nothing changes and
		// adShown keeps its value.
		if (activity.adData != null && image != null && icon != null && !activity.adDisabled) {
			activity.adShown = true;
			// The stub is inflated on the first show only, and later calls refill the saved views.
			if (activity.adView == null) {
				activity.adView = ((ViewStub) activity.findViewById(R.id.shortcut_ad_stub)).inflate();
				activity.adTitleTv = (TextView) activity.adView.findViewById(R.id.speed_ad_title_tv);
				activity.adDescTv = (TextView) activity.adView.findViewById(R.id.speed_ad_desc);
				activity.adBannerIv = (ImageView) activity.adView.findViewById(R.id.speed_banner_iv);
				activity.adIconIv = (ImageView) activity.adView.findViewById(R.id.speed_ad_icon_iv);
				activity.adInstallBtn = (TextView) activity.adView.findViewById(R.id.speed_ad_install_btn);
			}
			activity.adTitleTv.setText(ad.getName());
			activity.adDescTv.setText(ad.getDescription());
			activity.adBannerIv.setImageBitmap(image);
			activity.adIconIv.setImageBitmap(icon);
			activity.adInstallBtn.setText(ad.getActionText());
			AdManager.getInstance().show(activity.adType, activity.adView);
			Analytics.logEvent(BatteryApp.getContext(), "adclick", "outboost_adshow");
		}
	}

	/**
	 * With adShown false, getTranslationY returns 0 and the shrink, hold and collapse animations
	 * move only sideways.
	 */
	static boolean clearAdShown(ShortcutBoostActivity activity, boolean value) {
		activity.adShown = false;
		return false;
	}

	static void postViewAnim(ShortcutBoostActivity activity, View view, int duration, boolean shrink) {
		AppExecutors.runOnMainThread(new ViewAnimTask(activity, shrink, duration, view));
	}

	/**
	 * The first call builds options that cache in memory and on disk with RGB_565 bitmaps, at two
	 * bytes per pixel, plus a square target of ad_logo_size. The icon is loaded at that size and
	 * the banner without a target size, and each result goes to its own listener.
	 */
	static void loadAdImages(ShortcutBoostActivity activity, NativeAdItem ad) {
		if (activity.imageLoader == null) {
			activity.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			activity.imageLoader = ImageLoader.getInstance();
			int logoSize = activity.getResources().getDimensionPixelSize(R.dimen.ad_logo_size);
			activity.imageSize = new ImageSize(logoSize, logoSize);
		}
		activity.imageLoader.loadImage(ad.getIcon(), activity.imageSize, activity.displayOptions,
				new ShortcutIconLoadListener(activity, ad));
		activity.imageLoader.loadImage(ad.getCreativeUrl(), activity.displayOptions, new ShortcutBannerLoadListener(activity, ad));
	}

	static boolean disableAd(ShortcutBoostActivity activity, boolean value) {
		activity.adDisabled = true;
		return true;
	}

	/**
	 * CircleAnimTask calls this after starting the mid-circle fade-out, so its next mid-circle
	 * call fades the blue shade in.
	 */
	static boolean stopScanning(ShortcutBoostActivity activity, boolean value) {
		activity.scanning = false;
		return false;
	}

	static void fadeOutScanCircle(ShortcutBoostActivity activity) {
		AppExecutors.runOnMainThread(new ScanCircleFadeTask(activity));
	}

	static void startShrinkAnim(ShortcutBoostActivity activity) {
		// Shrinks to 32% about its own centre while moving by
		// getTranslationX/Y. Both parts take 200 ms, and the set shares one interpolator.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.32f, 1.0f, 0.32f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200L);
		// Both offsets come from the current view sizes, so the views must already be laid out for
		// them to be non-zero.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, activity.getTranslationX(), 0.0f,
				activity.getTranslationY());
		translateAnimation.setDuration(200L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		AppExecutors.runOnMainThread(new ShortcutStartAnimRunnable(activity, set));
	}

	static void fadeInBigCircle(ShortcutBoostActivity activity) {
		AppExecutors.runOnMainThread(new BigCircleFadeTask(activity));
	}

	// Schedules six steps, 467 ms apart, while app icons are shown.
	static void scheduleAppIconSteps(ShortcutBoostActivity activity) {
		// Nothing is scheduled when no icons were added. Otherwise the delays are 0, 467, 934,
		// 1401, 1868 and 2335 ms, and each one posts a new ShortcutSlideOutRunnable.
		if (activity.freeAppContainer.getChildCount() > 0) {
			for (int i = 0; i <= 5; i++) {
				AppExecutors.getMainHandler().postDelayed(new ShortcutSlideOutRunnable(activity), i * 467);
			}
		}
	}

	static void postShowResult(ShortcutBoostActivity activity) {
		AppExecutors.runOnMainThread(new ScaleDownRunnable(activity));
	}

	static void startHoldAnim(ShortcutBoostActivity activity) {
		// The from and to points are equal, so the view holds at the computed offset for up to
		// 60000 ms instead of moving.
		TranslateAnimation animation = new TranslateAnimation(activity.getTranslationX(), activity.getTranslationX(),
				activity.getTranslationY(), activity.getTranslationY());
		animation.setDuration(60000L);
		AppExecutors.runOnMainThread(new TranslateStartRunnable(activity, animation));
	}

	/**
	 * Shrinks allLayout to nothing about its centre over 200 ms while holding it at the computed
	 * offset, with one shared interpolator.
	 */
	static void startCollapseAnim(ShortcutBoostActivity activity) {
		TranslateAnimation translateAnimation = new TranslateAnimation(activity.getTranslationX(),
				activity.getTranslationX(), activity.getTranslationY(), activity.getTranslationY());
		translateAnimation.setDuration(200L);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		AppExecutors.runOnMainThread(new AllLayoutAnimTask(activity, set));
	}

	static void startTimeLayoutAnim(ShortcutBoostActivity activity) {
		// Slides in from 150 px to the right while fading in, both over 433 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(150.0f, 0.0f, 0.0f, 0.0f);
		translateAnimation.setDuration(433L);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(433L);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		AppExecutors.runOnMainThread(new TimeLayoutAnimTask(activity, set));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdManager.getInstance().initEtap();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_up_memory);
		
		Intent intent = getIntent();
		
		// These extras only choose which analytics events are logged; either, both or neither may
		// be present.
		if (intent.hasExtra("notify_click")) {
	       	Analytics.logEvent(BatteryApp.getContext(), "boost", "statusfound");
		}
		
		if (intent.hasExtra("shortcut_click")) {
	       	Analytics.logEvent(BatteryApp.getContext(), "boost", "shortcut");
		}
		
		batteryMonitorMgr = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
		context = this;
		
		// Worked out once here; it picks the title text and decides whether the time offset and
		// boost time are recorded further down.
		tipEnabled = BatteryMonitorManager.isMemoryUsageHigh() && BatterySaveTimer.isBoostCooldownOver();
	

		lineIv = (ImageView) findViewById(R.id.line_iv);
		bigCircleIv = (ImageView) findViewById(R.id.bigcircle_iv);
		midCircleIv = (ImageView) findViewById(R.id.midcircle_iv);
		scanCircleIv = (ImageView) findViewById(R.id.scancircle_iv);
		freeUpIv = (ImageView) findViewById(R.id.freeup_iv);
		circleIv1 = (ImageView) findViewById(R.id.circle_iv1);
		circleIv2 = (ImageView) findViewById(R.id.circle_iv2);
		circleIv3 = (ImageView) findViewById(R.id.circle_iv3);
		circleIv4 = (ImageView) findViewById(R.id.circle_iv4);
		circleIv5 = (ImageView) findViewById(R.id.circle_iv5);
		scanTextTv = (TextView) findViewById(R.id.text_scan);
		
		resultLayout = (FrameLayout) findViewById(R.id.result_ll);
		resultTitleTv = (TextView)findViewById(R.id.result_title_tv);

		scanLayout = (RelativeLayout) findViewById(R.id.scan_ll);
		allLayout = (FrameLayout) findViewById(R.id.all_fl);
		freeAppLayout = (RelativeLayout) findViewById(R.id.freeapp_rl);
		correctViewLayout = (LinearLayout) findViewById(R.id.correct_view_ll);
		freeAppScrollView = (HorizontalScrollView) findViewById(R.id.freeapp_sl);
		freeAppContainer = (LinearLayout) findViewById(R.id.freeapp_ll);
		correctViewIv = (ImageView) findViewById(R.id.correct_view);
		timeLayout = (LinearLayout) findViewById(R.id.timell);
		closeImg = (ImageView) findViewById(R.id.close_img);
		tempLayout = (RelativeLayout) findViewById(R.id.temp_rl);
		

		boolean isNetAvailable = NetworkUtils.isNetworkConnected(this);
		AdConfig.init();
		boolean enableAd = AdConfig.isEnabled(adType);

		AppLog.info("ShortcutBoostActivity", "ad load..:"+adType);

		// Ads load only when the ad type is enabled after AdConfig.init and a network is
		// connected; ShortcutAdListener receives the result.
		if (enableAd && isNetAvailable) {
			AppLog.info("ShortcutBoostActivity", "exe do ad load..:"+adType);
			AdManager.getInstance().load(adType, new ShortcutAdListener(this), this);
		} else {
			AppLog.info("ShortcutBoostActivity", "home ad no load..:"+adType);
		}
		
		// Started after every view field is assigned, because the posted animation tasks read
		// those fields.
		thread = new Thread(new ShortcutBoostSequenceRunnable(this));
		thread.start();
		closeImg.setOnClickListener(this);

		tempLayout.setOnClickListener(this);
		
		AppExecutors.execute(new LoadRankTask(this));
		
		// Any Throwable in the title setup is swallowed and leaves the title as the layout set it;
		// the analytics event after the block is still logged.
		try {
            AppExecutors.execute(new InitTask(this));

			resultTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
			
			if (tipEnabled) {
				int minutes = new Random().nextInt(30) + 30; // 30 to 59 minutes
				String bigStr = getString(R.string.op_clearing_add_time, minutes);
				
				try {
	                SpannableString s = new SpannableString(bigStr);
	                String searchString = String.valueOf(minutes);
	                // indexOf finds the first copy of the number, so minutes 42 styles the first
	                // 42 in the text. If the text has no copy, the index is -1, setSpan throws,
	                // and the catch falls back to plain text.
	                int startIndex = bigStr.indexOf(searchString);
					s.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), startIndex, startIndex + searchString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					resultTitleTv.setText(s);
				} catch (Throwable e) {
					resultTitleTv.setText(bigStr);
				}
				
				// Both records are made only on this branch, so a visit without the tip changes no
				// estimate.
				BatteryTimeEstimator.addOffsetMinutes(minutes);
				BatterySaveTimer.recordBoostTime();
				
				EventBus.getDefault().post(new BatteryEvent(100));
			} else {
				BatteryMonitorManager manager = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
				Range range = manager.getClockPosition(new BatteryStatus());
				
				// Html.fromHtml followed by toString strips the markup, so the span indices below
				// point into the plain text.
				String bigStr = Html.fromHtml(getString(R.string.battery_remaind_time, range.getMin(), range.getMax())).toString();
				
				try {
	                SpannableString s = new SpannableString(bigStr);
	                String searchString = String.valueOf(range.getMin());
	                int startIndex = bigStr.indexOf(searchString);
					
					String searchString2 = String.valueOf(range.getMax());
					// lastIndexOf is used for max so that when min and max are equal, say both 5,
					// the two spans cover different copies of the number.
					int startIndex2 = bigStr.lastIndexOf(searchString2);
	                
	                s.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), startIndex, startIndex + searchString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                s.setSpan(new TextAppearanceSpan(this, R.style.shortcut_time_mumber), startIndex2, startIndex2 + searchString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					resultTitleTv.setText(s);
				} catch (Throwable e) {
					resultTitleTv.setText(bigStr);
				}
			}
			
		} catch (Throwable e) {

		}
		
		Analytics.logEvent(BatteryApp.getContext(), "adclick", "outboost_show");
	}

	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().release(adType);
    	destroyed = true;
    	
    	// Interrupting alone can be undone if the flag is cleared, so the field is also set to
    	// null, which the next sleepUnlessInterrupted check catches.
    	if (thread != null) {
    		thread.interrupt();
    		thread = null;
    	}
    }

	final float getTranslationX() {
		int layoutWidth = allLayout.getWidth();
		int scanLayoutWidth = scanLayout.getWidth();
		// For example, width 720, scan width 500 and correct view width 300 give firstX (220 −
		// 489.6) / 2 = −134.8, then −134.8 + (300 − 230.4) / 2 = −100. The factor 0.32 equals the
		// scale in startShrinkAnim. Unlike the Y offset, this value does not depend on the ad
		// state.
		float firstX = (layoutWidth - scanLayoutWidth - 0.68f * allLayout.getWidth()) / 2;
		int secondX = correctViewLayout.getWidth();
		return (float) (firstX + (secondX - 0.32 * allLayout.getWidth()) / 2);
	}

	/**
	 * For example, height 1000, scan height 600 and correct view height 200 give firstY −140 and
	 * result −200.
	 */
	final float getTranslationY() {
		// Without a shown, enabled ad the Y offset is 0, so the layout moves only sideways.
		if (adShown && !adDisabled) {
			int layoutHeightY = allLayout.getHeight();
			int scanLayoutHeightY = scanLayout.getHeight();
			float firstY = (layoutHeightY - scanLayoutHeightY - 0.68f * allLayout.getHeight()) / 2;
			int secondHeightY = correctViewLayout.getHeight();
			return (float) (firstY + (secondHeightY - 0.32 * allLayout.getHeight()) / 2);
		} else {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the surrounding temp layout and the close image finish the screen; other ids do
		// nothing.
		switch (id) {
		
		case R.id.temp_rl: {
			this.finish();
            break;
		}
			
		case R.id.close_img: {
			this.finish();
            break;
		}
		
		default:
			break;
		}

	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 43 dp give
		// 118.25 + 0.5 = 118.75, which becomes 118.
		return (int) (0.5F + context.getResources().getDisplayMetrics().density * dp);
	}
}

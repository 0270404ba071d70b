/*
 * Main tabbed home screen with a side drawer, a toolbar and a native ad dialog. onCreate wires the
 * toolbar and indicator listeners, loads the ad config and runs first-launch setup. onResume
 * checks for updates, refreshes the navigation logo and requests a home dialog ad unless one was
 * shown within the last hour. loadAdImages fetches the icon and banner bitmaps for an AdHolder,
 * and showNativeAd inflates the ad stub on demand, fills it and records the show time. A back
 * press hides a visible ad first, then closes the drawer, then tries an interstitial before
 * leaving.
 */
package com.syrania.battery.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.InterstitialManager;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.DensityUtils;
import com.syrania.battery.util.NewUserSetup;
import com.syrania.battery.view.AlphaIndicator;
import com.syrania.battery.view.CommonToolbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.trigtech.update.UpdateChecker;

/**
 * home page
 */
public class HomeTabActivity extends BaseTabActivity implements
        View.OnClickListener, AlphaIndicator.OnAlphaIndicatorClickListener {

    DrawerLayout drawerLayout;

    /**
     * These ad views stay null until inflateAdViews runs. onClick and onBackPressed check
     * adStubView for null before touching it.
     */
    View nativeAdLayout;
    /**
     * admob ad container
     */
    ViewGroup dialogContainer;
    View adContentLayout;
    ImageView adIconView;
    ImageView bannerImageView;
    TextView adTitleView;
    TextView adDescView;

    TextView adInstallButton;
    View adStubView;
    DisplayImageOptions iconOptions;
    DisplayImageOptions bannerOptions;
    /**
     * While adShown is true, onResume requests no new home dialog ad. adShowTime holds the epoch
     * milliseconds of the last show and lets onResume clear the flag after an hour.
     */
    boolean adShown = false;
    long adShowTime;

    /**
     * Does nothing when the holder has no ad. The icon is requested at 70 dp square and the banner
     * at 266 dp square. Each request gets its own listener carrying the activity and holder. Both
     * option sets are built on first use, then reused, and cache in memory and on disk with
     * RGB_565, which uses half the bytes per pixel of ARGB_8888.
     */
    static void loadAdImages(HomeTabActivity activity, AdHolder holder) {
        NativeAdItem ad = holder.ad;
        if (ad != null) {
            int iconSize = DensityUtils.dpToPx(activity, 70.0F);
            ImageSize iconImageSize = new ImageSize(iconSize, iconSize);
            ImageLoader iconLoader = ImageLoader.getInstance();
            String iconUrl = ad.getIcon();
            if (activity.iconOptions == null) {
                activity.iconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            }
            iconLoader.loadImage(iconUrl, iconImageSize, activity.iconOptions, new IconBitmapListener(activity, holder));
            int bannerSize = DensityUtils.dpToPx(activity, 266.0F);
            ImageSize bannerImageSize = new ImageSize(bannerSize, bannerSize);
            ImageLoader bannerLoader = ImageLoader.getInstance();
            String bannerUrl = ad.getCreativeUrl();
            if (activity.bannerOptions == null) {
                activity.bannerOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            }
            bannerLoader.loadImage(bannerUrl, bannerImageSize, activity.bannerOptions,
                    new BannerBitmapListener(activity, holder));
        }
    }

    /**
     * Reads holder.ad without a null check, so callers must pass a holder whose ad is set. It
     * inflates the stub first because every view it fills is null until then.
     */
    static void showNativeAd(HomeTabActivity activity, AdHolder holder) {
        activity.inflateAdViews();
        NativeAdItem ad = holder.ad;
        String title = ad.getName();
        String description = ad.getDescription();
        // If either text is null, neither title nor description is set, and the views keep their
        // previous text.
        if (title != null && description != null) {
            // the shorter text is shown as the title
            if (title.length() > description.length()) {
                activity.adTitleView.setText(description);
                activity.adDescView.setText(title);
            } else {
                activity.adTitleView.setText(title);
                activity.adDescView.setText(description);
            }
        }
        activity.adInstallButton.setText(ad.getActionText());
        activity.adIconView.setImageBitmap(holder.iconBitmap);
        activity.bannerImageView.setImageBitmap(holder.bannerBitmap);
        // Making the stub visible while hiding the admob container shows the native layout in
        // place of the admob dialog.
        activity.adStubView.setVisibility(View.VISIBLE);
        activity.dialogContainer.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.VISIBLE);
        AdManager.getInstance().show(AdConfig.AdType.HOME_DIALOG, activity.adContentLayout);
        activity.adShown = true;
        // Starts the one-hour window that onResume measures before it allows another ad request.
        activity.adShowTime = System.currentTimeMillis();
        Analytics.logEvent(BatteryApp.getContext(), "adclick", "homedia_adshow");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdManager.getInstance().initEtap();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layer);

        toolbar = (CommonToolbar) findViewById(R.id.home_comm_bar);
        toolbar.setOptionClickListener(this);
        toolbar.setSecOptionClickListener(this);
        toolbar.setNavigationClickListener(this);
        toolbar.setNavigationLogoResource(R.mipmap.home_navig_icon);
        setIndicatorClickListener(this);
        AdConfig.getInstance().load();
        // The flag defaults to true, so NewUserSetup runs on the first launch. Clearing the flag
        // right after keeps the setup to once while the preferences survive.
        if (PrefUtils.getBoolean("is_new_come", true)) {
            NewUserSetup.run();
            PrefUtils.putBoolean("is_new_come", false);
        }
        Analytics.logEvent(this, "adclick", "home_show");
        adShown = false;
        adShowTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateChecker.check();
        updateNavigationLogo();
        // The hour is 60 × 60 × 1000 = 3,600,000 ms. An ad shown at 10:00 and a resume at 11:01
        // clears adShown. Math.abs also lets a clock moved back by more than an hour clear it.
        if (adShowTime > 0 && Math.abs(System.currentTimeMillis() - adShowTime) > 60 *
                60 * 1000) {
            adShown = false;
        }
        if (!adShown) {
            AdConfig.getInstance();
            if (AdConfig.isEnabled(AdConfig.AdType.HOME_DIALOG)) {
                AdManager.getInstance().load(AdConfig.AdType.HOME_DIALOG, new HomeAdListener
                        (this), null);
            }
        }
        // Runs on every resume, whether or not a home dialog ad was requested.
        InterstitialManager.getInstance(getApplication()).preloadIfStale();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().release(AdConfig.AdType.HOME_DIALOG);
    }

    /**
     * Inflates only on the first call. A ViewStub leaves the hierarchy once inflated, so a second
     * findViewById of the stub id would no longer find it. The inflated view starts INVISIBLE, and
     * showNativeAd makes it visible.
     */
    final void inflateAdViews() {
        if (adStubView == null) {
            adStubView = ((ViewStub) findViewById(R.id.main_ad_stub)).inflate();
            adStubView.setVisibility(View.INVISIBLE);
            nativeAdLayout = adStubView.findViewById(R.id.main_native_ad_layout);
            dialogContainer = (ViewGroup) adStubView.findViewById(R.id.admob_dialog_container);
            adContentLayout = adStubView.findViewById(R.id.ad_content_ll);
            // The close button is looked up on the activity, not on adStubView, unlike the other
            // views.
            findViewById(R.id.main_ad_close).setOnClickListener(this);
            adIconView = (ImageView) adStubView.findViewById(R.id.main_ad_icon_iv);
            bannerImageView = (ImageView) adStubView.findViewById(R.id.main_banner_iv);
            adTitleView = (TextView) adStubView.findViewById(R.id.main_ad_title_tv);
            adDescView = (TextView) adStubView.findViewById(R.id.main_ad_desc);
            adInstallButton = (TextView) adStubView.findViewById(R.id.main_ad_install_btn);
        }
    }

    @Override
    public void onClick(View v) {
        // Either close button hides the whole stub. adShown and adShowTime stay unchanged, so no
        // new ad is requested until the hour has passed.
        if (v != null && (v.getId() == R.id.main_ad_close || v.getId() == R.id.admob_dialog_ad_close)
                && adStubView != null) {
            adStubView.setVisibility(View.GONE);
        }
    }

    private void updateNavigationLogo() {
        if (UpdateChecker.hasUpdate()) {
            toolbar.setNavigationLogoResource(R.mipmap.home_navig_icon_tip);
        } else {
            toolbar.setNavigationLogoResource(R.mipmap.home_navig_icon);
        }
    }

    /**
     * If the drawer is open, CloseDrawerTask is posted on the main handler 500 ms later. The logo
     * is updated immediately either way.
     */
    public final void refreshDrawerTip() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            AppExecutors.getMainHandler().postDelayed(new CloseDrawerTask(this), 500);
        }
        updateNavigationLogo();
    }

    @Override
    public void onBackPressed() {
        if (adStubView != null && adStubView.getVisibility() == View.VISIBLE) {
            adStubView.setVisibility(View.GONE);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            boolean showed = InterstitialManager.getInstance(getApplication()).showIfReady();
            if (!showed)
                super.onBackPressed();
        }
    }

    @Override
    public void onMenuClick(View anchor, int itemId) {
        // Menu item 0 toggles the drawer, and any other id is passed to the current tab.
        if (itemId == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else {
            currentTab().onMenuClick(anchor, itemId);
        }
    }

    @Override
    public final void onIndicatorClick(int position) {
        // Positions 1, 2 and 3 each log their own event. Any other position logs nothing.
        if (position == 3) {
            Analytics.logEvent(BatteryApp.getContext(), "home", "appuse");
        }
        if (position == 2) {
            Analytics.logEvent(BatteryApp.getContext(), "home", "mode");
        }
        if (position == 1) {
            Analytics.logEvent(BatteryApp.getContext(), "home", "charge");
        }
    }

    /**
     * Holds an ad and its loaded bitmaps.
     */
    static final class AdHolder {
        /**
         * Filled through the load path. showNativeAd reads all three fields.
         */
        public NativeAdItem ad;
        public Bitmap iconBitmap;
        public Bitmap bannerBitmap;

        AdHolder() {
        }
    }
}

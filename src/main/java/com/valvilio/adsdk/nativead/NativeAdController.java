/*
 * Fetches ad data for one slot, turns the "apps" array into Ad objects while dropping packages
 * already installed, and picks which ad to show by skipping packages already recorded as shown.
 * Network callbacks post messages to a handler, and handleMessage passes the result to whichever
 * listener type is set: banner, interstitial, native or multiple. The ads list, selectedIndex,
 * clickViews, dialog and callbackReceiver are shared across these paths. A listener must be set
 * before a response arrives, and loadAd must succeed before showInterstitial or registerView.
 * destroy releases views, ads, the receiver, pending requests and the context.
 */
package com.valvilio.adsdk.nativead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilio.adsdk.InterstitialAdActivity;
import com.valvilio.adsdk.core.DialogUtil;
import com.valvilio.adsdk.core.HandlerUtil;
import com.valvilio.adsdk.core.ImageLoader;
import com.valvilio.adsdk.core.ListUtil;
import com.valvilio.adsdk.core.PackageUtil;
import com.valvilio.adsdk.core.ScreenUtil;
import com.valvilio.adsdk.core.ViewUtil;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.AdCallback;
import com.valvilio.adsdk.inner.callback.ClickCallback;
import com.valvilio.adsdk.inner.model.Ad;
import com.valvilio.adsdk.inner.receiver.InterstitialCallbackReceiver;
import com.valvilio.adsdk.listener.BannerListener;
import com.valvilio.adsdk.listener.BaseListener;
import com.valvilio.adsdk.listener.InterstitialListener;
import com.valvilio.adsdk.listener.MultipleListener;
import com.valvilio.adsdk.listener.NativeListener;
import com.valvilio.adsdk.model.BaseNativeAd;
import com.valvilio.adsdk.network.UrlBuilder;
import com.valvilio.adsdk.network.base.RequestError;
import com.valvilio.adsdk.network.base.Response;
import com.valvilio.adsdk.network.base.RetryPolicy;
import com.valvilio.adsdk.network.request.JsonRequest;
import com.valvilio.adsdk.prefs.ShownPackageStore;
import com.valvilio.adsdk.view.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdController implements AdCallback, Ad.ClickListener {

    /**
     * Serves both as the adCount of the two-argument constructor and as the "nothing found" result
     * of findFirstUnmatchedIndex.
     */
    private static final int NO_INDEX = -1;
    /**
     * Codes carried in Message.what from the network callbacks to handleMessage.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_MULTIPLE_LOADED = 2;
    private static final int MSG_ERROR = 3;

    /**
     * Holds the application context; destroy sets it to null, and a click handler refills it from
     * the clicked view.
     */
    Context mContext;

    private BaseListener listener;

    private NativeAdView nativeView;

    /**
     * Progress dialog shown on a click; onAdClick dismisses it once its window is no longer
     * active.
     */
    AlertDialog dialog;

    HandlerUtil.MessageHandler handler;

    /**
     * Result of the latest parse; null before the first response and after destroy.
     */
    List<BaseNativeAd> ads;

    private ArrayList<View> clickViews;

    /**
     * Only set for single listeners, and indexes into ads; it is reused by showInterstitial,
     * registerAdView and handleMessage.
     */
    private int selectedIndex;
    private String slotId;
    private InterstitialCallbackReceiver callbackReceiver;
    /**
     * Caps how many ads a MultipleListener receives; with the default of -1 the check adCount > 0
     * fails and a MultipleListener is never notified.
     */
    int adCount;

    public NativeAdController(Context context, String slotId) {
        this(context, slotId, NO_INDEX);
    }

    public NativeAdController(Context context, String slotId, int adCount) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        mContext = context.getApplicationContext();
        this.slotId = slotId;
        this.adCount = adCount;
        this.handler = new HandlerUtil.MessageHandler(this);
    }

    /**
     * A null argument is ignored, so any previously set listener stays in place.
     */
    public void setListener(BaseListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * reload an ad
     */
    public void reLoadAd() {
        loadAd();
    }

    /**
     * request ad data.
     */
    public void loadAd() {
        // Every outcome is posted with sendMessageAtFrontOfQueue, so it is handled ahead of
        // messages already queued on the handler.
        JsonRequest jsonRequest = new JsonRequest(JsonRequest.Method.GET, UrlBuilder.buildUrl(mContext, slotId, "pic"), new Response.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    ads = parseAds(response);
                    if ((ads != null) && (!ads.isEmpty())) {
                        // Throws if no listener has been set by the time a response arrives. A
                        // MultipleListener is only notified when adCount is at least 1.
                        if (isSingleListener()) {
                            handler.sendMessageAtFrontOfQueue(createMessage(MSG_AD_LOADED, ads));
                        } else if (adCount > 0) {
                            // For example, with adCount 3 and 5 parsed ads, only the first 3 are
                            // delivered.
                            handler.sendMessageAtFrontOfQueue(createMessage(MSG_MULTIPLE_LOADED, truncateToCount(ads)));
                        }

                    } else {
                        // Both an empty list, such as when every ad is already installed, and an
                        // empty body end in the same error message.
                        handler.sendMessageAtFrontOfQueue(createMessage(MSG_ERROR,
                                "Third-party network failed to provide an ad."));
                    }
                } else {
                    handler.sendMessageAtFrontOfQueue(createMessage(MSG_ERROR,
                            "Third-party network failed to provide an ad."));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                handler.sendMessageAtFrontOfQueue(createMessage(MSG_ERROR,
                        "Third-party network failed to provide an ad."));
            }
        });
        jsonRequest.setRetryPolicy(new RetryPolicy(0, 0, 1.0F));
        ImageLoader.getRequestQueue().add(jsonRequest);
    }

    /**
     * A JSON parse failure is reported and yields an empty list; when ads remain, choosing the
     * index calls isSingleListener, which throws if no listener is set.
     */
    final List<BaseNativeAd> parseAds(String json) {
        List<BaseNativeAd> ads = new ArrayList<BaseNativeAd>();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray adArray = object.optJSONArray("apps");
            // A missing "apps" array counts as zero entries, giving an empty list.
            int count = adArray != null ? adArray.length() : 0;

            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    Ad tempAd = new Ad(adArray.optJSONObject(index));

                    //ignore app which has been installed when load ad data
                    if (!PackageUtil.isInstalled(mContext, tempAd.getPackageName())) {
                        ads.add(tempAd);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorReporter.getInstance().handleException(e);
        }

        if (!ads.isEmpty()) {
            chooseSelectedIndex(mContext, ads);
        }
        return ads;
    }

    private List<BaseNativeAd> truncateToCount(List<BaseNativeAd> all) {
        List<BaseNativeAd> results = new ArrayList<BaseNativeAd>();
        // For example, with adCount 2 and 4 ads, the result holds ads 0 and 1; the input list
        // itself is not changed.
        int showCount = Math.min(adCount, all.size());

        for (int index = 0; index < showCount; index++) {
            results.add(all.get(index));
        }
        return results;
    }

    /**
     * Returns true for any listener that is not a MultipleListener and throws
     * IllegalArgumentException when none is set.
     */
    final boolean isSingleListener() {
        if (listener != null) {
            return !(listener instanceof MultipleListener);
        }
        throw new IllegalArgumentException("not specified a callback");
    }

    /**
     * check whether ad data is ready or not
     *
     * @return true if ad data is ready, or false
     */
    public boolean isAdReady() {
        return !ListUtil.isEmpty(ads);
    }

    /**
     * Rotates through ads: with packages A, B, C and A and B already shown, index 2 is chosen.
     * When all are shown, the stored list is cleared and index 0 starts a new round.
     */
    private void chooseSelectedIndex(Context context, List<BaseNativeAd> ads) {
        if (isSingleListener()) {
            selectedIndex = findFirstUnmatchedIndex(context, ads);
            if (selectedIndex == NO_INDEX) {
                if (context != null) {
                    ShownPackageStore.clearShownPackages(context);
                }
                selectedIndex = 0;
            }
        }
    }

    private int findFirstUnmatchedIndex(Context context, List<BaseNativeAd> source) {
        if (context != null) {
            int result = NO_INDEX;
            String shownPackages = ShownPackageStore.getShownPackages(context);
            // Shown packages are stored as one string joined by '#'.
            List<String> shownList = Arrays.asList(shownPackages.split("#"));

            int size = source.size();
            for (int index = 0; index < size; index++) {
                // Each element is cast to Ad, so the list must hold only Ad instances.
                if (!shownList.contains(((Ad) source.get(index)).getPackageName())) {
                    result = index;
                    break;
                }
            }
            return result;
        } else {
            return NO_INDEX;
        }
    }

    /**
     * Only the first call builds and fills the view; later calls return the same view unchanged
     * and only record an impression for the given ad.
     */
    private View bindNativeView(final BaseNativeAd ad) {
        final Ad nativeAd = (Ad)ad;
        if (nativeView == null) {
            nativeView = new NativeAdView(mContext);
            nativeAd.displayIcon(nativeView.getIconView());
            nativeView.setTitle(nativeAd.getTitle());
            nativeView.setDescription(nativeAd.getDescription());
            nativeView.setCallToAction(nativeAd.getAdCallToAction());

            //process clicking actions
            nativeView.getActionView().setOnClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    nativeAd.performClick(mContext, NativeAdController.this);
                }
            });

            // Marking the package as shown makes the next selection skip it.
            ShownPackageStore.addShownPackage(mContext, nativeAd.getPackageName());
            nativeAd.recordImpression(mContext);

        } else {
            nativeAd.recordImpression(mContext);
        }
        return nativeView;
    }

    /**
     * launch inters ad
     */
    public void showInterstitial() {
        // Reads ads at selectedIndex, so a load must have succeeded first. FLAG_ACTIVITY_NEW_TASK
        // is needed because mContext is an application context, not an activity.
        Intent intent = new Intent(mContext, InterstitialAdActivity.class);
        intent.putExtra("ad", (Parcelable) ads.get(selectedIndex));
        intent.putExtra("predefinedOrientationKey", ScreenUtil.getOrientation(mContext));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Registered after launch so that callbacks broadcast by the interstitial reach this
        // controller and its listener.
        registerCallbackReceiver();
    }

    /**
     * register clicking action for view
     *
     * @param view the view which need to register clicking action
     */
    public void registerView(View view) {
        registerAdView(null, view);
    }

    /**
     * A null ad means the ad selected by the last load; if nothing is loaded, the listener gets an
     * error and nothing is bound.
     */
    public void registerAdView(BaseNativeAd ad, View view) {
        BaseNativeAd tempAd = ad;

        if (tempAd == null) {
            if ((ads != null) && (!ads.isEmpty())) {
                tempAd = ads.get(selectedIndex);
            } else {
                if (listener != null) {
                    listener.onAdError("no ad to register action");
                }
                return;
            }
        }

        if ((tempAd != null) && (view != null)) {
            final Ad targetAd = (Ad) tempAd;
            // Registering counts as an impression and marks the package as shown, just like
            // binding the banner view.
            targetAd.recordImpression(mContext);
            ShownPackageStore.addShownPackage(mContext, targetAd.getPackageName());

            // clickViews persists across calls, so unregisterViews can later reach every view
            // collected here.
            clickViews = ListUtil.ensureNotNull(clickViews);
            bindClickListeners(targetAd, ViewUtil.collectViews(clickViews, view));
        } else  if (listener != null) {
            listener.onAdError("no ad or view to register action");
        }
    }

    /**
     * unregister events of clicking
     */
    public void unregisterViews() {
        // Removes click listeners and blanks text and images, but leaves the views in clickViews.
        if (!ListUtil.isEmpty(clickViews)) {
            for (View item : clickViews) {
                item.setOnClickListener(null);
                if (item instanceof TextView) {
                    TextView textView = (TextView) item;
                    textView.setText("");
                    textView.invalidate();
                } else if (item instanceof ImageView) {
                    ImageView imageView = (ImageView) item;
                    imageView.setImageBitmap(null);
                    imageView.invalidate();
                }
            }
        }
    }

    private void bindClickListeners(final Ad targetAd, List<View> views) {
        for (final View tempView : views) {
            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After destroy mContext is null, so the clicked view's context is used
                    // instead.
                    if (mContext == null) {
                        mContext = tempView.getContext();
                    }

                    try {
                        // The dialog uses the root view's context rather than the application
                        // context; if creating or showing it fails, the error is reported and the
                        // click still goes through.
                        dialog = DialogUtil.createDialog(tempView.getRootView().getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        DialogUtil.showDialog(dialog);
                    }catch (Exception e) {
                        ErrorReporter.getInstance().handleException(e);
                    }
                    // Passing this as the ClickListener routes the result back to onAdClick.
                    targetAd.performClick(mContext, NativeAdController.this);
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AD_LOADED:
                List<BaseNativeAd> tempAds = (List<BaseNativeAd>) msg.obj;
                if (tempAds != null && !tempAds.isEmpty()) {
                    // Uses the index chosen during parsing, so the same ad is shown that selection
                    // marked as unshown.
                    BaseNativeAd ad = tempAds.get(selectedIndex);
                    if (listener instanceof BannerListener) {
                        ((BannerListener) listener).onAdLoaded(bindNativeView(ad));
                    } else if (listener instanceof InterstitialListener) {
                        ((InterstitialListener) listener).onAdLoaded();
                    } else if (listener instanceof NativeListener) {
                        ((NativeListener) listener).onAdLoaded(ad);
                    }
                }
                break;
            case MSG_MULTIPLE_LOADED:
                // This cast is safe only because MSG_MULTIPLE_LOADED is sent just when the
                // listener is a MultipleListener.
                MultipleListener multipleListener = (MultipleListener)listener;
                List<BaseNativeAd> result = (List<BaseNativeAd>) msg.obj;
                if ((result != null) && (!result.isEmpty())) {
                    multipleListener.onAdLoaded(result);
                }
                break;
            case MSG_ERROR:
                if (listener != null) {
                    listener.onAdError((String) msg.obj);
                }
                break;
        }
    }

    private Message createMessage(int code, Object obj) {
        // The message is obtained from the handler, so it is already targeted at it.
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.obj = obj;
        return msg;
    }

    private void registerCallbackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InterstitialCallbackReceiver.ACTION_CALLBACK);
        // The receiver is created once and then reused; each call to showInterstitial registers it
        // again with the same filter.
        if (callbackReceiver == null) {
            callbackReceiver = new InterstitialCallbackReceiver();
            callbackReceiver.setListeners(this, listener);
        }
        mContext.registerReceiver(callbackReceiver, filter);
    }

    /**
     * Exceptions from unregistering are reported rather than thrown, and the listeners are
     * detached so the receiver no longer refers to this controller.
     */
    public void unregisterCallbackReceiver() {
        try {
            if (callbackReceiver != null) {
                mContext.unregisterReceiver(callbackReceiver);
                callbackReceiver.setListeners(null, null);
                callbackReceiver = null;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().handleException(e);
        }
    }

    /**
     * recycle ad.
     */
    public void destroy() {
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView = null;
        }

        if (ads != null) {
            ads.clear();
            ads = null;
        }

        if (clickViews != null) {
            clickViews.clear();
            clickViews = null;
        }

        unregisterCallbackReceiver();
        // Cancels pending requests tagged TAG_DATA in the shared queue, which may include requests
        // made by other controllers.
        ImageLoader.getRequestQueue().cancelAll(JsonRequest.TAG_DATA);

        // Cleared last because unregisterCallbackReceiver above still needs the context.
        mContext = null;
    }

    @Override
    public void onAdClick() {
        // Dismisses only a showing dialog whose window reports itself inactive; if dismiss throws,
        // the error is reported and the dialog stays referenced.
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null && !window.isActive()) {
                try {
                    dialog.dismiss();
                    dialog = null;
                } catch (IllegalArgumentException e) {
                    ErrorReporter.getInstance().handleException(e);
                }
            }
        }
        // The listener is told about the click whether or not the dialog was dismissed.
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}

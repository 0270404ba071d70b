/*
 * Holds one server ad's text fields and the URLs behind them, and acts on them. displayIcon hands
 * the icon URL and a view to ImageLoader. performClick opens the click target and then informs a
 * listener. recordImpression queues a request to the impression URL. The Parcel constructor and
 * writeToParcel keep the same seven-field order, so an ad can travel between components as a
 * Parcelable.
 */
package com.valvilio.adsdk.inner.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valvilio.adsdk.core.ImageLoader;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.model.BaseNativeAd;
import com.valvilio.adsdk.network.base.Request;
import com.valvilio.adsdk.network.request.JsonRequest;

import org.json.JSONObject;

/**
 * One ad from the server, parsed from an element of its "apps" array:
 * {"package_name", "title", "description", "icon_url", "call_to_action", "click_url",
 * "impression_url"}.
 */
public class Ad extends BaseNativeAd implements Parcelable {

    /**
     * Told once a click has been handed to the store or browser.
     */
    public interface ClickListener {
        void onAdClick();
    }

    private final String packageName;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String callToAction;
    private final String clickUrl;
    private final String impressionUrl;

    public Ad(JSONObject json) {
        // optString yields "" for a missing key, so every field built from JSON is non-null even
        // when the server omits it.
        packageName = json.optString("package_name");
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("icon_url");
        callToAction = json.optString("call_to_action");
        clickUrl = json.optString("click_url");
        impressionUrl = json.optString("impression_url");
    }

    private Ad(Parcel in) {
        // Reads the fields in the exact order writeToParcel writes them; changing one order
        // without the other scrambles every field after the change.
        packageName = in.readString();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        callToAction = in.readString();
        clickUrl = in.readString();
        impressionUrl = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void displayIcon(ImageView imageView) {
        ImageLoader.displayImage(iconUrl, imageView);
    }

    /**
     * Opens the click URL, or the package's store page when the ad has none, then tells the
     * listener.
     */
    public void performClick(Context context, ClickListener listener) {
        // An empty or null click URL falls back to the store page built from the package name, so
        // an ad without a click URL still leads somewhere.
        String url = !TextUtils.isEmpty(clickUrl) ? clickUrl : "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the URL, the failure is reported and swallowed, and the listener
            // below still runs.
            ErrorReporter.getInstance().handleException(e);
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Sends a GET to the impression URL; the answer is not read.
     */
    public void recordImpression(Context context) {
        if (!TextUtils.isEmpty(impressionUrl)) {
            // With both listeners null, the queue discards the answer and any error alike.
            JsonRequest request = new JsonRequest(Request.Method.GET, impressionUrl, null, null);
            // Replaces the "data" tag that JsonRequest sets, so cancelling data requests by tag
            // leaves impression requests running.
            request.setTag("impression");
            ImageLoader.getRequestQueue().add(request);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(callToAction);
        dest.writeString(clickUrl);
        dest.writeString(impressionUrl);
    }

    /**
     * Rebuilds ads from parcels through the private Parcel constructor.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}

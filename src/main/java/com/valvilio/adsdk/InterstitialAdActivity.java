/*
 * Builds its whole layout in code: a dark frame with a centred icon, title, description and
 * call-to-action button, plus a close button in the top corner. Creating it records an impression
 * and stores the ad's package. The action button calls Ad.performClick with this activity as
 * listener, and the click comes back through onAdClick as a TYPE_CLICK broadcast. The close button
 * and Back both go through close, which broadcasts TYPE_CLOSE and then finishes.
 */
package com.valvilio.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilio.adsdk.inner.callback.ClickCallback;
import com.valvilio.adsdk.inner.model.Ad;
import com.valvilio.adsdk.inner.receiver.InterstitialCallbackReceiver;
import com.valvilio.adsdk.prefs.ShownPackageStore;

/**
 * Shows the ad passed in the "ad" extra full screen, in the orientation passed in
 * "predefinedOrientationKey". A click on the call to action and the close are broadcast to the
 * {@link InterstitialCallbackReceiver} of the controller that started it.
 */
public class InterstitialAdActivity extends Activity implements Ad.ClickListener {

    private Ad ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Anything other than ORIENTATION_LANDSCAPE, a missing extra included, gives portrait.
        int orientation = getIntent().getIntExtra("predefinedOrientationKey",
                Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The rest of onCreate reads from this ad, so the extra must be present.
        ad = getIntent().getParcelableExtra("ad");

        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        icon.setBackgroundColor(Color.GRAY);
        // Converts dp to pixels: at density 2.0 the icon is 96 × 2 = 192 px square.
        int iconSize = (int) (96 * density);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setText(ad.getTitle());
        content.addView(title);
        TextView description = new TextView(this);
        description.setTextColor(Color.LTGRAY);
        description.setGravity(Gravity.CENTER);
        description.setText(ad.getDescription());
        content.addView(description);
        Button action = new Button(this);
        action.setText(ad.getAdCallToAction());
        action.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                // This activity is passed both as the context and as the Ad.ClickListener, so a
                // handled click returns through onAdClick.
                ad.performClick(InterstitialAdActivity.this, InterstitialAdActivity.this);
            }
        });
        content.addView(action);
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick() {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        ad.displayIcon(icon);
        // onCreate runs again whenever the activity is recreated, and each run makes both of these
        // calls again.
        ad.recordImpression(this);
        ShownPackageStore.addShownPackage(this, ad.getPackageName());
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onAdClick() {
        sendCallback(InterstitialCallbackReceiver.TYPE_CLICK);
    }

    private void close() {
        sendCallback(InterstitialCallbackReceiver.TYPE_CLOSE);
        finish();
    }

    private void sendCallback(int type) {
        Intent intent = new Intent(InterstitialCallbackReceiver.ACTION_CALLBACK);
        // setPackage keeps the broadcast inside this app, so only the app's own receivers get the
        // callback.
        intent.setPackage(getPackageName());
        intent.putExtra(InterstitialCallbackReceiver.EXTRA_CALLBACK_TYPE, type);
        sendBroadcast(intent);
    }
}

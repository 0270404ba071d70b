/*
 * Builds an ad row entirely in code, with no layout resource: a square icon on the left, a column
 * with a bold one-line title over a description of up to two lines, and a button on the right. The
 * constructor creates and attaches every child once, so each field is set before any setter or
 * getter can run. Callers fill the texts through the setters and reach the icon and button
 * directly, for example to load an image into the icon or attach a click handler to the button.
 */
package com.valvilio.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner built in code: icon, title over description, and a call-to-action button.
 */
public class NativeAdView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final Button actionView;

    public NativeAdView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The same padding is reused below as the text column's left and right margins, so the
        // gaps between the icon, the texts and the button match the outer padding.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setBackgroundColor(Color.LTGRAY);
        addView(iconView, new LayoutParams(dp(48), dp(48)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descriptionView);
        // Zero width with weight 1 gives the text column whatever width the fixed icon and the
        // wrap-content button leave, so long titles ellipsize instead of pushing the button off
        // the row.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = padding;
        textParams.rightMargin = padding;
        addView(texts, textParams);

        actionView = new Button(context);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adding 0.5 before the int cast rounds a positive value to the nearest pixel: at density
     * 1.33, dp(8) is 10.64 + 0.5 = 11.14, truncated to 11.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setCallToAction(String callToAction) {
        actionView.setText(callToAction);
    }

    public View getActionView() {
        return actionView;
    }
}

package com.valvilio.adsdk.inner.callback;

import android.view.View;

/**
 * A click listener for callers that do not need the clicked view.
 */
public abstract class ClickCallback implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        onClick();
    }

    public abstract void onClick();
}

/*
 * TextView that loads its typeface from an asset path given by the customFontPath layout attribute
 * and applies it once, at construction.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrania.battery.R;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray customfont = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String fontPath = customfont.getString(R.styleable.CustomFont_customFontPath);

        // Without the attribute, as from the one-argument constructor, the default typeface stays.
        if (fontPath != null) {
            // The path is read relative to the app's assets folder.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(typeface);
        }

        // This returns the styled attribute array for reuse, so it must not be read after this
        // call.
        customfont.recycle();
    }
}

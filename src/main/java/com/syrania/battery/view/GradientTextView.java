/*
 * TextView that can paint its text with a horizontal two-colour gradient across the view's width.
 * The colours and an asset font come from layout attributes or from the setters. White in either
 * colour slot means no gradient, and the normal TextView drawing is used. Empty font paths are
 * ignored.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrania.battery.R;

public class GradientTextView extends TextView {

	private final Context mContext;
	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private int mViewWidth;
	private Rect mTextBound;
	private int mStartColor;
	private int mEndColor;

	public GradientTextView(Context context) {
		this(context, null);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewWidth = 0;
		mTextBound = new Rect();
		mStartColor = Color.WHITE;
		mEndColor = Color.WHITE;

		mContext = context;

		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.gradient_text_view);

		if (typedArray.hasValue(R.styleable.gradient_text_view_gtvColor1Start)) {
			mStartColor = typedArray.getColor(R.styleable.gradient_text_view_gtvColor1Start, Color.WHITE);
		}

		if (typedArray.hasValue(R.styleable.gradient_text_view_gtvColor2End)) {
			mEndColor = typedArray.getColor(R.styleable.gradient_text_view_gtvColor2End, Color.WHITE);
		}

		if (typedArray.hasValue(R.styleable.gradient_text_view_gtvFontPath)) {
			String font = typedArray.getString(R.styleable.gradient_text_view_gtvFontPath);
			if (!TextUtils.isEmpty(font)) {
				Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), font);

				setTypeface(typeface);
			}
		}

		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Both colours default to white, so a view without gradient attributes draws plainly until
		// setTextGradientColor gives it two non-white colours.
		if (mStartColor == Color.WHITE || mEndColor == Color.WHITE) {
			// Drops a gradient left on the shared paint by an earlier draw.
			getPaint().setShader(null);
			super.onDraw(canvas);
		} else {

			mViewWidth = getMeasuredWidth();
			mPaint = getPaint();
			String text = getText().toString();
			mPaint.getTextBounds(text, 0, text.length(), mTextBound);
			// The gradient runs from x 0 to the measured width, so its colours stretch across the
			// whole view rather than just the text.
			mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[]{mStartColor, mEndColor}, null, Shader.TileMode.REPEAT);
			mPaint.setShader(mLinearGradient);
			// This branch skips super.onDraw and centres a single line of text by its bounds. For
			// a width of 200 and text bounds 80 wide, x is 100 - 40 = 60.
			canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
		}
	}

	public void setTextGradientColor(int startColor, int endColor) {
		mStartColor = startColor;
		mEndColor = endColor;
		invalidate();
	}

	public void setTextTypeFace(String font) {

		if (!TextUtils.isEmpty(font)) {
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), font);

			setTypeface(typeface);
		}
	}
}

/*
 * ImageView whose height is set from its width in a 304:159 ratio.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageAdView extends ImageView{

	public ImageAdView(Context context) {
		this(context, null);
	}
	
	public ImageAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		

		// The height is rounded to the nearest pixel: a width of 304 gives 159, and a width of 608
		// gives 318.
		int height=(int) (159f*MeasureSpec.getSize(widthMeasureSpec)/304+0.5f);
		
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}

/*
 * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation; for example,
 * 48 dp at density 2.75 gives 132.
 */
package com.syrania.battery.util;

import android.content.Context;

public final class DensityUtils
{
	public static int dpToPx(Context context, float dp)
	{
		int px = 1;
		try {
			px = (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
		} catch ( Exception e) {
			// falls back to 1
		}
		return px;
	}
}

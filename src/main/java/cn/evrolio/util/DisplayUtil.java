/*
 * Converts dp lengths to pixels using a context's display density.
 */
package cn.evrolio.util;

import android.content.Context;

public class DisplayUtil {

	/**
	 * Converts a length in dp to whole pixels with the context's display density, rounded.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

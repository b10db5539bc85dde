/*
 * Sets a paint's typeface to the platform's default sans-serif family.
 */
package com.IxraRex.game.FingerCutter;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontUtil {
	public static void applyTypeface(final Paint paint) {
		paint.setTypeface(Typeface.SANS_SERIF);
	}
}

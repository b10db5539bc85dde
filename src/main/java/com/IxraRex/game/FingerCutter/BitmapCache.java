/*
 * Decodes drawable resources once and then reuses them. loadBitmap keeps a process-wide map keyed
 * by resource id, and loadBitmapFrame puts a per-animation array in front of that map, so repeated
 * frames skip the lock.
 */
package com.IxraRex.game.FingerCutter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
	private static final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/**
	 * Synchronized, so two callers cannot decode the same id at once; a failed decode stores null
	 * and is retried on the next call.
	 */
	public static synchronized Bitmap loadBitmap(final Resources resources,
			final int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resources, resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}

	public static Bitmap loadBitmapFrame(final Resources resources,
			final Bitmap[] cache, final int[] frames, final int frame) {
		// Wraps the frame count, so with 18 frames, frame 20 gives index 2; frames must be
		// non-empty and frame non-negative.
		final int index = frame % frames.length;
		if (cache[index] == null) {
			cache[index] = loadBitmap(resources, frames[index]);
		}
		return cache[index];
	}
}

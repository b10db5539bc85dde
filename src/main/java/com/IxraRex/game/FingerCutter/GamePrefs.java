/*
 * Keeps the best score as one integer in the app-private preference file, and reads 0 when none is
 * saved.
 */
package com.IxraRex.game.FingerCutter;

import android.content.Context;
import android.content.SharedPreferences;

public final class GamePrefs {
	private static final String PREFS_NAME = "FingerCutter";
	private static final String BEST_SCORE = "bestScore";

	private static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getScore(final Context context) {
		return prefs(context).getInt(BEST_SCORE, 0);
	}

	public static void setScore(final Context context, final int score) {
		// Overwrites unconditionally, so any comparison with the old best is up to the caller;
		// apply writes to disk in the background.
		prefs(context).edit().putInt(BEST_SCORE, score).apply();
	}
}

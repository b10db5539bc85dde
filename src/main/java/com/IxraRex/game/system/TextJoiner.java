package com.IxraRex.game.system;

import android.text.TextUtils;

import java.util.List;

public final class TextJoiner {
	public static String join(final String separator, final List<String> items) {
		return TextUtils.join(separator, items);
	}
}

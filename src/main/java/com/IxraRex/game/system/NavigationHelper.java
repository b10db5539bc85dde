/*
 * Wires the button with the given id in an activity so that clicking it opens the given activity
 * class through NavigateOnClick.
 */
package com.IxraRex.game.system;

import android.app.Activity;

public final class NavigationHelper {

	public static void bindNavigation(final Activity from, final int buttonId,
			final Class to) {
		from.findViewById(buttonId).setOnClickListener(
				new NavigateOnClick(from, to));
	}
}

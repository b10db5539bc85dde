/*
 * A click listener that starts the stored target activity class from the stored activity with an
 * explicit Intent. Every click starts a fresh launch.
 */
package com.IxraRex.game.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class NavigateOnClick implements View.OnClickListener {
	private final Activity activity;
	private final Class targetClass;

	NavigateOnClick(final Activity activity, final Class targetClass) {
		this.activity = activity;
		this.targetClass = targetClass;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.startActivity(new Intent(this.activity, this.targetClass));
	}
}

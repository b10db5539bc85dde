/*
 * Checks two system helpers. The crash reporter installed by GameActivity must turn an uncaught
 * exception into a bug-report mail intent, or into a toast when no mail app takes that intent.
 * NavigationHelper must make a bound view open its target activity when clicked.
 */
package com.IxraRex.game.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.IxraRex.game.FingerCutter.GameActivity;
import com.IxraRex.game.FingerCutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

	@Test
	public void uncaughtExceptionMailsABugReport() throws Exception {
		// Creating the activity installs the crash reporter as the default uncaught-exception
		// handler.
		Robolectric.buildActivity(GameActivity.class).setup();
		final Application app = RuntimeEnvironment.getApplication();
		final Thread worker = new Thread(() -> {
			throw new IllegalStateException("blade stuck");
		});
		// join ensures the handler has run before the intent is read.
		worker.start();
		worker.join();

		final Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:bug-report@studio.example", mail.getDataString());
		assertEquals(app.getString(R.string.title_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		final String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Device model: "));
		assertTrue(text.contains("App version:1.0\njava.lang.IllegalStateException: blade stuck"));

		// From here on, an intent with no matching activity fails to start, so the report cannot
		// be sent and the failure toast must appear.
		shadowOf(app).checkActivities(true);
		// Called directly, so the failure path runs on the test thread and the toast can be read
		// at once.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("no mail app"));
		assertEquals(app.getString(R.string.send_email_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boundButtonOpensItsScreen() {
		final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		final Button button = new Button(from);
		// The button borrows the game view's id only as the id to bind.
		button.setId(R.id.game_view);
		from.setContentView(button);
		NavigationHelper.bindNavigation(from, R.id.game_view, GameActivity.class);
		button.performClick();
		assertEquals(GameActivity.class.getName(),
				shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}

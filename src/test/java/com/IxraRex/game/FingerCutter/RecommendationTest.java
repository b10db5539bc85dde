/*
 * Checks the recommendation path against a local HTTP server run as a child process. The proxy
 * properties route the game's requests to that server, and the activity's loader fills the static
 * AppConfig fields. A game over must then raise the dialog, whose button opens the recommended
 * page. load runs the loader synchronously to check when it turns recommendations off.
 */
package com.IxraRex.game.FingerCutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {
	private Process server;

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a port; the socket is closed so the server can bind that
		// number.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts the stand-in server and points the game's URLs at it. */
	@Before
	public void startServer() throws Exception {
		final int port = freePort();
		// Runs the server source file with this JVM's java launcher; inheritIO sends the server's
		// output to the test log.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/StudioServer.java", String.valueOf(port)).inheritIO().start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Polls by connecting, up to 300 tries 100 ms apart, which is about 30 seconds.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				assertTrue("stand-in did not start", tries < 300);
				Thread.sleep(100);
			}
		}
		// The AppConfig fields are static, so each test starts enabled with no icon, whatever an
		// earlier test left behind.
		AppConfig.recommendEnabled = true;
		AppConfig.icon = null;
	}

	@After
	public void stopServer() {
		server.destroy();
		// Cleared so that later tests are not routed through the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void cutShowsTheServersRecommendation() throws Exception {
		final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Waits up to about 10 seconds until the loader has either loaded an icon or turned
		// recommendations off.
		for (int tries = 0; AppConfig.icon == null && AppConfig.recommendEnabled; tries++) {
			assertTrue("loader timed out", tries < 1000);
			Thread.sleep(10);
		}
		final GameScene game = activity.game;
		activity.findViewById(R.id.game_view).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 160, 300, 0));
		// There is no surface here, so the test drives frames until the blade cuts.
		while (!game.isGameOver()) {
			game.update();
		}
		// Delivers the recommend message, so the dialog is shown.
		shadowOf(Looper.getMainLooper()).idle();

		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Paper Plane", shadowOf(dialog).getTitle());
		assertEquals("Fold a paper plane and fly it as far as it goes.", shadowOf(dialog).getMessage());
		assertNotNull(AppConfig.icon);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.studio.example.paperplane", open.getDataString());
	}

	private static boolean load(int versionCode) {
		AppConfig.recommendEnabled = true;
		final AppConfig config = new AppConfig();
		config.versionCode = versionCode;
		config.packageName = "com.IxraRex.game.FingerCutter";
		// Calling run instead of start keeps the loader on this thread, so the flag is settled
		// when it is read.
		new RecommendationLoader(config).run();
		return AppConfig.recommendEnabled;
	}

	@Test
	public void loaderTurnsRecommendationsOff() throws Exception {
		assertTrue(load(1));
		// The assertion messages give the reason version codes 2 and 3 must turn recommendations
		// off.
		assertFalse("names this app", load(2));
		assertFalse("too few fields", load(3));
		// A fresh free port has no listener, so the connection fails, and that must also turn
		// recommendations off.
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
		assertFalse("no server", load(1));
	}
}

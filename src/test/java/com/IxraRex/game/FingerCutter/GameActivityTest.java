/*
 * Drives GameActivity under Robolectric in two ways. With a surface, the real game thread plays
 * while waitFor polls and pumps the main looper. Without one, the test calls update itself frame
 * by frame. Touches are given in the 320x480 game space and converted to view pixels, and drawn
 * renders a frame so its bitmaps and texts can be read.
 */
package com.IxraRex.game.FingerCutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.IxraRex.game.system.BGV;
import com.IxraRex.game.system.SoundManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * A point under the blade, used for every round.
	 */
	private static final int FINGER_X = 160;
	private static final int FINGER_Y = 300;

	private GameActivity activity;
	private BGV view;

	private GameScene start() {
		// setup runs the activity through create, start and resume.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = activity.findViewById(R.id.game_view);
		return activity.game;
	}

	/** Creates the surface as Android does: the game thread starts. */
	private void createSurface() {
		final FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			// surfaceChanged follows, so the thread gets the view's size for its scale.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
	}

	/**
	 * Runs after each test to stop the game thread; the first test also calls it before
	 * restarting, and this later call then reaches the new view.
	 */
	@After
	public void destroySurface() {
		final FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	/** A touch at a point of the 320x480 game. */
	private void touch(int action, float x, float y) {
		// The inverse of onTouch's scaling, so the scene sees exactly x and y.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * view.getWidth() / GameScene.WIDTH, y * view.getHeight() / GameScene.HEIGHT, 0));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 20 seconds; idling the main looper delivers handler messages such as the
		// toast or finish.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ShadowSoundPool sounds() {
		// Reads SoundManager's private pool field by reflection and clears its history, so only
		// sounds played after this call count.
		final ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers
				.getField(SoundManager.getInstance(activity), "soundPool"));
		sounds.clearPlayed();
		return sounds;
	}

	private String drawn(GameScene game) {
		// Drawn at 320x480 with no scale, so positions match the game space.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		game.draw(canvas);
		final ShadowCanvas shadow = shadowOf(canvas);
		// Joins the canvas description with each drawn text on its own line, so a test can check a
		// bitmap name or which text was drawn last.
		final StringBuilder drawn = new StringBuilder(shadow.getDescription());
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			drawn.append('\n').append(shadow.getDrawnTextEvent(i).text);
		}
		return drawn.toString();
	}

	@Test
	public void roundSurvivedRaisesLevelAndSavesBestScore() throws Exception {
		final GameScene game = start();
		final ShadowSoundPool sounds = sounds();
		createSurface();
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		// Lifting the finger once the blade has started falling makes the round survived.
		waitFor(game::isCutInProgress);
		touch(MotionEvent.ACTION_UP, FINGER_X, FINGER_Y);
		// Waiting for the cut to end as well keeps the next press from landing mid-cut.
		waitFor(() -> game.getLevel() == 2 && !game.isCutInProgress());

		assertTrue(sounds.wasResourcePlayed(R.raw.cut_down));
		assertTrue(sounds.wasResourcePlayed(R.raw.cut_up));
		assertFalse(sounds.wasResourcePlayed(R.raw.cut_aaaa));
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		// Pressing again starts the next attempt; the HUD then shows score 100, with level 2 as
		// the last text drawn.
		waitFor(() -> drawn(game).contains("Attempt n 2"));
		final String hud = drawn(game);
		assertTrue(hud.contains("Score: 100"));
		assertTrue(hud.endsWith("\n2"));

		destroySurface();
		// A new activity reads the saved best score, and the press at (55, 90) asks for the record
		// toast.
		start();
		createSurface();
		touch(MotionEvent.ACTION_DOWN, 55, 90);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Best score: 100", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fingerUnderTheBladeIsCut() throws Exception {
		final GameScene game = start();
		final ShadowSoundPool sounds = sounds();
		createSurface();
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		// Holding the finger down through the cut costs 10 points and leaves the level at 1.
		waitFor(() -> drawn(game).contains("Score: -10"));

		assertTrue(drawn(game).contains("Cut ! ! !"));
		assertTrue(sounds.wasResourcePlayed(R.raw.cut_aaaa));
		assertEquals(1, game.getLevel());
	}

	@Test
	public void backButtonLeavesTheGame() throws Exception {
		start();
		createSurface();
		// A press at (55, 30) raises the back request, which finishes the activity.
		touch(MotionEvent.ACTION_DOWN, 55, 30);
		waitFor(activity::isFinishing);
	}

	@Test
	public void bladeFallsOnlyAfterTheFingerIsHeldForTheDelay() {
		final GameScene game = start();
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		// Holds for one frame less than the delay and then lifts; the blade must not fall
		// afterwards.
		for (int frame = 1; frame < game.getDelay(); frame++) {
			game.update();
		}
		touch(MotionEvent.ACTION_UP, FINGER_X, FINGER_Y);
		for (int frame = 0; frame < 200; frame++) {
			game.update();
			assertFalse(game.isCutInProgress());
		}

		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		// Read after the press; the cut must start on the update that follows delay frames of
		// holding.
		final int delay = game.getDelay();
		for (int frame = 0; frame < delay; frame++) {
			game.update();
			assertFalse(game.isCutInProgress());
		}
		game.update();
		assertTrue(game.isCutInProgress());
	}

	@Test
	public void bestScoreIsKeptOnlyWhenBeaten() {
		final GameScene game = start();
		// A saved best higher than this round's score must not be overwritten.
		GamePrefs.setScore(activity, 1000);
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		while (!game.isCutInProgress()) {
			game.update();
		}
		touch(MotionEvent.ACTION_UP, FINGER_X, FINGER_Y);
		// Bounded at 1000 frames, so a stuck round fails the assertion instead of hanging.
		for (int frame = 0; frame < 1000 && game.getLevel() == 1; frame++) {
			game.update();
		}
		assertEquals(2, game.getLevel());
		assertEquals(1000, GamePrefs.getScore(activity));
	}

	@Test
	public void bloodAnimationStopsAtItsLastFrame() {
		final GameScene game = start();
		touch(MotionEvent.ACTION_DOWN, FINGER_X, FINGER_Y);
		while (!game.isGameOver()) {
			game.update();
		}
		boolean lastFrameShown = false;
		while (game.isTouching()) {
			final boolean lastFrame = drawn(game).contains("blood_17");
			// Once blood_17 has been drawn, every later frame while the finger stays down must
			// still show it.
			assertTrue(lastFrame || !lastFrameShown);
			lastFrameShown |= lastFrame;
			game.update();
		}
		assertTrue(lastFrameShown);
	}
}

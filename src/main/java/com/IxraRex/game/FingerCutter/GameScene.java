/*
 * Holds the game state shared by the UI thread and the game thread, and passes each frame's update
 * and draw to its layers in the order they were set. onTouch writes the touch fields, layers read
 * and change the rest, and back and record requests travel through the main-thread handler to
 * GameActivity. All coordinates are in a fixed 320x480 space.
 */
package com.IxraRex.game.FingerCutter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.IxraRex.game.system.Layer;

import java.util.Random;

public final class GameScene implements GameLoop {
	static final float WIDTH = 320f;
	static final float HEIGHT = 480f;
	/**
	 * Lies outside both the 320 width and the 480 height, so a lifted finger hits nothing.
	 */
	public static final float NO_TOUCH = 750f;
	static final int MSG_BACK = 1;
	static final int MSG_RECORD = 2;
	private static final int MIN_DELAY = 20;
	private static final int DELAY_RANGE = 80;

	private final Handler handler;
	private final Random random = new Random();
	/**
	 * Empty until setLayers is called, so a frame before that does nothing.
	 */
	private Layer[] layers = {};

	/**
	 * Volatile because touch events are written on the UI thread while the game thread reads them
	 * every frame.
	 */
	private volatile boolean touchDown;
	private volatile float touchX = NO_TOUCH;
	private volatile float touchY = NO_TOUCH;
	private volatile boolean cutInProgress;
	private volatile boolean touching;
	private volatile boolean gameOver;
	private volatile int delay;
	private volatile int level = 1;
	private volatile int ticks;

	GameScene(final Handler handler) {
		this.handler = handler;
		randomizeDelay();
	}

	final void setLayers(final Layer... layers) {
		this.layers = layers;
	}

	@Override
	public final void update() {
		// Counted before the layers run, so they all see this frame's number.
		ticks++;
		for (final Layer layer : layers) {
			layer.update();
		}
	}

	@Override
	public final void draw(final Canvas canvas) {
		for (final Layer layer : layers) {
			layer.draw(canvas);
		}
	}

	public final boolean isTouchDown() {
		return touchDown;
	}

	public final void setTouchDown(final boolean touchDown) {
		this.touchDown = touchDown;
	}

	public final int getTouchX() {
		return (int) touchX;
	}

	public final void setTouchX(final float touchX) {
		this.touchX = touchX;
	}

	public final int getTouchY() {
		return (int) touchY;
	}

	public final void setTouchY(final float touchY) {
		this.touchY = touchY;
	}

	public final boolean isCutInProgress() {
		return cutInProgress;
	}

	public final void setCutInProgress(final boolean cutInProgress) {
		this.cutInProgress = cutInProgress;
	}

	public final boolean isTouching() {
		return touching;
	}

	public final void setTouching(final boolean touching) {
		this.touching = touching;
	}

	public final boolean isGameOver() {
		return gameOver;
	}

	public final void setGameOver(final boolean gameOver) {
		this.gameOver = gameOver;
	}

	public final int getDelay() {
		return delay;
	}

	public final void randomizeDelay() {
		// nextInt(80) yields 0 to 79, so the delay lies between 20 and 99 frames.
		delay = MIN_DELAY + random.nextInt(DELAY_RANGE);
	}

	public final int getLevel() {
		return level;
	}

	public final void sendNextLevel() {
		level++;
	}

	public final int getTicks() {
		return ticks;
	}

	public final Paint getPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * The handler runs on the main looper, so the activity handles these requests on the UI
	 * thread.
	 */
	public final void sendBack() {
		handler.sendEmptyMessage(MSG_BACK);
	}

	public final void sendRecord() {
		handler.sendEmptyMessage(MSG_RECORD);
	}
}

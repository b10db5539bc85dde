/*
 * Runs the frame loop on its own thread. Each pass updates the game, draws it onto the surface
 * scaled from the 320x480 space to the surface's pixels, and then sleeps 20 ms.
 */
package com.IxraRex.game.FingerCutter;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class GameThread extends Thread {
	private static final long FRAME_MILLIS = 20;

	private final SurfaceHolder holder;
	private final GameLoop gameLoop;
	private volatile float scaleX = 1;
	private volatile float scaleY = 1;
	private volatile boolean running = true;

	public GameThread(final SurfaceHolder holder, final GameLoop gameLoop) {
		this.holder = holder;
		this.gameLoop = gameLoop;
	}

	public final void setSurfaceSize(final int width, final int height) {
		// A 640x960 surface, for example, gives a scale of 2 on both axes.
		scaleX = width / GameScene.WIDTH;
		scaleY = height / GameScene.HEIGHT;
	}

	/** Stops the loop even where a call of the frame swallows the interrupt. */
	@Override
	public final void interrupt() {
		running = false;
		super.interrupt();
	}

	@Override
	public final void run() {
		while (running) {
			gameLoop.update();
			// Null when the surface is not available; the update has already run and only drawing
			// is skipped.
			final Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					// Applied to each freshly locked canvas, so the scale does not accumulate
					// across frames.
					canvas.scale(scaleX, scaleY);
					gameLoop.draw(canvas);
				} finally {
					// In finally, so the canvas is posted and released even if a layer throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
			}
		}
	}
}

/*
 * Ties a GameThread's lifetime to this view's surface. Creation starts a new thread with the loop
 * given to setGameLogic, size changes are passed on, and destruction interrupts and joins the
 * thread before dropping it. setGameLogic must be called before the surface is created, because
 * the loop is handed over when the thread is built.
 */
package com.IxraRex.game.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.IxraRex.game.FingerCutter.GameLoop;
import com.IxraRex.game.FingerCutter.GameThread;

public class BGV extends SurfaceView implements SurfaceHolder.Callback {

	private GameThread gameThread;
	private GameLoop gameLoop;

	public BGV(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Registering itself as the callback is what makes the holder call the three lifecycle
		// methods below.
		getHolder().addCallback(this);
	}

	public final void setGameLogic(final GameLoop gameLogic) {
		this.gameLoop = gameLogic;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		if (gameThread != null) {
			gameThread.setSurfaceSize(width, height);
		}
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		gameThread = new GameThread(getHolder(), gameLoop);
		gameThread.start();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		if (gameThread != null) {
			gameThread.interrupt();
			try {
				// join waits for the thread to end unless this thread is itself interrupted, which
				// is ignored; the reference is cleared either way.
				gameThread.join();
			} catch (InterruptedException e) {
			}
			gameThread = null;
		}
	}
}

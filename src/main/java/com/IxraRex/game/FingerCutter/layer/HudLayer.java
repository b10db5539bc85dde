/*
 * Draws the side bars, the level number and two buttons. update hit-tests the scene's last touch
 * against button rectangles whose edges come from the bitmap sizes measured in the constructor. A
 * hit swaps in the pressed image and plays the Empty sound. It then clears the scene's touch to
 * NO_TOUCH so later frames do not handle the same touch again. Finally it asks the scene to go
 * back or to show the record.
 */
package com.IxraRex.game.FingerCutter.layer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.IxraRex.game.FingerCutter.GameScene;
import com.IxraRex.game.FingerCutter.R;
import com.IxraRex.game.system.Layer;
import com.IxraRex.game.system.SoundEffect;
import com.IxraRex.game.system.SoundManager;

public final class HudLayer implements Layer {

	private Bitmap leftBar;
	private Bitmap rightBar;
	private Bitmap levelIcon;
	private Bitmap coppaButton;
	private Bitmap undoButton;
	private GameScene game;
	private Resources resources;
	private Activity activity;
	private Paint paint;
	private Paint textPaint = new Paint();

	private int undoRight = 0;
	private int undoBottom = 0;
	private int coppaRight = 0;
	private int coppaBottom = 0;

	public HudLayer(final Resources resources, final GameScene game,
			final Activity activity) {

		this.game = game;
		this.resources = resources;
		this.activity = activity;
		leftBar = BitmapFactory.decodeResource(resources, R.drawable.barra_sinistra);
		rightBar = BitmapFactory.decodeResource(resources, R.drawable.barra_destra);
		levelIcon = BitmapFactory.decodeResource(resources, R.drawable.small_gamelevel);
		coppaButton = BitmapFactory.decodeResource(resources, R.drawable.small_coppa);
		undoButton = BitmapFactory.decodeResource(resources, R.drawable.small_undo);
		paint = game.getPaint();
		textPaint.setTextSize(22);
		textPaint.setColor(resources.getColor(R.color.level_color));
		textPaint.setFakeBoldText(true);

		// Each button is drawn at its left/top offset, so its right edge is 30 plus its width: a
		// 40-pixel-wide button accepts x from 31 to 69, because both bounds are strict.
		undoRight = 30 + undoButton.getWidth();
		undoBottom = 10 + undoButton.getHeight();
		coppaRight = 30 + coppaButton.getWidth();
		coppaBottom = 70 + coppaButton.getHeight();
	}

	@Override
	public final void update() {

		// Both tests use this copied point, even after the first hit resets the scene's touch.
		final int localTouchX = game.getTouchX();
		final int localTouchY = game.getTouchY();
		if (localTouchX > 30 && localTouchX < undoRight && localTouchY > 10
				&& localTouchY < undoBottom) {
			undoButton = BitmapFactory.decodeResource(resources, R.drawable.small_undo_1);
			SoundManager.getInstance(activity.getBaseContext())
					.play(SoundEffect.Empty);
			game.setTouchX(GameScene.NO_TOUCH);
			game.setTouchY(GameScene.NO_TOUCH);
			game.sendBack();
		}
		if (localTouchX > 30 && localTouchX < coppaRight
				&& localTouchY > 70 && localTouchY < coppaBottom) {
			coppaButton = BitmapFactory.decodeResource(resources, R.drawable.small_coppa_1);
			SoundManager.getInstance(activity.getBaseContext())
					.play(SoundEffect.Empty);
			game.setTouchX(GameScene.NO_TOUCH);
			game.setTouchY(GameScene.NO_TOUCH);
			game.sendRecord();
		}
	}

	@Override
	public final void draw(final Canvas canvas) {
		// Bars are drawn first, so the icon, level text and buttons appear on top of them.
		canvas.drawBitmap(rightBar, 297, 0, paint);
		canvas.drawBitmap(leftBar, 0, 0, paint);
		canvas.drawBitmap(levelIcon, 260, 10, paint);
		// Two-digit levels start 6 pixels further left so the number stays over the icon at x 260.
		if (game.getLevel() >= 10) {
			canvas.drawText("" + game.getLevel(), 266, 35, textPaint);
		} else {
			canvas.drawText("" + game.getLevel(), 272, 35, textPaint);
		}
		canvas.drawBitmap(undoButton, 30, 10, paint);
		canvas.drawBitmap(coppaButton, 30, 70, paint);
	}

}

package com.IxraRex.game.FingerCutter.layer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.IxraRex.game.FingerCutter.BitmapCache;
import com.IxraRex.game.FingerCutter.FontUtil;
import com.IxraRex.game.FingerCutter.GamePrefs;
import com.IxraRex.game.FingerCutter.GameScene;
import com.IxraRex.game.FingerCutter.R;
import com.IxraRex.game.system.Layer;
import com.IxraRex.game.system.SoundEffect;
import com.IxraRex.game.system.SoundManager;

public final class BladeLayer implements Layer {
	/**
	 * Blood animation frames, indexed by half the scene tick count; repeated early entries keep
	 * the first images on screen for more ticks.
	 */
	private static final int[] bloodFrames = { R.drawable.blood_0, R.drawable.blood_0,
			R.drawable.blood_0, R.drawable.blood_0, R.drawable.blood_0,
			R.drawable.blood_1, R.drawable.blood_1, R.drawable.blood_1,
			R.drawable.blood_2, R.drawable.blood_2, R.drawable.blood_3,
			R.drawable.blood_4, R.drawable.blood_5, R.drawable.blood_6,
			R.drawable.blood_7, R.drawable.blood_8, R.drawable.blood_9,
			R.drawable.blood_10, R.drawable.blood_11, R.drawable.blood_12,
			R.drawable.blood_13, R.drawable.blood_14, R.drawable.blood_15,
			R.drawable.blood_16, R.drawable.blood_17 };

	private Bitmap knifeImage;
	private Bitmap bloodOverlay;
	/**
	 * Slot array parallel to bloodFrames, passed with it to BitmapCache.loadBitmapFrame.
	 */
	private Bitmap[] bloodFrameBitmaps = new Bitmap[bloodFrames.length];
	private Bitmap bloodImage;

	private GameScene game;
	private Paint bitmapPaint;
	private Paint textPaint;
	private Context context;
	private Resources resources;
	private Handler handler;

	/**
	 * -636 is the hidden resting position; draw clamps the value to at most 0.
	 */
	private float bladeY = -636;
	private float slideDistance = 0;

	private int pauseTicks = 0;
	private int slideTicks = 0;
	private int recommendSent = 0;
	private int cutUpSent = 0;
	private int cutDownSent = 0;
	private int score = 0;
	private int cutX = 0;
	private int cutY = 0;
	private int bladeSpeed = 12;
	private int attempt = 1;

	private boolean attemptVisible = true;

	private GamePrefs bestScoreStore = new GamePrefs();

	public BladeLayer(final Resources resources, final GameScene game,
			final Activity activity, final Handler handler) {
		this.game = game;
		this.resources = resources;
		this.handler = handler;
		this.context = activity.getBaseContext();

		knifeImage = BitmapFactory.decodeResource(resources, R.drawable.lama_knife);
		bloodOverlay = BitmapCache.loadBitmap(this.resources, R.drawable.blood_17);

		bitmapPaint = game.getPaint();
		textPaint = game.getPaint();
		textPaint.setTextSize(17);
		textPaint.setFakeBoldText(true);
		FontUtil.applyTypeface(textPaint);
	}

	@Override
	public final void update() {

		// pauseTicks counts frames while the touch is held and starts the cut once it equals the
		// delay; releasing resets the count and draws a new delay.
		if (game.isTouchDown()) {
			if (pauseTicks == game.getDelay()) {
				game.setCutInProgress(true);
			} else {
				pauseTicks++;
			}
		} else {
			pauseTicks = 0;
			game.randomizeDelay();
		}

		if (game.isCutInProgress()) {

			if (!game.isTouching()) {

				// cutDownSent, cutUpSent and recommendSent are one-shot guards, so each sound
				// plays once per round although these branches run every frame.
				if (cutDownSent == 0) {
					cutDownSent++;
					SoundManager.getInstance(context)
							.play(SoundEffect.Cut_down);
				}
				// The step is speed times level over two in integer math: level 3 gives 16*3/2 =
				// 24 pixels per frame, and level 5 gives 14*5/2 = 35.
				if(game.getLevel()<5){
					bladeSpeed = 16;
				} else 
					bladeSpeed = 14;
				bladeY += bladeSpeed
							* game.getLevel() / 2;
				slideDistance += bladeSpeed
							* game.getLevel() / 2;

				slideTicks = 0;
			}

			// A fifth of touchX is added to the blade's travel, so a touch at x 100 is reached
			// when slideDistance is 20 less than touchY. After contact, slideDistance stops
			// changing, so this test stays true on later frames.
			if (game.getTouchX() * 0.2 + slideDistance >= game.getTouchY()) {
				game.setTouching(true);

				if (game.getTouchX() * 0.2 + slideDistance < 750) {
					game.setGameOver(true);

					// Scream, recommendation message and the level*10 penalty fire only on the
					// first contact frame.
					if (recommendSent == 0) {
						SoundManager.getInstance(context)
								.play(SoundEffect.Cut_aaaa);
						handler.sendMessage(handler
								.obtainMessage(R.id.msg_recommend));
						score -= game.getLevel() * 10;
						recommendSent++;
					}
					cutX = game.getTouchX();
					cutY = game.getTouchY();
				} else {
					game.setGameOver(false);
				}
			}
		}

		if (game.isTouching()) {

			// slideTicks holds the blade for 100 frames after contact; then it stays at 100 and
			// the blade rises 10 per frame, about 64 frames from 0.
			if (slideTicks == 100) {
				bladeY -= 10;
				attemptVisible = true;

				if (cutUpSent == 0) {
					cutUpSent++;
					SoundManager.getInstance(context).play(SoundEffect.Cut_up);
				}

				// Passing -636 ends the round: without a cut it adds level*100, requests the next
				// level and stores a new best score, then all per-round state is cleared and the
				// attempt count grows.
				if (bladeY < -636) {
					if (!game.isGameOver()) {

						score += game.getLevel() * 100;
						game.sendNextLevel();

						if (score > GamePrefs.getScore(context)) {
							GamePrefs.setScore(context, score);
						}
					}
					slideTicks = 0;
					game.setTouching(false);
					game.setTouchDown(false);
					game.setCutInProgress(false);
					game.setTouchX(GameScene.NO_TOUCH);
					game.setTouchY(GameScene.NO_TOUCH);

					slideDistance = 0;
					recommendSent = 0;
					bloodImage = null;
					cutUpSent = 0;
					cutDownSent = 0;
					attempt++;
				}
			} else {
				attemptVisible = false;
				slideTicks++;
			}
		}
	}

	@Override
	public final void draw(final Canvas canvas) {
		// Clamping also writes the stored position, so the rise always starts from 0.
		if (bladeY > 0) {
			bladeY = 0;
		}

		canvas.drawBitmap(knifeImage, 0, bladeY, bitmapPaint);

		if (game.isTouchDown()) {

			if (game.isTouching() && game.isGameOver()) {
				textPaint.setColor(resources.getColor(R.color.blood_red));
				textPaint.setTextSize(22);
				canvas.drawText("Cut ! ! !", 110, 65, textPaint);
				textPaint.setColor(resources.getColor(R.color.black));
				textPaint.setTextSize(17);
			} else if (attemptVisible) {
				canvas.drawText("Attempt n " + attempt, 100, 65, textPaint);
			} else {
				canvas.drawText("Next Level", 110, 65, textPaint);
			}
		} else {
			canvas.drawText("Press And Hold", 85, 50, textPaint);
			canvas.drawText("until the blade", 85, 65, textPaint);
			canvas.drawText("slides down.", 95, 80, textPaint);
		}

		if (game.isTouching() && game.isGameOver()) {

			// Until bloodImage is the very object bloodOverlay, a frame is picked from ticks/2 on
			// each draw; once they match it stays.
			if (bloodImage != bloodOverlay) {
				bloodImage = BitmapCache.loadBitmapFrame(resources,
						bloodFrameBitmaps, bloodFrames, game.getTicks() / 2);
			} else {
				bloodImage = bloodOverlay;
			}

			canvas.drawBitmap(bloodImage, cutX - 100, cutY - 100, bitmapPaint);
		}

		canvas.drawText("Score: " + score, 115, 20, textPaint);
	}

}

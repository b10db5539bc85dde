/*
 * Draws one background bitmap every frame at x 23, y 0 with no paint. The bitmap is decoded once
 * in the constructor, and update does nothing because the image never changes.
 */
package com.IxraRex.game.FingerCutter.layer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.IxraRex.game.FingerCutter.R;
import com.IxraRex.game.system.Layer;

public final class BackgroundLayer implements Layer {

	private Bitmap background;

	public BackgroundLayer(final Resources r) {
		background = BitmapFactory.decodeResource(r, R.drawable.sfondo_speed);
	}

	@Override
	public final void update() {
	}

	@Override
	public final void draw(final Canvas canvas) {
		canvas.drawBitmap(background, 23, 0, null);
	}
}

/*
 * Contract for anything drawn each frame: update advances its state and draw paints it onto the
 * given Canvas.
 */
package com.IxraRex.game.system;

import android.graphics.Canvas;

public interface Layer {
	void update();
	void draw(Canvas canvas);
}

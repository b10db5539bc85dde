package com.IxraRex.game.FingerCutter;

import com.IxraRex.game.system.Layer;

/** What the game thread updates, then draws, once a frame. */
public interface GameLoop extends Layer {
}

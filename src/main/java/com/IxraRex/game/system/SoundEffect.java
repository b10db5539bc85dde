/*
 * Lists the game's sounds, each with a raw resource id fixed when it is declared. Each also has a
 * pool sound id that SoundManager fills in, reading getResId to load the sound and getSoundId to
 * play it. The pool id stays 0 until it is loaded.
 */
package com.IxraRex.game.system;

import com.IxraRex.game.FingerCutter.R;

public enum SoundEffect {

	Cut_aaaa(R.raw.cut_aaaa), Cut_ene(R.raw.cut_ene), Cut_down(R.raw.cut_down), Cut_up(
			R.raw.cut_up), Empty(R.raw.empty);

	private final int resId;
	private int soundId;

	SoundEffect(final int resId) {
		this.resId = resId;
	}

	public final int getSoundId() {
		return soundId;
	}

	public final void setSoundId(final int effectId) {
		soundId = effectId;
	}

	public final int getResId() {
		return resId;
	}
}

/*
 * A process-wide holder for a SoundPool. The first getInstance call builds the pool, loads every
 * SoundEffect and stores each returned id back into the enum. play then looks that id up. The pool
 * allows one stream, so a new sound may stop one that is already playing.
 */
package com.IxraRex.game.system;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private static SoundManager instance;

	private SoundPool soundPool;
	private Context context;

	private SoundManager(final Context ctx) {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The application context is kept so the singleton does not hold on to an Activity.
		context = ctx.getApplicationContext();
		SoundEffect[] effects = SoundEffect.values();
		for (int index = 0; index < effects.length; ++index) {
			SoundEffect se = effects[index];
			// The enum index is passed as the priority argument to load.
			se.setSoundId(soundPool.load(context, se.getResId(), index));
		}
	}

	public static SoundManager getInstance(final Context ctx) {
		if (instance == null) {
			// Only the first caller's context is used; later contexts are ignored.
			synchronized (SoundManager.class) {
				if (instance == null) {
					instance = new SoundManager(ctx);
				}
			}
		}
		return instance;
	}

	public final void play(final SoundEffect effect) {
		// Plays at full volume on both channels, priority 1, no loop, normal rate.
		soundPool.play(effect.getSoundId(), 1, 1, 1, 0, 1);
	}
}

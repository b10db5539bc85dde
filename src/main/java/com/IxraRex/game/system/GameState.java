/*
 * Three game phases, each paired with an integer code from 1 to 3 that is held in a private field.
 */
package com.IxraRex.game.system;

public enum GameState {
	GameStart(1), GameOngoing(2), GameEnd(3);

	private int value;

	GameState(final int codeValue) {
		value = codeValue;
	}
}

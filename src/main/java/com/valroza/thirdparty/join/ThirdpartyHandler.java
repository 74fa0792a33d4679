/*
 * One-method callback; the game maps the code it gets to a request number and sends it again.
 */
package com.valroza.thirdparty.join;

/**
 * Implemented by the game and handed in to create: a supporter posts a message here when the
 * game is to repeat a pending request on its own thread (0: login, 5: init).
 */
public interface ThirdpartyHandler {

	void sendMessage(int what);
}

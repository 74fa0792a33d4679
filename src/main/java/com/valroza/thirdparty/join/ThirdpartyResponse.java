/*
 * One-method sink to which a supporter forwards each response code, message and extra.
 */
package com.valroza.thirdparty.join;

/**
 * Takes the responses that a supporter sends back to the game.
 */
public interface ThirdpartyResponse {

	void handlePlatformResponse(int code, String message, int extras);
}

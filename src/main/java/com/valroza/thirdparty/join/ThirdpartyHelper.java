/*
 * Game-supplied callback: responses come in as code, message and int extra, and three getters
 * report device identity, versions and screen size.
 */
package com.valroza.thirdparty.join;

/**
 * Implemented by the game and handed in to create: it takes the responses meant for the game and
 * tells about the device.
 */
public interface ThirdpartyHelper {

	void thirdpartyPlatformResponse(int code, String message, int extras);

	String getIMEI();

	String[] getVersion();

	String getDisplayMetrics();
}

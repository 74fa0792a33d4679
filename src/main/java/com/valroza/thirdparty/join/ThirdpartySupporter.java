/*
 * Base platform adapter holding one process-wide registration. create stores the game's handler
 * and helper statically and marks this instance as current, so the static getters always hand out
 * the supporter created last. The game's requests land in handlePlatformRequest, answers leave
 * through handlePlatformResponse to this instance's own sink, and destroy and resume are lifecycle
 * hooks that the game calls.
 */
package com.valroza.thirdparty.join;

import android.content.Context;
import android.util.Log;

/**
 * The base class of a platform adapter. The game reaches the supporter that was created last
 * through getThirdpartySupporter, and sends its requests to it.
 */
public class ThirdpartySupporter {

	private static final String TAG = "ThirdpartySupporter";

	/**
	 * Static, so each create replaces these for every caller; all three stay null until the first
	 * create.
	 */
	private static ThirdpartySupporter sThirdpartySupporter;
	private static ThirdpartyHandler sThirdpartyHandler;
	private static ThirdpartyHelper sThirdpartyHelper;

	/**
	 * Per instance: an older supporter keeps its own context and sink after a newer one registers.
	 */
	private Context mContext;
	private ThirdpartyResponse mThirdpartyResponse;

	public void create(Context context,
			ThirdpartyResponse sThirdpartyResponse,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper, String[] userInfo) {
		mContext = context;
		mThirdpartyResponse = sThirdpartyResponse;
		sThirdpartyHandler = thirdpartyHandler;
		sThirdpartyHelper = thirdpartyHelper;
		sThirdpartySupporter = this;
	}

	public static ThirdpartySupporter getThirdpartySupporter() {
		return sThirdpartySupporter;
	}

	public static ThirdpartyHandler getThirdpartyHandler() {
		return sThirdpartyHandler;
	}

	public static ThirdpartyHelper getThirdpartyHelper() {
		return sThirdpartyHelper;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The default for requests that an adapter leaves to its base class: none is handled.
	 */
	public void handlePlatformRequest(int platform, int request, String data) {
		Log.w(TAG, "request not handled: platform " + platform + ", request " + request);
	}

	/**
	 * With no sink given to create, the response is dropped without a trace.
	 */
	public void handlePlatformResponse(int code, String message, int extras) {
		if (mThirdpartyResponse != null)
			mThirdpartyResponse.handlePlatformResponse(code, message, extras);
	}

	public void destroy() {
	}

	public void resume() {
	}
}

/*
 * Minimal Android host that plays the game's side. It registers the supporter in onCreate, starts
 * init, and forwards resume and destroy. It turns each handler message back into a request posted
 * to the main looper, and answers the helper's device queries from Build and the display metrics.
 */
package com.bradania.example;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bradania.support.ThirdpartyResponseSupporter;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;

/**
 * The game's part, and no more: it creates the start, sends the init request, forwards its
 * lifecycle and repeats pending requests on its main thread.
 */
public class GameActivity extends Activity implements ThirdpartyHandler, ThirdpartyHelper {

	/**
	 * Bound to the main looper, so a request sent again from a timer thread still runs on the UI
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is not kept: constructing it registers the supporter that the next line
		// looks up.
		new ThirdpartyResponseSupporter(this, this, this, null);
		// Request 220 on platform 0 is init; it completes only after message 5 comes back through
		// sendMessage and the request is sent again.
		ThirdpartySupporter.getThirdpartySupporter().handlePlatformRequest(0, 220, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThirdpartySupporter.getThirdpartySupporter().resume();
	}

	@Override
	protected void onDestroy() {
		// The adapter is torn down before the activity's own teardown runs.
		ThirdpartySupporter.getThirdpartySupporter().destroy();
		super.onDestroy();
	}

	@Override
	public void sendMessage(final int what) {
		// 0: a login is pending (request 10); 5: an init is pending (request 220).
		mainHandler.post(() -> ThirdpartySupporter.getThirdpartySupporter()
				.handlePlatformRequest(0, what == 0 ? 10 : 220, null));
	}

	@Override
	public void thirdpartyPlatformResponse(int code, String message, int extras) {
		System.out.println("response " + code + ": " + message + " (extras " + extras + ")");
	}

	@Override
	public String getIMEI() {
		return Build.SERIAL;
	}

	@Override
	public String[] getVersion() {
		return new String[] {"1.0", Build.MODEL, Build.VERSION.RELEASE};
	}

	@Override
	public String getDisplayMetrics() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// A 720 by 1280 screen gives "720*1280".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
}

/*
 * Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. It keeps
 * the state that the calls imply (initialised, signed in, float button), answers with UC's codes
 * (0 ok, -10 not initialised, -11 not signed in), takes no payment and logs what it is handed.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stands in for the UC SDK singleton from defaultSDK: initSDK sets initialised, login fails with
 * -10 before that and otherwise makes a random UUID sid, unlike the real SDK, where the player
 * signs in through its own screens. state() turns those two fields into the code that logout and
 * enterUserCenter hand back. Every listener is called at once on the caller's thread. logout needs
 * setLogoutNotifyListener first, and showFloatButton needs createFloatButton.
 */
public class UCGameSDK {

	private static final String TAG = "UCGameSDK";
	private static final int OK = 0;
	private static final int NOT_INITIALISED = -10;
	private static final int NOT_SIGNED_IN = -11;
	/** The stand-in takes no payment: every order is answered with this code and no order. */
	private static final int NOT_PAID = -500;
	/** What the exit dialog answers: the player leaves the game. */
	private static final int EXIT = -702;

	private static UCGameSDK sdk = new UCGameSDK();

	private boolean initialised;
	private String sid;
	private boolean floatButtonCreated;
	private UCCallbackListener<String> logoutListener;

	protected UCGameSDK() {
	}

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException("listener is null");
	}

	private int state() {
		return !initialised ? NOT_INITIALISED : sid == null ? NOT_SIGNED_IN : OK;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
		Log.i(TAG, "setLoginUISwitch " + faceType);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "setLogoutNotifyListener");
		logoutListener = listener;
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "initSDK " + info + " logLevel=" + logLevel + " debug=" + debug);
		initialised = true;
		listener.callback(OK, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "login");
		if (!initialised) {
			listener.callback(NOT_INITIALISED, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(OK, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		Log.i(TAG, "logout");
		int code = state();
		sid = null;
		logoutListener.callback(code, "logout");
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "enterUserCenter");
		listener.callback(state(), "user centre");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "pay " + info);
		listener.callback(NOT_PAID, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "createFloatButton");
		floatButtonCreated = true;
		listener.callback(OK, "float button created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCFloatButtonCreateException {
		if (!floatButtonCreated)
			throw new UCFloatButtonCreateException("float button not created");
		Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " visible=" + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
		floatButtonCreated = false;
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		listener.callback(EXIT, "exit");
	}
}

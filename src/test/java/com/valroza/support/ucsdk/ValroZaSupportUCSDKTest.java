/*
 * Robolectric tests that drive the UC adapter only through the game's entry points. A
 * ThirdpartyResponseSupporter registers the adapter, requests go in by code, handler messages pile
 * up in a queue and are sent again by hand, and helper responses are recorded as code:message
 * strings. The SDK is swapped for each test through its static field, and its log lines show which
 * calls were made and with what. Most flows take two passes: a request posts a message, and repeat
 * sends the matching request again.
 */
package com.valroza.support.ucsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.bradania.support.ThirdpartyResponseSupporter;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives the adapter as the game does: through its start and the registered supporter. */
@RunWith(RobolectricTestRunner.class)
public class ValroZaSupportUCSDKTest {

	/**
	 * Codes passed to ThirdpartyHandler; the queue blocks, so repeat can wait for codes posted
	 * from timer threads.
	 */
	private final BlockingQueue<Integer> messages = new LinkedBlockingQueue<>();
	/**
	 * Copy-on-write, so the asserts see entries added on another thread.
	 */
	private final List<String> responses = new CopyOnWriteArrayList<>();
	/**
	 * Fixed device answers; the spaces in the IMEI and in one version string let the extras test
	 * check escaping.
	 */
	private final ThirdpartyHelper helper = new ThirdpartyHelper() {
		@Override
		public void thirdpartyPlatformResponse(int code, String message, int extras) {
			responses.add(code + ":" + message);
		}

		@Override
		public String getIMEI() {
			return "IMEI 1";
		}

		@Override
		public String[] getVersion() {
			return new String[] {"v0", "v 1", "v2"};
		}

		@Override
		public String getDisplayMetrics() {
			return "720*1280";
		}
	};
	private Activity activity;
	private ThirdpartyResponseSupporter start;

	@Before
	public void setUp() throws Exception {
		// A fresh SDK for each test, since the initialised, sid and float-button state live in one
		// static instance.
		use(new UCGameSDK() {});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Constructing the start registers a new adapter; null userInfo makes it use its defaults.
		start = new ThirdpartyResponseSupporter(activity, messages::add, helper, null);
	}

	/** The adapter's timers outlive a test: let them end in it. */
	@After
	public void waitForTimers() throws InterruptedException {
		// java.util.Timer threads are named "Timer-" plus a number; each gets up to 3 s, so its
		// tasks don't post into the next test.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Timer-"))
				thread.join(3000);
	}

	private static void use(UCGameSDK sdk) throws Exception {
		Field field = UCGameSDK.class.getDeclaredField("sdk");
		field.setAccessible(true);
		// The field is static, so null stands for the target object; defaultSDK then returns the
		// given instance.
		field.set(null, sdk);
	}

	private static ValroZaSupportUCSDK adapter() {
		return (ValroZaSupportUCSDK) ThirdpartySupporter.getThirdpartySupporter();
	}

	private static void request(int request, String data) {
		adapter().handlePlatformRequest(0, request, data);
	}

	/** The game's handler: repeats the pending request that the message stands for. */
	private void repeat(int expectedMessage) throws InterruptedException {
		// Waits up to 3 s. A timeout gives null, and the assert reports it before the unboxing in
		// the next line would throw.
		Integer message = messages.poll(3, TimeUnit.SECONDS);
		assertEquals(Integer.valueOf(expectedMessage), message);
		request(message == 0 ? 10 : 220, null);
	}

	private void init() throws InterruptedException {
		// The first pass only schedules: the adapter posts message 5 instead of initialising.
		request(220, null);
		repeat(5);
	}

	/** Init, then the login that it schedules. */
	private String signIn() throws InterruptedException {
		init();
		repeat(0);
		// Each login sets a new random sid, so the response can be checked against it.
		String sid = UCGameSDK.defaultSDK().getSid();
		assertEquals("11:" + sid + "|", responses.get(responses.size() - 1));
		return sid;
	}

	private static List<String> sdkCalls() {
		return ShadowLog.getLogsForTag("UCGameSDK").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static long count(String call) {
		// Prefix match: count("initSDK") counts every init, whatever its parameters.
		return sdkCalls().stream().filter(msg -> msg.startsWith(call)).count();
	}

	@Test
	public void createRegistersTheAdapterWithUserInfoOrTheDefault() {
		assertArrayEquals(new String[] {"43760", "544527", "0"}, adapter().initData);
		String[] userInfo = {"1", "2", "3"};
		new ThirdpartyResponseSupporter(activity, messages::add, helper, userInfo);
		// The same array, not a copy, and the newer adapter is now the registered one.
		assertSame(userInfo, adapter().initData);
	}

	@Test
	public void initTakesTwoPassesAndSchedulesLogin() throws InterruptedException {
		request(220, null);
		assertFalse(adapter().isInitSDK);
		repeat(5);
		assertTrue(adapter().isInitSDK);
		assertTrue(sdkCalls().contains("initSDK cpId=43760 gameId=544527 serverId=0 featureSwitch=true,false logLevel=DEBUG debug=false"));
		assertTrue(responses.isEmpty());
		// A successful init schedules a login, which shows up as message 0.
		repeat(0);
		assertTrue(adapter().isLoginPlatformAccount);
	}

	@Test
	public void initWithNonNumericUserInfoLeavesSdkUninitialised() throws InterruptedException {
		// A non-numeric first field stops init: no initSDK call and no login message after the
		// second pass.
		new ThirdpartyResponseSupporter(activity, messages::add, helper, new String[] {"cp", "2", "3"});
		init();
		assertFalse(adapter().isInitSDK);
		assertEquals(0, count("initSDK"));
		assertTrue(messages.isEmpty());
	}

	@Test
	public void loginShowsFloatButtonAndAnswersSid() throws InterruptedException {
		String sid = signIn();
		assertEquals(List.of("11:" + sid + "|"), responses);
		assertEquals(1, count("createFloatButton"));
		assertEquals(1, count("showFloatButton"));
	}

	@Test
	public void loginBeforeInitAnswers13() throws InterruptedException {
		// Like init, login first posts message 0, and the repeated request gives the answer.
		request(10, null);
		repeat(0);
		assertEquals(List.of("13:登录失败！没有初始化sdk"), responses);
		assertFalse(adapter().isLoginPlatformAccount);
	}

	@Test
	public void loginTriesOnceMoreAfter600() throws Exception {
		// Answers -600 on the first login only; the adapter then posts message 0 again without
		// responding.
		use(new UCGameSDK() {
			boolean busy = true;

			@Override
			public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
				if (busy)
					listener.callback(-600, "busy");
				else
					super.login(activity, listener);
				busy = false;
			}
		});
		init();
		repeat(0);
		assertTrue(responses.isEmpty());
		repeat(0);
		assertTrue(adapter().isLoginPlatformAccount);
	}

	@Test
	public void roleReportSubmitsFiveFieldsOnly() {
		// Five fields: the fourth is not sent, and zoneName is the fifth.
		request(11, "r1|Hero|9|x|Zone 1");
		assertEquals(List.of("submitExtendData loginGameRole "
				+ "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"9\",\"zoneId\":192825,\"zoneName\":\"Zone 1\"}"),
				sdkCalls());
		// Four fields submit nothing, so the count stays at 1.
		request(11, "r2|Hero|9|x");
		assertEquals(1, count("submitExtendData"));
	}

	@Test
	public void switchAccountLogsOutAndLogsInAgain() throws InterruptedException {
		String sid = signIn();
		responses.clear();
		request(14, null);
		// One request 14 gives two logout answers, and then message 0 starts the new login.
		assertEquals(List.of("21:账号注销", "21:账号注销"), responses);
		assertEquals(1, count("destoryFloatButton"));
		repeat(0);
		assertFalse(sid.equals(UCGameSDK.defaultSDK().getSid()));
	}

	@Test
	public void logoutDestroysFloatButtonAndAnswers21() throws InterruptedException {
		signIn();
		responses.clear();
		request(20, null);
		assertNull(UCGameSDK.defaultSDK().getSid());
		assertEquals(1, count("destoryFloatButton"));
		assertEquals(List.of("21:账号注销", "21:账号注销"), responses);
		assertFalse(adapter().isLoginPlatformAccount);
	}

	@Test
	public void userCentreIsEntered() {
		request(30, null);
		assertEquals(List.of("enterUserCenter"), sdkCalls());
	}

	@Test
	public void rechargePaysAndAnswersOnlyAPaidOrder() throws Exception {
		// The first field becomes customInfo and the sixth the amount (600.0); serverId is 0.
		request(40, "g1|1|r|n|5|600");
		assertTrue(sdkCalls().get(0).startsWith("pay customInfo=g1 serverId=0 "));
		assertTrue(sdkCalls().get(0).contains(" amount=600.0 "));
		assertTrue(responses.isEmpty());
		// The default UCGameSDK answers pay with no order, so only this paid order is answered.
		use(new UCGameSDK() {
			@Override
			public void pay(android.content.Context context, cn.uc.gamesdk.info.PaymentInfo info,
					UCCallbackListener<OrderInfo> listener) {
				listener.callback(0, new OrderInfo("order-7"));
			}
		});
		request(40, "g1|1|r|n|5|600");
		assertEquals(List.of("40:order-7"), responses);
	}

	@Test
	public void rechargeWithNonNumericCountThrowsBeforePay() {
		try {
			// The second field is parsed as a number; the NumberFormatException leaves
			// handlePlatformRequest before pay is logged.
			request(40, "g1|one|r|n|5|600");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertEquals(0, count("pay"));
	}

	@Test
	public void accountManagerLogsInOrReinits() throws Exception {
		// A -11 from the user centre makes the adapter post a login message.
		use(new UCGameSDK() {
			@Override
			public void enterUserCenter(android.content.Context context, UCCallbackListener<String> listener) {
				listener.callback(-11, "signed out");
			}
		});
		request(170, null);
		repeat(0);
		use(new UCGameSDK() {});
		init();
		use(new UCGameSDK() {});
		// The fresh SDK is uninitialised, so the user centre answers -10 and the adapter inits
		// again: two initSDK calls in all.
		request(170, null);
		assertEquals(2, count("initSDK cpId=43760 gameId=544527 serverId=0"));
	}

	@Test
	public void leavingTheSdkNeedsNoInit() {
		request(-200, null);
		assertEquals(List.of("destoryFloatButton", "exitSDK"), sdkCalls());
	}

	@Test
	public void exitOnlyAfterInit() throws InterruptedException {
		// Before init, none of 326, 200 or destroy calls exitSDK; after init, each calls it once,
		// along with a float-button teardown.
		request(326, null);
		request(200, null);
		adapter().destroy();
		assertEquals(0, count("exitSDK"));
		init();
		request(326, null);
		request(200, null);
		adapter().destroy();
		assertEquals(3, count("exitSDK"));
		assertEquals(3, count("destoryFloatButton"));
	}

	@Test
	public void resumeReinitsOnlyWhenAsked() throws InterruptedException {
		init();
		adapter().resume();
		assertEquals(1, count("initSDK"));
		adapter().isAgainInitSDK = true;
		adapter().resume();
		assertEquals(2, count("initSDK"));
		assertFalse(adapter().isAgainInitSDK);
	}

	@Test
	public void logoutNoticesFromTheSdk() throws Exception {
		List<UCCallbackListener<String>> notices = new ArrayList<>();
		use(new UCGameSDK() {
			@Override
			public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
				notices.add(listener);
				super.setLogoutNotifyListener(listener);
			}
		});
		signIn();
		UCCallbackListener<String> notice = notices.get(0);
		responses.clear();
		// Code 0 gives one logout answer and a login message; -11 also gives a login message.
		notice.callback(0, "");
		assertEquals(List.of("21:账号注销"), responses);
		repeat(0);
		notice.callback(-11, "");
		repeat(0);
		// Three logins: the one in signIn and the two repeats.
		assertEquals(3, count("login"));
		responses.clear();
		// Code -2 makes the adapter call logout once and answer 21 twice.
		notice.callback(-2, "");
		assertEquals(1, count("logout"));
		assertEquals(List.of("21:账号注销", "21:账号注销"), responses);
		notice.callback(-10, "");
		// poll does not wait: the 5 for -10 must already be queued.
		assertEquals(Integer.valueOf(5), messages.poll());
	}

	@Test
	public void extrasAreEightLinesWithSpacesEscaped() {
		// Code 160 from the start is answered with the extras; requestPlatformExtras gives the
		// same string.
		start.handlePlatformResponse(160, null, 0);
		start.requestPlatformExtras();
		// Eight CRLF-ended lines: uc, uc, Android, IMEI, version[2], screen size, version[1],
		// AndroidMacNil. Spaces become &nbsp; and version[0] is left out.
		String extras = "160:uc\r\nuc\r\nAndroid\r\nIMEI&nbsp;1\r\nv2\r\n720*1280\r\nv&nbsp;1\r\nAndroidMacNil\r\n";
		assertEquals(List.of(extras, extras), responses);
	}

	@Test
	public void otherResponsesGoToTheHelperAndUnknownRequestsToTheBase() {
		// Codes with no special meaning pass to the helper unchanged; request 999 reaches the
		// base, which only logs.
		adapter().handlePlatformResponse(7, "seven", 0);
		request(999, "x");
		assertEquals(List.of("7:seven"), responses);
		assertTrue(sdkCalls().isEmpty());
		assertTrue(messages.isEmpty());
	}

	@Test
	public void withoutHelperResponsesAreDropped() {
		// With no helper, extras and responses go nowhere, and the earlier helper gets nothing.
		start = new ThirdpartyResponseSupporter(activity, messages::add, null, null);
		start.requestPlatformExtras();
		start.handlePlatformResponse(7, "seven", 0);
		assertTrue(responses.isEmpty());
	}
}

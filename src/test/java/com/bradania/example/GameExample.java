/*
 * Smoke run of GameActivity under Robolectric, with log output sent to the console so that each
 * SDK call shows.
 */
package com.bradania.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric: init, then the login that init schedules.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GameActivity.class).setup();
		// Runs the init request that sendMessage posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// The login runs 900 ms after init, on the adapter's timer thread.
		Thread.sleep(1500);
		// Runs the login request posted in the meantime.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

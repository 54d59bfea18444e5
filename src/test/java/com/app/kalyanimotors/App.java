package com.app.kalyanimotors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.app.kalyanimotors.Common.GeocoderHelper;
import com.app.kalyanimotors.navigationdrawer.Dashboard;
import com.app.kalyanimotors.navigationdrawer.OnRoadPriceFragment;
import com.app.kalyanimotors.navigationdrawer.SliderView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user starts it, against the stand-in server. */
public class App {

	/** Runs the app's AsyncTasks when flush() says so. */
	static final PausedExecutorService tasks = new PausedExecutorService();

	/** Starts the stand-in server and opens the app from the launcher: splash, then the host. */
	public static SliderView launch() throws Exception {
		newProcess();
		StandInServer.start();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		// The splash thread starts the host and then finishes itself: wait for both.
		for (long end = System.currentTimeMillis() + 10000; next == null || !splash.isFinishing(); Thread.sleep(20)) {
			assertTrue("the splash screen did not move on", System.currentTimeMillis() < end);
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		assertEquals(SliderView.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** Clears what a new process of the app would start without. */
	static void newProcess() {
		SliderView.Dashboard_feeds_loaded = false;
		Dashboard.models.clear();
		GeocoderHelper.pincode = "";
		OnRoadPriceFragment.items.clear();
	}

	/** Starts the host with the intent, as the system does for a launch or a notification. */
	public static SliderView open(Intent intent) {
		SliderView host = Robolectric.buildActivity(SliderView.class, intent).setup().get();
		flush();
		return host;
	}

	/** Runs every waiting task and what its result posts to the main thread, until none is left. */
	public static void flush() {
		do {
			tasks.runAll();
			ShadowLooper.idleMainLooper();
		} while (tasks.hasQueuedTasks());
	}

	/**
	 * A user registered with the stand-in and logged in on the device: the preferences a login
	 * writes. Each call makes a new user, with its own email and mobile number.
	 */
	public static JSONObject loggedIn() throws Exception {
		String id = StandInServer.newId();
		JSONObject user = new JSONObject().put("userid", id).put("name", "Asha Rao")
				.put("email", "asha" + id + "@mail.example").put("password", "secret1")
				.put("mobile", "98450" + (10000 + Integer.parseInt(id))).put("address", "")
				.put("birthdate", "").put("annivdate", "").put("city", "").put("pin", "");
		StandInServer.users.add(user);
		prefs().edit().putBoolean("loginFirstTime", true).putString("userId", id)
				.putString("userName", user.getString("name"))
				.putString("mobileNumber", user.getString("mobile"))
				.putString("emailAddress", user.getString("email")).commit();
		return user;
	}

	public static Fragment screen(SliderView host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}
}

/*
 * Drives a push message from delivery to display. A broadcast with the receive action must lead to
 * GcmIntentService being started. Running that service must post a notification with the message,
 * sound and vibration. The notification's saved intent then reopens SliderView, which must land on
 * Dashboard and show the message in a dialog exactly once. App.launch runs first, so StandInServer
 * and the task executor are in place before the broadcast.
 */
package com.app.kalyanimotors.gcm;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.navigationdrawer.Dashboard;
import com.app.kalyanimotors.navigationdrawer.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushMessageIsNotifiedThenShownInTheApp() throws Exception {
		App.launch();
		Application app = RuntimeEnvironment.getApplication();
		// As the push service hands over a message.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("com.app.kalyanimotors").putExtra("message", "Your car is ready for delivery"));
		// Broadcasts are delivered on the main looper, so idling it lets the receiver run and
		// start its service before the check below.
		ShadowLooper.idleMainLooper();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
		// Robolectric does not run a started service on its own, so buildIntentService with
		// handleIntent hands the captured intent straight to the service.
		Robolectric.buildIntentService(GcmIntentService.class, work).handleIntent();

		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(GcmIntentService.NOTIFICATION_ID);
		assertEquals("Your car is ready for delivery", shadowOf(note).getContentText());
		// The flags must be exactly sound and vibrate together, so any extra default flag would
		// fail this check.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, note.defaults);

		// getSavedIntent gives the intent inside the PendingIntent, so opening it repeats what a
		// tap on the notification would start.
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		SliderView host = App.open(open);
		assertTrue(App.screen(host) instanceof Dashboard);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your car is ready for delivery",
				((TextView) shown.findViewById(android.R.id.message)).getText().toString());
		// Shown once: the home screen built again does not repeat it.
		host.setadaptertitle("Refresh");
		App.flush();
		// assertSame demands the very same dialog object, so a second dialog with the same text
		// would still fail.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}
}

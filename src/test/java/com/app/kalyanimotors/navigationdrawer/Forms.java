package com.app.kalyanimotors.navigationdrawer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.database.DbHandler;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fills the lead forms as a user does: pickers, spinners, fields. */
class Forms {

	/** Taps a date field and picks the day that is the given number of days from today. */
	static void pickDate(View field, int days) {
		field.performClick();
		ShadowLooper.idleMainLooper();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pickTime(View field, int hour, int minute) {
		field.performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Chooses the entry of a spinner by the text it shows. */
	static void choose(View root, int spinnerId, String shown) {
		Spinner spinner = (Spinner) root.findViewById(spinnerId);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			TextView row = (TextView) spinner.getAdapter().getView(i, null, spinner);
			if (row.getText().toString().equals(shown)) {
				spinner.setSelection(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no entry " + shown);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The leads of an endpoint that the stand-in keeps with the field's value. */
	static List<JSONObject> sent(String endpoint, String field, String value) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (StandInServer.leads.containsKey(endpoint)) {
			for (JSONObject lead : StandInServer.leads.get(endpoint)) {
				if (lead.getString(field).equals(value)) {
					found.add(lead);
				}
			}
		}
		return found;
	}

	/** A car of the user in the local table, as My Cars stores it. */
	static void storedCar(JSONObject user, String regno, String model, String expiry) throws Exception {
		DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
		db.open();
		db.insertMyCarDetails(regno, model, "PETROL", "10-Jan-2015", expiry, "E1", "C1",
				user.getString("userid"), "false", StandInServer.newId());
		db.close();
	}

	/** The device's last known location. */
	static void locatedAt(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Taps a submit while the backend can't be reached: the user is told, and the backend is back. */
	static void tapOffline(View root, int id) throws Exception {
		StandInServer.stop();
		tap(root, id);
		assertEquals("NETWORK NOT AVAILABLE", ShadowToast.getTextOfLatestToast());
		StandInServer.start();
	}

	/** Taps a view and runs what it started. */
	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		App.flush();
	}
}

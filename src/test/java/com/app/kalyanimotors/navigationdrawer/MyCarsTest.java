/*
 * Tests the My Cars list and its add and edit forms against StandInServer.cars. It includes saves
 * made while the device is offline and while the server is stopped. MileageWalletTest shares
 * several helpers from here. openMyCars reaches the list from the dashboard and fillCar fills and
 * saves the whole form. pick, choose and type set single fields, rows reads list texts, and online
 * switches the network state the app sees. Cars seeded by serverCar before App.launch act as cars
 * added elsewhere. Local changes made offline are expected on the server after a later online
 * visit to the list or a later launch.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

	/** Opens "My Cars" from the profile grid of the dashboard. */
	static MyCarList openMyCars(SliderView host) {
		// Returns to the Dashboard through setadaptertitle("Refresh") when another screen shows,
		// because the grid and tiles are looked up from there.
		if (!(App.screen(host) instanceof Dashboard)) {
			host.setadaptertitle("Refresh");
			App.flush();
		}
		GridView grid = (GridView) host.findViewById(R.id.grid_home_row2);
		// The profile tile is tapped only when the grid is hidden, so a call made while the grid
		// already shows does not tap it again.
		if (grid.getVisibility() != View.VISIBLE) {
			host.findViewById(R.id.img_my_profile).performClick();
			App.flush();
		}
		DashboardTest.tapItem(grid, "My Cars");
		return (MyCarList) App.screen(host);
	}

	/** The texts of a list's rows, read from the view with the given id. */
	static List<String> rows(SliderView host, int list, int text) {
		ListView lv = (ListView) host.findViewById(list);
		List<String> rows = new ArrayList<String>();
		// Checking the adapter means a list without one yields an empty result instead of
		// throwing. Each row is built fresh with getView(i, null, lv), so rows that would be
		// off-screen are read too.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			rows.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(text)).getText().toString());
		}
		return rows;
	}

	/** Taps a date field and picks the date in the picker. */
	static void pick(SliderView host, int field, int year, int month, int day) {
		// The flush after the click lets the dialog appear before ShadowDialog.getLatestDialog
		// reads it. The month is zero-based: (2015, 2, 5) shows "05-Mar-2015".
		host.findViewById(field).performClick();
		App.flush();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.flush();
	}

	/**
	 * Compares adapter items with the given string using equals, so it works only where the items
	 * are those strings; unlike Forms.choose, it never reads row text. It throws AssertionError
	 * when nothing matches.
	 */
	static void choose(SliderView host, int spinner, String item) {
		AdapterView<?> s = (AdapterView<?>) host.findViewById(spinner);
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			if (s.getAdapter().getItem(i).equals(item)) {
				s.setSelection(i);
				App.flush();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	static void type(SliderView host, int field, String text) {
		((EditText) host.findViewById(field)).setText(text);
	}

	/** Fills the car form and taps Save. */
	static void fillCar(SliderView host, String regno, String model, String fuel) {
		// Dates are fixed at 5 March 2015 for purchase and 4 March 2017 for expiry. Engine and
		// chassis numbers come from regno, for example "ENKA01AB1234".
		type(host, R.id.edt_addCar_rno, regno);
		choose(host, R.id.spin_addCar_model, model);
		choose(host, R.id.spin_addCar_fuelType, fuel);
		pick(host, R.id.edt_addCar_dateOFPurchase, 2015, 2, 5);
		pick(host, R.id.edt_addCar_expdate, 2017, 2, 4);
		type(host, R.id.edt_addCar_engineNo, "EN" + regno);
		type(host, R.id.edt_addCar_chassis, "CH" + regno);
		// Save is tapped here, so callers check the outcome right after the call.
		host.findViewById(R.id.btn_add_save).performClick();
		App.flush();
	}

	@Test
	public void addsACar() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		openMyCars(host);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof AddCarDetail);
		fillCar(host, "KA01AB1234", "Sedan Plus", "PETROL");

		assertTrue(App.screen(host) instanceof MyCarList);
		assertEquals(Arrays.asList("KA01AB1234"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
		JSONObject car = StandInServer.find(StandInServer.cars, "regno", "KA01AB1234");
		assertEquals(user.getString("userid"), car.getString("userid"));
		assertEquals("Sedan Plus", car.getString("model"));
		assertEquals("PETROL", car.getString("fuel"));
		// The purchase date is sent as "year" and the expiry as "insexp", both in dd-MMM-yyyy
		// form.
		assertEquals("05-Mar-2015", car.getString("year"));
		assertEquals("04-Mar-2017", car.getString("insexp"));
		assertEquals("ENKA01AB1234", car.getString("engno"));
	}

	/** A car the stand-in keeps for the user, as a car added on another device. */
	static JSONObject serverCar(JSONObject user, String regno, String model, String fuel) throws Exception {
		// Chassis, engine and dates are fixed; only regno, model and fuel vary per call.
		JSONObject car = new JSONObject().put("id", StandInServer.newId()).put("userid", user.getString("userid"))
				.put("regno", regno).put("chassisno", "CH1").put("engno", "EN1").put("fuel", fuel)
				.put("insexp", "01-Jan-2017").put("model", model).put("year", "01-Jan-2014");
		StandInServer.cars.add(car);
		return car;
	}

	@Test
	public void listsTheUsersCars() throws Exception {
		JSONObject user = App.loggedIn();
		serverCar(user, "KA02CD2222", "Trek SUV", "DIESEL");
		// A car with a fresh userid belongs to another user and must not be listed.
		serverCar(new JSONObject().put("userid", StandInServer.newId()), "KA09ZZ9999", "Van Eco", "CNG");
		SliderView host = App.launch();
		openMyCars(host);
		assertEquals(Arrays.asList("KA02CD2222"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
	}

	@Test
	public void editsACar() throws Exception {
		JSONObject user = App.loggedIn();
		JSONObject car = serverCar(user, "KA03EF3333", "Hatch One", "PETROL");
		SliderView host = App.launch();
		openMyCars(host);
		ListView lv = (ListView) host.findViewById(R.id.lv_mycars);
		// Clicks the edit button inside a freshly built row view, not the row itself.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_mycars_edit).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof EditMyCarDetails);
		assertEquals("KA03EF3333", ((EditText) host.findViewById(R.id.edt_addCar_rno)).getText().toString());
		type(host, R.id.edt_addCar_rno, "KA03EF3334");
		choose(host, R.id.spin_addCar_fuelType, "CNG");
		host.findViewById(R.id.btn_add_save).performClick();
		App.flush();

		assertTrue(App.screen(host) instanceof MyCarList);
		assertEquals(Arrays.asList("KA03EF3334"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
		assertEquals(Arrays.asList("KA03EF3334"), serverCars(user));
		// The seeded object itself is changed, so the edit updates that record; the untouched
		// model stays "Hatch One".
		assertEquals("KA03EF3334", car.getString("regno"));
		assertEquals("CNG", car.getString("fuel"));
		assertEquals("Hatch One", car.getString("model"));
	}

	@Test
	public void aDuplicateRegistrationNumberIsRefused() throws Exception {
		serverCar(App.loggedIn(), "KA04GH4444", "Hatch One", "PETROL");
		SliderView host = App.launch();
		openMyCars(host);
		// Counted after the list has opened, so the refused add must leave the size unchanged.
		int before = StandInServer.cars.size();
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		fillCar(host, "KA04GH4444", "Van Eco", "LPG");
		assertEquals("Registration number already exists, Please enter new one", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof AddCarDetail);
		assertEquals(before, StandInServer.cars.size());
	}

	/** Turns the device's network off or on. */
	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// On true the device reports a connected WiFi network; on false, no active network. This
		// only changes what the device reports; StandInServer.stop is used when the server itself
		// must be unreachable.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The user's cars the stand-in keeps, by registration number. */
	static List<String> serverCars(JSONObject user) throws Exception {
		// Keeps the order of StandInServer.cars, so the uploads below are checked in the order
		// they were saved.
		List<String> regnos = new ArrayList<String>();
		for (JSONObject car : StandInServer.cars) {
			if (car.getString("userid").equals(user.getString("userid"))) {
				regnos.add(car.getString("regno"));
			}
		}
		return regnos;
	}

	@Test
	public void carsSavedOfflineGoUpWhenTheListOpensOnline() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		online(false);
		openMyCars(host);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		fillCar(host, "KA07AA0001", "Sedan Plus", "PETROL");
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		fillCar(host, "KA07AA0002", "Van Eco", "CNG");
		assertEquals(Arrays.asList("KA07AA0001", "KA07AA0002"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
		// Both cars show locally, but none has reached the server.
		assertEquals(0, serverCars(user).size());

		online(true);
		openMyCars(host);
		// Both go up in the order saved, each keeping its own fields.
		assertEquals(Arrays.asList("KA07AA0001", "KA07AA0002"), serverCars(user));
		assertEquals("CNG", StandInServer.find(StandInServer.cars, "regno", "KA07AA0002").getString("fuel"));
		assertEquals(Arrays.asList("KA07AA0001", "KA07AA0002"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
	}

	@Test
	public void aCarEditedOfflineIsUpdatedAtTheNextStartOnline() throws Exception {
		JSONObject user = App.loggedIn();
		serverCar(user, "KA70EV1111", "Hatch One", "PETROL");
		SliderView host = App.launch();
		openMyCars(host);
		online(false);
		ListView lv = (ListView) host.findViewById(R.id.lv_mycars);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_mycars_edit).performClick();
		App.flush();
		type(host, R.id.edt_addCar_rno, "KA70EV2222");
		host.findViewById(R.id.btn_add_save).performClick();
		App.flush();
		// Leaving the edit screen, the list shows the local change while the server still holds
		// the old number.
		host.onBackPressed();
		App.flush();
		assertEquals(Arrays.asList("KA70EV2222"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
		assertEquals(Arrays.asList("KA70EV1111"), serverCars(user));

		online(true);
		// A fresh App.launch with the network back pushes the edit; host now refers to the new
		// launch.
		host = App.launch();
		openMyCars(host);
		assertEquals(Arrays.asList("KA70EV2222"), serverCars(user));
		assertEquals(Arrays.asList("KA70EV2222"), rows(host, R.id.lv_mycars, R.id.txt_mycars_tile));
	}

	@Test
	public void aCancelledPickerLeavesItsFieldAlone() throws Exception {
		App.loggedIn();
		SliderView host = App.launch();
		openMyCars(host);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		host.findViewById(R.id.edt_addCar_expdate).performClick();
		App.flush();
		// Cancelling the expiry picker must not write a date. The later pick shows the form still
		// works, while the expiry stays "".
		ShadowDialog.getLatestDialog().cancel();
		App.flush();
		pick(host, R.id.edt_addCar_dateOFPurchase, 2015, 2, 5);
		assertEquals("05-Mar-2015", ((TextView) host.findViewById(R.id.edt_addCar_dateOFPurchase)).getText().toString());
		assertEquals("", ((TextView) host.findViewById(R.id.edt_addCar_expdate)).getText().toString());
	}

	@Test
	public void aSaveTheServerDoesNotAnswerSaysItFailed() throws Exception {
		JSONObject user = App.loggedIn();
		serverCar(user, "KA71FA1111", "Hatch One", "PETROL");
		SliderView host = App.launch();
		openMyCars(host);
		// The device still reports a network, so the save tries the server, gets no answer, shows
		// "Failed" and keeps the form open.
		StandInServer.stop();
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		fillCar(host, "KA71FA2222", "Van Eco", "CNG");
		assertEquals("Failed", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof AddCarDetail);

		// Toasts are reset so the next "Failed" can only come from the edit save.
		ShadowToast.reset();
		host.onBackPressed();
		App.flush();
		ListView lv = (ListView) host.findViewById(R.id.lv_mycars);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_mycars_edit).performClick();
		App.flush();
		// Saving the edit form unchanged still tries the server and fails the same way.
		host.findViewById(R.id.btn_add_save).performClick();
		App.flush();
		assertEquals("Failed", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof EditMyCarDetails);
	}

	@Test
	public void aCarSavedOfflineGoesUpAfterAnEarlierVisitOnline() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		// The list is visited online first; the car saved offline afterwards must still go up on
		// the next online visit.
		openMyCars(host);
		online(false);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		fillCar(host, "KA72OF0001", "Sedan Plus", "PETROL");
		online(true);
		openMyCars(host);
		assertEquals(Arrays.asList("KA72OF0001"), serverCars(user));
	}
}

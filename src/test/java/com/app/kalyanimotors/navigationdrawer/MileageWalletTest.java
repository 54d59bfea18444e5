/*
 * Covers the mileage wallet: adding, calculating, editing and deleting entries. It also covers how
 * entries saved while offline, or while StandInServer is stopped, reach the server on a later
 * visit. Tests move between screens with openWallet, tap, tapRow and fillEntry. They read values
 * back with shown and MyCarsTest.rows and compare them with the records in StandInServer.mileage.
 * Every expected mileage equals (end − start) / litres: 1000 to 1300 on 20 litres gives "300.0" km
 * and 15.00. Entries seeded by serverEntry have mileage "0", and the tests open the wallet twice
 * before editing such an entry.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.database.DbHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.app.kalyanimotors.navigationdrawer.MyCarsTest.choose;
import static com.app.kalyanimotors.navigationdrawer.MyCarsTest.online;
import static com.app.kalyanimotors.navigationdrawer.MyCarsTest.pick;
import static com.app.kalyanimotors.navigationdrawer.MyCarsTest.rows;
import static com.app.kalyanimotors.navigationdrawer.MyCarsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MileageWalletTest {

	/** Opens the wallet from its dashboard tile. */
	static MileageList openWallet(SliderView host) {
		// When another screen is showing, this first calls setadaptertitle("Refresh") and flushes,
		// and only then clicks the wallet tile. So each call opens the wallet afresh, and a
		// repeated call serves as the next visit.
		if (!(App.screen(host) instanceof Dashboard)) {
			host.setadaptertitle("Refresh");
			App.flush();
		}
		host.findViewById(R.id.img_milige_wallet).performClick();
		App.flush();
		return (MileageList) App.screen(host);
	}

	/** Fills the entry form with readings and litres. */
	static void fillEntry(SliderView host, String model, String start, String end, String litres) {
		// The date is always 10 April 2016: updateDate takes a zero-based month, so month 3 is
		// April, stored as "10-Apr-2016".
		pick(host, R.id.edt_milegewallet_date, 2016, 3, 10);
		// MyCarsTest.choose matches adapter items with equals, so the model must equal an item
		// exactly.
		choose(host, R.id.spin_milegewallet_model, model);
		type(host, R.id.edt_milegewallet_start, start);
		type(host, R.id.edt_milegewallet_end, end);
		// Passing "" for litres lets a test save an entry that has no mileage yet.
		type(host, R.id.edt_milegewallet_fuel, litres);
	}

	static void tap(SliderView host, int id) {
		host.findViewById(id).performClick();
		App.flush();
	}

	static void tapRow(SliderView host, int row) {
		// The row view is built with getView(row, null, lv) and clicked directly. Only a listener
		// on the row view itself fires, not an item-click listener on the ListView.
		ListView lv = (ListView) host.findViewById(R.id.lv_milege_wallet);
		lv.getAdapter().getView(row, null, lv).performClick();
		App.flush();
	}

	static String shown(SliderView host) {
		TextView t = (TextView) host.findViewById(R.id.milege_value);
		// Returns null while milege_value is hidden, so a test can tell "nothing calculated" apart
		// from a shown result.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	@Test
	public void addsAnEntryWithItsMileage() throws Exception {
		JSONObject user = App.loggedIn();
		MyCarsTest.serverCar(user, "KA05IJ5555", "Trek SUV", "DIESEL");
		SliderView host = App.launch();
		MyCarsTest.openMyCars(host);
		openWallet(host);
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Trek SUV", "1000", "1300", "20");
		tap(host, R.id.btn_milegewallet_calculate);
		// 1300 − 1000 = 300 km on 20 litres gives 15.00.
		assertEquals("Mileage=15.00 Kms/Liter", shown(host));
		tap(host, R.id.btn_milegewallet_save);

		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("15.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
		JSONObject entry = StandInServer.find(StandInServer.mileage, "userid", user.getString("userid"));
		assertEquals("10-Apr-2016", entry.getString("date"));
		assertEquals("Trek SUV", entry.getString("car_model"));
		// The server keeps the distance as "300.0" and the mileage without decimals as "15", while
		// the list shows "15.00".
		assertEquals("300.0", entry.getString("kilometers"));
		assertEquals("15", entry.getString("mileage"));
	}

	@Test
	public void calculateRefusesAnEndBelowTheStart() throws Exception {
		App.loggedIn();
		SliderView host = App.launch();
		openWallet(host);
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "1300", "1000", "20");
		tap(host, R.id.btn_milegewallet_calculate);
		assertEquals("Start point reading should not be  greater than endpoint reading",
				ShadowToast.getTextOfLatestToast());
		// A refused calculation leaves the result hidden.
		assertEquals(null, shown(host));
	}

	/** An entry the stand-in keeps for the user; mileage "0" is one saved without Calculate. */
	static JSONObject serverEntry(JSONObject user, String start, String end, String litres, String mileage)
			throws Exception {
		// Date, model and kilometers are fixed; only the readings, litres and mileage vary per
		// call.
		JSONObject entry = new JSONObject().put("id", StandInServer.newId()).put("userid", user.getString("userid"))
				.put("date", "01-Apr-2016").put("car_model", "Hatch One").put("start_reading", start)
				.put("end_reading", end).put("fuel_qty", litres).put("kilometers", "0").put("mileage", mileage);
		StandInServer.mileage.add(entry);
		return entry;
	}

	@Test
	public void editsAnEntrySavedWithoutItsMileage() throws Exception {
		JSONObject entry = serverEntry(App.loggedIn(), "2000", "2400", "0", "0");
		SliderView host = App.launch();
		// The first visit stores the entry; the next finds it has no mileage and opens it for editing.
		openWallet(host);
		openWallet(host);
		tapRow(host, 0);
		assertTrue(App.screen(host) instanceof EditMileageDetails);
		// An entry without a mileage opens with its update button visible.
		assertEquals(View.VISIBLE, host.findViewById(R.id.btn_milegewallet_update).getVisibility());
		type(host, R.id.edt_milegewallet_fuel, "25");
		tap(host, R.id.btn_milegewallet_calculate);
		// 2400 − 2000 = 400 km on 25 litres gives 16.00. Kilometers is recomputed to "400.0",
		// though the seed held "0".
		assertEquals("Mileage=16.00 Kms/Liter", shown(host));
		tap(host, R.id.btn_milegewallet_update);

		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("16.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
		assertEquals("16", entry.getString("mileage"));
		assertEquals("25", entry.getString("fuel_qty"));
		assertEquals("400.0", entry.getString("kilometers"));
	}

	@Test
	public void deletesAnEntry() throws Exception {
		JSONObject user = App.loggedIn();
		serverEntry(user, "1000", "1300", "20", "15");
		JSONObject kept = serverEntry(user, "1300", "1500", "10", "20");
		SliderView host = App.launch();
		openWallet(host);
		tapRow(host, 0);
		assertEquals("Mileage=15.00 Kms/Liter", shown(host));
		// For an entry that already has a mileage, the stored result shows while layout_mileage
		// stays hidden.
		assertEquals(View.GONE, host.findViewById(R.id.layout_mileage).getVisibility());
		tap(host, R.id.btn_milegewallet_delete);

		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("20.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
		// The comparison is against the very object seeded as kept, so the deleted entry must be
		// gone from StandInServer.mileage, not just from the list.
		assertEquals(Arrays.asList(kept), serverEntries(user));
	}

	/** The user's entries the stand-in keeps. */
	static List<JSONObject> serverEntries(JSONObject user) throws Exception {
		// Keeps the order of StandInServer.mileage, so indexes such as get(2) follow the order in
		// which records reached the server.
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject entry : StandInServer.mileage) {
			if (entry.getString("userid").equals(user.getString("userid"))) {
				entries.add(entry);
			}
		}
		return entries;
	}

	@Test
	public void entriesSavedOfflineGoUpWhenTheWalletOpensOnline() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		// online(false) makes the device report no network, so the save below stays local.
		online(false);
		openWallet(host);
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "500", "800", "");
		tap(host, R.id.btn_milegewallet_save);
		// Saved with empty litres, the row shows a mileage of "0".
		assertEquals(Arrays.asList("0"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
		// Saved without Calculate, it stays editable; updating it leaves for the list.
		tapRow(host, 0);
		type(host, R.id.edt_milegewallet_fuel, "20");
		tap(host, R.id.btn_milegewallet_calculate);
		tap(host, R.id.btn_milegewallet_update);
		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("15.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));

		online(true);
		openWallet(host);
		// The local edit must not add a second record: there is one entry, and it carries the
		// edited mileage 15.
		assertEquals(1, serverEntries(user).size());
		assertEquals("15", serverEntries(user).get(0).getString("mileage"));
		assertEquals(Arrays.asList("15.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));

		// A later entry saved offline goes up on the next visit.
		online(false);
		tap(host, R.id.txt_addmileage);
		// 1000 − 800 = 200 km on 10 litres gives 20.00.
		fillEntry(host, "Van Eco", "800", "1000", "10");
		tap(host, R.id.btn_milegewallet_calculate);
		tap(host, R.id.btn_milegewallet_save);
		online(true);
		openWallet(host);
		assertEquals(2, serverEntries(user).size());
		assertEquals(Arrays.asList("15.00", "20.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
	}

	@Test
	public void theListHoldsOnlyTheUsersOwnEntries() throws Exception {
		DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
		db.open();
		// getMileageList("8") must return only the row inserted with "8" as its tenth argument.
		db.insertMileageDetails("10/03/2016", "Hatch One", "12", "240", "20", "", "100", "340", "true", "7", "true", " ");
		db.insertMileageDetails("11/03/2016", "Van Eco", "10", "150", "15", "", "500", "650", "true", "8", "true", " ");
		List<Mileage> list = db.getMileageList("8");
		db.close();
		assertEquals(1, list.size());
		assertEquals("Van Eco", list.get(0).getModel());
	}

	@Test
	public void theMileageSavedFollowsTheReadingsSaved() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		openWallet(host);
		// Edited after Calculate.
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "1000", "1300", "20");
		tap(host, R.id.btn_milegewallet_calculate);
		// The end reading changes after Calculate. The saved values follow the saved readings, 400
		// km / 20 = 20, not the 15 shown earlier.
		type(host, R.id.edt_milegewallet_end, "1400");
		tap(host, R.id.btn_milegewallet_save);
		assertEquals("20", serverEntries(user).get(0).getString("mileage"));
		assertEquals("400.0", serverEntries(user).get(0).getString("kilometers"));
		// Saved, and updated, without Calculate.
		JSONObject entry = serverEntry(user, "2000", "2400", "0", "0");
		openWallet(host);
		openWallet(host);
		// Row 1 is the seeded entry; row 0 is the entry saved just above.
		tapRow(host, 1);
		type(host, R.id.edt_milegewallet_fuel, "25");
		tap(host, R.id.btn_milegewallet_update);
		// The update runs without Calculate, yet the mileage is still derived: 400 / 25 = 16.
		assertEquals("16", entry.getString("mileage"));
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "1400", "1700", "30");
		tap(host, R.id.btn_milegewallet_save);
		// The third record for the user, saved without Calculate: 300 / 30 = 10.
		assertEquals("10", serverEntries(user).get(2).getString("mileage"));
	}

	@Test
	public void aReadingOfOnlyAPointIsRefused() throws Exception {
		serverEntry(App.loggedIn(), "2000", "2400", "0", "0");
		SliderView host = App.launch();
		openWallet(host);
		openWallet(host);
		tapRow(host, 0);
		// A lone "." must count as an empty reading.
		type(host, R.id.edt_milegewallet_start, ".");
		tap(host, R.id.btn_milegewallet_calculate);
		assertEquals("All Fields are Mandatory", ShadowToast.getTextOfLatestToast());
		host.onBackPressed();
		App.flush();
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "1000", ".", "20");
		// Toasts are cleared so the assertion below can only pass on this second tap, not on the
		// edit screen's earlier toast.
		ShadowToast.reset();
		tap(host, R.id.btn_milegewallet_calculate);
		assertEquals("All Fields are Mandatory", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entriesTheServerDoesNotTakeAreKeptForLater() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		openWallet(host);
		// The device still reports a network here; only the server is unreachable, unlike
		// online(false).
		StandInServer.stop();
		tap(host, R.id.txt_addmileage);
		fillEntry(host, "Van Eco", "500", "800", "");
		tap(host, R.id.btn_milegewallet_save);
		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("0"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
		tapRow(host, 0);
		type(host, R.id.edt_milegewallet_fuel, "20");
		tap(host, R.id.btn_milegewallet_calculate);
		tap(host, R.id.btn_milegewallet_update);
		assertTrue(App.screen(host) instanceof MileageList);
		assertEquals(Arrays.asList("15.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));

		StandInServer.start();
		openWallet(host);
		// After the restart, the next visit uploads the entry once, carrying the mileage from the
		// later edit.
		assertEquals(1, serverEntries(user).size());
		assertEquals("15", serverEntries(user).get(0).getString("mileage"));
	}

	@Test
	public void anEntryEditedOfflineIsUpdatedNotAddedAgain() throws Exception {
		JSONObject user = App.loggedIn();
		JSONObject entry = serverEntry(user, "2000", "2400", "0", "0");
		SliderView host = App.launch();
		openWallet(host);
		openWallet(host);
		online(false);
		tapRow(host, 0);
		type(host, R.id.edt_milegewallet_fuel, "25");
		tap(host, R.id.btn_milegewallet_calculate);
		tap(host, R.id.btn_milegewallet_update);
		online(true);
		openWallet(host);
		// The comparison is against the very object seeded, so the offline edit must change that
		// record rather than add a copy.
		assertEquals(Arrays.asList(entry), serverEntries(user));
		assertEquals("16", entry.getString("mileage"));
		assertEquals(Arrays.asList("16.00"), rows(host, R.id.lv_milege_wallet, R.id.txt_milege_Actual_Mileage));
	}
}

/*
 * Checks what a launch fetches and stores, plus two lower-level paths behind it. The first test
 * seeds one alert and launches. It then reads the catalogue through DatabaseAdapter, the
 * Dashboard.models list, the alert badge and the push registration id. The other tests reopen the
 * local database after an insert, and call Parser on a sync payload directly.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.view.View;
import android.widget.Button;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.NewCarSync;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void clearAlerts() {
		// StandInServer.alerts is static, so without this an alert added by one test would reach
		// the badge of the next.
		StandInServer.alerts.clear();
	}

	@Test
	public void launchShowsTheDashboardWithTheFeeds() throws Exception {
		// The alert is added before App.launch, because the badge count is read during launch.
		StandInServer.alerts.add(new JSONObject().put("mobile", "").put("id", "1").put("name", "Welcome")
				.put("status", "0").put("type", "1").put("sdate", "").put("vehiclenum", "")
				.put("created_date", "2016-03-01"));
		SliderView host = App.launch();
		assertTrue(App.screen(host) instanceof Dashboard);

		// The catalogue sync stored the stand-in's rows.
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// These counts and ids come from the rows StandInServer serves; there "Brooke Field" has
		// showroom id "2".
		assertEquals(4, db.getNewCarList().size());
		assertEquals("2", db.getShowRoomId("Brooke Field"));
		// A table's stored modify date is the modified_on of its first served row.
		assertEquals(StandInServer.rows("km_car_to_specification").get(0).getString("modified_on"),
				db.getkm_carModifyDate("km_car_to_specification"));
		db.close();

		// The model list arrives by a GET.
		assertEquals(Arrays.asList("Hatch One", "Sedan Plus", "Trek SUV", "Van Eco"), Dashboard.models);

		// The alerts badge counts the unread alert.
		Button badge = (Button) host.findViewById(R.id.btn_home_alerts);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// One seeded alert with status "0" makes the badge read 1.
		assertEquals("1", badge.getText().toString());

		// Push registration: the id is kept and posted with the mobile number.
		String id = App.prefs().getString("registration_id", "");
		// The kept id must be non-empty and must equal the one StandInServer received.
		assertNotEquals("", id);
		assertEquals(id, StandInServer.tokens.get(""));
	}

	@Test
	public void aLaterOpenKeepsWhatWasStoredSinceInstall() throws Exception {
		// On a fresh install the first open copies the bundled database.
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		// createDatabase runs before each open. The second call must not replace the file that
		// holds the inserted row.
		db.createDatabase();
		db.open();
		db.insertMileageDetails("10/03/2016", "Hatch One", "12", "240", "20", "", "100", "340", "true", "7", "true", " ");
		db.close();
		// The next screen opens it again.
		db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.createDatabase();
		db.open();
		// The row was inserted with "7" as its tenth argument, and getMileageList("7") must still
		// find it after the reopen.
		assertEquals(1, db.getMileageList("7").size());
		db.close();
	}

	@Test
	public void eachSyncedRowIsListedOnce() throws Exception {
		JSONArray sync = new JSONArray("[{\"table\":\"km_fuels\","
				+ "\"new\":[{\"id\":\"1\",\"name\":\"Petrol\"}],"
				+ "\"update\":[{\"id\":\"2\",\"name\":\"Diesel\"}]}]");
		// The payload has one table with one "new" row and one "update" row. Each list must hold
		// only its own row, once, with no repeat and no row from the other list.
		NewCarSync table = ((NewCarsFeedDetails) Parser.parseNewCarSync(sync)).getList_newCars().get(0);
		assertEquals(1, table.getList_new().size());
		assertEquals("Petrol", table.getList_new().get(0).get("name"));
		assertEquals(1, table.getList_update().size());
		assertEquals("Diesel", table.getList_update().get(0).get("name"));
	}
}

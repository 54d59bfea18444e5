package com.app.kalyanimotors.navigationdrawer;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
/** utilities.UploadOfflineData, as the app starts it. */
public class UploadOfflineDataTest {

	@Test
	public void rowsSavedOfflineReachTheServerAtTheNextStartOnline() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		MyCarsTest.online(false);
		MyCarsTest.openMyCars(host);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		MyCarsTest.fillCar(host, "KA08BB0008", "Hatch One", "LPG");
		MileageWalletTest.openWallet(host);
		MileageWalletTest.tap(host, R.id.txt_addmileage);
		MileageWalletTest.fillEntry(host, "Hatch One", "100", "340", "12");
		MileageWalletTest.tap(host, R.id.btn_milegewallet_calculate);
		MileageWalletTest.tap(host, R.id.btn_milegewallet_save);

		// The app starts again with the network back; neither list is opened.
		MyCarsTest.online(true);
		App.launch();
		assertEquals(Arrays.asList("KA08BB0008"), MyCarsTest.serverCars(user));
		assertEquals(1, MileageWalletTest.serverEntries(user).size());
		assertEquals("20", MileageWalletTest.serverEntries(user).get(0).getString("mileage"));
	}

	@Test
	public void carsSavedOfflineGoUpWithNoMileagePending() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		MyCarsTest.online(false);
		MyCarsTest.openMyCars(host);
		host.findViewById(R.id.txt_addCar).performClick();
		App.flush();
		MyCarsTest.fillCar(host, "KA09CC0009", "Van Eco", "CNG");
		MyCarsTest.online(true);
		App.launch();
		assertEquals(Arrays.asList("KA09CC0009"), MyCarsTest.serverCars(user));
	}
}

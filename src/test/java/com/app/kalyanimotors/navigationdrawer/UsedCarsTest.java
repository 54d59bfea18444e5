package com.app.kalyanimotors.navigationdrawer;

import android.widget.ListView;
import android.widget.Spinner;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

import static com.app.kalyanimotors.navigationdrawer.NewCarsTest.select;
import static com.app.kalyanimotors.navigationdrawer.NewCarsTest.texts;
import static com.app.kalyanimotors.navigationdrawer.PricesTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsedCarsTest {

	static Spinner spinner(SliderView host, int id) {
		return (Spinner) host.findViewById(id);
	}

	@Test
	public void aSearchListsTheCarsThatMatch() throws Exception {
		SliderView host = PricesTest.open("Used Car");
		assertEquals("[Select Model, Hatch One, Sedan Plus, Trek SUV]", items(spinner(host, R.id.spin_used_model)));
		assertEquals("[Select Fuel Type, Petrol, Diesel]", items(spinner(host, R.id.spin_used_Fueltype)));
		select(spinner(host, R.id.spin_used_model), 1);
		assertEquals("[Select Variant, LX, VX]", items(spinner(host, R.id.spin_used_variant)));
		select(spinner(host, R.id.spin_used_certified), 1);
		select(spinner(host, R.id.spin_used_budget), 5);
		host.findViewById(R.id.btn_used_submit).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof UsedCarDetail);
		assertEquals("[Hatch One, 2014, 15000, 350000]",
				texts(host.findViewById(R.id.lv_usedcars), new ArrayList<String>()).toString());

		// A search that gets no answer does not show the last one's cars.
		host.onBackPressed();
		App.flush();
		StandInServer.stop();
		host.findViewById(R.id.btn_used_submit).performClick();
		App.flush();
		assertEquals("No Match Found", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof UsedCarFragment);
	}

	@Test
	public void leavingBeforeTheModelsArriveKeepsTheAppRunning() throws Exception {
		SliderView host = App.launch();
		host.setadaptertitle("Used Car");
		ShadowLooper.idleMainLooper();
		host.onBackPressed();
		App.flush();
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void theResultScreenWithoutASavedSearchIsEmpty() throws Exception {
		SliderView host = App.launch();
		App.prefs().edit().remove("UsedCarDetails").commit();
		host.setadaptertitle("Used Car Detail");
		App.flush();
		assertEquals(0, ((ListView) host.findViewById(R.id.lv_usedcars)).getCount());
	}

	@Test
	public void aSearchWithoutMatchesSaysSo() throws Exception {
		SliderView host = PricesTest.open("Used Car");
		select(spinner(host, R.id.spin_used_model), 3);
		select(spinner(host, R.id.spin_used_Fueltype), 1);
		host.findViewById(R.id.btn_used_submit).performClick();
		App.flush();
		assertEquals("No Match Found", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof UsedCarFragment);
	}
}

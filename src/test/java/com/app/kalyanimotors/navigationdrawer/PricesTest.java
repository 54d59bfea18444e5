package com.app.kalyanimotors.navigationdrawer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.utilities.Parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import standin.StandInServer;

import static com.app.kalyanimotors.navigationdrawer.NewCarsTest.select;
import static com.app.kalyanimotors.navigationdrawer.NewCarsTest.text;
import static com.app.kalyanimotors.navigationdrawer.NewCarsTest.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PricesTest {

	static SliderView open(String item) throws Exception {
		SliderView host = App.launch();
		host.findViewById(R.id.img_sales).performClick();
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row1), item);
		return host;
	}

	@Test
	public void onRoadPricesOfPricedVariantsAfterAPullToRefresh() throws Exception {
		SliderView host = open("On Road Price");
		// The stand-in's price of Trek SUV VX changes after the launch's sync.
		JSONObject price = null;
		for (JSONObject row : StandInServer.rows("km_car_to_specification")) {
			if (row.getString("car_id").equals("5") && row.getString("car_specification_label_id").equals("353")) {
				price = row;
			}
		}
		String value = price.getString("value"), modified = price.getString("modified_on");
		try {
			price.put("value", "1049600").put("modified_on", "2016-03-01 09:00:00");
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.swipeContainer);
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
			App.flush();
		} finally {
			price.put("value", value).put("modified_on", modified);
		}
		// Sedan Plus LX and Van Eco have no on-road price.
		assertEquals("[Hatch One, LX, 491400, Consumer offer, 5000, Exchange offer, 10000,"
				+ " VX, 561600, Consumer offer, 5000, Exchange offer, 10000,"
				+ " Sedan Plus, ZX, 807300, Consumer offer, 5000, Exchange offer, 10000,"
				+ " Trek SUV, VX, 1049600, Consumer offer, 5000, Exchange offer, 10000,"
				+ " ZX, 1123200, Consumer offer, 5000, Exchange offer, 10000]",
				texts(host.findViewById(R.id.lv_onRoadPrice), new ArrayList<String>()).toString());
	}

	@Test
	public void emiOfAVariantsOnRoadPrice() throws Exception {
		SliderView host = open("EMI Calculator");
		select((Spinner) host.findViewById(R.id.spin_emi_model), 2);
		Spinner variants = (Spinner) host.findViewById(R.id.spin_emi_variant);
		assertEquals("[VX, ZX]", items(variants));
		select(variants, 1);
		assertEquals("1123200", text(host, R.id.txt_emi_roadprice));
		((EditText) host.findViewById(R.id.edt_emi_downpayment)).setText("123200");
		select((Spinner) host.findViewById(R.id.spin_emi_interest), 7);
		select((Spinner) host.findViewById(R.id.spin_emi_loanduration), 2);
		host.findViewById(R.id.btn_emi_calculate).performClick();
		// 1000000 at 12.00 % a year for 12 months: r = 0.01, P r (1+r)^12 / ((1+r)^12 - 1).
		assertEquals(88848.79, Double.parseDouble(text(host, R.id.txt_emi_approx_emi)), 0.1);
	}

	@Test
	public void emiChecksTheVariantsAndTheDownPayment() throws Exception {
		SliderView host = open("EMI Calculator");
		select((Spinner) host.findViewById(R.id.spin_emi_model), 1);
		// Sedan Plus LX has no on-road price.
		assertEquals("[ZX]", items((Spinner) host.findViewById(R.id.spin_emi_variant)));
		assertEquals("807300", text(host, R.id.txt_emi_roadprice));
		select((Spinner) host.findViewById(R.id.spin_emi_interest), 1);
		select((Spinner) host.findViewById(R.id.spin_emi_loanduration), 1);
		host.findViewById(R.id.btn_emi_calculate).performClick();
		assertEquals("Please Enter Down Payment", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.edt_emi_downpayment)).setText("807301");
		host.findViewById(R.id.btn_emi_calculate).performClick();
		assertEquals("Down Payment Should Be Less Then OnRoad Price", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(host, R.id.txt_emi_approx_emi));
	}

	@Test
	public void emiWithoutACatalogueAsksForAModel() throws Exception {
		// Offline at the first start, so no catalogue is synced.
		MyCarsTest.online(false);
		SliderView host = open("EMI Calculator");
		host.findViewById(R.id.btn_emi_calculate).performClick();
		assertEquals("Please select the Model", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSyncKeepsATableListedFirst() throws Exception {
		JSONArray reply = new JSONArray()
				.put(new JSONObject().put("table", "km_car_to_specification")
						.put("update", new JSONArray(StandInServer.rows("km_car_to_specification"))))
				.put(new JSONObject().put("table", "km_car").put("update", new JSONArray()));
		NewCarsFeedDetails feed = (NewCarsFeedDetails) Parser.parseUpdateTableSync(reply);
		assertEquals(StandInServer.rows("km_car_to_specification").size(),
				feed.getkm_car_to_specification_list().size());
	}

	static String items(Spinner spinner) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < spinner.getCount(); i++) {
			list.add(spinner.getItemAtPosition(i));
		}
		return list.toString();
	}
}

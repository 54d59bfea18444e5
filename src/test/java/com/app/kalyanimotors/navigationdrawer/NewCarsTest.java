package com.app.kalyanimotors.navigationdrawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.NewCars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewCarsTest {

	/** Opens the sales grid's item, then taps the model in the new-car grid. */
	static SliderView model(String name) throws Exception {
		SliderView host = App.launch();
		host.findViewById(R.id.img_sales).performClick();
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row1), "New Car");
		GridView grid = (GridView) host.findViewById(R.id.gridView_newcars);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((NewCars) grid.getAdapter().getItem(i)).getCmodelName().equals(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				App.flush();
				return host;
			}
		}
		throw new AssertionError("no model " + name);
	}

	static String text(SliderView root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the row with the title in a list of the detail screen. */
	static void tapRow(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(title)) {
				list.getAdapter().getView(i, null, list).performClick();
				App.flush();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		App.flush();
	}

	@Test
	public void theGridOpensAModelWithItsPictureAndOnRoadPriceByVariant() throws Exception {
		SliderView host = model("Hatch One");
		host.onBackPressed();
		App.flush();
		GridView grid = (GridView) host.findViewById(R.id.gridView_newcars);
		assertEquals("[Hatch One, Sedan Plus, Van Eco, Trek SUV]", texts(grid, new ArrayList<String>()).toString());
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img_newcar)).getDrawable());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		App.flush();
		assertTrue(App.screen(host) instanceof NewCarDetailFragment);
		assertEquals("NEW CARS>Hatch One", text(host, R.id.txt_detail_hedding));
		assertNotNull(((ImageView) host.findViewById(R.id.img_car)).getDrawable());

		host.findViewById(R.id.layout_onroadPrice).performClick();
		App.flush();
		Spinner variants = (Spinner) host.findViewById(R.id.var_spinner);
		assertEquals(2, variants.getCount());
		assertEquals("420000", text(host, R.id.exshowroomtv));
		assertEquals("491400", text(host, R.id.onroadtv));
		host.findViewById(R.id.layout_specification).performClick();
		App.flush();
		assertEquals("[ENGINE, Engine Type, Petrol, Displacement, 1197 cc, DIMENSIONS, Length, 3840 mm]",
				texts(host.findViewById(R.id.spec_table), new ArrayList<String>()).toString());

		// Each panel has its own variant.
		select(variants, 1);
		assertEquals("561600", text(host, R.id.onroadtv));
		select((Spinner) host.findViewById(R.id.specification_var_spinner), 2);
		assertTrue(texts(host.findViewById(R.id.spec_table), new ArrayList<String>()).contains("1497 cc"));
	}

	@Test
	public void featuresShowATableForTheVariant() throws Exception {
		SliderView host = model("Trek SUV");
		host.findViewById(R.id.layout_Features).performClick();
		tapRow((ListView) host.findViewById(R.id.lv_features), "SAFETY");
		assertTrue(App.screen(host) instanceof CarFeaturesDetails);
		assertEquals("[AIRBAGS, Driver Airbag, Yes, BRAKING, ABS, Yes]",
				texts(host.findViewById(R.id.features_table), new ArrayList<String>()).toString());
		// A second variant picked before the first one's table is built: only its table shows.
		Spinner variants = (Spinner) host.findViewById(R.id.features_spinner);
		variants.setSelection(2);
		ShadowLooper.idleMainLooper();
		variants.setSelection(1);
		ShadowLooper.idleMainLooper();
		App.flush();
		assertEquals("[AIRBAGS, Driver Airbag, Yes, BRAKING, ABS, Yes]",
				texts(host.findViewById(R.id.features_table), new ArrayList<String>()).toString());

		host.onBackPressed();
		App.flush();
		host.findViewById(R.id.layout_Features).performClick();
		tapRow((ListView) host.findViewById(R.id.lv_features), "EXTERIOR");
		assertEquals("[Alloy Wheels, -]",
				texts(host.findViewById(R.id.features_table), new ArrayList<String>()).toString());
	}

	@Test
	public void aModelWithoutActiveVariantsOpensItsSpecificationAndFeatures() throws Exception {
		JSONObject car = StandInServer.find(StandInServer.rows("km_car"), "id", "7");
		try {
			car.put("active", "0");
			SliderView host = model("Van Eco");
			host.findViewById(R.id.layout_specification).performClick();
			App.flush();
			assertEquals(1, ((Spinner) host.findViewById(R.id.specification_var_spinner)).getCount());
			host.findViewById(R.id.layout_Features).performClick();
			tapRow((ListView) host.findViewById(R.id.lv_features), "SAFETY");
			assertEquals(1, ((Spinner) host.findViewById(R.id.features_spinner)).getCount());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			car.put("active", "1");
		}
	}

	@Test
	public void theLabelsStopBlinkingOnceTheScreenIsLeft() throws Exception {
		SliderView host = model("Hatch One");
		TextView call = (TextView) host.findViewById(R.id.txt_callnow);
		host.onBackPressed();
		App.flush();
		int color = blinkTick(call);
		assertEquals(color, blinkTick(call));
	}

	/** Waits for the labels' next colour change, if any, and returns the colour. */
	static int blinkTick(TextView label) throws Exception {
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		return label.getCurrentTextColor();
	}

	@Test
	public void theGalleryShowsTheModelsPicture() throws Exception {
		SliderView host = model("Sedan Plus");
		host.findViewById(R.id.layout_gallery).performClick();
		tapRow((ListView) host.findViewById(R.id.lv_gallery), "EXTERIOR");
		assertTrue(App.screen(host) instanceof CarGallery);
		assertEquals("EXTERIOR>Sedan Plus", text(host, R.id.txt_detail_hedding));
		assertNotNull(((ImageView) host.findViewById(R.id.img_gallery)).getDrawable());
	}

	/** The texts a view shows, in order; a list's for all its rows. */
	static List<String> texts(View v, List<String> out) {
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts(list.getAdapter().getView(i, null, list), out);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}

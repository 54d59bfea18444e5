/*
 * Checks the home screen's tiles. A tile shows its grid row, and grid items and some tiles hand
 * over to other apps through started intents. A reused grid cell must be rebound to its new item,
 * and the Call item asks for CALL_PHONE before dialling. started() reads from the application
 * shadow, which removes each intent as it is read, so each check sees the intent from the action
 * just before it.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.GridViewItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the grid item with the given title. */
	public static void tapItem(GridView grid, String title) {
		// Finds the item by GridViewItems.getName, builds its cell for the click and flushes so
		// the tap's result is in place on return; an unknown title fails the test.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((GridViewItems) grid.getAdapter().getItem(i)).getName().equals(title)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				App.flush();
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	@Test
	public void tilesOpenTheirGridsAndHandOverToOtherApps() throws Exception {
		SliderView host = App.launch();
		GridView row3 = (GridView) host.findViewById(R.id.grid_home_row3);
		// Row 3 stays hidden until the Follow Us tile is tapped.
		assertEquals(View.GONE, row3.getVisibility());
		host.findViewById(R.id.img_follow_us).performClick();
		assertEquals(View.VISIBLE, row3.getVisibility());
		assertEquals(4, row3.getAdapter().getCount());
		tapItem(row3, "Facebook");
		assertEquals("https://www.facebook.com/exampledealer", started().getData().toString());
		// Tapping a Follow Us item also stores "follow" under OPEN in the preferences.
		assertEquals("follow", App.prefs().getString("OPEN", ""));

		host.findViewById(R.id.img_live_chat).performClick();
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		host.findViewById(R.id.img_alaram).performClick();
		assertEquals(AlarmClock.ACTION_SET_ALARM, started().getAction());
	}

	@Test
	public void aRecycledCellShowsItsNewItem() throws Exception {
		// A Tips badge value of 3, set before launch, makes the Tips cell at position 2 show its
		// badge.
		App.prefs().edit().putInt("TipsBadgeValue", 3).commit();
		SliderView host = App.launch();
		host.findViewById(R.id.img_service).performClick();
		GridView row1 = (GridView) host.findViewById(R.id.grid_home_row1);
		View tips = row1.getAdapter().getView(2, null, row1);
		assertEquals(View.VISIBLE, tips.findViewById(R.id.btn_badge).getVisibility());
		// Scrolling hands the Tips cell back for another item.
		View cell = row1.getAdapter().getView(0, tips, row1);
		// Built into the Tips view, position 0 must show its own title and hide the badge left
		// over from Tips.
		assertEquals("Service Booking", ((TextView) cell.findViewById(R.id.home_txt)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.btn_badge).getVisibility());
	}

	@Test
	public void callAsksForThePermissionFirst() throws Exception {
		SliderView host = App.launch();
		host.findViewById(R.id.img_24_7).performClick();
		GridView row1 = (GridView) host.findViewById(R.id.grid_home_row1);
		tapItem(row1, "Call");
		// Without the permission the tap only starts the permission request; after it is granted,
		// the same tap dials tel:5550100.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
		tapItem(row1, "Call");
		assertEquals("tel:5550100", started().getData().toString());
	}
}

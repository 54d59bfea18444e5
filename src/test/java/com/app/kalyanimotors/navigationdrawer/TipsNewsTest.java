package com.app.kalyanimotors.navigationdrawer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipsNewsTest {

	static TextView row(ListView list, int i) {
		return (TextView) list.getAdapter().getView(i, null, list);
	}

	static String text(SliderView host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void tipsWithTheUnreadBadgeAndATipOpened() throws Exception {
		JSONObject user = App.loggedIn();
		StandInServer.tipsRead.put(user.getString("userid"), new HashSet<String>(Arrays.asList("3")));
		SliderView host = App.launch();
		host.findViewById(R.id.img_service).performClick();
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row1), "Tips");
		assertTrue(App.screen(host) instanceof TipsFragment);
		ListView list = (ListView) host.findViewById(R.id.lv_tips);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(AlertsTest.bold(row(list, 1)));
		assertEquals(2, App.prefs().getInt("TipsBadgeValue", 0));

		row(list, 1).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof TipsDetailFragment);
		assertEquals("Engine oil", text(host, R.id.txt_tdetail_title));
		assertTrue(text(host, R.id.txt_tdetail_subtitle).startsWith("Look at the dipstick every month & top up"));
		assertEquals(1, App.prefs().getInt("TipsBadgeValue", 0));
		assertTrue(StandInServer.tipsRead.get(user.getString("userid")).contains("2"));

		host.onBackPressed();
		App.flush();
		assertFalse(AlertsTest.bold(row((ListView) host.findViewById(R.id.lv_tips), 1)));
		host.onBackPressed();
		App.flush();
		assertEquals("1", ((Button) host.findViewById(R.id.btn_home_services)).getText().toString());
	}

	@Test
	public void newsAndANewsItemWithItsImages() throws Exception {
		SliderView host = App.launch();
		host.findViewById(R.id.img__auto_news).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof AutoNews);
		assertEquals("NEWS & EVENTS", text(host, R.id.txt_detail_hedding));
		ListView list = (ListView) host.findViewById(R.id.lv_tips);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Service camp this weekend\n2016-03-05", row(list, 0).getText().toString());

		row(list, 0).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof AutoNewsDetail);
		assertEquals("Service camp this weekend", text(host, R.id.txt_tdetail_title));
		assertTrue(text(host, R.id.txt_tdetail_subtitle).contains("brakes, battery & tyres"));
		ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager);
		assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem() % 2);
		ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem() + 1);
		App.flush();
		assertNotNull(page.getDrawable());
		assertEquals(View.VISIBLE, page.getVisibility());
	}
}

/*
 * Covers two home-screen entries whose data loads off the main thread. The first is the horoscope
 * list, whose sign screen appears before its reading arrives. The second is the weather report,
 * which needs a device location and which the screen polls for. deviceInBangalore gives the
 * LocationManager shadow a fixed last-known GPS position before launch. The weather waits use real
 * time and fail after ten seconds.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AstrologyWeatherTest {

	/**
	 * Reads the text of a view in the host's current layout by id, as a String.
	 */
	static String text(SliderView host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void aSignsHoroscope() throws Exception {
		SliderView host = App.launch();
		host.findViewById(R.id.img_astrology).performClick();
		App.flush();
		ListView signs = (ListView) host.findViewById(R.id.lv_tips);
		assertEquals(12, signs.getAdapter().getCount());
		// Position 4 of the twelve signs is Leo.
		TextView leo = (TextView) signs.getAdapter().getView(4, null, signs);
		assertEquals("Leo", leo.getText().toString());

		// The sign's screen shows before its reading arrives: the main thread does not wait for it.
		leo.performClick();
		// Only the main looper is idled and the task executor is not run, so the reading is still
		// queued and the title is still empty.
		ShadowLooper.idleMainLooper();
		assertTrue(App.screen(host) instanceof AstroDetail);
		assertEquals("", text(host, R.id.txt_astro_sign_title));
		// flush runs the queued task and delivers its result. The expected title contains today's
		// date in yyyy-MM-dd, so it is rebuilt at run time.
		App.flush();
		assertEquals("Leo", text(host, R.id.txt_detail_hedding));
		assertEquals("Leo horoscope for " + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
				.format(Calendar.getInstance().getTime()), text(host, R.id.txt_astro_sign_title));
		// The description only has to appear somewhere in the seeded horoscope array, whichever
		// entry is used.
		assertTrue(StandInServer.seed.getJSONArray("horoscope").toString()
				.contains(text(host, R.id.txt_astro_desc)));
	}

	static void deviceInBangalore() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.97);
		here.setLongitude(77.59);
		// The position is set as the GPS provider's last known location, so it is there before the
		// weather screen asks.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void theFiveDayWeatherWhereTheDeviceIs() throws Exception {
		deviceInBangalore();
		SliderView host = App.launch();
		host.findViewById(R.id.layout_weather).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof WeatherReportFragment);
		ListView days = (ListView) host.findViewById(R.id.listView_weather);
		// The screen looks for the report every two seconds.
		for (long end = System.currentTimeMillis() + 10000; days.getAdapter() == null; Thread.sleep(100)) {
			assertTrue("no weather report", System.currentTimeMillis() < end);
			// Each pass idles the main looper so the screen's delayed check can run.
			ShadowLooper.idleMainLooper();
		}
		// When the adapter appears, more posted work may still be waiting, so everything is run
		// once more before the counts are read.
		App.flush();
		assertEquals(5, days.getAdapter().getCount());
		View first = days.getAdapter().getView(0, null, days);
		assertEquals("Today", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
		// The host's weather entry shows today's report.
		assertEquals("Today " + ((TextView) first.findViewById(R.id.txt_maxtemp)).getText() + " / "
				+ ((TextView) first.findViewById(R.id.txt_mintemp)).getText(), text(host, R.id.txt_weather));
		// The entry must have the form Today, a whole number of degrees Celsius, a slash, and
		// another whole number of degrees Celsius.
		assertTrue(text(host, R.id.txt_weather).matches("Today \\d+\u00B0C / \\d+\u00B0C"));
		assertNotNull(((ImageView) host.findViewById(R.id.img_climate)).getDrawable());
		// A light row reused for a dark one takes light text again.
		TextView second = (TextView) days.getAdapter().getView(1, first, days).findViewById(R.id.txt_title);
		// Row 1 is built into row 0's view, and its title must be reset to white instead of
		// keeping row 0's colour.
		assertEquals(Color.WHITE, second.getCurrentTextColor());
		Calendar day = Calendar.getInstance();
		// The last of the five rows is four days ahead and is titled with that weekday's English
		// name.
		day.add(Calendar.DAY_OF_YEAR, 4);
		TextView last = (TextView) days.getAdapter().getView(4, null, days).findViewById(R.id.txt_title);
		assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime()), last.getText().toString());
	}

	@Test
	public void weatherScreenLeftBeforeItsReportIsShown() throws Exception {
		deviceInBangalore();
		SliderView host = App.launch();
		host.findViewById(R.id.layout_weather).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof WeatherReportFragment);
		// The screen's check of the report (every two seconds) is queued on the main thread, then
		// the user leaves the screen.
		Thread.sleep(3000);
		// The screen is removed at once while its check is still queued. Idling afterwards runs
		// that check against a screen that is gone, and the host must still show today's weather.
		host.getSupportFragmentManager().popBackStackImmediate();
		ShadowLooper.idleMainLooper();
		assertTrue(text(host, R.id.txt_weather).startsWith("Today "));
	}
}

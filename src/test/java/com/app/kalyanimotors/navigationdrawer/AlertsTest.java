/*
 * Exercises the alerts reached from the home screen's alerts image: the unread count on the home
 * badge, a list made of one plain alert plus one rating prompt per booking, opening and deleting
 * alerts, and submitting service and sales ratings. Each test starts from records that bookings()
 * puts into StandInServer's static lists, and clear() empties those lists afterwards. The helpers
 * build rows straight from the list's adapter, so the checks look at what the adapter produces for
 * a position.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	/**
	 * Set before each test; its userid and mobile tie the seeded leads, alerts and submitted
	 * ratings to the logged-in user.
	 */
	JSONObject user;

	/** The user has a plain message, and booked a service and a test drive. */
	@Before
	public void bookings() throws Exception {
		// loggedIn registers the user with StandInServer and writes the login preferences, giving
		// the mobile number the records below are filed under.
		user = App.loggedIn();
		String mobile = user.getString("mobile");
		// Wrapped in an ArrayList so the list can grow; Arrays.asList alone is fixed size.
		StandInServer.leads.put("servicebooking", new ArrayList<JSONObject>(Arrays.asList(new JSONObject()
				.put("mobile", mobile).put("regno", "KA05MX1234").put("date", "05-Mar-2016"))));
		StandInServer.leads.put("testdrive", new ArrayList<JSONObject>(Arrays.asList(new JSONObject()
				.put("mobile", mobile).put("date", "07-Mar-2016"))));
		// Status "0" makes this alert unread. Together with the two booking prompts it gives the
		// three rows and the badge of 3 checked later.
		StandInServer.alerts.add(new JSONObject().put("mobile", mobile).put("id", StandInServer.newId())
				.put("name", "Your insurance is renewed").put("status", "0").put("type", "1")
				.put("sdate", "").put("vehiclenum", "").put("created_date", "2016-03-01"));
	}

	@After
	public void clear() {
		// These lists are static, so without clearing them the next test would see this test's
		// alerts, leads and ratings.
		StandInServer.alerts.clear();
		StandInServer.leads.clear();
		StandInServer.ratings.clear();
	}

	/**
	 * Once flush has run the load, tapping the alerts image puts Alertss in the host's frame; the
	 * list is then found in that fragment's view.
	 */
	static ListView openAlerts(SliderView host) {
		host.findViewById(R.id.img_alerts).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof Alertss);
		return (ListView) App.screen(host).getView().findViewById(R.id.lv_tips);
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row, so nothing carries over from
	 * another row.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * A null typeface counts as not bold; otherwise the BOLD bit of the style is tested, so
	 * BOLD_ITALIC also counts.
	 */
	static boolean bold(TextView text) {
		return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
	}

	static TextView title(ListView list, int i) {
		return (TextView) row(list, i).findViewById(R.id.txt_title);
	}

	@Test
	public void alertsListWithBadgeAndAnAlertOpenedAndMarkedRead() throws Exception {
		SliderView host = App.launch();
		Button badge = (Button) host.findViewById(R.id.btn_home_alerts);
		// One unread alert plus two booking prompts gives 3.
		assertEquals("3", badge.getText().toString());

		ListView list = openAlerts(host);
		assertEquals(3, list.getAdapter().getCount());
		// Row 2 is the test-drive prompt, worded with the booking's date.
		assertEquals("How was your test drive on 07-Mar-2016? Please rate it.", title(list, 2).getText().toString());
		// An unread alert has a bold title and no delete icon.
		assertTrue(bold(title(list, 0)));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_delete).getVisibility());

		// Opening the unread alert shows AllAlerts, lowers the stored badge value from 3 to 2 and
		// sets the alert's status on the server to "1".
		row(list, 0).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof AllAlerts);
		assertEquals("Your insurance is renewed", ((TextView) host.findViewById(R.id.textView_all_alerts)).getText().toString());
		assertEquals(2, App.prefs().getInt("AlertsBadgeValue", 0));
		assertEquals("1", StandInServer.alerts.get(0).getString("status"));

		host.onBackPressed();
		App.flush();
		// The list is looked up again instead of reusing the earlier ListView reference.
		list = (ListView) App.screen(host).getView().findViewById(R.id.lv_tips);
		// Now read, the alert has a normal-weight title and a visible delete icon.
		assertFalse(bold(title(list, 0)));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_delete).getVisibility());
		host.onBackPressed();
		App.flush();
		// Back on the home screen, the badge shows the lowered count of 2.
		assertEquals("2", ((Button) host.findViewById(R.id.btn_home_alerts)).getText().toString());
	}

	/** Rates every question with its number of stars and submits. */
	static void rate(SliderView host, int submit) {
		// Bar i gets i + 1 stars, so question 1 has one star and question 5 has five;
		// serviceRatingSubmitted reads these back as ques1 "1" and ques5 "5".
		int[] bars = {R.id.question1_rating, R.id.question2_rating, R.id.question3_rating,
				R.id.question4_rating, R.id.question5_rating};
		for (int i = 0; i < bars.length; i++) {
			((RatingBar) host.findViewById(bars[i])).setRating(i + 1);
		}
		host.findViewById(submit).performClick();
		App.flush();
	}

	/** The filled stars of the first question take the app's colour. */
	static void assertStarColour(SliderView host) {
		RatingBar bar = (RatingBar) host.findViewById(R.id.question1_rating);
		// The check looks at layer index 2 of the progress LayerDrawable and expects a SRC_ATOP
		// filter in the home_folder colour.
		assertEquals(new PorterDuffColorFilter(host.getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP), ((LayerDrawable) bar.getProgressDrawable()).getDrawable(2).getColorFilter());
	}

	@Test
	public void serviceRatingNotSentStaysOnItsScreen() throws Exception {
		SliderView host = App.launch();
		// Row 1 is the service-booking prompt, which opens ServiceQuestions.
		row(openAlerts(host), 1).performClick();
		App.flush();
		assertStarColour(host);
		// With StandInServer stopped the submit cannot go out; the app must show the no-network
		// toast and keep ServiceQuestions on screen.
		StandInServer.stop();
		rate(host, R.id.btn_serviceQuestion_submit);
		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof ServiceQuestions);
	}

	@Test
	public void serviceRatingSubmitted() throws Exception {
		SliderView host = App.launch();
		row(openAlerts(host), 1).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof ServiceQuestions);
		((TextView) host.findViewById(R.id.edt_service_experience)).setText("Quick and clean");
		rate(host, R.id.btn_serviceQuestion_submit);
		assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof Alertss);
		// The posted rating carries the user id, the star counts, the booking's date and
		// registration, and the typed comment.
		JSONObject rating = StandInServer.ratings.get(0);
		assertEquals(user.getString("userid"), rating.getString("customer_id"));
		assertEquals("services", rating.getString("type"));
		assertEquals("1", rating.getString("ques1"));
		assertEquals("5", rating.getString("ques5"));
		assertEquals("05-Mar-2016", rating.getString("sdate"));
		assertEquals("KA05MX1234", rating.getString("vehiclenum"));
		assertEquals("Quick and clean", rating.getString("comments"));
	}

	@Test
	public void salesRatingSubmitted() throws Exception {
		SliderView host = App.launch();
		row(openAlerts(host), 2).performClick();
		App.flush();
		assertStarColour(host);
		rate(host, R.id.btn_salesQuestions_submit);
		assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("sales", StandInServer.ratings.get(0).getString("type"));
		assertEquals("07-Mar-2016", StandInServer.ratings.get(0).getString("sdate"));
	}

	@Test
	public void ratingWithAnUnansweredQuestionIsRefused() throws Exception {
		SliderView host = App.launch();
		row(openAlerts(host), 1).performClick();
		App.flush();
		// Question 4 is left unrated, so the submit must be refused and nothing may reach
		// StandInServer.ratings.
		for (int bar : new int[] {R.id.question1_rating, R.id.question2_rating, R.id.question3_rating,
				R.id.question5_rating}) {
			((RatingBar) host.findViewById(bar)).setRating(3);
		}
		host.findViewById(R.id.btn_serviceQuestion_submit).performClick();
		App.flush();
		assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof ServiceQuestions);
		assertEquals(0, StandInServer.ratings.size());
	}

	@Test
	public void readAlertDeleted() throws Exception {
		// Marking the alert read before launch leaves only the two booking prompts unread.
		StandInServer.alerts.get(0).put("status", "1");
		SliderView host = App.launch();
		// The badge counts only the unread alerts.
		assertEquals("2", ((Button) host.findViewById(R.id.btn_home_alerts)).getText().toString());
		ListView list = openAlerts(host);
		assertEquals(2, App.prefs().getInt("AlertsBadgeValue", 0));
		// Only a read alert shows a delete icon. The confirmation dialog's positive button then
		// removes the alert from the list and from StandInServer, taking both from 3 to 2.
		row(list, 0).findViewById(R.id.img_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.flush();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, StandInServer.alerts.size());
	}
}

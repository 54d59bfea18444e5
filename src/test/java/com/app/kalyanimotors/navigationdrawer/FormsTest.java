/*
 * Drives the dashboard's form screens through the Forms helpers, then inspects what StandInServer
 * recorded. Each submit test first calls Forms.tapOffline, which stops the server, taps submit,
 * checks the network toast and restarts the server. It then taps submit again and reads the first
 * lead stored under the endpoint for the user's mobile number. Screens are reached either by a
 * dashboard tile through tile, or by a menu entry through BookingsTest.open. The helpers then
 * search the root view that comes back.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.view.View;
import android.widget.ListView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.kalyanimotors.navigationdrawer.BookingsTest.open;
import static com.app.kalyanimotors.navigationdrawer.Forms.choose;
import static com.app.kalyanimotors.navigationdrawer.Forms.sent;
import static com.app.kalyanimotors.navigationdrawer.Forms.tap;
import static com.app.kalyanimotors.navigationdrawer.Forms.text;
import static com.app.kalyanimotors.navigationdrawer.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, talk to COO, join MDS, locate us and the finance process, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	/**
	 * Clicks a dashboard tile and lets App.flush run what the click started. It returns the root
	 * view of the screen now shown, which the Forms helpers search for field ids.
	 */
	static View tile(SliderView host, int tile) {
		host.findViewById(tile).performClick();
		App.flush();
		return App.screen(host).getView();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		View form = open(host, R.id.img_sales, "Feedback");
		assertEquals("FEEDBACK", text(form, R.id.txt_detail_hedding));
		choose(form, R.id.spin_feedback_model, "Service");
		choose(form, R.id.spin_feedback_branch, "KR Puram");
		type(form, R.id.edt_feedback_address, "Quick and clean work");
		// The offline attempt comes first, so get(0) below can only be the lead from the later
		// online tap; the offline tap must not leave a lead behind.
		Forms.tapOffline(form, R.id.btn_feedback_submit);
		tap(form, R.id.btn_feedback_submit);

		JSONObject lead = sent("feedback", "phone", user.getString("mobile")).get(0);
		assertEquals("5", lead.getString("form_type"));
		assertEquals("Service", lead.getString("type"));
		// The branch is sent as the id the app gives "KR Puram", not as its name.
		assertEquals("3", lead.getString("branch"));
		assertEquals("Quick and clean work", lead.getString("comments"));
		assertEquals(user.getString("email"), lead.getString("email"));
		// A successful submit ends back on the Dashboard.
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void talkToCooIsSentAsFeedbackOfItsOwnType() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		View form = tile(host, R.id.img_talk_to_coo);
		assertEquals("TALK TO COO", text(form, R.id.txt_detail_hedding));
		// The department is validated before the branch. With neither chosen the department toast
		// shows; once "Finance" is chosen, the branch toast shows next.
		tap(form, R.id.btn_feedback_submit);
		assertEquals("Please Select Department", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.spin_feedback_model, "Finance");
		tap(form, R.id.btn_feedback_submit);
		assertEquals("Please Select Branch", ShadowToast.getTextOfLatestToast());
		// Neither refused tap may have sent a lead.
		assertTrue(sent("feedback", "phone", user.getString("mobile")).isEmpty());

		choose(form, R.id.spin_feedback_branch, "Bannerughatta Road");
		type(form, R.id.edt_feedback_address, "Loan took too long");
		Forms.tapOffline(form, R.id.btn_feedback_submit);
		tap(form, R.id.btn_feedback_submit);
		JSONObject lead = sent("feedback", "phone", user.getString("mobile")).get(0);
		// Same endpoint and fields as Feedback; only form_type tells the two forms apart.
		assertEquals("10", lead.getString("form_type"));
		assertEquals("Finance", lead.getString("type"));
		assertEquals("1", lead.getString("branch"));
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void drivingSchoolIsJoined() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		View form = tile(host, R.id.img_mds);
		choose(form, R.id.spin_joinMds_branch, "Mysore Road");
		type(form, R.id.edt_joinMds_address, "4 Hill Street");
		Forms.tapOffline(form, R.id.btn_joinMds_submit);
		tap(form, R.id.btn_joinMds_submit);

		JSONObject lead = sent("joinmds", "mobile", user.getString("mobile")).get(0);
		assertEquals("4", lead.getString("showroom"));
		assertEquals("4 Hill Street", lead.getString("address"));
		// The name is never typed on this form, so it must come from the logged-in user's details.
		assertEquals(user.getString("name"), lead.getString("name"));
		assertEquals("Join MDS Form Submitted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void locateUsListsTheShowroomsWithTheirContacts() throws Exception {
		SliderView host = App.launch();
		View screen = open(host, R.id.img_24_7, "Locate Us");
		ListView list = (ListView) screen.findViewById(R.id.lv_tips);
		// Five sales contacts, then the three showrooms with a service desk.
		assertEquals(8, list.getAdapter().getCount());
		// Index 1 is the second sales contact. Each item is a single string whose lines hold the
		// title, address, mobile, landline and email.
		assertEquals("Brooke Field Showroom (Sales)\nMain Road, Brooke Field, Bengaluru - 560037"
				+ "\nMobile: 55501003\nLandline: 0805550003\nEmail: sales.brooke-field@dealer.example",
				list.getAdapter().getItem(1));
		// The last item, index 7, is a service entry, so the service rows follow the sales rows.
		assertTrue(((String) list.getAdapter().getItem(7)).startsWith("KR Puram Showroom (Service)\n"));
	}

	@Test
	public void financeProcessShowsTheStepsAndDocuments() throws Exception {
		SliderView host = App.launch();
		View screen = open(host, R.id.img_finance, "Finance Process & Documents");
		// The screen shows the finance_process string resource unchanged; the contains check also
		// pins part of that resource's content.
		assertEquals(host.getString(R.string.finance_process), text(screen, R.id.txt_finance_process));
		assertTrue(text(screen, R.id.txt_finance_process).contains("Income proof"));
	}
}

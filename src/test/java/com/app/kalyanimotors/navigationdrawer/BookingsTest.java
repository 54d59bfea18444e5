/*
 * Fills the test drive, service booking, service quote and insurance forms the way a user does.
 * Each test checks the lead the form posts to StandInServer, read back with Forms.sent by lead
 * type and mobile number. A user is logged in before launch so each lead is filed under that
 * user's mobile. Some tests store a car first so the registration spinners have an entry. inDays
 * turns a day offset into the dd-MMM-yyyy text the app is expected to send.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.view.View;
import android.widget.GridView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.app.kalyanimotors.navigationdrawer.Forms.choose;
import static com.app.kalyanimotors.navigationdrawer.Forms.pickDate;
import static com.app.kalyanimotors.navigationdrawer.Forms.pickTime;
import static com.app.kalyanimotors.navigationdrawer.Forms.sent;
import static com.app.kalyanimotors.navigationdrawer.Forms.tap;
import static com.app.kalyanimotors.navigationdrawer.Forms.text;
import static com.app.kalyanimotors.navigationdrawer.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Test drive, service booking, service quote and insurance, from the dashboard to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

	/**
	 * Adds the offset to today, so 1 gives tomorrow and -400 a day more than a year back, then
	 * formats the result in English.
	 */
	static String inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
	}

	/** Opens the item of a tile's grid and gives the screen's view. */
	static View open(SliderView host, int tile, String item) {
		host.findViewById(tile).performClick();
		// The finance tile lays out its items in grid_home_row2; the other tiles used here use
		// grid_home_row1.
		DashboardTest.tapItem((GridView) host.findViewById(tile == R.id.img_finance
				? R.id.grid_home_row2 : R.id.grid_home_row1), item);
		// tapItem has already flushed, so the screen returned is the opened form.
		return App.screen(host).getView();
	}

	@Test
	public void testDriveIsBookedWithDateTimeAndPostalCode() throws Exception {
		JSONObject user = App.loggedIn();
		// These coordinates must come out as postal code 560037 in the posted lead.
		Forms.locatedAt(12.97, 77.71);
		SliderView host = App.launch();
		View form = open(host, R.id.img_sales, "Test Drive Booking");
		assertTrue(App.screen(host) instanceof TestDriveBooking);
		pickDate(form.findViewById(R.id.edt_tdrive_tdate), 1);
		pickTime(form.findViewById(R.id.edt_tdrive_selecttime), 10, 30);
		choose(form, R.id.spin_tdrive_model, "Sedan Plus");
		choose(form, R.id.spin_tdrive_branch, "Brooke Field");
		type(form, R.id.edt_tdrive_address, "12 Lake Road");
		Forms.tapOffline(form, R.id.btn_tdrive_submit);
		tap(form, R.id.btn_tdrive_submit);

		// The first testdrive lead with this user's mobile is the one checked.
		JSONObject lead = sent("testdrive", "mobile", user.getString("mobile")).get(0);
		assertEquals(inDays(1), lead.getString("date"));
		assertEquals("10:30 AM", lead.getString("time"));
		assertEquals("560037", lead.getString("pincode"));
		// Spinner choices are sent as ids: Sedan Plus posts model "2" and Brooke Field posts
		// showroom "2".
		assertEquals("2", lead.getString("model"));
		assertEquals("2", lead.getString("showroom"));
		assertEquals("12 Lake Road", lead.getString("customeraddress"));
		assertEquals("Test Drive Registration Done Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void testDriveWaitsForThePostalCode() throws Exception {
		JSONObject user = App.loggedIn();
		// These coordinates must give postal code 562159, but it is not known yet when submit is
		// first tapped.
		Forms.locatedAt(12.72, 77.28);
		SliderView host = App.launch();
		host.findViewById(R.id.img_sales).performClick();
		GridView grid = (GridView) host.findViewById(R.id.grid_home_row1);
		// Position 3 of row 1 is clicked directly and only the main looper is idled, so the form
		// opens before the postal code arrives.
		grid.performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		// The geocoder has not answered yet: the form is complete, but nothing goes out.
		View form = App.screen(host).getView();
		pickDate(form.findViewById(R.id.edt_tdrive_tdate), 0);
		pickTime(form.findViewById(R.id.edt_tdrive_selecttime), 16, 0);
		choose(form, R.id.spin_tdrive_model, "Van Eco");
		choose(form, R.id.spin_tdrive_branch, "Ramanagar");
		tap(form, R.id.btn_tdrive_submit);
		assertTrue(sent("testdrive", "mobile", user.getString("mobile")).isEmpty());

		tap(form, R.id.btn_tdrive_submit);
		// By the second tap the postal code has arrived, and the lead carries 562159.
		assertEquals("562159", sent("testdrive", "mobile", user.getString("mobile")).get(0).getString("pincode"));
	}

	@Test
	public void serviceIsBooked() throws Exception {
		JSONObject user = App.loggedIn();
		SliderView host = App.launch();
		View form = open(host, R.id.img_service, "Service Booking");
		choose(form, R.id.spin_sbook_branch, "KR Puram");
		choose(form, R.id.spin_sbook_model, "Trek SUV");
		choose(form, R.id.spin_sbook_stype, "Paid service");
		// Typed in lower case; the lead must carry it upper-cased as KA05MN4321.
		type(form, R.id.edt_servicebook_rno, "ka05mn4321");
		type(form, R.id.edt_servicebook_milege, "12000");
		pickDate(form.findViewById(R.id.edt_sbook_sdate), 3);
		type(form, R.id.edt_sbook_address, "Brakes squeak");
		form.findViewById(R.id.checkbox_direct).performClick();
		Forms.tapOffline(form, R.id.btn_sbook_submit);
		tap(form, R.id.btn_sbook_submit);

		JSONObject lead = sent("servicebooking", "mobile", user.getString("mobile")).get(0);
		assertEquals("KA05MN4321", lead.getString("regno"));
		assertEquals(inDays(3), lead.getString("date"));
		assertEquals("Paid service", lead.getString("type"));
		assertEquals("Trek SUV", lead.getString("model"));
		assertEquals("12000", lead.getString("kmscovered"));
		// KR Puram posts showroom "3", and ticking the direct-visit box posts location
		// "directVisit".
		assertEquals("3", lead.getString("showroom"));
		assertEquals("Brakes squeak", lead.getString("comments"));
		assertEquals("directVisit", lead.getString("location"));
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	/** Each check shows its toast and the booking stays on the phone. */
	@Test
	public void serviceBookingRefusesNoBranchPastDateUntickedBoxAndNoRegistration() throws Exception {
		JSONObject user = App.loggedIn();
		// The stored car lets the registration spinner list KA01AB1234.
		Forms.storedCar(user, "KA01AB1234", "Sedan Plus", "20-Dec-2026");
		SliderView host = App.launch();
		View form = open(host, R.id.img_service, "Service Booking");
		// With nothing filled in, the missing branch is reported first.
		tap(form, R.id.btn_sbook_submit);
		assertEquals("Please Select Branch", ShadowToast.getTextOfLatestToast());

		choose(form, R.id.spin_sbook_branch, "Brooke Field");
		choose(form, R.id.spin_sbook_model, "Sedan Plus");
		choose(form, R.id.spin_sbook_stype, "1st free service");
		type(form, R.id.edt_servicebook_milege, "1500");
		pickDate(form.findViewById(R.id.edt_sbook_sdate), 1);
		form.findViewById(R.id.checkbox_direct).performClick();
		// The registration is still the placeholder of the stored cars' list.
		tap(form, R.id.btn_sbook_submit);
		assertEquals("Please Select Registration Number", ShadowToast.getTextOfLatestToast());

		choose(form, R.id.spin_sbook_register, "KA01AB1234");
		// A second click unticks the box, so the appointment or direct-visit choice is all that is
		// still missing.
		form.findViewById(R.id.checkbox_direct).performClick();
		tap(form, R.id.btn_sbook_submit);
		assertEquals("Please Select Appointment/Direct Visit", ShadowToast.getTextOfLatestToast());

		// A date one day in the past is refused at once, and the field keeps the earlier pick of
		// tomorrow.
		pickDate(form.findViewById(R.id.edt_sbook_sdate), -1);
		assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
		assertEquals(inDays(1), text(form, R.id.edt_sbook_sdate));
		assertTrue(sent("servicebooking", "mobile", user.getString("mobile")).isEmpty());

		// Ticking the box again completes the form, and the lead goes out with the stored car's
		// registration.
		form.findViewById(R.id.checkbox_direct).performClick();
		tap(form, R.id.btn_sbook_submit);
		assertEquals("KA01AB1234", sent("servicebooking", "mobile", user.getString("mobile")).get(0).getString("regno"));
	}

	@Test
	public void quoteIsAskedForAStoredCar() throws Exception {
		JSONObject user = App.loggedIn();
		Forms.storedCar(user, "KA01AB1234", "Sedan Plus", "20-Dec-2026");
		SliderView host = App.launch();
		View form = open(host, R.id.img_service, "Get A Quote");
		// With a stored car the typed registration field is hidden and the spinner is used
		// instead.
		assertEquals(View.GONE, form.findViewById(R.id.edt_squote_rno).getVisibility());
		choose(form, R.id.spin_sqote_branch, "Mysore Road");
		choose(form, R.id.spin_squote_register, "KA01AB1234");
		choose(form, R.id.spin_squote_stype, "Body Repair");
		type(form, R.id.edt_squote_milege, "30000");
		// A past date is accepted on this form and posted as picked.
		pickDate(form.findViewById(R.id.edt_squote_pdate), -400);
		type(form, R.id.edt_squote_remarks, "Rear bumper");
		Forms.tapOffline(form, R.id.btn_sqote_submit);
		tap(form, R.id.btn_sqote_submit);

		JSONObject lead = sent("servicequote", "mobile", user.getString("mobile")).get(0);
		assertEquals("KA01AB1234", lead.getString("regno"));
		// The model comes from the stored car, not from a choice on this form; Mysore Road posts
		// showroom "4".
		assertEquals("Sedan Plus", lead.getString("model"));
		assertEquals("Body Repair", lead.getString("type"));
		assertEquals(inDays(-400), lead.getString("date"));
		assertEquals("30000", lead.getString("kmscovered"));
		assertEquals("4", lead.getString("showroom"));
		assertEquals("Rear bumper", lead.getString("remark"));
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void insuranceRenewalIsAskedWithTheCarsExpiryDate() throws Exception {
		JSONObject user = App.loggedIn();
		Forms.storedCar(user, "KA02CD5678", "Hatch One", "15-Aug-2026");
		SliderView host = App.launch();
		// The insurance tile opens its form directly, without a grid.
		host.findViewById(R.id.img_insurance).performClick();
		App.flush();
		View form = App.screen(host).getView();
		choose(form, R.id.spin_insurance_branch, "Ramanagar");
		choose(form, R.id.spin_insurance_register, "KA02CD5678");
		// Choosing the registration fills the expiry date from the stored car, and that date is
		// posted unchanged.
		assertEquals("15-Aug-2026", text(form, R.id.edt_insurance_expDate));
		Forms.tapOffline(form, R.id.btn_insurance_submit);
		tap(form, R.id.btn_insurance_submit);

		JSONObject lead = sent("insurance", "mobile", user.getString("mobile")).get(0);
		assertEquals("KA02CD5678", lead.getString("regno"));
		assertEquals("Hatch One", lead.getString("model"));
		assertEquals("15-Aug-2026", lead.getString("date"));
		assertEquals("5", lead.getString("showroom"));
		assertEquals("Insurance Registration Done Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof Dashboard);
	}
}

/*
 * Drives the account screens end to end under Robolectric. Each test launches SliderView through
 * App, types into and taps the real fragments, then checks the shown screen, the toasts, the
 * shared preferences, the local DbHandler tables and the records in StandInServer. The helpers
 * seed a user, reach the landing and login screens from the profile tile, and fill the
 * forgot-password dialog. The tests cover registration, login with car download, forgot password,
 * profile edits, password change, network failure, input checks and refusals from the server.
 */
package com.app.kalyanimotors;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.navigationdrawer.ChangePassWord;
import com.app.kalyanimotors.navigationdrawer.Dashboard;
import com.app.kalyanimotors.navigationdrawer.DashboardTest;
import com.app.kalyanimotors.navigationdrawer.Profile;
import com.app.kalyanimotors.navigationdrawer.SliderView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** A user known to the stand-in, as registration leaves one. */
	static JSONObject user(String password) throws Exception {
		// The id also goes into the email, so each seeded user has its own address.
		String id = StandInServer.newId();
		// The returned object is the same one added to StandInServer.users, so tests can read the
		// server's later edits straight from it.
		JSONObject user = new JSONObject().put("userid", id).put("name", "meera nair")
				.put("email", "meera" + id + "@mail.example").put("password", password)
				.put("mobile", "9880012345").put("address", "12 Lake Road").put("birthdate", "")
				.put("annivdate", "").put("city", "Mysore").put("pin", "570001");
		StandInServer.users.add(user);
		return user;
	}

	static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	/**
	 * Each tap runs App.flush after the click. badInputIsRefusedBeforeAnythingIsSent clicks
	 * without it so that App.tasks can still be checked for queued work.
	 */
	static void tap(Fragment screen, int id) {
		screen.getView().findViewById(id).performClick();
		App.flush();
	}

	static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	/** The landing screen, as the profile tile shows it while no one is logged in. */
	static Fragment landing(SliderView host) {
		// While nobody is logged in, the profile tile leads to MainActivity, whose buttons lead to
		// login, registration and forgot password.
		host.findViewById(R.id.img_my_profile).performClick();
		App.flush();
		assertTrue(App.screen(host) instanceof MainActivity);
		return App.screen(host);
	}

	/**
	 * Expects LoginActivity already on screen. It signs in with one flushed tap and leaves the
	 * outcome for the caller to assert.
	 */
	static void signIn(SliderView host, String email, String password) {
		Fragment login = App.screen(host);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.editText_name, email);
		type(login, R.id.editText_passWord, password);
		tap(login, R.id.btn_sign_in);
	}

	/** Logs the user in from the profile tile, then opens the profile grid's item. */
	static Fragment openFromProfileGrid(SliderView host, JSONObject user, String item) throws Exception {
		tap(landing(host), R.id.button_login);
		signIn(host, user.getString("email"), user.getString("password"));
		// After a login the profile tile shows grid_home_row2 instead of the landing screen, and
		// tapItem picks a grid entry by its label.
		host.findViewById(R.id.img_my_profile).performClick();
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row2), item);
		return App.screen(host);
	}

	/**
	 * link is the id that opens the dialog: button_forgotPasword on the landing screen,
	 * txt_forgotpassword on the login screen. The dialog is returned after OK and a flush so
	 * callers can check whether it closed.
	 */
	static Dialog forgotDialog(Fragment screen, int link, String email) {
		tap(screen, link);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_email)).setText(email);
		dialog.findViewById(R.id.textView_ok).performClick();
		App.flush();
		return dialog;
	}

	/**
	 * Registration returns to MainActivity with the user stored but loginFirstTime still false;
	 * only a real login sets it. The password contains a space, @ and +, and the later login with
	 * it succeeds, so the password reaches the server intact on both requests.
	 */
	@Test
	public void aNewUserRegistersThenLogsInWithTheTypedPassword() throws Exception {
		SliderView host = App.launch();
		tap(landing(host), R.id.button_register);
		Fragment form = App.screen(host);
		assertTrue(form instanceof RegistrationActivity);
		String email = "ravi" + StandInServer.newId() + "@mail.example";
		type(form, R.id.editText_name, "ravi kumar");
		type(form, R.id.editText_Email, email);
		type(form, R.id.editText_mobile, "9845012345");
		type(form, R.id.editText_passWord, "p@ss word+1");
		type(form, R.id.editText_cnf_passWord, "p@ss word+1");
		tap(form, R.id.btn_register);

		assertTrue(App.screen(host) instanceof MainActivity);
		// The stored userId must be the one the server assigned, looked up by email. The name is
		// saved with each word capitalised.
		assertEquals(StandInServer.find(StandInServer.users, "email", email).getString("userid"),
				App.prefs().getString("userId", ""));
		assertEquals("Ravi Kumar", App.prefs().getString("userName", ""));
		assertFalse(App.prefs().getBoolean("loginFirstTime", false));

		tap(App.screen(host), R.id.button_login);
		signIn(host, email, "p@ss word+1");
		assertTrue(App.screen(host) instanceof Dashboard);
		assertTrue(App.prefs().getBoolean("loginFirstTime", false));
	}

	/**
	 * A car seeded on the server for this user is expected in the local tables after login, with
	 * sync "false".
	 */
	@Test
	public void logInFetchesTheUsersCarsAndOpensTheProfileGrid() throws Exception {
		JSONObject user = user("secret12");
		StandInServer.cars.add(new JSONObject().put("id", StandInServer.newId())
				.put("userid", user.getString("userid")).put("regno", "KA01AB1234").put("chassisno", "CH1")
				.put("engno", "EN1").put("fuel", "PETROL").put("insexp", "01-Jan-2027")
				.put("model", "Hatch One").put("year", "05-Mar-2016"));
		SliderView host = App.launch();
		tap(landing(host), R.id.button_login);
		signIn(host, user.getString("email"), "secret12");

		assertTrue(App.screen(host) instanceof Dashboard);
		assertEquals(user.getString("userid"), App.prefs().getString("userId", ""));
		assertEquals("Meera Nair", App.prefs().getString("userName", ""));
		// Reads through DbHandler rather than the UI, to check the copy the login stored locally.
		DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
		db.open();
		ArrayList<MyCarDetails> cars = db.getMyCarList(user.getString("userid"));
		db.close();
		assertEquals(1, cars.size());
		assertEquals("KA01AB1234", cars.get(0).getRno());
		assertEquals("false", cars.get(0).getSync());

		host.findViewById(R.id.img_my_profile).performClick();
		assertEquals(View.VISIBLE, host.findViewById(R.id.grid_home_row2).getVisibility());
	}

	/**
	 * On the landing screen, a known email closes the dialog and toasts that the reset link was
	 * sent.
	 */
	@Test
	public void forgotPasswordOnTheLandingScreen() throws Exception {
		JSONObject user = user("secret12");
		SliderView host = App.launch();
		Dialog dialog = forgotDialog(landing(host), R.id.button_forgotPasword, user.getString("email"));
		assertFalse(dialog.isShowing());
		assertEquals("Password reset link has been sent to your Email Address",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsTheServerCopyAndSavesTheEdits() throws Exception {
		JSONObject user = user("secret12");
		SliderView host = App.launch();
		Fragment profile = openFromProfileGrid(host, user, "Profile Settings");
		assertTrue(profile instanceof Profile);
		// The form is filled from the server's record, so the seeded address and email appear.
		assertEquals("12 Lake Road", text(profile, R.id.edt_profile_comments));
		assertEquals(user.getString("email"), text(profile, R.id.edt_profile_email));

		tap(profile, R.id.edt_profile_bdate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so (1990, 5, 5) is shown as 05-Jun-1990.
		picker.updateDate(1990, 5, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.flush();
		assertEquals("05-Jun-1990", text(profile, R.id.edt_profile_bdate));
		type(profile, R.id.edt_profile_city, "Bangalore");
		type(profile, R.id.edt_profile_comments, "4 Hill View");
		tap(profile, R.id.btn_profile_submit);

		assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof Dashboard);
		// The server's record itself changed, read from the same object user() added.
		assertEquals("Bangalore", user.getString("city"));
		assertEquals("05-Jun-1990", user.getString("birthdate"));

		// Opened again, the screen shows the address the server stored, not the local copy.
		App.prefs().edit().remove("Address").commit();
		// With the local Address removed, the field still shows the new address, so it must come
		// from the server.
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row2), "Profile Settings");
		assertEquals("4 Hill View", text(App.screen(host), R.id.edt_profile_comments));
	}

	/**
	 * Clearing the preferences logs out locally, and setadaptertitle("Login") goes straight to the
	 * login screen. After the change, the old password is refused and the new one works.
	 */
	@Test
	public void changedPasswordIsTheOneLoginTakes() throws Exception {
		JSONObject user = user("secret12");
		SliderView host = App.launch();
		Fragment profile = openFromProfileGrid(host, user, "Profile Settings");
		tap(profile, R.id.txt_profile_change_passWord);
		Fragment change = App.screen(host);
		assertTrue(change instanceof ChangePassWord);
		type(change, R.id.edt_cnf_curent_password, "secret12");
		type(change, R.id.edt_cnf_new_password, "newpass34");
		type(change, R.id.edt_cnf_passWord, "newpass34");
		tap(change, R.id.btn_changePassword_submit);
		// A successful change returns to Profile.
		assertTrue(App.screen(host) instanceof Profile);

		App.prefs().edit().clear().commit();
		host.setadaptertitle("Login");
		App.flush();
		signIn(host, user.getString("email"), "secret12");
		assertEquals("Please enter valid E-mail and password", ShadowToast.getTextOfLatestToast());
		signIn(host, user.getString("email"), "newpass34");
		assertTrue(App.screen(host) instanceof Dashboard);
	}

	@Test
	public void aFailedRequestShowsNoEarlierReply() throws Exception {
		JSONObject user = user("secret12");
		SliderView host = App.launch();
		tap(landing(host), R.id.button_login);
		signIn(host, user.getString("email"), "wrongpass");
		// The first attempt leaves a wrong-password toast. With the server stopped, the next
		// attempt must toast a network error rather than repeat that refusal.
		StandInServer.stop();
		signIn(host, user.getString("email"), "wrongpass");
		assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());

		StandInServer.start();
		signIn(host, user.getString("email"), "secret12");
		host.findViewById(R.id.img_my_profile).performClick();
		DashboardTest.tapItem((GridView) host.findViewById(R.id.grid_home_row2), "Profile Settings");
		tap(App.screen(host), R.id.txt_profile_change_passWord);
		Fragment change = App.screen(host);
		type(change, R.id.edt_cnf_curent_password, "wrongpass");
		type(change, R.id.edt_cnf_new_password, "newpass34");
		type(change, R.id.edt_cnf_passWord, "newpass34");
		tap(change, R.id.btn_changePassword_submit);
		assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());
		// The same holds on change password, but its network toast reads NETWORK NOT AVAILABLE,
		// not the login screen's wording.
		StandInServer.stop();
		tap(change, R.id.btn_changePassword_submit);
		assertEquals("NETWORK NOT AVAILABLE", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Input is checked before any request: each refusal shows a toast and leaves App.tasks empty.
	 * The checks cover login refusing an address with no dot after @ and a five-character
	 * password, and registration refusing an address with no @.
	 */
	@Test
	public void badInputIsRefusedBeforeAnythingIsSent() throws Exception {
		SliderView host = App.launch();
		Fragment landing = landing(host);
		tap(landing, R.id.button_login);
		Fragment login = App.screen(host);
		type(login, R.id.editText_name, "meera@mail");
		type(login, R.id.editText_passWord, "secret12");
		login.getView().findViewById(R.id.btn_sign_in).performClick();
		assertEquals("Please Enter A Valid E-Mail Address", ShadowToast.getTextOfLatestToast());
		assertFalse(App.tasks.hasQueuedTasks());

		type(login, R.id.editText_name, "meera@mail.example");
		type(login, R.id.editText_passWord, "abc12");
		login.getView().findViewById(R.id.btn_sign_in).performClick();
		assertEquals("Password Should be 6 Characters Length", ShadowToast.getTextOfLatestToast());
		assertFalse(App.tasks.hasQueuedTasks());

		tap(login, R.id.btn_register);
		Fragment form = App.screen(host);
		type(form, R.id.editText_name, "meera");
		type(form, R.id.editText_passWord, "secret12");
		type(form, R.id.editText_cnf_passWord, "secret12");
		type(form, R.id.editText_Email, "meera.mail.example");
		form.getView().findViewById(R.id.btn_register).performClick();
		assertEquals("Please Enter Valid Email_Id", ShadowToast.getTextOfLatestToast());
		assertFalse(App.tasks.hasQueuedTasks());
	}

	/**
	 * A refusal keeps LoginActivity on screen with no userId stored. An unregistered email in the
	 * login screen's forgot dialog toasts that it is not registered.
	 */
	@Test
	public void theServersRefusalsAreShown() throws Exception {
		JSONObject user = user("secret12");
		SliderView host = App.launch();
		tap(landing(host), R.id.button_login);
		signIn(host, user.getString("email"), "wrongpass");
		assertEquals("Please enter valid E-mail and password", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(host) instanceof LoginActivity);
		assertEquals("", App.prefs().getString("userId", ""));

		forgotDialog(App.screen(host), R.id.txt_forgotpassword, "nobody@mail.example");
		assertEquals("E-mail address is not registered", ShadowToast.getTextOfLatestToast());
	}
}

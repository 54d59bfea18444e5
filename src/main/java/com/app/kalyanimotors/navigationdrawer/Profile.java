/*
 * Shows and edits the signed-in user's profile, using the app's private SharedPreferences as the
 * local copy of the data. On creation, the fields are filled from the stored values and a
 * background fetch is started; when the fetch returns, it rewrites the stored values and refills
 * the form. Birth and anniversary date fields open a date picker, and setDated checks the chosen
 * date against today and against the birth date. Submit checks the mobile number, then posts the
 * form in a second background task; on success the same values are written back to preferences and
 * the screen is popped.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Listens for clicks and focus changes on its own views; the spinner callbacks at the end do
 * nothing.
 */
public class Profile extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener{

	/**
	 * Holds the keys userName, emailAddress, mobileNumber, userId, aDate, bDate, City, Pincode and
	 * Address, which init, both tasks and showSavedValues read or write.
	 */
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private TestDriveBook saveResponse;
	private ScrollView scroll_profile;
	private TextView txt_change_password;
	private TextView edt_bDate,edt_aDate;
	private EditText edt_city, edt_pincode, edt_address;
	View rootView ;
	/**
	 * Exactly one of these two pickers is non-null while a dialog is open, and setDated uses that
	 * to tell which field the picked date belongs to.
	 */
	DialogFragment anniversaryPicker = null;
	DialogFragment birthDatePicker = null;
	/**
	 * Today's date in dd-MMM-yyyy form, set in onCreateView, and the upper bound setDated compares
	 * picked dates against.
	 */
	String formattedDate = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile, container,
				false);
		// The preferences must be loaded before init, because init and showSavedValues read from
		// them right away.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		functionalities();
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Formatting with no time part means that, once setDated parses it back, today is midnight
		// of the current day.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		formattedDate = df.format(c.getTime());
		// Without a network the form keeps only the values showSavedValues loaded from
		// preferences.
		if (Utils.checkInternetConnection(getActivity())) {
			new ProfileUpdateTask().execute();
		} else {
			Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
					Toast.LENGTH_SHORT).show();
		}

		return rootView;
	}
	private void functionalities() {
	}

	/**
	 * Binds the form views and their listeners, then fills every field from preferences.
	 */
	private void init(View rootView) {
		((EditText) rootView.findViewById(R.id.edt_profile_name))
		.setText(myAppPreference.getString("userName", ""));
		((TextView) rootView.findViewById(R.id.edt_profile_email))
		.setText(myAppPreference
				.getString("emailAddress", ""));
		((EditText) rootView.findViewById(R.id.edt_profile_mobile))
		.setText(myAppPreference.getString("mobileNumber", ""));
		scroll_profile = (ScrollView) rootView.findViewById(R.id.scrollView_profile);
		txt_change_password=(TextView) rootView.findViewById(R.id.txt_profile_change_passWord);
		edt_bDate = (TextView) rootView.findViewById(R.id.edt_profile_bdate);
		edt_aDate=(TextView) rootView.findViewById(R.id.edt_profile_adate);
		edt_city = (EditText) rootView.findViewById(R.id.edt_profile_city);
		edt_pincode = (EditText) rootView.findViewById(R.id.edt_profile_pincode);
		edt_address = (EditText) rootView.findViewById(R.id.edt_profile_comments);
		// Each date field gets both listeners, so the picker opens on a click and also when the
		// field first gains focus.
		edt_aDate.setOnClickListener(this);
		edt_aDate.setOnFocusChangeListener(this);
		edt_bDate.setOnClickListener(this);
		edt_bDate.setOnFocusChangeListener(this);
		edt_address.setOnClickListener(this);
		edt_address.setOnFocusChangeListener(this);
		txt_change_password.setOnClickListener(this);
		rootView.findViewById(R.id.btn_profile_submit).setOnClickListener(this);

		// Sets name, email and mobile again from the same keys as the lines above, and also fills
		// the date, city, pincode and address fields.
		showSavedValues();
	}	
	private void showSavedValues() {
		((EditText) rootView.findViewById(R.id.edt_profile_name))
		.setText(myAppPreference.getString("userName", ""));
		((TextView) rootView.findViewById(R.id.edt_profile_email))
		.setText(myAppPreference.getString("emailAddress", ""));
		((EditText) rootView.findViewById(R.id.edt_profile_mobile))
		.setText(myAppPreference.getString("mobileNumber", ""));
		edt_aDate.setText(myAppPreference.getString("aDate", ""));
		edt_bDate.setText(myAppPreference.getString("bDate", ""));
		edt_city.setText(myAppPreference.getString("City", ""));
		edt_pincode.setText(myAppPreference.getString("Pincode", ""));
		edt_address.setText(myAppPreference.getString("Address", ""));		
	}

	/**
	 * Takes a picked date in dd-MMM-yyyy form. Any parse failure is caught and printed, and both
	 * fields stay as they were.
	 */
	public void setDated(String dated) {
		try{

			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

			Date today = df.parse(formattedDate);
			Date chosen = df.parse(dated.trim());
			System.err.println(chosen.before(today));
			// Only days strictly before today pass: a date equal to today parses to the same
			// midnight value, before returns false, and "Invalid Date" is shown.
			if(chosen.before(today))
			{
				// A non-null anniversaryPicker means the anniversary field opened the dialog. The opening
				// handlers always null the other reference, so at most one of these two branches
				// runs.
				if(anniversaryPicker!=null)
				{
					// A length above three is used as the test that a birth date has been entered;
					// an empty field gives the "Please Select Birth Date" message.
					if(edt_bDate.getText().length()>3)
					{
						// Throws into the outer catch if the birth date text is not in dd-MMM-yyyy
						// form.
						Date birthDate = df.parse(edt_bDate.getText().toString().trim());

						// anniversary date must be after the birth date
						if(chosen.before(birthDate)||chosen.equals(birthDate))
						{
							// A same-day anniversary is also rejected, because equals is checked
							// alongside before.
							Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
							anniversaryPicker = null;
						}
						else
						{
							edt_aDate.setText(dated);
							anniversaryPicker = null;
						}

					}
					else
					{
						Toast.makeText(getActivity(), "Please Select Birth Date", Toast.LENGTH_SHORT).show();
						anniversaryPicker = null;
					}
				}
				// A non-null birthDatePicker means the birth date field opened the dialog. The anniversary
				// is cleared because it may no longer fall after the new birth date.
				if(birthDatePicker!=null)
				{
					edt_bDate.setText(dated);
					edt_aDate.setText("");
					birthDatePicker = null;
				}
			}
			else
			{
				// Reached for today or any later day, whichever field opened the picker.
				Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The activity must implement AdapterInterface, or this cast throws a ClassCastException.
		case R.id.txt_profile_change_passWord:
			((AdapterInterface) getActivity())
			.setadaptertitle("Change Password");
			break;
		// Resetting anniversaryPicker marks the birth date as the target for setDated.
		case R.id.edt_profile_bdate:
			anniversaryPicker = null;
			birthDatePicker = new DatePickerFragment();
			birthDatePicker.show(getFragmentManager(), "datePicker");
			break;
		// Resetting birthDatePicker marks the anniversary as the target for setDated.
		case R.id.edt_profile_adate:
			birthDatePicker = null;
			anniversaryPicker = new DatePickerFragment();
			anniversaryPicker.show(getFragmentManager(), "datePicker");
			break;
		// Same scroll-to-bottom as in onFocusChange, so the address box is visible when tapped.
		case R.id.edt_profile_comments:	
			// Posting defers the scroll until after the pending layout pass, so getBottom reflects
			// the laid-out view.
			scroll_profile.post(new Runnable() {
				@Override
				public void run() {
					scroll_profile.scrollTo(0, scroll_profile.getBottom());               
				}
			});
			break;
		case R.id.btn_profile_submit:
			String mobileNumber = ((EditText) rootView.findViewById(R.id.edt_profile_mobile))
			.getText().toString();
			// Only the length is checked: any text of exactly ten characters passes on to the
			// network check.
			if(mobileNumber.length() != 10){
				Toast.makeText(getActivity(), "Enter Valid Mobile Number ", Toast.LENGTH_SHORT).show();
			}else{
				if (Utils.checkInternetConnection(getActivity())) {
					new ProfileTask().execute();
				} else {
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Repeats the click handling for focus gains only; losing focus does nothing.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.edt_profile_bdate:
				anniversaryPicker = null;
				birthDatePicker = new DatePickerFragment();
				birthDatePicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_profile_adate:
				birthDatePicker = null;
				anniversaryPicker = new DatePickerFragment();
				anniversaryPicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_profile_comments:	
				scroll_profile.post(new Runnable() {
					@Override
					public void run() {
						scroll_profile.scrollTo(0, scroll_profile.getBottom());               
					}
				});
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The result is discarded, so selecting an item has no effect.
		parent.getId();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Loads the profile from the server into preferences, then refreshes the form on the UI
	 * thread.
	 */
	private class ProfileUpdateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// Sends an empty user id if none was stored.
			paramsL.add(new BasicNameValuePair("userid", myAppPreference.getString("userId", "")));
		

			Log.e("ABC My Profile Update TASk", paramsL.toString());

			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"get_userdetails/format/json",
						"post", paramsL);
				System.err.println(result);
				Log.e("ABC", result);					

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);					
					// Each getString throws if its key is absent, so commit is skipped and none of
					// the fetched values are saved unless all seven keys are present.
					if (jsonObject != null) {
						edit = myAppPreference.edit();	
						// The name is stored after passing through Constants.CapitalWords, the
						// same as when a submit succeeds.
						edit.putString("userName", Constants.CapitalWords(jsonObject.getString("name")));
						edit.putString("mobileNumber", jsonObject.getString("mobile"));
						edit.putString("Address", jsonObject.getString("address1"));
						edit.putString("bDate", jsonObject.getString("birthdate"));
						edit.putString("aDate", jsonObject.getString("annivdate"));
						edit.putString("City", jsonObject.getString("city"));
						edit.putString("Pincode", jsonObject.getString("pin"));
						edit.commit();
					}
				}								
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			// Refills the form from preferences whether or not the fetch stored anything, so a
			// failed fetch leaves the earlier values in place.
			try {
				((EditText) rootView.findViewById(R.id.edt_profile_name))
				.setText(myAppPreference.getString("userName", ""));
				((TextView) rootView.findViewById(R.id.edt_profile_email))
				.setText(myAppPreference
						.getString("emailAddress", ""));
				((EditText) rootView.findViewById(R.id.edt_profile_mobile))
				.setText(myAppPreference.getString("mobileNumber", ""));
				edt_aDate.setText(myAppPreference.getString("aDate", ""));
				edt_bDate.setText(myAppPreference.getString("bDate", ""));
				edt_city.setText(myAppPreference.getString("City", ""));
				edt_pincode.setText(myAppPreference.getString("Pincode", ""));
				edt_address.setText(myAppPreference.getString("Address", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts the form to the server, records the reply in saveResponse, and on success saves the
	 * form locally and closes the screen.
	 */
	private class ProfileTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The progress bar shown here is dismissed in onPostExecute.
			UiUtils.showProgressBar(getActivity(),"Loading...");			
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			String userName = ((EditText) rootView.findViewById(R.id.edt_profile_name)).getText().toString();
			String mobileNumber = ((EditText) rootView.findViewById(R.id.edt_profile_mobile)).getText().toString();

			paramsL.add(new BasicNameValuePair("name", userName));
			// The email is sent from preferences, not from the email view, which init fills but
			// this task never reads.
			paramsL.add(new BasicNameValuePair("email",  myAppPreference.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("mobile", mobileNumber));
			paramsL.add(new BasicNameValuePair("pin", edt_pincode.getText().toString()));
			paramsL.add(new BasicNameValuePair("city", edt_city.getText().toString()));
			paramsL.add(new BasicNameValuePair("birthdate",edt_bDate.getText().toString()));
			paramsL.add(new BasicNameValuePair("annivdate", edt_aDate.getText().toString()));
			paramsL.add(new BasicNameValuePair("address", edt_address.getText().toString()));
			// The user id comes from preferences, as in ProfileUpdateTask.
			paramsL.add(new BasicNameValuePair("userid", myAppPreference.getString("userId", "")));

			Log.e("ABC", paramsL.toString());

			// Clearing the field first keeps a reply from an earlier submit from being reused if
			// this one fails.
			saveResponse = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"profile/format/json",
						"post", paramsL);
				System.err.println(result);
				Log.e("ABC", String.valueOf(result));

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);					
					if (jsonObject != null) {
						// saveResponse is assigned only when a JSON reply was parsed. Otherwise it
						// stays null, and onPostExecute shows the network message.
						saveResponse = new TestDriveBook();
						// Both branches record the status; the errors text is read only when the
						// status is something other than "success".
						if (jsonObject.getString("status").equals("success")) {
							saveResponse.setStatus(jsonObject.getString("status"));
						} else {
							saveResponse.setStatus(jsonObject.getString("status"));
							saveResponse.setErrors(jsonObject.getString("errors"));	
						}
					}
				}								
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {				
				// A null here covers no reply, a reply that is not JSON, and any exception thrown
				// before saveResponse was assigned.
				if (saveResponse == null) {
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
				} else if (saveResponse.getStatus().equals("success")) {
					// Reads the values that were just sent, so the local copy matches what the
					// server accepted.
					String userName = ((EditText) rootView.findViewById(R.id.edt_profile_name)).getText().toString();
					String mobileNumber = ((EditText) rootView.findViewById(R.id.edt_profile_mobile)).getText().toString();
					Toast.makeText(getActivity(), "Profile Updated Successfully" ,200).show();					

					// Saving locally lets the profile show the new values on the next visit, even
					// before a new fetch returns.
					edit = myAppPreference.edit();					
					edit.putString("userName", Constants.CapitalWords(userName));	
					System.out.println("while saving"+mobileNumber);
					edit.putString("mobileNumber", mobileNumber);
					edit.putString("Address", edt_address.getText().toString());
					edit.putString("bDate", edt_bDate.getText().toString());
					edit.putString("aDate", edt_aDate.getText().toString());
					edit.putString("City", edt_city.getText().toString());
					edit.putString("Pincode", edt_pincode.getText().toString());
					edit.commit();

					// Closes the profile screen by popping the back stack, but only after a
					// successful save.
					getFragmentManager().popBackStack();
				} else {
					// Shows the errors text the server sent with a non-success status.
					Toast.makeText(getActivity(), saveResponse.getErrors() ,200).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Shows a test-drive booking form, prefills it from saved user details, checks the picked date,
 * time, car model and branch, and posts the booking to the server on a background task.
 * onCreateView loads preferences, builds the form through init and records today's date, which
 * setDated then uses as the earliest date it accepts. The date and time pickers hand their picks
 * back through setDated and setTimet, and spinner selections fill SelectModelid and
 * selectedShowRoomId. The submit click checks these fields in a fixed order and only then starts
 * TestDriveTask, which reads the same fields and shows the server's answer as a toast.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.GeocoderHelper;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.TimePickerFragment;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.CarmodelsSpinnerdapter;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.GPSTracker;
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

public class TestDriveBooking extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, ViewTreeObserver.OnScrollChangedListener {

	/**
	 * Both hold text only through setDated and setTimet; submit treats an empty text as "not
	 * chosen yet".
	 */
	private TextView  edt_date, edt_time;
	private RestUrl resturl;
	private ScrollView scroll_testDrive;
	private CarmodelsSpinnerdapter model_adapter;
	private SimpleDropdownadapter branch_adapter;

	private DatabaseAdapter myDb;
	private ArrayList<NewCars> list_carmodels;
	private ArrayList<String> list_branch = new ArrayList<String>();
	private EditText edt_cAdress;

	private Spinner spin_model, spin_branch;
	/**
	 * selectedShowRoomId first holds the branch name shown in the spinner and is then replaced by
	 * the showroom id looked up in the database; the "Select Branch" text marks that no branch is
	 * chosen.
	 */
	private String selectedShowRoomId = "Select Branch", Pincode = null,
			SelectModelid = "";

	private TestDriveBook testDrive;
	TimePickerFragment newFragment;
	/**
	 * Today's date, formatted dd-MMM-yyyy in English, set in onCreateView and used by setDated as
	 * the lower bound.
	 */
	String formattedDate = "";
	AdapterInterface currentTab;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	View rootView;
	/**
	 * The rootView that already has the keyboard layout listener, so each new view gets exactly
	 * one.
	 */
	private View layoutWatched;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_test_drive, container,
				false);

		// Must be loaded before init, which reads the user name, email and mobile number from
		// these preferences.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE",
				Context.MODE_PRIVATE);

		init(rootView);

		// The pincode is looked up only when a connection is present; otherwise Pincode stays
		// null.
		if (Utils.checkInternetConnection(getActivity())) {
			GPSTracker gps = new GPSTracker(getActivity());
			GeocoderHelper geo=new GeocoderHelper();
			Pincode="";
			Pincode = geo.fetchPincode(getActivity(), gps.getLocation());
			System.out.println("pincode current "+Pincode);
		}
		resturl = new RestUrl();

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Day precision drops the time of day, so a date picked for today parses to the same value
		// as formattedDate and is accepted.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
		formattedDate = df.format(c.getTime());

		return rootView;
	}

	public void setTimet(String text) {
		edt_time.setText(text);
	}

	/**
	 * Receives the picked date text, expected in the same dd-MMM-yyyy English format, from the
	 * date picker.
	 */
	public void setDated(String text) {
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
			Date d1 = df.parse(formattedDate);
			// A text that does not parse throws here and the catch below swallows it, so the date
			// field keeps its old value with no message shown.
			Date d2 = df.parse(text.trim());
			
				
				
				System.err.println(d2.before(d1));
				// Today or any later day is accepted; an earlier day leaves the field unchanged
				// and shows "Invalid Date".
				if (d2.after(d1)||d2.equals(d1)) {
					edt_date.setText(text);
				}else{
					Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
		}
		
		
		// The layout listener is added once per view, not again with each date picked.
		if (layoutWatched == rootView) return;
		layoutWatched = rootView;
final View activityRootView = rootView.findViewById(R.id.scrollView_tdrive);
		
         activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {    
        @Override
        public void onGlobalLayout() {
               
                        Rect r = new Rect();    
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // Height of the whole root view minus the height of the visible window
                        // frame; the listener only logs when more than 100 pixels are hidden.
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                        if (heightDiff > 100) { 
                                System.err.println("djhcodkok...................");
                            }    
                }     
         });
         
		
		
	}

	/**
	 * Wires the form views and their listeners, fills the spinners and prefills the contact
	 * fields; it relies on myAppPreference already being set.
	 */
	private void init(View v) {

		edt_time = (TextView) v.findViewById(R.id.edt_tdrive_selecttime);
		edt_date = (TextView) v.findViewById(R.id.edt_tdrive_tdate);
		((EditText) v.findViewById(R.id.edt_tdrive_name)).setText(myAppPreference.getString("userName", ""));
		((EditText) v.findViewById(R.id.edt_tdrive_email)).setText(myAppPreference.getString("emailAddress", ""));
		((EditText) v.findViewById(R.id.edt_tdrive_mobile)).setText("+91"+myAppPreference.getString("mobileNumber", ""));
		
		scroll_testDrive = (ScrollView) v.findViewById(R.id.scrollView_tdrive);
		edt_cAdress = (EditText) v.findViewById(R.id.edt_tdrive_address);

		spin_model = (Spinner) v.findViewById(R.id.spin_tdrive_model);
		spin_branch = (Spinner) v.findViewById(R.id.spin_tdrive_branch);
		
		((Button) v.findViewById(R.id.btn_tdrive_submit)).setOnClickListener(this);

		myDb = new DatabaseAdapter(getActivity());
		// The database is opened only long enough to read the car list and is closed right after.
		myDb.createDatabase();
		myDb.open();

		list_carmodels = new ArrayList<NewCars>();
		// Placeholder first entry with empty ids, so the spinner starts on "Select Model" and
		// submit rejects it while SelectModelid is empty.
		NewCars car = new NewCars();
		car.setCmodelName("Select Model");
		car.setCarId("");
		car.setModelId("");
		list_carmodels.add(car);
		list_carmodels.addAll(myDb.getNewCarList());
		myDb.close();

		model_adapter=new CarmodelsSpinnerdapter(getActivity(), R.layout.snippet_spinner_list_row, list_carmodels);
		spin_model.setAdapter(model_adapter);

		list_branch.clear();
		// The branch list is rebuilt from Constants.array_branch each time the view is created, so
		// clearing it first keeps entries from doubling up.
		for (int i = 0; i < Constants.array_branch.length; i++) {
			list_branch.add(Constants.array_branch[i]);
		}
		branch_adapter = new SimpleDropdownadapter(getActivity(),R.layout.snippet_spinner_list_row, list_branch);
		spin_branch.setAdapter(branch_adapter);
		
		
		spin_model.setOnItemSelectedListener(this);
		spin_branch.setOnItemSelectedListener(this);

		edt_time.setOnClickListener(this);
		edt_date.setOnClickListener(this);

		// Focus listeners open the same pickers as clicks, so the picker also shows when the field
		// gains focus.
		edt_date.setOnFocusChangeListener(this);
		edt_time.setOnFocusChangeListener(this);
	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_tdrive_tdate:
			DialogFragment picker = new DatePickerFragment();
			picker.show(getFragmentManager(), "datePicker");
			break;

		case R.id.edt_tdrive_selecttime:

			newFragment = new TimePickerFragment();
			newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");

			break;

		case R.id.edt_tdrive_address:

			scroll_testDrive.post(new Runnable() {
				public void run() {
					scroll_testDrive.scrollTo(0, scroll_testDrive.getBottom());
				}
			});

			break;
		case R.id.btn_tdrive_submit:

			// Checks run in this order and stop at the first one that fails: date, stored pincode,
			// time, model, branch.
			if (edt_date.getText().toString().length() <= 0) {
				Toast.makeText(getActivity(), "Please Select Date", 200).show();
			} else if (GeocoderHelper.pincode.equals("")) {
				
				// With no stored pincode the click only starts a new lookup and submits nothing,
				// so the user has to press submit again once it is found.
				if (Utils.checkInternetConnection(getActivity())) {
					GPSTracker gps = new GPSTracker(getActivity());
					GeocoderHelper geo=new GeocoderHelper();
					geo.fetchPincode(getActivity(), gps.getLocation());
				}
				
			} else if (edt_time.getText().toString().length() <= 0) {
				Toast.makeText(getActivity(), "Please Select Time", 200).show();
			} else if (SelectModelid.equals("")) {
				Toast.makeText(getActivity(), "Please Select Model", 200).show();
			} else if (selectedShowRoomId.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch", 200).show();
			} else {
				
				if (Utils.checkInternetConnection(getActivity())) {

					
					GPSTracker gps = new GPSTracker(getActivity());
					GeocoderHelper geo=new GeocoderHelper();
					Pincode="";
					// The pincode is fetched again on every submit; the booking is sent only when
					// this lookup returns a non-null value.
					Pincode = geo.fetchPincode(getActivity(), gps.getLocation());
					System.out.println("pincodeksjxnkdj"+Pincode);
					if (Pincode!=null) {
						// The request sends the static GeocoderHelper.pincode, not the Pincode
						// value fetched just above.
						new TestDriveTask().execute();
					}

				}else{
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
				}

			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			
			case R.id.edt_tdrive_address:

				scroll_testDrive.post(new Runnable() {
					public void run() {
						scroll_testDrive.scrollTo(0, scroll_testDrive.getBottom());
					}
				});

				break;
			case R.id.edt_tdrive_tdate:
				DialogFragment picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
				break;

			case R.id.edt_tdrive_selecttime:
				newFragment = new TimePickerFragment();
				newFragment.show(getActivity().getSupportFragmentManager(),"timePicker");

				break;
			}

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.spin_tdrive_model:

			SelectModelid = (String) parent.getSelectedItem();
			break;

		case R.id.spin_tdrive_branch:

			selectedShowRoomId = (String) parent.getSelectedItem();

			if (!selectedShowRoomId.equals("Select Branch")) {
				myDb = new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				// Turns the branch name into its showroom id through the database; the placeholder
				// entry skips the lookup and keeps its text.
				selectedShowRoomId = myDb.getShowRoomId(selectedShowRoomId
						.trim());
				myDb.close();
			}

			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onScrollChanged() {
		
	}

	/**
	 * Sends the booking from the form fields and turns the reply into testDrive, which
	 * onPostExecute reports on the UI thread.
	 */
	private class TestDriveTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("name", myAppPreference.getString("userName", "")));	
			paramsL.add(new BasicNameValuePair("email",myAppPreference.getString("emailAddress", "")));	
			paramsL.add(new BasicNameValuePair("mobile",myAppPreference.getString("mobileNumber", "")));
			paramsL.add(new BasicNameValuePair("model", SelectModelid));
			paramsL.add(new BasicNameValuePair("date", edt_date.getText().toString()));
			paramsL.add(new BasicNameValuePair("time", edt_time.getText().toString()));
			paramsL.add(new BasicNameValuePair("showroom",selectedShowRoomId));
			paramsL.add(new BasicNameValuePair("customeraddress", edt_cAdress.getText().toString()));
			// The pincode comes from the static field in GeocoderHelper, the same one the submit
			// checks test.
			paramsL.add(new BasicNameValuePair("pincode", GeocoderHelper.pincode));

			System.out.println(paramsL);
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			testDrive = new TestDriveBook();
			testDrive.setStatus("failure");
			testDrive.setErrors("NETWORK NOT AVAILABLE");
			try {

				// A null result leaves the failure set above in place, so "NETWORK NOT AVAILABLE"
				// is shown.
				String result = resturl.queryRESTurlONline(getActivity(),"testdrive/format/json", "post", paramsL);

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						testDrive = new TestDriveBook();

						// On success only the status is stored; any other status also reads the
						// "errors" text, which becomes the toast message.
						if (jsonObject.getString("status").equals("success")) {
							testDrive.setStatus(jsonObject.getString("status"));

						} else {

							testDrive.setStatus(jsonObject.getString("status"));
							testDrive.setErrors(jsonObject.getString("errors"));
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

			// Null only if doInBackground never ran, as it always starts from a failure.
			if (testDrive == null) {
				return;
			}
			
			if (testDrive.getStatus().equals("success")) {
				
				Toast.makeText(getActivity(), "Test Drive Registration Done Successfully", Toast.LENGTH_SHORT).show();
				// The host activity must implement AdapterInterface, or this cast throws; the
				// "Refresh" title goes to it after a successful booking.
				currentTab = (AdapterInterface) getActivity();
				currentTab.setadaptertitle("Refresh");
			
			} else {
				Toast.makeText(getActivity(), testDrive.getErrors(),Toast.LENGTH_SHORT).show();
			}

		}
	}


}

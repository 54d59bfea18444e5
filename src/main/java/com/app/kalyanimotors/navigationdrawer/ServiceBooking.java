/*
 * Shows a service booking form and submits it to a booking endpoint. The contact fields are filled
 * from shared preferences. The dropdowns are filled from the user's saved cars in the local
 * database, from Dashboard.models when no cars are saved, from the branch constants and from a
 * fixed list of service types. Spinner listeners store each choice in a field. Submit checks those
 * fields in order and then starts ServiceBookTask, which posts them from a background thread. The
 * task's result is kept in reply and read back on the UI thread in onPostExecute.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.TimePickerFragment;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.database.DbHandler;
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

public class ServiceBooking extends ChildFragments implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	View rootView;
	TimePickerFragment newFragment;
	private TextView edt_serviceDate;
	private EditText edt_regno, edt_milege, edt_remarks;
	private Spinner spin_branch, spin_register, spin_model, spin_Stype;
	/**
	 * Each of these holds the text of the chosen spinner row. selected_branch is then replaced by
	 * the showroom id looked up for that branch.
	 */
	private String selected_branch = "", selected_stype = "",
			selected_model = "";
	private ArrayList<String> list_branch = new ArrayList<String>(),
			list_sType = new ArrayList<String>(),
			list_model = new ArrayList<String>(),
			list_register = new ArrayList<String>();
	private SimpleDropdownadapter branch_adapter, sType_adapter, model_adapter,
			register_adapter;
	private ScrollView scroll_sbook;
	private CheckBox checkbox_direct;
	/**
	 * Row 0 is the placeholder that submit rejects, so its text must match the string compared in
	 * onClick.
	 */
	private String[] array_stype = { "Select Service Type", "Maruti Mobile support", "1st free service", "2nd free service",
			"3rd free service", "Paid service", "Other Repair","Body Repair" };
	AdapterInterface currentTab;
	/**
	 * Written in doInBackground and read in onPostExecute, after the background work has finished.
	 */
	private TestDriveBook reply;
	SharedPreferences myAppPreference;
	private RestUrl resturl;
	private DatabaseAdapter myDb;
	private DbHandler myDb_mileage;
	SharedPreferences.Editor edit;
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	/**
	 * The registration number that gets submitted. It is set from spin_register (empty for the
	 * placeholder row) or, on submit, from edt_regno when that field is visible.
	 */
	String register = "Registration No";
	/**
	 * Today's date as day, three-letter English month and four-digit year. setDated uses it as the
	 * earliest date it accepts.
	 */
	String formattedDate = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_servicebooking, container,
				false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		// init must run first, because functionalities sets adapters on spinners and hides
		// edt_regno, and those views are found in init. init also reads myAppPreference, so the
		// preferences are loaded before it.
		init(rootView);
		functionalities();
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.ENGLISH);
		formattedDate = df.format(c.getTime());
		return rootView;
	}

	// Populating Data Function
	@SuppressWarnings("deprecation")
	private void functionalities() {
		
		myCarDetails.clear();
		myDb = new DatabaseAdapter(getActivity());
		myDb_mileage = new DbHandler(getActivity());
		myDb_mileage.open();
		// Cars saved for the stored userId, or for an empty id if none is stored.
		myCarDetails = myDb_mileage.getMyCarList(myAppPreference.getString("userId", ""));
		myDb_mileage.close();
		// Model Listing
		list_model.clear();
		// Either branch puts "Select Model" at index 0, so the submit check can spot an unchosen
		// model. Saved cars take priority over the general model list.
		if (myCarDetails.size() > 0) {
			list_model.add("Select Model");
			for (int i = 0; i < myCarDetails.size(); i++) {
				list_model.add(myCarDetails.get(i).getModel());
			}

		} else {
			list_model.add("Select Model");
			for (int i = 0; i < Dashboard.models.size(); i++) {
				list_model.add(Dashboard.models.get(i));
			}

		}
		model_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);
		// Branch Listing
		list_branch.clear();
		// Branch names come straight from Constants.array_branch. Submit and onItemSelected both
		// treat the text "Select Branch" as no choice.
		for (int i = 0; i < Constants.array_branch.length; i++) {
			list_branch.add(Constants.array_branch[i]);
		}
		branch_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_branch);
		spin_branch.setAdapter(branch_adapter);

		// SERVICE TYPE
		list_sType.clear();
		for (int i = 0; i < array_stype.length; i++) {
			list_sType.add(array_stype[i]);
		}
		sType_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_sType);
		spin_Stype.setAdapter(sType_adapter);

		// Register
		list_register.clear();
		list_register.add("Registration No");
		for (int i = 0; i < myCarDetails.size(); i++) {
			list_register.add(myCarDetails.get(i).getRno());
		}
		// A size above 1 means at least one saved car. The registration spinner then replaces the
		// free-text field. Otherwise the spinner gets no adapter, and submit reads edt_regno as
		// long as it is visible.
		if (list_register.size() > 1) {
			edt_regno.setVisibility(View.GONE);
			spin_register.setVisibility(View.VISIBLE);

			register_adapter = new SimpleDropdownadapter(getActivity(),
					R.layout.snippet_spinner_list_row, list_register);
			spin_register.setAdapter(register_adapter);
		}		
		
	}

	private void init(View rootView) {
		((EditText) rootView.findViewById(R.id.edt_sbook_name))
				.setText(myAppPreference.getString("userName", ""));
		((EditText) rootView.findViewById(R.id.edt_sbook_email))
				.setText(myAppPreference.getString("emailAddress", ""));
		((EditText) rootView.findViewById(R.id.edt_sbook_mobile))
				.setText("+91" + myAppPreference.getString("mobileNumber", ""));
		scroll_sbook = ((ScrollView) rootView
				.findViewById(R.id.scrollView_sbook));
		edt_serviceDate = (TextView) rootView.findViewById(R.id.edt_sbook_sdate);
		edt_regno = (EditText) rootView.findViewById(R.id.edt_servicebook_rno);
		edt_milege = (EditText) rootView
				.findViewById(R.id.edt_servicebook_milege);
		edt_remarks = (EditText) rootView.findViewById(R.id.edt_sbook_address);
		spin_branch = (Spinner) rootView.findViewById(R.id.spin_sbook_branch);
		spin_register = (Spinner) rootView
				.findViewById(R.id.spin_sbook_register);
		spin_model = (Spinner) rootView.findViewById(R.id.spin_sbook_model);
		spin_Stype = (Spinner) rootView.findViewById(R.id.spin_sbook_stype);
		// Letters typed into the registration field are turned to upper case.
		edt_regno.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		checkbox_direct = (CheckBox) rootView
				.findViewById(R.id.checkbox_direct);
		// The picker opens on both click and focus gain, so a first tap that only gives the field
		// focus still opens it.
		edt_serviceDate.setOnClickListener(this);
		edt_serviceDate.setOnFocusChangeListener(this);
		spin_branch.setOnItemSelectedListener(this);
		spin_model.setOnItemSelectedListener(this);
		spin_Stype.setOnItemSelectedListener(this);
		spin_register.setOnItemSelectedListener(this);
		checkbox_direct.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.btn_sbook_submit))
				.setOnClickListener(this);

	}
/**
 * Stays empty until the checkbox is ticked, and unticking does not clear it. Submit refuses to
 * proceed while the box is unticked.
 */
private String location = "";
	/**
	 * Both strings are parsed with the same dd-MMM-yyyy pattern, so only calendar days are
	 * compared. A date equal to or after today is shown; an earlier one gives an "Invalid Date"
	 * toast. If seldate does not parse, the exception is caught and the field keeps its old text.
	 */
	public void setDated(String seldate) {
		try {

			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.ENGLISH);
			Date d1 = df.parse(formattedDate);
			Date d2 = df.parse(seldate.trim());
			System.err.println(d2.equals(d1) || d2.after(d1));
			if (d2.equals(d1) || d2.after(d1)) {

				edt_serviceDate.setText(seldate);

			} else {

				Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_sbook_sdate:
			DialogFragment picker = new DatePickerFragment();
			picker.show(getFragmentManager(), "datePicker");
			break;
		// This id belongs to edt_remarks. The scroll is posted so that it runs after the current
		// layout pass, when getBottom reflects the final size.
		case R.id.edt_sbook_address:
			scroll_sbook.post(new Runnable() {
				public void run() {
					scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
				}
			});
			break;
		case R.id.checkbox_direct:
			if(checkbox_direct.isChecked()){
				
				location = "directVisit";
				
			}
			
			
			break;
		case R.id.btn_sbook_submit:
			// The typed number is copied before validation so that the length check below sees it.
			if(edt_regno.getVisibility() == View.VISIBLE)
				register = edt_regno.getText().toString();
			// Checks run in this order, and only the first failure shows a toast. For example,
			// register "" (length 0) fails the check for fewer than 7 characters, while
			// "MH12AB1234" (length 10) passes. A mileage of "999" has 3 characters and passes, but
			// "99" fails.
			if (selected_branch.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch",
						Toast.LENGTH_SHORT).show();
			} else if (selected_model.equals("Select Model")) {
				Toast.makeText(getActivity(), "Please Select Model",
						Toast.LENGTH_SHORT).show();
			} else if (selected_stype.equals("Select Service Type")) {
				Toast.makeText(getActivity(), "Please Select Service Type",
						Toast.LENGTH_SHORT).show();
			} else if(register.length()<7){
				Toast.makeText(getActivity(), "Please Select Registration Number",
						Toast.LENGTH_SHORT).show();
			}
			else if(edt_milege.getText().toString().length()<3){
				Toast.makeText(getActivity(), "Please Select Milege Covered",
						Toast.LENGTH_SHORT).show();
			}
			else if(edt_serviceDate.getText().toString().length()<3){
				Toast.makeText(getActivity(), "Please Select Purchase Date",
						Toast.LENGTH_SHORT).show();
			}
			else if(!checkbox_direct.isChecked()){
				Toast.makeText(getActivity(), "Please Select Appointment/Direct Visit",
						Toast.LENGTH_SHORT).show();
			}
			
			else{
				// Connectivity is checked before starting the task. Without it the task never runs
				// and only a toast is shown.
				if (Utils.checkInternetConnection(getActivity())) {
					new ServiceBookTask().execute();
				} else
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.edt_sbook_sdate:
				DialogFragment picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_sbook_address:
				scroll_sbook.post(new Runnable() {
					public void run() {
						scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
					}
				});
				break;
			
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		switch (parent.getId()) {
		case R.id.spin_sbook_register:
			// Mapping the placeholder to "" makes the registration length check fail until a real
			// number is picked.
			register = pos == 0 ? "" : (String) parent.getSelectedItem();
			break;
		case R.id.spin_sbook_branch:
			selected_branch = (String) parent.getSelectedItem();
			// The placeholder is left as its own text so submit can detect it. Any other branch
			// name is swapped for its showroom id, which is then posted as "showroom".
			if (!selected_branch.equals("Select Branch")) {
				myDb = new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				selected_branch = myDb
						.getShowRoomId(selected_branch.trim());
				myDb.close();
			}
			break;
		case R.id.spin_sbook_model:
			selected_model = (String) parent.getSelectedItem();
			break;
		case R.id.spin_sbook_stype:
			selected_stype = (String) parent.getSelectedItem();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * onPreExecute shows a progress bar on the UI thread. doInBackground posts the form and fills
	 * reply. onPostExecute hides the progress bar and reports reply.
	 */
	private class ServiceBookTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The mobile number is sent as stored, without the "+91" prefix that the form
			// displays.
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("name", myAppPreference.getString("userName", "")));
			paramsL.add(new BasicNameValuePair("email", myAppPreference.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference.getString("mobileNumber", "")));
			paramsL.add(new BasicNameValuePair("regno", register));
			paramsL.add(new BasicNameValuePair("date", edt_serviceDate.getText().toString()));
			paramsL.add(new BasicNameValuePair("type",
					selected_stype));
			paramsL.add(new BasicNameValuePair("model", selected_model));
			paramsL.add(new BasicNameValuePair("kmscovered", edt_milege.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("showroom", selected_branch));
			paramsL.add(new BasicNameValuePair("comments", edt_remarks.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("location", location));
			System.out.println(paramsL.toString());
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			reply = new TestDriveBook();
			reply.setStatus("failure");
			reply.setErrors("NETWORK NOT AVAILABLE");
			try {
				String response = resturl.queryRESTurlONline(getActivity(),
						"servicebooking/format/json", "post", paramsL);
                System.err.println(response);
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null) {
						// reply is replaced only when a non-null response parses as JSON. If
						// the call or parsing throws, it keeps the failure set above.
						reply = new TestDriveBook();
						// On success only the status is copied. Otherwise "errors" is read as
						// well, and the toast in onPostExecute shows it. If either key is missing,
						// getString throws after reply has been replaced, so the failure values
						// set above are lost.
						if (jsonObject.getString("status").equals("success")) {
							reply.setStatus(jsonObject
									.getString("status"));
						} else {
							reply.setStatus(jsonObject
									.getString("status"));
							reply.setErrors(jsonObject
									.getString("errors"));
							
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
			
			// A null status ends up in the catch, and then no toast is shown.
			try{if(reply.getStatus().equals("success")){
					Toast.makeText(getActivity(),
							"Service Book Registration Done Successfully", Toast.LENGTH_LONG)
							.show();
					// On success the host activity is cast to AdapterInterface and told to
					// refresh. A failing cast is caught by the surrounding try after the success
					// toast has already been shown.
					currentTab = (AdapterInterface) getActivity();
					currentTab.setadaptertitle("Refresh");

			
				} else {
					// This shows either the server's errors text or "NETWORK NOT AVAILABLE", which
					// is left in place when the call or JSON parsing fails.
					Toast.makeText(getActivity(), reply.getErrors(),
							Toast.LENGTH_LONG).show();
				}
				
				}catch (Exception e) {
					e.printStackTrace();
				}

			
		}
	}
}

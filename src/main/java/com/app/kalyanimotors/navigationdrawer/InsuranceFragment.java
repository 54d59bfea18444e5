/*
 * Shows an insurance request form, fills its model, branch and registration pickers, checks the
 * user's choices and posts them to the server in the background. onCreateView loads the
 * preferences first, then init finds the views and sets listeners, then functionalities fills the
 * lists; functionalities needs the spinners that init finds. When the user has saved cars, the
 * model, registration and expiry lists are built from the same car list in the same order, so one
 * position means one car in all three. onItemSelected uses this to keep the two spinners and the
 * expiry field on the same car. InsuranceTask sends the chosen values, and its reply decides which
 * toast is shown.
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
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InsuranceFragment extends ChildFragments implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	View rootView;
	private Spinner spin_branch, spin_model, spin_register;
	/**
	 * selected_branch holds the placeholder text until a real branch is picked, and from then on
	 * it holds the showroom id from the database, not the branch name.
	 */
	private String selected_branch = "", selected_model = "";
	private ArrayList<String> list_branch = new ArrayList<String>();
	private ArrayList<String> list_model = new ArrayList<String>();
	private ArrayList<String> list_register = new ArrayList<String>();
	/**
	 * Runs parallel to list_register: index i gives the expiry date of the car at index i there.
	 * Index 0 is a placeholder in both lists.
	 */
	private ArrayList<String> list_expiryDate = new ArrayList<String>();
	private SimpleDropdownadapter branch_adapter, model_adapter, register_adapter;
	private DatabaseAdapter myDb;
	private EditText edt_regno;
	private TextView edt_expiryDate;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private TestDriveBook reply;
	TimePickerFragment newFragment;
	AdapterInterface currentTab;
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	private DbHandler myDb_mycars;
	/**
	 * Holds the registration number that is sent. The registration spinner sets it, or submit
	 * copies the typed text when the text field is showing.
	 */
	String register = "Registration No";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_insurance, container,
				false);
		myAppPreference = this.getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		functionalities();
		return rootView;
	}

	/**
	 * Needs the spinners and fields that init finds, so init must run first.
	 */
	private void functionalities() {
		// add my cars data from database
		myCarDetails.clear();
		myDb = new DatabaseAdapter(getActivity());
		myDb_mycars = new DbHandler(getActivity());
		myDb_mycars.open();
		// The saved cars are looked up by the stored userId, with "" as the key when none is
		// stored.
		myCarDetails = myDb_mycars.getMyCarList(myAppPreference.getString(
				"userId", ""));
		myDb_mycars.close();

		list_model.clear();
		// If the user has no saved cars, the model list falls back to Dashboard.models, and no
		// registration or expiry data goes with it.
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

		list_branch.clear();
		for (int i = 0; i < Constants.array_branch.length; i++) {
			list_branch.add(Constants.array_branch[i]);
		}
		branch_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_branch);
		spin_branch.setAdapter(branch_adapter);

		// add register number and expiry date
		list_register.clear();
		list_expiryDate.clear();
		list_register.add("Registration No");
		list_expiryDate.add("Select ExpiryDate");
		// Each car adds its registration number and expiry date at the same index. For example,
		// two cars give the lists [placeholder, car1, car2] in both.
		for (int i = 0; i < myCarDetails.size(); i++) {
			list_register.add(myCarDetails.get(i).getRno());
			list_expiryDate.add(myCarDetails.get(i).getiExpDate());
		}
		// A size above 1 means at least one saved car. Then the registration spinner replaces the
		// free-text field; otherwise the field is left as the layout sets it, and submit reads it.
		if (list_register.size() > 1) {
			edt_regno.setVisibility(View.GONE);
			spin_register.setVisibility(View.VISIBLE);
			register_adapter = new SimpleDropdownadapter(getActivity(),
					R.layout.snippet_spinner_list_row, list_register);
			spin_register.setAdapter(register_adapter);
		}

	}

	private void init(View v) {
		((EditText) v.findViewById(R.id.edt_insurance_name)).setText(myAppPreference
							.getString("userName", ""));
		((EditText) v.findViewById(R.id.edt_insurance_email)).setText(myAppPreference
							.getString("emailAddress", ""));
		((EditText) v.findViewById(R.id.edt_insurance_mobile)).setText("+91"+ myAppPreference
							.getString("mobileNumber", ""));
		edt_expiryDate = (TextView) v.findViewById(R.id.edt_insurance_expDate);
		edt_regno = (EditText) v.findViewById(R.id.edt_insurance_regno);
		spin_branch = (Spinner) v.findViewById(R.id.spin_insurance_branch);
		spin_model = (Spinner) v.findViewById(R.id.spin_insurance_model);
		spin_register = (Spinner) v.findViewById(R.id.spin_insurance_register);
		// Turns typed registration numbers into capitals as they are entered.
		edt_regno.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// A tap and gaining focus both open the date picker, so the field is not typed into by
		// hand.
		edt_expiryDate.setOnClickListener(this);
		edt_expiryDate.setOnFocusChangeListener(this);
		spin_branch.setOnItemSelectedListener(this);
		spin_model.setOnItemSelectedListener(this);
		spin_register.setOnItemSelectedListener(this);
		((Button) v.findViewById(R.id.btn_insurance_submit))
				.setOnClickListener(this);
	}

	/**
	 * Puts the given date text into the expiry field. Submit checks this text and posts it as
	 * "date".
	 */
	public void setDated(String date) {
		System.out.println("expiry date");
		edt_expiryDate.setText(date);
	}

	@Override
	public void onClick(View v) {
		DialogFragment newFragment;
		switch (v.getId()) {
		case R.id.edt_insurance_expDate:
			newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "datePicker");
			break;
		case R.id.btn_insurance_submit:
			System.out.println(selected_branch);
			// The typed number is read only while the text field is showing, which happens when
			// there are no saved cars.
			if (edt_regno.getVisibility() == View.VISIBLE) {
				register = edt_regno.getText().toString();
			}
			// The checks run in order, and the first one that fails shows its toast and sends
			// nothing. For example, with a branch chosen but "Select Model" still selected, the
			// model message appears even if the registration is also empty.
			if (selected_branch.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch",
						Toast.LENGTH_SHORT).show();
			} else if (selected_model.equals("Select Model")) {
				Toast.makeText(getActivity(), "Please Select Model",
						Toast.LENGTH_SHORT).show();
			} else if (register.length() < 7) {
				Toast.makeText(getActivity(), "Please Select registration No",
						Toast.LENGTH_SHORT).show();
			} else if (edt_expiryDate.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "Please Select Purchase Date",
						Toast.LENGTH_SHORT).show();
			} else {
				// The network is checked before the task starts, so an offline submit only shows a
				// toast.
				if (Utils.checkInternetConnection(getActivity())) {
					new InsuranceTask().execute();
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
		if (hasFocus) {
			DialogFragment newFragment;
			switch (v.getId()) {
			case R.id.edt_insurance_expDate:
				newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "datePicker");
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spin_insurance_branch:
			selected_branch = (String) parent.getSelectedItem();
			System.err.println(selected_branch);
			// The placeholder is left unchanged so that submit's string check can still match it.
			// Any other name is swapped for its showroom id.
			if (!selected_branch.equals("Select Branch")) {
				myDb = new DatabaseAdapter(getActivity());
				// The database is created if needed and opened before the lookup, then closed
				// right after.
				myDb.createDatabase();
				myDb.open();
				selected_branch = myDb.getShowRoomId(selected_branch.trim());
				System.out.println("select" + selected_branch);
				myDb.close();
			}
			break;
		case R.id.spin_insurance_model:
			// With saved cars, model position i and registration position i are the same car.
			// Picking a model therefore moves the registration spinner to it and copies that car's
			// expiry date.
			if (myCarDetails.size() > 0) {
					selected_model = (String) parent.getSelectedItem();
					spin_register.setSelection(position);
					if (position != 0) {
						edt_expiryDate.setText(list_expiryDate.get(position));
					}
			} else {
				// The fallback model list has no cars behind it, so there is nothing to sync.
				selected_model = (String) parent.getSelectedItem();
			}
			break;
		case R.id.spin_insurance_register:
			if (!register.equals("Registration Number")) {
				spin_model.setSelection(position);
				// Position 0 is the placeholder and stores "", which fails the 7-character check
				// on submit.
				register = position == 0 ? "" : (String) parent.getSelectedItem();
				if (position != 0) {
					edt_expiryDate.setText(list_expiryDate.get(position));
				}
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Posts the form in the background. onPostExecute reports the outcome from reply.
	 */
	private class InsuranceTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar appears on the UI thread before the work starts and is hidden in
			// onPostExecute.
			UiUtils.showProgressBar(getActivity(), "wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Name, email and mobile are taken from the preferences, not from the on-screen
			// fields. So edits in those fields, and the "+91" shown before the mobile number, are
			// not sent.
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("name", myAppPreference
					.getString("userName", "")));
			paramsL.add(new BasicNameValuePair("email", myAppPreference
					.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference
					.getString("mobileNumber", "")));
			paramsL.add(new BasicNameValuePair("regno", register));
			paramsL.add(new BasicNameValuePair("date", edt_expiryDate.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("model", selected_model));
			paramsL.add(new BasicNameValuePair("showroom", selected_branch));
			System.err.println(paramsL);
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			reply = new TestDriveBook();
			reply.setStatus("failure");
			reply.setErrors("NETWORK NOT AVAILABLE");
			try {
				// Posts to the "insurance/format/json" path. If the result is null, reply keeps
				// the failure defaults set above.
				String result = resturl.queryRESTurlONline(
						getActivity(),
						"insurance/format/json",
						"post", paramsL);
				System.err.println(result);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						// reply is replaced only when the result parses as JSON. "errors" is read
						// only when the status is not "success".
						reply = new TestDriveBook();
						if (jsonObject.getString("status").equals("success"))
							reply.setStatus(jsonObject.getString("status"));
						else {
							reply.setStatus(jsonObject.getString("status"));
							reply.setErrors(jsonObject.getString("errors"));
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
				// On success, the host activity is told through AdapterInterface to refresh. If
				// the activity does not implement it, the cast fails and the catch prints the
				// error.
				if (reply.getStatus().equals("success")) {
					Toast.makeText(getActivity(),
							"Insurance Registration Done Successfully",
							Toast.LENGTH_LONG).show();
					currentTab = (AdapterInterface) getActivity();
					currentTab.setadaptertitle("Refresh");
				} else
					Toast.makeText(getActivity(), reply.getErrors(),
							Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Collects a car service quote request in a form and posts it to a REST endpoint. onCreateView
 * inflates the layout, init binds views and listeners, and then functionalities fills the four
 * dropdowns from the user's stored cars, Dashboard.models, Constants.array_branch and a fixed
 * service type list. Spinner choices update the selected_* fields and register. The submit handler
 * checks them in a fixed order before starting GetServiceQuoteTask. That task sends the stored
 * profile and form values off the UI thread, keeps the outcome in reply, and then onPostExecute
 * shows it and asks the hosting activity to refresh.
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
import com.app.kalyanimotors.adapters.NewModelAdaper;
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

public class GetServiceQuote extends ChildFragments implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

	View rootView;
	private DbHandler myDb_mycars;
	SharedPreferences myAppPreference;
	private DatabaseAdapter myDb;
	private RestUrl resturl;
	TimePickerFragment newFragment;

	private TestDriveBook reply;
	private AdapterInterface currentTab;

	private Spinner spin_branch, spin_model, spin_Stype, spin_register;

	private SimpleDropdownadapter branch_adapter, sType_adapter, register_adapter;
	private NewModelAdaper model_adapter;
	private EditText edt_milege;
	private TextView edt_PurchaseDate;
	private EditText edt_regno, edt_remarks;
	private ScrollView scroll_quote;
	/**
	 * Filled by onItemSelected, so they stay empty until each spinner reports its first selection.
	 * Once a real branch is picked, selected_branch holds the showroom id rather than the branch
	 * name.
	 */
	private String selected_branch = "", selected_stype = "",
			selected_model = "";

	private ArrayList<String> list_branch = new ArrayList<String>(),
			list_sType = new ArrayList<String>(),
			list_model = new ArrayList<String>(),
			list_register = new ArrayList<String>();

	/**
	 * Index 0 is the placeholder that the submit check rejects. Every other entry is sent
	 * unchanged as the type parameter.
	 */
	private String array_stype[] = { "Select Service Type",
			"Maruti Mobile support", "1st free service", "2nd free service",
			"3rd free service", "Paid service", "Other Repair", "Body Repair" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_service_quote, container,
				false);

		// The userId, userName, emailAddress and mobileNumber keys are read from this private
		// store.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		resturl = new RestUrl();

		// init must run first, because functionalities fills the spinners and text field that init
		// looks up.
		init(rootView);
		functionalities();

		return rootView;
	}

	/**
	 * The order of these cars fixes the row positions in both the model list and the register
	 * list, and onItemSelected relies on that to keep the two spinners matched.
	 */
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	SharedPreferences.Editor edit;
	/**
	 * Registration number that is sent with the quote. On submit it is overwritten by the typed
	 * text when the text field is shown; otherwise the register spinner sets it.
	 */
	String register = "Registration No";

	private void functionalities() {

		myCarDetails.clear();
		myDb = new DatabaseAdapter(getActivity());

		myDb_mycars = new DbHandler(getActivity());
		myDb_mycars.open();
		// An absent userId is looked up as an empty string.
		myCarDetails = myDb_mycars.getMyCarList(myAppPreference.getString(
				"userId", ""));
		myDb_mycars.close();

		list_model.clear();

		// Offer the user's own cars if any are stored, otherwise all known models
		if (myCarDetails.size() > 0) {
			// Both this list and list_register put a placeholder at index 0, so position i names
			// the same car in each. For example, with two stored cars, position 1 is the first
			// car's model in one list and its registration in the other.
			list_model.add("Select Model");

			for (int j = 0; j < myCarDetails.size(); j++) {
				list_model.add(myCarDetails.get(j).getModel());
			}

		} else {
			list_model.add("Select Model");
			for (int i = 0; i < Dashboard.models.size(); i++)
			{
				list_model.add(Dashboard.models.get(i));
			}
		}
		model_adapter = new NewModelAdaper(getActivity(),
				R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);

		list_branch.clear();

		for (int i = 0; i < Constants.array_branch.length; i++) {
			list_branch.add(Constants.array_branch[i]);
		}

		branch_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_branch);
		spin_branch.setAdapter(branch_adapter);

		list_sType.clear();

		for (int i = 0; i < array_stype.length; i++) {
			list_sType.add(array_stype[i]);
		}

		sType_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_sType);
		spin_Stype.setAdapter(sType_adapter);

		list_register.clear();
		// This placeholder is at position 0, which onItemSelected turns into an empty register
		// value.
		list_register.add("Registration No");

		for (int i = 0; i < myCarDetails.size(); i++) {
			list_register.add(myCarDetails.get(i).getRno());
		}

		// Replace the free-text registration field with a dropdown of stored cars
		if (list_register.size() > 1) {
			edt_regno.setVisibility(View.GONE);
			spin_register.setVisibility(View.VISIBLE);

			register_adapter = new SimpleDropdownadapter(getActivity(),
					R.layout.snippet_spinner_list_row, list_register);
			spin_register.setAdapter(register_adapter);

		}

	}

	/**
	 * Prefills name, email and mobile from preferences. The mobile number is shown with a +91
	 * prefix.
	 */
	private void init(View root) {

		((EditText) root.findViewById(R.id.edt_squote_name)).setText(myAppPreference.getString("userName", ""));
				((EditText) root.findViewById(R.id.edt_squote_email)).setText(myAppPreference.getString("emailAddress", ""));
				((EditText) root.findViewById(R.id.edt_squote_mobile)).setText("+91" + myAppPreference.getString("mobileNumber", ""));

		edt_PurchaseDate = (TextView) root.findViewById(R.id.edt_squote_pdate);

		edt_regno = (EditText) root.findViewById(R.id.edt_squote_rno);
		edt_milege = (EditText) root.findViewById(R.id.edt_squote_milege);
		edt_remarks = (EditText) root.findViewById(R.id.edt_squote_remarks);

		spin_branch = (Spinner) root.findViewById(R.id.spin_sqote_branch);
		spin_model = (Spinner) root.findViewById(R.id.spin_squote_model);
		spin_Stype = (Spinner) root.findViewById(R.id.spin_squote_stype);
		spin_register = (Spinner) root.findViewById(R.id.spin_squote_register);

		scroll_quote = (ScrollView) root
				.findViewById(R.id.scroll_sevicequote);

		// Typed registration letters are forced to upper case.
		edt_regno.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// Both the click and the focus listener open the date picker, so the picker also appears
		// when the field first gains focus.
		edt_PurchaseDate.setOnClickListener(this);
		edt_PurchaseDate.setOnFocusChangeListener(this);

		spin_branch.setOnItemSelectedListener(this);
		spin_model.setOnItemSelectedListener(this);
		spin_Stype.setOnItemSelectedListener(this);
		spin_register.setOnItemSelectedListener(this);

		((Button) root.findViewById(R.id.btn_sqote_submit)).setOnClickListener(this);
	}

	/**
	 * Shows the given purchase date text. The submit check needs at least three characters in this
	 * field.
	 */
	public void setDated(String dated) {
		edt_PurchaseDate.setText(dated);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_squote_pdate:
			DialogFragment dFragment = new DatePickerFragment();
			dFragment.show(getFragmentManager(), "datePicker");
			break;

		case R.id.edt_squote_remarks:
			// Posting delays the scroll until the UI thread has handled the events already queued,
			// so it scrolls to the bottom of the laid-out view.
			scroll_quote.post(new Runnable() {
				@Override
				public void run() {
					scroll_quote.scrollTo(0, scroll_quote.getBottom());
				}
			});

			break;
		case R.id.btn_sqote_submit:

			// The typed value is used only when the text field is visible. When the dropdown is
			// shown, register already holds the spinner choice.
			if (edt_regno.getVisibility() == View.VISIBLE) {
				register = edt_regno.getText().toString();
			}

			// Checks run in a fixed order, and only the first failing check shows its message and
			// stops the submit.
			if (selected_branch.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch",
						Toast.LENGTH_SHORT).show();

			} else {
				if (selected_model.equals("Select Model")) {
					Toast.makeText(getActivity(), "Please Select Model",
							Toast.LENGTH_SHORT).show();

				} else {
					if (selected_stype.equals("Select Service Type")) {
						Toast.makeText(getActivity(),
								"Please Select Service Type", Toast.LENGTH_SHORT)
								.show();

					} else {
						// Fewer than seven characters counts as missing. This rejects the empty
						// string set by the dropdown placeholder, and a short typed value such as
						// "AB12".
						if (register.length() < 7) {

							Toast.makeText(getActivity(),
									"Please Select Registration No",
									Toast.LENGTH_SHORT).show();

						} else {
							if (edt_milege.getText().toString().length() < 1) {
								Toast.makeText(getActivity(),
										"Please Select Milege Covered",
										Toast.LENGTH_SHORT).show();

							} else {

								// A date shorter than three characters is treated as not chosen.
								if (edt_PurchaseDate.getText().toString()
										.length() < 3) {
									Toast.makeText(getActivity(),
											"Please Select Purchase Date",
											Toast.LENGTH_SHORT).show();
								} else {

									// Without a connection the request is not started and only a
									// toast is shown.
									if (Utils
											.checkInternetConnection(getActivity()))
										new GetServiceQuoteTask().execute();
									else
										Toast.makeText(getActivity(),
												"NETWORK NOT AVAILABLE",
												Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}

			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.edt_squote_pdate:
				DialogFragment dFragment = new DatePickerFragment();
				dFragment.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_squote_remarks:
				scroll_quote.post(new Runnable() {
					@Override
					public void run() {
						scroll_quote.scrollTo(0, scroll_quote.getBottom());
					}
				});

				break;
			}
		}
	}

	/**
	 * Sends the quote request off the UI thread and reports the result on it. The progress bar is
	 * shown before the request and dismissed after it.
	 */
	private class GetServiceQuoteTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Name, email and mobile come from preferences rather than the on-screen fields. The
			// mobile number is sent without the +91 prefix that the form shows.
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("name", myAppPreference
					.getString("userName", "")));
			paramsL.add(new BasicNameValuePair("email", myAppPreference
					.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference
					.getString("mobileNumber", "")));
			paramsL.add(new BasicNameValuePair("model", selected_model));
			paramsL.add(new BasicNameValuePair("type", selected_stype));
			paramsL.add(new BasicNameValuePair("date", edt_PurchaseDate
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("regno", register));
			paramsL.add(new BasicNameValuePair("kmscovered", edt_milege.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("showroom", selected_branch));
			paramsL.add(new BasicNameValuePair("remark", edt_remarks.getText()
					.toString()));

			System.out.println(paramsL);
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			reply = new TestDriveBook();
			reply.setStatus("failure");
			reply.setErrors("NETWORK NOT AVAILABLE");
			try {
				// Blocking POST to the relative path; it runs here because doInBackground is off
				// the UI thread.
				String result = resturl.queryRESTurlONline(getActivity(),
						"servicequote/format/json", "post", paramsL);
				System.err.println(result);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						// reply is replaced only when a response is received and parsed.
						// Otherwise onPostExecute shows the failure set above.
						reply = new TestDriveBook();
						// Both branches store the status, and only a non-success reply also reads
						// errors. A missing key throws JSONException, which the catch below logs.
						if (jsonObject.getString("status").equals("success")) {
							reply.setStatus(jsonObject.getString("status"));
						} else {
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

			// The progress bar is dismissed before the result is shown, whatever the outcome.
			UiUtils.dismissProgressBar();

			try {
				// Any exception while reading reply or showing the toast is logged and not
				// rethrown.
				if (reply.getStatus().equals("success")) {

					Toast.makeText(getActivity(),
							"Service Quote Registration Done Successfully",
							Toast.LENGTH_LONG).show();

					// The hosting activity must implement AdapterInterface. If it does not, the
					// cast throws, and the catch below logs the exception.
					currentTab = (AdapterInterface) getActivity();
					currentTab.setadaptertitle("Refresh");

				} else {
					Toast.makeText(getActivity(), reply.getErrors(),
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the spinner id. A spinner also reports its initial selection after its
		// adapter is set, which is how the selected_* fields first get their placeholder values.
		switch (parent.getId()) {
		case R.id.spin_squote_register:

			if (!register.equals("Registration Number")) {
				// Position 0 is the placeholder, so it sets register to an empty string, which the
				// length check rejects.
				register = position == 0 ? "" : (String) parent.getSelectedItem();

				// Keep the model dropdown in step with the chosen registration
				if (myCarDetails.size() > 0) {
					spin_model.setSelection(position);
				}
			}

			break;

		case R.id.spin_squote_model:

			// With stored cars, the same position is mirrored into the register spinner.
			// setSelection reports only a change, so the two spinners stop once they agree.
			if (myCarDetails.size() > 0) {
				spin_register.setSelection(position);
				selected_model = (String) parent.getSelectedItem();
			} else {
				selected_model = (String) parent.getSelectedItem();
			}
			System.err.println("mosel" + selected_model);
			break;

		case R.id.spin_squote_stype:

			selected_stype = (String) parent.getSelectedItem();

			break;

		case R.id.spin_sqote_branch:

			selected_branch = (String) parent.getSelectedItem();

			// Resolve the branch name to its showroom id
			if (!selected_branch.equals("Select Branch")) {
				// The database is created if needed and opened for each branch choice. The trimmed
				// name is looked up, and the returned showroom id replaces it in selected_branch,
				// which is what is sent as showroom.
				myDb = new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				selected_branch = myDb.getShowRoomId(selected_branch.trim());
				myDb.close();
			}
			break;

		}
	}

	/**
	 * Values from the previous selection are kept.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

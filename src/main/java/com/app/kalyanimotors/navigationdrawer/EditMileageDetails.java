/*
 * Shows one saved mileage record for editing or review, recomputes kilometres per litre from two
 * odometer readings and the fuel used, and saves or deletes the record in the local database and
 * through the REST service. onCreateView wires the views, fills the model spinner from the user's
 * stored cars, then copies the record into the form; the record's delete value picks between an
 * editable form and a read-only summary with a delete button. The update and delete buttons check
 * connectivity first: online, a background task calls the server and writes the local database
 * according to its answer; offline, an update is written to the database at once. The fields
 * runKms, fuel and reading are shared between the click handler and the upload task, so the
 * handler sets them before the task starts.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One instance serves as click, focus and spinner listener for its own views, so every handler
 * switches on the view id.
 */
public class EditMileageDetails extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener {
	private Spinner spin_model;
	View rootView;
	private EditText edt_start, edt_end, edt_fuel_lites;
	private TextView edt_Date, txt_milege;
	/**
	 * Starts as the record's model and then follows the spinner; the placeholder "Select Model" is
	 * rejected before calculating.
	 */
	private String selected_model = "";
	/**
	 * Always begins with the placeholder "Select Model", so a real model never sits at index 0.
	 */
	private ArrayList<String> list_model = new ArrayList<String>();
	private SimpleDropdownadapter model_adapter;
	/**
	 * Key of the record in the local database, used for local updates and deletes.
	 */
	private String id = "";
	/**
	 * Identifier sent to the server as "id" by both the delete and the update request.
	 */
	private String id_mid = "";
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	Button btn_calculate, btn_update;
	private RestUrl resturl;
	private TestDriveBook reply;
	/**
	 * Set by the calculate and update branches and read later by AddMileageTask, which sends and
	 * stores whatever values they hold when it runs.
	 */
	private double reading = 0, runKms = 0, fuel = 0;
	private Mileage mileage;
	private DbHandler myDb;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;

	private static final String DESCRIBABLE_KEY_Mileage = "Mileage_key";

	/**
	 * The record travels in the arguments bundle, so it survives fragment re-creation; Mileage
	 * must be Serializable for this.
	 */
	public static EditMileageDetails newInstance(Mileage describable) {
		EditMileageDetails fragment = new EditMileageDetails();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_Mileage, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_milege_wallet, container,
				false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		mileage = (Mileage) getArguments().getSerializable(
				DESCRIBABLE_KEY_Mileage);
		// init must run first because the next two calls use spin_model and the text views, and
		// the spinner list must exist before settingDataToViews looks up the record's model in it.
		init(rootView);
		functionalities();
		settingDataToViews(mileage);
		return rootView;
	}

	/**
	 * Builds the spinner list from the cars stored for the current user, falling back to
	 * Dashboard.models when the user has none.
	 */
	private void functionalities() {
		myCarDetails.clear();
        /////////////retrieving cars/////////////
		myDb = new DbHandler(getActivity());
		System.err.println("user id" + myAppPreference.getString("userId", ""));
		myDb.open();
		ArrayList<MyCarDetails> carList = myDb.getMyCarList(myAppPreference.getString("userId", ""));
		myDb.close();
        int i = 0;
		for (i = 0; i < carList.size(); i++) {
			System.out.println(myAppPreference.getString("userId", ""));
			// Trimmed comparison, so a stored user id with surrounding spaces still matches the
			// preference value.
			if (carList.get(i).getUserid().trim()
					.equals(myAppPreference.getString("userId", "").trim())) {
				myCarDetails.add(carList.get(i));
			}
		}

		list_model.clear();// add Select model in spinner
		if (myCarDetails.size() > 0) {
			list_model.add("Select Model");
			for (i = 0; i < myCarDetails.size(); i++) {
				// Removes duplicate models: cars with models A, A and B give the list "Select
				// Model", A, B.
				if (!list_model.contains(myCarDetails.get(i).getModel())) {
					list_model.add(myCarDetails.get(i).getModel());
				}
			}
		} else {
			// With no stored cars the spinner offers every model from Dashboard.models after the
			// placeholder.
			list_model.add("Select Model");
			for (i = 0; i < Dashboard.models.size(); i++) {
				list_model.add(Dashboard.models.get(i));
			}
		}

		model_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_model);

		spin_model.setAdapter(model_adapter);
	}

	/**
	 * Copies the record into the form, then sets up either edit mode or the read-only summary.
	 */
	private void settingDataToViews(Mileage mile) {
		id = mile.getId();
		id_mid = mile.getMi_id();
		edt_Date.setText(mile.getDate());
		edt_end.setText(mile.getEnd());
		edt_start.setText(mile.getStart());
		// A stored fuel of "0" shows as an empty field rather than a zero.
		if (mile.getFuel().trim().equals("0")) {
			edt_fuel_lites.setText("");
		} else {
			edt_fuel_lites.setText(mile.getFuel());
		}
		float mileageValue = Float.parseFloat(mile.getActualMileage());
		System.out.println("fuel value" + mileageValue);
		String EnableViews = mile.getDelete();
		// An editable record ("false") gets the update and calculate buttons, the date picker and
		// spinner listeners, and the save button is hidden.
		if (EnableViews.equalsIgnoreCase("false")) {
			btn_update.setVisibility(View.VISIBLE);
			btn_calculate.setVisibility(View.VISIBLE);
			edt_Date.setOnClickListener(this);
			edt_Date.setOnFocusChangeListener(this);
			rootView.findViewById(R.id.btn_milegewallet_save).setVisibility(View.GONE);

			spin_model.setOnItemSelectedListener(this);
		} else if (EnableViews.equalsIgnoreCase("true")) {
			rootView.findViewById(R.id.layout_mileage).setVisibility(View.GONE);
			rootView.findViewById(R.id.btn_milegewallet_delete).setVisibility(View.VISIBLE);
			txt_milege.setVisibility(View.VISIBLE);
			txt_milege.setText("Mileage="
					+ String.format(
							"%.2f",
							Float.parseFloat(mile.getActualMileage())) + " Kms/Liter");
		}
		selected_model = mile.getModel();
		System.err.println(selected_model);
		int model_value = getPosition(selected_model, list_model);//selecting model
		// getPosition also returns 0 when the model is absent, so a real model found at 0 cannot
		// happen; an absent model is appended instead. With list "Select Model", A, B and model C,
		// C is added and index 3 is selected.
		if (model_value == 0 && !selected_model.equals("Select Model")) {
			list_model.add(selected_model);
			model_adapter.notifyDataSetChanged();
			model_value = list_model.size() - 1;
			System.out.println("nm" + model_value);
		}
		spin_model.setSelection(model_value);
	}

	/**
	 * Matching ignores case and surrounding spaces, so " swift" matches "Swift".
	 */
	private int getPosition(String item, List<String> list) {//position of the item in the list, 0 if it is absent
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			System.out.println("item" + item + list.get(i) + "listelement");
			if (list.get(i).trim().equalsIgnoreCase(item.trim())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The delete, update and calculate buttons are wired here, while the date field and spinner
	 * are wired later in settingDataToViews, only in edit mode.
	 */
	private void init(View rootView) {
		rootView.findViewById(R.id.btn_milegewallet_delete).setOnClickListener(this);
		edt_Date = (TextView) rootView.findViewById(R.id.edt_milegewallet_date);
		edt_start = (EditText) rootView.findViewById(R.id.edt_milegewallet_start);
		edt_end = (EditText) rootView.findViewById(R.id.edt_milegewallet_end);
		edt_fuel_lites = (EditText) rootView.findViewById(R.id.edt_milegewallet_fuel);
		txt_milege = (TextView) rootView.findViewById(R.id.milege_value);
		spin_model = (Spinner) rootView.findViewById(R.id.spin_milegewallet_model);
		btn_calculate = (Button) rootView.findViewById(R.id.btn_milegewallet_calculate);
		btn_update = (Button) rootView.findViewById(R.id.btn_milegewallet_update);

		rootView.findViewById(R.id.btn_milegewallet_update).setOnClickListener(this);
		rootView.findViewById(R.id.btn_milegewallet_calculate).setOnClickListener(this);
	}

	public void setDated(String text) // used to set the date
	{
		edt_Date.setText(text);
	}

	@Override
	public void onClick(View v) {
		// The date field opens the shared date picker here and in onFocusChange, so both the first
		// tap that focuses it and later taps show the picker.
		switch (v.getId()) {
		case R.id.edt_milegewallet_date:
			DialogFragment newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "datePicker");
			break;
		case R.id.btn_milegewallet_calculate:
			// Checks run in a fixed order and each failure shows one toast and leaves the switch
			// without calculating.
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (selected_model.equals("Select Model")) {
				Toast.makeText(getActivity(), "Please Select Model",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// A reading of only a decimal point counts as empty; it does not parse.
			if (edt_end.getText().toString().trim().replace(".", "").length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (edt_start.getText().toString().trim().replace(".", "").length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Unlike the readings, fuel is not stripped of dots, so a lone "." passes here; the
			// inner parse below then fails and leaves fuel at 0.
			if (edt_fuel_lites.getText().toString().trim().length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Equal readings pass, giving a run of 0 km.
			if (Double
					.parseDouble(edt_start.getText().toString().trim()) > Double
					.parseDouble(edt_end.getText().toString().trim())) {
				Toast.makeText(
						getActivity(),
						"Start point reading should not be "
								+ " greater than endpoint reading",
						Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				double  start = 0, end = 0;
				fuel = 0;
				if (edt_start.getText().toString().trim().length() > 0) {
					start = Double.parseDouble(edt_start.getText().toString()
							.trim());
				}
				if (edt_end.getText().toString().trim().length() > 0) {
					end = Double.parseDouble(edt_end.getText().toString()
							.trim());
				}
				try {
					fuel = Double.parseDouble(edt_fuel_lites.getText()
							.toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out
						.println("edt"
								+ edt_fuel_lites.getText().toString().trim()
								+ "fuel" + fuel);
				// Example: start 1000, end 1300 and fuel 20 give runKms 300 and reading 15, shown
				// as "Mileage=15.00 Kms/Liter".
				runKms = end - start;
				reading = runKms / fuel;
				System.out.println("runkms" + runKms + "fuel" + fuel);
				txt_milege.setVisibility(View.VISIBLE);
				txt_milege.setText("Mileage="
						+ String.format("%.2f", reading) + " Kms/Liter");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Only the date is enforced here; empty readings or fuel do not stop the save.
		case R.id.btn_milegewallet_update:
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (selected_model.equals("Select Model")) {
			}
			if (edt_end.getText().toString().trim().length() < 1) {
			}
			if (edt_start.getText().toString().trim().length() < 1) {
			}
			if (edt_fuel_lites.getText().toString().trim().length() < 1) {
				fuel = 0.0;

			}
			try {
				myDb = new DbHandler(getActivity());
				double start = 0, end = 0;
				// Readings are parsed only when both are filled; otherwise runKms keeps the value
				// from the last calculation or its initial 0.
				if (edt_start.getText().toString().trim().length() > 0
						&& edt_end.getText().toString().trim().length() > 0) {
					if (edt_start.getText().toString().trim().length() > 0) {
						start = Double.parseDouble(edt_start.getText()
								.toString().trim());
					}
					if (edt_end.getText().toString().trim().length() > 0) {
						end = Double.parseDouble(edt_end.getText().toString()
								.trim());
					}
					runKms = end - start;
					if (start > end) {
						Toast.makeText(
								getActivity(),
								"Start point reading should not be "
										+ " greater than endpoint reading",
								Toast.LENGTH_SHORT).show();
						// This break leaves the switch from inside the try, so nothing is saved or
						// sent when the start reading exceeds the end.
						break;
					}
				}
				// Fuel is re-read from the field so the saved value always matches what the form
				// shows, with an empty field giving 0.
				fuel = 0.0;
				if (edt_fuel_lites.getText().toString().trim().length() > 0) {
					fuel = Double.parseDouble(edt_fuel_lites.getText()
							.toString().trim());
				}
				// The mileage saved goes with these readings and fuel, calculated or not; no fuel
				// saves 0.
				reading = fuel > 0 ? runKms / fuel : 0;
				// The delete value saved follows whether the mileage text is showing, that is,
				// whether a mileage was calculated in this form.
				String delete = "false";
				if (txt_milege.getVisibility() == View.VISIBLE) {
					delete = "true";
				} else {
					delete = "false";
				}
				// Online, the server call decides the local write. Offline, the record is written
				// at once with the flag "true" and its server id, the same flag value the
				// failed-server path stores.
				if (Utils
						.checkInternetConnection(getActivity())) {
					new AddMileageTask().execute();
				} else {
					myDb.open();
					myDb.updateMileageDetails(id,
							edt_Date.getText().toString(), selected_model,
							String.valueOf(fuel), String.valueOf(runKms),
							String.valueOf(reading), " ", edt_start.getText()
									.toString().trim(), edt_end.getText()
									.toString(), delete, myAppPreference
									.getString("userId", ""), "true", id_mid);
					myDb.close();
					getFragmentManager().popBackStack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_milegewallet_delete:
			if (Utils.checkInternetConnection(getActivity())) {
				new AlertDeleteTask().execute();
			} else {//no network connection available
				Toast.makeText(getActivity(), "No NetWork Available",
						Toast.LENGTH_LONG).show();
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
			case R.id.edt_milegewallet_date:
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "datePicker");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spin_milegewallet_model:
			selected_model = (String) parent.getSelectedItem();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Deletes the record on the server by id_mid and, only when the server reports success,
	 * removes it from the local database by id.
	 */
	private class AlertDeleteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("id", id_mid));
			System.out.println(paramsL);
			try {
				// Any failure, including a reply that is not JSON or lacks "status", is caught
				// below and leaves the local record in place.
				String result = resturl.queryRESTurlONline(getActivity(), "delete_mileage_wallet/format/json", "post", paramsL);
				     Log.v("resuly", String.valueOf(result));
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						if (jsonObject.getString("status").equals("success")) {
							reply.setStatus(jsonObject.getString("status"));
							myDb = new DbHandler(getActivity());
							myDb.open();
							myDb.deleteMileageRecord(id);
							myDb.close();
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
			UiUtils.dismissProgressBar();
			// The form closes whatever the outcome, with no message on failure.
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Sends the edited values to the server and writes the local record according to the reply,
	 * closing the form in each case.
	 */
	private class AddMileageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(), "Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The readings and fuel are sent as typed in the form, while mileage and kilometres
			// come from the shared fields set in onClick.
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("id", id_mid));
			paramsL.add(new BasicNameValuePair("date", edt_Date.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("start_reading", edt_start
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("end_reading", edt_end.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("car_model", selected_model));
			paramsL.add(new BasicNameValuePair("fuel_qty", edt_fuel_lites
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("mileage", String
					.valueOf(reading)));
			paramsL.add(new BasicNameValuePair("kilometers", String
					.valueOf(runKms)));
			paramsL.add(new BasicNameValuePair("userid", myAppPreference
					.getString("userId", "")));
			Log.e("ADD Mileage", paramsL.toString());
			// Cleared before the request so the check after the try can tell whether any reply was
			// parsed.
			reply = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(), "add_mileage_wallet/format/json", "post",
						paramsL);
				System.err.println(result);
				Log.e("ABC", String.valueOf(result));
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						// On success the local record is saved with delete "true" and the flag
						// "false"; onPostExecute then closes the form.
						if (jsonObject.getString("status").equals("success")) {
							reply.setStatus(jsonObject.getString("status"));
							myDb.open();
							myDb.updateMileageDetails(id,
									edt_Date.getText().toString(),
									selected_model, String.valueOf(fuel),
									String.valueOf(runKms),
									String.valueOf(reading), " ",
									edt_start.getText().toString().trim(),
									edt_end.getText().toString(), "true",
									myAppPreference.getString("userId", ""),
									"false", id_mid);
							myDb.close();
						} else {
							// On a failure status the edit is still saved locally with the flag
							// "true", the form closes here, and onPostExecute shows the server's
							// errors text.
							reply.setStatus(jsonObject.getString("status"));
							reply.setErrors(jsonObject.getString("errors"));
							myDb.open();
							myDb.updateMileageDetails(id,
									edt_Date.getText().toString(),
									selected_model, String.valueOf(fuel),
									String.valueOf(runKms),
									String.valueOf(reading), " ",
									edt_start.getText().toString().trim(),
									edt_end.getText().toString(), "true",
									myAppPreference.getString("userId", ""),
									"true", id_mid);
							myDb.close();
							getFragmentManager().popBackStack();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No reply, or none that parsed: the edit is kept as the offline path keeps it, for a
			// later upload, and the form closes.
			if (reply == null || reply.getStatus() == null) {
				myDb.open();
				myDb.updateMileageDetails(id, edt_Date.getText().toString(), selected_model, String.valueOf(fuel),
						String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(),
						edt_end.getText().toString(), txt_milege.getVisibility() == View.VISIBLE ? "true" : "false",
						myAppPreference.getString("userId", ""), "true", id_mid);
				myDb.close();
				getFragmentManager().popBackStack();
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, so the progress bar shown in onPreExecute
		 * is always dismissed here.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {
				// reply is set only when a JSON response was parsed. If none was, the form has
				// closed already, this read fails and the catch absorbs it.
				if (reply.getStatus().equals("success")) {
					getFragmentManager().popBackStack();
				} else {
					Toast.makeText(getActivity(), reply.getErrors(),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

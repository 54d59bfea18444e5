/*
 * Shows a form prefilled with one saved car, lets the user change it, and saves the changes to a
 * server and to the local database. newInstance stores the car in the fragment arguments.
 * onCreateView reads it back, binds the views and fills both spinners, and only then copies the
 * car into the fields, because spinner positions are looked up in the filled lists. Spinner
 * choices and the purchase-date text are kept in fields that the save button checks and that
 * AddCarTask sends. Online, the task posts the form and updates the local row, passing "false" on
 * a success status and "true" otherwise; offline, the row is updated at once with "true".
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.NewModelAdaper;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, focus changes and spinner selections, switching on the view
 * id in each callback.
 */
public class EditMyCarDetails extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener {
	View rootView;
	SharedPreferences myAppPreference;
	private RestUrl resturl;
	private DbHandler myDb;
	private MyCarDetails mycar;
	private TestDriveBook reply;
	public DatabaseAdapter myDbnew;
	/**
	 * Argument key under which newInstance stores the car and onCreateView reads it back.
	 */
	private static final String DESCRIBABLE_KEY_MyCar = "MyCar_key";

	/**
	 * A null car would make settingDataToViews throw in onCreateView, since the car's getters are
	 * called there without a check.
	 */
	public static EditMyCarDetails newInstance(final MyCarDetails describable) {
		EditMyCarDetails fragment = new EditMyCarDetails();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_MyCar, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mycars_form, container, false);
		// The userId stored in these preferences is sent with each save and written to the local
		// row; a missing key gives an empty string.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		mycar = (MyCarDetails) getArguments().getSerializable(DESCRIBABLE_KEY_MyCar);
		// init must run first so the view fields exist, and functionalities must fill the spinner
		// lists before settingDataToViews looks up positions in them.
		init(rootView);
		functionalities();
		settingDataToViews(mycar);
		return rootView;
	}

	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();

	/**
	 * Keeps the car's model, fuel and year as the current selections, so a save with no spinner
	 * change still sends the stored values.
	 */
	private void settingDataToViews(MyCarDetails car) {
		id = car.getId();
		id_mcid = car.getMc_id();
		edt_chaseNo.setText(car.getChassisNo());
		edt_enginNo.setText(car.getEngineNo());
		edt_regno.setText(car.getRno());
		edt_iexpiryDate.setText(car.getiExpDate());
		edt_purchaseDate.setText(car.getYear());
		selectYear = car.getYear();
		selected_model = car.getModel();
		selected_fuel = car.getFuleType();
		// A model or fuel that is not found in the lists falls back to position 0.
		int model_value = getPosition(selected_model, list_model);
		spin_model.setSelection(model_value);
		int fuel_value = getPosition(selected_fuel, list_fuelType);
		spin_fuelType.setSelection(fuel_value);
	}

	/**
	 * Returns the index of the first entry equal to item, ignoring case, or 0 when none matches.
	 * For example, "diesel" in the fuel list gives 1, while an unknown or null fuel gives 0, the
	 * "Select Fuel Type" placeholder.
	 */
	private int getPosition(String item, List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equalsIgnoreCase(item)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Loads the model names from the local database and builds the fixed fuel list, then attaches
	 * an adapter to each spinner. The fuel list is cleared before it is refilled, so calling this
	 * again does not duplicate entries.
	 */
	private void functionalities() {
		myCarDetails.clear();
		myDbnew = new DatabaseAdapter(getActivity());
		myDbnew.open();
		list_model.clear();
		list_model = myDbnew.getModelList();
		myDbnew.close();
		model_adapter = new NewModelAdaper(getActivity(), R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);
		list_fuelType.clear();
		for (int i = 0; i < array_fuel.length; i++) {
			list_fuelType.add(array_fuel[i]);
		}
		fueltype_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_fuelType);
		spin_fuelType.setAdapter(fueltype_adapter);
	}

	private String selected_fuel = "";
	private String selected_model = "";
	private String selectYear = "";
	private ArrayList<String> list_model = new ArrayList<String>();
	private ArrayList<String> list_fuelType = new ArrayList<String>();
	/**
	 * Index 0 is a placeholder, and the save check rejects it as a fuel choice.
	 */
	private String[] array_fuel = { "Select Fuel Type", "DIESEL", "LPG", "CNG", "PETROL" };
	private SimpleDropdownadapter fueltype_adapter;
	private NewModelAdaper model_adapter;

	/**
	 * Both date fields open a picker on click and also on gaining focus, and the save button runs
	 * the checks in onClick.
	 */
	private void init(View view) {
		edt_iexpiryDate = (TextView) view.findViewById(R.id.edt_addCar_expdate);
		edt_purchaseDate = (TextView) view.findViewById(R.id.edt_addCar_dateOFPurchase);
		edt_chaseNo = (EditText) view.findViewById(R.id.edt_addCar_chassis);
		edt_enginNo = (EditText) view.findViewById(R.id.edt_addCar_engineNo);
		edt_regno = (EditText) view.findViewById(R.id.edt_addCar_rno);
		scroll_addaCar = (ScrollView) view.findViewById(R.id.scrollView_addcar);
		spin_fuelType = (Spinner) view.findViewById(R.id.spin_addCar_fuelType);
		spin_model = (Spinner) view.findViewById(R.id.spin_addCar_model);
		edt_iexpiryDate.setOnClickListener(this);
		edt_iexpiryDate.setOnFocusChangeListener(this);
		edt_purchaseDate.setOnClickListener(this);
		edt_purchaseDate.setOnFocusChangeListener(this);
		spin_fuelType.setOnItemSelectedListener(this);
		spin_model.setOnItemSelectedListener(this);
		view.findViewById(R.id.btn_add_save).setOnClickListener(this);
	}

	private TextView edt_iexpiryDate, edt_purchaseDate;
	private ScrollView scroll_addaCar;
	private EditText edt_chaseNo, edt_enginNo, edt_regno;
	private Spinner spin_fuelType, spin_model;
	/**
	 * At most one of these is non-null at a time: opening one picker clears the other, and
	 * setDated clears whichever one it used.
	 */
	DialogFragment expiryPicker, purchasePicker;

	// Writes the picked date into whichever field opened the picker.
	public void setDated(String text) {
		if (expiryPicker != null) {
			edt_iexpiryDate.setText(text);
			expiryPicker = null;
		}
		if (purchasePicker != null) {
			edt_purchaseDate.setText(text);
			purchasePicker = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each date field opens a new DatePickerFragment and marks itself as the target by
		// clearing the other picker reference.
		switch (v.getId()) {
		case R.id.edt_addCar_dateOFPurchase:
			expiryPicker = null;
			purchasePicker = new DatePickerFragment();
			purchasePicker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.edt_addCar_expdate:
			purchasePicker = null;
			expiryPicker = new DatePickerFragment();
			expiryPicker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.edt_addCar_chassis:
			// Posting queues the scroll on the view's UI thread to run after the current event,
			// instead of scrolling inside the handler.
			scroll_addaCar.post(new Runnable() {
				public void run() {
					scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
				}
			});
			break;
		case R.id.edt_addCar_engineNo:
			scroll_addaCar.post(new Runnable() {
				public void run() {
					scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
				}
			});
			break;
		case R.id.btn_add_save:
			// The year that is checked and sent is the purchase-date field's text, not a spinner
			// value.
			selectYear = edt_purchaseDate.getText().toString();
			// The checks stop at the first failure and show one toast. A registration number under
			// 7 characters fails, so a six-character entry is rejected. The expiry date needs at
			// least 3 characters.
			if (edt_regno.getText().toString().length() < 7)
				Toast.makeText(getActivity(), "Please Enter Registration No", Toast.LENGTH_SHORT).show();
			else if (selected_model.equals("Select Model"))
				Toast.makeText(getActivity(), "Please Select Model", Toast.LENGTH_SHORT).show();
			else if (selected_fuel.equals("Select Fuel Type"))
				Toast.makeText(getActivity(), "Please Select Fuel Type", Toast.LENGTH_SHORT).show();
			else if (selectYear.equals("Select Year"))
				Toast.makeText(getActivity(), "Please Select Year", Toast.LENGTH_SHORT).show();
			else if (edt_iexpiryDate.getText().toString().length() < 3)
				Toast.makeText(getActivity(), "Please Select Expiry Date", Toast.LENGTH_SHORT).show();
			else
				if (Utils.checkInternetConnection(getActivity())) {
					// Online saves go through AddCarTask, which updates the local row once the
					// server replies.
					new AddCarTask().execute();
				} else {
					// Offline, the local row is updated at once with the flag "true", and the form
					// stays open because this path does not pop the back stack.
					myDb = new DbHandler(getActivity());
					myDb.open();
					myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel,
							selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(), edt_chaseNo
									.getText().toString(), myAppPreference.getString("userId", ""), "true", id_mcid);
					myDb.close();
				}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Repeats the click actions when a view gains focus, so reaching a date field by focus
		// also opens its picker; losing focus does nothing.
		if (hasFocus)
			switch (v.getId()) {

			case R.id.edt_addCar_dateOFPurchase:
				expiryPicker = null;
				purchasePicker = new DatePickerFragment();
				purchasePicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_addCar_expdate:
				purchasePicker = null;
				expiryPicker = new DatePickerFragment();
				expiryPicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_addCar_chassis:
				scroll_addaCar.post(new Runnable() {
					public void run() {
						scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
					}
				});
				break;
			case R.id.edt_addCar_engineNo:
				scroll_addaCar.post(new Runnable() {
					public void run() {
						scroll_addaCar.scrollTo(0, scroll_addaCar.getBottom());
					}
				});
				break;
			default:
				break;
			}
	}

	/**
	 * id is the local row key given to updateMyCarDetails; id_mcid is sent to the server as "id"
	 * and is also passed to the local update.
	 */
	private String id = "";
	private String id_mcid = "";

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.spin_addCar_model:
			selected_model = (String) parent.getSelectedItem();
			break;
		case R.id.spin_addCar_fuelType:
			selected_fuel = (String) parent.getSelectedItem();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Posts the form to the server off the UI thread and writes the local row according to the
	 * reply. Afterwards it either closes the screen or shows the server's errors.
	 */
	private class AddCarTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(EditMyCarDetails.this.getActivity(), "Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The values come from the current view text and the selection fields, under the
			// parameter names the add_car endpoint is given.
			ArrayList<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("id", id_mcid));
			paramsL.add(new BasicNameValuePair("engno", edt_enginNo.getText().toString()));
			paramsL.add(new BasicNameValuePair("chassisno", edt_chaseNo.getText().toString()));
			paramsL.add(new BasicNameValuePair("regno", edt_regno.getText().toString()));
			paramsL.add(new BasicNameValuePair("model", selected_model));
			paramsL.add(new BasicNameValuePair("fuel", selected_fuel));
			paramsL.add(new BasicNameValuePair("year", selectYear));
			paramsL.add(new BasicNameValuePair("insexp", edt_iexpiryDate.getText().toString()));
			paramsL.add(new BasicNameValuePair("userid", myAppPreference.getString("userId", "")));
			Log.e("ADD car", paramsL.toString());
			// Cleared first, so a request that returns nothing leaves reply null for
			// onPostExecute.
			reply = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(), "add_car/format/json", "post", paramsL);
				System.err.println(result);
				Log.e("ABC", String.valueOf(result));
				// A null result skips every local write and leaves reply null.
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						// On "success" the local row is written with "false"; on any other status
						// the server errors are kept and the row is written with "true". A reply
						// without a "status" key throws into the catch below after reply has been
						// created.
						if (jsonObject.getString("status").equals("success")) {
							reply.setStatus(jsonObject.getString("status"));
							myDb = new DbHandler(getActivity());
							myDb.open();
							myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel,
									selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(),
									edt_chaseNo.getText().toString(), myAppPreference.getString("userId", ""), "false",
									id_mcid);
							myDb.close();
						} else {
							reply.setStatus(jsonObject.getString("status"));
							reply.setErrors(jsonObject.getString("errors"));
							myDb = new DbHandler(getActivity());
							myDb.open();
							myDb.updateMyCarDetails(id, edt_regno.getText().toString(), selected_model, selected_fuel,
									selectYear, edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(),
									edt_chaseNo.getText().toString(), myAppPreference.getString("userId", ""), "true",
									id_mcid);
							myDb.close();
						}
					}
				}
			} catch (Exception e) {
				// Any exception from the request, the JSON parsing or the database is only
				// printed, and onPostExecute then works from whatever reply holds.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {
				// reply is cleared at each run and set only when a response parses. Otherwise it
				// stays null, and the null case ends in the catch, which says the save failed.
				if (reply.getStatus().equals("success")) {
					// Success closes this screen by popping the back stack.
					getFragmentManager().popBackStack();
				} else {
					Toast.makeText(getActivity(), reply.getErrors(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
}

/*
 * A form for logging fuel mileage. The user picks a date and a car model, then enters start and
 * end odometer readings and litres of fuel. Calculate checks the fields and shows kilometres per
 * litre. Save stores the entry: when online it posts the entry through AddMileageTask and then
 * writes a local row, and when offline it writes a local row at once. onClick and the task share
 * the fields reading, runKms, fuel and selected_model, so what the task sends depends on what the
 * last calculate or save left there.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.DatePickerFragment;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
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
 * Acts as its own listener for clicks, focus changes and spinner selection, and each callback
 * switches on the view id.
 */
public class MileageWalletForm extends ChildFragments implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	View rootView;
	private EditText edt_end, edt_start, edt_fuel_lites;

	private TextView edt_Date, txt_milege;

	private Spinner spin_model;
	private DbHandler myDb;

	private ScrollView scroll_wallet;
	/**
	 * Mirrors the spinner's current item. Both buttons compare it only with the "Select Model"
	 * placeholder.
	 */
	private String selected_model = "";
	/**
	 * Holds the spinner contents: the placeholder first, then each model name once.
	 */
	private ArrayList<String> list_model = new ArrayList<String>();
	/**
	 * reading is set by the calculate button, and again by save from the runKms and fuel it saves.
	 */
	private double reading = 0, runKms = 0, fuel = 0;
	/**
	 * Holds the cars from the database whose user id matches the stored one; it is cleared on
	 * every call to functionalities.
	 */
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	private SimpleDropdownadapter model_adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before functionalities, which sets the adapter on the spinner that init
		// looks up. The preferences must be read first because functionalities needs the stored
		// userId.
		rootView = inflater.inflate(R.layout.fragment_milege_wallet, container,
				false);
		// The userId stored here filters the car list and is attached to every saved entry and
		// upload.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		functionalities();
		return rootView;
	}

	private void functionalities() {
		myCarDetails.clear();
		myDb = new DbHandler(getActivity());
		myDb.open();
		System.err.println("user id"
				+ myAppPreference.getString("userId", ""));
		ArrayList<MyCarDetails> carList = myDb.getMyCarList(myAppPreference
				.getString("userId", ""));
		// The database is closed before the loop, so the filtering below works only on the
		// returned list.
		myDb.close();
		for (int i = 0; i < carList.size(); i++) {
			System.out
					.println(myAppPreference.getString("userId", ""));
			// Ids are trimmed on both sides, so stray spaces do not drop one of the user's cars.
			if (carList.get(i).getUserid().trim()
					.equals(myAppPreference.getString("userId", "").trim())) {
				myCarDetails.add(carList.get(i));
			}
		}
		list_model.clear(); 
		if(myCarDetails.size() >0){
			list_model.add("Select Model");
			for (int j = 0; j < myCarDetails.size(); j++) {
				 // The contains check keeps one entry per model, so two cars of the same model
				 // give a single choice.
				 if(!list_model.contains(myCarDetails.get(j).getModel()))
				list_model.add(myCarDetails.get(j).getModel());
			}
		}else{
			// no cars of this user: offer all known models
			list_model.add("Select Model");
			for (int i = 0; i < Dashboard.models.size(); i++) {
				list_model.add(Dashboard.models.get(i));
			}
		}
		
		model_adapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);
	}

	private void init(View view) {
		edt_Date = (TextView) view.findViewById(R.id.edt_milegewallet_date);
		edt_start = (EditText) view.findViewById(R.id.edt_milegewallet_start);
		edt_end = (EditText) view.findViewById(R.id.edt_milegewallet_end);
		edt_fuel_lites = (EditText) view.findViewById(R.id.edt_milegewallet_fuel);
		edt_fuel_lites.setText("");
		txt_milege = (TextView) view.findViewById(R.id.milege_value);
		spin_model = (Spinner) view.findViewById(R.id.spin_milegewallet_model);
		scroll_wallet = (ScrollView) view.findViewById(R.id.scrollView_addwallet);
		// rootView and view are the same object here, because onCreateView passes rootView to
		// init.
		Button btn_save = (Button) rootView
				.findViewById(R.id.btn_milegewallet_save);
		btn_save.setVisibility(View.VISIBLE);
		edt_Date.setOnClickListener(this);
		edt_Date.setOnFocusChangeListener(this);
		spin_model.setOnItemSelectedListener(this);
		((Button)view.findViewById(R.id.btn_milegewallet_save)).setOnClickListener(this);
		((Button)view.findViewById(R.id.btn_milegewallet_calculate)).setOnClickListener(this);
	}

	/**
	 * Writes the chosen date into the date field, whose text the checks and both save paths read.
	 */
	public void setDated(String text) {
		edt_Date.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_milegewallet_date:
			DialogFragment picker = new DatePickerFragment();
			picker.show(getFragmentManager(), "datePicker");
			break;

		case R.id.edt_milegewallet_fuel:
			scroll_wallet.post(new Runnable() {
				@Override
				public void run() {
					scroll_wallet.scrollTo(0, scroll_wallet.getBottom());
				}
			});
			break;
			
			case R.id.btn_milegewallet_calculate:
				
				// Date text shorter than three characters counts as no date chosen.
				if (edt_Date.getText().toString().length() < 3) {
					Toast.makeText(getActivity(), "All Fields are Mandatory",
							Toast.LENGTH_SHORT).show(); 
				} else if (selected_model.equals("Select Model")) {
					Toast.makeText(getActivity(), "Please Select Model",
							Toast.LENGTH_SHORT).show();
				} 
				// A reading of only a decimal point counts as empty; it does not parse.
				else if (edt_end.getText().toString().trim().replace(".", "").length() < 1) {
					Toast.makeText(getActivity(), "All Fields are Mandatory",
							Toast.LENGTH_SHORT).show();
				} else if (edt_start.getText().toString().trim().replace(".", "").length() < 1) {
					Toast.makeText(getActivity(), "All Fields are Mandatory",
							Toast.LENGTH_SHORT).show();
				} else if (edt_fuel_lites.getText().toString().trim().length() < 1) {
					Toast.makeText(getActivity(), "All Fields are Mandatory",
							Toast.LENGTH_SHORT).show();
				} 
				else if (Double.parseDouble(edt_start.getText().toString().trim()) > Double
						.parseDouble(edt_end.getText().toString().trim())) {
					Toast.makeText(
							getActivity(),
							"Start point reading should not be  greater than endpoint reading",
							Toast.LENGTH_SHORT).show();
				} else {
							try {
								double start = 0, end = 0;
								fuel = 0;
								if (edt_start.getText().toString().trim()
										.length() > 0) {
									start = Double.parseDouble(edt_start
											.getText().toString().trim());
								}
								if (edt_end.getText().toString().trim()
										.length() > 0) {
									end = Double.parseDouble(edt_end.getText()
											.toString().trim());
								}
								// If the fuel text does not parse, fuel stays 0.
								try{
									fuel = Double.parseDouble(edt_fuel_lites.getText()
										.toString().trim());
								}catch(Exception ex){
									ex.printStackTrace();
								}

								System.out
										.println("edt"
												+ edt_fuel_lites
														.getText()
														.toString().trim() + "fuel"
												+ fuel);
								// For example, start 1000, end 1250 and fuel 10 give runKms 250
								// and reading 25, which shows as "Mileage=25.00 Kms/Liter".
								runKms = end - start;
								reading = runKms / fuel;
								System.out.println("runkms" + runKms + "fuel"
										+ fuel + "runkms/2" + reading);
								
								// Making the line visible also records that a calculation
								// succeeded; save turns this visibility into its flag.
								txt_milege.setVisibility(View.VISIBLE);
								txt_milege.setText("Mileage="
										+ (String.format("%.2f", reading))
										+ " Kms/Liter");
							} catch (Exception ex) {
								ex.printStackTrace();
							}
				}
				break;

		case R.id.btn_milegewallet_save:
			
			// validations
			
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
			} else {
				if (selected_model.equals("Select Model")) {
				
				}
				if (edt_end.getText().toString().trim().length() < 1) {
				
				}
				if (edt_start.getText().toString().trim().length() < 1) {
				
				}
				if (edt_fuel_lites.getText().toString().trim().length() < 1) {
				
					fuel = 0;
				}

					// insert into database at no internet connection
					try {
						myDb = new DbHandler(getActivity());

						// runKms is recomputed only when both readings are filled in. Otherwise it
						// keeps the value left by the last calculate or save.
						if (edt_start.getText().toString().trim().length() > 0
								&& edt_end.getText().toString().trim().length() > 0) {

							double start = 0, end = 0;

							if (edt_start.getText().toString().trim()
									.length() > 0) {
								start = Double.parseDouble(edt_start.getText()
										.toString().trim());
							}
							
							if (edt_end.getText().toString().trim()
									.length() > 0) {
								end = Double.parseDouble(edt_end.getText()
										.toString().trim());
							}
							
							runKms = end - start;

							// This check runs after runKms is assigned, but it returns before
							// anything is stored or sent.
							if (start > end) {
								Toast.makeText(
										getActivity(),
										"Start point reading should not be  greater than endpoint reading",
										Toast.LENGTH_SHORT).show();
								return;
							}

						}
						
						if (edt_fuel_lites.getText().toString().trim()
								.length() <= 0) {
							fuel = 0;
						} else {
							fuel = Double.parseDouble(edt_fuel_lites.getText()
									.toString().trim());
						}
						// The mileage saved goes with these readings and fuel, calculated or not;
						// no fuel saves 0.
						reading = fuel > 0 ? runKms / fuel : 0;

						// The flag is "true" only when the mileage line is visible, that is, after
						// a calculation succeeded on this form.
						String delete = txt_milege.getVisibility() == View.VISIBLE ? "true"
								: "false";

						Log.v("Mileage", "delete : " + delete);
						
				// Online, the task reads the views and the shared fields itself. Offline, the row
				// is written here and the form closes.
				if (Utils.checkInternetConnection(getActivity())) {
							new AddMileageTask().execute();
						} else {
								
							myDb.open();
							// Offline rows pass "true" as the next-to-last argument and an empty
							// id, the same as the task uses for a failed upload.
							myDb.insertMileageDetails(
									edt_Date.getText().toString(),
									selected_model, String.valueOf(fuel),
									String.valueOf(runKms),
									String.valueOf(reading), " ", edt_start
											.getText().toString().trim(),
									edt_end.getText().toString(), delete,
									myAppPreference.getString("userId", ""),
									"true","");
							myDb.close();
							getFragmentManager().popBackStack();
							
						}
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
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
			case R.id.edt_milegewallet_date:
				DialogFragment picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
				break;

			case R.id.edt_milegewallet_fuel:
				scroll_wallet.post(new Runnable() {
					@Override
					public void run() {
						scroll_wallet.scrollTo(0, scroll_wallet.getBottom());
					}
				});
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

	/**
	 * reply holds the result of the last upload. doInBackground sets it, and onPostExecute reads
	 * it to close the form or show the errors.
	 */
	private TestDriveBook reply;
	private RestUrl resturl;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	/**
	 * Posts the entry to the server, then keeps a local copy whatever the server returns. A
	 * progress bar stays up from onPreExecute until onPostExecute.
	 */
	private class AddMileageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(), "Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("date", edt_Date.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("start_reading", edt_start
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("end_reading", edt_end.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("car_model", selected_model));
			// Fuel is sent as the text typed, while local rows store String.valueOf(fuel), so "10"
			// goes up as "10" but is stored as "10.0".
			paramsL.add(new BasicNameValuePair("fuel_qty", edt_fuel_lites
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("mileage", String.valueOf(reading )));
			paramsL.add(new BasicNameValuePair("kilometers", String.valueOf(runKms)));
			paramsL.add(new BasicNameValuePair("userid", myAppPreference
					.getString("userId", "")));

			Log.e("ADD Mileage", paramsL.toString());

			// Cleared first, so the reply from an earlier run cannot count as the result of this
			// one.
			reply = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"add_mileage_wallet/format/json", "post", paramsL);
				System.err.println(result);
				Log.e("ABC", String.valueOf(result));

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						// Only on "success" is the row stored with "false" as the next-to-last
						// argument and with the id the server returned.
						if (jsonObject.getString("status").equals(
								"success")) {

							reply.setStatus(jsonObject
									.getString("status"));

							myDb.open();
							myDb.insertMileageDetails(
									edt_Date.getText().toString(),
									selected_model, String.valueOf(fuel),
									String.valueOf(runKms),
									String.valueOf(reading), " ", edt_start
											.getText().toString().trim(),
									edt_end.getText().toString(), "true",
									myAppPreference.getString("userId", ""),"false",jsonObject.getString("id"));
							myDb.close();
							
							
						} else {

							// When the server rejects the entry, its errors are kept for the
							// toast. The row is stored like an offline one, with "true" and an
							// empty id, and the form is closed.
							reply.setStatus(jsonObject
									.getString("status"));
							reply.setErrors(jsonObject
									.getString("errors"));

							myDb.open();
							myDb.insertMileageDetails(
									edt_Date.getText().toString(),
									selected_model, String.valueOf(fuel),
									String.valueOf(runKms),
									String.valueOf(reading), " ", edt_start
											.getText().toString().trim(),
									edt_end.getText().toString(), "true",
									myAppPreference.getString("userId", ""),"true","");
							myDb.close();
							getFragmentManager().popBackStack();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// No reply, or none that parsed: the entry is kept as the offline path keeps it, for a
			// later upload, and the form closes.
			if (reply == null || reply.getStatus() == null) {
				myDb.open();
				myDb.insertMileageDetails(edt_Date.getText().toString(), selected_model, String.valueOf(fuel),
						String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(),
						edt_end.getText().toString(), txt_milege.getVisibility() == View.VISIBLE ? "true" : "false",
						myAppPreference.getString("userId", ""), "true", "");
				myDb.close();
				getFragmentManager().popBackStack();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();

			try {
				// Success closes the form; any other status shows the server's errors.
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
	
	
	/**
	 * Nothing to do when the selection is cleared; selected_model keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}

package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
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
import com.app.kalyanimotors.adapters.NewModelAdaper;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.AvailablePriceVariant;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddCarDetail extends ChildFragments implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

	/*
	 * * variable declaration for picker's
	 */
	DialogFragment expiryPicker, purchasePicker;
	View rootView;
	/*
	 *  * variable declaration for EditTexts
	 */
	private TextView edt_iexpiryDate, edt_purchaseDate;
	private EditText edt_chaseNo, edt_enginNo,edt_regno;
	private RestUrl resturl;
	private TestDriveBook reply;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private ScrollView scroll_addaCar;
	private Spinner spin_fuelType,spin_model;
	private DbHandler myDb;
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	private String selected_model_id = null;
	private ArrayList<NewCars> list_carmodels;
	private NewModelAdaper model_adapter;
	private ArrayList<VariantsList> variantList;
	private ArrayList<ArrayList<AvailablePriceVariant>> double_list_filter_variantList = new ArrayList<ArrayList<AvailablePriceVariant>>();
	private ArrayList<String> variantNames;
	private String selected_fuel = "";
	private String selected_model = "";
	private String selectYear="";
	private ArrayList<String> list_model = new ArrayList<String>();
	private ArrayList<String> list_fuelType = new ArrayList<String>();
	private String[] array_fuel={"Select Fuel Type","DIESEL","LPG","CNG","PETROL"};
	private SimpleDropdownadapter fueltype_adapter;
	private String id ="";
	private DatabaseAdapter myDbnew;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mycars_form, container,
				false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		functionalities();
		return rootView;
	}

	private void functionalities() {
		myCarDetails.clear();
		myDbnew = new DatabaseAdapter(getActivity());
		myDbnew.open();
		
		list_model.clear();
		list_model = myDbnew.getModelList();
		myDbnew.close();
		model_adapter = new NewModelAdaper(getActivity(),R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);
		

		list_fuelType.clear();
		for (int i = 0; i < array_fuel.length; i++) {
			list_fuelType.add(array_fuel[i]);
		}
		
		fueltype_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_fuelType);
		spin_fuelType.setAdapter(fueltype_adapter);
	}

	

	private void init(View rootView) {
		edt_iexpiryDate = (TextView) rootView.findViewById(R.id.edt_addCar_expdate);
		edt_purchaseDate = (TextView) rootView.findViewById(R.id.edt_addCar_dateOFPurchase);
		edt_chaseNo = (EditText) rootView.findViewById(R.id.edt_addCar_chassis);
		edt_enginNo = (EditText) rootView.findViewById(R.id.edt_addCar_engineNo);
		edt_regno = (EditText) rootView.findViewById(R.id.edt_addCar_rno);
		edt_regno.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		spin_fuelType = (Spinner) rootView.findViewById(R.id.spin_addCar_fuelType);
		spin_model = (Spinner) rootView.findViewById(R.id.spin_addCar_model);
		scroll_addaCar = (ScrollView) rootView.findViewById(R.id.scrollView_addcar);

		edt_iexpiryDate.setOnClickListener(this);
		edt_iexpiryDate.setOnFocusChangeListener(this);
		edt_purchaseDate.setOnClickListener(this);
		edt_purchaseDate.setOnFocusChangeListener(this);

		spin_model.setOnItemSelectedListener(this);
		spin_fuelType.setOnItemSelectedListener(this);
		Button btn_save=(Button) rootView.findViewById(R.id.btn_add_save);
		btn_save.setOnClickListener(this);

	}

	public void setDated(String string) {
		// The date goes to whichever picker is currently open
		if (expiryPicker != null) {
			edt_iexpiryDate.setText(string);
			expiryPicker = null;
		}
		if (purchasePicker != null) {
			edt_purchaseDate.setText(string);
			purchasePicker = null;
		}
	}

	@Override
	public void onClick(View v) {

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
				@Override
				public void run() {
					scroll_addaCar.scrollTo(0,scroll_addaCar.getBottom());
				}
			});
			break;
		case R.id.edt_addCar_engineNo:
			scroll_addaCar.post(new Runnable() {
				@Override
				public void run() {
					scroll_addaCar.scrollTo(0,scroll_addaCar.getBottom());
				}
			});
			break;
			case R.id.btn_add_save:
				selectYear = edt_purchaseDate.getText().toString();
				
				if (edt_regno.getText().toString().length() < 7) {
					Toast.makeText(getActivity(), "Please Enter Registration No" , Toast.LENGTH_SHORT).show();
				} else if (selected_model.equals("Select Model")){
					Toast.makeText(getActivity(), "Please Select Model" , Toast.LENGTH_SHORT).show();
				} else if (selected_fuel.equals("Select Fuel Type")){
					Toast.makeText(getActivity(), "Please Select Fuel Type" , Toast.LENGTH_SHORT).show();
				} else if (selectYear.length() < 3){
					Toast.makeText(getActivity(), "Please Select Year" , Toast.LENGTH_SHORT).show();
				} else if (edt_iexpiryDate.getText().toString().length() < 3){
					Toast.makeText(getActivity(), "Please Select Expiry Date", Toast.LENGTH_SHORT).show();
				}else {
					myDb= new DbHandler(getActivity());
					myDb.open();
					boolean check = myDb.checkRegNo(edt_regno.getText().toString(), myAppPreference.getString("userId", ""));
					myDb.close();
					if (!check) {
						if (Utils.checkInternetConnection(getActivity())) {
							new AddCarTask().execute();
						} else {
							// Offline: store locally, flagged as not yet synced
							myDb.open();
							myDb.insertMyCarDetails(edt_regno.getText().toString(),selected_model,selected_fuel,selectYear,edt_iexpiryDate.getText().toString(),edt_enginNo.getText().toString(),edt_chaseNo.getText().toString(),myAppPreference.getString("userId",""),"true", "");
							myDb.close();
							getFragmentManager().popBackStack();
						}
					} else {
						Toast.makeText(getActivity(), "Registration number already exists, Please enter new one", Toast.LENGTH_SHORT).show();
					}
				}	
				break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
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
				@Override
				public void run() {
					scroll_addaCar.scrollTo(0,scroll_addaCar.getBottom());
				}
			});
			break;
		case R.id.edt_addCar_engineNo:
			scroll_addaCar.post(new Runnable() {
				@Override
				public void run() {
					scroll_addaCar.scrollTo(0,scroll_addaCar.getBottom());
				}
			});
			break;
		
		
		default:
			break;
		}
	}
	}
	
	private class AddCarTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(), "Loading...");
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("engno", edt_enginNo.getText().toString()));
			paramsL.add(new BasicNameValuePair("chassisno", edt_chaseNo.getText().toString()));
			paramsL.add(new BasicNameValuePair("regno", edt_regno.getText().toString()));
			paramsL.add(new BasicNameValuePair("model", selected_model));
			paramsL.add(new BasicNameValuePair("fuel", selected_fuel));
			paramsL.add(new BasicNameValuePair("year", selectYear));
			paramsL.add(new BasicNameValuePair("insexp", edt_iexpiryDate.getText().toString()));
			paramsL.add(new BasicNameValuePair("userid", myAppPreference.getString("userId", "")));
			Log.e("ADD car", paramsL.toString());
			reply = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(), "add_car/format/json", "post", paramsL);
				System.err.println(result);
				Log.e("ABC", String.valueOf(result));
				JSONObject jsonObject;
				if (result != null) {
					jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						if (jsonObject.getString("status").equals("success")){
							reply.setStatus(jsonObject.getString("status"));
							myDb = new DbHandler(getActivity());
							myDb.open();
							myDb.insertMyCarDetails(edt_regno.getText().toString(),selected_model,selected_fuel,selectYear,edt_iexpiryDate.getText().toString(),edt_enginNo.getText().toString(),edt_chaseNo.getText().toString(),myAppPreference.getString("userId",""),"false",jsonObject.getString("id"));
							myDb.close();
						} else {	
							reply.setStatus(jsonObject.getString("status"));
							reply.setErrors(jsonObject.getString("errors"));
							myDb.open();
							myDb.insertMyCarDetails(edt_regno.getText().toString(),selected_model,selected_fuel,selectYear,edt_iexpiryDate.getText().toString(),edt_enginNo.getText().toString(),edt_chaseNo.getText().toString(),myAppPreference.getString("userId",""),"true","");
							myDb.close();
							getFragmentManager().popBackStack();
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
				if (reply.getStatus().equals("success")) {
					getFragmentManager().popBackStack();
				} else {
					Toast.makeText(getActivity(),reply.getErrors(),Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// No reply, or none that parsed: the form stays open for another try.
				Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
			
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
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

	
	}

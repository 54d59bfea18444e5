/*
 * Registration screen. It checks the form fields in a fixed order, posts them on a background
 * task, and on a "success" status saves the name, mobile, email and server user id to the
 * "APPLIACATION_PREFERENCE" file before popping back. The device token sent with the form is read
 * from that same file under "registration_id". The edit-text fields bound in init are read in
 * onClick on the UI thread and again inside RegisterTask, so they must stay bound while a request
 * runs.
 */
package com.app.kalyanimotors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.gcm.GCMHelper;
import com.app.kalyanimotors.utilities.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegistrationActivity extends ChildFragments implements View.OnClickListener{

	private SharedPreferences myAppPreference;
	private EditText edt_email,edt_mobile,edt_name,edt_password,edt_cnfPassWord;
	private Button btn_register;
	private RestUrl resturl;
	private TestDriveBook registerResponse;
	private SharedPreferences.Editor edit;
	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	String notificationAlertMsg="";

	private DatabaseAdapter myDb;
	String deviceId;
	/**
	 * Static, so one list is shared by every instance for the life of the process.
	 */
	public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();
	View rootView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init looks up every field in this inflated view, so it must follow the inflate.
		rootView = inflater.inflate(R.layout.activity_login, container, false);
		// Same preference file as SplashScreen, so keys written here such as "userId" and
		// "userName" are the ones that screen reads at launch.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);

		myDb = new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		myDb.close();
	
		// Runs after init so edt_mobile exists; the number it reads is whatever the field holds
		// when the view is first built.
		gcmRegisteration();
		return rootView;
	}

	private boolean checkEmail(String email) {
		// matches() anchors both ends, so the whole string must fit the pattern, not just a part
		// of it.
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	private void init(View root) {
		edt_email = (EditText) root.findViewById(R.id.editText_Email);
		edt_mobile = (EditText) root.findViewById(R.id.editText_mobile);
		edt_name = (EditText) root.findViewById(R.id.editText_name);
		btn_register = (Button) root.findViewById(R.id.btn_register);
		edt_password = (EditText) root.findViewById(R.id.editText_passWord);
		edt_cnfPassWord = (EditText) root.findViewById(R.id.editText_cnf_passWord);
		// Only letters and spaces are accepted in the name field
		edt_name.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
									   int dstart, int dend) {
				// The filter sees only the newly typed or pasted chunk: an empty chunk, as from a
				// deletion, passes, and a chunk holding any other character is dropped whole, so
				// pasting "ab2" inserts nothing while "ab" is kept.
				if (!source.equals("") && !source.toString().matches("[a-zA-Z ]+")){
					return "";
				}
				return source;
			}
		}});

		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checks stop at the first failure in this order: empty name, both passwords under 6
		// characters, password mismatch, email, mobile length, then network; only when all pass is
		// RegisterTask started. For example "abc" in both password fields stops at the length
		// toast, while "abcdef" and "abcdeg" reach the mismatch toast.
		switch (v.getId()) {
		case R.id.btn_register:
			if(edt_name.getText().toString().equals("")){
				Toast.makeText(getActivity(),"Please Enter Name",Toast.LENGTH_SHORT).show();
			}else if(edt_password.getText().toString().length()<6 && edt_cnfPassWord.getText().toString().length()<6){
				Toast.makeText(getActivity(),"Password Should be 6 Characters Length",Toast.LENGTH_SHORT).show();
			}else if(!edt_password.getText().toString().equals("") && !edt_cnfPassWord.getText().toString().equals("")){
				String passWord  = edt_password.getText().toString();
				String cnfPassWord  = edt_cnfPassWord.getText().toString();
				if(!passWord.equals(cnfPassWord)){
					Toast.makeText(getActivity(),"Please Enter Valid Password",Toast.LENGTH_SHORT).show();
				}else {
					if ((edt_email.getText().equals("")) || !checkEmail(edt_email.getText().toString())) {
						displayToast("Please Enter Valid Email_Id");
					} else if (!(edt_mobile.getText().toString().length() == 10)) {
						displayToast("Please Enter Valid Mobile Number");
					}else {
						if(Utils.checkInternetConnection(getActivity())) {
							new RegisterTask().execute();
						}else{
							Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}else
				Toast.makeText(getActivity(),"Please Enter Valid Password",Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	/**
	 * Long toast centred on screen, used for the email and mobile messages, unlike the short
	 * default-position toasts elsewhere in onClick.
	 */
	private void displayToast(final String s) {
		Toast t = Toast.makeText(getActivity(), s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	/**
	 * Posts the form to "register/format/json". doInBackground fills registerResponse, and onPostExecute
	 * acts on it on the UI thread.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar shown here is dismissed in onPostExecute, which always runs because
			// doInBackground catches its own exceptions.
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Username and password are URL-encoded before being added, so a space becomes "+" and
			// "ab cd" is sent as "ab+cd", while email and mobile go as typed; device_token falls
			// back to an empty string when "registration_id" is not stored.
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			System.out.println("regid"
					+ myAppPreference.getString("registration_id", ""));
			paramsL.add(new BasicNameValuePair("username",URLEncoder.encode(edt_name
					.getText().toString())));
			paramsL.add(new BasicNameValuePair("password",URLEncoder.encode(edt_password
					.getText().toString())));
			paramsL.add(new BasicNameValuePair("email", edt_email.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("mobile", edt_mobile.getText()
					.toString()));
			paramsL.add(new BasicNameValuePair("device_token", myAppPreference.getString(
					"registration_id", "")));
			paramsL.add(new BasicNameValuePair("os_type", "android"));

			try {
				// Any network or JSON exception, including a missing "userid" or "errors" key, is
				// caught below and leaves registerResponse null or partly filled.
				String result = resturl.queryRESTurlONline(getActivity(),
						"register/format/json", "post", paramsL);
				System.err.println(result);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						registerResponse = new TestDriveBook();

						// On success only status and userid are stored; any other status stores
						// status and the "errors" text, which onPostExecute shows as a toast.
						if (jsonObject.getString("status").equals("success")) {
							registerResponse.setStatus(jsonObject.getString("status"));
							registerResponse.setUserid(jsonObject.getString("userid"));

						} else {

							registerResponse.setStatus(jsonObject.getString("status"));
							registerResponse.setErrors(jsonObject.getString("errors"));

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
				// When registerResponse is null, the exception lands in the catch below and "Failed" is
				// shown.
				if (registerResponse.getStatus().equals("success")) {
					// commit writes synchronously, so the values are saved before popBackStack
					// returns to the previous screen; userName passes through
					// Constants.CapitalWords, as SplashScreen does again at each launch.
					edit = myAppPreference.edit();
					edit.putString("userName", Constants.CapitalWords(edt_name.getText().toString()));
					edit.putString("mobileNumber", edt_mobile.getText().toString());
					edit.putString("userId", registerResponse.getUserid());
					edit.putString("emailAddress", edt_email.getText().toString());
					edit.commit();

					getFragmentManager().popBackStack();
				} else {

					// The server's errors string is shown exactly as received.
					Toast.makeText(getActivity(),
							registerResponse.getErrors(),
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Failed",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}
	}
	public void gcmRegisteration(){
		String no=edt_mobile.getText().toString();
		// The helper gets the "update_devicetoken/format/json" path and the mobile text; its
		// gcmRegisteration runs before sendRegistrationIdVariableToBackend, whose return value is
		// kept in deviceId.
		GCMHelper gcmHelper=new GCMHelper(getActivity(), "update_devicetoken/format/json", no);
		gcmHelper.gcmRegisteration();
		deviceId=gcmHelper.sendRegistrationIdVariableToBackend();
	}

	/**
	 * Builds a titled dialog whose single Ok button only dismisses it.
	 */
	public void showAlert(String alertTitle, String alertMsg) {

		// Setting Dialog Title
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle(alertTitle);
		// Setting Dialog Message
		alertDialogBuilder
				.setMessage(alertMsg)
				.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


}

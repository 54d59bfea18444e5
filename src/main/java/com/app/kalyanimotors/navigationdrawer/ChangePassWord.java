/*
 * Lets a signed-in user change their password. A submit click checks the three fields locally.
 * When a network connection is found, ChangePasswordTask posts the stored user id with the current
 * and new passwords to the "changepassword_new" endpoint. The JSON reply's status and message go
 * into changeResponse, which onPostExecute reads to show a toast and, on success, to leave the
 * screen by popping the back stack.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassWord extends ChildFragments implements View.OnClickListener {
	private View rootView;
	private SharedPreferences myAppPreference;
	private EditText edt_newPassword, edt_cnfPassword, edt_curentPassword;
	private DatabaseAdapter myDb;
	private RestUrl resturl;
	/**
	 * Written in doInBackground and read in onPostExecute; its errors field holds the server
	 * message on success as well as on failure.
	 */
	private TestDriveBook changeResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_changepassword,
				container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		init(rootView);
		resturl = new RestUrl();

		return rootView;
	}

	/**
	 * Binds the three password fields and sends submit clicks to onClick, the one handler for this
	 * fragment.
	 */
	private void init(View v) {
		edt_newPassword = (EditText) v.findViewById(R.id.edt_cnf_new_password);
		edt_cnfPassword = (EditText) v.findViewById(R.id.edt_cnf_passWord);
		edt_curentPassword = (EditText) v
				.findViewById(R.id.edt_cnf_curent_password);
		v.findViewById(R.id.btn_changePassword_submit).setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the parent that rootView was attached to, not only rootView
		// itself.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (null != parentViewGroup) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	private void displayToast(String s) {
		Toast t1 = Toast.makeText(getActivity(), s, Toast.LENGTH_LONG);
		t1.setGravity(Gravity.CENTER, 0, 0);
		t1.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_changePassword_submit:
			String passWord = edt_newPassword.getText().toString();
			String cnfPassWord = edt_cnfPassword.getText().toString();
			// Checks run in order: the current, new and confirm fields must each be at least 6
			// characters, then new and confirm must match. The first failure shows its toast and
			// stops, so "abc12" (5 characters) in the current field gives the current-password
			// message.
			if (edt_curentPassword.getText().toString().length() < 6) {
				displayToast("Current Password Should be 6 Characters Length");
			} else if (edt_newPassword.getText().toString().length() < 6) {
				displayToast("Password Should be 6 Characters Length");
			} else if (edt_cnfPassword.getText().toString().length() < 6) {
				displayToast("Password Should be 6 Characters Length");
			} else if (!passWord.equals(cnfPassWord)) {
				displayToast("Please Enter Valid Password");
			} else {
				// Connectivity is the only check before the request; the task reads the fields
				// again when it runs.
				if (Utils.checkInternetConnection(getActivity())) {
					new ChangePasswordTask().execute();
				} else {
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;

		}
	}

	private class ChangePasswordTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(),
					"Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// A missing userId preference is sent as an empty string.
			paramsL.add(new BasicNameValuePair("userid", myAppPreference
					.getString("userId", "")));
			paramsL.add(new BasicNameValuePair("current_password",
					edt_curentPassword.getText().toString()));
			paramsL.add(new BasicNameValuePair("new_password", edt_newPassword
					.getText().toString()));

			// An earlier attempt's reply is dropped, so a failed request leaves changeResponse null.
			changeResponse = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"changepassword_new/format/json", "post", paramsL);
				// A null result leaves changeResponse null, which onPostExecute reports as a
				// network problem.
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						// The holder is created before "status" is read, so a reply without that
						// key leaves a non-null holder with no status. The JSONException is then
						// caught below.
						changeResponse = new TestDriveBook();
						
						if (jsonObject.getString("status").equalsIgnoreCase(
								"success")) {
							changeResponse.setStatus(jsonObject.getString("status"));
							changeResponse.setErrors(jsonObject
									.getString("message"));
							
						} else {
							changeResponse.setStatus(jsonObject.getString("status"));
							changeResponse.setErrors(jsonObject
									.getString("message"));
							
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
				// Only an exact, case-sensitive "success" pops the back stack. No reply at all shows
				// the network message.
				if (changeResponse == null) {
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
				} else if (changeResponse.getStatus().equals("success")) {
					Toast.makeText(getActivity(), changeResponse.getErrors(), 200)
							.show();
					// Popping the back stack returns to the previous screen, but only after the
					// success toast has been queued.
					getFragmentManager().popBackStack();
				} else {
					Toast.makeText(getActivity(), changeResponse.getErrors(), 200)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}

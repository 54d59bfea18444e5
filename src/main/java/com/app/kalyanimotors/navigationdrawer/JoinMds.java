/*
 * Shows a "join" form filled in with the user's stored name, email and mobile, with a branch
 * picker built from its own array_branch. Picking a real branch replaces selectedBranch with its
 * showroom id from the local database. Submit needs a chosen branch and a network connection.
 * JoinMDSTask then posts the stored details, the typed address and the showroom id, and shows a
 * toast based on the server's status.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JoinMds extends ChildFragments implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	private Spinner spin_branch;
	/**
	 * Starts as the placeholder, so a submit before any pick is rejected. After a real pick it
	 * holds a showroom id, not a name.
	 */
	private String selectedBranch = "Select Branch";
	private SimpleDropdownadapter branch_adapter;
	private DatabaseAdapter myDb;
	private View rootView;
	private SharedPreferences myAppPreference;
	/**
	 * Entry 0 is the placeholder, and onItemSelected and onClick both match it by exact text.
	 */
	public static String[] array_branch = { "Select Branch", "Brooke Field",
			"Mysore Road" };
	private RestUrl resturl;
	private TestDriveBook reply;
	private AdapterInterface currentTab;
	private ScrollView scroll_MDS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_joinmds, container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		init(rootView);
		resturl = new RestUrl();
		return rootView;
	}

	private void init(View v) {
		((EditText) v.findViewById(R.id.edt_joinMds_name)).setText(myAppPreference
				.getString("userName", ""));
		((EditText) v.findViewById(R.id.edt_joinMds_email)).setText(myAppPreference
				.getString("emailAddress", ""));
		((EditText) v.findViewById(R.id.edt_joinMds_mobile)).setText("+91"+ myAppPreference
				.getString("mobileNumber", ""));
		scroll_MDS = (ScrollView) v.findViewById(R.id.scrollView_mds);
		spin_branch = (Spinner) v.findViewById(R.id.spin_joinMds_branch);
		// Copied into an ArrayList so the adapter gets its own list and not the static array.
		ArrayList<String> list_branch = new ArrayList<String>(Arrays.asList(array_branch));
		branch_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_branch);
		spin_branch.setAdapter(branch_adapter);
		spin_branch.setOnItemSelectedListener(this);
		((Button) v.findViewById(R.id.btn_joinMds_submit)).setOnClickListener(this);
	}

	/**
	 * Removes every child of the container that holds rootView, so the view is detached from it
	 * when the fragment's view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spin_joinMds_branch:
			System.out.println("abc" + selectedBranch);
			selectedBranch = (String) parent.getSelectedItem();
			// Only real branches are looked up. The placeholder stays as text so that submit can
			// recognise it.
			if (!selectedBranch.equals("Select Branch")) {
				myDb = new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				selectedBranch = myDb.getShowRoomId(selectedBranch.trim());
				myDb.close();
			}
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_joinMds_address:
			// Posting the scroll runs it after the pending layout pass, so getBottom uses the
			// laid-out size.
			scroll_MDS.post(new Runnable() {
				@Override
				public void run() {
					scroll_MDS.scrollTo(0, scroll_MDS.getBottom());
				}
			});
			break;
		case R.id.btn_joinMds_submit:
			System.out.println(selectedBranch);
			// A branch is the only check. The address may be empty.
			if (selectedBranch.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch",Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.checkInternetConnection(getActivity())) {
					new JoinMDSTask().execute();
				} else {
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	private class JoinMDSTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("name", myAppPreference
					.getString("userName", "")));
			// Name, email and mobile come from the preferences, so changes typed into those fields
			// are not sent.
			paramsL.add(new BasicNameValuePair("email", myAppPreference.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference
					.getString("mobileNumber", "")));
			// The address is read from the layout when the task runs, not saved beforehand.
			paramsL.add(new BasicNameValuePair("address",
					((EditText) rootView.findViewById(R.id.edt_joinMds_address))
							.getText().toString()));
			paramsL.add(new BasicNameValuePair("showroom", selectedBranch));
			System.out.println(paramsL);
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			reply = new TestDriveBook();
			reply.setStatus("failure");
			reply.setErrors("NETWORK NOT AVAILABLE");
			try {
				String result = resturl
						.queryRESTurlONline(getActivity(),
								"joinmds/format/json",
								"post", paramsL);
				// If the result is null, reply keeps the failure defaults set above. A parse error
				// is caught and also leaves them.
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						reply = new TestDriveBook();
						// "errors" is read only for a status other than "success".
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
				// On success, the host activity is asked through AdapterInterface to refresh. Any
				// failure here, including the cast, is caught and printed.
				if (reply.getStatus().equals("success")) {
					Toast.makeText(getActivity(),
							"Join MDS Form Submitted Successfully",
							Toast.LENGTH_SHORT).show();
					currentTab = (AdapterInterface) getActivity();
					currentTab.setadaptertitle("Refresh");
				} else
					Toast.makeText(getActivity(), reply.getErrors(), 200)
							.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

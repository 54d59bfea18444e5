/*
 * Shows a "Talk to COO" message form with the user's name, email and mobile number filled in from
 * preferences, and two spinners for department and branch. onItemSelected keeps the chosen
 * department label, and it replaces a chosen branch label with a showroom id looked up in the
 * local database. The submit click rejects the placeholder entries, then runs FeedbackTask, which
 * posts the fields to the feedback endpoint with form_type "10". On success, the task asks the
 * host activity, through AdapterInterface, to refresh.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.Constants;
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

public class TalkToCooFragment extends ChildFragments implements
AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,View.OnClickListener{

	private View rootView;
	private SharedPreferences myAppPreference;
	private Spinner spin_type,spin_branch;
	private RestUrl resturl;
	private SimpleDropdownadapter type_adapter,branch_adapter;
	private ScrollView scroll_feedback;
	private DatabaseAdapter myDb;
	private String selectedBranch, selectedType;
	private TestDriveBook feedback;
	private AdapterInterface currentTab;
	/**
	 * The first entry is the placeholder that onClick rejects; the label of any other selected
	 * entry is sent as "type".
	 */
	private String[] arry_type = { "Department", "Body Repair", "Insurance",
			"Finance", "Driving School", "Sales", "Service", "True Value" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_feedback, container,
				false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Activity.MODE_PRIVATE);
		init(rootView);
		resturl = new RestUrl();


		return rootView;
	}



	/**
	 * These fields are for display only: FeedbackTask reads name, email and phone from preferences
	 * again, so edits made here are not sent.
	 */
	private void init(View v) {
		((EditText) v.findViewById(R.id.edt_feedback_name)).setText(myAppPreference
				.getString("userName", ""));
		((EditText) v.findViewById(R.id.edt_feedback_email)).setText(myAppPreference
				.getString("emailAddress", ""));
		((EditText) v.findViewById(R.id.edt_feedback_mobile)).setText("+91"
				+ myAppPreference.getString("mobileNumber", ""));
		((TextView)v.findViewById(R.id.txt_detail_hedding)).setText("TALK TO COO");
		spin_type = (Spinner) v.findViewById(R.id.spin_feedback_model);
		spin_branch = (Spinner) v.findViewById(R.id.spin_feedback_branch);
		scroll_feedback = (ScrollView) v.findViewById(R.id.scrollView_feedback);
		// The arrays are copied into ArrayLists because the dropdown adapters take lists.
		ArrayList<String> list_type = new ArrayList<String>(
				Arrays.asList(arry_type));
		ArrayList<String> list_branch = new ArrayList<String>(
				Arrays.asList(Constants.array_branch));
		type_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_type);
		branch_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_branch);
		spin_type.setAdapter(type_adapter);
		spin_branch.setAdapter(branch_adapter);
		spin_type.setOnItemSelectedListener(this);
		spin_branch.setOnItemSelectedListener(this);
		((Button)v.findViewById(R.id.btn_feedback_submit)).setOnClickListener(this);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the container holding rootView, which detaches it and any sibling views from that
		// parent.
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
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.spin_feedback_model:
			// The label text itself is what gets sent, for example "Insurance".
			selectedType = (String) parent.getSelectedItem();
			break;
		case R.id.spin_feedback_branch:
			selectedBranch = (String) parent.getSelectedItem();
			System.err.println(selectedBranch);
			// A real branch label is replaced by its showroom id, so selectedBranch holds either
			// "Select Branch" or an id, and onClick relies on that.
			if (!selectedBranch.equals("Select Branch")) {
				// A new DatabaseAdapter is made on each selection, opened for this one lookup and
				// closed right after it.
				myDb = new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				selectedBranch = myDb.getShowRoomId(selectedBranch.trim());
				myDb.close();
			}
			break;
		case R.id.edt_feedback_address:
			scroll_feedback.post(new Runnable() {
				public void run() {
					scroll_feedback.scrollTo(0, scroll_feedback.getBottom());
				}
			});
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			// The department is checked before the branch; both fields are set only by
			// onItemSelected, so they must hold a value before this click.
			if (selectedType.equals("Department")) {
				Toast.makeText(getActivity(), "Please Select Department",
						Toast.LENGTH_SHORT).show();
			} else if (selectedBranch.equals("Select Branch")) {
				Toast.makeText(getActivity(), "Please Select Branch",
						Toast.LENGTH_SHORT).show();
			
			} else {
				if (Utils.checkInternetConnection(getActivity()))
					new FeedbackTask().execute();
				else
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
							Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}



	private class FeedbackTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// The phone goes from the stored preference without the "+91" prefix that the form
			// displays.
			paramsL.add(new BasicNameValuePair("name", myAppPreference
					.getString("userName", "")));
			paramsL.add(new BasicNameValuePair("email", myAppPreference
					.getString("emailAddress", "")));
			paramsL.add(new BasicNameValuePair("phone", myAppPreference
					.getString("mobileNumber", "")));
			paramsL.add(new BasicNameValuePair("type", selectedType));
			paramsL.add(new BasicNameValuePair("comments",
					((EditText) rootView.findViewById(R.id.edt_feedback_address))
					.getText().toString()));
			paramsL.add(new BasicNameValuePair("branch", selectedBranch));
			// Every request from this screen carries form_type "10" alongside the chosen
			// department type.
			paramsL.add(new BasicNameValuePair("form_type", "10"));
			System.out.println(paramsL);
			// Kept when no reply comes or it does not parse, so this attempt's failure is shown.
			feedback = new TestDriveBook();
			feedback.setStatus("failure");
			feedback.setErrors("NETWORK NOT AVAILABLE");
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"feedback/format/json", "post", paramsL);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						// Once the reply parses, a fresh object replaces the failure default, so a
						// success reply carries no error text.
						feedback = new TestDriveBook();
						if (jsonObject.getString("status").equals("success")) {
							feedback.setStatus(jsonObject.getString("status"));
						} else {
							feedback.setStatus(jsonObject.getString("status"));
							feedback.setErrors(jsonObject.getString("errors"));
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
			// The cast requires the host activity to implement AdapterInterface. It runs inside
			// the try, so a failed cast or a reply without a status is caught and only printed.
			try {
				if (feedback.getStatus().equals("success")) {
					Toast.makeText(getActivity(),
							"Talk to COO From Submitted Successfully", 200).show();
					// On success only, the host activity is told to refresh through
					// setadaptertitle("Refresh").
					currentTab = (AdapterInterface) getActivity();
					currentTab.setadaptertitle("Refresh");
				} else {
					Toast.makeText(getActivity(),
							feedback.getErrors(), 200).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

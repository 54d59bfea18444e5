/*
 * Shows a feedback form whose name, email and mobile fields are prefilled from the app
 * preferences, with spinners for a department and a branch. Choosing a branch replaces the stored
 * branch text with its showroom id from the database, so selectedBranch holds either the
 * placeholder or an id. Submit checks both spinners and the network, then runs FeedbackTask, which
 * posts the form in the background and leaves its outcome in the feedback field for onPostExecute.
 * On success the host activity, used as an AdapterInterface, is told to refresh; otherwise the
 * returned error text is shown.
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

public class FeedbackFragment extends ChildFragments implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,View.OnClickListener{

	private SharedPreferences myAppPreference;
	private SimpleDropdownadapter type_adapter,branch_adapter;
	private Spinner  spin_type, spin_branch;
	private View rootView;
	private TestDriveBook feedback;
	private RestUrl resturl;
	private DatabaseAdapter myDb;
	/**
	 * selectedBranch starts at the placeholder text so submit is refused until a branch is chosen;
	 * selectedType has no default and gets its value from the spinner selection.
	 */
	private String selectedBranch="Select Branch",selectedType;
	private AdapterInterface currentTab;
	private ScrollView scroll_feedback;
	/**
	 * Index 0 is a placeholder; submit rejects it by comparing against Department.
	 */
	private String[] arry_type = {"Department","Body Repair","Insurance", "Finance", "Driving School", "Sales", "Service", "True Value"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_feedback, container,false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		init(rootView);
		resturl = new RestUrl();
		return rootView;
	}
	
	private void init(View v) {
		((EditText)v.findViewById(R.id.edt_feedback_name)).setText(myAppPreference.getString("userName",""));
		((EditText)v.findViewById(R.id.edt_feedback_email)).setText(myAppPreference.getString("emailAddress", ""));
		((EditText)v.findViewById(R.id.edt_feedback_mobile)).setText("+91"+myAppPreference.getString("mobileNumber", ""));
		spin_type = (Spinner) v.findViewById(R.id.spin_feedback_model);
		spin_branch = (Spinner) v.findViewById(R.id.spin_feedback_branch);
		ArrayList<String> list_type = new ArrayList<String>(Arrays.asList(arry_type));
		// onItemSelected and onClick treat the text Select Branch as no branch chosen.
		ArrayList<String> list_branch = new ArrayList<String>(Arrays.asList(Constants.array_branch));
		type_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_type);
		branch_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_branch);
		spin_type.setAdapter(type_adapter);
		spin_branch.setAdapter(branch_adapter);
		scroll_feedback = (ScrollView)v.findViewById(R.id.scrollView_feedback);
		spin_type.setOnItemSelectedListener(this);
		spin_branch.setOnItemSelectedListener(this);
		((Button) v.findViewById(R.id.btn_feedback_submit)).setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the container holding rootView, not only rootView.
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
			selectedType = (String) parent.getSelectedItem();
			break;
		case R.id.spin_feedback_branch:
			selectedBranch = (String) parent.getSelectedItem();
			// Reselecting the placeholder restores the placeholder text, which blocks submit
			// again.
			if(!selectedBranch.equals("Select Branch")){
				myDb=new DatabaseAdapter(getActivity());
				myDb.createDatabase();
				myDb.open();
				// the branch name is replaced by its showroom id
				selectedBranch=myDb.getShowRoomId(selectedBranch.trim());
				// A short-lived handle is opened and closed for each branch choice.
				myDb.close();

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			// Department is checked first, so with neither spinner set only the department toast
			// appears.
			if(selectedType.equals("Department"))
			{
				Toast.makeText(getActivity(), "Please Select Department", Toast.LENGTH_LONG).show();
			}
			else if(selectedBranch.equals("Select Branch"))
			{
				Toast.makeText(getActivity(), "Please Select Branch", Toast.LENGTH_LONG).show();
			}
			else
			{
				if(Utils.checkInternetConnection(getActivity())){
					new FeedbackTask().execute();
				}
				else
				{
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.edt_feedback_address:
			// post defers the scroll until queued UI work has run, then scrolls to the view's
			// bottom edge.
			scroll_feedback.post(new Runnable() {
				
				@Override
				public void run() {
					scroll_feedback.scrollTo(0, scroll_feedback.getBottom());
				}
			});
			break;
		
			
		default:
			break;
		}
	}
	
	private class FeedbackTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPostExecute dismisses this progress bar before it checks the outcome.
			UiUtils.showProgressBar(getActivity(), "Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// Name, email and phone are read from preferences, not from the edited fields; only
			// the comments come from the form.
			paramsL.add(new BasicNameValuePair("name", myAppPreference.getString("userName","")));
			paramsL.add(new BasicNameValuePair("email", myAppPreference.getString("emailAddress","")));
			paramsL.add(new BasicNameValuePair("phone", myAppPreference.getString("mobileNumber","")));
			paramsL.add(new BasicNameValuePair("type", selectedType));
			paramsL.add(new BasicNameValuePair("comments", ((EditText)rootView.findViewById(R.id.edt_feedback_address)).getText().toString()));
			// This is the showroom id set by onItemSelected.
			paramsL.add(new BasicNameValuePair("branch", selectedBranch));
			paramsL.add(new BasicNameValuePair("form_type", "5"));
			System.out.println(paramsL);
			// On a null response or a parse failure, feedback keeps this failure, which
			// onPostExecute shows.
			feedback = new TestDriveBook();
			feedback.setStatus("failure");
			feedback.setErrors("NETWORK NOT AVAILABLE");
			try{
				String result = resturl.queryRESTurlONline(getActivity(),"feedback/format/json", "post",paramsL);
				if(result!=null){
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject!=null){
						// feedback is replaced before the keys are read, so a missing status or
						// errors key leaves a partly filled object in place of the default
						// failure.
						feedback = new TestDriveBook();
						if(jsonObject.getString("status").equals("success")){
							feedback.setStatus(jsonObject.getString("status"));
						}
						else{
							feedback.setStatus(jsonObject.getString("status"));
							feedback.setErrors(jsonObject.getString("errors"));

						}
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				UiUtils.dismissProgressBar();
				try{
					// A null status throws here and is caught, so neither toast appears.
					if(feedback.getStatus().equals("success")){
						Toast.makeText(getActivity(), "FEEDBACK From Submitted Successfully", Toast.LENGTH_LONG).show();
						// If the host activity is not an AdapterInterface, the cast throws after
						// the success toast and the catch swallows it.
						currentTab = (AdapterInterface)getActivity();
						currentTab.setadaptertitle("Refresh");

					}
					else{
						Toast.makeText(getActivity(), feedback.getErrors(), Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

/*
 * Shows one alert that arrives as a serialized AlertDetail argument, and reports it as read when
 * needed. newInstance stores the alert and onCreateView reads it back, then calls functionalities.
 * functionalities sets the alert name and, for an alert whose status is "0", starts
 * AlertUpdateTask. That task posts the alert id in the background. On the UI thread it lowers the
 * AlertsBadgeValue count kept in shared preferences.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AllAlerts extends ChildFragments implements View.OnClickListener {
	View rootView;

	private static final String DESCRIBABLE_KEY_Alerts = "Alerts_key";
	private RestUrl resturl;
	private AlertDetail alertsObj;
	SharedPreferences myAppPreference;
	private TestDriveBook reply;
	private RatingBar rt_question1, rt_question2, rt_question3, rt_question4,
			rt_question5;
	private String rating1 = "", rating2 = "", rating3 = "", rating4 = "",
			rating5 = "";
	private String sdate = "";
	private String vehicalNum = "";
	SharedPreferences.Editor edit;
	private String AlertStatus = "";
	private String msg_id = "";

	/**
	 * onCreateView reads the alert back under DESCRIBABLE_KEY_Alerts without checking for it, so
	 * the fragment expects to be created through this factory.
	 */
	public static AllAlerts newInstance(AlertDetail describable) {
		AllAlerts fragment = new AllAlerts();

		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_Alerts, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_alerts, container,
				false);

		// The badge count adjusted by AlertUpdateTask lives in this preference file, under
		// AlertsBadgeValue.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		alertsObj = (AlertDetail) getArguments().getSerializable(
				DESCRIBABLE_KEY_Alerts);
		sdate = alertsObj.getSdate();
		vehicalNum = alertsObj.getVehiclenum();
		System.out.println(vehicalNum);
		functionalities();
		return rootView;
	}

	private void functionalities() {
		// msg_id must be set here, before AlertUpdateTask starts, because doInBackground sends
		// this field as it stands.
		AlertStatus = alertsObj.getStatus();
		sdate = alertsObj.getSdate();
		vehicalNum = alertsObj.getVehiclenum();
		msg_id = alertsObj.getId();
		TextView txt_AlertName = (TextView) rootView
				.findViewById(R.id.textView_all_alerts);
		txt_AlertName.setText(alertsObj.getName());
		// Unread alerts (status "0") are marked as read on the server
		if (null != alertsObj.getStatus() && AlertStatus.equals("0")) {
			// Without a connection only a toast is shown and the badge is left unchanged.
			if (Utils.checkInternetConnection(getActivity())) {
				new AlertUpdateTask().execute();
			} else {
				Toast.makeText(getActivity(), "No Network Available",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Posts msg_id to alert_update. reply stays null if the result is null or is not a JSON
	 * object, and onPostExecute then leaves the badge alone, as it does for a failure status.
	 */
	private class AlertUpdateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// The form body has one field, msg_id, holding the alert's id.
			paramsL.add(new BasicNameValuePair("msg_id", msg_id));
			System.out.println(paramsL);

			try {
				// A null result skips parsing, and reply keeps its previous value.
				String result = resturl.queryRESTurlONline(getActivity(),
						"alert_update/format/json", "post", paramsL);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject != null) {

						// Assigned before "status" is read, so any reply that parses as a JSON
						// object sets it, even if reading a field below throws.
						reply = new TestDriveBook();
						// The status is compared with "Sucess" ignoring case. For any other value
						// the errors field is read as well, and a missing field throws into the
						// catch below.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"Sucess")) {

							reply.setStatus(jsonObject.getString("status"));

						} else {
							reply.setStatus(jsonObject.getString("status"));
							reply
									.setErrors(jsonObject.getString("errors"));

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

			try {
				// Runs on the UI thread after doInBackground, so it reads reply only after the
				// request has finished.
				if (null != reply && "Sucess".equalsIgnoreCase(reply.getStatus())) {

					// The badge is lowered only when the server reports the alert read, and never
					// below 0.
					edit = myAppPreference.edit();
					// Example: a stored badge of 3 becomes 2. A stored 0, or an absent key read as
					// 0, stays 0 because of Math.max.
					int badge = myAppPreference.getInt("AlertsBadgeValue", 0);
					edit.putInt("AlertsBadgeValue", Math.max(badge - 1, 0));
					// commit writes synchronously, so the getInt in the print below already
					// returns the new value.
					edit.commit();
					System.out.println("badge alerts"
							+ myAppPreference.getInt("AlertsBadgeValue", 0));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View view) {

	}

}

package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.AlertsAdapter;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Alertss extends ChildFragments {
	private View rootView;
	private ListView lv_alerts;
	private RestUrl resturl;
	private DatabaseAdapter myDb;
	private AlertsAdapter adpter;
	public static ArrayList<AlertDetail> list_alerts = new ArrayList<AlertDetail>();
	Fragment _Fragment = null;
	FragmentManager _FragmentManager = null;
	FragmentTransaction _FragmentTransaction = null;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tips, container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		if (Utils.checkInternetConnection(getActivity())) {
			new GetAlertsListTask().execute();
		} else {
			Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
		}

		return rootView;
	}

	private void init(View v) {
		lv_alerts = (ListView) v.findViewById(R.id.lv_tips);

		((TextView) v.findViewById(R.id.txt_detail_hedding)).setText("ALERTS");
	}

	private class GetAlertsListTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference
					.getString("mobileNumber", "")));

			try {
				String result = resturl
						.queryRESTurlONline(getActivity(),
								"alert_list/format/json",
								"post", paramsL);

				JSONObject jsonObject;
				if (result != null) {
					jsonObject = new JSONObject(result);
					if (jsonObject != null) {

						AlertDetail alert = null;
						list_alerts.clear();
						// The alert entries are delivered under the "status" key
						JSONArray jsonarray = jsonObject.optJSONArray("status");
						for (int i = 0; i < jsonarray.length(); i++) {
							alert = new AlertDetail();
							JSONObject obj = jsonarray.getJSONObject(i);
							alert.setId(obj.getString("id"));
							alert.setName(obj.getString("name"));
							alert.setStatus(obj.getString("status"));
							alert.setType(obj.getString("type"));
							alert.setSdate(obj.getString("sdate"));
							alert.setVehiclenum(obj.getString("vehiclenum"));
							System.out.println(obj.getString("vehiclenum"));
							alert.setCreated_date(obj
									.getString("created_date"));
							list_alerts.add(alert);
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
				if (list_alerts.size() > 0) {
					SetDataToAdapter(list_alerts);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void SetDataToAdapter(ArrayList<AlertDetail> alerts) {
		_FragmentManager = getFragmentManager();
		_FragmentTransaction = _FragmentManager.beginTransaction();
		adpter = new AlertsAdapter(getActivity(), alerts,
				_FragmentManager, _FragmentTransaction);
		lv_alerts.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		// Unread alerts (status "0") make up the badge count
		int count = 0;
		for (int i = 0; i < alerts.size(); i++) {
			if (alerts.get(i).getStatus().equals("0")) {
				count = count + 1;
			}
		}
		edit = myAppPreference.edit();
		edit.putInt("AlertsBadgeValue", count);
		edit.commit();
		myAppPreference.getInt("AlertsBadgeValue", 0);
	}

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

}

/*
 * Loads the user's tips from the server, lists them, and saves how many are unread as the tip
 * badge count. onCreateView starts GetTipsTask when a connection is present; the task fills the
 * static list_tips in the background and onPostExecute hands it to SetDataToAdapter on the UI
 * thread. SetDataToAdapter sets a new TipsAdapter on the list and recounts the tips whose status
 * is "0" into the TipsBadgeValue preference.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.TipsAdapter;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TipsFragment extends ChildFragments {

	private View rootView;

	private RestUrl resturl;
	private TipsAdapter adpter;
	private ListView lv_tips;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private DatabaseAdapter myDb;
	/**
	 * Static, so its contents outlive this fragment and are shared by every instance.
	 */
	public static ArrayList<Tips> list_tips = new ArrayList<Tips>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tips, container, false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();

		init(rootView);

		if (Utils.checkInternetConnection(getActivity())) {
			new GetTipsTask().execute();
		} else {
			Toast.makeText(getActivity(), "No Network Available",Toast.LENGTH_SHORT).show();
		}

		return rootView;
	}

	private void init(View v) {

		lv_tips = (ListView) v.findViewById(R.id.lv_tips);

	}

	/**
	 * Builds a fresh adapter from the given list each time, then recounts unread tips, which
	 * replaces any lowered count saved by TipsDetailFragment.
	 */
	private void SetDataToAdapter(ArrayList<Tips> tips) {
		adpter = new TipsAdapter(getActivity(), tips);
		lv_tips.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		
			try {
				System.out.println(myAppPreference.getBoolean("CountEnable", false));
				int count = 0;
				for (int i = 0; i < tips.size(); i++) {
					// A tip with a null status throws here, and the catch below then skips saving
					// the count.
					if(tips.get(i).getStatus().equals("0")){
						
						count=count+1;
					}
				}
				edit=myAppPreference.edit();
				 edit.putInt("TipsBadgeValue", count);
				 edit.commit();
				
			} catch (Exception e) {
			
			}
		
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

	private class GetTipsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
		 paramsL.add(new BasicNameValuePair("customer_id", myAppPreference.getString("userId", "")));
		   
		  try {

			  String result = resturl.queryRESTurlONline(getActivity(), "tips/format/json", "post", paramsL);
			  if (result != null) {
				  JSONArray jsonArray = new JSONArray(result);
				  if (jsonArray != null) {

					  // Cleared only once the reply parses as a JSON array, so a failed request
					  // keeps the previous tips and still shows them.
					  list_tips.clear();

					  for (int i = 0; i < jsonArray.length(); i++) {
						  Tips tipobj = new Tips();
						  JSONObject obj = jsonArray.getJSONObject(i);
				
						  tipobj.setId(obj.getString("id"));
						  tipobj.setName(obj.getString("name"));
						  tipobj.setStatus(obj.getString("status"));
						  tipobj.setDescription(obj.getString("description"));
						  JSONArray jsona = obj.getJSONArray("image");
						  ArrayList<String> list = new ArrayList<String>();
						 
						  for (int k = 0; k < jsona.length(); k++) {
							
							  // Each image entry is cast to String, so an entry of any other type
							  // throws and stops the parse, leaving only the tips read before it.
							  list.add((String) jsona.get(k));
						}
						  
						  tipobj.setList_img(list);

						  list_tips.add(tipobj);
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
	  			// An empty list leaves the ListView and the badge count unchanged.
	  			if (list_tips.size() > 0) {
	  				SetDataToAdapter(list_tips);
	  			}
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}
	  	}
	  }
}

/*
 * Shows the news and events list from the static list_news cache. The list is downloaded only when
 * that cache is empty. GetTipsTask fetches the auto_news JSON array in the background and turns
 * each element into a Tips object with name, date, description and image URLs. On the UI thread it
 * binds the result through AutoNewsAdapter. Since the cache outlives the fragment, later views
 * reuse the first successful download without contacting the server.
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
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.AutoNewsAdapter;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AutoNews extends ChildFragments
{
  private View rootView;
  /**
   * Static, so the cache survives view and fragment recreation. It is refilled only by
   * GetTipsTask.
   */
  public static ArrayList<Tips> list_news = new ArrayList<Tips>();
  private AutoNewsAdapter adpter;
  private ListView lv_tips;
  private DatabaseAdapter myDb;
  private SharedPreferences  myAppPreference;
  private RestUrl resturl;

  private SharedPreferences.Editor edit; 
  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tips, container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
	  init(rootView);

	    // A non-empty cache is shown at once, and no request or connection check is made.
	    if(list_news.size()>0)
	     {
	    	
	    	 SetDataToAdapter(list_news);
	     }
	    else
	    {
	    if(Utils.checkInternetConnection(getActivity()))
	    {
	    	 new GetTipsTask().execute();
	    }
	      else
	    {
	    	Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
	    }
	    }
   
	  return rootView;
  }
   private void init(View v)
	 {
	   TextView txt_hedding=(TextView) v.findViewById(R.id.txt_detail_hedding);
		 txt_hedding.setText("NEWS & EVENTS");
	   lv_tips = (ListView) v.findViewById(R.id.lv_tips);
	  
	 }
   private void SetDataToAdapter(ArrayList<Tips> tips) 
	{
		adpter = new AutoNewsAdapter(getActivity(), tips);
		lv_tips.setAdapter(adpter);
		adpter.notifyDataSetChanged();
	}
   
   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      
      if (rootView != null) {
           ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
           if (parentViewGroup != null) {
               parentViewGroup.removeAllViews();
           }
       }
   }
   
   
   private class GetTipsTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is dismissed in onPostExecute, which runs after failed requests
			// too.
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"auto_news/format/json", "get", paramsL);
				if (result != null) {
					// The reply must be a top-level JSON array. Anything else throws and leaves
					// the cache as it was.
					JSONArray jsonArray = new JSONArray(result);

					if (jsonArray != null) {
						// The cache is cleared only after the array parses. If element 3 lacks a
						// field, elements 0 to 2 stay in the list and the rest are dropped.
						list_news.clear();
						for (int a = 0; a < jsonArray.length(); a++) {
							Tips tipobj = new Tips();
							JSONObject obj;
							obj = jsonArray.getJSONObject(a);

							
							tipobj.setName(obj.getString("name"));
							tipobj.setDate(obj.getString("date"));
							tipobj.setDescription(obj.getString("description"));

							JSONArray jsona = obj.getJSONArray("image");
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < jsona.length(); i++) {
								// Each image entry is cast to String, so a non-string entry throws
								// and stops the loop through the catch below.
								list.add((String) jsona.get(i));
								System.out.println("I" + a + jsona.get(i));

							}
							tipobj.setList_img(list);
							
							list_news.add(tipobj);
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
				// An empty list after the task leaves the list view without an adapter, showing
				// nothing.
				if (list_news.size() > 0) {
					
					SetDataToAdapter(list_news);

				} 
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
  
  
}

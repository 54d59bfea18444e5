/*
 * Shows the daily horoscope for one sign that arrives as an AstroObj argument. The sign's title
 * becomes the heading and the query value of the feed URL, and its id is shown as the image
 * resource. fetch hands the URL to HandleXML and polls its parsing flag on a background thread.
 * Once the flag clears, it copies the feed title and description into the views. init must run
 * before functionalities and fetch, because both write to the views that init looks up.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.HandleXML;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AstroDetailObj;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;

public class AstroDetail extends ChildFragments implements AdapterView.OnItemClickListener
{private static final String DESCRIBABLE_KEY_ASTRODETAIL="Astro_key";
 private AstroObj astroObj;
 private TextView txt_Name;
 private TextView txt_Detail;
 private TextView txt_hedding;
 private AstroDetailObj detail;
 RestUrl resturl;
 private ImageView img_sign;
private HandleXML obj; 
 private View rootView;
 /**
  * The initial finalUrl is overwritten in onCreateView before fetch reads it.
  */
 private String sign,finalUrl="http://tutorialspoint.com/android/sampleXML.xml";
 private DatabaseAdapter myDb;
 private int id;
 private SharedPreferences  myAppPreference;
 private SharedPreferences.Editor edit; 
 
 public static AstroDetail newInstance(AstroObj describable)
 {
	 AstroDetail fragment = new AstroDetail();
   
     Bundle bundle = new Bundle();
     bundle.putSerializable(DESCRIBABLE_KEY_ASTRODETAIL, describable);
     fragment.setArguments(bundle);
     return fragment;
 }
 
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
     rootView = inflater.inflate(R.layout.fragment_detail_astrology, container, false);
     myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
     astroObj = (AstroObj) getArguments().getSerializable(DESCRIBABLE_KEY_ASTRODETAIL);
     // The sign title, as shown in the heading, is appended as the sign parameter.
     finalUrl="http://www.findyourfate.com/rss/dailyhoroscope-feed.asp?sign="+astroObj.getTitle();
     init(rootView);
     functionalities();
     
     if(Utils.checkInternetConnection(getActivity()))
     {
    	 fetch(rootView);
     }
     else
     {
    	
    	 Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
     }
     return rootView;
 }
 
 /**
  * Called from onCreateView. The view is returned at once; the feed title and description are set
  * when the feed has been read.
  */
 public void fetch(View view) {

		// A new HandleXML is built on every call, and the task below waits on this instance's
		// parsing flag.
		obj = new HandleXML(finalUrl);
		obj.fetchXML();

		// Wait off the UI thread until the feed has been parsed
		final HandleXML feed = obj;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Polls every 50 ms. If parsing never becomes false, the task never ends and
					// the two text views stay unset.
					while (feed.parsing) {
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				txt_Name.setText(feed.getTitle());
				txt_Detail.setText(feed.getDescription());
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		
	}
 
 
 private void functionalities()
 {
	 if(astroObj!=null)
	 {
		 
		 // The id holds a drawable resource id, filled from the icon array in Astrology, which is
		 // why it is passed to setImageResource below.
		 id=astroObj.getId();
		 txt_hedding.setText(astroObj.getTitle());
		 sign=astroObj.getTitle();
		 
		 System.out.println(astroObj.getId());
		 img_sign.setImageResource(astroObj.getId());
		 
	 }
	 
	
	 
	 
 }
 

 
 
 private void init(View v)
 {
	 
	 txt_Detail=(TextView) v.findViewById(R.id.txt_astro_desc);
	 txt_Name=(TextView) v.findViewById(R.id.txt_astro_sign_title);
	 img_sign=(ImageView) v.findViewById(R.id.img_astro_sign_img);
	 txt_hedding=(TextView) v.findViewById(R.id.txt_detail_hedding);
 
	 
 }
 
 
 @Override
 public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	    
	 
	}

 @Override
 public void onDestroyView()
 {
    super.onDestroyView();
    
    if (rootView != null) {
         // Every child of the parent is removed, not only rootView.
         ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
         if (parentViewGroup != null) {
             parentViewGroup.removeAllViews();
         }
     }
 }
 
}

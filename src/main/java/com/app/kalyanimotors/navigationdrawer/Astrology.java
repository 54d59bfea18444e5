/*
 * Builds the zodiac sign list from two parallel resource arrays, AstroArray for titles and
 * AstroArray_icons for drawables, and shows it with AstroAdapter. onCreateView fills the static
 * list_astro first, then finds the list view, then binds the adapter. That order matters because
 * SetDataToAdapter needs both the list and lv_astro.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.AstroAdapter;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.database.DatabaseAdapter;

import java.util.ArrayList;

public class Astrology extends ChildFragments{

	private View rootView;
	/**
	 * Static, so every instance shares it, and each onCreateView rebuilds it from resources.
	 */
	public static ArrayList<AstroObj> list_astro = new ArrayList<AstroObj>();
	private AstroAdapter adpter;
	private ListView lv_astro;
	private DatabaseAdapter myDb;
	private SharedPreferences myAppPreference;
	private RestUrl resturl;
	 private SharedPreferences.Editor edit; 
	 private String [] astroTitles;
	 private TypedArray astroIcons;
	
	 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	  rootView = inflater.inflate(R.layout.fragment_tips, container, false);
	  myAppPreference = getActivity().getSharedPreferences(
			 "APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	  resturl = new RestUrl();
	   functionalities();
	  init(rootView);
	
	    SetDataToAdapter(list_astro);
	    TextView txt_hedding=(TextView) rootView.findViewById(R.id.txt_detail_hedding);
		 txt_hedding.setText("ASTROLOGY");
   
	    return rootView;
	   }
	
	private void functionalities()
	{   
		    astroTitles=getResources().getStringArray(R.array.AstroArray);
		    astroIcons = getResources().obtainTypedArray(R.array.AstroArray_icons);
		    // Clearing first keeps repeated onCreateView calls from appending a second copy of
		    // every sign.
		    list_astro.clear();// removes all elements
			// Titles and icons are paired by index, so the third title gets the third icon. A
			// title with no icon at that index gets the default -1 as its id.
			for(int a=0;a < astroTitles.length ;a++){
				
				AstroObj itemobj = new AstroObj();
				itemobj.setTitle(astroTitles[a]);
				itemobj.setId(astroIcons.getResourceId(a, -1));
				list_astro.add(itemobj);
				
			}
			 
		// The TypedArray is released once all resource ids have been copied into the AstroObj
		// items.
		astroIcons.recycle();
		
		
	}
	
	 private void init(View v)
	 {
		   lv_astro = (ListView) v.findViewById(R.id.lv_tips);
	 }
	 private void SetDataToAdapter(ArrayList<AstroObj> signs) 
		{
		 
		    
			adpter = new AstroAdapter(getActivity(), signs);
			lv_astro.setAdapter(adpter);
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
	
	
}

/*
 * Lists new car models from the local database in a grid. Clicking a car stores its model id,
 * name, image and interior and exterior values in "APPLIACATION_PREFERENCE", then asks the hosting
 * activity to show "New Car Details", which reads those keys back.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.NewcarsAdapter;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.ArrayList;

/*
 * This fragment is used to show new car list 
 */
public class NewCarFragment extends ChildFragments implements AdapterView.OnItemClickListener 
{
	private GridView gview_newcars;
	private View rootView;
	private ArrayList<NewCars> list_cars = new ArrayList<NewCars>();
	private NewcarsAdapter adapter;

	private DatabaseAdapter myDb;

	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_newcar, container, false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE",Context.MODE_PRIVATE);

		init(rootView);
			
		// The database is opened, read and closed each time the view is created, so the grid
		// reflects the current table contents.
		myDb = new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		// The field is then replaced by the list the database returns, which becomes the adapter's
		// data.
		list_cars.clear();
		list_cars = myDb.getNewCarList();
		myDb.close();	
		
		setDataToAdapter(list_cars);
		
		return rootView;
	}

	private void init(View v) {

		gview_newcars=(GridView)v.findViewById(R.id.gridView_newcars);
		gview_newcars.setOnItemClickListener(this);

	}	
	
	private void setDataToAdapter(ArrayList<NewCars> list)
	{
		adapter = new NewcarsAdapter(getActivity(), R.layout.snippet_newcar_row,
				list);
		gview_newcars.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child from the container that held rootView once the view is destroyed.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		 // The adapter's items are NewCars objects, so the cast gives the clicked car.
		 NewCars item =(NewCars)parent.getItemAtPosition(position);
		 
		 // The id and name are stored trimmed, while the other values are stored as they are.
		 String modelId=item.getModelId().trim();
		 String carModel=item.getCmodelName().trim();
		 edit=myAppPreference.edit();
		 edit.putString("ModelId",modelId);
		 edit.putString("carModel", carModel);
		 edit.putString("mbl", item.getMbl_image());
		 edit.putString("InteriorValue", item.getInterior());
		 edit.putString("ExteriorValue",item.getExterior());
		 // commit writes synchronously, so the values are saved before the details screen is
		 // requested on the next line.
		 edit.commit();
		 
		 ((AdapterInterface)getActivity()).setadaptertitle("New Car Details");			
	}

}

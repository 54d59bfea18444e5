/*
 * Shows the results of the latest used-car search as a list. The JSON text that the search task in
 * UsedCarFragment saves under "UsedCarDetails" in the app's private preferences is parsed with
 * Parser.parseUsedDetails, and its cars are handed to a UsedCarAdapter on the ListView.
 * onCreateView opens the preferences before it calls init, which reads them.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.UsedCarAdapter;
import com.app.kalyanimotors.bean.UsedCarStructure;
import com.app.kalyanimotors.bean.UsedCars;
import com.app.kalyanimotors.utilities.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class UsedCarDetail extends ChildFragments{
	

    private View rootView;
    private UsedCarAdapter adapter_usedCar;
    private ListView lv_usedCar;
    private UsedCarStructure usedcar;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {



        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_usercars_detail, container, false);

        // This is the same preferences file name the search screen writes to, so a different name
        // would find nothing to show.
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

        init(rootView);

        return rootView;

    }



    private void init(View view) {

        // If nothing was saved or the text does not parse, the exception is caught and usedcar
        // keeps its earlier value; with none, the list is shown empty.
        String result =myAppPreference.getString("UsedCarDetails", "");


        try {

            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject!=null) {
                usedcar = Parser.parseUsedDetails(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        lv_usedCar = (ListView) view.findViewById(R.id.lv_usedcars);


        // An empty list stands in when no result was parsed, so a missing result does not reach
        // the adapter as null.
        setDataToAdapter(usedcar == null ? new ArrayList<UsedCars>() : usedcar.getUsedcar());





    }



    /**
     * Each call builds a new adapter and replaces the list's old one, so the list shows only the
     * cars passed here.
     */
    private void setDataToAdapter(ArrayList<UsedCars> usedcars) {

        adapter_usedCar=new UsedCarAdapter(getActivity(),usedcars);
        lv_usedCar.setAdapter(adapter_usedCar);

    }


}

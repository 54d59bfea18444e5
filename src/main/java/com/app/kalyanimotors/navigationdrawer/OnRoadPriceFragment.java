/*
 * Shows a pull-to-refresh list of new-car models, each followed by its variants with an on-road
 * price and two offer values, all read from the local database. loadAvailableModels fills two
 * parallel lists with the models and variants whose label 353 value is neither "-" nor "0".
 * functionalities turns those lists into header and entry rows in the shared static items list,
 * and setDataToAdapter binds those rows to the ListView. A swipe clears the rows, reads each
 * table's last-modified date, posts them to the sync service in the background, stores the reply,
 * and then runs the same build steps again.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.EntryAdapter;
import com.app.kalyanimotors.adapters.NewcarsAdapter;
import com.app.kalyanimotors.bean.AvailableModelPrice;
import com.app.kalyanimotors.bean.AvailablePriceVariant;
import com.app.kalyanimotors.bean.EntryItem;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.bean.SectionItem;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.Item;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class OnRoadPriceFragment extends ChildFragments implements AdapterView.OnItemClickListener{
	private ListView lv_onroadPrice; //list view which is onroadprice 
	private ArrayList<NewCars> list_cars=new ArrayList<NewCars>();//list of newcars feed
	/**
	 * Static, so the rows outlive this fragment instance, and onCreateView rebuilds them only when
	 * this list is empty.
	 */
	public  static  ArrayList<Item>items=new ArrayList<Item>();//list of items
	private ArrayList<VariantsList> variantList,variantList1;//list of variants
	private NewcarsAdapter adapter;
	private View rootView; //root view of the fragment
	private EntryAdapter adpter; //onrodpricefragments adpeter
	private DatabaseAdapter myDb;//database obj 
	private SwipeRefreshLayout swipeContainer; //to update all tablesdetails 
	
	private ArrayList<NewCars> list_cars1=new ArrayList<NewCars>();
    private SharedPreferences myAppPreference;
    private NewCarsFeedDetails newDetails =null;
    
    /**
     * Last-modified date for each synced table, filled by varifyTimeStampDate and sent as the
     * request parameters in UpdateAllDetailsToDb.
     */
    private String km_car_modified_date,km_car_headerlables_modified_date,km_car_spclfeatures_modified_date,km_used_cars_modified_date,km_variant_modified_date,
    km_car_headers_modified_date,km_carto_spec_modified_date,km_fuels_modified_date,km_galeries_modified_date,km_labeltomodel_modified_date,
    km_model_modified_date,km_showroom_modified_date,km_showroom_contact_modified_date;
    /**
     * Reset for each model in loadAvailableModels so that a model is added at most once, however
     * many of its variants pass the price filter.
     */
    private boolean isModelAdded;  //check whether the model was added or not
    String price_zero="",price_empty="";
    private RestUrl resturl;
	
	private ArrayList<AvailablePriceVariant> list_filter_variantList;
	//models having at least one variant whose price is not -,0 
	private ArrayList<AvailableModelPrice> list_filter_cars=new ArrayList<AvailableModelPrice>();
	/**
	 * Index i here holds the priced variants of the model at index i of list_filter_cars, because
	 * a variant list is added only when its model was added.
	 */
	private ArrayList<ArrayList<AvailablePriceVariant>>double_list_filter_variantList=new ArrayList<ArrayList<AvailablePriceVariant>>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		rootView =inflater.inflate(R.layout.fragment_onroadprice_detail, container, false);
		// Must run before any database or network step, because init needs the inflated view to
		// find the list and the swipe layout.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);    
		init(rootView);
		myDb=new DatabaseAdapter(getActivity());
		loadAvailableModels();
	    // The filter lists are always reloaded, but rows are appended only when the static list is
	    // empty, so returning to this screen reuses the rows already built.
	    if(OnRoadPriceFragment.items.size()==0)
		functionalities(list_filter_cars,double_list_filter_variantList);
	    setDataToAdapter();
	    resturl=new RestUrl();
	    return rootView;
	}
  private void setDataToAdapter()
  {
	  // The adapter wraps the shared static list itself, so clearing that list on refresh also
	  // empties what the adapter shows.
	  adpter=new EntryAdapter(getActivity(),OnRoadPriceFragment.items);
		lv_onroadPrice.setAdapter(adpter);
		// Stops the refresh spinner, both after the first load and after each sync.
		swipeContainer.setRefreshing(false);
  }
	/**
	 * this method will be used to get details of onroadprice of variants 
	 * @param list_filter_model
	 * @param double_list_filter_variantList
	 */
	private void  functionalities(ArrayList<AvailableModelPrice>  list_filter_model,ArrayList<ArrayList<AvailablePriceVariant>> double_list_filter_variantList)
	{
		myDb=new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		// Each model adds one header row, followed by one entry row per variant, so with two
		// models of three and one priced variants the list gets six rows in that order.
		for(int i=0;i < list_filter_model.size(); i++)
   		 {
    		 OnRoadPriceFragment.items.add(new SectionItem(list_filter_model.get(i).getCmodelName()));    		
    		 
    		 for(int j=0;j <double_list_filter_variantList.get(i).size(); j++)
    		 {
    			 // The combined id for the model and variant pair is the key for every label
    			 // lookup below.
    			 String car2Id=myDb.getCarId2(list_filter_model.get(i).getModelId(),double_list_filter_variantList.get(i).get(j).getVariantId());
    			 EntryItem ei=new EntryItem();
    			 ei.setVariant(double_list_filter_variantList.get(i).get(j).getVariantName());
    			 //label 353 holds the on-road price
    			 ei.setOnROadPrice(myDb.getLabelValues(car2Id,"353").getLabelValue());
    			 // Labels 1129 and 408 are also looked up by variant id, unlike the on-road price
    			 // lookup.
    			 ei.setCoffer(myDb.getLabelValues(car2Id,"1129",double_list_filter_variantList.get(i).get(j).getVariantId()).getLabelValue());
    			 ei.setEoffer(myDb.getLabelValues(car2Id,"408",double_list_filter_variantList.get(i).get(j).getVariantId()).getLabelValue());
    			 OnRoadPriceFragment.items.add(ei);//entry item for each variant of the model
    		 }
		}
		// Opened and closed here, because each caller creates a fresh adapter in its own method.
		myDb.close();
	    
	}
	
	
	
	/**
	 * this method will be used to inilaize the all variables as widgetes
	 */
	private void init(View v)
	{
		 //init widgets id
		lv_onroadPrice=(ListView)v.findViewById(R.id.lv_onRoadPrice);
	    swipeContainer = (SwipeRefreshLayout)v.findViewById(R.id.swipeContainer);
	    // A swipe drops the current rows before the sync starts, and the list is rebuilt only when
	    // the sync task finishes.
	    swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// clear the list and sync the tables with the server
					OnRoadPriceFragment.items.clear();
					verifyNetworkAndCheckWsReponse();
					
				}
	    	    });
	
	    swipeContainer.setColorSchemeResources(R.color.colorPrimary,
	            android.R.color.holo_blue_bright,
	            android.R.color.holo_red_light);
	}
    private void verifyNetworkAndCheckWsReponse()
    {
    	// Without a connection the rows were already cleared by the swipe, so a toast is shown and
    	// the spinner is stopped.
    	if(Utils.checkInternetConnection(getActivity()))//Yes
		{
    		// Must finish before the task runs, because doInBackground reads these date fields to
    		// build its request.
    		varifyTimeStampDate();
    		new UpdateAllDetailsToDb().execute();
		}
		else
		{
			Toast.makeText(getActivity(),"No Network Available",Toast.LENGTH_SHORT).show();
			swipeContainer.setRefreshing(false);
		}
    	
    }
	//asynctask to sync all tables with the server
	class UpdateAllDetailsToDb extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Created and cleared in doInBackground, but the parsed reply is stored in the fragment
		 * field newDetails.
		 */
		ArrayList<NewCarsFeedDetails> list_newcarsSync;
	    
	    protected void onPreExecute() {
	        super.onPreExecute();
			if(getActivity() != null)
			{ 
			}
	    }
		@Override
		protected Void doInBackground(Void... params)
		{
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			list_newcarsSync=new ArrayList<NewCarsFeedDetails>();
			list_newcarsSync.clear();
			
			// Each parameter name is a table name and each value is that table's stored
			// last-modified date.
			paramsL.add(new BasicNameValuePair("km_car", km_car_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_header_labels", km_car_headerlables_modified_date));
			paramsL.add(new BasicNameValuePair("km_specialfeatures", km_car_spclfeatures_modified_date));
			paramsL.add(new BasicNameValuePair("km_used_cars", km_used_cars_modified_date));
			paramsL.add(new BasicNameValuePair("km_variants", km_variant_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_headers", km_car_headers_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_to_specification", km_carto_spec_modified_date));
			paramsL.add(new BasicNameValuePair("km_fuels", km_fuels_modified_date));
			paramsL.add(new BasicNameValuePair("km_galeries", km_galeries_modified_date));
			paramsL.add(new BasicNameValuePair("km_label_to_model", km_labeltomodel_modified_date));
			paramsL.add(new BasicNameValuePair("km_model", km_model_modified_date));
			
			paramsL.add(new BasicNameValuePair("km_showrooms", km_showroom_modified_date));
			paramsL.add(new BasicNameValuePair("km_showroom_contact", km_showroom_contact_modified_date));
			
			System.out.println(paramsL.toString());
			
		try {
			// The post goes to the sync endpoint, and any failure in the request or in parsing is
			// only printed, leaving newDetails as it was.
			String result = resturl.queryRESTurlONline(getActivity(), "kalyanisynnew/format/json", "post", paramsL);
			
			if (result != null) {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray != null) {
				       // The reply is parsed into a single details object that holds the changed
				       // rows for the tables.
				       newDetails = (NewCarsFeedDetails) Parser.parseUpdateTableSync(jsonArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			return null;
		}
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
	
			// When no details were parsed, nothing is written, but the rows are still rebuilt from
			// the current database.
			if(newDetails!= null)
			insertDetailsTodb(newDetails);
			
			// The model and variant lists are built again from the synced tables.
			loadAvailableModels();
			// Runs with the lists that loadAvailableModels has just refilled, and appends to the
			// static list that the swipe cleared.
			functionalities(list_filter_cars,double_list_filter_variantList);
			setDataToAdapter();
		}
	}
	
	/**
	 * This method will be used to insert the datails to the db
	 * @param result
	 */
	private void insertDetailsTodb(NewCarsFeedDetails result) 
	{
		try{
			// Writes every table from the sync reply in one call, and any exception is printed
			// instead of being thrown to onPostExecute.
			myDb=new DatabaseAdapter(getActivity());
			myDb.open();
			myDb.insertAllTableDetails(result);
			myDb.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * This method will be used to getting the details of the model and variant
	 */

	public void  loadAvailableModels()
	{
		// createDatabase is called before open so the database exists on first use, as in
		// functionalities.
		myDb=new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		// The two filter lists are cleared here, so calling this again replaces the models and
		// variants rather than adding duplicates.
		list_cars.clear();
		list_filter_cars.clear();    
		double_list_filter_variantList.clear();
		list_cars=myDb.getNewCarList();
		for(int i=0;i<list_cars.size();i++)
		{
			isModelAdded=false;
			variantList= myDb.getVariantList(list_cars.get(i).getModelId());// gives all the variants of model 
			// A fresh variant list is made for each model, so the lists stored in the outer list
			// are never shared or changed later.
			list_filter_variantList=new ArrayList<AvailablePriceVariant>();
			variantList1= new ArrayList<VariantsList>();
			for(int j=0;j<variantList.size();j++)
			{
				 String car2Id=myDb.getCarId2(list_cars.get(i).getModelId(),variantList.get(j).getVariantId());
				 // Label 353 is the on-road price, and appending an empty string turns the value
				 // into text for the comparisons below.
				 price_zero=myDb.getLabelValues(car2Id,"353").getLabelValue()+"";
				 price_empty=myDb.getLabelValues(car2Id,"353").getLabelValue()+""; 
				// A variant is kept only when its price text is neither "-" nor "0"; for a model
				// whose variants read "-", "0" and another value, only the third variant is kept
				// and the model is added once.
				if((!price_empty.equals("-") && (!price_zero.equals("0"))))
				{
					// The model entry is created with the first priced variant, so models with no
					// priced variants never appear.
					if(!isModelAdded)
					{
						AvailableModelPrice carListObject=new AvailableModelPrice();
						carListObject.setCmodelName(list_cars.get(i).getCmodelName());
						carListObject.setModelId(list_cars.get(i).getModelId());
						
						list_filter_cars.add(carListObject);
						isModelAdded=true;
					}
					    AvailablePriceVariant variantsListObject=new AvailablePriceVariant();
						variantsListObject.setVariantName(variantList.get(j).getVariantName());        					
						variantsListObject.setVariantId(variantList.get(j).getVariantId());
						list_filter_variantList.add(variantsListObject);
					
				}
			}
			//adding available variant names to list, for the models added above only
			if(isModelAdded)
			double_list_filter_variantList.add(list_filter_variantList);
		}
		// Closed after all models are scanned, because every lookup in both loops uses this one
		// open connection.
		myDb.close();
	}
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // The parent container of the root view has all its child views removed, including this
	    // root view.
	    if (rootView != null) {
		    ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
		    if (parentViewGroup != null) {
		        parentViewGroup.removeAllViews();
		    }
		}
	}
	/**
	 * Implements the click listener, but this method has an empty body.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
	}
	// This method will be used to read the last modified dates of the various tables from the db
	
	private void varifyTimeStampDate()
	{
	  // Each field gets the stored modified date of the table whose name is passed, and an
	  // SQLException only prints, so fields not yet read keep their earlier values.
	  try {
		      myDb=new DatabaseAdapter(getActivity());
		      myDb.open();
		      km_car_modified_date=myDb.getkm_carModifyDate("km_car");
		      km_car_headerlables_modified_date=myDb.getkm_carModifyDate("km_car_header_labels");
		      km_used_cars_modified_date=myDb.getkm_carModifyDate("km_used_cars");
		      km_variant_modified_date=myDb.getkm_carModifyDate("km_variants");
		      km_car_headers_modified_date=myDb.getkm_carModifyDate("km_car_headers");
		      km_carto_spec_modified_date=myDb.getkm_carModifyDate("km_car_to_specification");
		      km_fuels_modified_date=myDb.getkm_carModifyDate("km_fuels");
		      km_galeries_modified_date=myDb.getkm_carModifyDate("km_galeries");
		      km_labeltomodel_modified_date=myDb.getkm_carModifyDate("km_label_to_model");
		      km_model_modified_date=myDb.getkm_carModifyDate("km_model");
		      km_showroom_modified_date=myDb.getkm_carModifyDate("km_showrooms");
		      km_showroom_contact_modified_date=myDb.getkm_carModifyDate("km_showroom_contact");
		      
		    } catch (SQLException e) {
		    	e.printStackTrace();
		    }
	}    
	
	
}

/*
 * Search form for used cars: eight spinners collect model, variant, certification, colour, fuel,
 * kilometres, budget and year, and the submit button posts them to the "search_usedcars" endpoint.
 * On create, GetUsedCarValues fetches the model, variant and fuel options in the background while
 * init builds the spinners from placeholders. When the fetch ends, init runs again on the same
 * view and rebuilds the spinners from list_usedCar. Each spinner listener turns its choice into a
 * selected_* string, mapping the placeholder row to an empty or blank value, and
 * GetUsedCarDetailsTask reads those strings and saves a reply under "UsedCarDetails" for
 * UsedCarDetail to read.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.NewcarsAdapter;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.Cars;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.UsedCarStructure;
import com.app.kalyanimotors.bean.UsedCarValues;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarFragment extends ChildFragments implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
	private View rootView;
	private Spinner spin_model,spin_variants,spin_kmsdone,spin_certificate,spin_budget,spin_fuelType,spin_color,spin_year;
	
    //Adapter
    private NewcarsAdapter adapter;
	private ArrayList<NewCars> list_carmodels;
	private ArrayList<VariantsList> variantList;
	private DatabaseAdapter myDb;
	private UsedCarStructure usedcar;
	private RestUrl resturl;
	private SimpleDropdownadapter model_adapter,variants_adapter,certificate_adapter,budget_adapter,year_adapter,fueltype_adapter,color_adapter,kmsDone_adapter;
	private ArrayList<String> variantNames;
	/**
	 * These are the filter values sent with a search. Each starts empty except certified, whose "
	 * " is the code the certified listener uses for no choice, and model, which stays null until
	 * its spinner reports a choice.
	 */
	private String selected_variant_id="",selected_model_id=null,selected_model_name="",selected_fueltype="",selected_certified=" ",selected_color="",selected_kmsdone="",selected_budget="",selected_year="";
	private ArrayList<String> list_year=new ArrayList<String>();
	private ArrayList<String> list_certified=new ArrayList<String>();
	private ArrayList<String> list_kmsDone=new ArrayList<String>();
	private ArrayList<String> list_budget=new ArrayList<String>();
	private ArrayList<String> list_fuelType=new ArrayList<String>();
	private ArrayList<String> list_color=new ArrayList<String>();
    private SharedPreferences myAppPreference;
	//dropdown Values
	private String[] s_certified={"Select Certified","True Value","Non - True Value"};
	private String[] s_color={"Select Color","A SILVER","BEIGE","BLACK","BRIGHT RED","CASHMERE","F RED","GOLD","GREY","M F RED","M G GREY","M LAKE","MB BEIGE","MB BLACK","MET BC","METTALLIC BC","MF RED","MG GREY","N M BEIGE","P BLUE","P SILVER","PERLA C","RED","S COPPER","S SILVER","S WHITE","SILVER","SILVER SILKEY","SQUEEZE","W RED","WHITE"};
	/**
	 * Range labels are sent to the server as the exact label text, for example "1 to 10000",
	 * because the listeners store getSelectedItem as it is.
	 */
	private String[] arry_kmsDone={"Select KMS done","1 to 10000","10000 to 20000","20000 to 25000","25000 to 30000","30000 to 50000","50000 to 70000","70000 to 200000"};
	private String[] array_fuel={"Select Fuel Type","DIESEL","LPG","CNG","PETROL"};
	private String[] arry_budget={"Select Budget","1 to 100000","100000 to 200000","200000 to 250000","250000 to 300000","300000 to 400000","400000 to 500000","500000 to 1000000"};

	/**
	 * GetUsedCarValues fills this with at most one UsedCarValues entry, and init and the model
	 * listener read entry 0 for model and variant names.
	 */
	private ArrayList<UsedCarValues> list_usedCar=new ArrayList<UsedCarValues>();

	SharedPreferences.Editor edit;
	private ArrayList<String> list_used_fuel=new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_usedcar, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl=new RestUrl();
		// The values fetch runs in the background; init below does not wait for it, and runs again
		// when it is done.
		if(Utils.checkInternetConnection(getActivity())) {
			new GetUsedCarValues().execute();
		}
		else{
			// Offline, no fetch runs, so the init call below is the only build. The model spinner
			// then has just its placeholder, and fuels come from whatever was saved earlier.
			Toast.makeText(getActivity(),"No Network Availale",Toast.LENGTH_SHORT).show();
		}

		init(rootView);
		return rootView;
	}
	
	/**
	 * The spinner adapters are built on these same list objects after this runs, as a spinner counts
	 * its entries when it gets its adapter. The lists are cleared and refilled in place.
	 */
	private void functionalities(){
		//year
				list_year.clear();
				list_year.add("Select Year");
				// Years run newest first, from the current calendar year down to 1970. With
				// current year Y, the list holds the placeholder plus Y − 1969 year entries.
				int year = Calendar.getInstance().get(Calendar.YEAR);


				for(int i=year;i>1969;i--){
					list_year.add(String.valueOf(i));
				}
				
				//certified
				list_certified.clear();
				for(int i=0;i<s_certified.length;i++){
					list_certified.add(s_certified[i]);
				}
				
				//color
				list_color.clear();
				for(int i=0;i<s_color.length;i++){
					list_color.add(s_color[i]);
				}
				
				
				//kmsDone
				list_kmsDone.clear();
				for(int i=0;i<arry_kmsDone.length;i++){
					list_kmsDone.add(arry_kmsDone[i]);
				}
				
				//budget
				list_budget.clear();
				for(int i=0;i<arry_budget.length;i++){
					list_budget.add(arry_budget[i]);
				}

				//fuel
				list_fuelType.clear();

				list_fuelType.clear();
				// Fuel names come from Dashboard.list_used_fuel when it has any. Otherwise they
				// come from the "fuel" array of the last usedcar_values reply saved under
				// "FuelType". If that text is absent or does not parse, the exception is caught
				// and the list keeps only what was added before the failure.
				if(Dashboard.list_used_fuel.size()>0){
					list_fuelType.addAll(Dashboard.list_used_fuel);
				}
				else {
					try {
						list_fuelType.clear();
						String result = myAppPreference.getString("FuelType", "");
						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray fuelArray = jsonObject.getJSONArray("fuel");
							for (int k = 0; k < fuelArray.length(); k++) {
								list_fuelType.add(fuelArray.optString(k));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The placeholder is inserted after the names are filled, so it sits at index 0
				// whichever source supplied them.
				list_fuelType.add(0, "Select Fuel Type");
			
			
				
		
	}
	
	private void init(View v) {
		//initialization
		spin_model=(Spinner)v.findViewById(R.id.spin_used_model);
		spin_variants=(Spinner)v.findViewById(R.id.spin_used_variant);
		spin_certificate=(Spinner)v.findViewById(R.id.spin_used_certified);
		spin_color=(Spinner)v.findViewById(R.id.spin_used_color);
		spin_budget=(Spinner)v.findViewById(R.id.spin_used_budget);
		spin_fuelType=(Spinner)v.findViewById(R.id.spin_used_Fueltype);
		spin_kmsdone=(Spinner)v.findViewById(R.id.spin_used_kms_done);
		spin_year=(Spinner)v.findViewById(R.id.spin_used_year);
		
		functionalities();
		//adapter 
		year_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_year);
		spin_year.setAdapter(year_adapter);

		certificate_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_certified);
		spin_certificate.setAdapter(certificate_adapter);

		fueltype_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_fuelType);
		spin_fuelType.setAdapter(fueltype_adapter);
		
		budget_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_budget);
		spin_budget.setAdapter(budget_adapter);
		
		
		color_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_color);
		spin_color.setAdapter(color_adapter);
		
		kmsDone_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_kmsDone);
		spin_kmsdone.setAdapter(kmsDone_adapter);
		
		
		
		
		ArrayList<String> list_models=new ArrayList<>();

		// Before GetUsedCarValues has filled list_usedCar, get(0) throws and the catch leaves a
		// lone "Select Model" row. Once the list is filled, the names start with the "Select
		// Model" placeholder that the fetch put first, so a spinner row equals an index into
		// getCars(). An empty "cars" array in the reply gives no rows at all.
		try{
			for(int i=0;i<list_usedCar.get(0).getCars().size();i++){
				list_models.add(list_usedCar.get(0).getCars().get(i).getModel());
			}
		}
		catch (Exception e){
			list_models.add("Select Model");
		}


		model_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list_models);
		spin_model.setAdapter(model_adapter);

		// Variants start as a lone placeholder and are replaced once a real model is chosen.
		variantNames=new ArrayList<String>();

		variantNames.add("Select Variant");
		variants_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,variantNames);
		spin_variants.setAdapter(variants_adapter);
		// Moves every spinner back to row 0, which is its placeholder, so the item listeners map
		// each filter back to an empty or blank value.
		v.findViewById(R.id.btn_used_reset).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					spin_budget.setSelection(0);
					spin_certificate.setSelection(0);
					spin_color.setSelection(0);
					spin_fuelType.setSelection(0);
					spin_kmsdone.setSelection(0);
					spin_model.setSelection(0);
					spin_variants.setSelection(0);
					spin_year.setSelection(0);
				}
				catch(Exception ee){

				}
			}
		});
		spin_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This stores the model name, not an id. The position indexes getCars() directly
				// because the fetch put a placeholder at index 0, so row 2 picks the second model
				// in the reply.
				selected_model_id=(String)parent.getSelectedItem();
				System.out.println(selected_model_id);
				// Variants are rebuilt only for a real model, and choosing the placeholder leaves
				// the variant spinner as it was.
				if(!selected_model_id.equals("Select Model") && !selected_model_id.equals("")){
					ArrayList<String> list=new ArrayList<String>();
					list.add("Select Variant");
					for(int i=0;i<list_usedCar.get(0).getCars().get(position).getVariants().size();i++){
						list.add(list_usedCar.get(0).getCars().get(position).getVariants().get(i));
					}
					// The new variant list always starts with its own "Select Variant" row, which
					// the variant listener maps to an empty value.
					variants_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,list);
					spin_variants.setAdapter(variants_adapter);
				}
				
				
				System.out.println(selected_model_id);
				if(selected_model_id.equals("Select Model"))
					selected_model_id="";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		spin_variants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					selected_variant_id=(String)parent.getSelectedItem();
					if(selected_variant_id.equalsIgnoreCase("Select Variant"))
						selected_variant_id="";
				 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spin_certificate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_certified=(String)parent.getSelectedItem();
				// Certification is sent as a code: "True Value" becomes "0", "Non - True Value"
				// becomes "1", and the placeholder becomes a single space.
				if(selected_certified.equals("True Value"))
					selected_certified="0";
				else if(selected_certified.equals("Non - True Value"))
					selected_certified="1";
				else
					selected_certified=" ";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		spin_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_color=(String)parent.getSelectedItem();
				if(selected_color.equalsIgnoreCase("Select Color"))
					selected_color="";
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spin_fuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_fueltype=(String)parent.getSelectedItem();
				if(selected_fueltype.equalsIgnoreCase("Select Fuel Type"))
					selected_fueltype="";
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		spin_kmsdone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_kmsdone=(String)parent.getSelectedItem();
				if(selected_kmsdone.equals("Select KMS done"))
					selected_kmsdone="";
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		spin_budget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_budget=(String)parent.getSelectedItem();
				if(selected_budget.equals("Select Budget"))
					selected_budget="";
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selected_year=(String)parent.getSelectedItem();
				if(selected_year.equals("Select Year"))
					selected_year="";
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		rootView.findViewById(R.id.btn_used_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected_certified.equals("0") || selected_certified.equals("1") || selected_certified.equals(" ")){
					if(Utils.checkInternetConnection(getActivity())){
			        	new GetUsedCarDetailsTask().execute();
			        }
					else{
						Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(getActivity(),"Select certified value",Toast.LENGTH_SHORT).show();
				}
			}
		});
		

	    // A view keeps one click listener, so this handler replaces the one set just above and is
	    // what the submit button runs. It starts a search whenever there is a network.
	    rootView.findViewById(R.id.btn_used_submit).setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            if(Utils.checkInternetConnection(getActivity())){
	                new GetUsedCarDetailsTask().execute();
	            }
	            else{
	                Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
	            }
	        }
	    });

	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Empties the container that rootView sits in, which removes rootView along with any other
	    // child of that container.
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
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getId();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	/**
	 * Runs the search: doInBackground sends the current selected_* values and parses the reply
	 * into usedcar. onPostExecute then runs on the UI thread and either reports no match or passes
	 * a title to the host activity.
	 */
	private class GetUsedCarDetailsTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }
        @Override
        protected Void doInBackground(Void... voids) {
           
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            // An earlier search's result is not shown again when this one gets no answer.
            usedcar=null;
             try{
                     params.add(new BasicNameValuePair("certified",selected_certified));
                     params.add(new BasicNameValuePair("model",selected_model_id));
                     params.add(new BasicNameValuePair("color",selected_color));
                     params.add(new BasicNameValuePair("variant",selected_variant_id));
                     params.add(new BasicNameValuePair("year",selected_year));
                     params.add(new BasicNameValuePair("kms",selected_kmsdone));
                     params.add(new BasicNameValuePair("price",selected_budget));
                     params.add(new BasicNameValuePair("fuel",selected_fueltype));
                     params.add(new BasicNameValuePair("start","0"));

                     params.add(new BasicNameValuePair("limit", "18000"));
                     System.out.println(params);
                     // This is a blocking network call, which is allowed here because
                     // doInBackground runs off the UI thread.
                     String result=resturl.queryRESTurlONline(getActivity(), "search_usedcars/format/json","post", params);
					if(result!=null)
					{
						// The raw reply is saved before parsing so that UsedCarDetail can parse
						// the same text itself. A reply that then fails to parse is still saved.
						edit = myAppPreference.edit();
						edit.putString("UsedCarDetails", result);
						edit.commit();
						JSONObject jsonObject=new JSONObject(result);
						if(jsonObject!=null)
						{
							usedcar=Parser.parseUsedDetails(jsonObject);
						}
					}
             } catch(Exception e){
                 e.printStackTrace();
                 // Any failure, including a reply that is not JSON, ends as null, which
                 // onPostExecute reports as no match.
                 usedcar=null;
             }
            return null;
        }
        
        
        @Override
        protected void onPostExecute(Void result) {
           
            super.onPostExecute(result);
            UiUtils.dismissProgressBar();
            if(usedcar!=null){
                // An empty result list and a null result both show "No Match Found", and only a
                // non-empty list reaches setadaptertitle. The host activity must implement
                // AdapterInterface, or the cast throws.
                if(usedcar.getUsedcar().size()==0){
                    Toast.makeText(getActivity(), "No Match Found", Toast.LENGTH_SHORT).show();
                }
                else{
                    ((AdapterInterface) getActivity()).setadaptertitle("Used Car Detail");
                }
            }
            else{
                Toast.makeText(getActivity(), "No Match Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	
	/**
	 * Fetches the option lists for the form. The reply is first saved raw under "FuelType", which
	 * functionalities falls back to for fuel names. Its "cars" array then becomes one
	 * UsedCarValues entry in list_usedCar.
	 */
	private class GetUsedCarValues extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... voids) {

			List<NameValuePair> params=new ArrayList<NameValuePair>();
			try{

				String result=resturl.queryRESTurlONline(getActivity(), "usedcar_values/format/json","get",params);
				System.out.println(result);
				edit = myAppPreference.edit();
				edit.putString("FuelType", result);
				edit.commit();
				if(result!=null){
					JSONObject jsonObject=new JSONObject(result);
					UsedCarValues used;
					Cars carValues;
					// Cleared before refilling, so list_usedCar holds one entry after a successful
					// run. If parsing fails later in this run, the list stays empty and init shows
					// only the model placeholder.
					list_usedCar.clear();
					used=new UsedCarValues();
					ArrayList<Cars> list_car=new ArrayList<Cars>();
					JSONObject obj=null;
					JSONArray usedArray=jsonObject.getJSONArray("cars");
					ArrayList<String> list=new ArrayList<String>();
					for(int i=0;i<usedArray.length();i++){
						// A placeholder Cars entry goes in front of the first model so that list
						// indexes line up with model spinner rows. For example, a reply with three
						// models gives four entries, with index 0 being "Select Model".
						if(i==0){
							carValues=new Cars();
							carValues.setModel("Select Model");
							ArrayList<String> list_v=new ArrayList<>();
							list_v.add("Select variants");
							carValues.setVariants(list_v);
							list_car.add(carValues);
						}

						obj=usedArray.getJSONObject(i);
						carValues=new Cars();
						carValues.setModel(obj.getString("models"));
						// getJSONArray throws if a model lacks a "variant" array, which ends the
						// whole parse. optString reads each variant item as text.
						JSONArray variantArray=obj.getJSONArray("variant");
						list=new ArrayList<String>();
						for(int k=0;k<variantArray.length();k++){
							list.add(variantArray.optString(k));
						}
						carValues.setVariants(list);
						list_car.add(carValues);

					}
					System.out.println(list_car.size());
					used.setCars(list_car);

					// Fuel names are kept both on the UsedCarValues entry and in list_used_fuel.
					JSONArray fuelArray=jsonObject.getJSONArray("fuel");
					//fuel
					list=new ArrayList<String>();
					for(int k=0;k<fuelArray.length();k++){
						list.add(fuelArray.optString(k));
					}
					list_used_fuel.clear();
					list_used_fuel.addAll(list);
					used.setFuel(list);
					list_usedCar.add(used);

				}

			} catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The spinners are built again, now with the models and fuels that arrived, unless the
			// screen was left meanwhile.
			if(isAdded())
			init(rootView);
		}
	}
	
}

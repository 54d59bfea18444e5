/*
 * Shows an EMI calculator screen: spinners pick a car model, a variant, an interest rate and a
 * loan tenure, and a button turns the variant's on-road price minus the typed down payment into a
 * monthly installment. loadAvailableModels runs once from init and builds two index-aligned lists,
 * the priced models and each model's priced variants, so a model spinner position also indexes its
 * variant list. Choosing a model fills the variant spinner and opens the database handle that the
 * variant case then reuses to look up the price, so a model must be selected before a variant. The
 * calculate handler checks each selection in turn and shows a toast for the first missing value.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.CarmodelsSpinnerdapter;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.AvailableModelPrice;
import com.app.kalyanimotors.bean.AvailablePriceVariant;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EmiCalculatorFragment extends ChildFragments implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,View.OnClickListener{

	/**
	 * Unfiltered variants of the last model passed to getVariantList, reassigned by both
	 * loadAvailableModels and the model spinner case.
	 */
	private ArrayList<VariantsList> variantList;
	private ArrayList<NewCars> list_carmodels;
	private DatabaseAdapter myDb;
	private SharedPreferences myAppPreference;
	/**
	 * Starts empty so the first check in onClick rejects a press made before any model is chosen.
	 */
	private String selected_model_id = "";
	private String selected_variant_id;
	private Spinner spin_model,spin_interest,spin_loan,spin_variants;
	EditText edt_downpayment;
	/**
	 * Hold the raw spinner text; onClick strips the suffixes in place, so after one calculation
	 * they read 10.50 and 12 with a trailing space rather than 10.50 % and 12 months.
	 */
	private String selectedInterest="",selectedTenture="";
	private CarmodelsSpinnerdapter model_adapter;
	private SimpleDropdownadapter variants_adapter,interest_adapter,loan_adapter;
	private ArrayList<String> variantNames,list_interest = new ArrayList<String>(),list_loan = new ArrayList<String>();
	private View rootView;
	/**
	 * Empty until a variant is chosen; onClick treats empty as no price available and parses this
	 * text both as an int and as a double.
	 */
	private String onRoadPrice="";
	/**
	 * Index 0 is a placeholder that onClick rejects by comparing the selected text; every other
	 * entry ends in a space and a percent sign, which the suffix strip removes before parsing.
	 */
	private String [] array_interest = {"Select Rate of Interest","10.50 %","10.75 %","11.00 %","11.25 %","11.50 %",
			"11.75 %","12.00 %","12.25 %","12.50 %","12.75 %","13.00 %","13.25 %","13.50 %","13.75 %",
			"14.00 %","14.25 %","14.50 %","14.75 %","15.00 %"};
	/**
	 * Index 0 is a placeholder; every real entry ends in the word months, whose six letters
	 * onClick cuts off before trimming and parsing.
	 */
	private String[] arry_loan = {"Select Loan Tenure","6 months","12 months","24 months","36 months","48 months","60 months"};
	String s_downpayment;
	private ArrayList<AvailablePriceVariant> list_filter_variantList;
	private boolean isModelAdded;
	private ArrayList<AvailableModelPrice> list_filter_cars = new ArrayList<AvailableModelPrice>();
	/**
	 * Per-model lists of priced variants, each at the same index as its model in list_carmodels.
	 */
	private ArrayList<ArrayList<AvailablePriceVariant>> double_list_filter_variantList = new ArrayList<ArrayList<AvailablePriceVariant>>();
	private ArrayList<NewCars> list_cars = new ArrayList<NewCars>();
	private int varPos;
	String price_zero="",price_empty = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_emicalculator, container,false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		// init must run after rootView is assigned, because it reads the down payment field
		// through rootView rather than through its argument.
		init(rootView);
		return rootView;
	}
	

	private void init(View v) {
		spin_model = (Spinner) v.findViewById(R.id.spin_emi_model);
		spin_interest=(Spinner)v.findViewById(R.id.spin_emi_interest);
		spin_loan=(Spinner)v.findViewById(R.id.spin_emi_loanduration);
		spin_variants = (Spinner) v.findViewById(R.id.spin_emi_variant);
		edt_downpayment = (EditText) rootView.findViewById(R.id.edt_emi_downpayment);
		// The field lists outlive the view, so clearing them first keeps the entries from doubling
		// when init runs again on a new view.
		list_interest.clear();
		for (int i = 0; i < array_interest.length; i++) {
			list_interest.add(array_interest[i]);
		}
		list_loan.clear();
		for (int i = 0; i < arry_loan.length; i++) {
			list_loan.add(arry_loan[i]);
		}
		interest_adapter=new SimpleDropdownadapter(getActivity(),R.layout.snippet_spinner_list_row,list_interest);
		spin_interest.setAdapter(interest_adapter);
		loan_adapter=new SimpleDropdownadapter(getActivity(),R.layout.snippet_spinner_list_row,list_loan);
		spin_loan.setAdapter(loan_adapter);
		// Must run before the model adapter is built, because it assigns the list_carmodels
		// instance that adapter is given.
		loadAvailableModels();
		model_adapter = new CarmodelsSpinnerdapter(getActivity(), R.layout.snippet_spinner_list_row, list_carmodels);
		spin_model.setAdapter(model_adapter);
		// The variant spinner holds only a placeholder until a model is selected.
		variantNames = new ArrayList<String>();
		variantNames.add("Select Variant");
		variants_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		spin_variants.setAdapter(variants_adapter);

		v.findViewById(R.id.btn_emi_calculate).setOnClickListener(this);
		spin_interest.setOnItemSelectedListener(this);

		spin_model.setOnItemSelectedListener(this);
		spin_variants.setOnItemSelectedListener(this);
		spin_loan.setOnItemSelectedListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the container holding rootView, not only rootView.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		 
		case R.id.spin_emi_model:
			// The position indexes both list_carmodels and double_list_filter_variantList, which
			// loadAvailableModels keeps aligned.
			selected_model_id = list_carmodels.get(position).getModelId();
			System.out.println(selected_model_id+"dnnjjnd"+list_carmodels.get(position).getCmodelName());
			if(selected_model_id!=null && !selected_model_id.equals("")){
         	   // This handle is left open because the variant case below calls getCarId2 and
         	   // getLabelValues on it.
         	   myDb = new DatabaseAdapter(getActivity());
			myDb.open();
			variantList = myDb.getVariantList(selected_model_id);
			variantNames.clear();
			// Names come from the filtered list rather than from variantList, so only variants
			// that have a price appear.
			for (int i = 0; i < double_list_filter_variantList.get(position).size(); i++) {
				variantNames.add(double_list_filter_variantList.get(position).get(i).getVariantName());
			}
			variants_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,
					 variantNames);
			spin_variants.setAdapter(variants_adapter);
		}
			System.out.println(selected_model_id);
			break;
		case R.id.spin_emi_variant:
			
	
				if(selected_model_id!=null && !selected_model_id.equals("")){
                   
				 // The model spinner's current position picks the variant sublist and this
				 // position picks the variant, so the two spinners must stay in step.
				 selected_variant_id = double_list_filter_variantList.get(spin_model.getSelectedItemPosition()).get(position).getVariantId();
				 if(selected_variant_id!=null && !selected_variant_id.equals("Select Variant")){

					 System.out.println("dnjn"+selected_variant_id+variantList.get(position).getVariantName());
				 	// The model and variant ids are mapped to a car id, whose value under label
				 	// 353 becomes onRoadPrice and is shown as is.
				 	String car2Id = myDb.getCarId2(selected_model_id, selected_variant_id);
				     onRoadPrice = myDb.getLabelValues(car2Id, "353").getLabelValue();
				     ((TextView)rootView.findViewById(R.id.txt_emi_roadprice)).setText(onRoadPrice);
				       }
				
				}
				 
			
				break;
		case R.id.spin_emi_interest:
			// The text is stored with its suffix; parsing waits until onClick.
			selectedInterest=(String)parent.getSelectedItem();
			break;
		case R.id.spin_emi_loanduration:
			selectedTenture=(String)parent.getSelectedItem();
			System.out.println(selectedTenture);
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_emi_calculate:
			String down_payment=edt_downpayment.getText().toString();
			 // Both start at 0 and stay 0 on a parse failure; if the price parses but the down
			 // payment is empty, the down payment is 0, passes the comparison below, and reaches
			 // the Please Enter Down Payment toast.
			 int i_OnroadPrice=0;
			 int i_downpayment=0;
			 if(!onRoadPrice.equals("") && !onRoadPrice.equals(null))
			 {
				try
				 {
					 i_OnroadPrice=Integer.parseInt(onRoadPrice);
					 i_downpayment=Integer.parseInt(down_payment);
				 }catch(NumberFormatException e)
				 {
					 e.printStackTrace();
				 }
			 }
			
			// Each selection is checked in a fixed order, starting with the model, and only the
			// first missing one is reported.
			if(!selected_model_id.equals("") && !selected_model_id.equals("Select Model"))
			{
				if(!selected_variant_id.equals("") && !selected_variant_id.equals("Select Variant"))
				{
					if(!selectedInterest.equals("") && !selectedInterest.equals("Select Rate of Interest"))
					{  
						
						if(!selectedTenture.equals("") && !selectedTenture.equals("Select Loan Tenure"))
						{
							if(!onRoadPrice.equals("") && !onRoadPrice.equals(null))
							{
								// Equal amounts pass, giving a principal of 0 and an EMI of 0.00.
								if(i_downpayment<=i_OnroadPrice)
								{
									if(!down_payment.equals("") && !down_payment.equals(null)){
                                    s_downpayment = edt_downpayment.getText().toString();
								try{
									// Computed from the original text as doubles rather than from
									// the parsed ints; for example a price of 600000 and a down
									// payment of 100000 give 500000.
									Double principle = Double.parseDouble(onRoadPrice)-Double.parseDouble(s_downpayment);
									// strip the " months" suffix
									if(selectedTenture.length()>6){
										// For example 12 months, length 9, becomes 12 with a
										// trailing space that trim removes; on a later click the
										// shorter value fails the length guard and is left as is.
										selectedTenture = selectedTenture.substring(0,selectedTenture.length()-6);
									}
									int PaymentPeriods = Integer.parseInt(selectedTenture.trim());
									System.out.println(PaymentPeriods+selectedInterest);
									// strip the " %" suffix
									if(selectedInterest.length()>5){
									  // 10.50 %, length 7, loses its last two characters to give
									  // 10.50; a stripped value has length 5 and is left alone on
									  // a later click.
									  selectedInterest = selectedInterest.substring(0,selectedInterest.length()-2);
									}
									System.out.println(selectedInterest);
									float InterestRate=Float.parseFloat(selectedInterest.trim());
									 
									System.out.println("interest"+InterestRate);
									// A percent value becomes a fraction, so 10.50 becomes 0.105;
									// a value of 1 or less is taken as already a fraction.
									if(InterestRate>1)
									{
										InterestRate/=100;
									}
									System.out.println("r"+InterestRate);
									// Amortized installment P times i times (1+i)^n over ((1+i)^n
									// - 1), with monthly rate i equal to the annual rate over 12;
									// for example 100000 over 12 months at 12% gives i = 0.01 and
									// about 8884.88.
									Double emi = principle * Math.pow((1+InterestRate/12),PaymentPeriods) * InterestRate / 12.0 / (Math.pow((1+ InterestRate/12) , PaymentPeriods) - 1);
									// The pattern always prints two decimals, so 0 shows as 0.00.
									DecimalFormat form=new DecimalFormat("0.00");
									((TextView)rootView.findViewById(R.id.txt_emi_approx_emi)).setText(form.format(emi));
								}catch (Exception e) {
									// A parse failure here leaves the previous result on screen
									// and shows no toast.
									e.printStackTrace();
								}
							}
							else{
								Toast.makeText(getActivity(), "Please Enter Down Payment",Toast.LENGTH_SHORT).show();
							}
								}
								else
								{
									Toast.makeText(getActivity(), "Down Payment Should Be Less Then OnRoad Price",Toast.LENGTH_SHORT).show();
								}
							}
							
							else
							{
								Toast.makeText(getActivity(), "Sorry OnRoad Price Not Available",Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
                     Toast.makeText(getActivity(), "Please select  Loan Tenure", Toast.LENGTH_LONG).show();
						}
				}
					else
					{
						Toast.makeText(getActivity(), "Please select the rate of interest", Toast.LENGTH_LONG).show();

					}
					}
				else
				{
					Toast.makeText(getActivity(), "Please select Variant", Toast.LENGTH_LONG).show();	
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Please select the Model", Toast.LENGTH_LONG).show();
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * This fills list_carmodels with each model that has at least one priced variant, added once.
	 * It also fills double_list_filter_variantList with the priced variants of each of them. It opens
	 * and closes its own database handle.
	 */
	public void loadAvailableModels(){
			
		myDb = new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		
		list_cars.clear();
		list_filter_cars.clear();
		double_list_filter_variantList.clear();
		list_cars = myDb.getNewCarList();
		list_carmodels = new ArrayList<NewCars>();
		for (int i = 0; i < list_cars.size(); i++) {
			// Reset for each model so the model is added once, on its first priced variant.
			isModelAdded = false;
				variantList = myDb.getVariantList(list_cars.get(i).getModelId());
				 // A fresh list for each model, so each outer entry holds only that model's
				 // variants.
				 list_filter_variantList = new ArrayList<AvailablePriceVariant>();
				for (int j = 0; j < variantList.size(); j++) {
					String car2Id = myDb.getCarId2(list_cars.get(i).getModelId(),variantList.get(j).getVariantId());
					// Both strings read the same label value; a variant is kept only if that value
					// is neither - nor 0.
					price_zero=""+myDb.getLabelValues(car2Id, "353").getLabelValue();
					price_empty=""+myDb.getLabelValues(car2Id, "353").getLabelValue();					
					// keep only variants that have an on-road price
					if (!price_empty.equals("-") && !price_zero.equals("0")) {
						if (!isModelAdded) {
							NewCars newCarsobj = new NewCars();
							newCarsobj.setCmodelName(list_cars.get(i).getCmodelName());
							newCarsobj.setModelId(list_cars.get(i).getModelId());

							// Only the name and id are copied into the new entry.
							list_carmodels.add(newCarsobj);
							isModelAdded = true;
						}
						AvailablePriceVariant variantsListObject = new AvailablePriceVariant();
						variantsListObject.setVariantName(variantList.get(j).getVariantName());
						variantsListObject.setVariantId(variantList.get(j).getVariantId());
						list_filter_variantList.add(variantsListObject);
					}
				}
				// Added only with its model, so the outer list keeps one entry per list_carmodels
				// entry.
				if (isModelAdded)
				double_list_filter_variantList.add(list_filter_variantList);
			}
		

		// The handle is closed here, so the model spinner case opens its own before querying.
		myDb.close();
}

}

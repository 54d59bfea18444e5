/*
 * Shows a table of features for the car model saved in shared preferences, with a spinner to pick
 * one of its variants. onCreateView loads the model's variants from the local database and lists
 * them behind a placeholder entry. Each real selection starts DisplayFeatures, which runs
 * displayFeatures off the UI thread. displayFeatures finds the car id for the model and variant,
 * builds header and value rows, and posts each addView through runOnUiThread. With pid "2" the
 * specs are grouped under headers and show label values or active flags; any other pid gives one
 * flat list showing "Yes" or "-". The task reads myDb, variantList, modelId and pid, which
 * onCreateView sets first.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.CarHeaders;
import com.app.kalyanimotors.bean.CarSpecificationNames;
import com.app.kalyanimotors.bean.SafetyValues;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;

import java.util.ArrayList;

public class CarFeaturesDetails extends ChildFragments {

	private View rootView;
	private TableLayout myTable;

	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private DatabaseAdapter myDb;
	private Spinner spinner;
	ProgressDialog progressDialog;
	private ArrayList<String> variantNames;
	private ArrayList<VariantsList> variantList;
	/**
	 * Spinner position of the current selection; real variants sit at positions 1 to n, one above
	 * their index in variantList.
	 */
	private int varPos;
	Context ctx;
	Activity activity;
	private static String TAG = "CarFeatures";
	private String modelId;
	private String varId;
	private String car2Id;
	private String modelName;
	private String featureName;
	private TextView featuresTitle;
	private SafetyValues safetyValue;
	private String pid;
	private ArrayList<CarHeaders> carHeadersList;
	private ArrayList<CarSpecificationNames> features;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_safety, container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Activity.MODE_PRIVATE);
		ctx = getActivity();
		myTable = (TableLayout) rootView.findViewById(R.id.features_table);
		spinner = (Spinner) rootView.findViewById(R.id.features_spinner);
		// The dialog is shown before any variant is picked and is cancelled by
		// DisplayFeatures.onPostExecute, or when the placeholder is selected.
		progressDialog = ProgressDialog.show(getActivity(), "",
				"Processing...", false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		modelName=(myAppPreference.getString("carModel", ""));
		 modelId=(myAppPreference.getString("ModelId", ""));
		 pid=(myAppPreference.getString("pid", ""));
		// Position 0 is the "Select Variant" placeholder, so position 1 selects the first real
		// variant, or the placeholder stays for a model without variants. Setting it before the
		// listener is attached still fires onItemSelected at layout time, which loads the table on
		// open.
		varPos = 1;
		variantNames = new ArrayList<String>();
		variantNames.add("Select Variant");
		myDb = new DatabaseAdapter(getActivity());
		myDb.open();
		// The order of this list fixes the spinner order: the variant at index i appears at
		// position i + 1, after the placeholder.
		variantList = myDb.getVariantList(modelId);
		for (VariantsList vT : variantList) {
			variantNames.add(vT.getVariantName());
		}
		SimpleDropdownadapter dataAdapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		spinner.setAdapter(dataAdapter);
		spinner.setSelection(Math.min(varPos, variantList.size()));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						varPos = pos;
						if (varPos == 0) {
							myTable.setVisibility(View.GONE);
							// No task runs to cancel the dialog, as for a model without variants.
							progressDialog.cancel();
						} else {
							myTable.setVisibility(View.VISIBLE);
							// The spinner position is passed unchanged; displayFeatures subtracts
							// one to reach the variant.
							new DisplayFeatures(getActivity())
									.execute(varPos);
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		return rootView;
	}

	/**
	 * Runs displayFeatures for one spinner position in the background, showing progressDialog
	 * before and cancelling it after; every run shares that single dialog.
	 */
	public class DisplayFeatures extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Shows the dialog again for later selections, since an earlier run or the placeholder
			// branch cancelled it.
			progressDialog.show();
		}
		Context context;

		public DisplayFeatures(Context cntx) {
			context = cntx;
		}

		protected Void doInBackground(Integer... position) {
			// Only the first position passed to execute is used.
			displayFeatures(context, position[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.cancel();
		}
	}

	// Runs in the background task; rows are added to the table on the UI thread.
	public void displayFeatures(Context context, int pos) {
		// Turns the spinner position into a list index, so position 2 reads variantList.get(1);
		// position 0 never reaches here because onItemSelected handles it.
		varId = variantList.get(pos - 1).getVariantId();
		// car2Id is the key for every value lookup below, so it must be set before any row is
		// built.
		car2Id = myDb.getCarId2(modelId,
				varId);
		// Posted like the rows below, so the table is emptied on the UI thread before they arrive.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myTable.removeAllViewsInLayout();
			}
		});
			if (pid.equals("2")) {
			try {
				carHeadersList = myDb.getCarHeaderList(pid);
				System.out.println("carHeadersList"+carHeadersList.size());
				// Each header adds a bold header row followed by one row per spec the model has
				// under it; a header with no specs adds nothing.
				for (int count = 0; count < carHeadersList.size(); count++) {
					features = myDb.getCarSpecNames(
							carHeadersList.get(count).getHeaderId(), modelId);
					if (features.size() != 0) {
						// Views are created on this background thread and only attached on the UI
						// thread through the posted Runnables.
						final TableRow tr = new TableRow(context);
						// Ids follow the header index, so header 3 gives row id 103 and text id
						// 203, even when earlier headers were skipped.
						tr.setId(100 + count);
						final TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
								TableLayout.LayoutParams.MATCH_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT);
						tableRowParams.setMargins(2, 0, 2, 0);
						tr.setLayoutParams(tableRowParams);
						tr.setBackgroundColor(Color.rgb(193, 193, 193));
						TextView tv = new TextView(context);
						tv.setId(200 + count);
						tv.setPadding(10, 10, 10, 10);
						tv.setTextColor(getResources().getColor(R.color.home_folder));
						tv.setTypeface(null, Typeface.BOLD);
						tv.setText(carHeadersList.get(count).getHeadername()
								.toUpperCase());
						tr.addView(tv);
						// Runnables posted from this thread run in posting order, so each header
						// row lands above its own spec rows.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myTable.addView(tr, tableRowParams);
							}
						});
						for (int count1 = 0; count1 < features.size(); count1++) {
							final View reviewView = getActivity()
									.getLayoutInflater().inflate(
											R.layout.snippet_table_row_features, null);
							((TextView) reviewView.findViewById(R.id.txt_feture))
									.setText(features.get(count1).getSpecName());
							safetyValue = myDb.getSafetyValue(car2Id, features
									.get(count1).getSpecId());
							Log.e(TAG, "SAFETY>>" +safetyValue.getActive() +"-"+ safetyValue.getLabelvalue());
							
							// A non-empty label wins over the active flag. When both are missing
							// the cell shows "-". Otherwise "1" gives "Yes" and anything else
							// gives "-". The third branch is reached only when the label is null
							// or empty and the active flag is non-null. For example, active "1"
							// with label "ABS" shows "ABS".
							if(safetyValue.getActive() == null && (safetyValue
									.getLabelvalue() == null || safetyValue
									.getLabelvalue().equals(""))){
								((TextView) reviewView
										.findViewById(R.id.txt_feture_value)).setText("-");
							}else if ((safetyValue
									.getLabelvalue() != null && !(safetyValue
											.getLabelvalue().equals("")))) {
								((TextView) reviewView
										.findViewById(R.id.txt_feture_value))
										.setText(safetyValue.getLabelvalue());
							} else if (safetyValue.getActive().equals("1")) {
								((TextView) reviewView
										.findViewById(R.id.txt_feture_value))
										.setText("Yes");
							} else {
								((TextView) reviewView
										.findViewById(R.id.txt_feture_value))
										.setText("-");
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									myTable.addView(reviewView);
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		} else {
			// For any pid but "2", one header row with no text (ids 101 and 201) sits above a flat
			// list of specs.
			try {
				final TableRow tr = new TableRow(context);
				tr.setId(101);
				final TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
				tableRowParams.setMargins(2, 0, 2, 0);
				tr.setLayoutParams(tableRowParams);
				tr.setBackgroundColor(Color.rgb(193, 193, 193));
				TextView tv = new TextView(context);
				tv.setId(201);
				tv.setPadding(5, 5, 5, 5);
				tv.setPadding(10, 10, 10, 10);
				tv.setTextColor(getResources().getColor(R.color.home_folder));
				tv.setTypeface(null, Typeface.BOLD);
				tr.addView(tv);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myTable.addView(tr, tableRowParams);
					}
				});
				// Here pid itself is passed as the header id for the spec lookup.
				features = myDb.getCarSpecNames(pid, modelId);
				for (int count1 = 0; count1 < features.size(); count1++) {
					final View reviewView = getActivity().getLayoutInflater()
							.inflate(R.layout.snippet_table_row_featur_other,
									null);
					((TextView) reviewView.findViewById(R.id.txt_other))
							.setText(features.get(count1).getSpecName());
					String value = myDb.getOtherValue(car2Id, features.get(count1)
							.getSpecId());
					// Only the exact string "1" shows "Yes"; null or any other value shows "-".
					if (value == null) {
						((TextView) reviewView.findViewById(R.id.txt_other_value))
								.setText("-");
					} else if (value.equals("1")) {
						((TextView) reviewView.findViewById(R.id.txt_other_value))
								.setText("Yes");
					} else {
						((TextView) reviewView.findViewById(R.id.txt_other_value))
								.setText("-");
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myTable.addView(reviewView);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

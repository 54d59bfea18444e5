/*
 * Shows the details of one car model: the model name, id and image URL come from the
 * "APPLIACATION_PREFERENCE" store, which NewCarFragment fills when a car is clicked. Four sections
 * (on-road price, specifications, features and gallery) open and close from onClick, which swaps
 * the arrow icon and the section's visibility. Opening the specification or on-road section loads
 * the model's variants from DatabaseAdapter into a spinner. Picking a variant resolves a car id
 * with getCarId2, then either fills the price text views or rebuilds list_items for
 * SpecificationAdapter. Both sections reassign the shared myDb, variantList, varPos and car2Id
 * fields, and a thread with a Handler keeps the call and chat labels changing color.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.GalleryListAdapter;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.adapters.SmipleListAdapter;
import com.app.kalyanimotors.adapters.SpecificationAdapter;
import com.app.kalyanimotors.bean.CarHeaders;
import com.app.kalyanimotors.bean.CarSpecificationNames;
import com.app.kalyanimotors.bean.EntryItem;
import com.app.kalyanimotors.bean.SectionItem;
import com.app.kalyanimotors.bean.VariantsList;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.interfaces.Item;
import com.app.kalyanimotors.utilities.CustomImageView;
import com.app.kalyanimotors.utilities.Helper;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * This fragment is used for new car detail view (after clicking the new cars list in NewCarFragment)
 */
public class NewCarDetailFragment extends ChildFragments implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TableLayout myTable;
	private View rootView;
	private LinearLayout layout_calnow, layout_livechat, layout_detailOnroad,
			layout_detailSpecification, layout_bookADrive;
	private RelativeLayout layout_onRPrice, layout_specification,
			layout_features, layout_gallery;
	private TextView txt_hedding;
	/**
	 * Holds the rows of the specification list, with SectionItem headers followed by their
	 * EntryItem rows. displaySpecs rebuilds it in place and setDataToSpecification hands this same
	 * instance to a new adapter.
	 */
	private ArrayList<Item> list_items = new ArrayList<Item>();
	private SpecificationAdapter adpter;

	private Spinner spn_specification, spn_onroad;
	private ListView lv_specification;
	private ListView lv_features, lv_gallery;
	/**
	 * Fixed row labels that setDataToList turns into the features and gallery lists.
	 */
	private String[] features = { "SAFETY", "COMFORT", "INTERIOR", "EXTERIOR" };
	private String[] gallery = { "INTERIOR", "EXTERIOR" };
	private GalleryListAdapter adapter_gallery;
	private SmipleListAdapter adapter_features;
	private ImageView img_feature, img_gallery, img_onroad, img_spec;

	Context ctx;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private ArrayList<String> variantNames;
	/**
	 * Selected spinner position, whose meaning depends on the section that set it last. In the
	 * specification spinner, position p means variantList index p - 1 because of the placeholder
	 * row. In the on-road spinner, p is the index itself.
	 */
	private int varPos = 1;

	private String s_modelId, s_modelName;
	/**
	 * Diagonal size in inches at or above which the larger row_1 row backgrounds are used.
	 */
	final double SCREENSIZE = 6.0;

	// data from the database for specs
	private ArrayList<CarHeaders> carHeadersList;
	private ArrayList<CarSpecificationNames> specs;
	private DatabaseAdapter myDb;
	private String s_pid;
	private ArrayList<VariantsList> variantList;
	private String car2Id;
	private String varId;
	TextView callnow, livechat;

	// views showing the on-road price
	private TextView exShowTv, roadTaxTv, insuranceTv, incidentalTv,
			extendedTv, accessoriesTv, autoCardTv, onRoadTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_car_details, container,
				false);

		// Same preference store that NewCarFragment writes the chosen model into.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		ctx = getActivity();

		// init must run before the background code below, since it assigns the layout fields that
		// code uses.
		init(rootView);

		// get screen sizes
		Display display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		display.getWidth(); // deprecated
		display.getHeight(); // deprecated

		display.getPixelFormat();

		// adjust the layout based on screen size
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts pixels to inches on each axis, using float division because xdpi and ydpi are
		// floats.
		final double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		final double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// Diagonal in inches by Pythagoras. For example, 1080x1920 pixels at 480 dpi gives 2.25
		// and 4.0 inches, so sqrt(5.0625 + 16) is about 4.59, which is below 6.0 and picks the row
		// backgrounds.
		final double sc = Math.sqrt(x + y);

		System.out.println("sc" + sc + "scn" + SCREENSIZE);
		if (sc >= SCREENSIZE) {

			layout_calnow.setBackgroundResource(R.drawable.row_1);
			layout_detailOnroad.setBackgroundResource(R.drawable.row_1);
			layout_detailSpecification.setBackgroundResource(R.drawable.row_1);
			layout_livechat.setBackgroundResource(R.drawable.row_1);
			layout_gallery.setBackgroundResource(R.drawable.row_1);
			layout_features.setBackgroundResource(R.drawable.row_1);
			layout_bookADrive.setBackgroundResource(R.drawable.row_1);
			layout_bookADrive.setBackgroundResource(R.drawable.row_1);

		} else {

			layout_calnow.setBackgroundResource(R.drawable.row);
			layout_detailOnroad.setBackgroundResource(R.drawable.row);
			layout_detailSpecification.setBackgroundResource(R.drawable.row);
			layout_livechat.setBackgroundResource(R.drawable.row);
			layout_gallery.setBackgroundResource(R.drawable.row);
			layout_features.setBackgroundResource(R.drawable.row);
			layout_bookADrive.setBackgroundResource(R.drawable.row);
			layout_bookADrive.setBackgroundResource(R.drawable.row);

		}


		// Each key falls back to an empty string if no car has been chosen yet.
		s_modelName = myAppPreference.getString("carModel", "");
		s_modelId = myAppPreference.getString("ModelId", "");
		s_pid = myAppPreference.getString("pid", "");

		txt_hedding.setText("NEW CARS>" + s_modelName);

		// livechat
		livechat = (TextView) rootView.findViewById(R.id.txt_live_chat);
		callnow = (TextView) rootView.findViewById(R.id.txt_callnow);

		CustomImageView newcarImg = (CustomImageView) rootView
				.findViewById(R.id.img_car);

		// Image URL stored by NewCarFragment from the car's getMbl_image value.
		String disp_img = myAppPreference.getString("mbl", "");
		newcarImg.setImageUrl(disp_img);

		// Starts the color loop, which keeps rescheduling itself while the view exists.
		blink();

		return rootView;
	}

	// for blinking the text
	private void blink() {
		// The Handler is created on the thread running onCreateView, so the runnables posted to it
		// run there and can safely touch the text views.
		final Handler handler = new Handler();
		// Only the half-second wait happens on the new thread, so the UI thread is never blocked.
		// Each cycle starts a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int timeToBlink = 500; // in milissegunds
				try {
					Thread.sleep(timeToBlink);
				} catch (Exception e) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The loop ends once the screen's view is destroyed; onCreateView starts it again.
						if (getView() == null)
							return;

						// Flips the labels: if both are white they become green and gold,
						// otherwise both go back to white, giving one color change per 500 ms.
						if (livechat.getCurrentTextColor() == Color.WHITE
								&& callnow.getCurrentTextColor() == Color.WHITE) {
							livechat.setTextColor(Color.rgb(34, 139, 34));
							callnow.setTextColor(Color.rgb(218, 165, 32));

						} else {
							livechat.setTextColor(Color.WHITE);
							callnow.setTextColor(Color.WHITE);

						}
						// Schedules the next cycle; the getView check above is the only thing that
						// ends the chain.
						blink();
					}
				});
			}
		}).start();
	}

	// initialize the layout objects
	private void init(View v) {
		layout_livechat = (LinearLayout) v.findViewById(R.id.layout_livechat);
		layout_calnow = (LinearLayout) v.findViewById(R.id.layout_callnow);
		layout_onRPrice = (RelativeLayout) v
				.findViewById(R.id.layout_onroadPrice);
		layout_specification = (RelativeLayout) v
				.findViewById(R.id.layout_specification);
		layout_features = (RelativeLayout) v.findViewById(R.id.layout_Features);
		layout_gallery = (RelativeLayout) v.findViewById(R.id.layout_gallery);

		layout_bookADrive = (LinearLayout) v
				.findViewById(R.id.layout_testdrive);

		lv_features = (ListView) v.findViewById(R.id.lv_features);
		lv_gallery = (ListView) v.findViewById(R.id.lv_gallery);

		txt_hedding = (TextView) v.findViewById(R.id.txt_detail_hedding);

		// Must come after lv_features and lv_gallery are assigned above, because it sets their
		// adapters.
		setDataToList();

		lv_specification = (ListView) v.findViewById(R.id.spec_table);
		layout_detailOnroad = (LinearLayout) rootView
				.findViewById(R.id.layout_details_onroad);
		layout_detailSpecification = (LinearLayout) v
				.findViewById(R.id.layout_details_specifications);

		spn_onroad = (Spinner) rootView.findViewById(R.id.var_spinner);

		spn_specification = (Spinner) v
				.findViewById(R.id.specification_var_spinner);

		img_feature = (ImageView) rootView.findViewById(R.id.imageView_feature);
		img_gallery = (ImageView) rootView.findViewById(R.id.imageView_gallery);
		img_spec = (ImageView) rootView.findViewById(R.id.imageView_spec);
		img_onroad = (ImageView) rootView.findViewById(R.id.imageView_onroad);

		// initializing onroad price
		exShowTv = (TextView) rootView.findViewById(R.id.exshowroomtv);
		roadTaxTv = (TextView) rootView.findViewById(R.id.roadtaxtv);
		insuranceTv = (TextView) rootView.findViewById(R.id.insurancetv);
		incidentalTv = (TextView) rootView.findViewById(R.id.incidentaltv);
		extendedTv = (TextView) rootView.findViewById(R.id.extendedwarrtv);
		accessoriesTv = (TextView) rootView.findViewById(R.id.accessoriestv);
		autoCardTv = (TextView) rootView.findViewById(R.id.autocardtv);
		onRoadTv = (TextView) rootView.findViewById(R.id.onroadtv);

		// Keeps the soft keyboard hidden while this screen is shown.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// All section headers and action rows share the onClick below, which tells them apart by
		// view id.
		layout_livechat.setOnClickListener(this);
		layout_calnow.setOnClickListener(this);
		layout_onRPrice.setOnClickListener(this);
		layout_specification.setOnClickListener(this);
		layout_features.setOnClickListener(this);
		layout_gallery.setOnClickListener(this);
		layout_bookADrive.setOnClickListener(this);
		lv_features.setOnItemClickListener(this);
		lv_gallery.setOnItemClickListener(this);

	}

	// features and gallery
	private void setDataToList() {
		// Copies the fixed arrays into growable lists for the adapters.
		ArrayList<String> list_features = new ArrayList<String>(
				Arrays.asList(features));

		ArrayList<String> list_gallery = new ArrayList<String>(
				Arrays.asList(gallery));
		// features
		adapter_features = new SmipleListAdapter(getActivity(), list_features);
		lv_features.setAdapter(adapter_features);
		Helper.getListViewSize(lv_features, "");
		// gallery
		adapter_gallery = new GalleryListAdapter(getActivity(), list_gallery);
		lv_gallery.setAdapter(adapter_gallery);
		Helper.getListViewSize(lv_gallery, "");

	}

	/**
	 * Builds a fresh adapter over list_items every time, so the list always shows the latest
	 * rebuild.
	 */
	private void setDataToSpecification() {
		adpter = new SpecificationAdapter(getActivity(), list_items);
		lv_specification.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		Helper.getListViewSize(lv_specification, "totalHeight");

	}

	/**
	 * Clicks on feature and gallery rows arrive here and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// on click listener for all controls
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_livechat:
			// Opens the chat page through a browsable VIEW intent with an HTML type, so a browser
			// handles it.
			Uri uri = Uri.parse("http://messenger.providesupport.com/messenger/YOUR_ACCOUNT_ID.html");

			Intent browserIntent = new Intent(Intent.ACTION_VIEW);

			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);

			break;
		case R.id.layout_callnow:

			// ACTION_DIAL only opens the dialer with the number filled in. No call is placed and
			// no call permission is needed.
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// set the data for the intent as the phone number.
			call.setData(Uri.parse("tel:" + "5550100199"));
			startActivity(call);

			break;
		case R.id.layout_onroadPrice:

			// GONE means the section is closed. Opening it reloads the variants from the database
			// each time.
			if (layout_detailOnroad.getVisibility() == View.GONE) {
				img_onroad
						.setImageResource(R.drawable.arrow_down);
				onRoadFunctionality();
			} else {
				img_onroad
						.setImageResource(R.drawable.arrow_side);
				layout_detailOnroad.setVisibility(View.GONE);
			}

			break;
		case R.id.layout_specification:

			// Same toggle as the on-road section, but opening rebuilds the specification spinner
			// and list.
			if (layout_detailSpecification.getVisibility() == View.GONE) {
				img_spec.setImageResource(R.drawable.arrow_down);
				specification();
			} else {
				img_spec.setImageResource(R.drawable.arrow_side);
				layout_detailSpecification.setVisibility(View.GONE);
			}

			break;
		case R.id.layout_Features:
			if (lv_features.getVisibility() == View.GONE) {
				img_feature.setImageResource(R.drawable.arrow_down);
				showFeatures();
			} else {
				img_feature.setImageResource(R.drawable.arrow_side);
				lv_features.setVisibility(View.GONE);
			}

			break;
		case R.id.layout_gallery:
			if (lv_gallery.getVisibility() == View.GONE) {
				img_gallery.setImageResource(R.drawable.arrow_down);
				showGallery();
			} else {
				img_gallery.setImageResource(R.drawable.arrow_side);
				lv_gallery.setVisibility(View.GONE);
			}

			break;
		case R.id.layout_testdrive:
			// Stores newCar = true and commits it before the activity switches screens. The cast
			// needs the hosting activity to implement AdapterInterface.
			edit = myAppPreference.edit();
			edit.putBoolean("newCar", true);
			edit.commit();
			((AdapterInterface) getActivity())
					.setadaptertitle("Test Drive Booking");
			break;

		}

	}

	private void showGallery() {
		lv_gallery.setVisibility(View.VISIBLE);

	}

	private void showFeatures() {
		lv_features.setVisibility(View.VISIBLE);

	}

	/**
	 * Position 0 of this spinner is the "Select Variant" placeholder, so spinner position p maps
	 * to variantList index p - 1. varPos = 1 preselects the first real variant, if there is one.
	 */
	private void specification() {
		// Reset on every open so the first real variant is preselected again.
		varPos = 1;

		variantNames = new ArrayList<String>();
		// Placeholder at position 0, which is why later positions are shifted by one.
		variantNames.add("Select Variant");
		// A new adapter is opened here and left open for displaySpecs to query.
		myDb = new DatabaseAdapter(getActivity());
		myDb.open();
		variantList = myDb.getVariantList(s_modelId);
		for (VariantsList v_list : variantList) {
			variantNames.add(v_list.getVariantName());
		}

		// fill the spinner
		SimpleDropdownadapter dataAdapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, variantNames);

		spn_specification.setAdapter(dataAdapter);
		// Chooses the starting position: with no variants, min(1, 0) = 0 selects the placeholder,
		// and with any variants it selects position 1.
		spn_specification.setSelection(Math.min(varPos, variantList.size()));

		// display initial specifications
		displaySpecs(getActivity(), varPos);

		// Position 0 hides the list. Any other position shows it and rebuilds the rows for variant
		// pos - 1.
		spn_specification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				varPos = pos;

				if (varPos == 0)
					lv_specification.setVisibility(View.GONE);

				else {
					lv_specification.setVisibility(View.VISIBLE);
					displaySpecs(getActivity(), varPos);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The section is shown only after the spinner and its first rows are set up.
		layout_detailSpecification.setVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds list_items for the variant at spinner position pos. It gets the variant id from
	 * variantList index pos - 1 (so pos 2 reads index 1), then the headers and the car id. For
	 * each header it fetches that model's spec names and looks up each value for the car id. Any
	 * exception is printed and the list is still redrawn with whatever list_items holds.
	 */
	public void displaySpecs(Context context, int pos) {
		try
		{
		// The on-road panel closes myDb after each of its selections, so it is opened again here.
		myDb.open();
		// The header list is always queried with pid "1", replacing the value read from
		// preferences.
		s_pid = "1";
	
		this.varId = variantList.get(pos - 1).getVariantId();

		// get cars header list based on pid
		carHeadersList = myDb.getCarHeaderList(s_pid);
		car2Id = myDb.getCarId2(s_modelId, this.varId);

		// Cleared before the rebuild so rows from the previous variant do not pile up.
		list_items.clear();
		
			for (int count = 0; count < carHeadersList.size(); count++) {
			specs = myDb.getCarSpecNames(carHeadersList.get(count)
					.getHeaderId(), s_modelId);

			// Headers that have no specs for this model are skipped, so no empty section title
			// appears.
			if (specs.size() != 0) {
				list_items.add(new SectionItem(carHeadersList.get(count)
						.getHeadername().toUpperCase()));
				for (int count1 = 0; count1 < specs.size(); count1++) {
					EntryItem itemObj = new EntryItem();

					itemObj.setCoffer(specs.get(count1).getSpecName());
					itemObj.setEoffer(myDb.getSpecValue(car2Id, specs
							.get(count1).getSpecId()));
					// Specification rows leave the variant and on-road fields blank.
					itemObj.setVariant("");
					itemObj.setOnROadPrice("");
					list_items.add(itemObj);
				}
			}
		}
		}
		catch(Exception e)
	{
		e.printStackTrace();
	}
	// Runs outside the try, so the list is redrawn even when the lookup failed.
	setDataToSpecification();
	}

	/**
	 * Opens the on-road section and fills its spinner. Unlike the specification spinner there is
	 * no placeholder, so spinner positions map straight to variantList indexes.
	 */
	private void onRoadFunctionality() {
		layout_detailOnroad.setVisibility(View.VISIBLE);
		variantNames = new ArrayList<String>();
		varPos = 0;
		myDb = new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		variantList = myDb.getVariantList(s_modelId);
		// The database is closed once the variants are read. displayOnRoadPrice(int) reopens and closes
		// it for each selection.
		myDb.close();
		// One spinner entry per variant, in the order the database returned them.
		for (VariantsList v_list : variantList) {
			variantNames.add(v_list.getVariantName());
		}

		// fill the spinner
		SimpleDropdownadapter dataAdapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		spn_onroad.setAdapter(dataAdapter);
		// Each selection immediately loads and shows that variant's prices.
		spn_onroad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				varPos = pos;
				displayOnRoadPrice(varPos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Shows the price breakdown for the variant at variantList index varPos. It resolves the car
	 * id for the model and variant, then reads one label value per text view using a fixed key for
	 * each, and closes the database afterwards.
	 */
	public void displayOnRoadPrice(int varPos) {

		String varId = variantList.get(varPos).getVariantId();
		myDb.open();
		car2Id = myDb.getCarId2(s_modelId, varId);

		exShowTv.setText(myDb.getLabelValues(car2Id,
				"319").getLabelValue());
		roadTaxTv.setText(myDb.getLabelValues(car2Id,
				"325").getLabelValue());
		insuranceTv.setText(myDb.getLabelValues(car2Id,
				"328").getLabelValue());
		incidentalTv.setText(myDb.getLabelValues(car2Id,
				"332").getLabelValue());
		extendedTv.setText(myDb.getLabelValues(car2Id,
				"339").getLabelValue());
		accessoriesTv.setText(myDb.getLabelValues(car2Id,
				"341").getLabelValue());
		autoCardTv.setText(myDb.getLabelValues(car2Id,
				"344").getLabelValue());
		onRoadTv.setText(myDb.getLabelValues(car2Id,
				"353").getLabelValue());
		// Closing here is what forces displaySpecs to reopen myDb before its own queries.
		myDb.close();
		
	}

}

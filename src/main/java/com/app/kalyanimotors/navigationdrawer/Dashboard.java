/*
 * Builds the home dashboard. Six lists of grid tiles are filled from parallel title and icon
 * resource arrays, and tapping a section image expands one of three grid rows with an animation,
 * after first collapsing any other open row. Tapping a tile records in the shared preferences
 * which section was open, so EnableTheLastView can reopen it without animation the next time the
 * view is created, and then passes a screen title to the host activity through AdapterInterface.
 * On the first creation after the splash screen, background tasks post each car table's local
 * last-modified date and store what the server returns, fill the static models list and load
 * alerts for the unread-alerts badge. It also registers for push messages, shows a pending
 * notification message once and, on API 22 and below, installs a bundled alarm tone.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.SplashScreen;
import com.app.kalyanimotors.adapters.GridViewItemsAdapter;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.GridViewItems;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.gcm.GCMHelper;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.ExpandCollapseAnimation;
import com.app.kalyanimotors.utilities.ExpandableHeightGridView;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Static, so it outlives this fragment. GetModelListTask fills it, and onCreateView checks
	 * whether it is empty to decide whether the model and alert requests run again.
	 */
	public static ArrayList<String>models=new ArrayList<String>();
	public static ArrayList<String> list_used_fuel = new ArrayList<String>();

	/**
	 * Each icon array is read in parallel with its title array, so icon index i belongs to title
	 * index i. They are recycled at the end of functionalities and must not be read after that.
	 */
	private TypedArray salesIcons, icons_24_7, serviceIcons, financeIcons,
			profileIcons,followIcons;
	private String[] salesTitles, titles_24_7, serviceTitles, financeTitles,
			profileTitles,followTitles;
	/**
	 * Row 1 hosts the 24*7, sales and service grids, row 2 the finance and profile grids, and row
	 * 3 the follow grid. Each row has its own arrow image.
	 */
	ExpandableHeightGridView grid_row1, grid_row2, grid_row3;
	/**
	 * The grid that the expand-end handler in animateView may scroll. Only the sales, service and
	 * profile expands in onClick set it. The others leave it at its last value, and it is null
	 * until one of those three runs.
	 */
	private View parent;
	private ArrayList<GridViewItems> list_sales = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_service = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_24_7 = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_finance = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_myProfile = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_follow = new ArrayList<GridViewItems>();
	private GridViewItemsAdapter adapter;
	/**
	 * Read through getAnimationDuration as the smoothScrollBy time after an expand ends. The
	 * animation durations in animateView are set separately.
	 */
	private int animationDuration = 430;
	ImageView img_sales, img_services, img_finance, img_insurance, img_alerts,
			img_my_profile, img_follow_us, img_Astrology, img_alarm, img_auto_news,
			img_talk_coo, img_mds, img_24_7, img_live_chat;
	private ImageView img_arrow_row1,img_arrow_row2,img_arrow_row3;
	private Button btn_badge,btn_badgeAlerts;
	private TestDriveBook reply;
	LinearLayout layout_row1, layout_row2, layout_row3;
	private ImageView img_banner; 
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private ScrollView scroll_dashboard;
	private DatabaseAdapter myDb;
	private DbHandler myDb_mycar;
	private RestUrl resturl;
	private NewCarsFeedDetails newDetails=null;
	/**
	 * Local last-modified dates, one per table, read by getModifiedDate and sent as request
	 * parameters by UpdateAllDetailsToDba. They must be read before that task starts.
	 */
	private String km_car_modified_date, km_car_headerlables_modified_date,
			km_used_cars_modified_date, km_variant_modified_date,
			km_car_headers_modified_date, km_carto_spec_modified_date,
			km_fuels_modified_date, km_galeries_modified_date,
			km_labeltomodel_modified_date, km_model_modified_date,
			km_showroom_modified_date, km_showroom_contact_modified_date,
			km_car_spclfeatures_modified_date;
	/**
	 * Key and height of the grid that was opened last. When a tap on another row must first close
	 * the open row, it passes these so the collapse uses that grid's own values.
	 */
	private String curent="";
	private int currentHeight=0;
	/**
	 * Screen size in pixels, set in onCreateView. Width is divided into quarters to place the row
	 * arrows.
	 */
	int height;
	int width;
	int currentapiVersion =  Build.VERSION.SDK_INT;
	String name="exampledealer";
	/**
	 * Message carried in the launching intent's "notificationMsg" extra. It stays null when the
	 * activity was not opened from a notification.
	 */
	String notificationAlertMsg="";
	String deviceId;
	/**
	 * Returned as the scroll duration in the expand-end handler, so a grid scroll lasts as long as
	 * a 430 ms expand.
	 */
	public int getAnimationDuration() {
		return animationDuration;
	}
	@Override
	@TargetApi(23)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_home,
				container, false);
		// Every preference key in this class (open state, badges, banner flag, user name,
		// timestamp) lives in this one private file.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        myDb_mycar = new DbHandler(getActivity()); 
        // Creates the local database, then opens and closes it once. Later reads and writes in
        // getModifiedDate and insertDetailsTodb open it again themselves.
        myDb=new DatabaseAdapter(getActivity());
		myDb.createDatabase();
		myDb.open();
		myDb.close();
		
		// width is the base for every arrow margin in the open* methods and onClick, so it is read
		// before init reopens the last grid.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		// init runs before functionalities. When EnableTheLastView reopens a grid inside init, it
		// binds the list objects that functionalities fills immediately afterwards.
		init(rootView);
		functionalities();
		getModifiedDate();
		
		// getIntent returns the activity's own intent, so removing the extra after the dialog
		// stops the same message from showing again when this view is recreated.
		Intent intent = getActivity().getIntent();
		notificationAlertMsg = intent.getStringExtra("notificationMsg");
		if(notificationAlertMsg!=null) {
			showAlert("Example Dealer",notificationAlertMsg);
			intent.removeExtra("notificationMsg");
		}

		// "Enable Views" is reset to false on every creation. The stored user name is rewritten
		// through Constants.CapitalWords, so an empty or missing name stays whatever that call
		// makes of "".
		edit = myAppPreference.edit();
		edit.putBoolean("Enable Views", false);
		edit.putString("userName",
				Constants.CapitalWords(myAppPreference.getString("userName", "")));
		edit.commit();
		gcmRegisteration();
		resturl=new RestUrl();

		// Runs only up to API 22, where storage permissions are granted at install time. saveas
		// writes to external storage, and failures are printed and otherwise ignored.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
			try{
				saveas(RingtoneManager.TYPE_ALARM);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		// app_entered is cleared at once, so the feeds start, and these network checks run, only
		// on the first dashboard creation after the splash screen.
		if(!SliderView.Dashboard_feeds_loaded && SplashScreen.app_entered) {
			SplashScreen.app_entered = false;
			if (!Utils.checkInternetConnection(getActivity()))
				Toast.makeText(getActivity(),
						"No Network Available", Toast.LENGTH_SHORT).show();
			else {
				// The feed flag is set only when the sync task actually starts. An offline first
				// entry leaves it false, but app_entered is already cleared, so no retry happens
				// in this session.
				new UpdateAllDetailsToDba().execute();
				SliderView.Dashboard_feeds_loaded = true;
			}

			// The model and alert requests run while the banner has not yet been dismissed, or
			// while no models are cached. Offline with an empty model list shows a toast. Offline
			// with cached models does nothing.
			if (!myAppPreference.getBoolean("Banner Enable", false) || models.size() == 0) {
				if (models.size() == 0 && !Utils.checkInternetConnection(getActivity())) {
					Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
				} else if (Utils.checkInternetConnection(getActivity())) {
					new GetModelListTask().execute();
					new GetAlertsListTask().execute();
				}
			}
		}
		Calendar c = Calendar.getInstance();

		// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9 minutes and
		// 5 seconds become "9:5" rather than "09:05".
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		int day = c.get(Calendar.DAY_OF_MONTH);

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);

		// Stored as the last dashboard visit time in the form month/day/year hour:minute:second,
		// with a 24-hour clock.
		String timestamp1 = month+ "/"+ day +"/" + year + " " + hour + ":" + minute + ":" + seconds;
		edit = myAppPreference.edit();
		edit.putString("timestamp", timestamp1);
		edit.commit();
		return rootView;
	}
	/**
	 * Builds a dialog with the given title and message and a single neutral "Ok" button that only
	 * dismisses it. It needs an attached activity.
	 */
	public void showAlert(String alertTitle, String alertMsg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(alertTitle);
		alertDialogBuilder
				.setMessage(alertMsg)

				.setNeutralButton("Ok",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
					}
				});
		AlertDialog alertDialog= alertDialogBuilder.create();
		alertDialog.show();

	}
	/**
	 * Builds a GCMHelper with the device-token endpoint path and the stored mobile number ("" when
	 * none), runs its registration, and keeps whatever sendRegistrationIdVariableToBackend returns
	 * in deviceId.
	 */
	public void gcmRegisteration()
	{
		GCMHelper gcmHelper = new GCMHelper(
				getActivity(),
				"update_devicetoken/format/json",
				myAppPreference.getString("mobileNumber",
						""));
		gcmHelper.gcmRegisteration();
	   deviceId = gcmHelper.sendRegistrationIdVariableToBackend();
	}
	// Copies the bundled tone to external storage and makes it the default sound of the given type.
	public boolean saveas(int type)
	{
		// Returns false only when reading the bundled resource or writing the copy fails. Any
		// other exception is printed, and the method still returns true.
		try {
			InputStream fIn = getActivity().getBaseContext().getResources()
					.openRawResource(R.raw.kalyani);

			int size = 0;
			byte[] buffer = null;
			try {
				// The buffer is sized from available() and filled by one read call, so the copy is
				// only as long as the byte count these two calls report.
				size = fIn.available();
				buffer = new byte[size];
				fIn.read(buffer);
				fIn.close();
			} catch (IOException e) {
				return false;
			}

			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/media/audio/ringtones/";
			String filename = "exampledealer.ogg";

			// Creates the ringtones folder under external storage when it is missing, before the
			// file is opened for writing.
			boolean exists = (new File(path)).exists();
			if (!exists) {
				new File(path).mkdirs();
			}
			FileOutputStream save;
			try {
				save = new FileOutputStream(path + filename);
				save.write(buffer);
				save.flush();
				save.close();
			} catch (FileNotFoundException e) {
				return false;
			} catch (IOException e) {
				return false;
			}

			// Asks the media scanner to index the new file so it can show up in the system's audio
			// lists.
			getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ path + filename)));

			File sampleFile = new File(path, filename);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					sampleFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, filename);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			// Exactly one of the ringtone, notification or alarm flags is set, matching the
			// RingtoneManager type. Any other type sets none of them.
			if (RingtoneManager.TYPE_RINGTONE == type) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			} else if (RingtoneManager.TYPE_NOTIFICATION == type) {
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			} else if (RingtoneManager.TYPE_ALARM == type) {
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
			}

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sampleFile.getAbsolutePath());
			// Deletes any existing media row for the same path before inserting, so repeated calls
			// do not pile up entries for this file.
			getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + sampleFile.getAbsolutePath() + "\"", null);

			Uri newUri = getActivity().getContentResolver().insert(uri, values);
			// The URI from the first insert becomes the default sound for the given type. With
			// TYPE_ALARM, as onCreateView passes, it becomes the default alarm.
			RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, newUri);
			getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(sampleFile.getAbsolutePath()), values);
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Builds the six tile lists by pairing each title with the icon at the same index.
	 * getResourceId returns -1 for any title whose icon entry is missing or is not a resource.
	 */
	private void functionalities() {

		salesTitles = getResources().getStringArray(R.array.salesArray);
		titles_24_7 = getResources().getStringArray(R.array.Array24_7);
		serviceTitles = getResources().getStringArray(R.array.serviceArray);
		financeTitles = getResources().getStringArray(R.array.FinanceArray);
		profileTitles = getResources().getStringArray(R.array.myprofileArray);
		followTitles = getResources().getStringArray(R.array.followArray);

		salesIcons = getResources().obtainTypedArray(R.array.salesArray_icons);
		icons_24_7 = getResources().obtainTypedArray(R.array.icons24_7);
		serviceIcons = getResources()
				.obtainTypedArray(R.array.serviceArray_icons);
		financeIcons = getResources().obtainTypedArray(R.array.FinanceArray_icons);
		profileIcons = getResources().obtainTypedArray(R.array.myprofileArray_icons);
		followIcons = getResources().obtainTypedArray(R.array.follow_icons);


		// The lists are fields, so clearing them first keeps tiles from being added twice when
		// onCreateView runs again on the same fragment instance.
		list_24_7.clear();
		list_finance.clear();
		list_myProfile.clear();
		list_service.clear();
		list_sales.clear();
		list_follow.clear();

		for(int i = 0; i < salesTitles.length; i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(salesTitles[i]);
			itemobj.setIcon(salesIcons.getResourceId(i, -1));
			list_sales.add(itemobj);
		}
		for(int i = 0; i < titles_24_7.length; i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(titles_24_7[i]);
			itemobj.setIcon(icons_24_7.getResourceId(i, -1));
			list_24_7.add(itemobj);
		}

		for(int i = 0;i < serviceTitles.length;i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(serviceTitles[i]);
			itemobj.setIcon(serviceIcons.getResourceId(i, -1));
			list_service.add(itemobj);
		}

		for(int i = 0;i < financeTitles.length;i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(financeTitles[i]);
			itemobj.setIcon(financeIcons.getResourceId(i, -1));
			list_finance.add(itemobj);
		}

		for(int i = 0;i < profileTitles.length;i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(profileTitles[i]);
			itemobj.setIcon(profileIcons.getResourceId(i,-1));
			list_myProfile.add(itemobj);
		}

		for(int i = 0;i < followTitles.length;i++){
			GridViewItems itemobj = new GridViewItems();
			itemobj.setName(followTitles[i]);
			itemobj.setIcon(followIcons.getResourceId(i,-1));
			list_follow.add(itemobj);
		}
		// All six TypedArrays are read completely before any is recycled, and none is touched
		// afterwards.
		salesIcons.recycle();
		icons_24_7.recycle();
		financeIcons.recycle();
		serviceIcons.recycle();
		profileIcons.recycle();
		followIcons.recycle();

	}
	
	/**
	 * Looks up every view, marks the three grids as expanded, routes all image taps to onClick and
	 * all tile taps to onItemClick, then shows the banner and badges. It ends by restoring the
	 * last open grid.
	 */
	private void init(View v) {
		img_24_7 = (ImageView) v.findViewById(R.id.img_24_7);
		img_live_chat = (ImageView) v.findViewById(R.id.img_live_chat);
		img_sales = (ImageView) v.findViewById(R.id.img_sales);
		img_services = (ImageView) v.findViewById(R.id.img_service);
		img_finance = (ImageView) v.findViewById(R.id.img_finance);
		img_insurance = (ImageView) v.findViewById(R.id.img_insurance);
		img_alerts = (ImageView) v.findViewById(R.id.img_alerts);
		img_my_profile = (ImageView) v.findViewById(R.id.img_my_profile);
		img_follow_us = (ImageView) v.findViewById(R.id.img_follow_us);
		img_Astrology = (ImageView) v.findViewById(R.id.img_astrology);
		img_alarm = (ImageView) v.findViewById(R.id.img_alaram);
		img_auto_news = (ImageView) v.findViewById(R.id.img__auto_news);
		img_talk_coo = (ImageView) v.findViewById(R.id.img_talk_to_coo);
		img_mds = (ImageView) v.findViewById(R.id.img_mds);
		img_arrow_row1 = (ImageView) v.findViewById(R.id.img_row1_arrow);
		img_arrow_row2 = (ImageView) v.findViewById(R.id.img_row2_arrow);
		img_arrow_row3 = (ImageView) v.findViewById(R.id.img_row3_arrow);
		img_banner = (ImageView)v.findViewById(R.id.imageView_banner);

		scroll_dashboard = (ScrollView) v.findViewById(R.id.scroll_dashboard);
		layout_row1 = (LinearLayout) v.findViewById(R.id.layout_row1);
		layout_row2 = (LinearLayout) v.findViewById(R.id.layout_row2);
		layout_row3 = (LinearLayout) v.findViewById(R.id.layout_row3);
		btn_badge=(Button)v.findViewById(R.id.btn_home_services);
		btn_badgeAlerts=(Button)v.findViewById(R.id.btn_home_alerts);
		grid_row1 = (ExpandableHeightGridView) v.findViewById(R.id.grid_home_row1);
		grid_row2 = (ExpandableHeightGridView) v.findViewById(R.id.grid_home_row2);
		grid_row3 = (ExpandableHeightGridView) v.findViewById(R.id.grid_home_row3);



		// Expanded mode is set on all three grids before any adapter is bound. The 24*7 binding in
		// functinality24_7 relies on this, because it skips setExpanded.
		grid_row1.setExpanded(true);
		grid_row2.setExpanded(true);
		grid_row3.setExpanded(true);

		img_24_7.setOnClickListener(this);
		img_live_chat.setOnClickListener(this);
		img_alarm.setOnClickListener(this);
		img_sales.setOnClickListener(this);
		img_services.setOnClickListener(this);
		img_finance.setOnClickListener(this);
		img_insurance.setOnClickListener(this);
		img_alerts.setOnClickListener(this);
		img_my_profile.setOnClickListener(this);
		img_follow_us.setOnClickListener(this);
		img_Astrology.setOnClickListener(this);
		img_alarm.setOnClickListener(this);
		img_auto_news.setOnClickListener(this);
		img_talk_coo.setOnClickListener(this);
		img_mds.setOnClickListener(this);

		grid_row1.setOnItemClickListener(this);
		grid_row2.setOnItemClickListener(this);
		grid_row3.setOnItemClickListener(this);
		
        v.findViewById(R.id.img_milige_wallet).setOnClickListener(this);

		System.out.println("Banner Enable"+myAppPreference.getBoolean("Banner Enable", false));


		// The banner shows only until the first 10-second timer fires. That run sets "Banner
		// Enable" to true, so later creations skip both the banner and this timer.
		if (!myAppPreference.getBoolean("Banner Enable", false)) {
			img_banner.setVisibility(View.VISIBLE);
			Handler mHandler = new Handler();
			Runnable mRunnable = new Runnable() {
				@Override
				public void run() {
					  img_banner.setVisibility(View.GONE);
					  edit = myAppPreference.edit();
					  edit.putBoolean("Banner Enable", true);
					  edit.commit();
					  System.out.println("Banner Enable"+myAppPreference.getBoolean("Banner Enable", false));
				}
			};
			mHandler.postDelayed(mRunnable, 10000);
		}
		// Each badge is only made visible, when its stored count is above zero. A count of 0
		// leaves the button in its layout state.
		int badge = myAppPreference.getInt("TipsBadgeValue", 0);
		System.out.println("badge dashboard"+ myAppPreference.getInt("TipsBadgeValue",0));
		if (badge > 0) {
			btn_badge.setText(String.valueOf(badge));
			btn_badge.setVisibility(View.VISIBLE);
		} 
		
		int badgeAlerts = myAppPreference.getInt("AlertsBadgeValue", 0);
		System.out.println("badge dashboard alerts"+ myAppPreference.getInt("AlertsBadgeValue",0));
		if (badgeAlerts > 0) {
			btn_badgeAlerts.setText(String.valueOf(badgeAlerts));
			btn_badgeAlerts.setVisibility(View.VISIBLE);
		} 
		EnableTheLastView();
		
	}
	
	// Reopens the grid section that was open when the user last left the dashboard.
	private void EnableTheLastView() {
		// Restores only when "open" is true. onClick sets it to false on every image tap, and
		// onItemClick sets it to true before leaving for another screen.
		if (myAppPreference.getBoolean("open", false)) {
			OPEN: {
				// A grid section key reopens that grid directly. For item names such as "Call",
				// the grid comes from "OPENVIEW", which onClick writes whenever a row expands.
				switch (myAppPreference.getString("OPEN","")) {
				case "service":
					openServices();
					break OPEN;
				case "sales":
					openSales();
					break OPEN;
				case "finance":
					openFinanace();
					break OPEN;
				case "follow":
					openFollow();
					break OPEN;
				case "profile":
					openProfile();
					break OPEN;
				// Every inner branch ends in "break OPEN", which leaves the whole labelled block,
				// so no outer case falls through into the next one.
				case "Talk to COO":
					switch (myAppPreference.getString("OPENVIEW","")) {
					case "OPEN SERVICE":
						openServices();
						break OPEN;
					case "OPEN SALES":
						openSales();
						break OPEN;
					default:
						break OPEN;
					}
				case "Call":
					switch (myAppPreference.getString("OPENVIEW","")) {
					case "OPEN SERVICE":
						openServices();
						break OPEN;
					// Only this case and "Locate Us" reopen the 24*7 grid. Other inner keys they
					// don't list fall to default and reopen nothing.
					case "24*7":
						open24_7();
						break OPEN;
					default:
						break OPEN;
					}
				case "Locate Us":
					switch (myAppPreference.getString("OPENVIEW","")) {
					case "OPEN SERVICE":
						openServices();
						break OPEN;
					case "OPEN SALES":
						openSales();
						break OPEN;
					case "OPEN FINANCE":
						openFinanace();
						break OPEN;
					case "OPEN PROFILE":
						openProfile();
						break OPEN;
					case "24*7":
						open24_7();
						break OPEN;
					default:
						break OPEN;
					}
				case "EMI Calculator":
					switch (myAppPreference.getString("OPENVIEW","")) {
					case "OPEN SALES":
						openSales();
						break OPEN;
					case "OPEN FINANCE":
						openFinanace();
						break OPEN;
					default:
						break OPEN;
					}
				case "Feedback":
					switch (myAppPreference.getString("OPENVIEW","")) {
					case "OPEN SALES":
						openSales();
						break OPEN;
					case "OPEN FINANCE":
						openFinanace();
						break OPEN;
					default:
						break OPEN;
					}
				}
			}
		}
	}
	
	/**
	 * The open* methods do what an expand in onClick does, but without animation. Each places the
	 * row arrow, binds the list, records curent and currentHeight, and makes the arrow and grid
	 * visible at once.
	 */
	private void openSales() {
		// The row is treated as four equal columns, and the arrow goes to the centre of the third
		// one minus 15 px. For a width of 1080: 270*2 + 135 - 15 = 660.
		int margin = width/4;
		margin = (margin*2 + margin/2) - 15;
		Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
		functinalitySales();
		curent ="sales";
		currentHeight =307;
		img_arrow_row1.setVisibility(View.VISIBLE);
		grid_row1.setVisibility(View.VISIBLE);
	}
	
	private void open24_7() {
		int margin = width/4;
		// Centre of the first column: with width 1080, 270/2 - 15 = 120.
		margin = (margin/2)-15;
		Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
		functinality24_7();
		curent ="24_7";
		currentHeight =155;
		img_arrow_row1.setVisibility(View.VISIBLE);
		grid_row1.setVisibility(View.VISIBLE);
	}
	
	private void openServices() {
		int margin = width/4;
		// Centre of the fourth column: with width 1080, 270*3 + 135 = 945, then 930 after the 15
		// px offset.
		margin = (margin*3 + margin/2);
		System.out.println("in services"+margin);
		margin = margin-15;
		Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
		functinalityServices();
		curent ="service";
		currentHeight =349;
		img_arrow_row1.setVisibility(View.VISIBLE);
		grid_row1.setVisibility(View.VISIBLE);
	}
	
	private void openFinanace() {
		int margin = width/4;
		// Finance uses the first-column position, like 24*7, but on row 2's arrow.
		margin = (margin/2)-15;
		Utils.setMargins(img_arrow_row2, margin, 0, 0, -5);
		functinalityFinance();
		curent ="finance";
		currentHeight =197;
		img_arrow_row2.setVisibility(View.VISIBLE);
		grid_row2.setVisibility(View.VISIBLE);
	}
	
	private void openProfile() {
		int margin = width/4;
		// Profile uses the fourth-column position on row 2: 930 for a width of 1080.
		margin = (margin*3 + margin/2)-15;
		Utils.setMargins(img_arrow_row2, margin, 0, 0, -5);
		functinalityProfile();
		curent ="profile";
		currentHeight =155;
		img_arrow_row2.setVisibility(View.VISIBLE);
		grid_row2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses the same height, 132, as the follow expand in onClick.
	 */
	private void openFollow() {
		int margin = width/4;
		// Third-column position on row 3's arrow: 660 for a width of 1080.
		margin = (margin*2 + margin/2)-15;
		Utils.setMargins(img_arrow_row3, margin, 0, 0, -5);
		functinalityFollow();
		curent ="follow";
		currentHeight =132;
		img_arrow_row3.setVisibility(View.VISIBLE);
		grid_row3.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GridViewItems item;
		// Tiles are matched by their trimmed display title, so each case string must equal a
		// resource title exactly, including case ("twitter", "google+"). A title matching no case
		// does nothing.
		item = (GridViewItems) parent.getItemAtPosition(position);
		switch (item.getName().trim()) {
		case "New Car":
			// Storing "open" and the owning section before leaving means EnableTheLastView reopens
			// this grid when the dashboard view is created again.
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			
			((AdapterInterface) getActivity()).setadaptertitle("New Car");
			break;
		case "Used Car":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Used Car");
			break;
		case "On Road Price":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("On Road Price");
			break;
		case "Test Drive Booking":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Test Drive Booking");
			break;
		case "Service Booking":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "service");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Service Booking");
			break;
		case "Get A Quote":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "service");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Get A Quote");
			break;
		case "Finance Process & Documents":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "finance");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Finance Process & Documents");
			break;
		case "Profile Settings":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "profile");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Profile Settings");
			break;
		case "My Cars":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "profile");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("My Cars");
			break;
		case "Mileage Wallet":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "profile");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Milage Wallet");
			break;
		case "Facebook":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "follow");
			// The social tiles open their page through a browsable VIEW intent typed text/html.
			// They do not pass a title to the activity.
			edit.commit();
			Uri uri = Uri.parse("https://www.facebook.com/exampledealer");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);
			break;
		case "LinkedIn":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "follow");
			edit.commit();
			uri = Uri.parse("https://in.linkedin.com/in/exampledealer");
			browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);
			break;
		case "twitter":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "follow");
			edit.commit();
			uri = Uri.parse("https://twitter.com/exampledealer");
			browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);
			break;
		case "google+":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "follow");
			edit.commit();
			uri = Uri.parse("https://plus.google.com/+exampledealer");
			browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);
			break;
		case "EMI Calculator":
				((AdapterInterface) getActivity()).setadaptertitle("EMI Calculator");
				edit = myAppPreference.edit();
				edit.putBoolean("open", true);
				// This key and "Feedback", "Locate Us", "Call" and "Talk to COO" are item names,
				// not grid names. EnableTheLastView resolves them through "OPENVIEW" to decide
				// which grid to reopen.
				edit.putString("OPEN", "EMI Calculator");
				edit.commit();
				break;
		case "Feedback":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "Feedback");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Feedback");
			break;
		case "Locate Us":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "Locate Us");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Locate Us");
			break;
		case "Call":
			// Without the CALL_PHONE permission, this only requests it. Nothing is stored or
			// dialled, so the user must tap the tile again after granting it.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = {Manifest.permission.CALL_PHONE};
				ActivityCompat.requestPermissions(getActivity(), permissions, 0);
			}else {
				edit = myAppPreference.edit();
				edit.putBoolean("open", true);
				edit.putString("OPEN", "Call");
				edit.commit();
				// ACTION_DIAL only fills in the dialer with the number. The user still starts the
				// call.
				Intent call = new Intent(Intent.ACTION_DIAL);
				call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				call.setData(Uri.parse("tel:5550100"));
				startActivity(call);
			}
			break;		
			
		case "Talk to COO":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "Talk to COO");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Talk to COO");
			break;
			
		// Tips reopens the service grid and sets "CountEnable". It also empties the shared tip
		// list before the tips screen is opened.
		case "Tips":
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "service");
			edit.commit();
			edit = myAppPreference.edit();
			edit.putBoolean("CountEnable", true);
			edit.commit();
			TipsFragment.list_tips.clear();
			((AdapterInterface) getActivity()).setadaptertitle("Tips");
			break;
			
		}
	}


	@Override
	public void onClick(View v) {
		// Every image tap clears "open" first, so a later recreation reopens nothing unless a tile
		// tap has set it again.
		int margin;
		 edit = myAppPreference.edit();
		edit.putBoolean("open", false);
		edit.commit();
		switch (v.getId()) {
		case R.id.img_24_7:
			// The three rows act as an accordion. If another row is open, this tap only collapses
			// that row, using its recorded key and height, and a second tap is needed to expand
			// this one.
			if (grid_row3.getVisibility() == View.VISIBLE) {
				animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			}else if (grid_row2.getVisibility() == View.VISIBLE) {
				animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			}
			else if(grid_row1.getVisibility() == View.GONE){
				margin = width/4;
				margin = (margin/2)-15;
				Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
				functinality24_7();
				curent ="24_7";
				currentHeight =155;
				animateView(grid_row1, ExpandCollapseAnimation.EXPAND,"24_7" ,155);
				edit = myAppPreference.edit();
				edit.putString("OPENVIEW","24*7");
				edit.commit();
			}else {
				animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,"24_7" ,155);
			}
			break;

		case R.id.img_live_chat:
			// Live chat opens an external page in a browser and leaves the grids untouched.
			Uri uri = Uri.parse("http://messenger.providesupport.com/messenger/YOUR_ACCOUNT_ID.html");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setDataAndType(uri, "text/html");
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getActivity().startActivity(browserIntent);
			break;

		case R.id.img_sales:

			if (grid_row3.getVisibility() == View.VISIBLE) {
				animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			}else if (grid_row2.getVisibility() == View.VISIBLE) {
				animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			} else {
				// Marks row 1 as the grid that the expand-end handler may scroll.
				parent = grid_row1;
				if (grid_row1.getVisibility() == View.GONE) {
					margin = width/4;
					margin = (margin*2 + margin/2);
					System.out.println("in sales"+margin);
					margin = margin-15;
					Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
					functinalitySales();
					curent ="sales";
					currentHeight =307;
					animateView(grid_row1, ExpandCollapseAnimation.EXPAND,"sales" ,307);
					edit = myAppPreference.edit();
					edit.putString("OPENVIEW","OPEN SALES");
					edit.commit();
				} else {
					animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,"sales" ,307);
				}
			}
			break;

		case R.id.img_service:

			if (grid_row3.getVisibility() == View.VISIBLE) {
				animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			}else if (grid_row2.getVisibility() == View.VISIBLE) {
				animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			} else {
				parent = grid_row1;
				if (grid_row1.getVisibility() == View.GONE) {
					// Only the service expand clears row 1's adapter before rebinding it.
					grid_row1.setAdapter(null);
					margin = width/4;
					margin = (margin*3 + margin/2);
					System.out.println("in services"+margin);
					margin = margin-15;
					Utils.setMargins(img_arrow_row1, margin, 0, 0, -5);
					functinalityServices();
					curent ="service";
					currentHeight =349;
					
					animateView(grid_row1, ExpandCollapseAnimation.EXPAND,"service" ,349);

					edit = myAppPreference.edit();
					edit.putString("OPENVIEW","OPEN SERVICE");
					edit.commit();
				} else {
					animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,"service" ,349);
				}
			}
			break;

		case R.id.img_finance:

			if (grid_row3.getVisibility() == View.VISIBLE) {
				animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			}else if (grid_row1.getVisibility() == View.VISIBLE) {
				animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			} else {
				if (grid_row2.getVisibility() == View.GONE) {
					margin = width/4;
					margin = (margin/2)-15;
					Utils.setMargins(img_arrow_row2, margin, 0, 0, -5);
					functinalityFinance();
					curent ="finance";
					currentHeight =197;
					animateView(grid_row2, ExpandCollapseAnimation.EXPAND,"finance" ,197);
					edit = myAppPreference.edit();
					edit.putString("OPENVIEW","OPEN FINANCE");
					edit.commit();
				} else {
					animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,"finance" ,197);
				}
			}
			break;
		case R.id.img_insurance:
			((AdapterInterface) getActivity())
					.setadaptertitle("Insurance");
			break;
		case R.id.img_alerts:
			// Clears the alerts count flag and the shared alert list before the alerts screen
			// opens.
			edit = myAppPreference.edit();
			edit.putBoolean("AlertsCountEnable", false);
			edit.commit();
			Alertss.list_alerts.clear();
			((AdapterInterface) getActivity())
					.setadaptertitle("AlertsFragment");
			break;
		case R.id.img_my_profile:
			// Before "loginFirstTime" is set, the profile image does not expand row 2. It passes
			// the "MainActivity" title to the host activity instead.
			if (myAppPreference.getBoolean("loginFirstTime", false)) {

				if (grid_row3.getVisibility() == View.VISIBLE) {
					animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
				}else if (grid_row1.getVisibility() == View.VISIBLE) {
					animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
				} else {
					parent = grid_row2;
					if (grid_row2.getVisibility() == View.GONE) {
						margin = width/4;
						margin = (margin*3 + margin/2)-15;
						Utils.setMargins(img_arrow_row2, margin, 0, 0, -5);
						functinalityProfile();
						curent ="profile";
						currentHeight =155;
						animateView(grid_row2, ExpandCollapseAnimation.EXPAND,"profile" ,155);
						edit = myAppPreference.edit();
						edit.putString("OPENVIEW", "OPEN PROFILE");
						edit.commit();
					} else {
						animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,"profile" ,155);
					}
				}
			}else{
				((AdapterInterface) getActivity())
						.setadaptertitle("MainActivity");
			}	
			break;
		case R.id.img_milige_wallet:
			((AdapterInterface) getActivity()).setadaptertitle("Milage Wallet");
			break;
		case R.id.img_astrology:
			((AdapterInterface) getActivity()).setadaptertitle("Astrology");
			break;
		case R.id.img_alaram:
			// Opens the system set-alarm screen. The PendingIntent result is not kept.
			Intent openNewAlarm = new Intent(
					android.provider.AlarmClock.ACTION_SET_ALARM);
			PendingIntent.getActivity(
					getActivity(), 0, openNewAlarm, 0);
			startActivity(openNewAlarm);
			break;
		case R.id.img__auto_news:
			AutoNews.list_news.clear();
			((AdapterInterface) getActivity()).setadaptertitle("Auto News");
			break;
		case R.id.img_talk_to_coo:
			((AdapterInterface) getActivity()).setadaptertitle("Talk to COO");
			break;
		case R.id.img_mds:
			((AdapterInterface) getActivity()).setadaptertitle("Join Mds");
			break;
		case R.id.img_follow_us:
			// Follow checks row 1 first, then row 2. The other section images check row 3 first.
			if (grid_row1.getVisibility() == View.VISIBLE) {
				animateView(grid_row1, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);

			} else if (grid_row2.getVisibility() == View.VISIBLE) {
				animateView(grid_row2, ExpandCollapseAnimation.COLLAPSE,curent ,currentHeight);
			} else {
				if (grid_row3.getVisibility() == View.GONE) {
					margin = width/4;
					margin = (margin*2 + margin/2)-15;
					Utils.setMargins(img_arrow_row3, margin, 0, 0, -5);
					functinalityFollow();
					curent ="follow";
					currentHeight =132;
					animateView(grid_row3, ExpandCollapseAnimation.EXPAND,"follow" ,132);
					// Posted so the scroll runs on a later main-thread pass, after the expand has
					// started, moving the dashboard to its bottom edge where row 3 is.
					scroll_dashboard.post(new Runnable() {
						@Override
						public void run() {
							scroll_dashboard.scrollTo(0, scroll_dashboard
									.getBottom());
						}
					});

				} else {
					animateView(grid_row3, ExpandCollapseAnimation.COLLAPSE,"follow" ,132);
				}
			}
			break;
		}
	}

	/**
	 * Binds the 24*7 list to row 1 without the setExpanded call of setDataToGridView. It relies on
	 * init having already expanded row 1.
	 */
	private void functinality24_7() {
		adapter = new GridViewItemsAdapter(getActivity(),
				list_24_7);
		grid_row1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void functinalityServices() {
		
		setDataToGridView(grid_row1, list_service);
	}

	private void functinalityFinance() {
		setDataToGridView(grid_row2, list_finance);
	}
	private void functinalityFollow() {
		setDataToGridView(grid_row3, list_follow);
	}
	private void functinalityProfile() {
		setDataToGridView(grid_row2, list_myProfile);
	}
	private void functinalitySales() {
		setDataToGridView(grid_row1, list_sales);
	}

	/**
	 * Durations are 430 ms for profile, finance, 24*7 and follow, and 630 ms for sales and
	 * service. Any other key keeps the animation's default duration.
	 */
	private void animateView(View target, int type ,String value,int height) {
		Animation anim = new ExpandCollapseAnimation(target,type,height,value);
		if(value.equals("profile")|| value.equals("finance"))
			anim.setDuration(430);
		else if(value.equals("24_7")) 
			anim.setDuration(430);
		else if(value.equals("follow")) 
			anim.setDuration(430);
		else if(value.equals("sales")|| value.equals("service")){
			anim.setDuration(630);
		}
		anim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				// The arrow appears when an expand starts and is hidden when a collapse ends.
				// Profile and finance map to row 2's arrow, follow to row 3's, and anything else
				// to row 1's.
				if (type == ExpandCollapseAnimation.EXPAND) {
				if(value.equals("profile")||value.equals("finance")){
						img_arrow_row2.setVisibility(View.VISIBLE);
					}
				else if(value.equals("follow")){
					img_arrow_row3.setVisibility(View.VISIBLE);
				}
				else
					img_arrow_row1.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (type == ExpandCollapseAnimation.EXPAND) {
					// After an expand, the recorded grid scrolls by the target's bottom when the
					// target is off screen, or when both visible rectangles end at the same bottom
					// edge.
					if (parent instanceof GridView) {
						GridView gridView = (GridView) parent;
						int movement = target.getBottom();
						Rect r = new Rect();
						boolean visible = target.getGlobalVisibleRect(r);
						Rect r2 = new Rect();
						gridView.getGlobalVisibleRect(r2);
						if (!visible) {
							gridView.smoothScrollBy(movement, getAnimationDuration());
						}else if(r2.bottom == r.bottom){
							gridView.smoothScrollBy(movement, getAnimationDuration());
						}
					}
				}
				if (type == ExpandCollapseAnimation.COLLAPSE) {
					if(value.equals("profile")||value.equals("finance")){
						img_arrow_row2.setVisibility(View.GONE);
					}
					else if(value.equals("follow")){
						img_arrow_row3.setVisibility(View.GONE);
					}
					else
						img_arrow_row1.setVisibility(View.GONE);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		target.startAnimation(anim);
	}

	/**
	 * Replaces the grid's adapter with a new one over the given list each time. Every open and
	 * expand rebinds the grid rather than reusing the previous adapter.
	 */
	private void setDataToGridView(ExpandableHeightGridView g_view,ArrayList<GridViewItems> list) {
		adapter = new GridViewItemsAdapter(getActivity(),list);
		g_view.setAdapter(adapter);
		g_view.setExpanded(true);
		adapter.notifyDataSetChanged();

	}


	/**
	 * Reads the stored modification date for twelve tables into the fields that
	 * UpdateAllDetailsToDba sends. An SQLException is printed, and any fields not yet read keep
	 * their previous values.
	 */
	private void getModifiedDate() {
		try {
			myDb.open();
			km_car_modified_date = myDb.getkm_carModifyDate("km_car");
			km_car_headerlables_modified_date = myDb
					.getkm_carModifyDate("km_car_header_labels");
			km_used_cars_modified_date = myDb
					.getkm_carModifyDate("km_used_cars");
			km_variant_modified_date = myDb.getkm_carModifyDate("km_variants");
			km_car_headers_modified_date = myDb
					.getkm_carModifyDate("km_car_headers");
			km_carto_spec_modified_date = myDb
					.getkm_carModifyDate("km_car_to_specification");
			km_fuels_modified_date = myDb.getkm_carModifyDate("km_fuels");
			km_galeries_modified_date = myDb.getkm_carModifyDate("km_galeries");
			km_labeltomodel_modified_date = myDb
					.getkm_carModifyDate("km_label_to_model");
			km_model_modified_date = myDb.getkm_carModifyDate("km_model");
			km_showroom_modified_date = myDb.getkm_carModifyDate("km_showrooms");
			km_showroom_contact_modified_date = myDb
					.getkm_carModifyDate("km_showroom_contact");

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Opens the database and passes the parsed server reply to insertAllTableDetails. An
	 * SQLException is printed and dropped.
	 */
	private void insertDetailsTodb(NewCarsFeedDetails newDetails) {
		try {
			myDb.open();
			myDb.insertAllTableDetails(newDetails);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts one modification date per table to the sync endpoint. The parsed reply goes into the
	 * fragment's newDetails field and is written to the database on the main thread.
	 */
	class UpdateAllDetailsToDba extends AsyncTask<Void, Void, Void> {
		ArrayList<NewCarsFeedDetails> list_newcarsSync;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// Every parameter name matches a table name. The value is that table's date from
			// getModifiedDate, which onCreateView runs before this task starts.
			list_newcarsSync = new ArrayList<NewCarsFeedDetails>();
			list_newcarsSync.clear();
	
			paramsL.add(new BasicNameValuePair("km_car",
					km_car_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_header_labels",
					km_car_headerlables_modified_date));
			paramsL.add(new BasicNameValuePair("km_specialfeatures",
					km_car_spclfeatures_modified_date));
			paramsL.add(new BasicNameValuePair("km_used_cars",
					km_used_cars_modified_date));
			paramsL.add(new BasicNameValuePair("km_variants",
					km_variant_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_headers",
					km_car_headers_modified_date));
			paramsL.add(new BasicNameValuePair("km_car_to_specification",
					km_carto_spec_modified_date));
			paramsL.add(new BasicNameValuePair("km_fuels", km_fuels_modified_date));
			paramsL.add(new BasicNameValuePair("km_galeries",
					km_galeries_modified_date));
			paramsL.add(new BasicNameValuePair("km_label_to_model",
					km_labeltomodel_modified_date));
			paramsL.add(new BasicNameValuePair("km_model", km_model_modified_date));

			paramsL.add(new BasicNameValuePair("km_showrooms",
					km_showroom_modified_date));
			paramsL.add(new BasicNameValuePair("km_showroom_contact",
					km_showroom_contact_modified_date));
			System.out.println(paramsL.toString());

			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"kalyanisynnew/format/json", "post", paramsL);
				// A null reply or any parse failure leaves newDetails unchanged, so onPostExecute
				// inserts nothing while it is still null.
				if (result != null) {
					JSONArray jsonArray = new JSONArray(result);
					if (jsonArray != null) {
						newDetails = (NewCarsFeedDetails) Parser
								.parseUpdateTableSync(jsonArray);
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
			// newDetails is a fragment field, so a result kept from an earlier sync on this
			// fragment would be inserted again if this run produced none.
			if(newDetails != null) {
				insertDetailsTodb(newDetails);
			}
		}
	
	}
	/**
	 * Fetches the model names and replaces the static models list on the background thread. Each
	 * element of the "status" array is read with optString, so non-string entries are stored as
	 * their string form.
	 */
	private class GetModelListTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();

			try {
				String result = resturl.queryRESTurlONline(getActivity(),"new_models/format/json", "get", paramsL);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						// The list is cleared only after a non-null reply has parsed as a JSON
						// object. A failed request keeps the previous models.
						models.clear();

						JSONArray modelArray = jsonObject.getJSONArray("status");
						for (int i = 0 ; i < modelArray.length() ; i++ ){
							String element = modelArray.optString(i);
							models.add(element);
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
		}
	}

	/**
	 * Loads the alerts for the stored mobile number into Alertss.list_alerts, then counts the
	 * unread ones for the alerts badge.
	 */
	private class GetAlertsListTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			
			paramsL.add(new BasicNameValuePair("mobile", myAppPreference.getString("mobileNumber", "")));

			try {
				String result = resturl.queryRESTurlONline(getActivity(),"alert_list/format/json", "post", paramsL);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						Alertss.list_alerts.clear();

						JSONArray jsonarray = jsonObject.optJSONArray("status");
						if (jsonarray != null) {
							if (jsonarray.length() != 0) {
								// getString throws when any of the seven keys is missing. The
								// catch below then ends the loop, keeping the alerts added before
								// the failing entry.
								for (int i = 0; i < jsonarray.length(); i++) {
									AlertDetail alert = new AlertDetail();
									JSONObject obj = jsonarray.getJSONObject(i);
									alert.setId(obj.getString("id"));
									alert.setName(obj.getString("name"));
									alert.setStatus(obj.getString("status"));
									alert.setType(obj.getString("type"));
									alert.setSdate(obj.getString("sdate"));
									alert.setVehiclenum(obj.getString("vehiclenum"));
									System.out.println(obj.getString("vehiclenum"));
									alert.setCreated_date(obj.getString("created_date"));
									Alertss.list_alerts.add(alert);
								}
							}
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
			try {
				// An empty list leaves "AlertsBadgeValue" at its old stored value. Otherwise it
				// becomes the number of alerts with status "0". For statuses "0", "1", "0" that is
				// 2, and the badge shows "2".
				if( Alertss.list_alerts.size() > 0) {
					int count =0;

					for(int i=0; i< Alertss.list_alerts.size(); i++){
						if(Alertss.list_alerts.get(i).getStatus().equals("0")){
							count++;
						}
					}
					edit = myAppPreference.edit();
					edit.putInt("AlertsBadgeValue", count);
					edit.commit();
					myAppPreference.getInt("AlertsBadgeValue", 0);

					int badgeAlerts = myAppPreference.getInt("AlertsBadgeValue", 0);
					System.out.println("badge dashboard"+ myAppPreference.getInt("AlertsBadgeValue",0));
					// The badge is only shown when the count is above zero. A count of 0 is
					// stored, but the button's current visibility is left as it is.
					if (badgeAlerts > 0) {
						btn_badgeAlerts.setText(String.valueOf(badgeAlerts));
						btn_badgeAlerts.setVisibility(View.VISIBLE);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Shows the signed-in user's mileage entries from the local database and, when online, syncs them
 * with the server in both directions. onCreateView checks two preference flags, then may start
 * AddMileageTask to upload unsynced rows and GetMileageListTask to download the server's list.
 * init rebuilds the static list_mileageDetails from DbHandler and binds it to the ListView.
 * GetMileageListTask parses the server JSON into list_mileageDetails_feeds, merges it into the
 * database on the UI thread, then calls init again to redraw. Both tasks and onClick share the
 * SharedPreferences keys "userId", "refresh" and "mycarMileageDetails".
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.MileageListAdapter;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MileageList extends ChildFragments implements View.OnClickListener{

	private View rootView;
	private ListView lv_mileage;

	/**
	 * Static, so it is shared by every instance of this fragment; init clears and refills it on
	 * each call.
	 */
	public static ArrayList<Mileage> list_mileageDetails = new ArrayList<Mileage>();

	private MileageListAdapter adpter;
	private ImageView txt_add;

	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	private RestUrl resturl;
	private DbHandler myDb;

	/**
	 * Written by GetMileageListTask.doInBackground and read in its onPostExecute.
	 */
	public static ArrayList<Mileage> list_mileageDetails_feeds = new ArrayList<Mileage>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mileage_wallet_list,
				container, false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		myDb = new DbHandler(getActivity());

		// init reads myDb and myAppPreference, so both must be set before this call.
		init(rootView);
		resturl = new RestUrl();

		// "refresh" is set by onClick before the add form opens. The next time this view is
		// created, the network work is skipped once and the flag is reset. The list then shows
		// only what init loaded from the database.
		if(!myAppPreference.getBoolean("refresh", false)){
			if(Utils.checkInternetConnection(getActivity())){

				// The flag is set before the upload starts, so later views skip the upload until
				// AddMileageTask.onPostExecute clears it.
				if(!myAppPreference.getBoolean("mycarMileageDetails", false)){
					edit = myAppPreference.edit();
					edit.putBoolean("mycarMileageDetails", true);
					edit.commit();
					Log.v("", "AddMileageTask calling...");
					new AddMileageTask().execute();
				}
				// The download starts on every online view with "refresh" unset, whether or not an
				// upload was started above.
				new GetMileageListTask().execute();
			}}else{
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", false);
				edit.commit();
			}
		return rootView;
	}

	/**
	 * Initialize the view
	 * 
	 * @param v
	 */
	private void init(View v) {

		lv_mileage = (ListView) v.findViewById(R.id.lv_milege_wallet);

		txt_add = (ImageView) v.findViewById(R.id.txt_addmileage);

		// Clearing is needed because init runs again after each download; without it, rows would
		// appear twice.
		list_mileageDetails.clear();

		myDb.open();
		ArrayList<Mileage> storedMileage = myDb.getMileageList(myAppPreference.getString("userId", ""));
		myDb.close();

		// Keeps only rows whose userId matches the stored one after trimming both, so ids that
		// differ only by surrounding spaces still match.
		for(int i=0;i<storedMileage.size();i++){
			if(storedMileage.get(i).getUserId().trim().equals(myAppPreference.getString("userId","").trim())){
				list_mileageDetails.add(storedMileage.get(i));
			}
		}
		System.err.println("sdnnnnnnnnnnnnnnd"+list_mileageDetails.size());
		txt_add.setOnClickListener(this);
		// With zero rows, no adapter is created or replaced.
		if(list_mileageDetails.size()>0){
			SetDataToAdapter(list_mileageDetails);
		}
	}

	/**
	 * Set Mileage details to adapter
	 * 
	 * @param mileage_list
	 */
	private void SetDataToAdapter(ArrayList<Mileage> mileage_list) {

		// The adapter gets the static list itself, so later changes to list_mileageDetails reach
		// the same adapter object.
		adpter = new MileageListAdapter(getActivity(), mileage_list);
		System.out.println(lv_mileage);
		lv_mileage.setAdapter(adpter);
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (rootView != null) {
			// Removes every child of the container the view was attached to, not only rootView.
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}

	}

	/**
	 * The host activity must implement AdapterInterface, or the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((AdapterInterface)getActivity()).setadaptertitle("Add Mileage Form");
		edit = myAppPreference.edit();
		edit.putBoolean("refresh", true);
		edit.commit();
	}

	private class GetMileageListTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();

			// A missing "userId" is sent as an empty string.
			paramsL.add(new BasicNameValuePair("userid",myAppPreference.getString("userId", "")));

			try {
				// A null result leaves list_mileageDetails_feeds unchanged, as does an exception
				// before the clear below. onPostExecute then writes those earlier contents to the
				// database again.
				String result=resturl.queryRESTurlONline(getActivity(),"get_mileage_wallet/format/json","post",paramsL);

				if(result != null){
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject !=null){
						list_mileageDetails_feeds.clear();
						// Entries are read from the "status" array. If that key is missing or not
						// an array, optJSONArray gives null and no entries are added.
						JSONArray jsonarray = jsonObject.optJSONArray("status");
						if(jsonarray != null && jsonarray.length() !=0){
							for(int i=0;i<jsonarray.length();i++){
								// getString throws on any missing key. The outer catch then ends
								// the loop, and the entries already added stay in the list.
								JSONObject obj  = jsonarray.getJSONObject(i);
								Mileage details = new Mileage();
								
								details.setId("");
								details.setDate(obj.getString("date"));
								details.setFuel(obj.getString("fuel_qty"));
								details.setKms(obj.getString("kilometers"));
								details.setActualMileage(obj.getString("mileage"));
								details.setModel(obj.getString("car_model"));
								details.setStart(obj.getString("start_reading"));
								details.setEnd(obj.getString("end_reading"));
								// For example, "mileage" of "0" gives delete "false", and "12.5"
								// gives "true". Only the update branch below uses this flag.
								if(obj.getString("mileage").equalsIgnoreCase("0")){
									details.setDelete("false");
								}else{
									details.setDelete("true");
								}
								// Sync "false" marks an entry as already on the server, so
								// AddMileageTask will not upload it.
								details.setSync("false");
								details.setMi_id(obj.getString("id"));
								details.setUserId(obj.getString("userid"));

								list_mileageDetails_feeds.add(details);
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

			myDb.open();
			for(int i=0;i<list_mileageDetails_feeds.size();i++){

				// Server entries are matched to local rows by server id in column idMileage. A new
				// id is inserted with delete fixed to "true"; a known id is updated with the
				// computed flag. Both branches store sync "false".
				boolean is_exist = myDb.CheckIsDataAlreadyInDBorNot("MileageDetails", "idMileage", list_mileageDetails_feeds.get(i).getMi_id());
				if(!is_exist){
					myDb.insertMileageDetails(list_mileageDetails_feeds.get(i).getDate(),
							list_mileageDetails_feeds.get(i).getModel(),
							list_mileageDetails_feeds.get(i).getFuel(),
							list_mileageDetails_feeds.get(i).getKms(),
							list_mileageDetails_feeds.get(i).getActualMileage(),
							"",
							list_mileageDetails_feeds.get(i).getStart(),
							list_mileageDetails_feeds.get(i).getEnd(),
							"true",
							list_mileageDetails_feeds.get(i).getUserId(),
							"false",
							list_mileageDetails_feeds.get(i).getMi_id());
				}else{
					myDb.updateMileageDetailsWithMId(list_mileageDetails_feeds.get(i).getDate(),
							list_mileageDetails_feeds.get(i).getModel(),
							list_mileageDetails_feeds.get(i).getFuel(),
							list_mileageDetails_feeds.get(i).getKms(),
							list_mileageDetails_feeds.get(i).getActualMileage(),
							"",
							list_mileageDetails_feeds.get(i).getStart(),
							list_mileageDetails_feeds.get(i).getEnd(),
							list_mileageDetails_feeds.get(i).getDelete(),
							list_mileageDetails_feeds.get(i).getUserId(),
							"false",
							list_mileageDetails_feeds.get(i).getMi_id());
				}
			}

			myDb.close();

			UiUtils.dismissProgressBar();

			// Re-reads the merged database so the list shows the downloaded entries.
			init(rootView);

		}

	}

	private class AddMileageTask extends AsyncTask<Void, Void, Void> {

		TestDriveBook reply;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();

			// A separate DbHandler local to this method; it hides the fragment's myDb field.
			DbHandler myDb = new DbHandler(getActivity());
			myDb.open();
			ArrayList<Mileage> list = myDb.getMileageList(myAppPreference.getString("userId", ""));
			myDb.close();
			for(int i=0;i<list.size();i++){
				// Each record has its own try, so a failed request or bad reply skips only that
				// record.
				try {
					// A null sync value counts as unsynced. For example, sync "true" is uploaded
					// and sync "false" is skipped.
					if(list.get(i).getSync()== null || !list.get(i).getSync().equalsIgnoreCase("false")){
						// each request carries only the current record
						paramsL.clear();
						paramsL.add(new BasicNameValuePair("date", list.get(i).getDate()));
						paramsL.add(new BasicNameValuePair("start_reading", list.get(i).getStart()));
						paramsL.add(new BasicNameValuePair("end_reading", list.get(i).getEnd()));
						paramsL.add(new BasicNameValuePair("car_model", list.get(i).getModel()));
						paramsL.add(new BasicNameValuePair("fuel_qty", list.get(i).getFuel()));
						paramsL.add(new BasicNameValuePair("mileage", list.get(i).getActualMileage()));
						paramsL.add(new BasicNameValuePair("kilometers", list.get(i).getKms()));
						paramsL.add(new BasicNameValuePair("userid", list.get(i).getUserId()));
						// An entry edited offline goes with its server id, so it is updated, not added again.
						if(list.get(i).getMi_id().length()>0){
							paramsL.add(new BasicNameValuePair("id", list.get(i).getMi_id()));
						}
						Log.e("ADD Mileage", paramsL.toString());
						RestUrl resturl = new RestUrl();
						String result = resturl.queryRESTurlONline(getActivity(),"add_mileage_wallet/format/json","post",paramsL);
						System.err.println(result);
						Log.e("ABC", String.valueOf(result));
						// A null or empty reply leaves the row's sync unchanged, so it is sent
						// again on the next upload.
						if(result!=null && !result.equals("")){
							JSONObject jsonObject = new JSONObject(result);
							if(jsonObject!=null){
								reply = new TestDriveBook();
								if(jsonObject.getString("status").equals("success")){
									reply.setStatus(jsonObject.getString("status"));
									myDb.open();
									// The row is found by its local id and marked sync "false"
									// with the server's id. A later download then matches it by
									// idMileage and updates it instead of inserting a copy.
									myDb.updateMileageSync(list.get(i).getId(), "false",jsonObject.getString("id"));
									myDb.close();
								}else{
									reply.setStatus(jsonObject.getString("status"));
									reply.setErrors(jsonObject.getString("errors"));
								}
							}
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The upload is over, whatever its replies: the next view uploads what is still
				// not synced.
				edit = myAppPreference.edit();
				edit.putBoolean("mycarMileageDetails", false);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

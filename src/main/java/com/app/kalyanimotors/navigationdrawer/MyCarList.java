/*
 * Shows the signed-in user's cars from a local database and keeps them in step with a server. On
 * view creation, init takes one of three paths: when the "refresh" flag is set it clears the flag
 * and lists stored cars; when online it may start AddCarTask to upload cars marked for sync, then
 * starts GetCarsList to merge the server's cars into the database and redraw; when offline it
 * lists stored cars. Each path fills the static list_myCarDetails and hands it to the adapter. The
 * tasks share the preferences, which hold the user id and both flags, with the view.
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
import com.app.kalyanimotors.adapters.MyCarListAdapter;
import com.app.kalyanimotors.bean.MyCarDetails;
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

public class MyCarList extends ChildFragments implements View.OnClickListener {

	private ListView lv_mycar;
	private MyCarListAdapter adpter;
	private View rootView;
	private DbHandler myDb;
	private SharedPreferences myAppPreference;
	private ImageView txt_add;

	/**
	 * Static, so every instance of this fragment shares it; each load path clears it before
	 * refilling, and the adapter is given this same list object.
	 */
	public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();
	/**
	 * Used only by AddCarTask, off the main thread, so it is kept apart from myDb, which init and
	 * GetCarsList replace on each load.
	 */
	private DbHandler myDb_mycar;
	private SharedPreferences.Editor edit;
	/**
	 * Replaced for every add_car response that parses as JSON, so after the upload loop it holds
	 * the last such reply.
	 */
	private TestDriveBook reply;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mycarlist, container,
				false);
		// These preferences hold "userId" and the "refresh" and "mycarDetails" flags that choose
		// the load path and gate the upload.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		
		// Created here so that AddCarTask.doInBackground has a handler ready before it runs.
		myDb_mycar = new DbHandler(getActivity());
		init(rootView);

		return rootView;

	}

	private void init(View v) {
		lv_mycar = (ListView) v.findViewById(R.id.lv_mycars);
		txt_add = (ImageView) v.findViewById(R.id.txt_addCar);
		txt_add.setOnClickListener(this);

		
		try {
			// Set by onClick; resetting it to false here means only the next view creation skips
			// the network, and later ones go back to the online path.
			if (myAppPreference.getBoolean("refresh", false)) {
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", false);
				edit.commit();

				// Cleared first so that cars from an earlier load on this shared list are not
				// listed twice.
				list_myCarDetails.clear();
				myDb = new DbHandler(getActivity());
				myDb.open();
				System.err.println("user id"
						+ myAppPreference.getString("userId", ""));
				ArrayList<MyCarDetails> storedCars = myDb
						.getMyCarList(myAppPreference.getString(
								"userId", ""));
				myDb.close();
				for (int i = 0; i < storedCars.size(); i++) {
					System.out.println(myAppPreference.getString(
							"userId", ""));
					// Matching compares trimmed ids, so a stored " 12" matches a preference of
					// "12"; a row with a null user id throws here, and the catch below ends the
					// load.
					if ((storedCars.get(i).getUserid().trim())
							.equals(myAppPreference.getString(
									"userId", "").trim())) {
						list_myCarDetails.add(storedCars.get(i));
					}

				}
				// With no matching car the ListView keeps whatever adapter it already had, which
				// on a fresh view is none.
				if (list_myCarDetails.size() > 0) {
					SetDataToAdapter(list_myCarDetails);
				}

			} else {

				if (Utils.checkInternetConnection(getActivity())) {
					// "mycarDetails" is set before the upload starts and is cleared when
					// AddCarTask.onPostExecute runs. This keeps a second view creation from starting
					// another upload while one is pending.
					if (!myAppPreference.getBoolean(
							"mycarDetails", false)) {
						edit = myAppPreference.edit();
						edit.putBoolean(
								"mycarDetails",
								true);
						edit.commit();
						new AddCarTask().execute();
					}

					// The download starts on every online creation, whether or not an upload was
					// started just above.
					new GetCarsList().execute();

				} else {
					// Same steps as the refresh path: stored rows filtered by the current user id.
					list_myCarDetails.clear();
					myDb = new DbHandler(getActivity());
					myDb.open();
					ArrayList<MyCarDetails> storedCars = myDb
							.getMyCarList(myAppPreference.getString(
									"userId", ""));
					myDb.close();
					for (int i = 0; i < storedCars.size(); i++) {
						System.out.println(myAppPreference.getString(
								"userId", ""));
						if ((storedCars.get(i).getUserid().trim())
								.equals(myAppPreference.getString(
										"userId", "").trim())) {
							list_myCarDetails.add(storedCars.get(i));
						}

					}
					if (list_myCarDetails.size() > 0) {
						SetDataToAdapter(list_myCarDetails);
					}

				}
			}

		} catch (Exception e) {
			// Any failure ends the load here, possibly with the shared list only partly filled and
			// no adapter set.
			e.printStackTrace();
		}

	}

	/**
	 * A new adapter is built on each call over the list passed in; notifyDataSetChanged then
	 * redraws it.
	 */
	private void SetDataToAdapter(ArrayList<MyCarDetails> mycar) {
		adpter = new MyCarListAdapter(getActivity(), mycar);
		System.out.println(lv_mycar);
		lv_mycar.setAdapter(adpter);
		adpter.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the parent container, not only rootView, so the parent is empty
		// once this view is gone.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * The cast requires the hosting activity to implement AdapterInterface. Setting "refresh"
	 * makes the next creation of this fragment list stored cars without contacting the server.
	 */
	@Override
	public void onClick(View v) {
		((AdapterInterface) getActivity()).setadaptertitle("My Car Details");
		edit = myAppPreference.edit();
		edit.putBoolean("refresh", true);
		edit.commit();
	}

	private class GetCarsList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Shown before the download and dismissed in onPostExecute.
			UiUtils.showProgressBar(getActivity(), "Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("userid", myAppPreference
					.getString("userId", "")));

			Log.e("ADD car", paramsL.toString());
			try {

				RestUrl resturl = new RestUrl();
				String result = resturl.queryRESTurlONline(getActivity(),
						"customer_cars/format/json", "post", paramsL);

				System.err.println(result);
				Log.e("ABC", String.valueOf(result));
				if (result != null) {
					JSONObject obj = new JSONObject(result);
					// The server puts the car array in the "status" field; it is read as text and
					// parsed again as a JSONArray.
					JSONArray jsonArray = new JSONArray(obj.getString("status"));
					if ((jsonArray != null)
							&& (jsonArray.length() != 0)) {
						myDb = new DbHandler(getActivity());
						myDb.open();
						MyCarDetails carDetails = null;
						System.out.println("length my cars"
								+ jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++) {
							carDetails = new MyCarDetails();
							JSONObject carObj = jsonArray.getJSONObject(i);
							carDetails.setRno(carObj.getString("regno"));
							carDetails.setChassisNo(carObj
									.getString("chassisno"));
							carDetails.setEngineNo(carObj.getString("engno"));
							carDetails.setFuleType(carObj.getString("fuel"));
							carDetails.setiExpDate(carObj.getString("insexp"));
							carDetails.setModel(carObj.getString("model"));
							carDetails.setYear(carObj.getString("year"));
							carDetails.setMc_id(carObj.getString("id"));
							carDetails.setUserid(carObj.getString("userid"));
							// Downloaded cars are marked "false" so AddCarTask does not send them
							// back to the server.
							carDetails.setSync("false");
							// Upsert keyed on the server id in column idMyCars: a new id is
							// inserted, a known one overwrites that row.
							if (!myDb
									.CheckIsDataAlreadyInDBorNot(
											"MyCarDetails",
											"idMyCars",
											carDetails.getMc_id())) {
								Log.e("INSERT", "MYCAR");
								myDb.insertMyCarDetails(carDetails.getRno(),
										carDetails.getModel(),
										carDetails.getFuleType(),
										carDetails.getYear(),
										carDetails.getiExpDate(),
										carDetails.getEngineNo(),
										carDetails.getChassisNo(),
										carDetails.getUserid(), "false", carDetails.getMc_id());
							} else {
								Log.e("UPDATE", "MYCAR");
								
								myDb.updateMyCarDetailsWithMCID(carDetails.getRno(),
										carDetails.getModel(),
										carDetails.getFuleType(),
										carDetails.getYear(),
										carDetails.getiExpDate(),
										carDetails.getEngineNo(),
										carDetails.getChassisNo(),
										carDetails.getUserid(), "false",carDetails.getMc_id());
								
							}
						}

						myDb.close();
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
			UiUtils.dismissProgressBar();
			// The list is rebuilt from the database rather than the response, so it shows the
			// merged result, including local cars not yet uploaded.
			try {
				myDb = new DbHandler(getActivity());
				myDb.open();
				ArrayList<MyCarDetails> storedCars = myDb
						.getMyCarList(myAppPreference.getString(
								"userId", ""));
				myDb.close();
				list_myCarDetails.clear();
				for (int i = 0; i < storedCars.size(); i++) {
					System.out.println(myAppPreference.getString(
							"userId", ""));
					if ((storedCars.get(i).getUserid().trim())
							.equals(myAppPreference.getString(
									"userId", "").trim())) {
						list_myCarDetails.add(storedCars.get(i));
					}

				}
				if (list_myCarDetails.size() > 0) {
					SetDataToAdapter(list_myCarDetails);
				}

			} catch (Exception e) {

			}

		}
	}

	/**
	 * Sends each locally stored car whose sync field is "true" to the add_car endpoint, one
	 * request per car.
	 */
	private class AddCarTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// This local list hides the static field, so the upload never changes the rows on
			// screen.
			ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();
			try{
				// If the read fails, the empty list means nothing is uploaded, and onPostExecute
				// still clears the flag.
				myDb_mycar.open();
			list_myCarDetails=myDb_mycar.getMyCarList(myAppPreference.getString(
					"userId", ""));
			myDb_mycar.close();
			}catch(Exception e)
			{
				
			}
			// Upload only cars stored locally and marked for sync
			for (int i = 0; i < list_myCarDetails.size(); i++) {
				// Only rows whose sync value is "true" (any letter case) are sent; rows saved from
				// the server carry "false".
				if (list_myCarDetails.get(i).getSync() != null
						&& list_myCarDetails.get(i).getSync()
								.equalsIgnoreCase("true")) {
					// Cleared per car so that one request never carries the previous car's fields.
					paramsL.clear();
					paramsL.add(new BasicNameValuePair("engno", list_myCarDetails
							.get(i).getEngineNo()));
					paramsL.add(new BasicNameValuePair("chassisno",
							list_myCarDetails.get(i).getChassisNo()));
					paramsL.add(new BasicNameValuePair("regno", list_myCarDetails
							.get(i).getRno()));
					paramsL.add(new BasicNameValuePair("model", list_myCarDetails
							.get(i).getModel()));
					paramsL.add(new BasicNameValuePair("fuel", list_myCarDetails
							.get(i).getFuleType()));
					paramsL.add(new BasicNameValuePair("year", list_myCarDetails
							.get(i).getYear()));
					paramsL.add(new BasicNameValuePair("insexp",
							list_myCarDetails.get(i).getiExpDate()));
					paramsL.add(new BasicNameValuePair("userid", myAppPreference
							.getString("userId", "")));
					// The id is added only when the car already has a non-empty server id, for
					// example "57"; a new car with "" is sent without it.
					if (list_myCarDetails.get(i).getMc_id().length() > 0) {
						paramsL.add(new BasicNameValuePair("id", list_myCarDetails
								.get(i).getMc_id()));
					}

					Log.e("ADD car", paramsL.toString());
					try {

						RestUrl resturl = new RestUrl();
						String result = resturl.queryRESTurlONline(getActivity(),
								"add_car/format/json", "post", paramsL);
						System.err.println(result);
						Log.e("ABC", String.valueOf(result));

						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);

							if (jsonObject != null) {
								// reply is set when any response parses as JSON, whatever its
								// status.
								reply = new TestDriveBook();
								// On "success" the row is rewritten with sync "false" and the id
								// the server returned, so it is not uploaded again and a later
								// download finds it by idMyCars.
								if (jsonObject.getString("status").equals(
										"success")) {
									reply.setStatus(jsonObject
											.getString("status"));
									// Marked synced with its server id, as the mileage upload does.
									MyCarDetails car = list_myCarDetails.get(i);
									myDb_mycar.open();
									myDb_mycar.updateMyCarDetails(car.getId(), car.getRno(), car.getModel(), car.getFuleType(), car.getYear(),
											car.getiExpDate(), car.getEngineNo(), car.getChassisNo(), car.getUserid(), "false", jsonObject.getString("id"));
									myDb_mycar.close();
								} else {
									reply.setStatus(jsonObject
											.getString("status"));

									reply.setErrors(jsonObject
											.getString("errors"));
								}

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The upload is over, whatever its replies: the next view uploads what is still
				// marked for sync.
				edit = myAppPreference.edit();
				// Cleared on the main thread after the loop; until then init starts no second
				// upload.
				edit.putBoolean(
						"mycarDetails", false);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

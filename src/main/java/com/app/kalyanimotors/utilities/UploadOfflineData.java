/*
 * Uploads mileage and car records saved locally while offline to the server, then marks them as
 * synced. syncDataWithServer starts UpdateTask only when a connection is available. That task
 * posts each pending mileage row and, on a "success" response, rewrites the row with sync "false"
 * and the server's id. It then starts UpdateTaskCars, which does the same for car rows. Both tasks
 * share the outer preferences, database handler and RestUrl.
 */
package com.app.kalyanimotors.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.database.DbHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadOfflineData {
	
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private DbHandler db;
	private RestUrl resturl;
	
	/**
	 * Opens the private preference file the tasks read the user id from, and creates the database
	 * handler and REST client they reuse.
	 */
	public UploadOfflineData(Context c){
		context=c;
		preferences=context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		db=new DbHandler(context);
		resturl=new RestUrl();
	}
	
	/**
	 * Without a connection nothing starts, and pending rows stay marked for a later call.
	 */
	public void syncDataWithServer(){
		if(Utils.checkInternetConnection(context)){
			new UpdateTask().execute();
		}
	}
	
	public class UpdateTask extends AsyncTask<Context, Integer, String>{

		@Override
		protected String doInBackground(Context... params) {
			preferences.getString("UserId", "");
			// The database is open only for this read and is closed before any network call; it is
			// reopened briefly for each row update.
			db.open();
			ArrayList<Mileage>  mileageList=db.getMileageList(preferences.getString("userId", ""));
			db.close();
			for (int i=0;i<mileageList.size();i++){
				// A sync value other than "false" means the row still has to be uploaded. Rows
				// written back after a successful upload carry "false" and are skipped on later
				// runs.
				if(!mileageList.get(i).getSync().equals("false")){
					
					// Connectivity is rechecked for each row, so if the connection drops mid-loop
					// the remaining rows are skipped and stay pending.
					if(Utils.checkInternetConnection(context)){
						String id=mileageList.get(i).getId();
						List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
						paramsL.add(new BasicNameValuePair("date", mileageList.get(i).getDate()));
						paramsL.add(new BasicNameValuePair("start_reading", mileageList.get(i).getStart()));
						paramsL.add(new BasicNameValuePair("end_reading", mileageList.get(i).getEnd()));
						paramsL.add(new BasicNameValuePair("car_model", mileageList.get(i).getModel()));
						paramsL.add(new BasicNameValuePair("fuel_qty", mileageList.get(i).getFuel()));
						paramsL.add(new BasicNameValuePair("mileage", mileageList.get(i).getActualMileage()));
						paramsL.add(new BasicNameValuePair("kilometers", mileageList.get(i).getKms()));
						paramsL.add(new BasicNameValuePair("userid", mileageList.get(i).getUserId()));
						
						// The server id is sent only when the row already has one, such as a row
						// uploaded earlier; a new row has an empty id and is posted without it.
						if(mileageList.get(i).getMi_id().length()>0){
							paramsL.add(new BasicNameValuePair("id", mileageList.get(i).getMi_id()));
						}
						
						Log.e("ADD Mileage", paramsL.toString());
						String result = null;
						try {
							result=resturl.queryRESTurlONline(context, "add_mileage_wallet/format/json", "post", paramsL);
							Log.v("updating offline data","i value "+i+" " +result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// the response is only evaluated when the request went through
						if(result!=null){
							try {
								JSONObject jsonResponse=new JSONObject(result);
								// Any other status, malformed JSON or a missing key ends in the
								// empty catch, leaving the row pending for the next sync.
								if(jsonResponse!=null && jsonResponse.getString("status").equals("success")){
									db.open();
									// The row keeps its own values but gets sync "false" and the
									// id returned by the server, which a later upload of this row
									// sends back as "id".
									db.updateMileageDetails(id, mileageList.get(i).getDate(), mileageList.get(i).getModel(),
											mileageList.get(i).getFuel(), mileageList.get(i).getKms(),
											mileageList.get(i).getActualMileage(), "", mileageList.get(i).getStart() , mileageList.get(i).getEnd()
											, " ", mileageList.get(i).getUserId(), "false",jsonResponse.getString("id"));
									db.close();
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
			// car sync is started once, after the mileage rows, whether or not any were pending
			if(Utils.checkInternetConnection(context)){
				new UpdateTaskCars().execute();
			}
			 return null;
		}
	}
	
	/**
	 * Follows the same flow as the mileage upload, but posts car details to the add_car endpoint.
	 */
	public class UpdateTaskCars extends AsyncTask<Context, Integer, String>{

		@Override
		protected String doInBackground(Context... params) {
			preferences.getString("UserId", "");
			db.open();
			ArrayList<MyCarDetails>  carList=db.getMyCarList(preferences.getString("userId", ""));
			db.close();
			for (int i=0;i<carList.size();i++){
				if(!carList.get(i).getSync().equals("false")){
					
					if(Utils.checkInternetConnection(context)){
						String id=carList.get(i).getId();
						List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
						paramsL.add(new BasicNameValuePair("engno", carList.get(i).getEngineNo()));
						paramsL.add(new BasicNameValuePair("chassisno", carList.get(i).getChassisNo()));
						paramsL.add(new BasicNameValuePair("regno", carList.get(i).getRno()));
						paramsL.add(new BasicNameValuePair("model", carList.get(i).getModel()));
						paramsL.add(new BasicNameValuePair("fuel", carList.get(i).getFuleType()));
						paramsL.add(new BasicNameValuePair("year", carList.get(i).getYear()));
						paramsL.add(new BasicNameValuePair("insexp", carList.get(i).getiExpDate()));
						paramsL.add(new BasicNameValuePair("userid", carList.get(i).getUserid()));
					
						
						if(carList.get(i).getMc_id().length()>0){
							paramsL.add(new BasicNameValuePair("id", carList.get(i).getMc_id()));
						}
						
						Log.e("ADD Mileage", paramsL.toString());
						String result;
						try {
							result=resturl.queryRESTurlONline(context, "add_car/format/json", "post", paramsL);
							Log.v("updating offline data","i value "+i+" " +result);
						} catch (Exception e) {
							e.printStackTrace();
							// A failed request skips only this car, and the loop moves on to the
							// next row.
							continue;
						}
						try {
							JSONObject jsonResponse=new JSONObject(result);
							if(jsonResponse!=null && jsonResponse.getString("status").equals("success")){
								db.open();
								// Stores sync "false" and the server-assigned id, so this car is
								// not posted again unless its sync flag changes.
								db.updateMyCarDetails(id, carList.get(i).getRno().toString(), carList.get(i).getModel(),
										carList.get(i).getFuleType(), carList.get(i).getYear(), carList.get(i).getiExpDate().toString() ,
										carList.get(i).getEngineNo(), carList.get(i).getChassisNo(), carList.get(i).getUserid(), "false",jsonResponse.getString("id"));
								db.close();
							}
						} catch (Exception e) {
						}
					}
				}
			}
			return null;
		}
	}


}

/*
 * Fetches a weather forecast for the device's current GPS position from a web weather API and
 * stores the parsed items in a shared static list. FetchWeather first sets the "WeatherStatus"
 * preference to false and then starts the background task; only a non-null JSON reply sets it back
 * to true, so other code can read that flag to learn whether the last fetch produced data. The
 * constructor needs a non-null context, because FetchWeather and the task use the context and
 * preferences without checking them.
 */
package com.app.kalyanimotors.Common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.app.kalyanimotors.utilities.CommonForAllClasses;
import com.app.kalyanimotors.utilities.GPSTracker;
import com.app.kalyanimotors.utilities.Parser;
import com.app.kalyanimotors.utilities.Utils;

import org.json.JSONObject;

public class GetWeatherReport extends Activity {

	private class FetchWeatherData extends
			AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			
			System.err.println("coming to task");
			
			System.out.println("intialsization2");
			JSONObject data = null;
			double latitude = 0.0;
			double longitude = 0.0;

			GPSTracker gps = new GPSTracker(ctx.getApplicationContext());

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			String lat = String.valueOf(latitude);
			String lng = String.valueOf(longitude);
			// Without connectivity no request is made and data stays null, so the status flag
			// remains false.
			if (Utils.checkInternetConnection(ctx
					.getApplicationContext())) {
				data = Utils
						.getJsonData("http://api.worldweatheronline.com/free/v2/weather.ashx?key=YOUR_API_KEY&&q="+lat+","+lng+"&num_of_days="+NumberOfDays+"&tp=24&format=json");
				if (data != null) {
					// The parsed list replaces the shared one from a background thread, before
					// onPostExecute runs.
					CommonForAllClasses.list_wether = Parser
							.parseWeatherItems(data);

				}
			}

			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (NumberOfDays==5)
			{
			if (ctx != null) {
			}
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.v("TAG", "Weather Result"+ NumberOfDays +"::::::"+result);
			
			// A failed or skipped fetch leaves the flag false, as FetchWeather set it.
			if (result != null) {
				myAppPreference.edit().putBoolean("WeatherStatus", true)
				.commit();
			}
		
		}
	}
	Context ctx=null;
	int NumberOfDays=1;
	SharedPreferences myAppPreference;
	String TAG=GetWeatherReport.class.getSimpleName();
	public GetWeatherReport(Context ctx) {
		if (ctx != null) {
			this.ctx = ctx;
			myAppPreference = ctx.getSharedPreferences(
					"APPLIACATION_PREFERENCE",Context.MODE_PRIVATE);
		}

	}

	public void FetchWeather(int NumberOfDays,int Textview,int Imageview) {
		// Stored on the instance so doInBackground can read it when building the query and
		// onPostExecute can log it.
		this.NumberOfDays=NumberOfDays;
		myAppPreference.edit().putBoolean("WeatherStatus", false)
		.commit();
		new GetWeatherReport.FetchWeatherData().execute();
	}
}

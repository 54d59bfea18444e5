/*
 * Looks up the postal code for a device location through the Google Maps geocode web service on a
 * background thread, and caches the first code found in a static field shared by every instance.
 * fetchPincode never waits for the lookup: it returns whatever is cached when it is called, which
 * is empty before any lookup has succeeded, so a fresh value reaches callers only on a later call
 * after onPostExecute has stored it. An instance flag, set in onPreExecute and cleared in
 * onPostExecute, keeps a second lookup from starting while one is still running.
 */
package com.app.kalyanimotors.Common;

import android.content.Context;
import android.location.Location;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeocoderHelper {

	/**
	 * One client serves every lookup from every instance, with the class name given as its user
	 * agent.
	 */
	private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient
			.newInstance(GeocoderHelper.class.getName());
	/**
	 * Empty means nothing has been found yet; onPostExecute stores only non-null results, so a
	 * successful lookup replaces the empty value.
	 */
	public static String pincode = "";
	private boolean running = false;

	public String fetchPincode(final Context contex, final Location location) {

		// While a task is in flight, the literal "going" is returned instead of a postal code, so
		// callers must not treat every return value as a code.
		if (running) {

			return "going";
		}

		final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				running = true;
			}

			@Override
			protected String doInBackground(Void... params) {

				// Only look the postal code up when none is cached yet
				if (pincode == null || pincode.equals("")) {
					return fetchPostalCodeUsingGoogleMap();
				}

				return pincode;
			}

			// Walks results, then each result's address_components, then each component's types,
			// and returns the first non-empty code from a component typed "postal_code",
			// preferring long_name over short_name; returns null when nothing matches or any
			// request or JSON step throws.
			private String fetchPostalCodeUsingGoogleMap() {
				final String address = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
						+ location.getLatitude()
						+ ","
						+ location.getLongitude()
						+ "&sensor=false&language=en";

				try {

					String response = ANDROID_HTTP_CLIENT.execute(new HttpGet(
							address), new BasicResponseHandler());
					JSONObject jsonObject = new JSONObject(response);

					final JSONArray results = (JSONArray) jsonObject
							.get("results");
				
					for (int i = 0; i < results.length(); ++i) {
						final JSONObject r = results.getJSONObject(i);
					
						if (r.has("address_components")) {
							
							final JSONArray components = r
									.getJSONArray("address_components");
							
							for (int j = 0; j < components.length(); ++j) {
							
								final JSONObject component = components
										.getJSONObject(j);

								if (r.has("types")) {
									final JSONArray types = component
											.getJSONArray("types");
								
									String postalCode = "";
									for (int k = 0; k < types.length(); ++k) {
										
										if ("postal_code".equals(types
												.getString(k))) {
										
											if (postalCode == null
													|| postalCode.equals("")) {
												
												if (component
														.has("long_name")) {
											     
													postalCode = component
															.getString("long_name");
													System.out.println("abc"
															+ postalCode.toString());
												} else if (component
														.has("short_name")) {
													postalCode = component
															.getString("short_name");
												}
											}
										}
									}

									// The first non-empty code ends the whole search, so later
									// results are never examined.
									if (postalCode != null
											&& !postalCode.equals("")) {
										return postalCode;
									}
								}
							}
						}
					}
				} catch (final Exception ignored) {
					ignored.printStackTrace();
				}

				// A null result makes onPostExecute keep the previously cached code.
				return null;
			}

			@Override
			protected void onPostExecute(final String postalCode) {
				running = false;
				if (postalCode != null) {
					pincode = postalCode;
					Log.i("GeocoderHelper", pincode);

				}
			}
		};

		task.execute();
		// This is the cached value from before this call's task, not the task's result.
		return pincode;
	}

	
}

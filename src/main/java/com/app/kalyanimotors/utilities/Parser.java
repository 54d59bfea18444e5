/*
 * Turns already parsed JSON responses into the app's beans: a weather forecast list, used-car
 * listings, a forgot-password result, and table-sync payloads for new-car data. Each public static
 * method works on its own input; the only state they share is the static fields, since parseForgot
 * replaces result and both sync methods replace newCarfeed, so those fields hold the latest call's
 * object. Parse errors are mostly caught, and a method returns whatever it built before the
 * failure instead of throwing. The sync methods return Object, so callers cast the result to
 * NewCarsFeedDetails.
 */
package com.app.kalyanimotors.utilities;

import android.util.Log;

import com.app.kalyanimotors.bean.ForgotPassWord;
import com.app.kalyanimotors.bean.NewCarSync;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.bean.UsedCarStructure;
import com.app.kalyanimotors.bean.UsedCars;
import com.app.kalyanimotors.bean.Weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {
	/**
	 * Holds the object from the latest parseForgot call. Each call assigns a new instance before
	 * parsing, so an object returned earlier is not changed by later calls.
	 */
	static ForgotPassWord result = null;
	/**
	 * Shared by parseNewCarSync and parseUpdateTableSync. Each call assigns a fresh
	 * NewCarsFeedDetails first, so this field reflects only the most recent sync parse of either
	 * kind.
	 */
	static NewCarsFeedDetails newCarfeed = null;

	/**
	 * Builds one Weather per entry of data.weather into the shared CommonForAllClasses.list_wether
	 * and returns that same list, not a copy, so references from earlier calls see it cleared and
	 * refilled.
	 */
	public static ArrayList<Weather> parseWeatherItems(JSONObject jsonObject) {
		try {
			// Clearing first means a failed parse returns an empty or partial list, never days
			// left over from the previous call.
			CommonForAllClasses.list_wether.clear();

			// optJSONObject returns null when "data" is absent, so the chained call throws a
			// NullPointerException, which the catch below turns into an empty result.
			JSONArray wetherJsonArray = jsonObject.optJSONObject("data")
					.optJSONArray("weather");
			for (int i = 0; i < wetherJsonArray.length(); i++) {
				JSONObject weatherObj = wetherJsonArray.getJSONObject(i);
				Weather weather = new Weather();
				// The first day is labelled "Today" without reading its date; later days pass
				// their raw "date" string to Utils.getDay. Example: three entries give "Today",
				// then getDay of the second date, then getDay of the third.
				if (i == 0) {
					weather.setDate("Today");
				} else {
					String day = Utils.getDay(weatherObj.getString("date"));
					weather.setDate(day);
				}
				// Temperatures stay as the raw strings from the feed, with no number conversion.
				weather.setMaxTemp(weatherObj.getString("maxtempC"));
				weather.setMintemp(weatherObj.getString("mintempC"));

				// optJSONArray yields null when "hourly" is missing, so the length call below
				// throws, and this day and all later days are lost.
				JSONArray hourlyJsonArray = weatherObj
						.optJSONArray("hourly");

				// the icon of the last hourly entry wins
				for (int k = 0; k < hourlyJsonArray.length(); k++) {
					JSONArray imagearray = hourlyJsonArray
							.getJSONObject(k)
							.optJSONArray("weatherIconUrl");
					for (int l = 0; l < imagearray.length(); l++) {
						weather.setImageurl(imagearray.getJSONObject(l)
								.getString("value"));
					}
				}

				// A day is added only after all its fields and its icon are read, so a day whose
				// fields throw is not added, and the exception also stops the remaining days.
				CommonForAllClasses.list_wether.add(weather);

			}
		}

		catch (Exception e) {

			// Days parsed before the failure stay in the list and are returned.
			e.printStackTrace();
		}

		return CommonForAllClasses.list_wether;

	}

	/**
	 * Returns null for a null input; otherwise a UsedCarStructure whose list holds one UsedCars
	 * per usable "usedcar" entry, with every field kept as a string.
	 */
	public static UsedCarStructure parseUsedDetails(JSONObject json) {
		UsedCarStructure usedCarDetails = null;
		ArrayList<UsedCars> list_usedCar = new ArrayList<UsedCars>();
		if (json != null) {
			usedCarDetails = new UsedCarStructure();
			// This lookup and the length call sit outside any try, so the method expects "usedcar"
			// to be present as an array.
			JSONArray usedCarJsonArray = json.optJSONArray("usedcar");
			System.out.println("json" + usedCarJsonArray.length());
			for (int i = 0; i < usedCarJsonArray.length(); i++) {
				// The try covers one entry at a time: an entry missing any of the five keys is
				// dropped and the loop goes on. Example: three entries where the second lacks
				// "price" give a list of two.
				try {

					UsedCars used_car = new UsedCars();
					JSONObject obj = usedCarJsonArray.getJSONObject(i);
					used_car.setKms_done(obj.getString("kms_done"));
					used_car.setModel_id(obj.getString("model_id"));
					used_car.setPrice(obj.getString("price"));
					used_car.setYear(obj.getString("year"));
					used_car.setVariant_id(obj.getString("variant_id"));
					list_usedCar.add(used_car);
				} catch (Exception e) {
				}
			}
			// The list is set even when empty, so a present but empty array gives a structure with
			// a zero-size list rather than null.
			usedCarDetails.setUsedcar(list_usedCar);
			usedCarDetails.getUsedcar().size();

		}
		return usedCarDetails;
	}

	/**
	 * Builds a ForgotPassWord from the response's "status", and also from "errors" whenever the
	 * status is anything other than "success". A null input returns an instance with nothing set.
	 */
	public static Object parseForgot(JSONObject jsonObject) {

		result = new ForgotPassWord();
		if (jsonObject != null) {
			try {
				// The comparison is exact and case-sensitive, so "Success" takes the error branch
				// and then also needs an "errors" key.
				if (jsonObject.getString("status").equals("success")) {
					result.setStatus(jsonObject.getString("status"));

				} else {
					// Status is set before errors is read, so a failure response without "errors"
					// still comes back with its status filled in.
					result.setStatus(jsonObject.getString("status"));
					result.setErrors(jsonObject.getString("errors"));
				}

			} catch (Exception e) {
				// A missing "status" ends up here, and the still empty result is returned.
				e.printStackTrace();
			}
		}

		return result;

	}

	/**
	 * Converts a JSON array of per-table sync entries into NewCarSync objects. Each one carries
	 * the table name and, for its "new" and "update" arrays, one string map per row. The method
	 * returns the shared newCarfeed.
	 */
	public static Object parseNewCarSync(JSONArray jarray) {
		newCarfeed = new NewCarsFeedDetails();
		ArrayList<NewCarSync> list_newcarsSync = new ArrayList<NewCarSync>();
		list_newcarsSync.clear();
		try {

			// An empty array skips setList_newCars, so the returned feed never has its list
			// assigned.
			if (jarray.length() > 0) {

				for (int i = 0; i < jarray.length(); i++) {

					NewCarSync newcarElements = new NewCarSync();
					JSONObject jsonindex = jarray.getJSONObject(i);

					newcarElements.setTable_name(jsonindex.getString("table"));

					// Both arrays are required: an entry lacking either one throws, and the outer
					// catch then abandons the whole parse.
					JSONArray newArray = jsonindex.getJSONArray("new");
					JSONArray updateArray = jsonindex.getJSONArray("update");

					// LinkedHashMap keeps entries in the order the keys iterator produced them, so
					// each map keeps the row's key order as read.
					ArrayList<LinkedHashMap<String, String>> new_map_list = new ArrayList<LinkedHashMap<String, String>>();
					ArrayList<LinkedHashMap<String, String>> update_map_list = new ArrayList<LinkedHashMap<String, String>>();

					for (int j = 0; j < newArray.length(); j++) {
						LinkedHashMap<String, String> temp_new_map = new LinkedHashMap<String, String>();
						JSONObject json_new_temp_obj = newArray
								.getJSONObject(j);

						// Every key of the row is copied generically, so new columns come through
						// without code changes, unlike the fixed field lists in
						// parseUpdateTableSync.
						Iterator<String> keys = json_new_temp_obj.keys();

						while (keys.hasNext()) {

							String key = keys.next();
							String value = json_new_temp_obj.getString(key);

							if (value != null) {

								temp_new_map.put(key, value);
								// Logs every copied pair at error level, one line per column of
								// every new row.
								Log.e("Parser", "notnull key value " + key
										+ " value " + value);

							} else {
								temp_new_map.put(key, "");

							}

						}

						new_map_list.add(temp_new_map);

					}

					// Update rows are copied the same way as new rows, just without the logging.
					for (int k = 0; k < updateArray.length(); k++) {
						LinkedHashMap<String, String> temp_update_map = new LinkedHashMap<String, String>();

						JSONObject json_update_obj = updateArray
								.getJSONObject(k);

						Iterator<String> keysupdate = json_update_obj.keys();
						while (keysupdate.hasNext()) {

							String key = keysupdate.next();
							String value = json_update_obj.getString(key);

							if (value != null) {
								temp_update_map.put(key, value);

							} else {
								temp_update_map.put(key, "");
							}

						}
						update_map_list.add(temp_update_map);

					}

					newcarElements.setList_new(new_map_list);
					newcarElements.setList_update(update_map_list);

					// A table is added only after both of its arrays are fully parsed, so it is
					// either complete or absent.
					list_newcarsSync.add(newcarElements);
				}

				// This runs after the loop, so an exception in any entry skips it, and the feed
				// gets no list at all rather than the tables parsed before the failure.
				newCarfeed.setList_newCars(list_newcarsSync);
			}

		} catch (Exception e) {
		}

		// Returned in every case; a failed parse shows only as a list that was never assigned.
		return newCarfeed;
	}

	/**
	 * Maps the "update" rows of named tables into per-table lists of string maps with fixed keys,
	 * and stores each list on a fresh shared newCarfeed; "new" rows are never read. The first pass
	 * runs forward for km_car, km_model, km_variants, km_car_headers, km_fuels, km_showrooms,
	 * km_showroom_contact and km_used_cars. The second pass runs backward for
	 * km_car_to_specification, km_label_to_model, km_car_header_labels and km_galeries. Other
	 * table names are ignored.
	 */
	public static Object parseUpdateTableSync(JSONArray jarray) {

		// One list per table, created on each call, so rows never carry over between calls.
		ArrayList<HashMap> list_km_car_to_specification = new ArrayList<HashMap>();

		ArrayList<HashMap> list_km_car_header_labels = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_car = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_model = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_variants = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_car_headers = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_fuels = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_label_to_model = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_galeries = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_showrooms = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_showroom_contact = new ArrayList<HashMap>();
		ArrayList<HashMap> list_km_used_cars = new ArrayList<HashMap>();

		list_km_car_to_specification.clear();
		list_km_car_header_labels.clear();
		list_km_car.clear();
		list_km_model.clear();
		list_km_variants.clear();
		list_km_car_headers.clear();
		list_km_fuels.clear();
		list_km_label_to_model.clear();

		list_km_galeries.clear();
		list_km_showrooms.clear();
		list_km_showroom_contact.clear();
		list_km_used_cars.clear();

		// Replaces the shared feed; for any table absent from the input, its setter is never
		// called on this new object.
		newCarfeed = new NewCarsFeedDetails();
		try {

			// For an empty array both passes do nothing, and the new feed is returned unpopulated.
			if (jarray.length() > 0) {

				for (int i = 0; i < jarray.length(); i++) {

					NewCarSync newcarElements = new NewCarSync();
					JSONObject jsonindex = jarray.getJSONObject(i);

					newcarElements.setTable_name(jsonindex.getString("table"));
					// This is read for every entry, even tables this pass ignores, so any entry
					// without an "update" array ends the first pass there.
					JSONArray updateArray = jsonindex.getJSONArray("update");
					
					// Each table check is a separate if rather than else-if; the names are
					// distinct, so at most one matches per entry.
					if (jsonindex.getString("table").equals("km_car")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							// Each getString throws when its key is missing. That ends the whole
							// first pass at the enclosing catch: later rows and tables are not
							// read by this pass, while tables already finished keep their lists.
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("model_id",
									json_new_temp_obj.getString("model_id"));
							temp_new_map.put("variant_id",
									json_new_temp_obj.getString("variant_id"));
							temp_new_map.put("fuel_type_id",
									json_new_temp_obj.getString("fuel_type_id"));
							temp_new_map.put("header_id",
									json_new_temp_obj.getString("header_id"));
							// Keys are copied with the JSON's own spelling, such as "lable_id", so
							// readers of these maps must use the same strings.
							temp_new_map.put("lable_id",
									json_new_temp_obj.getString("lable_id"));
							temp_new_map.put("value",
									json_new_temp_obj.getString("value"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							list_km_car.add(temp_new_map);

						}
						// This is called once per km_car entry; if km_car appears in two entries,
						// both entries' rows go into one list, and that list is set again.
						newCarfeed.setlist_km_car(list_km_car);

					}
					if (jsonindex.getString("table").equals("km_model")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("title",
									json_new_temp_obj.getString("title"));
							temp_new_map.put("description",
									json_new_temp_obj.getString("description"));
							temp_new_map.put("meta_title",
									json_new_temp_obj.getString("meta_title"));
							temp_new_map.put("meta_keyword", json_new_temp_obj
									.getString("meta_keyword"));
							temp_new_map
									.put("meta_description",
											json_new_temp_obj
													.getString("meta_description"));
							temp_new_map.put("meta_social", json_new_temp_obj
									.getString("meta_social"));
							temp_new_map.put("sort",
									json_new_temp_obj.getString("sort"));
							temp_new_map.put("carousel_image",
									json_new_temp_obj
											.getString("carousel_image"));
							temp_new_map.put("mbl_image",
									json_new_temp_obj.getString("mbl_image"));
							temp_new_map.put("hover",
									json_new_temp_obj.getString("hover"));
							temp_new_map.put("main_image",
									json_new_temp_obj.getString("main_image"));
							temp_new_map.put("exterior_image",
									json_new_temp_obj
											.getString("exterior_image"));
							temp_new_map.put("interior_image",
									json_new_temp_obj
											.getString("interior_image"));
							temp_new_map.put("model_color", json_new_temp_obj
									.getString("model_color"));
							temp_new_map.put("model_360_ext",
									json_new_temp_obj
											.getString("model_360_ext"));
							temp_new_map.put("model_360",
									json_new_temp_obj.getString("model_360"));
							temp_new_map.put("logo",
									json_new_temp_obj.getString("logo"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));

							list_km_model.add(temp_new_map);
						}
						// Only reached when every model row has all of its image, meta and audit
						// keys; one missing key loses the whole table.
						newCarfeed.setlist_km_model(list_km_model);
					}
					if (jsonindex.getString("table").equals("km_variants")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("feature_id",
									json_new_temp_obj.getString("feature_id"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							list_km_variants.add(temp_new_map);
						}
						newCarfeed.setlist_km_variants(list_km_variants);
					}
					if (jsonindex.getString("table").equals("km_car_headers")) {

						for (int j = 0; j < updateArray.length(); j++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							// This table uses optJSONObject where the others use getJSONObject. A
							// non-object element gives null here, and the next getString then
							// throws a NullPointerException, which the same catch absorbs.
							JSONObject json_new_temp_obj = updateArray
									.optJSONObject(j);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("parent_id",
									json_new_temp_obj.getString("parent_id"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));

							list_km_car_headers.add(temp_new_map);
						}
						newCarfeed.setlist_km_car_headers(list_km_car_headers);
					}
					if (jsonindex.getString("table").equals("km_fuels")) {

						for (int j = 0; j < updateArray.length(); j++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(j);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							list_km_fuels.add(temp_new_map);
						}

						// Set only after all fuel rows parse, so a partial fuel list never reaches
						// the feed.
						newCarfeed.setlist_km_fuels(list_km_fuels);
					}
					if (jsonindex.getString("table").equals("km_showrooms")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("address",
									json_new_temp_obj.getString("address"));
							temp_new_map.put("address1",
									json_new_temp_obj.getString("address1"));
							temp_new_map.put("city",
									json_new_temp_obj.getString("city"));
							temp_new_map.put("pincode",
									json_new_temp_obj.getString("pincode"));
							temp_new_map.put("latitude",
									json_new_temp_obj.getString("latitude"));
							// "langitude" is matched exactly as it is sent, and consumers must
							// read the map under that key.
							temp_new_map.put("langitude",
									json_new_temp_obj.getString("langitude"));
							temp_new_map.put("map_iframe",
									json_new_temp_obj.getString("map_iframe"));
							temp_new_map.put("images",
									json_new_temp_obj.getString("images"));
							temp_new_map.put("sh_type",
									json_new_temp_obj.getString("sh_type"));
							temp_new_map.put("slug",
									json_new_temp_obj.getString("slug"));
							temp_new_map.put("route_id",
									json_new_temp_obj.getString("route_id"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("meta_title",
									json_new_temp_obj.getString("meta_title"));
							temp_new_map.put("meta_data",
									json_new_temp_obj.getString("meta_data"));
							temp_new_map
									.put("meta_description",
											json_new_temp_obj
													.getString("meta_description"));
							temp_new_map.put("meta_social", json_new_temp_obj
									.getString("meta_social"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							list_km_showrooms.add(temp_new_map);
						}
						newCarfeed.setlist_km_showrooms(list_km_showrooms);
					}
					if (jsonindex.getString("table")
							.equals("km_showroom_contact")) {

						for (int j = 0; j < updateArray.length(); j++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(j);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("show_room_id", json_new_temp_obj
									.getString("show_room_id"));
							temp_new_map.put("type",
									json_new_temp_obj.getString("type"));
							temp_new_map.put("mobile",
									json_new_temp_obj.getString("mobile"));
							temp_new_map.put("landline",
									json_new_temp_obj.getString("landline"));
							temp_new_map.put("email",
									json_new_temp_obj.getString("email"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							list_km_showroom_contact.add(temp_new_map);
						}

						// Contacts point to showrooms through "show_room_id" but are stored in a
						// separate list; no lookup between the two is made here.
						newCarfeed.setlist_km_showroom_contact(list_km_showroom_contact);
					}
					// Unlike parseUsedDetails, every column here, including "image", must be
					// present, or the whole first pass stops.
					if (jsonindex.getString("table").equals("km_used_cars")) {
						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map.put("model_id",
									json_new_temp_obj.getString("model_id"));
							temp_new_map.put("variant_id",
									json_new_temp_obj.getString("variant_id"));
							temp_new_map.put("color",
									json_new_temp_obj.getString("color"));
							temp_new_map.put("fuel_type_id",
									json_new_temp_obj.getString("fuel_type_id"));
							temp_new_map.put("year",
									json_new_temp_obj.getString("year"));
							temp_new_map.put("kms_done",
									json_new_temp_obj.getString("kms_done"));
							temp_new_map.put("certified",
									json_new_temp_obj.getString("certified"));
							temp_new_map.put("price",
									json_new_temp_obj.getString("price"));
							temp_new_map.put("showroom",
									json_new_temp_obj.getString("showroom"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							temp_new_map.put("image",
									json_new_temp_obj.getString("image"));

							list_km_used_cars.add(temp_new_map);
						}
						newCarfeed.setlist_km_used_cars(list_km_used_cars);
					}
				}
			}

		} catch (Exception e) {
		}

		// second pass, walking the tables from the end
		try {
			// Runs even when the first pass failed, because it has its own try; an error here does
			// not undo the lists the first pass already set.
			if (jarray.length() > 0) {
				// Walking from the last index means an exception skips the tables at lower
				// indexes. Example: for [km_galeries, km_fuels, malformed km_label_to_model], the
				// failure at index 2 comes first, so km_galeries at index 0 is never parsed.
				for (int i = jarray.length() - 1; i >= 0; i--) {

					NewCarSync newcarElements = new NewCarSync();
					JSONObject jsonindex = jarray.getJSONObject(i);

					newcarElements.setTable_name(jsonindex.getString("table"));

					// As in the first pass, every entry must carry "update", including first-pass
					// tables, or this pass stops there.
					JSONArray updateArray = jsonindex.getJSONArray("update");

					if (jsonindex.getString("table").equals(
							"km_car_to_specification")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							// Rows of this table are keyed by "cid" rather than "id".
							temp_new_map.put("cid",
									json_new_temp_obj.getString("cid"));
							temp_new_map.put("car_id",
									json_new_temp_obj.getString("car_id"));
							temp_new_map
									.put("car_specification_label_id",
											json_new_temp_obj
													.getString("car_specification_label_id"));
							temp_new_map.put("value",
									json_new_temp_obj.getString("value"));

							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("mandatory",
									json_new_temp_obj.getString("mandatory"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map
									.put("modified_on",
											json_new_temp_obj
													.getString("modified_on"));

							list_km_car_to_specification.add(temp_new_map);

						}
						// Set only once every specification row has parsed; one bad row leaves
						// this table unset.
						newCarfeed.setkm_car_to_specification_list(list_km_car_to_specification);

					}
					if (jsonindex.getString("table").equals("km_label_to_model")) {

						for (int j = 0; j < updateArray.length(); j++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(j);

							temp_new_map.put("label_id",
									json_new_temp_obj.getString("label_id"));
							temp_new_map.put("model_id",
									json_new_temp_obj.getString("model_id"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							list_km_label_to_model.add(temp_new_map);
						}
						newCarfeed.setlist_km_label_to_model(list_km_label_to_model);

					}
					if (jsonindex.getString("table").equals(
							"km_car_header_labels")) {

						for (int j = 0; j < updateArray.length(); j++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(j);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map
									.put("car_specification_id",
											json_new_temp_obj
													.getString("car_specification_id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							// "mantatory" is kept as sent, while km_car_to_specification rows use
							// "mandatory", so the two lists use different keys for that column.
							temp_new_map.put("mantatory",
									json_new_temp_obj.getString("mantatory"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));

							list_km_car_header_labels.add(temp_new_map);
						}
						newCarfeed.setlistkm_car_header_labelst(list_km_car_header_labels);
					}
					if (jsonindex.getString("table").equals("km_galeries")) {

						for (int k = 0; k < updateArray.length(); k++) {
							HashMap<String, String> temp_new_map = new HashMap<String, String>();
							JSONObject json_new_temp_obj = updateArray
									.getJSONObject(k);
							temp_new_map.put("id",
									json_new_temp_obj.getString("id"));
							temp_new_map
									.put("show_room_id",
											json_new_temp_obj
													.getString("show_room_id"));
							temp_new_map.put("name",
									json_new_temp_obj.getString("name"));
							temp_new_map.put("active",
									json_new_temp_obj.getString("active"));
							temp_new_map.put("created_on",
									json_new_temp_obj.getString("created_on"));
							temp_new_map.put("modified_by",
									json_new_temp_obj.getString("modified_by"));
							temp_new_map.put("modified_on",
									json_new_temp_obj.getString("modified_on"));
							list_km_galeries.add(temp_new_map);
						}
						// Gallery rows reach the feed only after all of them parse.
						newCarfeed.setlist_km_galeries(list_km_galeries);
					}
				}
			}

		} catch (Exception e) {

		}

		// Holds every list whose loop finished before a failure in either pass.
		return newCarfeed;
	}
}

/*
 * Wraps one SQLite database for the app. createDatabase and open prepare the mDb handle that every
 * other method uses, so open must succeed before any insert, update or query, and close ends that
 * use. insertAllTableDetails takes a feed bean of string-keyed row maps and writes twelve
 * catalogue tables, each through its own transaction and compiled INSERT OR REPLACE statement. The
 * mileage and my-car methods add, update, delete and list user records by local row id, by a
 * second id column or by user id, and existsColumnInTable adds sync, id and user columns to those
 * two tables when they are absent. The remaining getters join the catalogue tables to build beans
 * for car lists, variants, specifications, offers, showrooms and contacts, or read the latest
 * modified_on of a table.
 */
package com.app.kalyanimotors.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.app.kalyanimotors.bean.CarHeaders;
import com.app.kalyanimotors.bean.CarSpecificationNames;
import com.app.kalyanimotors.bean.ContactDetails;
import com.app.kalyanimotors.bean.LabelValues;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.bean.NewCarsFeedDetails;
import com.app.kalyanimotors.bean.SafetyValues;
import com.app.kalyanimotors.bean.VariantsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Construction only builds the helper; an instance cannot read or write data until open() has
 * assigned mDb.
 */
public class DatabaseAdapter {

	/**
	 * Built once in the constructor; createDatabase, open and close all act through it, and open
	 * takes mDb from it.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Handle used by every insert, update and query in this class; it stays null until open()
	 * runs, so calling any of those methods first throws NullPointerException.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Kept only to construct the helper; no other method reads it.
	 */
	private final Context mcontext;

	/** TAG for logging output */
	private static final String TAG = "DatabaseAdapter";

	/** Constructor takes and keeps a reference of the passed context in order
	  * to access the application assets and resources.
	  * @param context */
	public DatabaseAdapter(Context context){
		this.mcontext =context;
		mDbHelper =new DatabaseHelper(mcontext);
	}

	/** Creates the database through the helper.
	  * @return {@link com.app.kalyanimotors.database.DatabaseAdapter}
	  * @throws Error - if the database could not be created */
	public DatabaseAdapter createDatabase() throws SQLException {
		// An IOException from the helper becomes a java.lang.Error rather than an exception, so a
		// caller's catch (Exception) will not stop it; a runtime SQLException from the helper
		// passes through unchanged.
		try {
			mDbHelper.createDataBase();
			Log.e(TAG,"DatabaseOpened");
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase"); 
		} 
		// Returning this lets a caller chain the setup calls, e.g. new
		// DatabaseAdapter(context).createDatabase().open().
		return this;
	}

	/** Open the database that already created */
	public DatabaseAdapter open() throws SQLException{
		try{
			// The helper's openDatabase runs, then the helper is closed, and only then is
			// getReadableDatabase called, so mDb is the handle from that last call and not from
			// the first open.
			mDbHelper.openDatabase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
			Log.e(TAG,"DatabaseOpened");
		}catch(SQLException mSQLException){
			Log.e(TAG, "open>>"+ mSQLException.toString());
			// The exception is logged and rethrown unchanged; mDb is assigned only after
			// getReadableDatabase returns, so a failure leaves it as it was before this call.
			throw mSQLException;
		}
		return this;
	} 

	/** Close the database connection */
	public void close(){
		// Only the helper is closed; mDb keeps its reference, so open() must run again before any
		// further call on this adapter.
		mDbHelper.close();
	}

	/** insert details into table */

	public void insertAllTableDetails(NewCarsFeedDetails newDetails) {
		// Pulls one list per table from the feed bean. Each entry is a HashMap of column name to
		// String, and the insert methods below read every entry by fixed key names.
		ArrayList<HashMap> list_car_to_specification=newDetails.getkm_car_to_specification_list();
		ArrayList<HashMap> km_car_header_labels=newDetails.getlistkm_car_header_labels();
		ArrayList<HashMap> list_km_car=newDetails.getlist_km_car();
		ArrayList<HashMap> list_km_model=newDetails.getlist_km_model();
		ArrayList<HashMap> list_km_variants=newDetails.getlist_km_variants();
		ArrayList<HashMap> list_km_car_headers= newDetails.getlist_km_car_headers();
		ArrayList<HashMap> list_km_fuels= newDetails.getlist_km_fuels();
		ArrayList<HashMap>list_km_label_to_model= newDetails.getlist_km_label_to_model();
		ArrayList<HashMap>list_km_galeries= newDetails.getlist_km_galeries();
		ArrayList<HashMap>list_km_showrooms= newDetails.getlist_km_showrooms();
		ArrayList<HashMap>list_km_showroom_contact= newDetails.getlist_km_showroom_contact();
		ArrayList<HashMap>list_km_used_cars=newDetails.getlist_km_used_cars();
		// No statement has a column list, so values go in table column order and the number of ?
		// marks must equal the table's column count, e.g. eight for km_car_to_specification.
		// INSERT OR REPLACE makes a row whose key already exists replace the old row, so the same
		// feed can be loaded again without key conflicts.
		String  sql_car_to_specification = "INSERT OR REPLACE INTO "+" km_car_to_specification "+" VALUES (?,?,?,?,?,?,?,?)";
		String  sql_carheader = "INSERT OR REPLACE INTO "+" km_car_header_labels "+" VALUES (?,?,?,?,?,?)";
		String  sql_km_car = "INSERT OR REPLACE INTO "+" km_car "+" VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		String  sql_km_model = "INSERT OR REPLACE INTO "+" km_model "+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String  sql_km_variants = "INSERT OR REPLACE INTO "+" km_variants "+" VALUES (?,?,?,?,?,?,?)";
		String  sql_km_car_headers = "INSERT OR REPLACE INTO "+" km_car_headers "+" VALUES (?,?,?,?,?,?,?)";
		String  sql_km_fuels = "INSERT OR REPLACE INTO "+" km_fuels "+" VALUES (?,?,?,?,?,?)";
		String  sql_km_label_to_model = "INSERT OR REPLACE INTO "+" km_label_to_model "+" VALUES (?,?,?,?)";
		String  sql_km_galeries = "INSERT OR REPLACE INTO "+" km_galeries "+" VALUES (?,?,?,?,?,?,?)";
		String  sql_km_showrooms = "INSERT OR REPLACE INTO "+" km_showrooms "+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String  sql_km_showroom_contact = "INSERT OR REPLACE INTO "+" km_showroom_contact "+" VALUES (?,?,?,?,?,?,?,?,?)";
		String  sql_km_used_cars = "INSERT OR REPLACE INTO "+" km_used_cars "+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Tables are filled in this fixed order, each in its own transaction. A failure rolls back
		// only that table's batch, and the later tables are still written; there is no single
		// transaction over the whole feed.
		insertTable_car_to_specification(sql_car_to_specification,list_car_to_specification);
		insertTable_km_car_header_labels(sql_carheader,km_car_header_labels);
		insertTable_km_car(sql_km_car,list_km_car);
		insertTable_km_model(sql_km_model,list_km_model);
		insertTable_km_variants(sql_km_variants,list_km_variants);
		insertTable_km_car_headers(sql_km_car_headers,list_km_car_headers);
		insertTable_km_car_fuels(sql_km_fuels, list_km_fuels);
		insertTable_km_label_to_model(sql_km_label_to_model, list_km_label_to_model);
		insertTable_km_galeries(sql_km_galeries, list_km_galeries);
		insertTable_km_showrooms(sql_km_showrooms, list_km_showrooms);
		insertTable_km_showroom_contact(sql_km_showroom_contact, list_km_showroom_contact);
		insertTable_km_used_cars(sql_km_used_cars, list_km_used_cars);

	}

	//km_used_cars
	private void insertTable_km_used_cars(String sql_km_used_cars,
			ArrayList<HashMap> list_km_used_cars) {
		// Every insert method here follows the same pattern: begin a transaction, compile the
		// statement once, then rebind and execute it for each row, then mark success. Any
		// exception skips setTransactionSuccessful, so endTransaction in finally rolls back every
		// row of this table, and the error is only printed. Examples are a NumberFormatException
		// from a non-numeric id, or the IllegalArgumentException that bindString raises for a null
		// value.
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_used_cars);
			for(int i=0;i<list_km_used_cars.size();i++){
				// clearBindings resets every slot, so each execute sees only the current row's
				// values.
				statement1.clearBindings();
				// Integer.parseInt accepts only int-range text, so an id such as "3000000000"
				// throws even though bindLong takes a long, and the whole used-car batch is rolled
				// back.
				statement1.bindLong(1, Integer.parseInt((String) list_km_used_cars.get(i).get("id")));
				// model_id and variant_id are bound as text here, whereas insertTable_km_car
				// parses the same ids and binds them as integers.
				statement1.bindString(2, (String) list_km_used_cars.get(i).get("model_id"));
				statement1.bindString(3, (String) list_km_used_cars.get(i).get("variant_id"));
				statement1.bindString(4, (String) list_km_used_cars.get(i).get("color"));
				statement1.bindString(5, (String) list_km_used_cars.get(i).get("fuel_type_id"));
				// year, certified, showroom, active and modified_by are parsed to integers;
				// kms_done and price stay text exactly as delivered.
				statement1.bindLong(6, Integer.parseInt((String) list_km_used_cars.get(i).get("year")));
				statement1.bindString(7, (String) list_km_used_cars.get(i).get("kms_done"));
				statement1.bindLong(8, Integer.parseInt((String) list_km_used_cars.get(i).get("certified")));
				statement1.bindString(9, (String) list_km_used_cars.get(i).get("price"));
				statement1.bindLong(10, Integer.parseInt((String) list_km_used_cars.get(i).get("showroom")));
				statement1.bindLong(11, Integer.parseInt((String) list_km_used_cars.get(i).get("active")));
				statement1.bindString(12, (String) list_km_used_cars.get(i).get("created_on"));
				statement1.bindString(13, (String) list_km_used_cars.get(i).get("modified_on"));
				statement1.bindLong(14, Integer.parseInt((String) list_km_used_cars.get(i).get("modified_by")));
				statement1.bindString(15, (String) list_km_used_cars.get(i).get("image"));
				// Rows are executed in list order, so if two entries share a key, the later one
				// replaces the earlier.
				statement1.execute();
			}
			// Reached only when every row executed; without this call, endTransaction discards the
			// whole batch.
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	//km_showroom_contact
	private void insertTable_km_showroom_contact(
			String sql_km_showroom_contact,
			ArrayList<HashMap> list_km_showroom_contact) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_showroom_contact);
			for(int i=0;i<list_km_showroom_contact.size();i++){
				statement1.clearBindings();
				// Nine columns per row. id, show_room_id and modified_by are parsed as integers,
				// and everything else is bound as text, including the contact type that
				// getContactDetails filters on.
				statement1.bindLong(1, Integer.parseInt((String) list_km_showroom_contact.get(i).get("id")));
				// show_room_id links a contact to a km_showrooms id; getShowRoomId and
				// getContactDetails join on it.
				statement1.bindLong(2, Integer.parseInt((String) list_km_showroom_contact.get(i).get("show_room_id")));
				statement1.bindString(3, (String) list_km_showroom_contact.get(i).get("type"));
				statement1.bindString(4, (String) list_km_showroom_contact.get(i).get("mobile"));
				statement1.bindString(5, (String) list_km_showroom_contact.get(i).get("landline"));
				statement1.bindString(6, (String) list_km_showroom_contact.get(i).get("email"));
				statement1.bindString(7, (String) list_km_showroom_contact.get(i).get("created_on"));
				statement1.bindString(8, (String) list_km_showroom_contact.get(i).get("modified_on"));
				statement1.bindLong(9, Integer.parseInt((String) list_km_showroom_contact.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}

	}

	//km_showroom
	private void insertTable_km_showrooms(String sql_km_showrooms,
			ArrayList<HashMap> list_km_showrooms) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_showrooms);
			for(int i=0;i<list_km_showrooms.size();i++){
				statement1.clearBindings();
				// Twenty-one positional columns, matching the twenty-one ? marks in
				// sql_km_showrooms; only id, route_id, active and modified_by are parsed to
				// integers.
				statement1.bindLong(1, Integer.parseInt((String) list_km_showrooms.get(i).get("id")));
				statement1.bindString(2, (String) list_km_showrooms.get(i).get("name"));
				statement1.bindString(3, (String) list_km_showrooms.get(i).get("address"));
				statement1.bindString(4, (String) list_km_showrooms.get(i).get("address1"));
				statement1.bindString(5, (String) list_km_showrooms.get(i).get("city"));
				statement1.bindString(6, (String) list_km_showrooms.get(i).get("pincode"));
				statement1.bindString(7, (String) list_km_showrooms.get(i).get("latitude"));
				// The map key is spelled langitude, and getContactDetails reads a column of the
				// same name. A feed entry without that key makes get return null, and bindString
				// then fails the whole showroom batch.
				statement1.bindString(8, (String) list_km_showrooms.get(i).get("langitude"));
				statement1.bindString(9, (String) list_km_showrooms.get(i).get("map_iframe"));
				statement1.bindString(10, (String) list_km_showrooms.get(i).get("images"));
				statement1.bindString(11, (String) list_km_showrooms.get(i).get("sh_type"));
				// slug is the lookup key getShowRoomId matches against.
				statement1.bindString(12, (String) list_km_showrooms.get(i).get("slug"));
				statement1.bindLong(13, Integer.parseInt((String) list_km_showrooms.get(i).get("route_id")));
				statement1.bindLong(14, Integer.parseInt((String) list_km_showrooms.get(i).get("active")));
				statement1.bindString(15, (String) list_km_showrooms.get(i).get("meta_title"));
				statement1.bindString(16, (String) list_km_showrooms.get(i).get("meta_data"));
				statement1.bindString(17, (String) list_km_showrooms.get(i).get("meta_description"));
				statement1.bindString(18, (String) list_km_showrooms.get(i).get("meta_social"));
				statement1.bindString(19, (String) list_km_showrooms.get(i).get("created_on"));
				statement1.bindString(20, (String) list_km_showrooms.get(i).get("modified_on"));
				statement1.bindLong(21, Integer.parseInt((String) list_km_showrooms.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}

	}

	// km_galeries
	private void insertTable_km_galeries(String sql_km_galeries,
			ArrayList<HashMap> list_km_galeries) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_galeries);
			for(int i=0;i<list_km_galeries.size();i++){
				statement1.clearBindings();
				// Seven columns, with modified_by bound to position 6 and modified_on to position
				// 7, the reverse of the order used for most other tables here; the table's column
				// order must match these positions.
				statement1.bindLong(1, Integer.parseInt((String) list_km_galeries.get(i).get("id")));
				statement1.bindLong(2, Integer.parseInt((String) list_km_galeries.get(i).get("show_room_id")));
				statement1.bindString(3, (String) list_km_galeries.get(i).get("name"));
				statement1.bindLong(4, Integer.parseInt((String) list_km_galeries.get(i).get("active")));
				statement1.bindString(5, (String) list_km_galeries.get(i).get("created_on"));
				statement1.bindLong(6, Integer.parseInt((String) list_km_galeries.get(i).get("modified_by")));
				statement1.bindString(7, (String) list_km_galeries.get(i).get("modified_on"));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	//km_label_to_model
	private void insertTable_km_label_to_model(
			String sql_km_label_to_model,
			ArrayList<HashMap> list_km_label_to_model) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_label_to_model);
			for(int i=0;i<list_km_label_to_model.size();i++){
				statement1.clearBindings();
				// Each row is a label_id and model_id pair with two dates and no id of its own;
				// getCarSpecNames joins on both ids to list the labels of a model.
				statement1.bindLong(1, Integer.parseInt((String) list_km_label_to_model.get(i).get("label_id")));
				statement1.bindLong(2, Integer.parseInt((String) list_km_label_to_model.get(i).get("model_id")));
				statement1.bindString(3, (String) list_km_label_to_model.get(i).get("created_on"));
				statement1.bindString(4, (String) list_km_label_to_model.get(i).get("modified_on"));        	   
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}

	}

	//km_car_fuels
	private void insertTable_km_car_fuels(String sql_km_fuels,
			ArrayList<HashMap> list_km_fuels) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_fuels);
			for(int i=0;i<list_km_fuels.size();i++){
				statement1.clearBindings();
				// Six columns in the order id, name, active, created_on, modified_on, modified_by,
				// with id, active and modified_by parsed as integers.
				statement1.bindLong(1, Integer.parseInt((String) list_km_fuels.get(i).get("id")));
				statement1.bindString(2, (String) list_km_fuels.get(i).get("name"));
				statement1.bindLong(3, Integer.parseInt((String) list_km_fuels.get(i).get("active")));
				statement1.bindString(4, (String) list_km_fuels.get(i).get("created_on"));
				statement1.bindString(5, (String) list_km_fuels.get(i).get("modified_on"));
				statement1.bindLong(6, Integer.parseInt((String) list_km_fuels.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	// km_car_headers

	private void insertTable_km_car_headers(String sql_km_car_headers,
			ArrayList<HashMap> list_km_car_headers) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_car_headers);
			for(int i=0;i<list_km_car_headers.size();i++){
				statement1.clearBindings();
				statement1.bindLong(1, Integer.parseInt((String) list_km_car_headers.get(i).get("id")));
				statement1.bindString(2, (String) list_km_car_headers.get(i).get("name"));
				// parent_id groups headers under a parent. getCarHeaderList selects by this value
				// and reads id and name by position, so they must stay the first two columns.
				statement1.bindLong(3, Integer.parseInt((String) list_km_car_headers.get(i).get("parent_id")));
				statement1.bindLong(4, Integer.parseInt((String) list_km_car_headers.get(i).get("active")));
				statement1.bindString(5, (String) list_km_car_headers.get(i).get("created_on"));
				statement1.bindString(6, (String) list_km_car_headers.get(i).get("modified_on"));
				statement1.bindLong(7, Integer.parseInt((String) list_km_car_headers.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	//km_variants

	private void insertTable_km_variants(String sql_km_variants,
			ArrayList<HashMap> list_km_variants) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_variants);
			for(int i=0;i<list_km_variants.size();i++){
				statement1.clearBindings();
				statement1.bindLong(1, Integer.parseInt((String) list_km_variants.get(i).get("id")));
				statement1.bindString(2, (String) list_km_variants.get(i).get("name"));
				// feature_id is parsed to an integer; only id and name are read back, by
				// getVariantList.
				statement1.bindLong(3, Integer.parseInt((String) list_km_variants.get(i).get("feature_id")));
				statement1.bindLong(4, Integer.parseInt((String) list_km_variants.get(i).get("active")));
				statement1.bindString(5, (String) list_km_variants.get(i).get("created_on"));
				statement1.bindString(6, (String) list_km_variants.get(i).get("modified_on"));
				statement1.bindLong(7, Integer.parseInt((String) list_km_variants.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	// km_model

	private void insertTable_km_model(String sql_km_model, ArrayList<HashMap> list_km_model) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_model);
			for(int i=0;i<list_km_model.size();i++){
				statement1.clearBindings();
				// Twenty-three columns. Only id and sort are parsed; active, created_on,
				// modified_on and modified_by are bound as text here, unlike the other tables.
				statement1.bindLong(1, Integer.parseInt((String) list_km_model.get(i).get("id")));
				statement1.bindString(2, (String) list_km_model.get(i).get("name"));
				statement1.bindString(3, (String) list_km_model.get(i).get("title"));
				statement1.bindString(4, (String) list_km_model.get(i).get("description"));
				statement1.bindString(5, (String) list_km_model.get(i).get("meta_title"));
				statement1.bindString(6, (String) list_km_model.get(i).get("meta_keyword"));
				statement1.bindString(7, (String) list_km_model.get(i).get("meta_description"));
				statement1.bindString(8, (String) list_km_model.get(i).get("meta_social"));
				// sort sets the order of models in getNewCarList.
				statement1.bindLong(9, Integer.parseInt((String) list_km_model.get(i).get("sort")));
				// The image columns hold file names; getNewCarList prefixes carousel_image and
				// mbl_image with a base address when building its beans.
				statement1.bindString(10, (String) list_km_model.get(i).get("carousel_image"));
				statement1.bindString(11, (String) list_km_model.get(i).get("mbl_image"));
				statement1.bindString(12, (String) list_km_model.get(i).get("hover"));
				statement1.bindString(13, (String) list_km_model.get(i).get("main_image"));
				statement1.bindString(14, (String) list_km_model.get(i).get("exterior_image"));
				statement1.bindString(15, (String) list_km_model.get(i).get("interior_image"));
				statement1.bindString(16, (String) list_km_model.get(i).get("model_color"));
				statement1.bindString(17, (String) list_km_model.get(i).get("model_360_ext"));
				statement1.bindString(18, (String) list_km_model.get(i).get("model_360"));
				statement1.bindString(19, (String) list_km_model.get(i).get("logo"));
				statement1.bindString(20, (String) list_km_model.get(i).get("active"));
				statement1.bindString(21, (String) list_km_model.get(i).get("created_on"));
				statement1.bindString(22, (String) list_km_model.get(i).get("modified_on"));
				statement1.bindString(23, (String) list_km_model.get(i).get("modified_by"));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}
	// km_car 
	private void insertTable_km_car(String sql_km_car, ArrayList<HashMap> list_km_car) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_km_car);
			for(int i=0;i<list_km_car.size();i++){
				statement1.clearBindings();
				// Every id in a km_car row (car, model, variant, fuel type, header, label) is
				// parsed to an integer; only value and the two dates are text.
				statement1.bindLong(1, Integer.parseInt((String) list_km_car.get(i).get("id")));
				statement1.bindLong(2, Integer.parseInt((String) list_km_car.get(i).get("model_id")));
				statement1.bindLong(3, Integer.parseInt((String) list_km_car.get(i).get("variant_id")));
				statement1.bindLong(4, Integer.parseInt((String) list_km_car.get(i).get("fuel_type_id")));
				statement1.bindLong(5, Integer.parseInt((String) list_km_car.get(i).get("header_id")));
				// The map key is lable_id. A feed entry without it yields null, parseInt throws,
				// and the whole km_car batch is rolled back.
				statement1.bindLong(6, Integer.parseInt((String) list_km_car.get(i).get("lable_id")));
				statement1.bindString(7, (String) list_km_car.get(i).get("value"));
				statement1.bindLong(8, Integer.parseInt((String) list_km_car.get(i).get("active")));
				statement1.bindString(9, (String) list_km_car.get(i).get("created_on"));
				statement1.bindString(10, (String) list_km_car.get(i).get("modified_on"));
				statement1.bindLong(11, Integer.parseInt((String) list_km_car.get(i).get("modified_by")));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	// km_car_header_labels  table
	private void insertTable_km_car_header_labels(String sql_carheader, ArrayList<HashMap> km_car_header_labels) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement1= mDb.compileStatement(sql_carheader);
			for(int i=0;i<km_car_header_labels.size();i++){
				statement1.clearBindings();
				statement1.bindLong(1, Integer.parseInt((String) km_car_header_labels.get(i).get("id")));
				// car_specification_id links a label to a km_car_headers id and is bound as text;
				// getCarSpecNames filters on it.
				statement1.bindString(2, (String) km_car_header_labels.get(i).get("car_specification_id"));
				statement1.bindString(3, (String) km_car_header_labels.get(i).get("name"));
				// The flag key and column are spelled mantatory here, while
				// km_car_to_specification uses mandatory; the queries below read each table under
				// its own spelling.
				statement1.bindLong(4, Integer.parseInt((String) km_car_header_labels.get(i).get("mantatory")));
				statement1.bindString(5, (String) km_car_header_labels.get(i).get("created_on"));
				statement1.bindString(6, (String) km_car_header_labels.get(i).get("modified_on"));
				statement1.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	// insert Details into Km_car_Specifications_table

	private void insertTable_car_to_specification(String sql_car_to_specification,
			ArrayList<HashMap> list_car_to_specification) {
		try{
			mDb.beginTransaction();
			SQLiteStatement statement= mDb.compileStatement(sql_car_to_specification);
			for(int i=0;i<list_car_to_specification.size();i++){
				statement.clearBindings();
				// The map key cid fills the first column. car_id then links the row to a km_car
				// id, and car_specification_label_id links it to a km_car_header_labels id.
				statement.bindLong(1, Integer.parseInt((String) list_car_to_specification.get(i).get("cid")));
				statement.bindLong(2, Integer.parseInt((String) list_car_to_specification.get(i).get("car_id")));
				statement.bindLong(3, Integer.parseInt((String) list_car_to_specification.get(i).get("car_specification_label_id")));
				statement.bindString(4, (String)list_car_to_specification.get(i).get("value"));
				statement.bindLong(5,Integer.parseInt((String) list_car_to_specification.get(i).get("active")));
				// The two-argument getLabelValues, getSpecValue, getSafetyValue and getOtherValue
				// all filter on mandatory = 1, so rows loaded with 0 are never returned by them.
				statement.bindLong(6,Integer.parseInt((String) list_car_to_specification.get(i).get("mandatory")));
				statement.bindString(7, (String)list_car_to_specification.get(i).get("created_on"));
				statement.bindString(8,(String) list_car_to_specification.get(i).get("modified_on"));
				statement.execute();
			}
			mDb.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			mDb.endTransaction();
		}
	}

	/*******************************************************************************************************************************
	 * *************************************Mileage *****************************************************************************
	 *******************************************************************************************************************************/

	public long insertMileageDetails(String date, String model, String fuel, String kmsdone,
			String aMileage, String stdMileage,String start,String end,String delete,String userid,String sync, String mi_id){

		// The keys are MileageDetails column names. mileageID is not put, so the table supplies
		// it; update and delete later match rows on that column.
		ContentValues mileageValues =new ContentValues();

		mileageValues.put("Date", date);
		mileageValues.put("fuelQty", fuel);
		mileageValues.put("runKms", kmsdone);
		mileageValues.put("AcMileage", aMileage);
		mileageValues.put("stdMileage", stdMileage);
		mileageValues.put("mileageModel", model);
		mileageValues.put("startReading", start);
		mileageValues.put("endReading", end);
		mileageValues.put("deleteMilege", delete);
		mileageValues.put("uidMileage", userid);
		mileageValues.put("syncMileage", sync);
		mileageValues.put("idMileage", mi_id);
		System.out.println("insert"+mileageValues.toString());
		// insert returns the new row id, or -1 when the insert fails, e.g. on a constraint
		// violation, rather than throwing.
		return mDb.insert("MileageDetails", null,mileageValues);
	}

	public long updateMileageDetails(String id, String date, String model, String fuel, String kmsdone,
			String aMileage, String stdMileage,String start,String end,String delete,String userid,String sync, String mi_id){

		// Matches on the local mileageID and overwrites all twelve columns, idMileage included, so
		// passing a null mi_id clears that column on the row. update returns the count of rows
		// changed, 0 when no row has that mileageID, widened to long.
		ContentValues mileageValues =new ContentValues();

		mileageValues.put("Date", date);
		mileageValues.put("fuelQty", fuel);
		mileageValues.put("runKms", kmsdone);
		mileageValues.put("AcMileage", aMileage);
		mileageValues.put("stdMileage", stdMileage);
		mileageValues.put("mileageModel", model);
		mileageValues.put("startReading", start);
		mileageValues.put("endReading", end);
		mileageValues.put("deleteMilege", delete);
		mileageValues.put("uidMileage", userid);
		mileageValues.put("syncMileage", sync);
		mileageValues.put("idMileage", mi_id);
		System.out.println("update"+mileageValues.toString());
		return mDb.update("MileageDetails", mileageValues,"mileageID = ?", new String[] { id });
	}

	public long updateMileageDetailsWithMId(String date, String model, String fuel, String kmsdone,
			String aMileage, String stdMileage,String start,String end,String delete,String userid,String sync, String mi_id){

		// Matches on idMileage instead of mileageID and leaves idMileage out of the values, so the
		// key it matched on is not rewritten; every row sharing that idMileage is updated.
		ContentValues mileageValues =new ContentValues();

		mileageValues.put("Date", date);
		mileageValues.put("fuelQty", fuel);
		mileageValues.put("runKms", kmsdone);
		mileageValues.put("AcMileage", aMileage);
		mileageValues.put("stdMileage", stdMileage);
		mileageValues.put("mileageModel", model);
		mileageValues.put("startReading", start);
		mileageValues.put("endReading", end);
		mileageValues.put("deleteMilege", delete);
		mileageValues.put("uidMileage", userid);
		mileageValues.put("syncMileage", sync);
		System.out.println("update with MID" +mileageValues.toString());
		return mDb.update("MileageDetails", mileageValues,"idMileage = ?", new String[] { mi_id });
	}

	public void deleteMileageRecord(String id) { 
		// The id goes in as a bind argument, not spliced into the SQL text. execSQL returns
		// nothing, so the caller cannot tell whether any row was deleted.
		String selectQuery = "DELETE FROM MileageDetails WHERE mileageID=?"; 
		System.out.println(selectQuery);
		mDb.execSQL(selectQuery, new Object[] { id }); 
	}

	public long updateMileageSync(String id,String sync){

		ContentValues mileageValues =new ContentValues();

		// Changes only syncMileage; all other columns keep their values. The return value is the
		// count of rows matched by mileageID.
		mileageValues.put("syncMileage", sync);

		return mDb.update("MileageDetails", mileageValues,"mileageID = ?", new String[] { id });
	}

	public boolean checkRegNo(String regNo, String userid)
	{
		// Returns true when at least one MyCarDetails row has both this rNo and this user id,
		// otherwise false.
		String selectQuery = "SELECT  * FROM MyCarDetails where rNo = ? and uidMyCars = ?";
		System.err.println(selectQuery);
		boolean exist = false;
		Cursor CursorList = mDb.rawQuery(selectQuery, new String[] { regNo, userid });
		// On an empty result moveToFirst already returns false, so getCount is not evaluated then.
		// The cursor is closed on both branches.
		if (CursorList != null && CursorList.moveToFirst() && CursorList.getCount()!= 0){
			CursorList.close();
			exist = true;
		}else {
			if(CursorList != null)
				CursorList.close();
			exist = false;		}
		return exist;
	}

	public ArrayList<Mileage> getMileageList(String userid){
		ArrayList<Mileage> List = new ArrayList<Mileage>();
		System.out.println("user id" + userid);
		// Every MileageDetails row is read, and the user filter runs in Java further down, so the
		// work grows with the rows of all users, not only this one.
		String selectQuery = "SELECT  * FROM MileageDetails";
		System.err.println(selectQuery);
		Cursor CursorList = mDb.rawQuery(selectQuery, null);
		if (CursorList.moveToFirst()) {
			do {
				// Indexes are looked up by column name on each row. The id, sync and user columns
				// must exist, which existsColumnInTable ensures, because a missing name gives -1
				// and getString(-1) throws.
				int id = CursorList.getColumnIndex("mileageID");
				int date = CursorList.getColumnIndex("Date");
				int fuel = CursorList.getColumnIndex("fuelQty");
				int kms = CursorList.getColumnIndex("runKms");
				int aMileage = CursorList.getColumnIndex("AcMileage");
				int stdMileage = CursorList.getColumnIndex("stdMileage");
				int model = CursorList.getColumnIndex("mileageModel");
				int start = CursorList.getColumnIndex("startReading");
				int end = CursorList.getColumnIndex("endReading");
				int delete = CursorList.getColumnIndex("deleteMilege");
				int uesrid = CursorList.getColumnIndex("uidMileage");
				int sync = CursorList.getColumnIndex("syncMileage");
				int mi_id = CursorList.getColumnIndex("idMileage");
				Mileage details = new Mileage();
				details.setId(CursorList.getString(id));
				details.setDate(CursorList.getString(date));
				details.setFuel(CursorList.getString(fuel));
				details.setKms(CursorList.getString(kms));
				details.setActualMileage(CursorList.getString(aMileage));
				details.setStdMileage(CursorList.getString(stdMileage));
				details.setModel(CursorList.getString(model));
				details.setStart(CursorList.getString(start));
				details.setEnd(CursorList.getString(end));
				details.setDelete(CursorList.getString(delete));
				details.setSync(CursorList.getString(sync));
				details.setMi_id(CursorList.getString(mi_id));
				System.out.println(CursorList.getString(mi_id));
				details.setUserId(CursorList.getString(uesrid));
				// Only the given user's rows; surrounding spaces on either side are ignored.
				if (details.getUserId().trim().equals(userid.trim()))
					List.add(details);
			} while (CursorList.moveToNext());
		}
		CursorList.close();
		// An empty list, never null, is returned when no row belongs to the user.
		return List;
	}

	public void existsColumnInTable(String userid) {

		Cursor mCursor = null;
		Cursor mCursor1 = null;
		try {
			// LIMIT 0 returns no rows but still carries the table's column names, which is all
			// getColumnIndex needs.
			mCursor = mDb.rawQuery("SELECT * FROM MileageDetails LIMIT 0", null);
			mCursor1 = mDb.rawQuery("SELECT * FROM MyCarDetails LIMIT 0", null);
			// getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
			if ( mCursor.getColumnIndex("syncMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// ALTER TABLE ... ADD gives every existing row the DEFAULT, so older mileage rows
				// read back with sync set to 'true'.
				mDb.execSQL( "ALTER TABLE MileageDetails"
						+ " ADD syncMileage  TEXT DEFAULT 'true'");
			}

			// All three MileageDetails checks use the column list captured before any ALTER ran;
			// that holds because each check is for a different column.
			if ( mCursor.getColumnIndex("idMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL( "ALTER TABLE MileageDetails"
						+ " ADD idMileage  TEXT DEFAULT ' '");
			}

			if ( mCursor.getColumnIndex("uidMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// DDL takes no bind arguments, so sqlEscapeString quotes the user id to form the
				// DEFAULT literal, and every existing row is then attributed to this user. A user
				// id one character or shorter gets a single-space default instead.
				if(userid.length() > 1)
					mDb.execSQL( "ALTER TABLE MileageDetails"
							+ " ADD uidMileage  TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(userid));
				else
					mDb.execSQL( "ALTER TABLE MileageDetails"
							+ " ADD uidMileage  TEXT DEFAULT " + "' '");
			}

			// The same three columns are added to MyCarDetails under the names syncMyCars,
			// idMyCars and uidMyCars, with the same defaults.
			if ( mCursor1.getColumnIndex("syncMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL( "ALTER TABLE MyCarDetails"
						+ " ADD syncMyCars  TEXT DEFAULT 'true'");
			}

			if ( mCursor1.getColumnIndex("idMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL( "ALTER TABLE MyCarDetails"
						+ " ADD idMyCars  TEXT DEFAULT " + "' '");
			}

			if ( mCursor1.getColumnIndex("uidMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");

				if(userid.length() > 1)
					mDb.execSQL( "ALTER TABLE MyCarDetails"
							+ " ADD uidMyCars  TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(userid));
				else
					mDb.execSQL( "ALTER TABLE MyCarDetails"
							+ " ADD uidMyCars  TEXT DEFAULT " + "' '");
			}

		} catch ( Exception Exp ) {
			// Any failure, including a rejected ALTER, is only logged. Columns added before the
			// failure stay added, because each execSQL here commits on its own outside any
			// transaction.
			Log.d( "existsColumnInTable", "column exists in the table, an error occurred: " + Exp.getMessage());
		} finally {
			// Both cursors are closed on every path, including when the second rawQuery fails and
			// mCursor1 stays null.
			if (mCursor != null)
				mCursor.close();
			if (mCursor1 != null)
				mCursor1.close();
		}
	}

	public long updateMyCarDetails(String id, String rno, String model, String fType, String year, String iExpDate,
			String engineNo, String chassis,String userid,String sync, String mcid){

		ContentValues myCarValues =new ContentValues();

		// myCarID is written with the same id used in the WHERE clause, so the key is unchanged.
		// All other columns, idMyCars included, are overwritten from the arguments.
		myCarValues.put("myCarID", id);
		myCarValues.put("rNo", rno);
		myCarValues.put("modelName", model);
		myCarValues.put("fuelType", fType);
		myCarValues.put("year", year);
		myCarValues.put("iExpDate", iExpDate);
		myCarValues.put("engineNo", engineNo);
		myCarValues.put("chassis", chassis);
		myCarValues.put("syncMyCars", sync);
		myCarValues.put("uidMyCars", userid);
		myCarValues.put("idMyCars", mcid);
		System.out.println("insert"+myCarValues.toString());
		// Returns the number of rows whose myCarID equals id, 0 when none match.
		return mDb.update("MyCarDetails", myCarValues,"myCarID = ?", new String[] { id });
	}

	public long updateMyCarDetailsWithMCID(String rno, String model, String fType, String year, String iExpDate,
			String engineNo, String chassis,String userid,String sync, String mcid){

		ContentValues myCarValues =new ContentValues();

		// Keyed on idMyCars, which is left out of the values so it stays as is; myCarID is not
		// touched either.
		myCarValues.put("rNo", rno);
		myCarValues.put("modelName", model);
		myCarValues.put("fuelType", fType);
		myCarValues.put("year", year);
		myCarValues.put("iExpDate", iExpDate);
		myCarValues.put("engineNo", engineNo);
		myCarValues.put("chassis", chassis);
		myCarValues.put("syncMyCars", sync);
		myCarValues.put("uidMyCars", userid);
		System.out.println("insert"+myCarValues.toString());
		return mDb.update("MyCarDetails", myCarValues,"idMyCars = ?", new String[] { mcid });
	}

	public ArrayList<MyCarDetails> getMyCarList(String userid){
		ArrayList<MyCarDetails> List1 = new ArrayList<MyCarDetails>();

		// Unlike getMileageList, the user filter runs in SQL as an exact match, so a stored user
		// id with surrounding spaces is not returned.
		String selectQuery = "SELECT  * FROM MyCarDetails WHERE uidMyCars = ?";

		Cursor CursorList = mDb.rawQuery(selectQuery, new String[] { userid });

		if (CursorList.moveToFirst()) {
			do {
				// Columns are resolved by name, so the result does not depend on column order,
				// which the ALTER statements in existsColumnInTable may have extended.
				int id = CursorList.getColumnIndex("myCarID");
				int rno = CursorList.getColumnIndex("rNo");
				int model = CursorList.getColumnIndex("modelName");
				int ftype = CursorList.getColumnIndex("fuelType");
				int year = CursorList.getColumnIndex("year");
				int expDate = CursorList.getColumnIndex("iExpDate");
				int engineNo = CursorList.getColumnIndex("engineNo");
				int chassis = CursorList.getColumnIndex("chassis");
				int uesrid = CursorList.getColumnIndex("uidMyCars");
				int sync = CursorList.getColumnIndex("syncMyCars");
				int mc_id = CursorList.getColumnIndex("idMyCars");

				MyCarDetails details = new MyCarDetails();
				details.setId(CursorList.getString(id));
				details.setRno(CursorList.getString(rno));
				details.setModel(CursorList.getString(model));
				details.setFuleType(CursorList.getString(ftype));
				details.setYear(CursorList.getString(year));
				details.setiExpDate(CursorList.getString(expDate));
				details.setEngineNo(CursorList.getString(engineNo));
				details.setChassisNo(CursorList.getString(chassis));
				details.setSync(CursorList.getString(sync));
				details.setUserid(CursorList.getString(uesrid));
				details.setMc_id(CursorList.getString(mc_id));
				List1.add(details);
			} while (CursorList.moveToNext());
		}
		CursorList.close();
		// An empty list, never null, is returned when the user has no cars.
		return List1;
	}

	/**
	 * To get list of Car Details to show in New Cars screen
	 * 
	 * @return ArrayList of {@link NewCars}
	 */
	public ArrayList<NewCars> getNewCarList(){
		try{
			ArrayList<NewCars> carList= new ArrayList<NewCars>();
			// The WHERE test on km_model.active drops km_car rows without a matching model, so the
			// LEFT JOIN acts as an inner join. GROUP BY name keeps one row per model name, and
			// SQLite picks which km_car row supplies the id and value for each group; models then
			// come in ascending sort order.
			String NEW_CAR_LIST="SELECT `km_car`.`id`, `km_model`.`carousel_image`," +
					"`km_model`.`mbl_image`,`km_model`.`exterior_image`,`km_model`.`interior_image`," +
					" `km_car`.`value`, `km_model`.`name` as modelname, `model_id` as modelid FROM (`km_car`) " +
					"LEFT JOIN `km_model` ON `km_model`.`id`=`km_car`.`model_id` " +
					"WHERE `km_model`.`active` = 1 GROUP BY `km_model`.`name` ORDER BY `km_model`.`sort` ASC";
			Cursor mCur = mDb.rawQuery(NEW_CAR_LIST, null);
			if(mCur.moveToFirst()){
				do{
					NewCars carListObject = new NewCars();
					// Columns are read by position in the select list: 0 car id, 1 carousel image,
					// 2 mobile image, 3 exterior, 4 interior, 5 value (not read), 6 model name, 7
					// model id.
					carListObject.setCarId(mCur.getString(0));
					// The mobile and carousel file names are turned into full addresses by
					// prefixing a fixed upload-folder base; the exterior and interior names are
					// stored bare.
					carListObject.setMbl_image("http://dealer.example/uploads/models/"+mCur.getString(2));
					carListObject.setExterior(mCur.getString(3));
					carListObject.setInterior(mCur.getString(4));
					carListObject.setCarImage("http://dealer.example/uploads/models/"+mCur.getString(1));
					carListObject.setCmodelName(mCur.getString(6));
					carListObject.setModelId(mCur.getString(7));
					carList.add(carListObject);
				}while(mCur.moveToNext());
			}
			mCur.close();
			return carList;
		}catch(SQLException mSQLException){
			Log.e(TAG, "getnewcarList >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}


	/**
	 * To get list of Variants names of selected car
	 * @param modelId id of selected car
	 * @return ArrayList of {@link VariantsList}
	 */
	public ArrayList<VariantsList> getVariantList(String modelId){
		try{
			ArrayList<VariantsList> variantList= new ArrayList<VariantsList>();
			// DISTINCT collapses the many km_car rows that share a variant into one entry per
			// variant id and name. Both the variant and the car must be active, and variants come
			// in ascending id order.
			String VARIANT_LIST = "SELECT DISTINCT `km_variants`.`id`, `km_variants`.`name` FROM (`km_car`) "
					+ "LEFT JOIN `km_model` ON `km_model`.`id` = `km_car`.`model_id` "
					+ "LEFT JOIN `km_variants` ON`km_variants`.`id` = `km_car`.`variant_id` "
					+ "WHERE `km_car`.`model_id` = ? AND `km_variants`.`active` = 1 "
					+ "AND `km_car`.`active` = 1 ORDER BY `km_variants`.`id` ASC";
			Cursor mcur = mDb.rawQuery(VARIANT_LIST, new String[] { modelId });
			if(mcur.moveToFirst()){
				do{
					VariantsList variantsListObject = new VariantsList();
					variantsListObject.setVariantId(mcur.getString(0));
					variantsListObject.setVariantName(mcur.getString(1));
					variantList.add(variantsListObject);
				}while(mcur.moveToNext());

			}
			mcur.close();
			return variantList;
		}catch(SQLException mSQLException){
			Log.e(TAG, "getVariantList >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}


	/**
	 * To get list of car model names
	 * @return ArrayList of Model Names
	 */
	public ArrayList<String> getModelList(){
		try{
			ArrayList<String> modelList= new ArrayList<String>();
			String MODEL_LIST = "SELECT `name` FROM  `km_model`";
			Cursor mcur = mDb.rawQuery(MODEL_LIST, null);
			// A prompt entry is added first, so the list is never empty and the model at cursor
			// row n sits at list index n + 1. There is no active filter and no ORDER BY, so every
			// model appears, in the order SQLite returns them.
			modelList.add("Select Model");
			if(mcur.moveToFirst()){
				do{
					modelList.add(mcur.getString(0));
				}while(mcur.moveToNext());

			}
			mcur.close();
			return modelList;
		}catch(SQLException mSQLException){
			Log.e(TAG, "getVariantList >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}


	/**
	 * To get Car Id 2
	 * @param modelId id of the car model
	 * @param varId 	id of the variant
	 * @return 	String car Id2
	 */
	public String getCarId2(String modelId,String varId){
		String car2Id = null;
		try{
			// Only the first matching km_car id is taken; null is returned when the model and
			// variant pair has no row.
			String CAR2ID_VALUE="SELECT `id` FROM (`km_car`) WHERE `model_id` = ? AND `variant_id` = ?";
			Cursor cur=mDb.rawQuery(CAR2ID_VALUE, new String[] { modelId, varId });
			if(cur.moveToFirst())
			{
				car2Id=cur.getString(0);

			}
			cur.close();
			return car2Id;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getCar2Id >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}


	/**
	 * To get specification label values of the car
	 * @param car2Id car Id 2
	 * @param specId car specification ID
	 * @return {@link LabelValues}
	 */
	public LabelValues getLabelValues(String car2Id,String specId){
		try{
			LabelValues labelValues= new LabelValues();
			// Only mandatory rows for this car and label are read, by position: 0 active, 1 label
			// id, 2 value.
			String LABEL_VALES="SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` as labelid," +
					" `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`) " +
					"WHERE `car_id` = ? AND `car_specification_label_id` = ? AND `mandatory` = 1";
			Cursor cur=mDb.rawQuery(LABEL_VALES, new String[] { car2Id, specId });
			if(cur.moveToFirst())
			{
				// Integer.parseInt throws NumberFormatException for a non-numeric active value,
				// and only SQLException is caught below, so that exception propagates to the
				// caller.
				labelValues.setActive(Integer.parseInt(cur.getString(0)));
				labelValues.setLabelId(cur.getString(1));
				// An empty value is stored in the bean as "-"; any other text is kept unchanged.
				if(!cur.getString(2).equals(""))
					labelValues.setLabelValue(cur.getString(2));
				else
					labelValues.setLabelValue("-");
			}
			// When no row matches, the bean is returned with its default fields, not null.
			cur.close();
			return labelValues;
		}catch(SQLException mSQLException){
			Log.e(TAG, "getlabelValues >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}

	/**
	 * To get specification label values of the car
	 * @param car2Id car Id 2
	 * @param specId car specification ID
	 * @param variantId  car Variant Id
	 * @return {@link LabelValues}
	 */
	public LabelValues getLabelValues(String car2Id,String specId,String variantId){
		try{
			LabelValues labelValues= new LabelValues();
			// The joins run from a specification row to its car, variant, model, label and header;
			// unlike the two-argument overload, there is no mandatory filter. The placeholders
			// bind in the order car id, variant id, label id, which is why the array below puts
			// variantId before specId. With ORDER BY h.id DESC, the row taken is the one with the
			// largest header id.
			String LABEL_VALES="SELECT `hl`.`mantatory` as active1, `km_car_to_specification`.`value` as labelvalue," +
					" `km_car_to_specification`.`active` as active,`car_specification_label_id` aslabelid FROM (`km_car_to_specification`) " +
					"LEFT JOIN `km_car` ON `km_car`.`id` = `km_car_to_specification`.`car_id` " +
					"LEFT JOIN `km_variants` ON `km_variants`.`id` =`km_car`.`variant_id` " +
					"LEFT JOIN `km_model` ON `km_model`.`id` = `model_id` " +
					"LEFT JOIN `km_car_header_labels` hl ON `hl`.`id` = `car_specification_label_id` " +
					"LEFT JOIN`km_car_headers` h ON `h`.`id` = `car_specification_id` " +
					"WHERE `km_car`.`id` = ? AND `variant_id` = ? AND" +
					"`car_specification_label_id` = ? ORDER BY `h`.`id` DESC";
			Cursor cur=mDb.rawQuery(LABEL_VALES, new String[] { car2Id, variantId, specId });
			if(cur.moveToFirst())
			{
				// Reads position 1, the value, with the same empty-to-"-" rule as the other
				// overload; position 3 is the label id, and the active flags at positions 0 and 2
				// are not stored.
				if(!cur.getString(1).equals(""))
					labelValues.setLabelValue(cur.getString(1));
				else
					labelValues.setLabelValue("-");
				labelValues.setLabelId(cur.getString(3));
			}

			cur.close();
			return labelValues;
		}catch(SQLException mSQLException){
			Log.e(TAG, "getlabelValues 3 parameters>>"+ mSQLException.toString());
			throw mSQLException;
		}

	}

	/**
	 * To get Offer values of the car
	 * @param carId car Id
	 * @param varId  variant Id
	 * @param offerId car offer Id
	 * @return String offerValue
	 */
	public String getOfferValues(String carId,String varId,String offerId){
		String offerValue = null;
		try{
			// Same query and bind order as the three-argument getLabelValues, with the offer id in
			// the label-id slot. The raw value at position 1 is returned without "-" substitution,
			// or null when nothing matches.
			String OFFER_VALES=	"SELECT `hl`.`mantatory` as active1, `km_car_to_specification`.`value` as labelvalue," +
					" `km_car_to_specification`.`active` as active, `car_specification_label_id` aslabelid FROM (`km_car_to_specification`) " +
					"LEFT JOIN `km_car` ON `km_car`.`id` =`km_car_to_specification`.`car_id` " +
					"LEFT JOIN `km_variants` ON `km_variants`.`id` =`km_car`.`variant_id` " +
					"LEFT JOIN`km_model` ON `km_model`.`id` = `model_id` " +
					"LEFT JOIN `km_car_header_labels` hl ON `hl`.`id` = `car_specification_label_id`" +
					"LEFT JOIN`km_car_headers` h ON `h`.`id` = `car_specification_id` " +
					"WHERE `km_car`.`id` = ? AND `variant_id` = ? AND" +
					"`car_specification_label_id` = ? ORDER BY `h`.`id` DESC";

			Cursor cur=mDb.rawQuery(OFFER_VALES, new String[] { carId, varId, offerId });
			if(cur.moveToFirst()){
				offerValue=cur.getString(1);
			}
			cur.close();
			return offerValue;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getOfferValues >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}


	/**
	 * To get Car Header list
	 * @param pid car Header Id
	 * @return ArrayList of {@link CarHeaders}
	 */
	public ArrayList<CarHeaders> getCarHeaderList(String pid){
		try{
			ArrayList<CarHeaders> carHeadersList=new ArrayList<CarHeaders>();
			// SELECT * is read by position, so id and name must stay the first two columns of
			// km_car_headers, as insertTable_km_car_headers lays them out.
			String CAR_HEADER_LIST="SELECT * FROM (`km_car_headers`) WHERE `parent_id` = ? AND `active` = 1";
			Cursor cursor=mDb.rawQuery(CAR_HEADER_LIST, new String[] { pid });
			if(cursor.moveToFirst()){
				do{
					CarHeaders carHeaders= new CarHeaders();
					carHeaders.setHeaderId(cursor.getString(0));
					carHeaders.setHeadername(cursor.getString(1));
					carHeadersList.add(carHeaders);
				}while(cursor.moveToNext());
			}
			cursor.close();
			return carHeadersList;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getCarHeaderList >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * To get Car specification names
	 * @param carHeaderId car Header Id
	 * @param modelId car Model Id
	 * @return ArrayList of {@link CarSpecificationNames}
	 */
	public ArrayList<CarSpecificationNames> getCarSpecNames(String carHeaderId, String modelId){
		try{
			ArrayList<CarSpecificationNames> carSpecnamesList= new ArrayList<CarSpecificationNames>();
			// The WHERE tests on km_label_to_model, km_model and km_car_to_specification remove
			// the null-padded rows the LEFT JOINs would add. Only labels tied to this header and
			// model are returned, and each needs an active model and a mandatory specification
			// row. GROUP BY label_id leaves one row per label, in ascending label id order; the
			// binds are the header id, then the model id.
			String CAR_SPEC_NAMES=	"SELECT `km_car_header_labels`.`name` as lablename, `km_car_header_labels`.`id`, " +
					"`km_car_header_labels`.`mantatory` FROM (`km_car_header_labels`) " +
					"LEFT JOIN`km_label_to_model` ON `label_id`=`km_car_header_labels`.`id` " +
					"LEFT JOIN `km_model` ON `km_model`.`id`=`km_label_to_model`.`model_id` " +
					"LEFT JOIN `km_car` ON`km_car`.`model_id`=`km_model`.`id` " +
					"LEFT JOIN `km_car_to_specification` ON `car_id`=`km_car`.`id` " +
					"WHERE `car_specification_id` = ? AND"
					+ "`km_label_to_model`.`model_id` = ?" +
					" AND `km_car_header_labels`.`mantatory` = 1 AND `km_model`.`active` = 1" +
					" AND `km_car_to_specification`.`mandatory` = 1 GROUP BY" +
					"`km_label_to_model`.`label_id` ORDER BY `km_label_to_model`.`label_id` ASC";

			Cursor cursor=mDb.rawQuery(CAR_SPEC_NAMES, new String[] { carHeaderId, modelId });
			if(cursor.moveToFirst()){
				do{
					CarSpecificationNames carSpecificationNames = new CarSpecificationNames();
					// Position 0 is the label name and position 1 the label id; the mantatory
					// column at position 2 is selected but not read.
					carSpecificationNames.setSpecName(cursor.getString(0));
					carSpecificationNames.setSpecId(cursor.getString(1));
					carSpecnamesList.add(carSpecificationNames);
				}while(cursor.moveToNext());
			}
			cursor.close();
			return 	carSpecnamesList;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getCarSpecNames >>"+ mSQLException.toString());
			throw mSQLException;
		}


	}

	/**
	 * To get specification values
	 * @param carId car Id
	 * @param specId car specification Id
	 * @return String  value of specification label
	 */
	public String getSpecValue(String carId,String specId){
		String value = null;
		try{
			// Same select as the two-argument getLabelValues, but only the raw value at position 2
			// is returned, without "-" substitution, or null when no mandatory row matches.
			String CAR_SPEC_VALUE= "SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` as labelid," +
					" `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`) " +
					"WHERE `car_id` = ? AND `car_specification_label_id` = ? AND `mandatory` = 1";
			Cursor cursor=mDb.rawQuery(CAR_SPEC_VALUE, new String[] { carId, specId });
			if(cursor.moveToFirst()){
				value=cursor.getString(2);
			}
			cursor.close();
			return  value;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getSpecValue >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}

	/**
	 * To get safety Values of the car
	 * @param carId car Id
	 * @param specId  car specification Id
	 * @return {@link SafetyValues}
	 */
	public SafetyValues getSafetyValue(String carId,String specId){
		try{

			SafetyValues safetyValue = new SafetyValues(); 
			String CAR_SAFETY_VALUE =	"SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` " +
					"as labelid, `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`) " +
					"WHERE `car_id` = ? AND `car_specification_label_id` = ? AND `mandatory` = 1";
			Cursor cursor = mDb.rawQuery(CAR_SAFETY_VALUE, new String[] { carId, specId });
			if(cursor.moveToFirst()){
				// The active flag is kept as text here, unlike getLabelValues, which parses it;
				// with no match, the bean keeps its defaults.
				safetyValue.setActive(cursor.getString(0));
				safetyValue.setLabelvalue(cursor.getString(2));

			}
			cursor.close();
			return safetyValue;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getSafetyValue >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}

	/**
	 * To get others values of the car
	 * @param carId car Id
	 * @param specId car specification Id
	 * @return String value of the others
	 */
	public String getOtherValue(String carId,String specId){
		String value = null;
		try{
			// Select positions are 0 label name, 1 active, 2 label id, 3 value. The string
			// returned is position 1 of the first matching mandatory row, or null when none
			// matches.
			String CAR_OTHER_VALUE="SELECT `km_car_header_labels`.`name` as lablename, " +
					"`km_car_to_specification`.`active` as active, `car_specification_label_id` as labelid,"
					+ "`km_car_to_specification`.`value` as labelvalue FROM (`km_car_to_specification`) " +
					"LEFT JOIN `km_car_header_labels` ON"
					+ "`km_car_header_labels`.`id`=`km_car_to_specification`.`car_specification_label_id` " +
					"WHERE `car_id` = ?"
					+ " AND `car_specification_label_id` = ? AND `mandatory` =1";
			Cursor cursor=mDb.rawQuery(CAR_OTHER_VALUE, new String[] { carId, specId });
			if(cursor.moveToFirst()){
				value=cursor.getString(1);
			}
			cursor.close();
			return value;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getOtherValue >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}

	/**
	 * To get show room Id
	 * @param slug
	 * @return String show room Id
	 */
	public String getShowRoomId(String slug){
		try{
			String value= null;
			// Five display names, compared after trimming and ignoring case, are replaced with
			// lowercase hyphenated slugs. Any other input is used as the slug exactly as given,
			// without trimming.
			if(slug.trim().equalsIgnoreCase("Bannerughatta Road"))
				slug = "bannerughatta-road";
			else if(slug.trim().equalsIgnoreCase("Brooke Field"))
				slug = "brooke-field";
			else if(slug.trim().equalsIgnoreCase("KR Puram"))
				slug = "kr-puram";
			else if(slug.trim().equalsIgnoreCase("Mysore Road"))
				slug = "mysore-road";
			else if(slug.trim().equalsIgnoreCase("Ramanagar"))
				slug = "ramanagar";

			// The inner JOIN means an active showroom with no contact row still returns null. With
			// several contacts, the first row is used, and its show_room_id equals the showroom id
			// anyway because of the join condition.
			String showRoom_VALUE=	"SELECT * FROM (`km_showrooms`) " +
					"JOIN `km_showroom_contact` ON `km_showroom_contact`.`show_room_id` = `km_showrooms`.`id` " +
					"WHERE `km_showrooms`.`slug` = ? "
					+ "AND `km_showrooms`.`active` = 1";
			Cursor cursor=mDb.rawQuery(showRoom_VALUE, new String[] { slug });
			if(cursor.moveToFirst()){
				// Looked up by name because SELECT * over two tables puts the columns at positions
				// that depend on both tables' column counts.
				value=cursor.getString(cursor.getColumnIndex("show_room_id"));
			}
			cursor.close();
			return value;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getShowRoomId >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}


	/**
	 * To get the Contact details
	 * @param type type of branches
	 * @return  Arraylist of {@link ContactDetails}
	 */
	public ArrayList<ContactDetails> getContactDetails(String type){
		Log.e(TAG, "Inside getContactDetails");
		try{
			ArrayList<ContactDetails> contactDetailsList= new ArrayList<ContactDetails>();
			// Returns one entry per contact of the given type, so a showroom with two contacts of
			// that type appears twice; only active showrooms are included.
			String CONTACT_DETAILS="SELECT `km_showrooms`.`id`, `km_showrooms`.`name`," +
					" `km_showrooms`.`slug`, `km_showrooms`.`active`, `km_showroom_contact`.`type`," +
					" `km_showrooms`.`address`,`km_showrooms`.`city`, `km_showrooms`.`pincode`," +
					" `km_showrooms`.`latitude`, `km_showrooms`.`langitude`, `km_showrooms`.`images`," +
					" `km_showroom_contact`.`mobile`,`km_showroom_contact`.`landline`, `km_showroom_contact`.`email`" +
					" FROM (`km_showrooms`) JOIN `km_showroom_contact` ON `km_showroom_contact`.`show_room_id` ="
					+ "`km_showrooms`.`id` WHERE `km_showroom_contact`.`type` = ? "
					+ " AND `km_showrooms`.`active` = 1";
			Cursor cursor = mDb.rawQuery(CONTACT_DETAILS, new String[] { type });
			if(cursor.moveToFirst()){
				do{
					ContactDetails contactDetails= new ContactDetails();
					// Positions follow the select list exactly, from 0 showroom id to 13 email, so
					// adding a column to the SELECT shifts every index after it.
					contactDetails.setId(cursor.getString(0));
					contactDetails.setName(cursor.getString(1));
					contactDetails.setSlug(cursor.getString(2));
					contactDetails.setActive(cursor.getString(3));
					contactDetails.setType(cursor.getString(4));
					contactDetails.setAddress(cursor.getString(5));
					contactDetails.setCity(cursor.getString(6));
					contactDetails.setPincode(cursor.getString(7));
					contactDetails.setLatitude(cursor.getString(8));
					contactDetails.setLongitude(cursor.getString(9));
					contactDetails.setImage(cursor.getString(10));
					contactDetails.setMobile(cursor.getString(11));
					contactDetails.setLandline(cursor.getString(12));
					contactDetails.setEmail(cursor.getString(13));
					contactDetailsList.add(contactDetails);

				}while(cursor.moveToNext());
			}
			cursor.close();
			return contactDetailsList;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getContactDetails >>"+ mSQLException.toString());
			throw mSQLException;
		}

	}
	/**
	 * Returns the modified_on of the first row of the named table when sorted in descending order,
	 * or the initial empty string when the table has no rows.
	 */
	public String getkm_carModifyDate(String tableName){
		try{
			String value = "";
			// Table names cannot be bound as parameters, so the name is quoted as an identifier,
			// with any backtick inside it doubled so it cannot end the quote early.
			String quotedTable = tableName.replace("`", "``");
			// DESC with LIMIT 1 yields the row with the greatest modified_on. Text values are
			// compared as strings, so this is the newest time only when the stored format sorts
			// lexically, e.g. zero-padded year-month-day-time strings.
			String modified_date_sql = "SELECT * FROM `"+quotedTable+"` ORDER BY `"+quotedTable+"`.`modified_on` DESC Limit 1";
			Cursor cursor = mDb.rawQuery(modified_date_sql, null);
			if(cursor.moveToFirst() && cursor!=null && cursor.getCount()>0){ 
				// The column is found by name because SELECT * leaves its position to the table's
				// layout.
				value = cursor.getString(cursor.getColumnIndex("modified_on")); 
			}
			cursor.close();
			return value;
		}catch (SQLException mSQLException) {
			Log.e(TAG, "getContactDetails >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}
}

/*
 * Stores a user's cars and fuel-mileage entries in a local SQLite database, with every value kept
 * as text. Callers construct the handler, call open() to fill the shared database field, then use
 * the insert, update, delete and list methods, and finally close(). Each table carries a local
 * autoincrement key plus three columns: a sync flag, a second id, and a user id. Rows can be
 * updated by either the local key or that second id. existsColumnInTable adds those three columns
 * to tables that lack them, and getdata hands off to CopyDbData when a differently named database
 * file is present.
 */
package com.app.kalyanimotors.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;

import java.io.File;
import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper; getdata checks a different file name, so the two refer
	 * to separate database files.
	 */
	private static String DB_NAME = "kalyaniMotorsProfile.sqlite";
	/**
	 * Passed to the helper as the schema version; when a stored database has a lower version the
	 * helper calls onUpgrade, which changes nothing here.
	 */
	private static int DB_VERSION = 25;
	/**
	 * Null until open() runs; every query method reads it directly, so calling one before open()
	 * throws a NullPointerException.
	 */
	SQLiteDatabase database;
	/**
	 * Kept only so getdata can resolve database paths and build CopyDbData.
	 */
	Context context;

	public DbHandler(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
		context = ctx;
	}

	/**
	 * Runs only when the database file is first created; "if not exists" makes each statement a
	 * no-op for a table already present. Apart from the autoincrement keys, every column is text
	 * not null, so an insert that passes a null value fails for that row.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		/* Creating MyCar table */
		String CREATE_MYCAR_TABLE = "create table if not exists MyCarDetails(myCarID integer primary key autoincrement, rNo text not null, "
				+ "modelName text not null, fuelType text not null, year text not null, iExpDate text not null, "
				+ "engineNo text not null, chassis text not null, syncMyCars text not null, idMyCars text not null,"
				+ "uidMyCars text not null);";

		/* Creating Mileage Table */

		String CREATE_MILEAGE_TABLE = "create table if not exists MileageDetails(mileageID integer primary key autoincrement, Date text not null, "
				+ "fuelQty text not null, runKms text not null, AcMileage text not null, mileageModel text not null,"
				+ " startReading text not null, endReading text not null, deleteMilege text not null, stdMileage text not null, "
				+ "syncMileage text not null, idMileage text not null,"
				+ "uidMileage text not null);";

		db.execSQL(CREATE_MYCAR_TABLE);
		db.execSQL(CREATE_MILEAGE_TABLE);

	}

	/**
	 * Leaves existing tables untouched on a version change; existsColumnInTable is the code here
	 * that adds missing columns to older tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns this so a caller can chain open() straight after construction; the writable handle
	 * stays in the field until close().
	 */
	public DbHandler open() throws SQLException {
		database = this.getWritableDatabase();
		return this;
	}

	/**
	 * Only checks whether the file exists and logs the result; when it is found, the work is
	 * delegated to CopyDbData with the same context.
	 */
	public void getdata() {
		File database = context.getDatabasePath("kalyaniMotors.sqlite");
		if (false == database.exists()) {
			Log.i("Database", "Not Found");
		} else {
			Log.i("Database", "Found");
			CopyDbData dbData = new CopyDbData(context);
			dbData.copyFromFirstToSecond();

		}
	}

	/**
	 * Closes the handle obtained in open() before the helper's own close; the null check lets
	 * close() run safely when open() was never called.
	 */
	@Override
	public void close() {
		if (database != null)
			database.close();
		super.close();
	}

	/**
	 * Returns every mileage row regardless of user; an empty table makes moveToFirst false, so the
	 * result is an empty list, not null.
	 */
	@SuppressWarnings("unused")
	public ArrayList<Mileage> getMileageList() {

		ArrayList<Mileage> List = new ArrayList<Mileage>();

		String selectQuery = "SELECT  * FROM MileageDetails";

		System.err.println(selectQuery);

		Cursor CursorList = database.rawQuery(selectQuery, null);

		if (CursorList.moveToFirst()) {
			do {
				// Column positions are looked up again for every row; they do not change between
				// rows, so this only costs time.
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
				Log.d("", "" + details.toString());
				Log.d("", "" + details);
				details.setUserId(CursorList.getString(uesrid));
				List.add(details);
			} while (CursorList.moveToNext());
		}
		// The cursor is closed only after the loop; an exception thrown inside the loop would
		// leave it open.
		CursorList.close();
		return List;
	}

	/**
	 * Returns the new mileageID, or -1 when SQLiteDatabase.insert fails, for instance when any
	 * argument is null and hits a not-null column. mileageID is never passed in; SQLite assigns
	 * it.
	 */
	public long insertMileageDetails(String date, String model, String fuel,

			String kmsdone, String aMileage, String stdMileage, String start,
			String end, String delete, String userid, String sync, String mi_id) {
		ContentValues mileageValues = new ContentValues();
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

		System.out.println("insert" + mileageValues.toString());

		return database.insert("MileageDetails", null, mileageValues);
	}

	/**
	 * Overwrites every column, including idMileage, of the row whose local mileageID equals id. It
	 * returns the affected row count, so 0 means no row had that id.
	 */
	public long updateMileageDetails(String id, String date, String model,
			String fuel, String kmsdone, String aMileage, String stdMileage,
			String start, String end, String delete, String userid,
			String sync, String mi_id) {
		ContentValues mileageValues = new ContentValues();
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
		System.out.println("update" + mileageValues.toString());
		return database.update("MileageDetails", mileageValues, "mileageID = ?",
				new String[] { id });
	}

	/**
	 * Matches on idMileage, not the local key, and leaves idMileage itself unchanged. Every row
	 * sharing that value is rewritten: if three rows all hold the default ' ', passing ' ' updates
	 * all three.
	 */
	public long updateMileageDetailsWithMId(String date, String model,
			String fuel, String kmsdone, String aMileage, String stdMileage,
			String start, String end, String delete, String userid,
			String sync, String mi_id) {
		ContentValues mileageValues = new ContentValues();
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
		System.out.println("update with MID" + mileageValues.toString());
		return database.update("MileageDetails", mileageValues,
				"idMileage = ?", new String[] { mi_id });
	}

	/**
	 * Deletes by local mileageID through a bound parameter; no count is returned, so deleting a
	 * missing id is silent.
	 */
	public void deleteMileageRecord(String id) {
		String selectQuery = "DELETE FROM MileageDetails WHERE mileageID=?";
		System.out.println(selectQuery);
		database.execSQL(selectQuery, new Object[] { id });
	}

	/**
	 * Touches only the sync flag and idMileage of one local row, leaving the mileage figures as
	 * they were; returns the affected row count.
	 */
	public long updateMileageSync(String id, String sync, String mi_id) {
		ContentValues mileageValues = new ContentValues();
		mileageValues.put("syncMileage", sync);
		mileageValues.put("idMileage", mi_id);
		return database.update("MileageDetails", mileageValues, "mileageID = ?",
				new String[] { id });
	}

	/**
	 * Both values pass through String.valueOf, so a null argument is searched as the literal text
	 * "null" and normally matches nothing.
	 */
	public boolean checkRegNo(String regNo, String userid) {

		String selectQuery = "SELECT  * FROM MyCarDetails where rNo = ? and uidMyCars = ?";

		System.err.println(selectQuery);

		// true if a car with this registration number exists for the user
		Cursor CursorList = database.rawQuery(selectQuery, new String[] {
				String.valueOf(regNo), String.valueOf(userid) });

		// The cursor is closed on both paths before returning, since only the boolean leaves the
		// method.
		if (CursorList != null && CursorList.moveToFirst()
				&& CursorList.getCount() != 0) {
			CursorList.close();
			return true;
		}

		if (CursorList != null)
			CursorList.close();

		return false;
	}

	@SuppressWarnings("unused")
	public ArrayList<Mileage> getMileageList(String userid) {

		ArrayList<Mileage> List = new ArrayList<Mileage>();
		System.out.println("user id" + userid);
		// Fetches the whole table and filters by user in Java, unlike getMyCarList, which filters
		// in SQL with an exact match.
		String selectQuery = "SELECT  * FROM MileageDetails";

		System.err.println(selectQuery);

		Cursor CursorList = database.rawQuery(selectQuery, null);

		if (CursorList.moveToFirst()) {
			do {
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
				// Only the given user's rows; surrounding spaces on either side are ignored, as the
				// mileage list compares them.
				if (details.getUserId().trim().equals(userid.trim()))
					List.add(details);
			} while (CursorList.moveToNext());
		}
		CursorList.close();
		return List;
	}

	/**
	 * Upgrades tables created without the sync, second-id and user-id columns. It reads each table
	 * with LIMIT 0, which yields column names but no rows, then issues one ALTER TABLE for each
	 * column that is absent. Calling it again once the columns exist does nothing.
	 */
	public void existsColumnInTable(String userid) {
		Cursor mCursor = null;
		Cursor mCursor1 = null;
		try {
			mCursor = database.rawQuery(
					"SELECT * FROM MileageDetails LIMIT 0", null);
			mCursor1 = database.rawQuery(
					"SELECT * FROM MyCarDetails LIMIT 0", null);

			if (mCursor.getColumnIndex("syncMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// Existing rows get 'true' as their sync flag, and later inserts that omit the
				// column get it too.
				database.execSQL("ALTER TABLE MileageDetails ADD syncMileage  TEXT DEFAULT 'true'");
			}

			if (mCursor.getColumnIndex("idMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// The default is a single space, the same value getMileageList returns for rows
				// that predate this column.
				database.execSQL("ALTER TABLE MileageDetails ADD idMileage  TEXT DEFAULT ' '");
			}
			if (mCursor.getColumnIndex("uidMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// Only a user id longer than one character becomes the default. "42" gives DEFAULT
				// '42', so existing rows belong to that user, while "7" or "" gives ' '. The id is
				// passed through sqlEscapeString, which quotes it and doubles any single quote. A
				// null userid throws here and ends in the catch block.
				if (userid.length() > 1) {
					database.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT "
							+ DatabaseUtils.sqlEscapeString(userid));
				} else {
					database.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT ' '");
				}

			}

			// Same three-column upgrade for the car table, reusing the column list read before any
			// ALTER ran; each check concerns a different column, so the earlier ALTERs do not
			// affect it.
			if (mCursor1.getColumnIndex("syncMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				database.execSQL("ALTER TABLE MyCarDetails ADD syncMyCars  TEXT DEFAULT 'true'");
			}

			if (mCursor1.getColumnIndex("idMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				database.execSQL("ALTER TABLE MyCarDetails ADD idMyCars  TEXT DEFAULT ' '");
			}
			if (mCursor1.getColumnIndex("uidMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				// Same one-character rule as for mileage: with a short id, existing cars get ' ',
				// which an exact-match getMyCarList call with a real id will not find.
				if (userid.length() > 1) {
					database.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT "
							+ DatabaseUtils.sqlEscapeString(userid));
				} else {
					database.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT ' '");
				}
			}
		} catch (Exception Exp) {
			// Any failure is logged and swallowed, so any later ALTER statements are skipped and
			// the caller is not told.
			Log.d("existsColumnInTable",
					"column exists in the table, an error occurred: "
							+ Exp.getMessage());
		} finally {
			// Both cursors are closed in finally whether or not an ALTER failed.
			if (mCursor != null)
				mCursor.close();
			if (mCursor1 != null)
				mCursor1.close();
		}

	}

	/**
	 * Looks up the row by local myCarID and writes id back into that same column, so the key
	 * itself never changes. All other columns, including idMyCars, are overwritten; returns the
	 * number of rows changed.
	 */
	public long updateMyCarDetails(String id, String rno, String model,
			String fType, String year, String iExpDate, String engineNo,
			String chassis, String userid, String sync, String mcid) {
		ContentValues myCarValues = new ContentValues();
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
		System.out.println("insert" + myCarValues.toString());
		return database.update("MyCarDetails", myCarValues, "myCarID = ?",
				new String[] { id });
	}

	/**
	 * Matches on idMyCars and does not write that column, so the match value stays stable. All
	 * cars sharing that id, such as several holding the ' ' default, are updated together.
	 */
	public long updateMyCarDetailsWithMCID(String rno, String model,
			String fType, String year, String iExpDate, String engineNo,
			String chassis, String userid, String sync, String mcid) {
		ContentValues myCarValues = new ContentValues();
		myCarValues.put("rNo", rno);
		myCarValues.put("modelName", model);
		myCarValues.put("fuelType", fType);
		myCarValues.put("year", year);
		myCarValues.put("iExpDate", iExpDate);
		myCarValues.put("engineNo", engineNo);
		myCarValues.put("chassis", chassis);
		myCarValues.put("syncMyCars", sync);
		myCarValues.put("uidMyCars", userid);
		System.out.println("insert" + myCarValues.toString());
		return database.update("MyCarDetails", myCarValues, "idMyCars = ?",
				new String[] { mcid });
	}

	/**
	 * Filters in SQL by an exact uidMyCars match, with no trimming, so " 42" and "42" are
	 * different users here. No match gives an empty list.
	 */
	public ArrayList<MyCarDetails> getMyCarList(String userid) {

		ArrayList<MyCarDetails> List1 = new ArrayList<MyCarDetails>();

		String selectQuery = "SELECT  * FROM MyCarDetails" + " WHERE uidMyCars = ?";

		Cursor CursorList = database.rawQuery(selectQuery,
				new String[] { userid });

		if (CursorList.moveToFirst()) {
			do {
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
		return List1;
	}

	/**
	 * Returns the SQLite-assigned myCarID, or -1 if the insert fails, for example on a null value
	 * in a not-null column.
	 */
	public long insertMyCarDetails(String rno, String model, String fType,
			String year, String iExpDate, String engineNo, String chassis,
			String userid, String sync, String mcid) {
		ContentValues myCarValues = new ContentValues();
		myCarValues.put("rNo", rno);
		myCarValues.put("modelName", model);
		myCarValues.put("fuelType", fType);
		myCarValues.put("year", year);
		myCarValues.put("iExpDate", iExpDate);
		myCarValues.put("engineNo", engineNo);
		myCarValues.put("chassis", chassis);

		Log.v("", "user id + " + userid + sync);
		myCarValues.put("syncMyCars", sync);
		myCarValues.put("uidMyCars", userid);
		myCarValues.put("idMyCars", mcid);
		System.out.println("insert" + myCarValues.toString());
		return database.insert("MyCarDetails", null, myCarValues);
	}

	/**
	 * The table and column names are concatenated into the SQL text and must name an existing
	 * table and column, or rawQuery throws; only the value is bound as a parameter. The method
	 * returns true when one or more rows match.
	 */
	public boolean CheckIsDataAlreadyInDBorNot(String TableName,
			String dbfield, String fieldValue) {
		String Query = "Select * from " + TableName + " where " + dbfield
				+ " = ?";
		Log.d("QUERY", Query);
		Cursor cursor = database.rawQuery(Query, new String[] { fieldValue });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}
		else{
			cursor.close();
		}
		return true;
	}
}

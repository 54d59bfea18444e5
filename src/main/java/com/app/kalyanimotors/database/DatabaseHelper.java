/*
 * Installs a prebuilt SQLite database shipped in the app's assets into the app's databases
 * directory, keyed by a version number kept in shared preferences. createDataBase copies the asset
 * when the file is missing. It also copies when the stored version differs from DB_VERSION,
 * deleting the old file first. copyDatabase then makes sure the car and mileage tables exist.
 * onCreate and onUpgrade are empty, so the schema comes only from the asset and those create
 * statements. The constructor must run before createDataBase, because it fills the shared path
 * every file check and copy uses.
 */
package com.app.kalyanimotors.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String TAG = "Databasehelper";
	/**
	 * Static and set by every constructor call, so all instances share the path of the last one
	 * built.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "kalyaniMotors.sqlite";
	/**
	 * createDataBase compares it with the version stored in preferences, so raising it makes the
	 * next call replace the file and discard rows written since the last copy.
	 */
	static public int DB_VERSION = 25;
	private final Context mContext;
	/**
	 * Set by open or openDatabase and released by close.
	 */
	private SQLiteDatabase mDatabase;

	/*---MyCars Table */

	public static final String MYCAR_TABLE = "MyCarDetails";
	public static final String KEY_MYCARS_RowID = "myCarID";
	public static final String KEY_MYCARS_RNo = "rNo";
	public static final String KEY_MYCARS_ModelName = "modelName";
	public static final String KEY_MYCARS_FuelType = "fuelType";
	public static final String KEY_MYCARS_Year = "year";
	public static final String KEY_MYCARS_IExpDate = "iExpDate";
	public static final String KEY_MYCARS_EngineNo = "engineNo";
	public static final String KEY_MYCARS_ChaseNo = "chassis";
	public static final String KEY_MYCARS_sync = "syncMyCars";
	public static final String KEY_MYCARS_id = "idMyCars";
	public static final String KEY_MYCARS_userid = "uidMyCars";

	/*---Create table for my cars ---*/

	public static final String MYCAR_CREATE = "create table if not exists "
			+ MYCAR_TABLE + "(" + KEY_MYCARS_RowID
			+ " integer primary key autoincrement, " + KEY_MYCARS_RNo
			+ " text not null, " + KEY_MYCARS_ModelName + " text not null, "
			+ KEY_MYCARS_FuelType + " text not null, " + KEY_MYCARS_Year
			+ " text not null, " + KEY_MYCARS_IExpDate + " text not null, "
			+ KEY_MYCARS_EngineNo + " text not null, " + KEY_MYCARS_ChaseNo
			+ " text not null, " + KEY_MYCARS_sync + " text not null, "
			+ KEY_MYCARS_id + " text not null" + ","+ KEY_MYCARS_userid
			+ " text not null" + ");";


	/*---Milege Table ---*/
	public static final String MILEAGE_TABLE = "MileageDetails";
	public static final String KEY_Mileage_RowID = "mileageID";
	public static final String KEY_Mileage_DATE = "Date";
	public static final String KEY_Mileage_FUEL_QTY = "fuelQty";
	public static final String KEY_Mileage_RUNKMS = "runKms";
	public static final String KEY_Mileage_AMILEAGE = "AcMileage";
	public static final String KEY_Mileage_MODEL = "mileageModel";
	public static final String KEY_Mileage_START = "startReading";
	public static final String KEY_Mileage_END = "endReading";
	public static final String KEY_Mileage_delete = "deleteMilege";
	public static final String KEY_Mileage_STD_MILEGE = "stdMileage";
	public static final String KEY_Mileage_sync = "syncMileage";
	public static final String KEY_Mileage_id = "idMileage";
	public static final String KEY_Mileage_userid = "uidMileage";

	/**
	 * Thanks to "if not exists", copyDatabase can run this on an asset that already has the table.
	 * Every column but the row id is text not null, so an insert must supply all twelve, numbers
	 * included as text.
	 */
	public static final String MILEAGE_CREATE = "create table if not exists "
			+ MILEAGE_TABLE + "(" + KEY_Mileage_RowID
			+ " integer primary key autoincrement, " + KEY_Mileage_DATE
			+ " text not null, " + KEY_Mileage_FUEL_QTY + " text not null, "
			+ KEY_Mileage_RUNKMS + " text not null, " + KEY_Mileage_AMILEAGE
			+ " text not null, " + KEY_Mileage_MODEL + " text not null, "
			+ KEY_Mileage_START + " text not null, " + KEY_Mileage_END
			+ " text not null, " + KEY_Mileage_delete + " text not null, "
			+ KEY_Mileage_STD_MILEGE + " text not null, " + KEY_Mileage_sync
			+ " text not null, " + KEY_Mileage_id + " text not null" + ","
			+ KEY_Mileage_userid + " text not null" + ");";
	
	/*---Alaram Table ---*/
	public static final String Alaram_TABLE = "AlaramDetails";


	/**
	 * The first seven names are MyCarDetails columns and the other six MileageDetails columns, so
	 * the projection only fits a result that carries columns from both tables.
	 */
	public static final String[] PROJECTION = new String[] {
			KEY_MYCARS_RowID, KEY_MYCARS_RNo, KEY_MYCARS_ModelName,
			KEY_MYCARS_FuelType, KEY_MYCARS_Year, KEY_MYCARS_IExpDate,
			KEY_MYCARS_EngineNo, KEY_Mileage_RowID, KEY_Mileage_DATE,
			KEY_Mileage_FUEL_QTY, KEY_Mileage_RUNKMS, KEY_Mileage_AMILEAGE,
			KEY_Mileage_STD_MILEGE };

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Both branches end in "/databases/", the directory where SQLiteOpenHelper keeps DB_NAME.
		if (Build.VERSION.SDK_INT >= 17) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		this.mContext = context;
	}

	public void createDataBase() throws IOException {

		boolean mDataBaseExist = checkDatabase();
		SharedPreferences preferences = mContext.getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		if (!mDataBaseExist) {
			// Creates the databases directory and an empty file so FileOutputStream can open the
			// path. That connection is closed before the copy overwrites the file.
			getReadableDatabase();
			close();
			try {
				copyDatabase();
				// The version is stored only after a copy succeeds; commit writes it
				// synchronously.
				preferences.edit().putInt("Kalyanisqlite", DB_VERSION).commit();
			} catch (IOException mIOException) {
				// Turning the IOException into an Error means a caller catching only Exception
				// will not catch it.
				throw new Error("Error copying database");
			}
		} else {

			// Reads 0 when nothing was ever stored, which never matches DB_VERSION, so a file that
			// no copy recorded is replaced.
			int dbversion = preferences.getInt("Kalyanisqlite", 0);

			// With 24 stored and DB_VERSION 25, the file is deleted and copied again; with 25
			// stored it is kept as is.
			if (dbversion != DB_VERSION) {
				boolean dbfiledeleted = mContext.deleteDatabase(DB_NAME);

				// A failed delete leaves both the file and the stored version alone, so the next
				// call tries again.
				if (!dbfiledeleted) {
					Log.v(TAG, "Unable to update database");
				} else {
					Log.v(TAG, "database deleted and updating new database");
					try {
						getReadableDatabase();
						close();
						try {
							copyDatabase();
							preferences.edit()
									.putInt("Kalyanisqlite", DB_VERSION)
									.commit();
						} catch (IOException e) {
							// Failures here are only printed; the version stays unstored, so the
							// next call repeats the delete and copy.
							e.printStackTrace();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		// Whichever branch ran, no helper connection is left open.
		close();
	}

	private boolean checkDatabase() {
		// Only existence is tested, so an empty or partly copied file counts as present.
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	private void copyDatabase() throws IOException {

		Log.e(TAG, "mInput");
		// The asset must carry the same name as DB_NAME; a missing asset throws IOException to
		// createDataBase.
		InputStream mInput = mContext.getAssets().open(DB_NAME);
		Log.e(TAG, "InputStream copied");
		String outFileName = DB_PATH + DB_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);
		Log.e(TAG, "outputStream created");
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at end of stream; a 2500-byte asset is written as 1024, 1024 and 452
		// bytes.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();

		// Opening through the helper stamps the file with DB_VERSION, running the empty onCreate
		// or onUpgrade when the asset's version differs.
		open();

		mDatabase.execSQL(MYCAR_CREATE);
		mDatabase.execSQL(MILEAGE_CREATE);
		
		close();
	}

	public DatabaseHelper open() throws SQLException {

		// When the first call succeeds, the second returns that same connection.
		mDatabase = this.getWritableDatabase();
		mDatabase = this.getReadableDatabase();
		return this;

	}

	/**
	 * Left empty, so a file the helper creates itself gets no tables until copyDatabase adds them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Opens the file directly, outside the helper. When the file is absent, mDatabase keeps any
	 * earlier value, so true can reflect a previous open.
	 */
	public boolean openDatabase() throws SQLException {
		String mPath = DB_PATH + DB_NAME;
		File file = new File(mPath);
		if (file.exists() && !file.isDirectory())
			mDatabase = SQLiteDatabase.openDatabase(mPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDatabase != null ? true : false;
	}

	@Override
	public synchronized void close() {

		if (mDatabase != null)
			mDatabase.close();

		super.close();

	}

}

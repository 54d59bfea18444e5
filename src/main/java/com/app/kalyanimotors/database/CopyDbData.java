/*
 * Copies the MyCarDetails and MileageDetails tables out of the kalyaniMotors.sqlite file in the
 * app's database directory into the database that DbHandler opens for writing. The file is
 * attached to that connection as tempDb, and each table is dropped in main and rebuilt from tempDb
 * with CREATE TABLE AS SELECT. The file is then detached and the connection closed.
 */
package com.app.kalyanimotors.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CopyDbData extends SQLiteOpenHelper {
	private static String DB_NAME = "kalyaniMotors.sqlite";
	private static int DB_VERSION = 25;
	SQLiteDatabase database;
	Context context;

	public CopyDbData(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
		context = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void copyFromFirstToSecond() {

		String FIRST_DB_PATH = context.getDatabasePath(DB_NAME).toString();

		DbHandler secondDBHandler = new DbHandler(context);
		SQLiteDatabase secondDB = secondDBHandler.getWritableDatabase();

		secondDB.execSQL("ATTACH DATABASE '" + FIRST_DB_PATH + "' AS tempDb");
		try {
			// Each drop must come before its create, because CREATE TABLE fails when main already
			// holds a table of that name.
			secondDB.execSQL("DROP TABLE IF EXISTS MyCarDetails");
			secondDB.execSQL("CREATE TABLE main.MyCarDetails AS SELECT * FROM tempDb.MyCarDetails");
			secondDB.execSQL("DROP TABLE IF EXISTS MileageDetails");
			secondDB.execSQL("CREATE TABLE main.MileageDetails AS SELECT * FROM tempDb.MileageDetails");
		} finally {
			// Runs in finally, so the file is detached and the connection closed even when a copy
			// statement throws.
			secondDB.execSQL("DETACH tempDb");

			if (secondDB != null && secondDB.isOpen()) {
				secondDB.close();
			}
		}

	}
}

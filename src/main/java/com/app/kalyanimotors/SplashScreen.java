/*
 * Startup activity that prepares on the UI thread, then hands the wait and the navigation to a
 * background thread. A "Updating db" flag in the shared preference file keeps the first-launch
 * DbHandler step from running again once it is saved, while the DatabaseAdapter setup and the dpi
 * measurement run on every launch. When "loginFirstTime" is true the thread also reopens DbHandler
 * for a column check and the mileage list and starts an offline upload before SliderView opens.
 * The static copyDataBaseToSdCard and getFilename pair copy the database file to a timestamped
 * file on external storage.
 */
package com.app.kalyanimotors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.app.kalyanimotors.Common.Constants;
import com.app.kalyanimotors.bean.Weather;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.database.DbHandler;
import com.app.kalyanimotors.navigationdrawer.SliderView;
import com.app.kalyanimotors.utilities.GPSTracker;
import com.app.kalyanimotors.utilities.UploadOfflineData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Launch screen that runs a one-time database step, sets dpiLevel, and after about two
 * seconds resets per-session flags and opens SliderView.
 */
public class SplashScreen extends Activity {
	SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	/**
	 * Public static, set true on every onCreate and not reset anywhere in this class.
	 */
	public static boolean app_entered = false;
	private static int SPLASH_TIME_OUT = 3000;
	public static ArrayList<Weather> list_wether=new ArrayList<Weather>();
	/**
	 * Starts at 0 and is set in onCreate from the display's horizontal dpi.
	 */
	public static int dpiLevel=0;
	GPSTracker gps;
	private DatabaseAdapter myDb;
	private DbHandler myDb_mycars;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splashsreen);

		app_entered = true;
		myAppPreference = getSharedPreferences("APPLIACATION_PREFERENCE",
				MODE_PRIVATE);
		// Kept in a field for the welcome thread's loginFirstTime branch; the one-time block below
		// builds its own handler on the activity context.
		myDb_mycars=new DbHandler(this.getApplicationContext());


		// The flag is saved only after the block finishes, so if an exception escapes it the step
		// runs again on the next launch.
		if (!myAppPreference.getBoolean("Updating db", false)) {

			DbHandler mydbHandler = new DbHandler(
					this);
			mydbHandler.getdata();

			mydbHandler.open();

			myDb_mycars.existsColumnInTable(myAppPreference.getString("userId", ""));
			mydbHandler.close();
			edit = myAppPreference.edit();
			edit.putBoolean("Updating db", true);
			edit.commit();
		}

		myDb = new DatabaseAdapter(this.getApplicationContext());
		myDb.createDatabase();
		myDb.open();
		myDb.close();



		// dpiLevel depends on xdpi alone: 320 gives 5, while exactly 236 gives 0 because the test
		// is strict; y appears only in the log line.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		float x = (dm.xdpi);
		float y = dm.ydpi;
		System.out.println("densiti px"+x+"YDPI"+y);
		// dpiLevel is public static, so it holds for the process: 5 when horizontal dpi exceeds
		// 236, else 0.
		if(x>236.0f){
			dpiLevel=5;
		}else{
			dpiLevel=0;
		}

		// The loop sleeps 20 times for 100 ms, about 2 seconds; an interrupt ends it early, and
		// because the rest sits in finally the flags are still reset and SliderView still opens.
		Thread welcomeThread = new Thread() {

			int wait = 0;

			@Override
			public void run() {
				super.run();
				try {
					while (wait < 2000) {

						sleep(100);
						wait += 100;
					}
				} catch (InterruptedException e) {

					System.out.println("EXc=" + e);
				} finally {

					// These flags and the "OPEN" string are cleared on every launch and userName
					// is rewritten through Constants.CapitalWords; commit finishes before either
					// branch starts the next activity.
					edit = myAppPreference.edit();
					edit.putBoolean("Banner Enable", false);
					edit.putBoolean("mycarMileageDetails",false);
					edit.putBoolean("mycarDetails",false);
					edit.putBoolean("open",false);
					edit.putString("OPEN", "");
					edit.putString("userName",
							Constants.CapitalWords(myAppPreference.getString("userName", ""))

					);

					edit.commit();

					// Both branches start SliderView and call finish, so the splash screen is
					// removed from the back stack; only the true branch touches DbHandler and
					// uploads first.
					if (!myAppPreference.getBoolean("loginFirstTime", false)) {

						Intent i = new Intent(SplashScreen.this,
								SliderView.class);
						startActivity(i);
						finish();
					} else {
						// Each DbHandler use has its own open and close pair, so the handler is
						// closed again before the upload and navigation.
						myDb_mycars.open();

						myDb_mycars.existsColumnInTable(myAppPreference.getString("userId", ""));
						myDb_mycars.close();

						myDb_mycars.open();
						myDb_mycars.getMileageList();
						myDb_mycars.close();
						// Rows saved offline go up now, if the network is back.
						new UploadOfflineData(getApplicationContext()).syncDataWithServer();

						Intent i = new Intent(SplashScreen.this,
								SliderView.class);
						startActivity(i);
						finish();
					}
				}
			}
		};
		welcomeThread.start();
	}

	/**
	 * Copies the file in 1024-byte chunks until read returns -1; a null context makes the call do
	 * nothing, a missing file shows a toast, and any exception, including one from the closes in
	 * finally, reaches the outer catch and is only printed.
	 */
	static public void copyDataBaseToSdCard(Context context) {
		Log.d("dbfinding", "***beforecopying  database copied****");

		if (context != null) {

			try {
				String packageName = context.getPackageName();

				// The source is the app's own databases directory, built from the package name.
				final String DB_PATH = String.format("/data/data/%s/databases/",
						packageName);
				final String DB_NAME = "kalyaniMotors.sqlite";

				final String inFileName = DB_PATH + DB_NAME;
				File dbFile = new File(inFileName);
				if (dbFile.exists()) {
					FileInputStream fis = null;
					OutputStream output = null;
					try {
						Log.d("dbfinding",
								"**********beforecopying database copied in try********");

						fis = new FileInputStream(dbFile);

						final String outFileName = getFilename();
						Log.d("app",
								"outFileName for fileoutput stream*********"
										+ outFileName);

						output = new FileOutputStream(outFileName);

						byte[] buffer = new byte[1024];

						int length;

						while ((length = fis.read(buffer)) > 0) {
							output.write(buffer, 0, length);
						}

						// Close the streams
						output.flush();
						output.close();
						fis.close();
					}
					catch (FileNotFoundException e)

					{
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Closing again after the closes above does nothing.
						if (output != null)
							output.close();
						if (fis != null)
							fis.close();
					}
				} else {
					Toast.makeText(context,
							"There is no Records to Backup", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static String getFilename() {

		String filepath = Environment.getExternalStorageDirectory().getPath();

		Log.d("app", "*********" + filepath);

		File file = new File(filepath, "BillBachao");

		// If the folder cannot be created, opening the output stream fails and
		// copyDataBaseToSdCard prints the FileNotFoundException.
		if (!file.exists()) {
			Log.d("app", "*********" + filepath + "***********" + file);
			file.mkdirs();
		}

		// The name carries a timestamp down to the second, so two copies made within the same
		// second get one name and the later one overwrites the earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());

		return (file.getAbsolutePath() + "/" + "kalyani_motors_"
				+ currentDateandTime + ".db");

	}

}

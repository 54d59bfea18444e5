// The README's start command: starts the stand-in server, launches SplashScreen in Robolectric as
// the launcher would, follows its intent to SliderView and prints what the dashboard shows.
package standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.kalyanimotors.App;
import com.app.kalyanimotors.navigationdrawer.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SliderView host = App.launch();
		StringBuilder out = new StringBuilder("\n=== " + host.getClass().getSimpleName() + " shows "
				+ App.screen(host).getClass().getSimpleName() + " ===\n");
		texts(host.getWindow().getDecorView(), out);
		out.append("\n=== catalogue stored by the sync ===\n");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("kalyaniMotors.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'km%' ORDER BY name", null);
		while (tables.moveToNext()) {
			Cursor count = db.rawQuery("SELECT COUNT(*) FROM `" + tables.getString(0) + "`", null);
			count.moveToFirst();
			out.append(tables.getString(0)).append(": ").append(count.getInt(0)).append(" rows\n");
			count.close();
		}
		tables.close();
		Cursor models = db.rawQuery("SELECT name FROM km_model ORDER BY sort", null);
		out.append("models:");
		while (models.moveToNext()) {
			out.append(" ").append(models.getString(0)).append(";");
		}
		models.close();
		db.close();
		System.out.println(out.append("\n"));
	}

	/** The text of every visible view: tile labels and badges. */
	static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("[").append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
			if (v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).startsWith("layout_row")) {
				out.append("\n");
			}
		}
	}
}

package com.app.kalyanimotors.Common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import com.app.kalyanimotors.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that starts on today. The picked date goes, as dd-MMM-yyyy with English month
 * names (e.g. 05-Mar-2016), to the setDated(String) of the screen that opened it: the screen
 * shown in the host's container. The screens share no type, so the method is looked up by name.
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		deliver(getFragmentManager().findFragmentById(R.id.frame_container), "setDated",
				new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime()));
	}

	/** Calls screen.method(text). */
	static void deliver(Fragment screen, String method, String text) {
		try {
			screen.getClass().getMethod(method, String.class).invoke(screen, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows the weather list in a ListView once a background weather fetch has finished. onCreateView
 * inflates the layout, opens the shared preferences, calls GetWeatherReport.FetchWeather, shows a
 * progress dialog and starts a poll. startTimer checks the WeatherStatus preference every two
 * seconds on the UI thread. When the flag is true, it fills the list view from the static
 * CommonForAllClasses.list_wether, closes the dialog and hands the same list to the host
 * SliderView activity.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.Common.GetWeatherReport;
import com.app.kalyanimotors.MyProgress;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.WeatherAdapter;
import com.app.kalyanimotors.bean.Weather;
import com.app.kalyanimotors.utilities.CommonForAllClasses;
import com.app.kalyanimotors.utilities.CustomImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Weather Report Fragment display all weather report api in listview form
 */
public class WeatherReportFragment extends Fragment {
	private CustomImageView img_climate;
	private TextView txt_weather, txt_traffic;
	private ListView lv_weather;
	WeatherAdapter adapter;
	SharedPreferences myAppPreference;
	View rootView ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_weather_report, container,
				false);
		// Only the poll in startTimer reads this preference file, and nothing in this fragment
		// sets WeatherStatus, so the poll ends only when another class sets it.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		new GetWeatherReport(getActivity().getWindow().getContext())
				.FetchWeather(5, 0, 0);
		// lv_weather is assigned here, and setdataToadapter needs it when the first poll succeeds
		// two seconds later.
		init(rootView);
		MyProgress.show(getActivity(), "", "");
		startTimer();
		return rootView;
	}

	private void init(View v) {
		lv_weather = (ListView) v.findViewById(R.id.listView_weather);
	}

	/**
	 * The check uses the argument, but the adapter is built from CommonForAllClasses.list_wether.
	 * The only caller passes that same list, so an empty or null list leaves the list view
	 * unchanged.
	 */
	private void setdataToadapter(ArrayList<Weather> list) {
		if (list != null && list.size() > 0) {
			adapter = new WeatherAdapter(getActivity(), CommonForAllClasses.list_wether);
			lv_weather.setAdapter(adapter);
		}
	}

	/**
	 * Each call makes a new Timer that fires once after 2000 ms. A false flag calls startTimer
	 * again, so polling repeats about every two seconds with no limit.
	 */
	private void startTimer() {
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				// Each check has its own timer; ending it here ends its thread.
				t.cancel();
				// the fragment may have been detached while waiting
				final FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				// The adapter and the dialog belong to views, so the flag check and binding run on
				// the main thread rather than the timer thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (myAppPreference.getBoolean("WeatherStatus", false)) {
							setdataToadapter(CommonForAllClasses.list_wether);
							MyProgress.CancelDialog();
							((SliderView) activity).SetWeatherReport(CommonForAllClasses.list_wether);
						} else {
							startTimer();
						}
					}
				});
			}
		}, 2000);

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This detaches every child from the container that held rootView, not only rootView.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
}

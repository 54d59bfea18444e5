/*
 * Hosts every screen in a single frame. onCreate puts a Dashboard in frame_container only on a
 * fresh start, and each later screen replaces the current one through show. Screens navigate by
 * calling a setadaptertitle overload with a key, sometimes with a bean that is passed to the
 * target's newInstance. A key an overload does not list does nothing. The weather strip opens
 * WeatherReportFragment and is filled by SetWeatherReport.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.app.kalyanimotors.LoginActivity;
import com.app.kalyanimotors.MainActivity;
import com.app.kalyanimotors.ParentFragmentActivity;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.RegistrationActivity;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.bean.Weather;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * The host of every screen: one container of fragments with a back stack, Dashboard first. The
 * screens ask for each other by key through AdapterInterface.
 */
public class SliderView extends ParentFragmentActivity implements AdapterInterface {

	/**
	 * Set once Dashboard has started its first feeds (catalogue sync, models, alerts).
	 */
	public static boolean Dashboard_feeds_loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HideTitleBar();
		setContentView(R.layout.activity_slider);
		// The weather strip can be tapped even before SetWeatherReport has filled it. Each tap
		// pushes a new report screen onto the back stack.
		findViewById(R.id.layout_weather).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new WeatherReportFragment(), true);
			}
		});
		// After a recreation the fragment manager restores the screens it was showing, so a second
		// Dashboard is added only on a fresh start.
		if (savedInstanceState == null) {
			show(new Dashboard(), false);
		}
	}

	/**
	 * Replaces whatever is in frame_container. With addToBackStack, back returns to the replaced
	 * screen; without it, the replaced screen is gone. Only the Dashboard, at start and on
	 * Refresh, is shown without a back-stack entry.
	 */
	private void show(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		// commit only schedules the transaction, so the new fragment is not yet attached when show
		// returns. The tests run queued work after each navigation before they look at the screen.
		ft.commit();
	}

	/**
	 * Shows today's report, the first day of the list, in the weather entry.
	 */
	public void SetWeatherReport(ArrayList<Weather> list) {
		// An empty list leaves the previous text and image. For a day with max 31 and min 24, the
		// text reads "date 31 / 24", with R.string.centigrade after each number.
		if (list.size() > 0) {
			((TextView) findViewById(R.id.txt_weather)).setText(list.get(0).getDate() + " "
					+ list.get(0).getMaxTemp() + getString(R.string.centigrade) + " / "
					+ list.get(0).getMintemp() + getString(R.string.centigrade));
			((CustomImageView) findViewById(R.id.img_climate)).setImageUrl(list.get(0).getImageurl());
		}
	}

	@Override
	public void setadaptertitle(String title) {
		// Keys must match exactly, including case. An unmatched key falls through the switch and
		// leaves the current screen in place.
		switch (title) {
		case "Refresh":
			// Back to a new home screen, which reads the login state and badges again.
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The fresh Dashboard is
			// then shown without an entry, so no earlier screen remains to return to.
			show(new Dashboard(), false);
			break;
		// MainActivity, LoginActivity and RegistrationActivity are fragments here, shown in the
		// same frame as every other key.
		case "MainActivity": show(new MainActivity(), true); break;
		case "Login": show(new LoginActivity(), true); break;
		case "Register": show(new RegistrationActivity(), true); break;
		case "Profile Settings": show(new Profile(), true); break;
		case "Change Password": show(new ChangePassWord(), true); break;
		case "Test Drive Booking": show(new TestDriveBooking(), true); break;
		case "Service Booking": show(new ServiceBooking(), true); break;
		case "Get A Quote": show(new GetServiceQuote(), true); break;
		case "Insurance": show(new InsuranceFragment(), true); break;
		case "Feedback": show(new FeedbackFragment(), true); break;
		case "Talk to COO": show(new TalkToCooFragment(), true); break;
		case "Join Mds": show(new JoinMds(), true); break;
		case "Locate Us": show(new LocateUsFragment(), true); break;
		case "Finance Process & Documents": show(new FinanceProcessFragment(), true); break;
		case "My Cars": show(new MyCarList(), true); break;
		case "My Car Details": show(new AddCarDetail(), true); break;
		case "Milage Wallet": show(new MileageList(), true); break;
		case "Add Mileage Form": show(new MileageWalletForm(), true); break;
		case "AlertsFragment": show(new Alertss(), true); break;
		case "Tips": show(new TipsFragment(), true); break;
		case "Auto News": show(new AutoNews(), true); break;
		case "Astrology": show(new Astrology(), true); break;
		case "New Car": show(new NewCarFragment(), true); break;
		case "New Car Details": show(new NewCarDetailFragment(), true); break;
		// Four feature keys share CarFeaturesDetails, and both gallery keys share CarGallery. The
		// key itself is not passed to the screen; CarGallery, for one, reads which side to show
		// from the pid preference.
		case "SAFETY": case "COMFORT": case "INTERIOR": case "EXTERIOR": show(new CarFeaturesDetails(), true); break;
		case "INTERIOR Gallery": case "EXTERIOR Gallery": show(new CarGallery(), true); break;
		case "On Road Price": show(new OnRoadPriceFragment(), true); break;
		case "EMI Calculator": show(new EmiCalculatorFragment(), true); break;
		case "Used Car": show(new UsedCarFragment(), true); break;
		case "Used Car Detail": show(new UsedCarDetail(), true); break;
		}
	}

	/**
	 * Each bean overload recognises only its own keys. A key sent with the wrong bean type does
	 * nothing.
	 */
	@Override
	public void setadaptertitle(String title, Mileage mileage) {
		switch (title) {
		case "Edit Mileage Form":
			show(EditMileageDetails.newInstance(mileage), true);
			break;
		}
	}

	/**
	 * One alert bean can open three different screens, chosen by the key.
	 */
	@Override
	public void setadaptertitle(String title, AlertDetail alert) {
		switch (title) {
		case "services": show(ServiceQuestions.newInstance(alert), true); break;
		case "sales": show(SalesQuestion.newInstance(alert), true); break;
		case "AllAlerts": show(AllAlerts.newInstance(alert), true); break;
		}
	}

	@Override
	public void setadaptertitle(String title, MyCarDetails carDetails) {
		switch (title) {
		case "MyCarDetailView":
			show(EditMyCarDetails.newInstance(carDetails), true);
			break;
		}
	}

	@Override
	public void setadaptertitle(String title, AstroObj astro) {
		switch (title) {
		case "AstroDetail": show(AstroDetail.newInstance(astro), true); break;
		}
	}

	/**
	 * The same Tips bean feeds both the tip detail and the auto news detail.
	 */
	@Override
	public void setadaptertitle(String title, Tips tips) {
		switch (title) {
		case "TipsDetail": show(TipsDetailFragment.newInstance(tips), true); break;
		case "AutoNewsDetail": show(AutoNewsDetail.newInstance(tips), true); break;
		}
	}
}

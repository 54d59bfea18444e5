package com.app.kalyanimotors.navigationdrawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.kalyanimotors.ParentFragmentActivity;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.interfaces.AdapterInterface;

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
		if (savedInstanceState == null) {
			show(new Dashboard(), false);
		}
	}

	private void show(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void setadaptertitle(String string) {
		switch (string) {
		case "Refresh":
			// Back to a new home screen, which reads the login state and badges again.
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			show(new Dashboard(), false);
			break;
		case "New Car": show(new NewCarFragment(), true); break;
		case "New Car Details": show(new NewCarDetailFragment(), true); break;
		case "SAFETY": case "COMFORT": case "INTERIOR": case "EXTERIOR": show(new CarFeaturesDetails(), true); break;
		case "INTERIOR Gallery": case "EXTERIOR Gallery": show(new CarGallery(), true); break;
		case "On Road Price": show(new OnRoadPriceFragment(), true); break;
		case "EMI Calculator": show(new EmiCalculatorFragment(), true); break;
		case "Used Car": show(new UsedCarFragment(), true); break;
		case "Used Car Detail": show(new UsedCarDetail(), true); break;
		}
	}

	@Override
	public void setadaptertitle(String string, Mileage string2) {
	}

	@Override
	public void setadaptertitle(String string, AlertDetail string2) {
	}

	@Override
	public void setadaptertitle(String string, MyCarDetails string2) {
	}

	@Override
	public void setadaptertitle(String string, AstroObj string2) {
	}

	@Override
	public void setadaptertitle(String string, Tips string2) {
	}
}

/*
 * Shows one gallery picture for a model and reads all of its input from the shared preferences.
 * pid picks the interior or the exterior view. carModel goes into the heading. InteriorValue or
 * ExteriorValue gives the file name that is appended to the uploads path.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.utilities.CustomImageView;

/*
 * Shows the interior or the exterior picture of the model chosen in NewCarFragment, which stores
 * their file names; GalleryListAdapter stores pid "4" for the interior and "5" for the exterior.
 */
public class CarGallery extends ChildFragments {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_car_gallery, container, false);
		SharedPreferences myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		// Only the exact value "4" selects the interior. Any other pid, including a missing one,
		// shows the exterior heading and image.
		boolean interior = myAppPreference.getString("pid", "").equals("4");
		((TextView) rootView.findViewById(R.id.txt_detail_hedding)).setText(
				(interior ? "INTERIOR>" : "EXTERIOR>") + myAppPreference.getString("carModel", ""));
		((CustomImageView) rootView.findViewById(R.id.img_gallery)).setImageUrl(
				"http://dealer.example/uploads/models/"
						+ myAppPreference.getString(interior ? "InteriorValue" : "ExteriorValue", ""));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView stays in the field after the view is destroyed. removeAllViews empties its old
		// parent of every child, not just this view. The null checks cover a view that was never
		// created or is already detached.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
}

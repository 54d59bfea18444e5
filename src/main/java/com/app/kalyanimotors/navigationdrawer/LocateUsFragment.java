/*
 * Builds the Locate Us list from the local catalogue database. It opens a DatabaseAdapter, reads
 * the Sales contacts and then the Service contacts, and turns each contact into one multi-line
 * string. It then closes the database and shows the strings through SimpleDropdownadapter in the
 * tips layout.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.SimpleDropdownadapter;
import com.app.kalyanimotors.bean.ContactDetails;
import com.app.kalyanimotors.database.DatabaseAdapter;

import java.util.ArrayList;

/**
 * Locate Us: the showrooms with their address and their sales and service contacts, one row per
 * contact, from the catalogue's showroom tables.
 */
public class LocateUsFragment extends ChildFragments {

	/**
	 * These values are passed to getContactDetails in this order. All Sales rows therefore come
	 * before any Service row in the list.
	 */
	private String[] array_type = { "Sales", "Service" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tips, container, false);
		((TextView) rootView.findViewById(R.id.txt_detail_hedding)).setText("LOCATE US");

		ArrayList<String> list_contacts = new ArrayList<String>();
		DatabaseAdapter myDb = new DatabaseAdapter(getActivity());
		// createDatabase and open run on every creation of the view, before the first query.
		myDb.createDatabase();
		myDb.open();
		for (int i = 0; i < array_type.length; i++) {
			ArrayList<ContactDetails> contacts = myDb.getContactDetails(array_type[i]);
			for (int j = 0; j < contacts.size(); j++) {
				ContactDetails contact = contacts.get(j);
				// Each row reads "name (type)", then "address, city - pincode", then mobile,
				// landline and email on separate labelled lines. A null field prints as "null".
				list_contacts.add(contact.getName() + " (" + contact.getType() + ")\n"
						+ contact.getAddress() + ", " + contact.getCity() + " - "
						+ contact.getPincode() + "\nMobile: " + contact.getMobile()
						+ "\nLandline: " + contact.getLandline() + "\nEmail: "
						+ contact.getEmail());
			}
		}
		// Closed before the adapter is set; the rows are already plain strings and need no open
		// database.
		myDb.close();

		((ListView) rootView.findViewById(R.id.lv_tips)).setAdapter(new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_common_list_row, list_contacts));
		return rootView;
	}
}

/*
 * Adapts a list of flights into rows, building a fresh CustomAdapterView for each position rather
 * than reusing convertView. The isJetgenc flag only decides which CustomAdapterView constructor is
 * used, and that picks the drawable shown for the cheapest flight.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.normelia.WSDLClasses.Classes;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

	public static final String LOG_TAG = "BI::CA";
	private Context context;
	private List<Classes.Flight> flightList;

	/**
	 * Defaults to false, so the two-argument constructor gives the plain row.
	 */
	private Boolean isJetgenc = false;

	public CustomAdapter(Context context, List<Classes.Flight> flightList) {
		super();
		this.context = context;
		this.flightList = flightList;

	}

	public CustomAdapter(Context context, List<Classes.Flight> flightList, Boolean _isJetgenc) {
		super();
		this.context = context;
		this.flightList = flightList;

		this.isJetgenc = _isJetgenc;

	}

	@Override
	public int getCount() {
		// Sized by the caller's list, which is held directly.
		return flightList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Classes.Flight myFlight = flightList.get(position);

		if (isJetgenc) {
			view = new CustomAdapterView(context, myFlight, isJetgenc);
		} else {
			view = new CustomAdapterView(context, myFlight);
		}

		return view;
	}

}

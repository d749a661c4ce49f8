package com.normelia.customcomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.normelia.WSDLClasses.Classes;

import java.util.ArrayList;

/**
 * Passenger-count list adapter for YolcuListesi. Each row is a CustomAdapterViewYolcuListesi, whose
 * root is a LinearLayout as the scroll snapping there expects.
 */
public class CustomAdapterYolcuListesi extends BaseAdapter {

	private Context context;
	private ArrayList<Classes.SimpleData> dataList;

	public CustomAdapterYolcuListesi(Context context, ArrayList<Classes.SimpleData> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call; convertView is never reused.
		return new CustomAdapterViewYolcuListesi(context, dataList.get(position), position);
	}

}

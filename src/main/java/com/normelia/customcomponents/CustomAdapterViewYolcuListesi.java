/*
 * Row view that inflates its layout and shows the dataString of the given SimpleData in one text
 * view, keeping that SimpleData in myData.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

public class CustomAdapterViewYolcuListesi extends LinearLayout {
	
	private Classes.SimpleData myData;
	private TextView dataTextView;
	
	public CustomAdapterViewYolcuListesi(final Context context, Classes.SimpleData _myData, int index) {
		
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.custom_yolcuadapter_layout, this);
		
		myData = _myData;
		
		dataTextView = (TextView) findViewById(R.id.custom_adapterYolculistesi_data_TextView);
		
		// myData must not be null here, because its dataString is read directly.
		dataTextView.setText(myData.dataString);
	}

}

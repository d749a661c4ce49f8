/*
 * Row view that shows one flight string in a text view and keeps a caller-supplied index in a
 * public String field.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class OdulBiletForJetGenc extends LinearLayout {

	/**
	 * The constructor replaces this empty default with whatever index is passed.
	 */
	public String index = "";
	
	public OdulBiletForJetGenc(Context context, String ucus, String index) {
		super(context);

		this.index = index;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_jetgenc_odulbilet, this);
		
		TextView ucusTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_odulbilet_textview);
		
		ucusTextView.setText(ucus);
		
	}

}

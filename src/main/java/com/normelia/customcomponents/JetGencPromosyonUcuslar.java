/*
 * Row view for one flight entry. It inflates its layout and copies five strings (ticket number,
 * flight number, departure place, arrival place and flight date) into five text views, keeping
 * neither views nor values afterwards.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class JetGencPromosyonUcuslar extends LinearLayout {

	/**
	 * All five parameters are Strings, so swapped arguments still compile and land in the wrong
	 * views; callers must keep the declared order.
	 */
	public JetGencPromosyonUcuslar(Context context, String ebiletNo, String ucusNo, String kalkisYeri, String varisYeri, String ucusTarihi) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_jetgenc_ucuslar, this);
		
		TextView eBiletTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ebiletno_textview);
		TextView ucusNoTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucusno_textview);
		TextView kalkisTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_ucuslar_aciklamalar_kalkis_textview);
		TextView varisTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_ucuslar_aciklamalar_varis_textview);
		TextView ucusTarihiTextView = (TextView) findViewById(R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucustarihi_textview);
		
		// Values appear unformatted, exactly as passed.
		eBiletTextView.setText(ebiletNo);
		ucusNoTextView.setText(ucusNo);
		kalkisTextView.setText(kalkisYeri);
		varisTextView.setText(varisYeri);
		ucusTarihiTextView.setText(ucusTarihi);
		
	}

}

/*
 * Flight status row that inflates its layout and fills nine text views from nine strings: flight
 * number, two places, two times and four dates. Two of the date views get a label from string
 * resources placed directly before their value.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class KalkisVarisInfo extends LinearLayout {

	private TextView ucusNoTextView;
	private TextView kalkisSaatTextView;
	private TextView varisSaatTextView;
	private TextView kalkisYeriTextView;
	private TextView varisYeriTextView;
	private TextView gercekKalkisTextView;
	private TextView gercekVarisTextView;
	private TextView tahminiKalkisTextView;
	private TextView tahminiVarisTextView;
	
	/**
	 * With nine String parameters, call-site order is easy to get wrong without any compile error,
	 * so match the declared order exactly.
	 */
	public KalkisVarisInfo(Context context, String _ucusNo, String _kalkisSehir, String _varisSehir, String _kalkisSaat, String _varisSaat, String _gercekKalkisTarih, String _gercekVarisTarih, String _tahminiKalkisTarih, String _tahminiVarisTarih) {
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_kalkisvarisinfo_layout, this);
		
		// The lookups search this view's own inflated tree, so each instance gets its own views
		// even when several rows share ids.
		ucusNoTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_ucusno_textview);
		kalkisSaatTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_kalkis_textview);
		varisSaatTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_varis_textview);
		kalkisYeriTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_kalkisYeri_textview);
		varisYeriTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_varisYeri_textview);
		gercekKalkisTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_gercekkalkis_textview);
		gercekVarisTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_gercekvaris_textview);
		tahminiKalkisTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_tahminikalkis_textview);
		tahminiVarisTextView = (TextView) findViewById(R.id.customcomponent_kalkisvarisinfo_aciklamalar_tahminivaris_textview);
		
		ucusNoTextView.setText(_ucusNo);
		kalkisYeriTextView.setText(_kalkisSehir);
		varisYeriTextView.setText(_varisSehir);
		kalkisSaatTextView.setText(_kalkisSaat);
		varisSaatTextView.setText(_varisSaat);
		// The resource text and the date are joined with no separator: a label "Dep:" and value
		// "10:30" show as "Dep:10:30", so any space must be part of the string resource.
		tahminiKalkisTextView.setText(getResources().getString(R.string.KalkisVaris_Kalkis) + _gercekKalkisTarih);
		tahminiVarisTextView.setText(getResources().getString(R.string.KalkisVaris_Varis) + _gercekVarisTarih);
		gercekKalkisTextView.setText(_tahminiKalkisTarih);
		gercekVarisTextView.setText(_tahminiVarisTarih);

	}

}

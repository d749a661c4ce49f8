/*
 * Row view showing one flight's route as origin city, a spaced hyphen, then destination city, e.g.
 * "A - B". The flight and its position are kept in public fields so whoever holds the row can read
 * them back.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

public class EksikMilFlightRow extends LinearLayout {

	public Classes.EksikMilFlight myFlight;
	/**
	 * Holds -1 only until the constructor stores the caller's index.
	 */
	public int index = -1;
	
	public EksikMilFlightRow(Context context, Classes.EksikMilFlight ucusData, int index) {
		super(context);
		
		this.index = index;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_eksilmil_ucuslar, this);
		
		final TextView ucusButton = (TextView) findViewById(R.id.customcomponent_ms_eksikmil_TextView);
		
		myFlight = ucusData;
		
		ucusButton.setText(myFlight.originCityName + " - " + myFlight.destinationCityName);
		
	}

}

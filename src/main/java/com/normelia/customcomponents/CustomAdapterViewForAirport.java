/*
 * Inflates a row layout showing a place. An empty port string marks a city-only row, which hides
 * the second text view and restyles the first; otherwise the port string goes to the second view.
 * The city string always goes to the first view.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class CustomAdapterViewForAirport extends LinearLayout {
	
    private String airPortName;
    private String cityName;
    private Boolean isOnlyCity = false;
    
	public CustomAdapterViewForAirport(final Context context, String currentPort, String currentCity) {
		
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.custom_adapter_forairport_layout, this);
		
		// equals is called on currentPort, so it must not be null; an empty string leaves
		// airPortName null.
		if (currentPort.equals("")) {
			isOnlyCity = true;
		}
		else {
			airPortName = currentPort;
		}
		
		cityName = currentCity;

		final TextView airportNameTextView = (TextView) findViewById(R.id.custom_adapter_airportInfo_airportname_textview);
		final TextView cityNameTextView = (TextView) findViewById(R.id.custom_adapter_airportInfo_cityname_textview);
		
		if (cityName.equals(context.getResources().getString(R.string.temizle))) {
			cityNameTextView.setVisibility(View.GONE);
			airportNameTextView.setTextAppearance(context, R.style.textOnTemizle);
			airportNameTextView.setGravity(0x11);
		}
		
		// This check runs after the temizle check, so when both apply, the textOnWhiteButton
		// appearance and the 15sp size replace textOnTemizle.
		if (isOnlyCity) {
			cityNameTextView.setVisibility(View.GONE);
			airportNameTextView.setTextAppearance(context, R.style.textOnWhiteButton);
			airportNameTextView.setTextSize(15);
		}
		else {
			cityNameTextView.setText(airPortName);			
		}
		
		airportNameTextView.setText(cityName);
		
	}
	
}

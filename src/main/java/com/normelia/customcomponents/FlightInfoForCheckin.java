/*
 * Check-in row that shows a booking segment's route, and its flight number with departure date and
 * time. The segment is kept in the public bookingObject so the holder can read it back.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

public class FlightInfoForCheckin extends LinearLayout {

	private TextView sehirTextView;
	private TextView ucusNoTarihTextView;
	private LinearLayout mainContent;
	
	public Classes.GetBooking_Segment bookingObject;
	
	public FlightInfoForCheckin(Context context, Classes.GetBooking_Segment _bookingObject) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_flightinfoforcheckin_layout, this);
		
		sehirTextView = (TextView) findViewById(R.id.customcomponent_flightinfoforcheckin_city_textview);
		ucusNoTarihTextView = (TextView) findViewById(R.id.customcomponent_flightinfoforcheckin_flightnodate_textview);
		mainContent = (LinearLayout) findViewById(R.id.customcomponent_flightinfoforcheckin_main_linearlayout);
		
		bookingObject = _bookingObject;
		
		// Produces "City (CODE) - City (CODE)". The departure and arrival ports must not be null,
		// because their fields are read directly.
		sehirTextView.setText(_bookingObject.departurePort.cityName + " (" + _bookingObject.departurePort.portCode + ")" + " - " + _bookingObject.arrivalPort.cityName + " (" + _bookingObject.arrivalPort.portCode + ")");
		// For flight 123 with date D and time T, this shows "123 - D / T".
		ucusNoTarihTextView.setText(_bookingObject.number + " - " + _bookingObject.departureDate + " / " + _bookingObject.departureTime);
		
	}

}

/*
 * Inflates one flight row and fills it from a Flight: flight number, departure time, a radio image
 * for the selected state and a star image for the cheapest flight. The two constructors do the
 * same work and differ only in the drawable used when the flight is the cheapest; the Boolean
 * argument's value is not read.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

public class CustomAdapterView extends LinearLayout {

	private ImageView cheapestFlightImageView;
	private Classes.Flight myFlight;

	public CustomAdapterView(Context context, Classes.Flight _myFlight) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		inflater.inflate(R.layout.custom_adapter_layout, this);

		// Every field of the flight is read only here, so later changes to it show only when a new
		// view is built.
		myFlight = _myFlight;

		TextView flightNumberTextView = (TextView)
				findViewById(R.id.custom_adapter_flightNumber_TextView);

		TextView departureTimeTextView = (TextView)
				findViewById(R.id.custom_adapter_departureTime_TextView);

		cheapestFlightImageView = (ImageView)
				findViewById(R.id.custom_adapter_cheapest_imageview);

		ImageView tempRadioButtonImageView = (ImageView)
				findViewById(R.id.custom_adapter_select_ImageView);

		// Both branches set the same text, so direct and connecting flights show the flight number
		// the same way.
		if (myFlight.isDirect) {
			flightNumberTextView.setText(myFlight.flightNumber);
		} else {
			flightNumberTextView.setText(myFlight.flightNumber);
		}

		departureTimeTextView.setText(myFlight.departureTime);

		// isClicked picks the on or off radio drawable; since the adapter builds a new view per
		// getView call, a changed selection shows after the list redraws.
		if (myFlight.isClicked) {
			tempRadioButtonImageView.setImageResource(R.drawable.on_radiobutton);
		} else {
			tempRadioButtonImageView.setImageResource(R.drawable.off_radiobutton);
		}

		// The cheapest flight gets redstar; others get redstarnull.
		if (myFlight.isTheCheapest) {
			cheapestFlightImageView.setImageResource(R.drawable.redstar);

		} else {
			cheapestFlightImageView.setImageResource(R.drawable.redstarnull);
		}


	}

	public CustomAdapterView(Context context, Classes.Flight _myFlight, Boolean _isJetgenc) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		inflater.inflate(R.layout.custom_adapter_layout, this);

		myFlight = _myFlight;
		TextView flightNumberTextView = (TextView)
				findViewById(R.id.custom_adapter_flightNumber_TextView);

		TextView departureTimeTextView = (TextView)
				findViewById(R.id.custom_adapter_departureTime_TextView);

		cheapestFlightImageView = (ImageView)
				findViewById(R.id.custom_adapter_cheapest_imageview);

		ImageView tempRadioButtonImageView = (ImageView)
				findViewById(R.id.custom_adapter_select_ImageView);


		if (myFlight.isDirect) {
			flightNumberTextView.setText(myFlight.flightNumber);
		} else {
			flightNumberTextView.setText(myFlight.flightNumber);
		}

		departureTimeTextView.setText(myFlight.departureTime);

		if (myFlight.isClicked) {
			tempRadioButtonImageView.setImageResource(R.drawable.on_radiobutton);
		} else {
			tempRadioButtonImageView.setImageResource(R.drawable.off_radiobutton);
		}

		// This constructor differs here: the cheapest flight gets moryildiz instead of redstar.
		if (myFlight.isTheCheapest) {

			cheapestFlightImageView.setImageResource(R.drawable.moryildiz);


		} else {
			cheapestFlightImageView.setImageResource(R.drawable.redstarnull);
		}


	}

}

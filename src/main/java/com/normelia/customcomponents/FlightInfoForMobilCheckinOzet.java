/*
 * Summary row for one booking segment, showing its seat code and route plus a radio-button image.
 * The image's container is hidden when isMBKPresent is false. MakeItChecked and MakeItUnChecked
 * swap the image and write the choice into the segment object itself, so the caller reads the
 * selection from bookingObject.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

public class FlightInfoForMobilCheckinOzet extends LinearLayout {

	private LinearLayout radioButtonLinearLayout;
	private TextView koltukVeKabinTextView;
	private TextView gidisKalkisVarisTextView;
	private ImageView radioButtonImage;
	
	public Classes.GetBooking_Segment bookingObject;
	
	public FlightInfoForMobilCheckinOzet(Context context, Classes.GetBooking_Segment _bookingObject) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_flightinfoformobilcheckinozet_layout, this);
		
		bookingObject = _bookingObject;
		
		koltukVeKabinTextView = (TextView) findViewById(R.id.kabinvekoltukbilgisi_kabinvekoltuk_label);
		gidisKalkisVarisTextView = (TextView) findViewById(R.id.gidis_kalkisvaris_label);
		radioButtonLinearLayout = (LinearLayout) findViewById(R.id.customcomponent_flightinfoforcheckinozet_main_imageview_linearlayout);
		radioButtonImage = (ImageView) findViewById(R.id.customcomponent_flightinfoforcheckinozet_imageview);
		
		// Hiding the whole container frees its space. The check methods still change the hidden
		// image and the flags.
		if(!_bookingObject.isMBKPresent) {
			radioButtonLinearLayout.setVisibility(View.GONE);
		}
		
		// A space is put before the seat code, so seat 12A shows as " 12A".
		koltukVeKabinTextView.setText(" " + _bookingObject.seatCode);
		gidisKalkisVarisTextView.setText(_bookingObject.departurePort.cityName + " (" + _bookingObject.departurePort.portCode + ")" + " - " + _bookingObject.arrivalPort.cityName + " (" + _bookingObject.arrivalPort.portCode + ")");
		
	}
	
	/**
	 * Sets isClicked and isMBKWanted to the same value, so the two flags agree after either method
	 * runs.
	 */
	public void MakeItChecked() {
		radioButtonImage.setImageResource(R.drawable.radiobutton_checked);
		bookingObject.isClicked = true;
		bookingObject.isMBKWanted = true;
	}
	
	public void MakeItUnChecked() {
		radioButtonImage.setImageResource(R.drawable.radiobutton_unchecked);
		bookingObject.isClicked = false;
		bookingObject.isMBKWanted = false;
	}

}

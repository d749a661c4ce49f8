/*
 * Builds one label-and-amount row with a separator image, using two constructors that inflate the
 * same layout. In both, flags hide the separator on the last row and give a total's amount the
 * yesilTextOnWhite appearance. Only the first constructor handles a "*" label and an empty amount;
 * only the second restyles both texts for mile-based rows.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class CustomUcretRow extends LinearLayout {

	private TextView labelTextView;
	private TextView ucretTextView;
	private ImageView lineImage;
	
	public CustomUcretRow(Context context, String _label, String _ucret, Boolean isLast, Boolean isTotalTax) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_ucretrow_layout, this);

		lineImage = (ImageView) findViewById(R.id.customUcretRow_PassType_imageView);
		
		labelTextView = (TextView) findViewById(R.id.customUcretRow_PassType_label);
		ucretTextView = (TextView) findViewById(R.id.customUcretRow_PassType_textview);

		// The Boolean flags are unboxed here, so passing null throws a NullPointerException.
		if(isLast) {
			lineImage.setVisibility(View.GONE);
		}
		
		if(isTotalTax) {
			ucretTextView.setTextAppearance(context, R.style.yesilTextOnWhite);
		}
		
		if(_label.equals("*")) {
			ucretTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			LayoutParams labelParams = new  LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// setMargins takes pixels, so the gap of 20 before the amount does not scale with
			// screen density.
			labelParams.setMargins(0, 0, 20, 0);
			labelTextView.setLayoutParams(labelParams);
		} 
		
		labelTextView.setText(_label);
		ucretTextView.setText(_ucret);
		
		// This check comes after setText, so an empty amount leaves a blank view that is hidden
		// and takes no row space.
		if(_ucret.equals("")) {
			ucretTextView.setVisibility(View.GONE);
		}
	}
	
	public CustomUcretRow(Context context, String _label, String _ucret, Boolean isLast, Boolean isTotalTax, Boolean isFromMiles) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_ucretrow_layout, this);

		lineImage = (ImageView) findViewById(R.id.customUcretRow_PassType_imageView);
		
		labelTextView = (TextView) findViewById(R.id.customUcretRow_PassType_label);
		ucretTextView = (TextView) findViewById(R.id.customUcretRow_PassType_textview);

		if(isFromMiles) {
			labelTextView.setTextAppearance(context, R.style.textOnWhite);
			ucretTextView.setTextAppearance(context, R.style.textOnWhite);
		}
		
		if(isLast) {
			lineImage.setVisibility(View.GONE);
		}
		
		// This runs after the isFromMiles styling, so a total row's amount ends up with
		// yesilTextOnWhite even when the row comes from miles.
		if(isTotalTax) {
			ucretTextView.setTextAppearance(context, R.style.yesilTextOnWhite);
		}
		
		labelTextView.setText(_label);
		ucretTextView.setText(_ucret);
	}

}

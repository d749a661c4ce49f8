/*
 * Two-column row that inflates its layout and shows the given date string and mile string in their
 * own text views; it keeps the views in fields and holds no other state.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class GecerliliginiYitirecekMiller extends LinearLayout {

	private TextView tarihTextView;
	private TextView milTextView;
	
	public GecerliliginiYitirecekMiller(Context context, String _tarih, String _mil) {
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_milesandsmiles_gecerliliginiyitirecekmiller_layout, this);
		
		tarihTextView = (TextView) findViewById(R.id.customcomponent_milesandsmiles_gecerliliginiyitirecekmiller_tarih_textview);
		milTextView = (TextView) findViewById(R.id.customcomponent_milesandsmiles_gecerliliginiyitirecekmiller_mil_textview);
		
		// Both strings are shown exactly as passed; any formatting of dates or mile counts must
		// happen before the constructor is called.
		tarihTextView.setText(_tarih);
		milTextView.setText(_mil);
		
	}

}

/*
 * A row view that inflates its layout into itself and shows the flight number in one text view.
 * The calendar string is not displayed; it is kept in a public field for whoever holds the view to
 * read back.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class ByAirportAraEkranCustomComponent extends LinearLayout {


    public TextView flightNoTextView;
    public String calendar;

    public ByAirportAraEkranCustomComponent(Context context,String _flightNo,String _calendar) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customcomponent_byairportaraekran, this);

        flightNoTextView = (TextView)
                findViewById(R.id.customcomponent_byairportaraekran_textview);
        flightNoTextView.setText(_flightNo);

        calendar = _calendar;



    }
}

package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

/**
 * Timetable row showing a flight's number, departure and arrival hours.
 */
public class TarifeInfo extends LinearLayout {

    private TextView ucusNoTextView;
    private TextView kalkisSaatTextView;
    private TextView varisSaatTextView;
    private TextView flightTextView;


    /**
     * Creates the timetable row custom component.
     *
     * @param context the context of calling Activity
     * @param _ucusNo flight's code
     * @param _kalkisTarih departure date
     * @param _kalkisSaat departure hour
     * @param _varisTarih arrival date
     * @param _varisSaat arrival hour
     */
    public TarifeInfo(Context context, String _ucusNo,String _kalkisTarih,String _kalkisSaat,String _varisTarih,String _varisSaat) {
        super(context);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this row. The findViewById
        // calls below depend on it, so it must come first.
        li.inflate(R.layout.customcomponent_tarifeinfo_layout, this);
        ucusNoTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfo_ucusno_textview);
        kalkisSaatTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfo_kalkis_saat_textview);
        varisSaatTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfo_varis_saat_textview);
        flightTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfo_flight_TextView);

        // An id missing from the layout makes findViewById return null, and the setText calls here
        // would throw.
        ucusNoTextView.setText(_ucusNo);
        kalkisSaatTextView.setText(_kalkisSaat);
        varisSaatTextView.setText(_varisSaat);
        // Always shows this fixed label, whatever flight code is passed.
        flightTextView.setText("NormeLia");
    }

}

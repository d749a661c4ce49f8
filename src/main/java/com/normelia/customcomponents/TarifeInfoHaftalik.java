/*
 * Builds one weekly timetable row by inflating its layout into itself, filling in the flight
 * number and the two hours, and highlighting the weekdays the flight runs on. All the work happens
 * in the constructor: it looks up the views, collects the day containers whose flags are true,
 * restyles each of them, and only then sets the texts. Nothing updates the row afterwards, so a
 * changed timetable needs a new instance.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

import java.util.ArrayList;

/**
 * Weekly timetable row showing a flight's hours and the weekdays it operates on.
 */
public class TarifeInfoHaftalik extends LinearLayout {

    private TextView ucusNoTextView;
    private TextView kalkisSaatTextView;
    private TextView varisSaatTextView;

    /**
     * The highlighting loop in the constructor reaches day images and labels through each
     * container's children rather than through these fields.
     */
    private ImageView pztImageView;
    private ImageView saImageView;
    private ImageView crsImageView;
    private ImageView prsImageView;
    private ImageView cuImageView;
    private ImageView cmtImageView;
    private ImageView pzImageView;

    private TextView pztLabel;
    private TextView saLabel;
    private TextView crsLabel;
    private TextView prsLabel;
    private TextView cuLabel;
    private TextView cmtLabel;
    private TextView pzLabel;

    /**
     * One container per weekday; each is added to the highlight list when its matching constructor
     * flag is true.
     */
    private LinearLayout pztLinearLayout;
    private LinearLayout saLinearLayout;
    private LinearLayout crsLinearLayout;
    private LinearLayout prsLinearLayout;
    private LinearLayout cuLinearLayout;
    private LinearLayout cmtLinearLayout;
    private LinearLayout pzLinearLayout;
    /**
     * Creates the weekly timetable row custom component.
     *
     * @param context the context of calling Activity
     * @param _ucusNo flight's code
     * @param _kalkisSaat departure hour
     * @param _varisSaat arrival hour
     */
    public TarifeInfoHaftalik(Context context, String _ucusNo, String _kalkisSaat, String _varisSaat, Boolean isPzt, Boolean isSa, Boolean isCrs, Boolean isPrs, Boolean isCu, Boolean isCmt, Boolean isPz) {
        super(context);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this row as root attaches the layout's views to the row, which is why
        // findViewById works on the following lines.
        li.inflate(R.layout.customcomponent_tarifeinfohaftalik_layout, this);
        ucusNoTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_ucusno_textview);
        kalkisSaatTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_kalkis_saat_textview);
        varisSaatTextView = (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_varis_saat_textview);

        pztImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_pzt_ImageView);
        saImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_sa_ImageView);
        crsImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_crs_ImageView);
        prsImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_prs_ImageView);
        cuImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_cu_ImageView);
        cmtImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_cmt_ImageView);
        pzImageView= (ImageView) findViewById(R.id.customcomponent_tarifeinfohaftalik_pz_ImageView);

        pztLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_pzt_label);
        saLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_sa_label);
        crsLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_crs_label);
        prsLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_prs_label);
        cuLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_cu_label);
        cmtLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_cmt_label);
        pzLabel= (TextView) findViewById(R.id.customcomponent_tarifeinfohaftalik_pz_label);

        pztLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_pzt_LinearLayout);
        saLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_sa_LinearLayout);
        crsLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_crs_LinearLayout);
        prsLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_prs_LinearLayout);
        cuLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_cu_LinearLayout);
        cmtLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_cmt_LinearLayout);
        pzLinearLayout= (LinearLayout) findViewById(R.id.customcomponent_tarifeinfohaftalik_pz_LinearLayout);

        // Collects only the days to highlight, and days left out keep whatever look the layout
        // gives them. The loop below expects each container's child 0 to be a TextView and child 1
        // to be a LinearLayout whose child 0 is an ImageView; a different layout there makes the
        // casts throw.
        ArrayList<LinearLayout> daysLinearLayoutList= new ArrayList<LinearLayout>();

        // Each Boolean flag is unboxed here, so all seven must be non-null, and a null flag throws
        // NullPointerException. The flags map in order to the pzt, sa, crs, prs, cu, cmt and pz
        // containers, so passing true only for the first and fifth highlights just the pzt and cu
        // days.
        if(isPzt) {
            daysLinearLayoutList.add(pztLinearLayout);
        }
        if(isSa) {
            daysLinearLayoutList.add(saLinearLayout);
        }
        if(isCrs) {
            daysLinearLayoutList.add(crsLinearLayout);
        }
        if(isPrs) {
            daysLinearLayoutList.add(prsLinearLayout);
        }
        if(isCu) {
            daysLinearLayoutList.add(cuLinearLayout);
        }
        if(isCmt) {
            daysLinearLayoutList.add(cmtLinearLayout);
        }
        if(isPz) {
            daysLinearLayoutList.add(pzLinearLayout);
        }

        // Highlight the operating days: label colours and the logo image
        for(LinearLayout mylinearLayout :daysLinearLayoutList)
        {
            ((TextView)mylinearLayout.getChildAt(0)).setBackgroundColor(getResources().getColor(R.color.blue));
            ((TextView) mylinearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView)((LinearLayout)mylinearLayout.getChildAt(1)).getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.tarife_normelia_logo));
        }

        // The flight number and hours are shown exactly as passed, with no formatting or checks.
        ucusNoTextView.setText(_ucusNo);
        kalkisSaatTextView.setText(_kalkisSaat);
        varisSaatTextView.setText(_varisSaat);
    }



}

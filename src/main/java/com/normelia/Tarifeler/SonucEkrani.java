/*
 * Shows a weekly flight timetable from the SOAP response held in Constants.lastSoapObject.
 * onCreate builds a header from the intent's "header" extra, the date in
 * Commons.dateInfoForTarifeResult and that date's weekday name. It then adds one
 * TarifeInfoHaftalik row per child of fligtItem, with its flight number, times and seven day
 * flags. A row that fails is skipped, while a failure in the header or in reading fligtItem shows
 * an error dialog that returns to NormeLiaActivity.
 */
package com.normelia.Tarifeler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TarifeInfoHaftalik;
import com.obvevex.normelia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class SonucEkrani extends BaseActivity {

    private LinearLayout contentLinearLayout;
    private TextView sehirBilgisiTextView;
    /**
     * Weekday names come from resources and are read at DAY_OF_WEEK - 1, so index 0 must be Sunday
     * and the array needs seven entries.
     */
    private String[] daysOfWeek;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tarifeler_sonucekrani_layout);

        contentLinearLayout = (LinearLayout) findViewById(R.id.tarifeler_sonucekrani_linearlayout);
        sehirBilgisiTextView = (TextView) findViewById(R.id.tarifeler_sonucekrani_sehirBilgisi_textview);
        daysOfWeek = getResources().getStringArray(R.array.daysOfWeek);
        // Starts at the current date and time. If the parse below fails, d keeps that value and
        // the header shows today's weekday.
        Calendar d = Calendar.getInstance();
        SimpleDateFormat curFormater;
        // The stored date string is always in the Turkish format (the search screen sends it so),
        // whatever the default language.
        if (Locale.getDefault().getLanguage().toString().equals("en"))
            curFormater= new SimpleDateFormat(Constants.DATEFORMAT_TR);
        else
            curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
        Date dateObj = null;
        try {
            dateObj = curFormater.parse(Commons.dateInfoForTarifeResult);
            d.setTime(dateObj);
        } catch (ParseException e) {
            Commons.exceptionLog(e);
        }


        try {
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For a Wednesday it is 4,
            // which reads daysOfWeek[3].
            sehirBilgisiTextView.setText(getIntent().getStringExtra("header") + "\n" + Commons.dateInfoForTarifeResult + " " + daysOfWeek[d.get(Calendar.DAY_OF_WEEK)-1] + " " + getResources().getString(R.string.haftasi));

            SoapObject soapObj = (SoapObject) Constants.lastSoapObject;
            SoapObject flightItem = (SoapObject) soapObj.getProperty("fligtItem");
            // Missing text fields default to empty, and a missing day flag defaults to "false".
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // value also counts as no flight that day.
            for (int i = 0; i < flightItem.getPropertyCount(); i++) {
                SoapObject TG_FlightItem = (SoapObject) flightItem.getProperty(i);
                try {
                    contentLinearLayout.addView(
                            new TarifeInfoHaftalik(
                                    SonucEkrani.this,
                                    TG_FlightItem.getPropertySafelyAsString("flightNumber", ""),
                                    TG_FlightItem.getPropertySafelyAsString("departureTime", ""),
                                    TG_FlightItem.getPropertySafelyAsString("arrivalTime", ""),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("monday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("tuesday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("wednesday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("thursday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("friday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("saturday", "false")),
                                    Boolean.parseBoolean(TG_FlightItem.getPropertySafelyAsString("sunday", "false"))));
                } catch(Exception e) {
                    // Eklenemeyen uçuş atlanır
                }
            }
        } catch (Exception e) {
            // Reached when the header or the fligtItem lookup fails. OK starts NormeLiaActivity
            // with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing instance
            // of it, and then finishes this screen.
            AlertDialog alert = new AlertDialog.Builder(SonucEkrani.this).create();
            alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
            alert.setIcon(R.drawable.xx);
            alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
            alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
                    anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(anaSayfaIntent);
                    finish();
                }
            });
            alert.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu,SonucEkrani.this);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the Intent carried by the chosen menu item and finishes this screen, so it does
        // not stay in the back stack.
        startActivity(item.getIntent());
        finish();
        return true;
    }
    @Override
    protected void onResume() {
        // Sends the timetable-result screen view on every resume, before the base class handles
        // onResume.
        GALogger.sendView(SonucEkrani.this, this.getString(R.string.GA_TarifelerSonucEkrani));
        super.onResume();
    }


}

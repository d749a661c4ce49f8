/*
 * Shows the outcome of a credit-card award-ticket purchase. onCreate fills the layout from static
 * state in Commons (the passenger list, outbound and return flights, and the card number) and from
 * the SOAP reply held in Constants.lastSoapObject, which must already contain a commitPnr entry
 * with fares and pnrData children. Each flight becomes a TotalFlightInfo row and, when the
 * calendar preference is on, is also added to the device calendar. onResume checks the session and
 * logs a screen view. The back key and every menu item both leave this screen and finish it.
 */
package com.normelia.MilesAndSmiles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletKrediKartiSonuc extends BaseActivity
{
    private TextView totalFareTextView;
    private TextView creditCardNumberTextView;
    private TextView authorizationCodeTextView;
    private TextView hostDateTextView;
    private TextView rotatedText;
    private TextView reservationCodeTextView;

    private TextView odulbiletInfoTextView;
    private TextView toplamYolcuSayisiTextView;
    private LinearLayout lylMainLayout;
    private LinearLayout lylYolcuBilgileriMiddleLayout;
    private LinearLayout lylMiddleLayout;
    private LinearLayout lylYolcuBilgileri;


    private Button btnDevam;
    /**
     * Set once in onCreate and read inside both flight loops to decide whether each flight is
     * added to the calendar.
     */
    private Boolean isAddToCalendar = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odulbilet_kredikartisonuc_layout);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(OdulBiletKrediKartiSonuc.this);
        // True only when the "toogleOn" preference is set and this is a fresh start. When the
        // activity is recreated, savedInstanceState is non-null, so the same flights are not added
        // to the calendar a second time.
        isAddToCalendar = settings.getBoolean("toogleOn", false) && savedInstanceState == null;
        odulbiletInfoTextView = (TextView) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_info_textview);
        reservationCodeTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_rezervasyonkodu_value);
        creditCardNumberTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_odemedetaylari_detaylar_kredikart_textview);
        authorizationCodeTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_odemedetaylari_detaylar_otorizasyonkodu_textview);
        hostDateTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_odemedetaylari_detaylar_islemzamani_textview);
        totalFareTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_odemedetaylari_detaylar_toplamucret_textview);
        rotatedText = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_odemedetaylari_detaylar_rotatedheader_label);

        RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.myanim);
        // Fill-after keeps the header label in the animation's final rotated state instead of
        // letting it snap back when the animation ends.
        ranim.setFillAfter(true);
        rotatedText.setAnimation(ranim);

        lylMainLayout = (LinearLayout) findViewById(R.id.odulbilet_kredikartisonuc_ucusbilgileri_main_linearlayout);
        LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tempFirst.topMargin = 10;
        lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.odulbilet_kredikartisonuc_ucusbilgileri_yolcubilgileri_middle_linearlayout);
        toplamYolcuSayisiTextView = (TextView) findViewById(R.id.odulbilet_kredikartisonuc_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);

        lylYolcuBilgileri = (LinearLayout) findViewById(R.id.odulbilet_kredikartisonuc_ucusbilgileri_yolcubilgileri_linearlayout);
        // Adds one row per passenger, showing "-  " followed by name and last name with an empty
        // value column. The count beside it is simply the list size.
        for (int i = 0; i < Commons.passengerListOdulBilet.size(); i++)
        {

            lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(OdulBiletKrediKartiSonuc.this,
                    "-  " + Commons.passengerListOdulBilet.get(i).name + " " + Commons.passengerListOdulBilet.get(
                            i).lastname, "", false, false));
        }
        toplamYolcuSayisiTextView.setText("" + Commons.passengerListOdulBilet.size());

        ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsOdulBilet.gidisFlights;
        for (Classes.Flight flight : gidisFlights)
        {
            // With more than one outbound flight, each row gets its 1-based position from indexOf,
            // so two legs are numbered 1 and 2. A single flight passes -1 instead. false marks the
            // row as outbound, and dates and times are joined as date/time.
            lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
                    gidisFlights.size() > 1 ? (gidisFlights.indexOf(flight) + 1) : -1, false, flight.flightNumber,
                    flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime,
                    flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
            if(isAddToCalendar)
            {
                Commons.AddToTheCalendar(this.getApplicationContext(), flight);
            }
        }
        // The return list may be null, in which case only the outbound rows are shown and nothing
        // else is added to the calendar.
        if (Commons.gidisDonusFlightsOdulBilet.donusFlights != null)
        {
            ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsOdulBilet.donusFlights;
            for (Classes.Flight flight : donusFlights)
            {
                // Same row building as the outbound loop, but with true as the third argument so
                // the row is marked as a return leg.
                lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
                        donusFlights.size() > 1 ? (donusFlights.indexOf(flight) + 1) : -1, true, flight.flightNumber,
                        flight.departurePortName, flight.arrivalPortName,
                        flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime,
                        flight.availableFareCode, flight.operatedBy));
                if(isAddToCalendar)
                {
                    Commons.AddToTheCalendar(this.getApplicationContext(), flight);
                }

            }
        }

        // These casts assume the last SOAP reply is the commitPnr result. Its fares child supplies
        // the totals and its pnrData child supplies the reservation and payment details.
        SoapObject commitPnrPbject = (SoapObject)((SoapObject) Constants.lastSoapObject).getProperty("commitPnr");
        SoapObject faresObject = (SoapObject) commitPnrPbject.getProperty("fares");
        SoapObject pnrDataObject = (SoapObject) commitPnrPbject.getProperty("pnrData");
        String creditCardNumber = Commons.creditCardNumber;
        // Masks the card number, keeping the first four and last four characters and starring the
        // rest. For example, a 16-digit number becomes 4 digits, 8 stars and 4 digits. Numbers of
        // 8 characters or fewer are shown unchanged.
        if (creditCardNumber.length() > 8)
        {
            String temp = "";
            for (int i = 0; i < creditCardNumber.length() - 8; i++)
            {
                temp += "*";
            }
            creditCardNumber = creditCardNumber.substring(0, 4) + temp + creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length());
        }
        reservationCodeTextView.setText(pnrDataObject.getProperty("reservationCode").toString());
        creditCardNumberTextView.setText(creditCardNumber);
        // The authorization code is optional. getPropertySafely with a null default returns null
        // when the field is absent, and the view then keeps whatever text the layout gave it.
        if (pnrDataObject.getPropertySafely("authorizationCode", null) != null)
        {
            authorizationCodeTextView.setText(pnrDataObject.getProperty("authorizationCode").toString());
        }
        // ksoap2 renders an empty element as "anyType{}", so stripping it shows an empty host date
        // instead of that marker.
        hostDateTextView.setText(pnrDataObject.getProperty("hostDate").toString().replace("anyType{}", ""));
        // The grand total passes through convertPointToComma and is followed by a space and the
        // currency value from the same fares object.
        totalFareTextView.setText(
                Commons.convertPointToComma(faresObject.getProperty("grandTotal").toString()) + " " + faresObject.getProperty("currency")
                        .toString());
    }

    @Override
    public void onResume()
    {
        // The session check runs on every return to the screen, before the view is logged and
        // before the superclass resume.
        Commons.checkSession(this);
        GALogger.sendView(this,getString(R.string.GA_OdulBiletKrediKartiSonucEkrani));
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts the intent carried by the chosen menu item, then finishes this screen so it is
        // not left behind it.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Goes to MenuEkrani rather than the previous booking step. CLEAR_TOP removes the
        // activities above an existing MenuEkrani in the task, and finish() closes this screen.
        Intent anaSayfaIntent = new Intent(this, MenuEkrani.class);
        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(anaSayfaIntent);
        finish();

    }
}

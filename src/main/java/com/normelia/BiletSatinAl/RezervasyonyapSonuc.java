/*
 * Shows the result screen after a reservation is made. onCreate lists the flights from
 * Commons.gidisDonusFlightsBiletSatinAl as TotalFlightInfo views, with gidisFlights first and then
 * donusFlights when that list is not null. It then reads the reservation code and customer warning
 * from the SOAP response in Constants.reservTicketSoapObject and reports the purchase to GALogger.
 * Both shared objects must be filled before this activity starts. Back returns to NormeLiaActivity
 * rather than to the booking screens.
 */
package com.normelia.BiletSatinAl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class RezervasyonyapSonuc extends BaseActivity
{
    private LinearLayout lylMainLayout;
    private TextView reservationInfoTextView;
    private TextView reservationCodeText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biletsatinal_rezervasyonyapsonuc_layout);
        // All view lookups and response reads sit inside the try, so a missing view or response
        // field is logged and leaves the screen partly filled instead of crashing onCreate.
        try
        {
            lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_rezervasyonyapsonuc_ucusbilgi_linearlayout);
            reservationCodeText = (TextView) findViewById(R.id.biletsatinal_rezervasyonyapsonuc_rezervasyonkodu_value);
            reservationInfoTextView = (TextView) findViewById(R.id.biletsatinal_rezervasyonyapgiris_info_label);

            // Gidiş ve Donus tiplerindeki tüm ucus bilgilerini al.!!

            ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;

            for (Classes.Flight flight : gidisFlights)
            {
                // Legs are numbered 1 to n only when the list holds more than one flight, and a
                // single flight passes -1; with two legs, the first gets 1 and the second gets 2.
                // The false flag marks gidisFlights entries, and the times show as date/time
                // joined with a slash.
                lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (gidisFlights.size() > 1) ? gidisFlights.indexOf(flight) + 1 : -1, false, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
                        flight.operatedBy));
            }

            // donusFlights can be null, and then only gidisFlights are shown; its entries are
            // numbered the same way but pass the true flag.
            if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null)
            {
                ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsBiletSatinAl.donusFlights;

                for (Classes.Flight flight : donusFlights)
                {
                    lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (donusFlights.size() > 1) ? donusFlights.indexOf(flight) + 1 : -1, true, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
                            flight.operatedBy));
                }
            }

            // The code is read along the path commitPnr, then pnrData, then reservationCode; any
            // exception from these casts or lookups jumps to the catch below.
            SoapObject commitPnrObject = (SoapObject) ((SoapObject) Constants.reservTicketSoapObject).getProperty("commitPnr");
            SoapObject pnrDataObject = (SoapObject) commitPnrObject.getProperty("pnrData");
            reservationCodeText.setText(pnrDataObject.getProperty("reservationCode").toString());

            // customerWarning is optional: when it is absent, the given empty string is shown
            // instead of throwing.
            reservationInfoTextView.setText(pnrDataObject.getPropertySafelyAsString("customerWarning", ""));

            // This runs only after the code has been shown, so a failed lookup above never reports
            // a purchase.
            GALogger.reportPurchase(this, pnrDataObject.getProperty("reservationCode").toString(), "Rezervasyon", "0", "");
        }
        catch (Exception e)
        {
            GALogger.trackException(this, e);
            // String.valueOf turns a null exception message into the text null, so the log call
            // still gets a string.
            Commons.infoLog("Rezervasyon yap sonuc exception----------------->", String.valueOf(e.getMessage()));
        }
    }

    // /-------------------------MenuOluştur-------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    // Menu Item leri secildigi zaman...
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Opens the intent attached to the chosen item and finishes this screen, so it does not
        // stay on the back stack.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), NormeLiaActivity.class);
        // CLEAR_TOP brings an existing NormeLiaActivity forward and closes the activities above it
        // in the task, so Back skips the booking screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume()
    {
        // The view is reported on every resume, including returns from other screens, before the
        // base class runs.
        GALogger.sendView(this, getString(R.string.GA_RezervasyonyapSonucEkrani));
        super.onResume();
    }
}

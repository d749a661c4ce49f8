/*
 * Shows the summary step before an award-ticket reservation is made for payment at an office.
 * onCreate reads static state in Commons and lists the passengers and the outbound and return
 * flights. It then builds a fare breakdown, total taxes and total fare, all taken from the first
 * outbound flight. The continue button opens OdulBiletRezervasyonyapSonuc only when
 * Commons.checkSession returns false. onResume repeats the session check and logs a screen view,
 * and any menu item replaces this screen.
 */
package com.normelia.MilesAndSmiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class OdulBiletRezervasyonyapGiris extends BaseActivity
{
    private TextView totalFareTextView;
    private TextView toplamYolcuSayisiTextView;
    private LinearLayout lylMainLayout;
    private LinearLayout lylYolcuBilgileriMiddleLayout;
    private LinearLayout lylMiddleLayout;
    private LinearLayout lylYolcuBilgileri;

    private Button devamBtn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odulbilet_rezervasyonyapgiris_layout);

        lylMainLayout = (LinearLayout) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgi_linearlayout);
        lylMiddleLayout = (LinearLayout) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgileri_middle_linearlayout);
        totalFareTextView = (TextView) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgileri_ucret_Toplam_ucret_textview);
        devamBtn = (Button) findViewById(R.id.odulbilet_rezervasyonyapgiris_devam_button);


        lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_middle_linearlayout);
        toplamYolcuSayisiTextView = (TextView) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);

        lylYolcuBilgileri = (LinearLayout) findViewById(R.id.odulbilet_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_linearlayout);
        // The passenger section is forced visible here, whatever its visibility in the layout.
        lylYolcuBilgileri.setVisibility(View.VISIBLE);

        // One row per passenger, showing "-  " followed by name and last name with no value. The
        // total beside it is the list size.
        for (int i = 0; i < Commons.passengerListOdulBilet.size(); i++)
        {

            lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(OdulBiletRezervasyonyapGiris.this,
                    "-  " + Commons.passengerListOdulBilet.get(i).name +  " " + Commons.passengerListOdulBilet.get(i).lastname, "", false, false));
        }
        toplamYolcuSayisiTextView.setText("" + Commons.passengerListOdulBilet.size());

        ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsOdulBilet.gidisFlights;
        for (Classes.Flight flight : gidisFlights)
        {
            // Numbering works as on the result screen: each row gets its 1-based position when
            // there are several legs, and -1 when there is only one. false marks the row as
            // outbound.
            lylMainLayout.addView(
                    new TotalFlightInfo(getApplicationContext(),
                            gidisFlights.size() > 1 ? (gidisFlights.indexOf(flight) + 1) : -1,
                            false,
                            flight.flightNumber,
                            flight.departurePortName,
                            flight.arrivalPortName,
                            flight.departureDate + "/" + flight.departureTime,
                            flight.arrivalDate + "/" + flight.arrivalTime,
                            flight.availableFareCode,
                            flight.operatedBy));
        }
        // A null return list leaves only the outbound rows. Return rows pass true as the third
        // argument.
        if (Commons.gidisDonusFlightsOdulBilet.donusFlights != null)
        {
            ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsOdulBilet.donusFlights;
            for (Classes.Flight flight : donusFlights)
            {
                lylMainLayout.addView(
                        new TotalFlightInfo(getApplicationContext(),
                                donusFlights.size() > 1 ? (donusFlights.indexOf(flight) + 1) : -1,
                                true,
                                flight.flightNumber,
                                flight.departurePortName,
                                flight.arrivalPortName,
                                flight.departureDate + "/" + flight.departureTime,
                                flight.arrivalDate + "/" + flight.arrivalTime,
                                flight.availableFareCode,
                                flight.operatedBy));
            }
        }

        // All pricing comes from the first outbound flight only. gidisFlights must not be empty,
        // or get(0) throws IndexOutOfBoundsException.
        Classes.Flight myFlight = gidisFlights.get(0);

        String totalFare = myFlight.totalFare;
        String totalTaxes = myFlight.totalTaxes;
        String passangerType = "";
        // Each fare is logged, then its passengerDescriptionString is matched against the five
        // known passenger-type names to pick a localized label. An unmatched description falls
        // back to a fixed Turkish text.
        for (Classes.Fare fare : myFlight.fares)
        {
            Commons.infoLog(fare.passengerDescriptionCode, fare.passengerDescriptionString);
            Commons.infoLog("" + fare.count, fare.fare + " " + "TRY");

            if (fare.passengerDescriptionString.equals(Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME))
            {
                passangerType = getResources().getString(R.string.PARAMETER_ADULT);
            }
            else if (fare.passengerDescriptionString.equals(Constants.PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME))
            {
                passangerType = getResources().getString(R.string.PARAMETER_CHILD);
            }
            else if (fare.passengerDescriptionString.equals(Constants.PARAMETER_PASSENGER_TYPE_INFANT_VALUE_NAME))
            {
                passangerType = getResources().getString(R.string.PARAMETER_INFANT);
            }
            else if (fare.passengerDescriptionString.equals(Constants.PARAMETER_PASSENGER_TYPE_ELDER_VALUE_NAME))
            {
                passangerType = getResources().getString(R.string.PARAMETER_ELDER);
            }
            else if (fare.passengerDescriptionString.equals(Constants.PARAMETER_PASSENGER_TYPE_STUDENT_VALUE_NAME))
            {
                passangerType = getResources().getString(R.string.PARAMETER_STUDENT);
            }
            else
            {
                passangerType = "bilinmeyen yolcu";
            }

            // One row per fare, for example count 2 with an adult fare gives "2 " plus the adult
            // label. The fare amount goes through convertPointToComma, like the tax and total
            // values.
            lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
                    fare.count + " " + passangerType,
                    Commons.convertPointToComma(fare.fare),
                    false,
                    false));


        }
        // After the per-type rows comes a single total-tax row. Unlike the fare rows, it passes
        // true as the last flag.
        lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
                getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
                Commons.convertPointToComma(totalTaxes),
                false,
                true));
        // The total fare is shown after convertPointToComma, with no currency appended.
        totalFareTextView.setText(Commons.convertPointToComma(totalFare));

        devamBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves on only when checkSession returns false. Otherwise the user stays on this
                // screen.
                if (!Commons.checkSession(OdulBiletRezervasyonyapGiris.this))
                {
                    startActivity(new Intent(OdulBiletRezervasyonyapGiris.this, OdulBiletRezervasyonyapSonuc.class));

                }
            }
        });
    }

    @Override
    public void onResume()
    {
        // Checks the session, then logs the screen view, then calls the superclass resume.
        Commons.checkSession(this);
        GALogger.sendView(this,getString(R.string.GA_OdulBiletRezervasyonyapGiris));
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
        // Starts the chosen menu item's intent, then finishes this summary screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }
}

/*
 * Shows the award-ticket itinerary before passenger entry. It adds a TotalFlightInfo row for each
 * outbound flight in Commons.gidisDonusFlightsOdulBilet, and for each return flight when that list
 * exists. It then reads the fare reply in Constants.awardTicketFares to add tax rows per passenger
 * group and a total-tax row. The same figures are stored as Fare entries and totalTaxes on the
 * first outbound flight, whose totalFare fills the total field. Continue opens the passenger
 * screen only when the session check returns false and the rules option is ticked.
 */
package com.normelia.MilesAndSmiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.KurallarKosullar;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletUcusListesi extends BaseActivity {

    private LinearLayout lylMainLayout, lylMiddleLayout, lylFlightInfo, lylTotalFlightInfo;
    private TextView totalFareTextView;
    private Button btnDevam;
    private ImageView kurallarKosullarImageView;
    private LinearLayout kurallarKosullarLinearLayout, kurallarKosullarSayfasiLinearLayout;
    /**
     * Starts false, so the user must tap the rules row at least once before Continue will move on.
     */
    private Boolean isRulesAccepted = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odulbilet_ucuslistesi_layout);

        lylMainLayout = (LinearLayout) findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_main_linearlayout);
        lylMiddleLayout = (LinearLayout) findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_middle_linearlayout);
        totalFareTextView = (TextView) findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview);
        btnDevam = (Button) findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_devam_btn);
        kurallarKosullarSayfasiLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucuslistesi_header_linearLayout);
        kurallarKosullarLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucuslistesi_kurallarvekosullar_linearLayout);
        kurallarKosullarImageView = (ImageView) findViewById(R.id.odulbilet_ucuslistesi_kurallaronay_imageView);

        android.widget.LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        tempFirst.topMargin = 10;
        // The header opens the rules screen with the award-ticket rule type as the "type" extra.
        kurallarKosullarSayfasiLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent rulesIntent = new Intent(OdulBiletUcusListesi.this, KurallarKosullar.class);
                rulesIntent.putExtra("type", Constants.METHODNAME_GETRULES_PARAMETER_ODULBILET);
                startActivity(rulesIntent);
            }
        });

        // Both branches flip the flag and set the matching image, so the image and flag stay in
        // step: unticked becomes checked and true, ticked becomes unchecked and false.
        kurallarKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isRulesAccepted) {
                    kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
                    isRulesAccepted = (isRulesAccepted) ? false : true;
                } else {
                    kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked);
                    isRulesAccepted = (isRulesAccepted) ? false : true;
                }
            }
        });

        ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsOdulBilet.gidisFlights;

        for (Classes.Flight flight : gidisFlights) {

            // Numbering appears only when there are several legs: two outbound flights get 1 and 2
            // from indexOf plus one, while a single flight passes -1. The third argument is false
            // for outbound and true for the return loop below.
            lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (gidisFlights.size() > 1) ? (gidisFlights.indexOf(flight) + 1) : -1, false, flight.flightNumber,
                    flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime,
                    flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
        }

        // A null return list means no return leg, and only the outbound rows are shown.
        if (Commons.gidisDonusFlightsOdulBilet.donusFlights != null) {
            ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsOdulBilet.donusFlights;

            for (Classes.Flight flight : donusFlights) {

                lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (donusFlights.size() > 1) ? (donusFlights.indexOf(flight) + 1) : -1, true, flight.flightNumber,
                        flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime,
                        flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
            }

        }
        // Amounts always show exactly two decimals, with the decimal separator of the default
        // locale and no grouping. For example, 12.5 becomes 12.50 in an English locale.
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(false);
        // Needs at least one outbound flight. The fares list is replaced each time the screen is
        // created, so coming back here does not pile up earlier Fare entries.
        Classes.Flight myFlight = gidisFlights.get(0);
        myFlight.fares = new ArrayList<Classes.Fare>();

        // A missing "fares" property yields null, which skips the whole tax section. The total
        // text then stays as the layout set it.
        SoapObject faresSoapObject = (SoapObject) ((SoapObject) Constants.awardTicketFares).getPropertySafely("fares",null);
        if (faresSoapObject != null) {
            SoapObject fareItems = (SoapObject) faresSoapObject.getProperty("fareItems");

            // The per-passenger tax comes from the first fare item only and is multiplied by each
            // group's count below. grandTotal supplies the total-tax row.
            String taxPerPassanger = ((SoapObject) fareItems.getProperty(0)).getProperty("taxes").toString();
            String currency = faresSoapObject.getProperty("currency").toString();
            String totalTax = faresSoapObject.getProperty("grandTotal").toString();
            if (Commons.odulbilet_YetiskinCount != 0) {
                // Example: taxes "45.5" and 2 adults give 91.0, formatted as "91.00" plus a space
                // and the currency. The row shows it through convertPointToComma, while the Fare
                // keeps the unconverted string.
                String taxForThisGroup = nf.format(Double.parseDouble(taxPerPassanger) * Commons.odulbilet_YetiskinCount) + " " + currency;
                lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), (Commons.odulbilet_YetiskinCount) + " " + getResources().getString(R.string.PARAMETER_ADULT), Commons
                        .convertPointToComma(taxForThisGroup), false, false));
                // A group with a zero count gets neither a row nor a Fare entry.
                myFlight.fares.add(new Classes.Fare("ADT", Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME, taxForThisGroup, Commons.odulbilet_YetiskinCount));
            }

            if (Commons.odulbilet_CocukCount != 0) {

                String taxForThisGroup = nf.format(Double.parseDouble(taxPerPassanger) * Commons.odulbilet_CocukCount) + " " + currency;
                lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), Commons.odulbilet_CocukCount + " " + getResources().getString(R.string.PARAMETER_CHILD),
                        Commons.convertPointToComma(taxForThisGroup), false, false));
                // Children are recorded with the "CNN" type code and their own count, in the same
                // way as adults.
                myFlight.fares.add(new Classes.Fare("CNN", Constants.PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME, taxForThisGroup, Commons.odulbilet_CocukCount));
            }

            // The total tax is stored on the flight and shown as the last row. That row is the
            // only one passing true as the final flag.
            myFlight.totalTaxes = (nf.format(Double.parseDouble(totalTax)) + " " + currency);
            lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi), nf.format(Double.parseDouble(totalTax)) + " "
                    + currency, false, true));
            // totalFare is read from the flight as already set; nothing on this screen computes
            // it.
            totalFareTextView.setText(Commons.convertPointToComma(myFlight.totalFare));
        }

        btnDevam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The session is checked on every tap, and the code goes on only when it returns
                // false. The total passenger count is then copied to passengerCountOdulBilet for
                // the next screen.
                if (!Commons.checkSession(OdulBiletUcusListesi.this)) {
                    if (isRulesAccepted) {
                        Commons.passengerCountOdulBilet = Commons.odulbilet_totalPassCount;
                        Intent yolcuBilgileriIntent = new Intent(OdulBiletUcusListesi.this, OdulBiletYolcuBilgileri.class);
                        startActivity(yolcuBilgileriIntent);
                    } else
                        Commons.makeText(OdulBiletUcusListesi.this, getResources().getString(R.string.AcceptTheRules), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Runs the session check each time the screen returns to the front, before the view is
        // logged.
        Commons.checkSession(this);
        GALogger.sendView(this, this.getString(R.string.GA_OdulBiletUcusListesi));
        super.onResume();
    }

    /**
     * MENU METHODS
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the item's intent and closes this screen, so Back does not return here.
        startActivity(item.getIntent());
        finish();
        return true;
    }

}

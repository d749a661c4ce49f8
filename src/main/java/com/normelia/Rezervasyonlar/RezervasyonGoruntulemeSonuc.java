/*
 * Shows a retrieved reservation from the SOAP response held in Constants.lastSoapObject. onCreate
 * binds the views and fills in the warning text, the reservation code and the date. It then adds
 * one row per passenger with a total count, splits the itinerary segments into outgoing and return
 * lists, and adds a TotalFlightInfo view per flight, outgoing ones first. All parsing runs in one
 * try block, so a missing property or a failed cast stops the rendering and shows an error dialog
 * whose OK closes the screen. The options menu and onResume hand off to the shared Commons and
 * GALogger helpers.
 */
package com.normelia.Rezervasyonlar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class RezervasyonGoruntulemeSonuc extends BaseActivity {
    private TextView informationTextView;
    private TextView reservationCodeTextView;
    private TextView reservationDateTextView;
    private LinearLayout mainContentLinearLayout;
    private LinearLayout middleLinearLayout;
    private TextView toplamYolcuTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rezervasyonlar_rezervasyongoruntulesonuc);
        informationTextView = (TextView) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_details_textview);
        reservationCodeTextView = (TextView) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationCode_textview);
        reservationDateTextView = (TextView) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationDate_textview);
        mainContentLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_main_ucusbilgileri_linearLayout);
        middleLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_middle_linearlayout);
        toplamYolcuTextView = (TextView) findViewById(R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_Toplam_sayi_textview);

        try {
            // The cast assumes the stored result is a GetPnr response. If it is null or shaped
            // differently, the exception falls through to the catch below and the error dialog is
            // shown.
            SoapObject getPnrResult = (SoapObject) Constants.lastSoapObject;
            SoapObject additionalInfoSoapObject = (SoapObject) getPnrResult.getProperty("additionalInfo");
            informationTextView.setText(additionalInfoSoapObject.getProperty("customerWarning").toString());

            SoapObject descriptorSoapObject = (SoapObject) getPnrResult.getProperty("descriptor");
            reservationCodeTextView.setText(descriptorSoapObject.getProperty("number").toString());
            reservationDateTextView.setText(descriptorSoapObject.getProperty("date").toString());

            SoapObject names = (SoapObject) getPnrResult.getProperty("names");
            SoapObject name = (SoapObject) names.getProperty("name");
            // Each child of the name element is one person, and that person's details sit three
            // levels down (passengers, passenger, TG_GetPnrPassengerType). A missing level throws
            // and aborts the whole screen rather than skipping that one person.
            for (int i = 0; i < name.getPropertyCount(); i++) {
                SoapObject personSoapObject = (SoapObject) name.getProperty(i);
                SoapObject tempSoapObject = (SoapObject) personSoapObject.getProperty("passengers");
                SoapObject passengerSoapObject = (SoapObject) tempSoapObject.getProperty("passenger");
                SoapObject infoSoapObject = (SoapObject) passengerSoapObject.getProperty("TG_GetPnrPassengerType");

                Classes.Passenger temp = new Classes.Passenger(
                        infoSoapObject.getProperty("title").toString(),
                        infoSoapObject.getProperty("firstname").toString(),
                        infoSoapObject.getProperty("surname").toString());
                // The title passed to Passenger is not shown. The row text is a dash, two spaces,
                // then name and lastname, with an empty second column and both flags false.
                middleLinearLayout.addView(new CustomUcretRow(this,
                        "-  " + temp.name + " " + temp.lastname + "",
                        "", false, false));
            }
            // The total is the child count of name, so it matches the number of rows added above.
            // With zero children it shows 0 and no rows are added.
            toplamYolcuTextView.setText("" + name.getPropertyCount());

            SoapObject tempSoapObject2 = (SoapObject) getPnrResult.getProperty("itinerary");
            SoapObject segmentSoapObject = (SoapObject) tempSoapObject2.getProperty("segment");

            ArrayList<Classes.Flight> gidisFlights = new ArrayList<Classes.Flight>();
            ArrayList<Classes.Flight> donusFlights = new ArrayList<Classes.Flight>();

            // Segments keep their response order within each list. Any direction value other than
            // exactly "outgoing" is treated as a return segment.
            for (int i = 0; i < segmentSoapObject.getPropertyCount(); i++) {
                SoapObject TG_GetPnrSegmentType = (SoapObject) segmentSoapObject.getProperty(i);
                SoapObject segmentInfo = (SoapObject) TG_GetPnrSegmentType.getProperty("segmentInfo");
                if (TG_GetPnrSegmentType.getProperty("flightDirectionType").toString().equals("outgoing")) {
                    gidisFlights.add(
                            new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(),
                                    segmentInfo.getProperty("from").toString(),
                                    segmentInfo.getProperty("to").toString(),
                                    segmentInfo.getProperty("departureDate").toString(),
                                    segmentInfo.getProperty("departureTime").toString(),
                                    segmentInfo.getProperty("arrivalDate").toString(),
                                    segmentInfo.getProperty("arrivalTime").toString(),
                                    segmentInfo.getProperty("classField").toString(),
                                    segmentInfo.getProperty("statusCode").toString(),
                                    false));
                } else {
                    donusFlights.add(
                            new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(),
                                    segmentInfo.getProperty("from").toString(),
                                    segmentInfo.getProperty("to").toString(),
                                    segmentInfo.getProperty("departureDate").toString(),
                                    segmentInfo.getProperty("departureTime").toString(),
                                    segmentInfo.getProperty("arrivalDate").toString(),
                                    segmentInfo.getProperty("arrivalTime").toString(),
                                    segmentInfo.getProperty("classField").toString(),
                                    segmentInfo.getProperty("statusCode").toString(),
                                    false));
                }
            }

            // A flight is numbered only when its direction has more than one flight: two outgoing
            // flights get 1 and 2 (indexOf plus one), while a single one gets -1.
            for(Classes.Flight flight : gidisFlights){
                mainContentLinearLayout.addView(new TotalFlightInfo(getApplicationContext(),
                        gidisFlights.size() > 1
                                ? gidisFlights.indexOf(flight) + 1
                                : -1,
                        false,
                        flight.flightNumber,
                        flight.departurePortName,
                        flight.arrivalPortName,
                        flight.departureDate + "/" + flight.departureTime,
                        flight.arrivalDate + "/" + flight.arrivalTime,
                        flight.availableFareCode,
                        flight.operatedBy));
            }

            // The third argument is true here and false for outgoing flights, which is the only
            // difference between the two loops apart from the list they read. An empty return list
            // adds nothing.
            if(donusFlights.size() > 0) {
                for (Classes.Flight flight : donusFlights) {
                    mainContentLinearLayout.addView(new TotalFlightInfo(getApplicationContext(),
                            donusFlights.size() > 1
                                    ? donusFlights.indexOf(flight) + 1
                                    : -1,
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
        } catch (Exception e) {

            // Every exception from the parsing above ends here. Views already added stay in place,
            // but OK dismisses the dialog and finishes the activity, closing this screen.
            AlertDialog alert = new AlertDialog.Builder(RezervasyonGoruntulemeSonuc.this).create();
            alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
            alert.setIcon(R.drawable.xx);
            alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
            alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RezervasyonGoruntulemeSonuc.this.finish();
                }
            });
            alert.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Commons.CreateMenu fills the menu, and returning true makes the menu display.
        Commons.CreateMenu(menu, RezervasyonGoruntulemeSonuc.this);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item carries its own Intent. The target is started and this screen is
        // finished, so it is not left behind in the back stack.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        // Reports the screen view on every resume, not only on first creation, before the base
        // class runs its own onResume.
        GALogger.sendView(RezervasyonGoruntulemeSonuc.this, this.getString(R.string.GA_RezervasyonGoruntulemeSonuc));
        super.onResume();
    }


}

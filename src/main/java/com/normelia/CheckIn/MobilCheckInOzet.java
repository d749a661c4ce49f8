/*
 * Builds the check-in summary screen from the last check-in response. It marks which flights in
 * the shared Commons.CheckinUcusListesi can produce a boarding pass and adds one
 * FlightInfoForMobilCheckinOzet row per flight. The user can tick only the printable rows, and
 * each tick sets isMBKWanted on the shared list item. The positive button copies the first ticked
 * flight into the CHECKIN_ constants and then opens the passenger information screen. The negative
 * and continue buttons both open the e-mail/SMS result screen. onCreate needs
 * Constants.lastSoapObject to still hold a response with a checkedinSegment property when it runs.
 */
package com.normelia.CheckIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.FlightInfoForMobilCheckinOzet;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInOzet extends BaseActivity{
    // Ucus Listesi İçin Ekranlar
    private LinearLayout MBKLinearLayout, MBKBilgiLinearLayout, flightInfoLinearLayout;
    private Button btnMBKPositive, btnMBKNegative, btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_mobilecheckinozet_layout);
        btnMBKPositive = (Button) findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_pozitifButton);
        btnMBKNegative = (Button) findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_negatifButton);
        btnContinue = (Button) findViewById(R.id.checkin_mobilecheckinozet_btnDevam);
        MBKLinearLayout = (LinearLayout) findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_linearlayout);
        flightInfoLinearLayout = (LinearLayout) findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_linearlayout);
        MBKBilgiLinearLayout = (LinearLayout) findViewById(R.id.checkin_mobilcheckinozet_mbk_bilgi_linearlayout);

        // Both MBK panels start hidden and are shown further down only when at least one flight
        // has a printable pass.
        MBKBilgiLinearLayout.setVisibility(View.GONE);
        MBKLinearLayout.setVisibility(View.GONE);

        //Set boarding pass status for booking segments
        try {
            // A failed cast or a missing property anywhere in this block jumps to the catch. The
            // remaining segments then stay unmatched, and those list items keep whatever
            // isBoardingPassPrintable they already had; the row-building loop below still runs.
            SoapObject checkedinSegment = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("checkedinSegment");
            Commons.infoLog("couuunt", "" + checkedinSegment.getPropertyCount());
            for (int i = 0; i < checkedinSegment.getPropertyCount(); i++) {
                SoapObject CI_DoCheckedin_Segment = (SoapObject) checkedinSegment.getProperty(i);
                Commons.infoLog("objeeee", ((Object) checkedinSegment.getProperty(i)).toString());
                if(Boolean.parseBoolean(CI_DoCheckedin_Segment.getProperty("isBoardingPassPrintable").toString())){
                    // Response flight numbers lack the prefix that list items carry, so "TK" is
                    // prepended before matching. For example, segment number 123 becomes TK123 and
                    // matches an item numbered "tk123" or "TK123", since case is ignored. Every
                    // matching item is updated, not just the first.
                    String flightNumber = "TK"+CI_DoCheckedin_Segment.getProperty("flightNumber").toString();
                    for (Classes.GetBooking_Segment item : Commons.CheckinUcusListesi) {
                        if(flightNumber.equalsIgnoreCase(item.number)){
                            Commons.infoLog("isMBK", item.number + " :");

                            // Of the flags set here, only isBoardingPassPrintable survives the
                            // next loop. That loop resets isClicked and isMBKWanted and recomputes
                            // isMBKPresent from this flag.
                            item.isBoardingPassPrintable  = Boolean.parseBoolean(CI_DoCheckedin_Segment.getProperty("isBoardingPassPrintable").toString());
                            item.isClicked = false;
                            item.isMBKWanted = false;
                            item.isMBKPresent = true;
                        }
                    }
                }else{
                    String flightNumber = "TK"+CI_DoCheckedin_Segment.getProperty("flightNumber").toString();
                    for (Classes.GetBooking_Segment item : Commons.CheckinUcusListesi) {
                        if(flightNumber.equalsIgnoreCase(item.number)) {
                            Commons.infoLog("MBK YOK", item.number + " :");

                            item.isClicked = false;
                            item.isMBKWanted = false;
                            item.isMBKPresent = false;
                            item.isBoardingPassPrintable=false;
                        }
                    }
                }
            }
        }catch (Exception e){
            Commons.exceptionLog(e);
        }
        // Each list item gets exactly one row, in list order. Ticks start cleared, so coming back
        // to this screen shows nothing pre-selected.
        for(final Classes.GetBooking_Segment item : Commons.CheckinUcusListesi)
        {
            Commons.infoLog("isMBK", item.number + " :");
            item.isClicked = false;
            item.isMBKWanted = false;

            // A printable row shows the MBK panels and hides continue, and later non-printable
            // rows leave that state alone. As a result, continue stays visible only when no flight
            // at all is printable.
            if(item.isBoardingPassPrintable)
            {
                item.isMBKPresent = true;
                MBKLinearLayout.setVisibility(View.VISIBLE);
                MBKBilgiLinearLayout.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.GONE);
                final FlightInfoForMobilCheckinOzet flightInfo = new FlightInfoForMobilCheckinOzet(this, item);
                flightInfo.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v)
                    {
                        if(flightInfo.bookingObject.isClicked)
                        {
                            // This keeps the shared list entry and the row's bookingObject in
                            // step. indexOf finds the entry by equals, so the row's bookingObject
                            // must be present in the list.
                            int tempIndex = Commons.CheckinUcusListesi.indexOf(flightInfo.bookingObject);
                            Commons.CheckinUcusListesi.get(tempIndex).isClicked = false;
                            Commons.CheckinUcusListesi.get(tempIndex).isMBKWanted = false;

                            flightInfo.bookingObject.isClicked = false;
                            flightInfo.bookingObject.isMBKWanted = false;
                            flightInfo.MakeItUnChecked();
                        }
                        else
                        {
                            int tempIndex = Commons.CheckinUcusListesi.indexOf(flightInfo.bookingObject);
                            Commons.CheckinUcusListesi.get(tempIndex).isClicked = true;
                            Commons.CheckinUcusListesi.get(tempIndex).isMBKWanted = true;

                            flightInfo.bookingObject.isClicked = true;
                            flightInfo.bookingObject.isMBKWanted = true;
                            flightInfo.MakeItChecked();
                        }
                    }
                });
                flightInfoLinearLayout.addView(flightInfo);
            }
            else
            {
                item.isMBKPresent = false;
                // A row with no pass hides the MBK choice only while no earlier row offered it.
                if (MBKLinearLayout.getVisibility() != View.VISIBLE) {
                    MBKLinearLayout.setVisibility(View.GONE);
                    MBKBilgiLinearLayout.setVisibility(View.GONE);
                    btnContinue.setVisibility(View.VISIBLE);
                }

                // Rows without a printable pass get no click listener, so they can never be
                // ticked.
                FlightInfoForMobilCheckinOzet flightInfo = new FlightInfoForMobilCheckinOzet(this, item);
                flightInfoLinearLayout.addView(flightInfo);
            }
        }



        btnContinue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Intent tmpIntent = new Intent(MobilCheckInOzet.this, MobilCheckInCheckinSonucuEmailSms.class);
                startActivity(tmpIntent);
            }
        });


        btnMBKPositive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                Boolean isNextPageOK = false;

                // The scan runs in list order. A flight qualifies only if it was ticked, which is
                // possible only for printable rows.
                for(Classes.GetBooking_Segment flight : Commons.CheckinUcusListesi)
                {
                    if(flight.isMBKWanted)
                    {
                        isNextPageOK = true;
                        // The document request is sent for the first flight chosen for MBK, with its current seat.
                        Constants.CHECKIN_FLIGHT_NUMBER = flight.number;
                        Constants.CHECKIN_SEAT_NUMBER = flight.seatCode;
                        Constants.CHECKIN_LOCATION_CODE = flight.departurePort.portCode;
                        Constants.CHECKIN_CABIN_CLASS = flight.cabinCode;
                        Constants.CHECKIN_DEPARTURE_DATE = flight.departureDate;
                        break;
                    }
                }

                if(isNextPageOK)
                {
                    Intent tmpIntent = new Intent(MobilCheckInOzet.this, MobilCheckInSelectedPassengerInformation.class);
                    startActivity(tmpIntent);
                }
                else
                {
                    // With nothing ticked, the user stays on this screen and is asked to pick a
                    // flight.
                    Commons.makeText(MobilCheckInOzet.this, getResources().getString(R.string.SelectAFlightForMBK), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnMBKNegative.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Declining MBK leads to the same screen as the continue button.
                Intent tmpIntent = new Intent(MobilCheckInOzet.this, MobilCheckInCheckinSonucuEmailSms.class);
                startActivity(tmpIntent);
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // Back returns to MobilCheckInGiris, removing any activities above an existing instance of
        // it, and then closes this screen.
        Intent anaSayfaIntent = new Intent(MobilCheckInOzet.this, MobilCheckInGiris.class);
        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(anaSayfaIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the Intent carried by the chosen menu item and closes this screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        // Reports this screen to analytics each time it comes to the front.
        GALogger.sendView(this, getString(R.string.GA_MobilCheckInOzetEkrani));
        super.onResume();
    }
}

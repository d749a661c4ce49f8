/*
 * Lets a member pick an outbound flight and, when offered, a return flight for an award ticket,
 * then requests the fares for that choice. onCreate walks the availability SoapObject into one
 * list of segment Flights per flight and shows each flight's first segment as a row in its
 * ListView. The picked row for each direction is kept in gidisSelected and donusSelected, which
 * parsing presets and the item click listeners update. The continue button checks the required
 * miles against the member's miles, joins the picked segments into semicolon-separated SOAP
 * parameters and runs getFaresTask. That task reads its reply from Constants.lastSoapObject and
 * either opens OdulBiletUcusListesi or shows an alert.
 */
package com.normelia.MilesAndSmiles;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes.Fare;
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.WSDLClasses.Classes.TotalFlights;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomAdapter;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("unchecked")
public class OdulBiletUcusSecimi extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this screen rather than held per instance; all
     * flight and miles data in onCreate is parsed from it.
     */
    private static SoapObject availabilitySoapObject;

    /**
     * Summary of the picked outbound flight: its first segment's flight number, a direct or
     * indirect label, and the departure time. It is filled while parsing and again on each
     * outbound click.
     */
    private TextView gidisFlightNumberTextView;
    private TextView gidisTypeTextView;
    private TextView gidisTimeTextView;

    /**
     * Same summary for the picked return flight, filled only when the response has return flights.
     */
    private TextView donusFlightNumberTextView;
    private TextView donusTypeTextView;
    private TextView donusTimeTextView;
    private Button devamBtn;

    /**
     * Each row shows one flight's first segment, so row k matches inner list k of the matching
     * m_GidisFlights or m_DonusFlights list.
     */
    private ListView flightGidisListView;
    private ListView flightDonusListView;
    /**
     * Hidden at the start of onCreate and shown again only when the response holds more than one
     * availability entry.
     */
    private LinearLayout donusLinearLayout;
    private LinearLayout donusBilgileriLinearLayout;



    private ImageView flightsAraCizgiImageView;
    private ImageView araCizgiImageView;

    private ScrollView mainScrollView;
    private LinearLayout mainLinearLayout;
    private LinearLayout listeLinearLayout;
    /**
     * Miles required for the whole booking, as text from milesRequired.miles, or "0" when that
     * property can't be read. It is shown in toplamTutarTextView, compared against the member's
     * miles on continue, and copied onto the first outbound segment's totalFare.
     */
    private String miles = "";

    private TextView returnDateTextView;
    private TextView departureDateTextView;
    private TextView cityNamesTextView;
    private TextView toplamTutarTextView;
    private TextView kullanilabilirMilTextView;


    /**
     * Adapter position of the picked outbound flight, or -1 when none. Parsing presets it to 0
     * because the first outbound flight starts out clicked. The continue button also uses it to
     * index m_GidisFlights, which holds one inner list per row in the same order.
     */
    private int gidisSelected = -1;
    /**
     * Last tapped outbound row; it is written only by the outbound click listener.
     */
    private Flight selectedGidisFlight = null;

    /**
     * Return counterparts of gidisSelected and selectedGidisFlight, with the same -1 meaning and
     * the same preset to 0 during parsing.
     */
    private int donusSelected = -1;
    private Flight selectedDonusFlight = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.odulbilet_ucussecimi_layout);

        gidisFlightNumberTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_gidis_flightnumber_textview);
        gidisTypeTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_gidis_type_textview);
        gidisTimeTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_gidis_time_textview);

        donusFlightNumberTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_donus_flightnumber_textview);
        donusTypeTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_donus_type_textview);
        donusTimeTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_donus_time_textview);


        donusBilgileriLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucussecimi_donusBilgileri_linearLayout);


        araCizgiImageView = (ImageView) findViewById(R.id.odulbilet_ucussecimi_aracizgi_imageview);
        flightsAraCizgiImageView = (ImageView) findViewById(R.id.odulbilet_ucussecimi_flights_aracizgi_imageview);


        mainScrollView = (ScrollView) findViewById(R.id.odulbilet_ucussecimi_main_scrollView);

        flightGidisListView = (ListView) findViewById(R.id.odulbilet_ucussecimi_flights_ListView);
        flightDonusListView = (ListView) findViewById(R.id.odulbilet_ucussecimi_donusflights_ListView);
        returnDateTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_returnDate_TextView);
        departureDateTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_departureDate_TextView);
        cityNamesTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_SehirIsimleri_TextView);
        toplamTutarTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_toplamTutar_TextView);
        kullanilabilirMilTextView = (TextView) findViewById(R.id.odulbilet_ucussecimi_fiyat_kullanilabilirmil_textview);
        devamBtn = (Button) findViewById(R.id.odulbilet_ucussecimi_devamBtn);
        mainLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucussecimi_main_linearlayout);
        listeLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucussecimi_ucussecimi_linearlayout);
        donusLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_ucussecimi_donus_linearlayout);


        // The return section starts hidden; the availability count below decides whether it comes
        // back.
        donusLinearLayout.setVisibility(View.GONE);
        // With no background, selector under the rows, cache color hint 0 and no divider, the rows
        // draw over the screen's own background. The real adapter is set only after parsing.
        flightGidisListView.setBackgroundResource(0);
        flightGidisListView.setDrawSelectorOnTop(false);
        flightGidisListView.setScrollingCacheEnabled(false);
        flightGidisListView.setVerticalScrollBarEnabled(false);
        flightGidisListView.setCacheColorHint(0);
        flightGidisListView.setDivider(null);
        flightGidisListView.setAdapter(null);

        // Asks the scroll view and its ancestors not to intercept the current gesture, so a drag
        // on this nested list scrolls the list. Returning false lets the list handle the event as
        // usual.
        flightGidisListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        flightDonusListView.setBackgroundResource(0);
        flightDonusListView.setDrawSelectorOnTop(false);
        flightDonusListView.setScrollingCacheEnabled(false);
        flightDonusListView.setVerticalScrollBarEnabled(false);
        flightDonusListView.setCacheColorHint(0);
        flightDonusListView.setDivider(null);
        flightDonusListView.setAdapter(null);

        // Same touch handling as the outbound list, so the return list can scroll inside the outer
        // ScrollView.
        flightDonusListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The outer scroll view applies the same request to itself and passes the event on
        // unconsumed by returning false.
        mainScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        cityNamesTextView.setText(Commons.odulBiletUcusSecimiLabel);
        // Each inner list holds one flight's segments in order. A list is added only when it has
        // at least one segment, so row indexes stay aligned with these lists.
        final ArrayList<ArrayList<Flight>> m_GidisFlights = new ArrayList<ArrayList<Flight>>();
        final ArrayList<ArrayList<Flight>> m_DonusFlights = new ArrayList<ArrayList<Flight>>();
        // Segment buffers for the flight being parsed; they are replaced with new lists after
        // every flight, so lists already stored are not changed.
        ArrayList<Flight> gidis = new ArrayList<Flight>();
        ArrayList<Flight> donus = new ArrayList<Flight>();
        // Relies on Constants.lastSoapObject still holding the availability response when this
        // screen is created. Its layout is availabilityList, then flights, then segments.
        // The availability response is kept for a recreated screen, as the fares request
        // below replaces Constants.lastSoapObject.
        if (savedInstanceState == null)
            availabilitySoapObject = (SoapObject) Constants.lastSoapObject;
        SoapObject totalFlightInfo = availabilitySoapObject;
        SoapObject availabilityList = null;
        SoapObject TG_AvailabilityType = null;
        SoapObject flights = null;
        SoapObject TG_FlightType = null;
        SoapObject segments = null;
        SoapObject TG_SegmentType = null;
        Flight flight = null;
        // If milesRequired or its miles property can't be read, the exception is logged and the
        // required miles fall back to "0".
        try {
            miles = ((SoapObject) totalFlightInfo.getProperty("milesRequired")).getProperty("miles").toString();
        } catch (Exception e) {
            Commons.exceptionLog(e);
            miles = "0";
        }
        // Each entry of availabilityList is one direction: entry 0 fills the outbound lists and
        // every later entry fills the return lists.
        availabilityList = (SoapObject) totalFlightInfo.getProperty("availabilityList");
        // A second entry means a round trip, so the return list, its summary and both dividers are
        // shown; otherwise all five are hidden.
        if (availabilityList.getPropertyCount() > 1) {
            flightDonusListView.setVisibility(View.VISIBLE);
            donusLinearLayout.setVisibility(View.VISIBLE);
            donusBilgileriLinearLayout.setVisibility(View.VISIBLE);
            araCizgiImageView.setVisibility(View.VISIBLE);
            flightsAraCizgiImageView.setVisibility(View.VISIBLE);
        } else {
            flightDonusListView.setVisibility(View.GONE);
            donusLinearLayout.setVisibility(View.GONE);
            donusBilgileriLinearLayout.setVisibility(View.GONE);
            araCizgiImageView.setVisibility(View.GONE);
            flightsAraCizgiImageView.setVisibility(View.GONE);
        }
        // Three nested loops run over direction l, flight i within that direction, and segment j
        // within that flight. Every segment becomes one Flight.
        for (int l = 0; l < availabilityList.getPropertyCount(); l++) {
            TG_AvailabilityType = (SoapObject) availabilityList.getProperty(l);

            flights = (SoapObject) TG_AvailabilityType.getProperty("flights");
            for (int i = 0; i < flights.getPropertyCount(); i++) {

                TG_FlightType = (SoapObject) flights.getProperty(i);

                segments = (SoapObject) TG_FlightType.getProperty("segments");
                for (int j = 0; j < segments.getPropertyCount(); j++) {
                    TG_SegmentType = (SoapObject) segments.getProperty(j);
                    // Every segment of the first outbound flight is marked clicked and sets
                    // gidisSelected to 0, so a default outbound choice exists even if the user
                    // never taps the list.
                    if (l == 0 && i == 0) {
                        ArrayList<Fare> temp = new ArrayList<Fare>();
                        flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType
                                .getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure")
                                .toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType
                                .getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(),
                                TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate")
                                .toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType
                                .getPropertySafelyAsString("availableFareCode", "-"), "", "", temp,
                                TG_SegmentType.getPropertyAsString("operatedBy"), Boolean.parseBoolean(TG_SegmentType.getProperty(
                                "isNormeLiaSegment").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isCodeShare").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isElectronicTicketAvailable").toString()));
                        flight.isClicked = true;
                        gidisSelected = 0;

                        departureDateTextView.setText(Commons.odulbilet_gidisDate);

                        // Only the first segment writes the summary. Any segment after it means a
                        // connection: a flight with 2 segments gives 2 - 1 > 0 and the indirect
                        // label, while 1 segment gives 0 > 0 and the direct label.
                        if (j == 0) {
                            gidisFlightNumberTextView.setText(TG_SegmentType.getProperty("flightNumber").toString());
                            if (segments.getPropertyCount() - 1 > j)
                                gidisTypeTextView.setText(this.getResources().getString(R.string.FlightType_InDirect));
                            else
                                gidisTypeTextView.setText(this.getResources().getString(R.string.FlightType_Direct));
                            gidisTimeTextView.setText(TG_SegmentType.getProperty("departureTime").toString());
                        }
                        if (j == segments.getPropertyCount() - 1) {

                        }
                    } else if (l == 1 && i == 0) {
                        ArrayList<Fare> temp = new ArrayList<Fare>();
                        flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType
                                .getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure")
                                .toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType
                                .getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(),
                                TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate")
                                .toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType
                                .getPropertySafelyAsString("availableFareCode", "-"), "", "", temp,
                                TG_SegmentType.getPropertyAsString("operatedBy"), Boolean.parseBoolean(TG_SegmentType.getProperty(
                                "isNormeLiaSegment").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isCodeShare").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isElectronicTicketAvailable").toString()));
                        flight.isClicked = true;
                        if (j == 0) {
                            donusFlightNumberTextView.setText(TG_SegmentType.getProperty("flightNumber").toString());
                            if (segments.getPropertyCount() - 1 > j)
                                donusTypeTextView.setText(this.getResources().getString(R.string.FlightType_InDirect));
                            else
                                donusTypeTextView.setText(this.getResources().getString(R.string.FlightType_Direct));
                            donusTimeTextView.setText(TG_SegmentType.getProperty("departureTime").toString());
                        }
                        // This is replaced by Commons.odulbilet_donusDate, because every return
                        // segment sets the return date again further down.
                        returnDateTextView.setText(Commons.odulbilet_gidisDate);
                        donusSelected = 0;
                    } else {
                        // Any other segment is parsed the same way but leaves the selection and
                        // the summaries alone.
                        ArrayList<Fare> temp = new ArrayList<Fare>();
                        flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType
                                .getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure")
                                .toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType
                                .getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(),
                                TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate")
                                .toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType
                                .getPropertySafelyAsString("availableFareCode", "-"), "", "", temp,
                                TG_SegmentType.getPropertyAsString("operatedBy"), Boolean.parseBoolean(TG_SegmentType.getProperty(
                                "isNormeLiaSegment").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isCodeShare").toString()), Boolean.parseBoolean(TG_SegmentType
                                .getProperty("isElectronicTicketAvailable").toString()));
                    }
                    // Only the first segment of a multi-segment flight has isDirect cleared. That
                    // segment is the one shown as the row and read by the click listeners to
                    // choose the label.
                    if (j == 0 && segments.getPropertyCount() > 1) {
                        flight.isDirect = false;
                    }
                    // Entry 0 fills the outbound buffer, and entries 1 and later fill the return
                    // buffer.
                    if (l == 0) {
                        gidis.add(flight);
                    } else {
                        donus.add(flight);
                        returnDateTextView.setText(Commons.odulbilet_donusDate);
                    }

                }
                // For a given flight only one buffer can be filled, since l is fixed for all of
                // its segments. A flight with no segments adds nothing to either list.
                if (gidis.size() != 0)
                    m_GidisFlights.add(gidis);
                if (donus.size() != 0)
                    m_DonusFlights.add(donus);
                donus = new ArrayList<Flight>();
                gidis = new ArrayList<Flight>();
            }
        }
        // The adapter lists hold only each flight's first segment. The full segment lists stay in
        // m_GidisFlights and m_DonusFlights for the continue button.
        ArrayList<Flight> gidisArrayForAdapter = new ArrayList<Flight>();

        for (ArrayList<Flight> tempGidisFirstFlightArray : m_GidisFlights)
            gidisArrayForAdapter.add(tempGidisFirstFlightArray.get(0));

        final CustomAdapter lvGidisAdapter = new CustomAdapter(getApplicationContext(), gidisArrayForAdapter);
        // The return list gets an adapter and click handling only when at least one return flight
        // was parsed.
        if (!m_DonusFlights.isEmpty()) {
            ArrayList<Flight> donusArrayForAdapter = new ArrayList<Flight>();

            for (ArrayList<Flight> tempDonusFirstFlightArray : m_DonusFlights)
                donusArrayForAdapter.add(tempDonusFirstFlightArray.get(0));

            final CustomAdapter lvDonusAdapter = new CustomAdapter(getApplicationContext(), donusArrayForAdapter);
            flightDonusListView.setAdapter(lvDonusAdapter);

            flightDonusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Clears isClicked on the previously picked row, sets it on the tapped row,
                // refreshes the return summary from that row and redraws the list. The row item is
                // a first segment, so its isDirect flag decides the label.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Flight alreadyClickedFlight;
                    selectedDonusFlight = (Flight) parent.getItemAtPosition(position);
                    // -1 means there is no earlier pick to clear; otherwise the old row is looked
                    // up by position before the index moves.
                    if (donusSelected == -1) {
                        selectedDonusFlight.isClicked = true;
                        donusSelected = position;
                    } else {
                        alreadyClickedFlight = (Flight) parent.getItemAtPosition(donusSelected);
                        alreadyClickedFlight.isClicked = false;
                        selectedDonusFlight.isClicked = true;
                        donusSelected = position;
                    }
                    donusFlightNumberTextView.setText(selectedDonusFlight.flightNumber);
                    if (selectedDonusFlight.isDirect)
                        donusTypeTextView.setText(OdulBiletUcusSecimi.this.getResources().getString(R.string.FlightType_Direct));
                    else
                        donusTypeTextView.setText(OdulBiletUcusSecimi.this.getResources().getString(R.string.FlightType_InDirect));

                    donusTimeTextView.setText(selectedDonusFlight.departureTime);
                    lvDonusAdapter.notifyDataSetChanged();
                }
            });

        }

        // Available miles come from Commons.MSMemberTotalMiles and required miles from the
        // response. Both texts are parsed as doubles when the user continues.
        kullanilabilirMilTextView.setText(Commons.MSMemberTotalMiles);
        toplamTutarTextView.setText(miles);

        flightGidisListView.setAdapter(lvGidisAdapter);

        flightGidisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Same mark-moving as for return flights. The resulting gidisSelected later picks
            // which inner list of m_GidisFlights is sent in the request.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Flight alreadyClickedFlight;
                selectedGidisFlight = (Flight) parent.getItemAtPosition(position);
                if (gidisSelected == -1) {
                    selectedGidisFlight.isClicked = true;
                    gidisSelected = position;
                } else {
                    alreadyClickedFlight = (Flight) parent.getItemAtPosition(gidisSelected);
                    alreadyClickedFlight.isClicked = false;
                    selectedGidisFlight.isClicked = true;
                    gidisSelected = position;
                }
                gidisFlightNumberTextView.setText(selectedGidisFlight.flightNumber);
                if (selectedGidisFlight.isDirect)
                    gidisTypeTextView.setText(OdulBiletUcusSecimi.this.getResources().getString(R.string.FlightType_Direct));
                else
                    gidisTypeTextView.setText(OdulBiletUcusSecimi.this.getResources().getString(R.string.FlightType_InDirect));

                gidisTimeTextView.setText(selectedGidisFlight.departureTime);
                lvGidisAdapter.notifyDataSetChanged();
            }
        });



        devamBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The request is built only when Commons.checkSession returns false.
                    if (!Commons.checkSession(OdulBiletUcusSecimi.this)) {


                        // Compares the two displayed texts as numbers. For example, 20000 required
                        // against 15000 available fails and shows the insufficient-miles toast. A
                        // text that isn't a number throws NumberFormatException, which the catch
                        // at the end handles.
                        if (Double.parseDouble(toplamTutarTextView.getText().toString()) <= Double.parseDouble(kullanilabilirMilTextView
                                .getText().toString())) {


                            ArrayList<Flight> tempNext = new ArrayList<Flight>();
                            ArrayList<Flight> gidisFlightsTemp = new ArrayList<Flight>();
                            // The picked row index equals the inner list index, so this yields
                            // every segment of the chosen outbound flight.
                            gidisFlightsTemp = m_GidisFlights.get(gidisSelected);
                            gidisFlightsTemp.get(0).totalFare = miles;

                            ArrayList<Flight> donusFlightsTemp = new ArrayList<Flight>();
                            // When no return flights were parsed, the pair is stored with a null
                            // return list.
                            if (m_DonusFlights.size() > 0) {
                                donusFlightsTemp = m_DonusFlights.get(donusSelected);
                                Commons.gidisDonusFlightsOdulBilet = new TotalFlights(gidisFlightsTemp, donusFlightsTemp);
                            } else
                                Commons.gidisDonusFlightsOdulBilet = new TotalFlights(gidisFlightsTemp, null);

                            Commons.passengerCountOdulBilet = Commons.odulbilet_totalPassCount;

                            // flightCount and segmentCount tell how the joined fields split into
                            // flights. For example, outbound segments 101 and 202 plus return
                            // segment 303 give itFlightNumber "101;202;303", IT_flightCount "2"
                            // and IT_SegmentCount "2;1".
                            String flightCount = "1";
                            String flightNumber = "";
                            String departureDate = "";
                            String departureTime = "";
                            String arrivalDate = "";
                            String arrivalTime = "";
                            String destination = "";
                            String origin = "";
                            String fareCode = "";
                            String isNormeLiaSegment = "";
                            String isCodeShare = "";
                            String isEligibleForETicket = "";
                            String segmentCount = Integer.toString(gidisFlightsTemp.size());

                            // Each field gets one value per segment, each followed by ';',
                            // outbound segments first. Position k in every field therefore refers
                            // to the same segment.
                            for (Flight flightGidis : gidisFlightsTemp) {
                                flightNumber += flightGidis.flightNumber + ";";
                                departureDate += flightGidis.departureDate + ";";
                                departureTime += flightGidis.departureTime + ";";
                                arrivalDate += flightGidis.arrivalDate + ";";
                                arrivalTime += flightGidis.arrivalTime + ";";
                                destination += flightGidis.arrivalPortCode + ";";
                                origin += flightGidis.departurePortCode + ";";
                                fareCode += flightGidis.availableFareCode + ";";
                                isNormeLiaSegment += Boolean.toString(flightGidis.isNormeLiaSegment) + ";";
                                isCodeShare += Boolean.toString(flightGidis.isCodeShare) + ";";
                                isEligibleForETicket += Boolean.toString(flightGidis.isElectronicTicketAvailable) + ";";
                            }

                            // Return segments are appended, and the counts set for two flights,
                            // only when Commons.odulbilet_IsTwoWay is set.
                            if (Commons.odulbilet_IsTwoWay) {
                                for (Flight flightDonus : donusFlightsTemp) {
                                    flightNumber += flightDonus.flightNumber + ";";
                                    departureDate += flightDonus.departureDate + ";";
                                    departureTime += flightDonus.departureTime + ";";
                                    arrivalDate += flightDonus.arrivalDate + ";";
                                    arrivalTime += flightDonus.arrivalTime + ";";
                                    destination += flightDonus.arrivalPortCode + ";";
                                    origin += flightDonus.departurePortCode + ";";
                                    fareCode += flightDonus.availableFareCode + ";";
                                    isNormeLiaSegment += Boolean.toString(flightDonus.isNormeLiaSegment) + ";";
                                    isCodeShare += Boolean.toString(flightDonus.isCodeShare) + ";";
                                    isEligibleForETicket += Boolean.toString(flightDonus.isElectronicTicketAvailable) + ";";
                                }
                                flightCount = "2";
                                segmentCount += ";" + Integer.toString(donusFlightsTemp.size());
                            }

                            // drop the trailing separator
                            flightNumber = flightNumber.substring(0, flightNumber.length() - 1);
                            // Every inner list holds at least one segment, so each field ends in
                            // ';' here and has a character to drop.
                            departureDate = departureDate.substring(0, departureDate.length() - 1);
                            departureTime = departureTime.substring(0, departureTime.length() - 1);
                            arrivalDate = arrivalDate.substring(0, arrivalDate.length() - 1);
                            arrivalTime = arrivalTime.substring(0, arrivalTime.length() - 1);
                            destination = destination.substring(0, destination.length() - 1);
                            origin = origin.substring(0, origin.length() - 1);
                            fareCode = fareCode.substring(0, fareCode.length() - 1);
                            isNormeLiaSegment = isNormeLiaSegment.substring(0, isNormeLiaSegment.length() - 1);
                            isCodeShare = isCodeShare.substring(0, isCodeShare.length() - 1);
                            isEligibleForETicket = isEligibleForETicket.substring(0, isEligibleForETicket.length() - 1);




                            // Request parameters: the common method, device, platform, language
                            // and security fields first, then the itinerary, the passenger counts,
                            // the cabin type and the member credentials. METHOD_NAME names the
                            // fares call.
                            LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();

                            myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                            myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(
                                    OdulBiletUcusSecimi.this.getApplicationContext(), OdulBiletUcusSecimi.this.getContentResolver())));
                            myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                            myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                            myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

                            myPar.add(new SoapParameter("application", "awardTicket"));
                            myPar.add(new SoapParameter("IT_flightCount", flightCount));
                            myPar.add(new SoapParameter("IT_SegmentCount", segmentCount));
                            myPar.add(new SoapParameter("itArrivalDate", arrivalDate));
                            myPar.add(new SoapParameter("itArrivalTime", arrivalTime));
                            myPar.add(new SoapParameter("itAvailableFareCode", fareCode));
                            myPar.add(new SoapParameter("itDepartureDate", departureDate));
                            myPar.add(new SoapParameter("itDepartureTime", departureTime));
                            myPar.add(new SoapParameter("itDestination", destination));
                            myPar.add(new SoapParameter("itFlightNumber", flightNumber));
                            myPar.add(new SoapParameter("itOrigin", origin));
                            myPar.add(new SoapParameter("itNormeLiaSegment", isNormeLiaSegment));
                            myPar.add(new SoapParameter("itCodeShare", isCodeShare));
                            myPar.add(new SoapParameter("itEligibleForETicket", isEligibleForETicket));
                            myPar.add(new SoapParameter("pcAdult", Integer.toString(Commons.odulbilet_YetiskinCount)));
                            myPar.add(new SoapParameter("pcChild", Integer.toString(Commons.odulbilet_CocukCount)));
                            // Infant, senior and student counts are always sent as 0; only the
                            // adult and child counts come from the search.
                            myPar.add(new SoapParameter("pcInfant", "0"));
                            myPar.add(new SoapParameter("pcSenior", "0"));
                            myPar.add(new SoapParameter("pcStudent", "0"));
                            myPar.add(new SoapParameter("fareType", Commons.odulbilet_CabinType));
                            myPar.add(new SoapParameter("frequentFlyerId", Commons.currentUser.username));
                            myPar.add(new SoapParameter("pinNumber", Commons.currentUser.pinNumber));
                            myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETFARES));


                            // Logs every parameter except the security code and the PIN number.
                            for (SoapParameter soapParameter : myPar)
                                if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key)
                                        && !"pinNumber".equals(soapParameter.key))
                                    Commons.infoLog("--get fares -- " + soapParameter.key, soapParameter.value);


                            // The call runs on a background thread, and its outcome is handled in
                            // getFaresTask.onPostExecute.
                            new getFaresTask().execute(myPar);

                        } else {



                            // Not enough miles: a long toast is shown and no request is sent.
                            Commons.makeText(OdulBiletUcusSecimi.this,
                                    OdulBiletUcusSecimi.this.getResources().getString(
                                            R.string.MilesandSmiles_OdulBiletEkrani_YetersizMil), Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (NumberFormatException e) {
                    // Only number parsing failures are caught here; they are logged and the tap
                    // has no further effect.
                    Commons.exceptionLog(e);
                }
            }
        });

    }

    /**
     * Registers this screen as Constants.mContext, runs the session check and reports a screen
     * view before calling super.
     */
    public void onResume() {
        Constants.mContext = this;
        Commons.checkSession(this);
        GALogger.sendView(this, getString(R.string.GA_OdulBiletUcusSecimi));

        super.onResume();
    }

    /**
     * Commons.CreateMenu fills the menu, and returning true lets it be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    /**
     * Each item is expected to carry an Intent: whichever item is chosen, its Intent is started
     * and this screen is finished.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        this.startActivity(item.getIntent());
        this.finish();
        return true;
    }

    /**
     * Sends the fares request off the main thread. A progress dialog that can't be cancelled stays
     * up until onPostExecute handles the reply on the main thread.
     */
    private class getFaresTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
        /**
         * Created in onPreExecute, which runs before onPostExecute, so it exists by the time
         * onPostExecute dismisses it.
         */
        private ProgressDialog dialog;
        private AlertDialog alert;

        /**
         * Always returns null; the reply is read back from Constants.lastSoapObject instead. A
         * failed call is only logged here, and onPostExecute still runs.
         */
        protected Object doInBackground(LinkedList<SoapParameter>... params) {
            try {
                Commons.getSoapResultRecoveryMode(params[0], OdulBiletUcusSecimi.this);
            } catch (Exception e) {
                Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
            }
            return null;
        }

        /**
         * A reply code of "0" stores the reply in Constants.awardTicketFares and opens
         * OdulBiletUcusListesi. Any other code shows the reply's own message, and a null reply
         * shows a generic message from resources.
         */
        protected void onPostExecute(Object result) {
            if (dialog.isShowing())
                dialog.dismiss();

            if (Constants.lastSoapObject != null) {
                Commons.infoLog("getFaresTask result is", Constants.lastSoapObject.toString());

                // Only the code "0" counts as success; the comparison is made on the code
                // property's string form.
                if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
                    Constants.awardTicketFares = Constants.lastSoapObject;
                    Intent ucusListesiIntent = new Intent(OdulBiletUcusSecimi.this, OdulBiletUcusListesi.class);
                    OdulBiletUcusSecimi.this.startActivity(ucusListesiIntent);
                } else {
                    alert = new AlertDialog.Builder(OdulBiletUcusSecimi.this).create();
                    alert.setTitle(OdulBiletUcusSecimi.this.getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    // The alert text is taken from the reply's message property, and its OK button
                    // just cancels the alert.
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(OdulBiletUcusSecimi.this.getString(R.string.Alert_Dialog_OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert.show();
                }
            } else {
                // No reply object at all: the alert shows the generic message from resources.
                alert = new AlertDialog.Builder(OdulBiletUcusSecimi.this).create();
                alert.setTitle(OdulBiletUcusSecimi.this.getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(OdulBiletUcusSecimi.this.getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(OdulBiletUcusSecimi.this.getString(R.string.Alert_Dialog_OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        }

        /**
         * The dialog is indeterminate and can't be cancelled, which blocks further taps until the
         * reply is handled.
         */
        protected void onPreExecute() {
            dialog = new ProgressDialog(OdulBiletUcusSecimi.this);
            dialog.setMessage(OdulBiletUcusSecimi.this.getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

        }
    }

}

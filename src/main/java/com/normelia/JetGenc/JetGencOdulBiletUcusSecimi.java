/*
 * Shows the outbound and, on a round trip, return flights from a saved availability SOAP response,
 * lets the user pick one of each, and shows how many award tickets the choice needs. onCreate
 * parses the response into per-flight segment lists that stay local and are captured by the list
 * click handlers and the continue button. The selection indices kept in fields link list positions
 * to those segment lists. On continue, the chosen segments are checked against
 * Commons.jetgencDeservedTicket, flattened into a fares request, and sent by getFaresTask on a
 * background thread. The task's result is read back from Constants.lastSoapObject, and on success
 * the next screen is opened.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.normelia.NormeLiaActivity;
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

/**
 * Selection state lives in instance fields declared below onCreate, while the parsed flight lists
 * are locals that only the listeners created in onCreate can reach.
 */
public class JetGencOdulBiletUcusSecimi extends BaseActivity {
	/**
	 * Because this field is static, a recreated screen parses the response stored by the earlier
	 * instance, not whatever Constants.lastSoapObject holds by then.
	 */
	private static SoapObject availabilitySoapObject;
	/**
	 * All setup runs inside one try block, so any failure while finding views, parsing or wiring
	 * listeners leads to the error dialog in the catch and not to a half-built screen.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jetgenc_odulbilet_ucussecimi_layout);
		try {

			// -1 means no flight is chosen; the parse loop sets each index to 0 when that leg has
			// at least one flight.
			gidisSelected = -1;
			selectedGidisFlight = null;
			donusSelected = -1;
			selectedDonusFlight = null;
			requiredDeservedTicket = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_requiredDeservedTicket_TextView);
			araCizgiFlightsImageView = (ImageView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_flights_aracizgi_imageview);

			gidisFlightNumberTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_gidis_flightnumber_textview);
			gidisTypeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_gidis_type_textview);
			gidisTimeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_gidis_time_textview);

			donusFlightNumberTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donus_flightnumber_textview);
			donusTypeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donus_type_textview);
			donusTimeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donus_time_textview);

			donusBilgileriLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donusBilgileri_linearLayout);
			araCizgiImageView = (ImageView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_aracizgi_imageview);

			mainScrollView = (ScrollView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_main_scrollView);
			flightGidisListView = (ListView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_flights_ListView);
			flightDonusListView = (ListView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donusflights_ListView);

			returnDateTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_returnDate_TextView);
			departureDateTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_departureDate_TextView);
			cityNamesTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_ucussecimi_SehirIsimleri_TextView);
			devamBtn = (Button) findViewById(R.id.jetgenc_odulbilet_ucussecimi_devamBtn);
			mainLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_ucussecimi_main_linearlayout);
			listeLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_ucussecimi_linearlayout);
			donusLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_ucussecimi_donus_linearlayout);
			// The return section stays hidden until the response shows a second availability
			// entry.
			donusLinearLayout.setVisibility(View.GONE);

			flightGidisListView.setBackgroundResource(0);
			flightGidisListView.setDrawSelectorOnTop(false);
			flightGidisListView.setScrollingCacheEnabled(false);
			flightGidisListView.setVerticalScrollBarEnabled(false);
			flightGidisListView.setCacheColorHint(Color.TRANSPARENT);
			flightGidisListView.setDivider(null);
			flightGidisListView.setAdapter(null);

			// requestDisallowInterceptTouchEvent(true) stops the enclosing ScrollView from taking
			// the gesture, so this nested list can scroll itself; returning false lets the list
			// still handle the touch and item clicks normally.
			flightGidisListView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);

					return false;
				}
			});

			flightDonusListView.setBackgroundResource(0);
			flightDonusListView.setDrawSelectorOnTop(false);
			flightDonusListView.setScrollingCacheEnabled(false);
			flightDonusListView.setVerticalScrollBarEnabled(false);
			flightDonusListView.setCacheColorHint(Color.TRANSPARENT);
			flightDonusListView.setDivider(null);
			flightDonusListView.setAdapter(null);

			flightDonusListView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);

					return false;
				}
			});

			// On the scroll view itself the same call is passed up to its own parents, so they do
			// not intercept the scroll view's gestures.
			mainScrollView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);

					return false;
				}
			});

			cityNamesTextView.setText(Commons.jetgencUcusSecimiLabel);

			// Each inner list is one flight, holding its segments in response order, and its index
			// in the outer list equals its position in the matching ListView.
			ArrayList<ArrayList<Flight>> m_GidisFlights = new ArrayList<ArrayList<Flight>>();
			ArrayList<ArrayList<Flight>> m_DonusFlights = new ArrayList<ArrayList<Flight>>();

			ArrayList<Flight> gidis = new ArrayList<Flight>();
			ArrayList<Flight> donus = new ArrayList<Flight>();

			// A missing property or a value of the wrong type anywhere in this response throws
			// into the catch below.
			// The availability response is kept for a recreated screen, as the fares request
			// below replaces Constants.lastSoapObject.
			if (savedInstanceState == null)
				availabilitySoapObject = (SoapObject) Constants.lastSoapObject;
			SoapObject totalFlightInfo = availabilitySoapObject;

			SoapObject availabilityList = (SoapObject) totalFlightInfo.getProperty("availabilityList");
			// More than one availability entry is treated as a round trip: entry 0 is the outbound
			// leg and entry 1 the return.
			if (availabilityList.getPropertyCount() > 1) {
				isTwoWay = true;
				flightDonusListView.setVisibility(View.VISIBLE);
				donusLinearLayout.setVisibility(View.VISIBLE);
				donusBilgileriLinearLayout.setVisibility(View.VISIBLE);
				araCizgiImageView.setVisibility(View.VISIBLE);
				araCizgiFlightsImageView.setVisibility(View.VISIBLE);
			}
			else {
				isTwoWay = false;
				flightDonusListView.setVisibility(View.GONE);
				donusLinearLayout.setVisibility(View.GONE);
				donusBilgileriLinearLayout.setVisibility(View.GONE);
				araCizgiImageView.setVisibility(View.GONE);
				araCizgiFlightsImageView.setVisibility(View.GONE);
			}

			// Nesting is availability entry (l), then flight within it (i), then segment within
			// that flight (j); every segment becomes one Flight object.
			for (int l = 0; l < availabilityList.getPropertyCount(); l++) {
				SoapObject TG_AvailabilityType = (SoapObject) availabilityList.getProperty(l);
				SoapObject flights = (SoapObject) TG_AvailabilityType.getProperty("flights");


				for (int i = 0; i < flights.getPropertyCount(); i++) {
					SoapObject TG_FlightType = (SoapObject) flights.getProperty(i);
					SoapObject segments = (SoapObject) TG_FlightType.getProperty("segments");

					for (int j = 0; j < segments.getPropertyCount(); j++) {
						SoapObject TG_SegmentType = (SoapObject) segments.getProperty(j);

						Flight flight;
						// The first outbound flight is preselected: every one of its segments is
						// flagged isClicked and gidisSelected becomes 0, and the header labels are
						// filled from its first segment only.
						if (l == 0 && i == 0) {

							ArrayList<Fare> temp = new ArrayList<Fare>();
							flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType.getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure").toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType.getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(), TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate").toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType.getPropertySafelyAsString("availableFareCode", "-"), "", "", temp, TG_SegmentType.getPropertyAsString("operatedBy"),Boolean.parseBoolean(TG_SegmentType.getProperty("isNormeLiaSegment").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isCodeShare").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isElectronicTicketAvailable").toString()));

							flight.isClicked = true;

							gidisSelected = 0;

							departureDateTextView.setText(Commons.odulbilet_gidisDate);
							if (j == 0) {
								gidisFlightNumberTextView.setText(TG_SegmentType.getProperty("flightNumber").toString());

								// A flight with segments after the first is labelled indirect; for
								// example, with two segments and j = 0, 2 - 1 > 0 picks
								// FlightType_InDirect.
								if (segments.getPropertyCount() - 1 > j)
									gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
								else
									gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));

								gidisTimeTextView.setText(TG_SegmentType.getProperty("departureTime").toString());
							}
							
							if (j == (segments.getPropertyCount() - 1)) {
							}
						}
						else if (l == 1 &&  i == 0) {

							ArrayList<Fare> temp = new ArrayList<Fare>();
							flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType.getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure").toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType.getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(), TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate").toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType.getPropertySafelyAsString("availableFareCode", "-"), "", "", temp, TG_SegmentType.getPropertyAsString("operatedBy"),Boolean.parseBoolean(TG_SegmentType.getProperty("isNormeLiaSegment").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isCodeShare").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isElectronicTicketAvailable").toString()));
							flight.isClicked = true;

							donusFlightNumberTextView.setText(TG_SegmentType.getProperty("flightNumber").toString());

							if (segments.getPropertyCount() - 1 > j) {
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

							}
							else
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));

							donusTimeTextView.setText(TG_SegmentType.getProperty("departureTime").toString());
							returnDateTextView.setText(Commons.odulbilet_gidisDate);

							donusSelected = 0;
						}
						else {
							ArrayList<Fare> temp = new ArrayList<Fare>();
							flight = new Flight(TG_SegmentType.getProperty("flightNumber").toString(), TG_SegmentType.getProperty("cityAirportFormDeparture").toString(), TG_SegmentType.getProperty("departure").toString(), TG_SegmentType.getProperty("cityAirportFormArrival").toString(), TG_SegmentType.getProperty("arrival").toString(), TG_SegmentType.getProperty("departureDate").toString(), TG_SegmentType.getProperty("departureTime").toString(), TG_SegmentType.getProperty("arrivalDate").toString(), TG_SegmentType.getProperty("arrivalTime").toString(), TG_SegmentType.getPropertySafelyAsString("availableFareCode", "-"), "", "", temp, TG_SegmentType.getPropertyAsString("operatedBy"),Boolean.parseBoolean(TG_SegmentType.getProperty("isNormeLiaSegment").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isCodeShare").toString()),Boolean.parseBoolean(TG_SegmentType.getProperty("isElectronicTicketAvailable").toString()));
						}

						// Only the first segment of a multi-segment flight is marked not direct;
						// that segment is the one the list shows and the click handlers read for
						// the type label.
						if (j == 0 && segments.getPropertyCount() > 1)
							flight.isDirect = false;

						// Every availability entry after index 0 goes to the return list, and each
						// return segment sets the return date label to odulbilet_donusDate,
						// replacing the value written above.
						if (l == 0)
							gidis.add(flight);
						else {
							donus.add(flight);
							returnDateTextView.setText(Commons.odulbilet_donusDate);
						}

					}

					// After each flight, only a non-empty segment list is kept, and fresh lists
					// are started, so every inner list holds at least one segment; get(0) and the
					// trailing-separator trim on continue rely on this.
					if (gidis.size() != 0)
						m_GidisFlights.add(gidis);

					if (donus.size() != 0)
						m_DonusFlights.add(donus);

					donus = new ArrayList<Flight>();
					gidis = new ArrayList<Flight>();
				}
			}

			ArrayList<Flight> gidisArrayForAdapter = new ArrayList<Flight>();
			ArrayList<Flight> donusArrayForAdapter;

			// The list shows only the first segment of each flight, so position n always maps back
			// to m_GidisFlights.get(n) for the full segment list.
			for (ArrayList<Flight> tempGidisFirstFlightArray : m_GidisFlights) {
				gidisArrayForAdapter.add(tempGidisFirstFlightArray.get(0));
			}

			CustomAdapter lvGidisAdapter = new CustomAdapter(getApplicationContext(), gidisArrayForAdapter);

			// The return adapter and its click handler exist only when return flights were parsed;
			// otherwise donusSelected stays -1 and the count covers the outbound leg alone.
			if (!m_DonusFlights.isEmpty()) {
				donusArrayForAdapter = new ArrayList<Flight>();
				for (ArrayList<Flight> tempDonusFirstFlightArray : m_DonusFlights) {
					donusArrayForAdapter.add(tempDonusFirstFlightArray.get(0));
				}

				CustomAdapter lvDonusAdapter = new CustomAdapter(getApplicationContext(), donusArrayForAdapter);


				flightDonusListView.setAdapter(lvDonusAdapter);
				flightDonusListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					// Clears the flag on the previously chosen row, flags the new one and stores
					// its position, then refreshes the header and the ticket count;
					// notifyDataSetChanged redraws the rows so the highlight moves.
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

						selectedDonusFlight = (Flight) parent.getItemAtPosition(position);

						if (donusSelected == -1) {

							selectedDonusFlight.isClicked = true;
							donusSelected = position;
						}
						else {
							Flight alreadyClickedFlight = (Flight) parent.getItemAtPosition(donusSelected);
							alreadyClickedFlight.isClicked = false;
							selectedDonusFlight.isClicked = true;
							donusSelected = position;

						}

						donusFlightNumberTextView.setText(selectedDonusFlight.flightNumber);
						if (selectedDonusFlight.isDirect)
							donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
						else
							donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

						
						// The required ticket count is the number of segments in the chosen
						// outbound flight plus the chosen return flight; for example, a
						// two-segment outbound with a direct return gives 2 + 1 = 3.
						requiredDeservedTicket.setText(Integer.toString(m_GidisFlights.get(gidisSelected).size() + m_DonusFlights.get(donusSelected).size()));
						donusTimeTextView.setText(selectedDonusFlight.departureTime);
						lvDonusAdapter.notifyDataSetChanged();
					}

				});

			}

			flightGidisListView.setAdapter(lvGidisAdapter);
			flightGidisListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				// Mirrors the return handler for the outbound list, using gidisSelected as the
				// stored position.
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

					selectedGidisFlight = (Flight) parent.getItemAtPosition(position);

					if (gidisSelected == -1) {

						selectedGidisFlight.isClicked = true;
						gidisSelected = position;
					}
					else {
						Flight alreadyClickedFlight = (Flight) parent.getItemAtPosition(gidisSelected);
						alreadyClickedFlight.isClicked = false;
						selectedGidisFlight.isClicked = true;
						gidisSelected = position;


					}

					gidisFlightNumberTextView.setText(selectedGidisFlight.flightNumber);
					if (selectedGidisFlight.isDirect)
						gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
					else
						gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

					// With no return choice, the count is the outbound segment count alone.
					if (donusSelected != -1)
						requiredDeservedTicket.setText(Integer.toString(m_GidisFlights.get(gidisSelected).size() + m_DonusFlights.get(donusSelected).size()));
					else
						requiredDeservedTicket.setText(Integer.toString(m_GidisFlights.get(gidisSelected).size()));
					gidisTimeTextView.setText(selectedGidisFlight.departureTime);
					lvGidisAdapter.notifyDataSetChanged();
				}

			});

			// The initial count uses the preselected flights; if the response had no outbound
			// flight, gidisSelected is still -1, get(-1) throws, and the catch shows the error
			// dialog.
			if (donusSelected != -1)
				requiredDeservedTicket.setText(Integer.toString(m_GidisFlights.get(gidisSelected).size() + m_DonusFlights.get(donusSelected).size()));
			else
				requiredDeservedTicket.setText(Integer.toString(m_GidisFlights.get(gidisSelected).size()));

			devamBtn.setOnClickListener(new View.OnClickListener() {

				// Gathers the chosen flights, stores them for later screens, and sends the fares
				// request only if the allowance covers every segment.
				public void onClick(View v) {

					int totalFlightCount = 0;
					ArrayList<Flight> gidisDonusSelectedFlights = new ArrayList<Flight>();
					ArrayList<Flight> gidisFlightsTemp;
					ArrayList<Flight> donusFlightsTemp = new ArrayList<Flight>();
					// gidisSelected is an index into m_GidisFlights because list positions and
					// outer-list order match.
					gidisFlightsTemp = m_GidisFlights.get(gidisSelected);
					Commons.infoLog(gidisFlightsTemp.get(0).totalFare + " " + gidisFlightsTemp.get(0).totalTaxes,"");
					totalFlightCount += gidisFlightsTemp.size();


					// When return flights exist, donusSelected was set to at least 0 during
					// parsing, so this lookup has a valid index.
					if (m_DonusFlights.size() > 0) {
						donusFlightsTemp = m_DonusFlights.get(donusSelected);
						// The chosen flights are published through Commons; getFaresTask later
						// writes the fare figures onto the first outbound segment of this object.
						Commons.gidisDonusFlightsJetgencOdulBilet = new TotalFlights(gidisFlightsTemp, donusFlightsTemp);
						totalFlightCount += donusFlightsTemp.size();
					} else {
						Commons.gidisDonusFlightsJetgencOdulBilet = new TotalFlights(gidisFlightsTemp, null);
					}
					Commons.passengerCountJetgencOdulBilet = Commons.jetgenc_Odulbilet_totalPassCount;
					// Each segment uses one award ticket, so the request goes ahead only when the
					// total segment count is within Commons.jetgencDeservedTicket; otherwise a
					// toast is shown.
					if (totalFlightCount <= Commons.jetgencDeservedTicket) {

						// Each field collects one entry per segment, outbound first and then
						// return, each followed by ";". For example, outbound segments 101 and 102
						// with return 103 give flightNumber "101;102;103", segmentCount "2;1" and
						// flightCount "2".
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
						// segmentCount holds one number per leg, so the server can split the
						// flattened segment fields back into legs.
						String segmentCount = Integer.toString(gidisFlightsTemp.size());
						
						for (Flight flightGidis : gidisFlightsTemp) {

							flightNumber += flightGidis.flightNumber + ";";
							departureDate += flightGidis.departureDate + ";";
							departureTime += flightGidis.departureTime + ";";
							arrivalDate += flightGidis.arrivalDate + ";";
							arrivalTime += flightGidis.arrivalTime + ";";
							destination += flightGidis.arrivalPortCode + ";";
							origin += flightGidis.departurePortCode + ";";
							fareCode += flightGidis.availableFareCode + ";";
							isNormeLiaSegment += Boolean.toString(flightGidis.isNormeLiaSegment)+";";
							isCodeShare += Boolean.toString(flightGidis.isCodeShare)+";";
							isEligibleForETicket += Boolean.toString(flightGidis.isElectronicTicketAvailable)+";";
						}
						if (m_DonusFlights.size() > 0) {
							for (Flight flightDonus : donusFlightsTemp) {

								flightNumber += flightDonus.flightNumber + ";";
								departureDate += flightDonus.departureDate + ";";
								departureTime += flightDonus.departureTime + ";";
								arrivalDate += flightDonus.arrivalDate + ";";
								arrivalTime += flightDonus.arrivalTime + ";";
								destination += flightDonus.arrivalPortCode + ";";
								origin += flightDonus.departurePortCode + ";";
								fareCode += flightDonus.availableFareCode + ";";
								isNormeLiaSegment += Boolean.toString(flightDonus.isNormeLiaSegment)+";";
								isCodeShare += Boolean.toString(flightDonus.isCodeShare)+";";
								isEligibleForETicket += Boolean.toString(flightDonus.isElectronicTicketAvailable)+";";
							}
							flightCount = "2";
							segmentCount += ";"+Integer.toString(donusFlightsTemp.size());
						}

						// Each joined field drops its trailing ";"; none of them is empty here,
						// because every chosen flight has at least one segment.
						flightNumber = flightNumber.substring(0, flightNumber.length() - 1);

						arrivalDate = arrivalDate.substring(0, arrivalDate.length() - 1);

						arrivalTime = arrivalTime.substring(0, arrivalTime.length() - 1);

						fareCode = fareCode.substring(0, fareCode.length() - 1);
						
						isNormeLiaSegment = isNormeLiaSegment.substring(0, isNormeLiaSegment.length() - 1);

						isCodeShare = isCodeShare.substring(0, isCodeShare.length() - 1);
						
						isEligibleForETicket = isEligibleForETicket.substring(0, isEligibleForETicket.length() - 1);
						
						departureDate = departureDate.substring(0, departureDate.length() - 1);

						destination = destination.substring(0, destination.length() - 1);

						origin = origin.substring(0, origin.length() - 1);

						departureTime = departureTime.substring(0, departureTime.length() - 1);


						// The request prices one adult in economy under the jetGenc coverage,
						// sends the member number and PIN, and names the fares method through
						// METHOD_NAME.
						LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
						
						myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar.add(new SoapParameter("application", "onlineTicket"));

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
						myPar.add(new SoapParameter("itNormeLiaSegment",isNormeLiaSegment));
						myPar.add(new SoapParameter("itCodeShare",isCodeShare));
						myPar.add(new SoapParameter("itEligibleForETicket",isEligibleForETicket));
						myPar.add(new SoapParameter("pcAdult", "1"));
						myPar.add(new SoapParameter("pcChild", "0"));
						myPar.add(new SoapParameter("pcInfant", "0"));
						myPar.add(new SoapParameter("pcSenior", "0"));
						myPar.add(new SoapParameter("pcStudent", "0"));

						myPar.add(new SoapParameter("fareType", "economy"));
						myPar.add(new SoapParameter("frequentFlyerId", ""));
						myPar.add(new SoapParameter("pinNumber", ""));

						myPar.add(new SoapParameter("coverage", "jetGenc"));
						myPar.add(new SoapParameter("jgNumberForPriceTicket", Commons.JetGencMemberNo));
						myPar.add(new SoapParameter("jgPinForPriceTicket", Commons.JetGencMemberPassword));
						myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETFARES));


						 // Every parameter is logged except the member PIN and the security key,
						 // whose values are written as "***".
						 for (SoapParameter soapParameter : myPar) {
						 // the member PIN and the security key are not written to the log
						 if ("jgPinForPriceTicket".equals(soapParameter.key) || Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key))
						 Commons.infoLog("--get fares -- " + soapParameter.key, "***");
						 else
						 Commons.infoLog("--get fares -- " + soapParameter.key,soapParameter.value);
						 }


						// From API 11 the default execute() runs tasks one at a time on a single
						// serial executor, so executeOnExecutor with THREAD_POOL_EXECUTOR keeps
						// this request from waiting behind other AsyncTasks.
						if (android.os.Build.VERSION.SDK_INT >= 11
							) {
							new getFaresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
						}
						else {
							new getFaresTask().execute(myPar);
						}

					} else {
						Commons.makeText(JetGencOdulBiletUcusSecimi.this, R.string.yeterli_odul_bilet_hakkiniz_bulunmamaktadir, Toast.LENGTH_LONG).show();
					}
				}
			});

		} catch (Exception e) {
			// The error dialog's OK returns to NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP,
			// which clears the activities above it if it is already in the back stack, and then
			// finishes this screen.
			Commons.exceptionLog(e);
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.ayarlar_menuicon);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
					anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(anaSayfaIntent);
					finish();
				}
			});
			alert.show();
		}

	}

	private TextView toplam2TutarTextView;
	private Button devamBtn;
	private ListView flightGidisListView;
	private ListView flightDonusListView;
	private CustomAdapter lvDonusAdapter;
	private TextView returnDateTextView;
	private TextView departureDateTextView;
	private TextView cityNamesTextView;
	private Boolean isTwoWay = false;

	/**
	 * The position of the chosen row in each list, or -1 when none is chosen; the same value
	 * indexes the matching list of segment lists.
	 */
	private int gidisSelected, donusSelected;
	private Flight selectedGidisFlight, selectedDonusFlight;
	private LinearLayout donusLinearLayout;
	private ScrollView mainScrollView;
	private LinearLayout mainLinearLayout;
	private LinearLayout listeLinearLayout;
	private TextView requiredDeservedTicket;
	private ImageView araCizgiFlightsImageView;

	private TextView gidisFlightNumberTextView;
	private TextView gidisTypeTextView;
	private TextView gidisTimeTextView;

	private TextView donusFlightNumberTextView;
	private TextView donusTypeTextView;
	private TextView donusTimeTextView;

	private LinearLayout donusBilgileriLinearLayout;
	private ImageView araCizgiImageView;

	/**
	 * Runs the fares call with a blocking progress dialog, then either opens the flight list
	 * screen or shows an alert.
	 */
	private class getFaresTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		protected void onPostExecute(Object result) {
			// The progress dialog is dismissed before any branch runs, so every outcome unblocks
			// the screen.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// The outcome is read from Constants.lastSoapObject, not from result, because
			// doInBackground always returns null.
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getFaresTask result is" ,Constants.lastSoapObject.toString());

				// A response code of "0" takes the success path; any other code shows the
				// response's own message text.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					Constants.jetgencAwardTicketFares = Constants.lastSoapObject;
					
					// grandTotal, or "0" when it is absent, is stored as totalTaxes on the first
					// outbound segment and totalFare is cleared; the next screen reads both
					// through Commons.gidisDonusFlightsJetgencOdulBilet.
					String taxPerPassanger = ((SoapObject) ((SoapObject) Constants.jetgencAwardTicketFares).getProperty("fares")).getPropertySafelyAsString("grandTotal","0");
					Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.get(0).totalFare = "";
					Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.get(0).totalTaxes = taxPerPassanger;
					
					Intent ucusListesiIntent = new Intent(JetGencOdulBiletUcusSecimi.this, JetGencOdulBiletUcusListesi.class);
					
					startActivity(ucusListesiIntent);
				} else {
					alert = new AlertDialog.Builder(JetGencOdulBiletUcusSecimi.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show(); 
				}

			} else {
				// With no response object at all, the generic error message is shown and the user
				// stays on this screen.
				alert = new AlertDialog.Builder(JetGencOdulBiletUcusSecimi.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user cannot act on the screen until
			// onPostExecute dismisses it.
			dialog = new ProgressDialog(JetGencOdulBiletUcusSecimi.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			try {
				// A failure here is only logged; onPostExecute then decides what to show from
				// whatever Constants.lastSoapObject holds.
				Commons.getSoapResultRecoveryMode(params[0],JetGencOdulBiletUcusSecimi.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

	}

	/**
	 * The menu is filled by Commons.CreateMenu; returning true makes it shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item carries its own Intent; that Intent is started and this screen is
		// finished, so back does not return here.
		this.startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Constants.mContext is pointed at this screen on each resume, and the screen view is sent
		// to analytics before the superclass runs.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_JetGencOdulBiletUcusSeçimiEkrani));
		super.onResume();
	}

}

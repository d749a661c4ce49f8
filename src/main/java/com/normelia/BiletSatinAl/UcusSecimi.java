/*
 * Builds a flight-choice screen from an availability SOAP response. It parses each flight's
 * segments into Classes.Flight groups: the first availability entry feeds the gidis lists and any
 * later entry the donus lists, and the second list is shown only when there is more than one
 * entry. On the domestic path (Commons.isBiletSatinAlDomestic) it walks a bestBuyMatrix into price
 * and booking-class grids indexed [gidis row][donus row], preselects the cheapest nonzero total,
 * and refuses clicks on zero-priced rows. Otherwise it preselects the first row of each list and
 * shows no prices. The continue button publishes the chosen groups through
 * Commons.gidisDonusFlightsBiletSatinAl, then either opens UcusListesi after a same-day time check
 * or first runs getFaresTask to fill fares and totals.
 */
package com.normelia.BiletSatinAl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomAdapter;
import com.obvevex.normelia.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Selections are row indexes into the list adapters. Adapter row i holds the first segment of
 * m_GidisFlights.get(i) (or m_DonusFlights.get(i)), so the same index also picks the row (or
 * column) of totalPrice and totalBestBuyInfo.
 */
public class UcusSecimi extends BaseActivity{


	/**
	 * Static, so the value outlives one activity instance within the process; onCreate writes it
	 * only when there is no saved state and reads it on every run.
	 */
	private static SoapObject availabilitySoapObject;
	/**
	 * Set once in onCreate from the number of availability entries; the click listeners and the
	 * continue button branch on it.
	 */
	private Boolean isTwoWay = false;
	private ScrollView mainScrollView;
	private ListView flightGidisListView,flightDonusListView;
	private LinearLayout donusLinearLayout,listeLinearLayout,mainLinearLayout,fiyatLinearLayout,donusBilgileriLinearLayout,ucretBilgileriLinearLayout;
	private Button devamBtn;
	private TextView ucuslarInfoTextView,departureDateTextView,returnDateTextView,cityNamesTextView,toplamTutarTextView,gidisFlightNumberTextView,gidisTypeTextView,gidisTimeTextView,donusFlightNumberTextView,donusTypeTextView,donusTimeTextView,toplamUcret,vergiUcret,servisUcret;
	private Classes.Flight selectedGidisFlight, selectedDonusFlight;
	private CustomAdapter lvDonusAdapter;
	/**
	 * Running minimum of the nonzero domestic totals. Starting at Float.MAX_VALUE lets the first
	 * nonzero total that parses below it become the minimum.
	 */
	private float minPriceFlt = Float.MAX_VALUE;
	/**
	 * Grid cell of the cheapest total as "row;column", for example "2;1", or just "row" before any
	 * update on the one-list path. The defaults "0" and "0;0" set in onCreate keep the split below
	 * valid when no cheaper cell is found.
	 */
	private String bestBuyIndex = "0";
	private String[] bestBuyIndexes;
	/**
	 * -1 means nothing is selected yet. The click handlers use the old value to clear the previous
	 * row's isClicked flag before marking the new row.
	 */
	private int gidisSelected,donusSelected;
	/**
	 * One cell per gidis and donus combination, with a single column when there is no donus list.
	 * Cells are filled in the order the bestBuyMatrix items arrive.
	 */
	private Classes.TotalFareItem [][] totalPrice;
	/**
	 * Same shape as totalPrice. A cell stays null when none of its passenger descriptions matches
	 * an entry of Constants.passengerDateTypeArray, and the continue button refuses such a cell.
	 */
	private Classes.BestBuyItem [][] totalBestBuyInfo;
	private ImageView araCizgiImageView,araCizgiFlightsImageView;
	private SoapObject bestBuyMatrix;

	/**
	 * Everything, including every listener, is set up inside one try. Any exception thrown while
	 * building the screen ends in the error dialog at the bottom, which finishes the activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.biletsatinal_ucussecimi_layout);
		try
		{

			// Resets the selection state, so a recreated instance starts with no row chosen.
			gidisSelected = -1; 
			selectedGidisFlight = null;
			donusSelected = -1;
			selectedDonusFlight = null;
			this.mainScrollView = (ScrollView) findViewById(R.id.ucussecimi_scrollView);

			this.toplamUcret = (TextView) findViewById(R.id.ucussecimi_toplamTutarYolcu_TextView);
			this.vergiUcret = (TextView) findViewById(R.id.ucussecimi_toplamTutarVergi_TextView);
			this.servisUcret = (TextView) findViewById(R.id.ucussecimi_toplamTutarServis_TextView);
			this.ucuslarInfoTextView = (TextView) findViewById(R.id.ucussecimi_ucuslarInfo_label);
			this.araCizgiFlightsImageView = (ImageView) findViewById(R.id.ucussecimi_flights_aracizgi_imageview);

			this.ucretBilgileriLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_fiyat_linearlayout);

			this.gidisFlightNumberTextView = (TextView) findViewById(R.id.ucussecimi_gidis_flightnumber_textview);
			this.gidisTypeTextView = (TextView) findViewById(R.id.ucussecimi_gidis_type_textview);
			this.gidisTimeTextView = (TextView) findViewById(R.id.ucussecimi_gidis_time_textview);
			this.donusFlightNumberTextView = (TextView) findViewById(R.id.ucussecimi_donus_flightnumber_textview);
			this.donusTypeTextView = (TextView) findViewById(R.id.ucussecimi_donus_type_textview);
			this.donusTimeTextView = (TextView) findViewById(R.id.ucussecimi_donus_time_textview);
			this.donusBilgileriLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_donusBilgileri_linearLayout);
			this.araCizgiImageView = (ImageView) findViewById(R.id.ucussecimi_aracizgi_imageview);

			this.flightGidisListView = (ListView) findViewById(R.id.ucussecimi_flights_ListView);
			this.flightDonusListView = (ListView) findViewById(R.id.ucussecimi_donusflights_ListView);

			this.returnDateTextView = (TextView) findViewById(R.id.ucussecimi_returnDate_TextView);
			this.departureDateTextView = (TextView) findViewById(R.id.ucussecimi_departureDate_TextView);
			this.cityNamesTextView = (TextView) findViewById(R.id.ucussecimi_SehirIsimleri_TextView);
			this.toplamTutarTextView = (TextView) findViewById(R.id.ucussecimi_toplamTutar_TextView);
			this.devamBtn = (Button) findViewById(R.id.ucussecimi_devamBtn);

			this.mainLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_main_linearlayout);

			this.fiyatLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_toplam_fiyat_linearlayout);
			this.listeLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_ucussecimi_linearlayout);
			this.donusLinearLayout = (LinearLayout) findViewById(R.id.ucussecimi_donus_linearlayout);
			// Kept hidden until the response shows whether a second list exists.
			this.donusLinearLayout.setVisibility(View.GONE);

			// Both lists start with no adapter and only get one once the response has been parsed.
			// Clearing the background, divider and cache colour hint leaves the row drawing to the
			// adapter.
			this.flightGidisListView.setBackgroundResource(0);
			this.flightGidisListView.setDrawSelectorOnTop(false);
			this.flightGidisListView.setScrollingCacheEnabled(false);
			this.flightGidisListView.setVerticalScrollBarEnabled(false);
			this.flightGidisListView.setCacheColorHint(0);
			this.flightGidisListView.setDivider(null);
			this.flightGidisListView.setAdapter(null);

			this.flightDonusListView.setBackgroundResource(0);
			this.flightDonusListView.setDrawSelectorOnTop(false);
			this.flightDonusListView.setScrollingCacheEnabled(false);
			this.flightDonusListView.setVerticalScrollBarEnabled(false);
			this.flightDonusListView.setCacheColorHint(0);
			this.flightDonusListView.setDivider(null);
			this.flightDonusListView.setAdapter(null);

			// Each touch sets the scroll view's disallow-intercept flag for the current gesture,
			// so moves inside the nested list views scroll the lists rather than the page.
			// Returning false leaves the event to the normal handlers.
			this.mainScrollView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			this.flightGidisListView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			this.flightDonusListView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

			Commons.infoLog("Commons.biletSatinAlUcusSecimiLabel", Commons.biletSatinAlUcusSecimiLabel);
			this.cityNamesTextView.setText(Commons.biletSatinAlUcusSecimiLabel);


			// Each inner list is one flight: its segments in response order, the first segment
			// being the one shown in the list. The outer lists are final because the click and
			// continue listeners read them later.
			final ArrayList <ArrayList<Classes.Flight>> m_GidisFlights = new ArrayList <ArrayList<Classes.Flight>>();
			final ArrayList <ArrayList<Classes.Flight>> m_DonusFlights = new ArrayList <ArrayList<Classes.Flight>>();

			// Scratch lists for the current flight's segments, replaced after every flight so
			// stored groups are not mutated.
			ArrayList<Classes.Flight> gidis = new ArrayList<Classes.Flight>();
			ArrayList<Classes.Flight> donus = new ArrayList<Classes.Flight>();	

			SoapObject availabilityList,TG_AvailabilityType,TG_FlightType,TG_SegmentType, flights, segments;
			// The availability response is kept for a recreated screen, as the fares request
			// below replaces Constants.lastSoapObject.
			if (savedInstanceState == null)
				availabilitySoapObject = (SoapObject) Constants.lastSoapObject;
			SoapObject totalFlightInfo = availabilitySoapObject;

			// One child per availability entry. The count of children decides whether the screen
			// shows one list or two.
			availabilityList = (SoapObject) totalFlightInfo.getProperty("availabilityList");

			// Two or more entries switch on the second list. With two entries, for example,
			// isTwoWay becomes true and the best cell defaults to "0;0".
			if(availabilityList.getPropertyCount() > 1)
			{
				this.isTwoWay = true;
				// A visibility of 0 is View.VISIBLE.
				this.flightDonusListView.setVisibility(0);
				this.donusLinearLayout.setVisibility(View.VISIBLE);
				this.donusBilgileriLinearLayout.setVisibility(0);
				this.araCizgiImageView.setVisibility(0);
				this.araCizgiFlightsImageView.setVisibility(0);
				bestBuyIndex = "0;0";
			}
			else
			{
				this.isTwoWay = false;
				this.flightDonusListView.setVisibility(View.GONE);
				this.donusLinearLayout.setVisibility(View.GONE);
				this.donusBilgileriLinearLayout.setVisibility(View.GONE);
				this.araCizgiImageView.setVisibility(View.GONE);
				this.araCizgiFlightsImageView.setVisibility(View.GONE);
				bestBuyIndex = "0";
			}

			// Entry 0 fills the gidis groups; every later entry fills the donus groups, so a third
			// entry would also land in m_DonusFlights.
			for(int availabilityIndex = 0; availabilityIndex < availabilityList.getPropertyCount(); availabilityIndex++)
			{
				TG_AvailabilityType = (SoapObject)availabilityList.getProperty(availabilityIndex);
				// An entry with no flights shows the no-flight alert, but onCreate keeps running.
				// The activity finishes only when OK is pressed.
				flights = (SoapObject)TG_AvailabilityType.getPropertySafely("flights",null);

				if(flights!=null)
				{
					for(int i=0;i<flights.getPropertyCount();i++)
					{
						TG_FlightType= (SoapObject)flights.getProperty(i);

						segments = (SoapObject) TG_FlightType.getProperty("segments"); 

						for(int j=0;j<segments.getPropertyCount();j++)
						{
							TG_SegmentType = (SoapObject)segments.getProperty(j);	

							// Fares start empty; they are filled later from the best-buy data on
							// the continue path or from the fares response in getFaresTask.
							ArrayList<Classes.Fare> faresArray = new ArrayList<Classes.Fare>();

							// Boolean.parseBoolean yields true only for the text "true" in any
							// case, so a missing or other value reads as false. The fare code is
							// read with the safe getter, while the other properties must be
							// present or getProperty throws into the outer catch.
							Classes.Flight flight = new Classes.Flight(
									TG_SegmentType.getProperty("flightNumber").toString(),
									TG_SegmentType.getProperty("cityAirportFormDeparture").toString(),
									TG_SegmentType.getProperty("departure").toString(),
									TG_SegmentType.getProperty("cityAirportFormArrival").toString(),
									TG_SegmentType.getProperty("arrival").toString(),
									TG_SegmentType.getProperty("departureDate").toString(),
									TG_SegmentType.getProperty("departureTime").toString(),
									TG_SegmentType.getProperty("arrivalDate").toString(),
									TG_SegmentType.getProperty("arrivalTime").toString(),
									TG_SegmentType.getPropertySafelyAsString("availableFareCode"),
									"",
									"",
									faresArray,
									TG_SegmentType.getPropertyAsString("operatedBy"),
									Boolean.valueOf(Boolean.parseBoolean(TG_SegmentType.getProperty("isNormeLiaSegment").toString())),
									Boolean.valueOf(Boolean.parseBoolean(TG_SegmentType.getProperty("isCodeShare").toString())),
									Boolean.valueOf(Boolean.parseBoolean(TG_SegmentType.getProperty("isElectronicTicketAvailable").toString())));


							// The departure date label is set once, at the first flight of the
							// first entry, from the value stored in Commons rather than from the
							// segment.
							if (availabilityIndex == 0 && i == 0)
								departureDateTextView.setText(Commons.biletSatinAl_gidisDate);


							// Only the first segment of a multi-segment flight is marked indirect,
							// since that segment is the one shown in the list row. For a flight
							// with two segments, segment 0 gets isDirect false and segment 1 keeps
							// the constructor's value.
							if (j==0 && segments.getPropertyCount() > 1)
								flight.isDirect = false;


							if(availabilityIndex == 0) 
								gidis.add(flight);
							else
							{
								donus.add(flight);
								returnDateTextView.setText(Commons.biletSatinAl_donusDate);
							}
						}

						// Within one entry only one of the two scratch lists can receive segments,
						// so each flight adds one group. A flight with no segments adds none,
						// which keeps every stored group non-empty.
						if(gidis.size() != 0)
						m_GidisFlights.add(gidis);

						if(donus.size() != 0)
						m_DonusFlights.add(donus);

						donus = new ArrayList<Classes.Flight>();
						gidis = new ArrayList<Classes.Flight>();
					}	
				}
				else
				{
					AlertDialog alert = new AlertDialog.Builder(this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(getResources().getString(R.string.ucus_yok));
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
					alert.show();
				}
			}

			if(Commons.isBiletSatinAlDomestic)
			{
					// gidiş * dönüş uçuş sayısı kadar yer açıldı
					int secondDimension = (m_DonusFlights.size() == 0) ? 1 : m_DonusFlights.size();
					// For example, 3 gidis flights and 4 donus flights give a 3 by 4 grid; 3 gidis
					// flights with no donus list give 3 by 1.
					this.totalPrice = new Classes.TotalFareItem[m_GidisFlights.size()][secondDimension]; 
					this.totalBestBuyInfo = new Classes.BestBuyItem[m_GidisFlights.size()][secondDimension];

					// The matrix is read in row-major order, so item k lands in cell (k /
					// secondDimension, k % secondDimension). In a 3 by 4 grid, item 6 fills row 1,
					// column 2.
					int counterForBestBuy =0;


					// Read from Constants.lastSoapObject. When the property is missing, no
					// adapters or click listeners are set and both lists stay empty.
					bestBuyMatrix = (SoapObject) ((SoapObject)Constants.lastSoapObject).getPropertySafely("bestBuyMatrix",null);

					if(bestBuyMatrix != null)
					{
						for(int i=0;i<m_GidisFlights.size();i++)
						{
							for(int j=0;j<secondDimension;j++)
							{								
								SoapObject bestBuyItemSoapObject = (SoapObject) bestBuyMatrix.getProperty(counterForBestBuy);
								Classes.BestBuyItem tempBestBuyItem = new Classes.BestBuyItem();

								// One booking class per segment of the combination. The continue
								// button reads this list as the chosen gidis group's segments
								// first, then the donus group's.
								SoapObject itinerarySelectionSoapObject = (SoapObject) bestBuyItemSoapObject.getProperty("itinerarySelection");
								for(int k=0;k<itinerarySelectionSoapObject.getPropertyCount();k++)
								{
									SoapObject TG_SegmentSelectionType = (SoapObject)itinerarySelectionSoapObject.getProperty(k);
									tempBestBuyItem.bookingClassArrayList.add(TG_SegmentSelectionType.getProperty("bookingClass").toString());
								}


								SoapObject fareSelectionSoapObject = (SoapObject) bestBuyItemSoapObject.getProperty("fareSelection");
								SoapObject fareByPassengerType = (SoapObject) fareSelectionSoapObject.getProperty("fareByPassengerType");
								BigDecimal passengerTotalPrice = BigDecimal.ZERO;
								for(int fareByIndex=0;fareByIndex<fareByPassengerType.getPropertyCount();fareByIndex++)
								{
									SoapObject fareByPassengerTypeItem = (SoapObject) fareByPassengerType.getProperty(fareByIndex);

									if(fareByPassengerTypeItem != null)
									{
										// Each fare is added to the running sum exactly, so
										// fractions are kept. Fares 100.75 and 50.60 give
										// 151.35, with the scale the fares are sent in.
										passengerTotalPrice = passengerTotalPrice.add(new BigDecimal(fareByPassengerTypeItem.getProperty("fare").toString()));
									}
								}
								// toPlainString never uses exponent notation, so a sum with
								// negative scale such as 1E+2 is stored as 100.
								String passengerTotalPriceText = passengerTotalPrice.toPlainString();

								String priceTemp = fareSelectionSoapObject.getProperty("total").toString();
								String totalTaxTemp = fareSelectionSoapObject.getProperty("taxes").toString();

								String airlineTaxes = fareSelectionSoapObject.getProperty("airlineTaxes").toString();
								String ticketingTaxes = fareSelectionSoapObject.getPropertyAsString("ticketingTaxes").toString();

								// Commas become points so that every stored amount uses one
								// decimal mark. priceTemp needs this because Float.parseFloat
								// below rejects "123,45" but reads "123.45".
								if(airlineTaxes.contains(","))
									airlineTaxes = airlineTaxes.replace(",", ".");
								if(ticketingTaxes.contains(","))
									ticketingTaxes = ticketingTaxes.replace(",", ".");

								// degerler komple saklaniyor

								if(priceTemp.contains(","))
									priceTemp = priceTemp.replace(",", ".");

								if(totalTaxTemp.contains(","))
									totalTaxTemp = totalTaxTemp.replace(",", ".");

								// The cell keeps the total, the tax sum, the two tax parts and the
								// per-passenger fare sum; the click handlers show the total, the
								// two tax parts and the fare sum.
								Classes.TotalFareItem tFare = new Classes.TotalFareItem(priceTemp,totalTaxTemp,airlineTaxes,ticketingTaxes,passengerTotalPriceText);

								totalPrice[i][j] = tFare;
								tempBestBuyItem.totalFares = priceTemp;
								tempBestBuyItem.totalTaxes = totalTaxTemp;
								tempBestBuyItem.airlineTaxes = airlineTaxes;
								tempBestBuyItem.ticketingTaxes = ticketingTaxes;


								// Same fareByPassengerType node as summed above, read again for
								// per-type counts and Fare entries.
								SoapObject fareByPassengerTypeSoapObject = (SoapObject) fareSelectionSoapObject.getProperty("fareByPassengerType");
								// Passenger quantities are summed for this cell. A missing
								// quantity counts as 0 through the "0" default; a non-numeric one
								// throws into the outer catch.
								int totalCount = 0; 
								for(int k=0;k<fareByPassengerTypeSoapObject.getPropertyCount();k++)
								{
									SoapObject TG_FareByPassengerTypeTypeSoapObject = (SoapObject)fareByPassengerTypeSoapObject.getProperty(k);

									// A missing description becomes "-", which matches only a
									// passenger type whose shortType is "-".
									String passDescCode = TG_FareByPassengerTypeTypeSoapObject.getPropertySafelyAsString("passengerDescription","-");

									int passengerQuantity = Integer.parseInt(TG_FareByPassengerTypeTypeSoapObject.getPropertySafelyAsString("quantity","0"));
									totalCount = totalCount + passengerQuantity;
									String passDescString = "";

									// Finds the configured shortType equal to the response code
									// ignoring case, and keeps the configured spelling: "adt"
									// against "ADT" gives "ADT". With no match, passDescString
									// stays empty and the next loop adds nothing.
									for(int index = 0; index < Constants.passengerDateTypeArray.size(); index++)
									{

										if(Constants.passengerDateTypeArray.get(index).shortType.equalsIgnoreCase(passDescCode))
											passDescString = Constants.passengerDateTypeArray.get(index).shortType;
									}
									// Adds a Fare for each configured type with that shortType.
									// Types whose isMaster reads "True" in any case go to the
									// front of the list, so they come first. The cell is stored
									// only when at least one Fare is added.
									for(int fareIndex = 0; fareIndex < Constants.passengerDateTypeArray.size(); fareIndex++)
									{
										if(Constants.passengerDateTypeArray.get(fareIndex).shortType.equalsIgnoreCase(passDescString))
										{

											if(Constants.passengerDateTypeArray.get(fareIndex).isMaster.equalsIgnoreCase("True")){
												tempBestBuyItem.fareByPassengerTypeArrayList.add(0, new Classes.Fare(passDescCode,passDescString, TG_FareByPassengerTypeTypeSoapObject.getProperty("fare").toString(),passengerQuantity));
												totalBestBuyInfo[i][j] = tempBestBuyItem;
											}
											else{
												tempBestBuyItem.fareByPassengerTypeArrayList.add(new Classes.Fare(passDescCode,passDescString, TG_FareByPassengerTypeTypeSoapObject.getProperty("fare").toString(),passengerQuantity));
												totalBestBuyInfo[i][j] = tempBestBuyItem;
											}
										}
									}
								}
								// Overwritten for every cell, so after the loops it holds the
								// count of the last matrix item read.
								Commons.biletSatinAl_totalPassCount = totalCount;


								// Zero totals never win, and the strict comparison keeps the
								// earlier cell on ties. Totals 120.5 at (0,1) and 99.9 at (2,0)
								// give minPriceFlt 99.9 and bestBuyIndex "2;0".
								if(Float.parseFloat(priceTemp) < minPriceFlt && Float.parseFloat(priceTemp) != 0.0)
								{
									minPriceFlt = Float.parseFloat(priceTemp);
									bestBuyIndex = Integer.toString(i) + ";" + Integer.toString(j);
								}
								counterForBestBuy ++;
							}
						}
						// Each adapter row is the first segment of a group, in group order, which
						// keeps row indexes equal to grid rows.
						Classes.Flight tF;
						ArrayList<Classes.Flight> gidisArrayForAdapter = new ArrayList<Classes.Flight>();

						for(ArrayList<Classes.Flight> tempGidisFirstFlightArray : m_GidisFlights)
						{
							tF = tempGidisFirstFlightArray.get(0);
							gidisArrayForAdapter.add(tF);
						}

						CustomAdapter lvGidisAdapter = new CustomAdapter(getApplicationContext(), gidisArrayForAdapter);


						// The donus adapter and its click handler exist only when donus groups
						// were parsed.
						if(!m_DonusFlights.isEmpty())
						{
							ArrayList<Classes.Flight> donusArrayForAdapter = new ArrayList<Classes.Flight>();

							for(ArrayList<Classes.Flight> tempDonusFirstFlightArray : m_DonusFlights)
							{
								tF = tempDonusFirstFlightArray.get(0);
								donusArrayForAdapter.add(tF);
							}

							lvDonusAdapter = new CustomAdapter(getApplicationContext(), donusArrayForAdapter);

							this.flightDonusListView.setAdapter(lvDonusAdapter);

							this.flightDonusListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								// A donus row is accepted only if its cell in the current gidis
								// row does not read as zero. On a zero cell the toast from
								// confusedFlyMessage is shown and the selection stays unchanged.
								public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
								{


									// The zero spelling to compare against follows the text: "0"
									// when the price has no decimal point, "0.0" when it has one.
									String checkTxt = "0";
									if(totalPrice[gidisSelected][position].priceTemp.contains("."))
										checkTxt = "0.0";

									if(!totalPrice[gidisSelected][position].priceTemp.equals(checkTxt))
									{
										// Selection moves by clearing the old row's isClicked and
										// setting the new one; notifyDataSetChanged then redraws
										// the rows with the new flags.
										selectedDonusFlight = (Classes.Flight) parent.getItemAtPosition(position);

										if (donusSelected == -1)
										{
											selectedDonusFlight.isClicked = true;
											donusSelected = position;
										}

										else
										{
											((Classes.Flight) parent.getItemAtPosition(donusSelected)).isClicked = false;
											selectedDonusFlight.isClicked = true;
											donusSelected = position;
										}
										donusFlightNumberTextView.setText(selectedDonusFlight.flightNumber);
										if(selectedDonusFlight.isDirect)
											donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
										else	
											donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

										donusTimeTextView.setText(selectedDonusFlight.departureTime);

										// The price labels always show the cell for the current
										// pair, so a donus click re-reads the row chosen by the
										// last gidis click.
										String totalFare =  totalPrice[gidisSelected][donusSelected].priceTemp;
										String vergiUcretPrice = totalPrice[gidisSelected][donusSelected].airlineTaxes;
										String servisUcretiPrice = totalPrice[gidisSelected][donusSelected].ticketingTaxes;
										String toplamUcretPrice = totalPrice[gidisSelected][donusSelected].passengerTotalPriceText;

										// Any of these five zero spellings blanks all four labels.
										// Other values are shown with their decimal point turned
										// into a comma and a TRY suffix.
										if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
										{
											toplamTutarTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
											vergiUcret.setText(Commons.convertPointToComma(vergiUcretPrice) + " TRY");
											servisUcret.setText(Commons.convertPointToComma(servisUcretiPrice) + " TRY");
											toplamUcret.setText(Commons.convertPointToComma(toplamUcretPrice) + " TRY");
										}
										else
										{
											toplamTutarTextView.setText("");
											vergiUcret.setText("");
											servisUcret.setText("");
											toplamUcret.setText("");
										}
										lvDonusAdapter.notifyDataSetChanged();
									}
									else
									{
										confusedFlyMessage();
									}
								}
							});
						}


						// Filled by whichever branch below runs, then used for the shared label
						// update and the scroll-to-selection step.
						String totalFare = "";
						String vergiUcretPrice = "";
						String servisUcretiPrice = "";
						String toplamUcretPrice = "";
						if(!isTwoWay)
						{
							// On the one-list path only the first part of bestBuyIndex is used,
							// and prices come from column 0.
							bestBuyIndexes = bestBuyIndex.split(";");

							Classes.Flight bestBuyGidisFlight = (Classes.Flight) lvGidisAdapter.getItem(Integer.parseInt(bestBuyIndexes[0]));
							bestBuyGidisFlight.isTheCheapest = true;

							Commons.infoLog("22parsing data",bestBuyIndex + " das");
							gidisSelected = Integer.parseInt(bestBuyIndexes[0]);

							gidisFlightNumberTextView.setText(bestBuyGidisFlight.flightNumber);
							if(!bestBuyGidisFlight.isDirect)
								gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
							else
								gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));

							gidisTimeTextView.setText(bestBuyGidisFlight.departureTime);

							totalFare =  totalPrice[gidisSelected][0].priceTemp;

							vergiUcretPrice = totalPrice[gidisSelected][0].airlineTaxes;
							servisUcretiPrice = totalPrice[gidisSelected][0].ticketingTaxes;
							toplamUcretPrice = totalPrice[gidisSelected][0].passengerTotalPriceText;						

							// Besides the chosen row, every row whose stored total text equals
							// Float.toString(minPriceFlt) is flagged as cheapest. A minimum of
							// 99.9, for example, matches a stored "99.9".
							for(int i=0; i < lvGidisAdapter.getCount(); i++)
							{
								if(totalBestBuyInfo[i][0] != null && totalBestBuyInfo[i][0].totalFares.equals(Float.toString(minPriceFlt)))
									((Classes.Flight)lvGidisAdapter.getItem(i)).isTheCheapest = true;
							}



							// The cheapest row is preselected only when its total is nonzero, so a
							// list with no priced row starts with nothing ticked.
							if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
								bestBuyGidisFlight.isClicked = true;

							lvGidisAdapter.notifyDataSetChanged();
						}
						else
						{
							// With two lists, both parts of bestBuyIndex are used: the row picks
							// the gidis item and the column picks the donus item.
							bestBuyIndexes = bestBuyIndex.split(";");

							Classes.Flight bestBuyGidisFlight = (Classes.Flight) lvGidisAdapter.getItem(Integer.parseInt(bestBuyIndexes[0]));
							bestBuyGidisFlight.isTheCheapest = true;
							gidisSelected = Integer.parseInt(bestBuyIndexes[0]);

							// Column 0 of the chosen row decides the gidis tick, and row 0 of the
							// chosen column decides the donus tick. The cell of the chosen pair
							// can set both ticks again further down.
							String tempGidisFiyat = totalPrice[gidisSelected][0].priceTemp;

							if(!tempGidisFiyat.equals("0,00") && !tempGidisFiyat.equals("0,0") && !tempGidisFiyat.equals("0") && !tempGidisFiyat.equals("0.0") && !tempGidisFiyat.equals("0.00"))
								bestBuyGidisFlight.isClicked = true;

							gidisFlightNumberTextView.setText(bestBuyGidisFlight.flightNumber);
							if(!bestBuyGidisFlight.isDirect)
								gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
							else
								gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));

							gidisTimeTextView.setText(bestBuyGidisFlight.departureTime);



							// lvDonusAdapter is set here because a second availability entry
							// produced donus groups. If that entry had no flights, this line
							// throws into the outer catch.
							Classes.Flight bestBuyDonusFlight = (Classes.Flight) lvDonusAdapter.getItem(Integer.parseInt(bestBuyIndexes[1]));
							bestBuyDonusFlight.isTheCheapest = true;
							donusSelected = Integer.parseInt(bestBuyIndexes[1]);

							String tempDonusFiyat = totalPrice[0][donusSelected].priceTemp;

							if(!tempDonusFiyat.equals("0,00") && !tempDonusFiyat.equals("0,0") && !tempDonusFiyat.equals("0") && !tempDonusFiyat.equals("0.0") && !tempDonusFiyat.equals("0.00"))
								bestBuyDonusFlight.isClicked = true;

							donusTimeTextView.setText(bestBuyDonusFlight.departureDate);
							donusFlightNumberTextView.setText(bestBuyDonusFlight.flightNumber);
							if(!bestBuyDonusFlight.isDirect)
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
							else
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));

							donusTimeTextView.setText(bestBuyDonusFlight.departureTime);


							// Every pair whose stored total text equals the minimum flags both of
							// its rows. A null cell throws NullPointerException, which is logged
							// through GALogger for that pair before the loops go on.
							for(int gidisIndex=0;gidisIndex < lvGidisAdapter.getCount();gidisIndex++)
							{
								for(int j=0;j < lvDonusAdapter.getCount();j++)
								{
									try
									{
										if(totalBestBuyInfo[gidisIndex][j].totalFares.equals(Float.toString(minPriceFlt)))
										{
											((Classes.Flight)lvGidisAdapter.getItem(gidisIndex)).isTheCheapest = true;
											((Classes.Flight)lvDonusAdapter.getItem(j)).isTheCheapest = true;
										}
									}
									catch(Exception e)
									{
										GALogger.trackException(this, e);
									}
								}
							}
							lvGidisAdapter.notifyDataSetChanged();
							lvDonusAdapter.notifyDataSetChanged();


							// The pair's own cell, not the row and column checks above, supplies
							// the labels and the final decision on both ticks.
							totalFare = totalPrice[gidisSelected][donusSelected].priceTemp;
							vergiUcretPrice = totalPrice[gidisSelected][donusSelected].airlineTaxes;
							servisUcretiPrice = totalPrice[gidisSelected][donusSelected].ticketingTaxes;
							toplamUcretPrice = totalPrice[gidisSelected][donusSelected].passengerTotalPriceText;

							if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
							{
								bestBuyDonusFlight.isClicked = true;
								bestBuyGidisFlight.isClicked = true;
							}
						}

						// Unlike the click handlers, a zero total here clears only the total label
						// and leaves the other three untouched.
						if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
						{
							toplamTutarTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
							vergiUcret.setText(Commons.convertPointToComma(vergiUcretPrice) + " TRY");
							servisUcret.setText(Commons.convertPointToComma(servisUcretiPrice) + " TRY");
							toplamUcret.setText(Commons.convertPointToComma(toplamUcretPrice) + " TRY");
						}
						else
						{
							toplamTutarTextView.setText("");
						}

						// The adapter is attached after the cheapest and clicked flags are set, so
						// the first draw already shows them.
						this.flightGidisListView.setAdapter(lvGidisAdapter);

						// The lists scroll to the preselected rows only when the chosen total is
						// nonzero.
						if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
						{
							if(this.isTwoWay)
							{
								this.flightGidisListView.setSelection(Integer.parseInt(bestBuyIndexes[0]));
								this.flightDonusListView.setSelection(Integer.parseInt(bestBuyIndexes[1]));
							}
							else
								this.flightGidisListView.setSelection(Integer.parseInt(bestBuyIndexes[0]));
						}

						this.flightGidisListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// A gidis row is accepted on the two-list path if any of its cells is
							// nonzero, and on the one-list path if column 0 is nonzero. Otherwise
							// the toast from confusedFlyMessage is shown and nothing changes.
							public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
							{
								Boolean isOk = false;

								if(isTwoWay)
								{
									for(int i = 0; i<m_DonusFlights.size(); i++)
									{
										String checkTxt = "0";
										if(totalPrice[position][i].priceTemp.contains("."))
											checkTxt = "0.0";

										if(!totalPrice[position][i].priceTemp.equals(checkTxt))
										{
											isOk = true;
											break;
										}
									}
								}
								else
								{
									String checkTxt = "0";
									if(totalPrice[position][0].priceTemp.contains("."))
										checkTxt = "0.0";

									if(!totalPrice[position][0].priceTemp.equals(checkTxt))
										isOk = true;
								}

								if(isOk)
								{
									selectedGidisFlight = (Classes.Flight) parent.getItemAtPosition(position);	


									if (gidisSelected == -1)
									{
										selectedGidisFlight.isClicked = true;
										gidisSelected = position;
									}

									else
									{
										((Classes.Flight) parent.getItemAtPosition(gidisSelected)).isClicked = false;
										selectedGidisFlight.isClicked = true;
										gidisSelected = position;
									}

									// With one list the labels come straight from column 0 of the
									// new row.
									if(!isTwoWay)
									{
										String totalFare =  totalPrice[gidisSelected][0].priceTemp;
										String vergiUcretiPrice = totalPrice[gidisSelected][0].airlineTaxes;
										String servisUcretiPrice = totalPrice[gidisSelected][0].ticketingTaxes;
										String toplamUcretPrice = totalPrice[gidisSelected][0].passengerTotalPriceText;

										if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
										{
											toplamTutarTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
											vergiUcret.setText(Commons.convertPointToComma(vergiUcretiPrice) + " TRY");
											servisUcret.setText(Commons.convertPointToComma(servisUcretiPrice) + " TRY");
											toplamUcret.setText(Commons.convertPointToComma(toplamUcretPrice) + " TRY");
										}
										else
										{
											toplamTutarTextView.setText("");
											vergiUcret.setText("");
											servisUcret.setText("");
											toplamUcret.setText("");
										}
									}
									else
									{
										// If the current donus choice is zero-priced for the new
										// gidis row, its tick is cleared and the first nonzero
										// column is selected. A row with prices "0", "150.0",
										// "80.0" and donusSelected 0 moves donusSelected to 1. The
										// acceptance check above guarantees such a column exists.
										String checkTxtt = "0";
										if(totalPrice[gidisSelected][donusSelected].priceTemp.contains("."))
											checkTxtt = "0.0";

										if(totalPrice[gidisSelected][donusSelected].priceTemp.equals(checkTxtt))
										{
											((Classes.Flight) flightDonusListView.getItemAtPosition(donusSelected)).isClicked = false;
											for(int k = 0; k<m_DonusFlights.size(); k++)
											{
												String checkTxtK = "0";
												if(totalPrice[gidisSelected][k].priceTemp.contains("."))
													checkTxtK = "0.0";


												if(!totalPrice[gidisSelected][k].priceTemp.equals(checkTxtK))
												{
													Classes.Flight nextDonusFlight = (Classes.Flight) flightDonusListView.getItemAtPosition(k);	
													nextDonusFlight.isClicked = true;
													donusSelected = k;
													break;
												}
											}
										}			

										// Read after any donus adjustment, so the labels show the
										// pair that is now selected.
										String totalFare = totalPrice[gidisSelected][donusSelected].priceTemp;
										String vergiUcretiPrice = totalPrice[gidisSelected][donusSelected].airlineTaxes;
										String servisUcretiPrice = totalPrice[gidisSelected][donusSelected].ticketingTaxes;
										String toplamUcretPrice = totalPrice[gidisSelected][donusSelected].passengerTotalPriceText;

										if(!totalFare.equals("0,00") && !totalFare.equals("0,0") && !totalFare.equals("0") && !totalFare.equals("0.0") && !totalFare.equals("0.00"))
										{

											toplamTutarTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
											vergiUcret.setText(Commons.convertPointToComma(vergiUcretiPrice) + " TRY");
											servisUcret.setText(Commons.convertPointToComma(servisUcretiPrice) + " TRY");
											toplamUcret.setText(Commons.convertPointToComma(toplamUcretPrice) + " TRY");
										}
										else
										{
											toplamTutarTextView.setText("");
											vergiUcret.setText("");
											servisUcret.setText("");
											toplamUcret.setText("");
										}
									}

									gidisFlightNumberTextView.setText(selectedGidisFlight.flightNumber);
									if(selectedGidisFlight.isDirect)
										gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
									else	
										gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
									gidisTimeTextView.setText(selectedGidisFlight.departureTime);
									lvGidisAdapter.notifyDataSetChanged();
								}
								else
								{
									confusedFlyMessage();
								}
							}
						});
					}
			}
			else
			{
				// Without the domestic grid there are no prices to show. INVISIBLE keeps the info
				// label's space in the layout, while GONE removes the price block entirely.
				this.ucretBilgileriLinearLayout.setVisibility(View.GONE);
				this.ucuslarInfoTextView.setVisibility(View.INVISIBLE);

				Classes.Flight tF;
				ArrayList<Classes.Flight> gidisArrayForAdapter = new ArrayList<Classes.Flight>();

				for(ArrayList<Classes.Flight> tempGidisFirstFlightArray : m_GidisFlights)
				{
					tF = tempGidisFirstFlightArray.get(0);
					gidisArrayForAdapter.add(tF);
				}

				// The first row is preselected. If no flight was parsed, get(0) throws and the
				// outer catch shows the error dialog.
				selectedGidisFlight = gidisArrayForAdapter.get(0);
				selectedGidisFlight.isClicked = true;
				gidisFlightNumberTextView.setText(selectedGidisFlight.flightNumber);
				if(selectedGidisFlight.isDirect)
					gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
				else	
					gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

				gidisTimeTextView.setText(selectedGidisFlight.departureTime);
				gidisSelected = 0;

				CustomAdapter lvGidisAdapter = new CustomAdapter(getApplicationContext(), gidisArrayForAdapter);


				if(!m_DonusFlights.isEmpty())
				{
					ArrayList<Classes.Flight> donusArrayForAdapter = new ArrayList<Classes.Flight>();

					for(ArrayList<Classes.Flight> tempDonusFirstFlightArray : m_DonusFlights)
					{
						tF = tempDonusFirstFlightArray.get(0);
						donusArrayForAdapter.add(tF);
					}

					// The first donus row is preselected the same way, so the continue button
					// always finds donusSelected at 0 or at a clicked row.
					selectedDonusFlight = donusArrayForAdapter.get(0);
					selectedDonusFlight.isClicked = true;
					donusFlightNumberTextView.setText(selectedDonusFlight.flightNumber);
					if(selectedDonusFlight.isDirect)
						donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
					else	
						donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

					donusTimeTextView.setText(selectedDonusFlight.departureTime);
					donusSelected = 0;

					lvDonusAdapter = new CustomAdapter(getApplicationContext(), donusArrayForAdapter);

					this.flightDonusListView.setAdapter(lvDonusAdapter);

					this.flightDonusListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						// On this path a donus click is accepted without any price check; it only
						// moves the tick and updates the labels.
						public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
						{
							selectedDonusFlight = (Classes.Flight) parent.getItemAtPosition(position);

							if (donusSelected == -1)
							{
								selectedDonusFlight.isClicked = true;
								donusSelected = position;
							}

							else
							{
								((Classes.Flight) parent.getItemAtPosition(donusSelected)).isClicked = false;
								selectedDonusFlight.isClicked = true;
								donusSelected = position;
							}
							donusFlightNumberTextView.setText(selectedDonusFlight.flightNumber);
							if(selectedDonusFlight.isDirect)
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
							else	
								donusTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));

							donusTimeTextView.setText(selectedDonusFlight.departureTime);

							lvDonusAdapter.notifyDataSetChanged();
						}
					});
				}

				this.flightGidisListView.setAdapter(lvGidisAdapter);



				this.flightGidisListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					// Gidis clicks here also skip the price check and only move the tick and
					// update the labels.
					public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
					{
						selectedGidisFlight = (Classes.Flight) parent.getItemAtPosition(position);	


						if (gidisSelected == -1)
						{
							selectedGidisFlight.isClicked = true;
							gidisSelected = position;
						}

						else
						{
							((Classes.Flight) parent.getItemAtPosition(gidisSelected)).isClicked = false;
							selectedGidisFlight.isClicked = true;
							gidisSelected = position;
						}

						gidisFlightNumberTextView.setText(selectedGidisFlight.flightNumber);
						if(selectedGidisFlight.isDirect)
							gidisTypeTextView.setText(getResources().getString(R.string.FlightType_Direct));
						else	
							gidisTypeTextView.setText(getResources().getString(R.string.FlightType_InDirect));
						gidisTimeTextView.setText(selectedGidisFlight.departureTime);


						lvGidisAdapter.notifyDataSetChanged();
					}
				});
			}

			// The continue step reads the row indexes and the groups captured by the listeners
			// above, so it only works after onCreate has set up the lists.
			devamBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if(Commons.isBiletSatinAlDomestic)
					{
						// The domestic path requires a shown total and a best-buy cell for the
						// current pair; the column is 0 when there is one list. Otherwise the
						// toast from confusedFlyMessage is shown.
						if(!toplamTutarTextView.getText().toString().equals("") && totalBestBuyInfo[gidisSelected][isTwoWay ? donusSelected : 0] != null)
						{
							int countTemp =0;
							// Fares, taxes and the total are written onto the first segment of the
							// chosen gidis group. Booking classes are then dealt in segment order:
							// with 2 gidis segments, 1 donus segment and classes [a, b, c], the
							// gidis segments get a and b and the donus segment gets c. countTemp
							// counts the gidis segments to offset the donus reads.
							if(isTwoWay)
							{ 
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).fares = totalBestBuyInfo[gidisSelected][donusSelected].fareByPassengerTypeArrayList;
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).totalTaxes = totalBestBuyInfo[gidisSelected][donusSelected].totalTaxes;
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).totalFare = totalBestBuyInfo[gidisSelected][donusSelected].totalFares;

								for(int i=0; i<((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).size(); i++)
								{
									((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(i)).availableFareCode = totalBestBuyInfo[gidisSelected][donusSelected].bookingClassArrayList.get(i);
									countTemp ++;
								}
								for(int j=0; j<((ArrayList<Classes.Flight>)m_DonusFlights.get(donusSelected)).size(); j++)
								{
									((Classes.Flight)((ArrayList<Classes.Flight>)m_DonusFlights.get(donusSelected)).get(j)).availableFareCode = totalBestBuyInfo[gidisSelected][donusSelected].bookingClassArrayList.get(j+countTemp);
								}

								for(int i=0; i < totalBestBuyInfo[gidisSelected][donusSelected].bookingClassArrayList.size(); i++)
								{
									Commons.infoLog("eleman " + i, totalBestBuyInfo[gidisSelected][donusSelected].bookingClassArrayList.get(i));
								}
							}
							else
							{
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).fares = totalBestBuyInfo[gidisSelected][0].fareByPassengerTypeArrayList;
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).totalTaxes = totalBestBuyInfo[gidisSelected][0].totalTaxes;
								((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(0)).totalFare = totalBestBuyInfo[gidisSelected][0].totalFares;
								for(int i=0; i<((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).size(); i++)
								{
									((Classes.Flight)((ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected)).get(i)).availableFareCode = totalBestBuyInfo[gidisSelected][0].bookingClassArrayList.get(i);
									countTemp ++;
								}
							}



							// The chosen groups are published through
							// Commons.gidisDonusFlightsBiletSatinAl for UcusListesi, with null for
							// donus when there is no second list.
							ArrayList<Classes.Flight> gidisFlightsTemp = new ArrayList<Classes.Flight>();
							gidisFlightsTemp = (ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected);

							ArrayList<Classes.Flight> donusFlightsTemp = new ArrayList<Classes.Flight>();

							if(m_DonusFlights.size() > 0){
								donusFlightsTemp = (ArrayList<Classes.Flight>)m_DonusFlights.get(donusSelected);
								Commons.gidisDonusFlightsBiletSatinAl = new Classes.TotalFlights(gidisFlightsTemp, donusFlightsTemp);	
							}else{
								Commons.gidisDonusFlightsBiletSatinAl = new Classes.TotalFlights(gidisFlightsTemp, null);	
							}

							// Carries the count summed from the best-buy items into the value read
							// by the next screen.
							Commons.passengerCountBiletSatinAl = Commons.biletSatinAl_totalPassCount;

							if(m_DonusFlights.size() > 0)
							{
								final Intent ucusListesiIntent;
								// Times are split on ":" and compared as whole hours first, then
								// as minutes when the hours match.
								Classes.Flight lastGidisSegment = gidisFlightsTemp.get(gidisFlightsTemp.size() - 1);

								// The last gidis segment's arrival is compared against the first
								// donus segment's departure.
								// Different dates pass without any time check.
								if(lastGidisSegment.arrivalDate.equalsIgnoreCase(Commons.gidisDonusFlightsBiletSatinAl.donusFlights.get(0).departureDate))
								{
									// aynı gün seçilmişse saatlere göre kontrol
									if(Integer.parseInt(Commons.gidisDonusFlightsBiletSatinAl.donusFlights.get(0).departureTime.split(":")[0]) > Integer.parseInt(lastGidisSegment.arrivalTime.split(":")[0]))
									{
										// dönüş saati gidişin varış saatinden büyükse yeterli, örnek: varış 10.00 ise 11.00 olması yeterli
										ucusListesiIntent = new Intent(UcusSecimi.this, UcusListesi.class);
										startActivity(ucusListesiIntent);
									}
									else if (Integer.parseInt(Commons.gidisDonusFlightsBiletSatinAl.donusFlights.get(0).departureTime.split(":")[0]) == Integer.parseInt(lastGidisSegment.arrivalTime.split(":")[0]))
									{
										// saat aynı ise en az 30 dk olmalı
										if(Integer.parseInt(Commons.gidisDonusFlightsBiletSatinAl.donusFlights.get(0).departureTime.split(":")[1]) - Integer.parseInt(lastGidisSegment.arrivalTime.split(":")[1]) >= 30)
										{
											ucusListesiIntent = new Intent(UcusSecimi.this, UcusListesi.class);
											startActivity(ucusListesiIntent);
										}
										else
										{
											AlertDialog alert = new AlertDialog.Builder(UcusSecimi.this).create();
											alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
											alert.setIcon(R.drawable.xx);
											alert.setMessage(getResources().getString(R.string.kalkis_varis));
											alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
											alert.show();
										}
									}	
									else
									{
										// Reached when the donus hour is earlier than the last
										// arrival hour on the same date; the alert is dismissed
										// and the user stays on this screen.
										AlertDialog alert = new AlertDialog.Builder(UcusSecimi.this).create();
										alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
										alert.setIcon(R.drawable.xx);
										alert.setMessage(getResources().getString(R.string.kalkis_varis));
										alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										alert.show();
									}
								}
								else
								{
									ucusListesiIntent = new Intent(UcusSecimi.this, UcusListesi.class);
									startActivity(ucusListesiIntent);	
								}
							}
							else
							{
								// With no second list there is no connection to check, so the next
								// screen opens at once.
								final Intent ucusListesiIntent = new Intent(UcusSecimi.this, UcusListesi.class);
								startActivity(ucusListesiIntent);
							}
						}
						else
						{
							confusedFlyMessage();
						}
					}
					else
					{
						// The non-domestic path asks the server for fares before moving on,
						// instead of using best-buy data.
						Boolean isOk = false;

						if(!isOk)
						{

							ArrayList<Classes.Flight> gidisFlightsTemp = new ArrayList<Classes.Flight>();
							gidisFlightsTemp = (ArrayList<Classes.Flight>)m_GidisFlights.get(gidisSelected);

							ArrayList<Classes.Flight> donusFlightsTemp = new ArrayList<Classes.Flight>();

							if(m_DonusFlights.size() > 0){
								donusFlightsTemp = (ArrayList<Classes.Flight>)m_DonusFlights.get(donusSelected);
								Commons.gidisDonusFlightsBiletSatinAl = new Classes.TotalFlights(gidisFlightsTemp, donusFlightsTemp);	
							}else{
								Commons.gidisDonusFlightsBiletSatinAl = new Classes.TotalFlights(gidisFlightsTemp, null);	
							}

							Commons.passengerCountBiletSatinAl = Commons.biletSatinAl_totalPassCount;

							// Each field joins the values of all chosen segments with ";", gidis
							// segments first and donus segments after. Two gidis segments numbered
							// 100 and 200 and one donus segment numbered 300 give flightNumber
							// "100;200;300", flightCount "2" and segmentCount "2;1".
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

							for (Classes.Flight flightGidis : gidisFlightsTemp)
							{
								flightNumber = flightNumber + flightGidis.flightNumber + ";";
								departureDate = departureDate + flightGidis.departureDate + ";";
								departureTime = departureTime + flightGidis.departureTime + ";";
								arrivalDate = arrivalDate + flightGidis.arrivalDate + ";";
								arrivalTime = arrivalTime + flightGidis.arrivalTime + ";";
								destination = destination + flightGidis.arrivalPortCode + ";";
								origin = origin + flightGidis.departurePortCode + ";";
								fareCode = fareCode + flightGidis.availableFareCode + ";";
								isNormeLiaSegment = isNormeLiaSegment + Boolean.toString(flightGidis.isNormeLiaSegment) + ";";
								isCodeShare = isCodeShare + Boolean.toString(flightGidis.isCodeShare) + ";";
								isEligibleForETicket = isEligibleForETicket + Boolean.toString(flightGidis.isElectronicTicketAvailable) + ";";
							}
							if(m_DonusFlights.size() > 0)
							{
								for (Classes.Flight flightDonus : donusFlightsTemp)
								{
									flightNumber = flightNumber + flightDonus.flightNumber + ";";
									departureDate = departureDate + flightDonus.departureDate + ";";
									departureTime = departureTime + flightDonus.departureTime + ";";
									arrivalDate = arrivalDate + flightDonus.arrivalDate + ";";
									arrivalTime = arrivalTime + flightDonus.arrivalTime + ";";
									destination = destination + flightDonus.arrivalPortCode + ";";
									origin = origin + flightDonus.departurePortCode + ";";
									fareCode = fareCode + flightDonus.availableFareCode + ";";
									isNormeLiaSegment = isNormeLiaSegment + Boolean.toString(flightDonus.isNormeLiaSegment) + ";";
									isCodeShare = isCodeShare + Boolean.toString(flightDonus.isCodeShare) + ";";
									isEligibleForETicket = isEligibleForETicket + Boolean.toString(flightDonus.isElectronicTicketAvailable) + ";";
								}

								flightCount = "2";
								segmentCount = segmentCount + ";" + Integer.toString(donusFlightsTemp.size());
							}

							// Strips the trailing ";". Stored groups are never empty, so every
							// field has at least one separator to remove.
							flightNumber = flightNumber.substring(0,flightNumber.length() - 1);				
							arrivalDate = arrivalDate.substring(0,arrivalDate.length() - 1);
							arrivalTime = arrivalTime.substring(0,arrivalTime.length() - 1);				
							fareCode = fareCode.substring(0,fareCode.length() - 1);
							isNormeLiaSegment = isNormeLiaSegment.substring(0, isNormeLiaSegment.length() - 1);
							isCodeShare = isCodeShare.substring(0, isCodeShare.length() - 1);
							isEligibleForETicket = isEligibleForETicket.substring(0, isEligibleForETicket.length() - 1);
							departureDate = departureDate.substring(0,departureDate.length() - 1);
							destination = destination.substring(0,destination.length() - 1);
							origin = origin.substring(0,origin.length() - 1);
							departureTime = departureTime.substring(0,departureTime.length() - 1);

							// Request fields for the fares call; each pair goes in as a
							// Commons.SoapParameter, and the list is passed whole to the task.
							final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

							myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
							myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
							myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
							myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
							myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
							myPar.add(new Commons.SoapParameter("application", "onlineTicket"));
							myPar.add(new Commons.SoapParameter("IT_flightCount", flightCount));

							myPar.add(new Commons.SoapParameter("IT_SegmentCount", segmentCount));
							myPar.add(new Commons.SoapParameter("itArrivalDate", arrivalDate));
							myPar.add(new Commons.SoapParameter("itArrivalTime", arrivalTime));				
							myPar.add(new Commons.SoapParameter("itAvailableFareCode", fareCode));
							myPar.add(new Commons.SoapParameter("itDepartureDate", departureDate));				
							myPar.add(new Commons.SoapParameter("itDepartureTime", departureTime));				
							myPar.add(new Commons.SoapParameter("itDestination", destination));				
							myPar.add(new Commons.SoapParameter("itFlightNumber", flightNumber));				
							myPar.add(new Commons.SoapParameter("itOrigin", origin));				
							myPar.add(new Commons.SoapParameter("itNormeLiaSegment", isNormeLiaSegment));				
							myPar.add(new Commons.SoapParameter("itCodeShare", isCodeShare));				
							myPar.add(new Commons.SoapParameter("itEligibleForETicket", isEligibleForETicket));
							// One pcAdult, pcChild, ... count per passenger type, as picked on the search form.
							for (Classes.PassengerDateData type : Constants.passengerDateTypeArray)
								myPar.add(new Commons.SoapParameter("pc" + type.longType.substring(0, 1).toUpperCase(Locale.ENGLISH) + type.longType.substring(1), Integer.toString(type.passengerCount)));
							myPar.add(new Commons.SoapParameter("fareType", Commons.biletSatinAl_FareType));
							myPar.add(new Commons.SoapParameter("frequentFlyerId", ""));
							myPar.add(new Commons.SoapParameter("pinNumber", ""));
							// The method to call travels as a parameter in the same list rather
							// than as a separate argument.
							myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETFARES));

							// From Honeycomb on, plain execute() runs tasks one at a time on a
							// single background thread; the thread-pool executor lets this request
							// run alongside other tasks.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								getFaresTask task = new getFaresTask();
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
							}
							else
								new getFaresTask().execute(myPar);
						}
						else
							confusedFlyMessage();
					}
				}
			});
		}
		catch(Exception e)
		{
			// Any failure while building the screen is logged and shown in a dialog whose OK
			// button finishes the activity.
			Commons.exceptionLog(e);
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.ayarlar_menuicon);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
			alert.show();
		}
	}

	/**
	 * Picks the toast text from the labels of the current selection, not from the row just
	 * refused. The connecting-flight message is shown when either visible type label reads as
	 * indirect.
	 */
	protected void confusedFlyMessage()
	{
		if(
				(gidisTypeTextView.getVisibility() == View.VISIBLE && gidisTypeTextView.getText().toString().equals(getResources().getString(R.string.FlightType_InDirect)))
				||
				(donusTypeTextView.getVisibility() == View.VISIBLE && donusTypeTextView.getText().toString().equals(getResources().getString(R.string.FlightType_InDirect)))
				)
		{
			Commons.makeText(this, R.string.ucus_secilemez_baglantili, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Commons.makeText(this, R.string.ucus_secilemez, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Menu items come from Commons.CreateMenu; returning true makes the menu show.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	/**
	 * Every menu item starts its own intent and closes this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		startActivity(item.getIntent());
		finish();
		return true;
	}

	/**
	 * Runs the fares request off the UI thread. onPreExecute shows a non-cancelable progress
	 * dialog, doInBackground makes the call, and onPostExecute, on the UI thread, reads the
	 * response from Constants.lastSoapObject.
	 */
	private class getFaresTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> 
	{
		private ProgressDialog dialog; 
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) 
		{

			try
			{
				// The result is not returned; the task always returns null, and onPostExecute
				// relies on the response having been stored in Constants.lastSoapObject.
				Commons.getSoapResultRecoveryMode(params[0], UcusSecimi.this);
			}
			catch(Exception e)
			{		
				// The error is swallowed, so onPostExecute still runs and judges whatever
				// Constants.lastSoapObject holds.
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		protected void onPostExecute(Object result) 
		{  
			// The dialog is dismissed before any alert is shown, so the two are never on screen
			// together.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}

			if(Constants.lastSoapObject != null)
			{
				Commons.infoLog("result is", Constants.lastSoapObject.toString());
				// A code of "0" means success. Any other code shows the response's own message,
				// and the user stays on this screen to try again.
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
				{ 
					SoapObject faresSoapObject, fareItemsSoapObject;
					try
					{
						// Create a NumberFormat that formats according to the locale, without
						// grouping: the screens turn every "." into "," for display.
						NumberFormat nf = NumberFormat.getInstance();
						nf.setMaximumFractionDigits(2);
						nf.setMinimumFractionDigits(2);
						nf.setGroupingUsed(false);
						
						// The fares response is kept in Constants.internationalTicketFares, so
						// later reads do not depend on Constants.lastSoapObject.
						Constants.internationalTicketFares = Constants.lastSoapObject;
						
						faresSoapObject = (SoapObject) ((SoapObject)Constants.internationalTicketFares).getProperty("fares"); 

						fareItemsSoapObject = (SoapObject) faresSoapObject.getProperty("fareItems");

						// getProperty throws when an index or name is missing, and the catch below
						// turns that into the error dialog.
						fareItemsSoapObject = (SoapObject) fareItemsSoapObject.getProperty(0);

						fareItemsSoapObject.getProperty("taxes").toString();
						
						String currency = faresSoapObject.getProperty("currency").toString();
						String totalFare = faresSoapObject.getProperty("grandTotal").toString();		
						
						fareItemsSoapObject = (SoapObject) faresSoapObject.getProperty("fareItems");
						
						// Accumulates each item's per-passenger taxes times that item's passenger
						// count.
						Float totalTax_float = 0.0f;
						
						// The fare list is refilled from fareItems (one Fare per passenger type, its
						// count = subtotal / totalPerPassenger), and the totals are written on the
						// first gidis segment, where the domestic path also stores them. The passenger
						// count and the tax total come from the same items.
						Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.get(0).fares = new ArrayList<Classes.Fare>();						
						// The count summed on this path replaces the one from the search form, and
						// the first gidis segment's fare list is rebuilt from scratch.
						Commons.biletSatinAl_totalPassCount = 0;
						for (int i = 0; i < fareItemsSoapObject.getPropertyCount(); i++) {
							SoapObject item = (SoapObject) fareItemsSoapObject.getProperty(i);
							// The passenger count for the item is its subtotal divided by the
							// per-passenger total, rounded: 300 / 150 gives 2, and 299.99 / 150
							// also rounds to 2.
							int count = Math.round(Float.parseFloat(item.getProperty("subtotal").toString()) / Float.parseFloat(item.getProperty("totalPerPassenger").toString()));
							// nf formats with exactly two decimals in the default locale and no
							// grouping, then the currency is appended. A subtotal of 1234.5 gives
							// "1234.50 TRY" in an English locale and "1234,50 TRY" in a Turkish
							// one.
							Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.get(0).fares.add(new Classes.Fare(item.getProperty("passengerDescription").toString(), item.getProperty("passengerDescription").toString(), nf.format(Double.parseDouble(item.getProperty("subtotal").toString())) + " " + currency, count));
							Commons.biletSatinAl_totalPassCount += count;
							// Taxes of 25.5 per passenger with a count of 2 add 51 to the sum.
							totalTax_float += Float.parseFloat(item.getProperty("taxes").toString()) * count;
						}
						// Written onto the first gidis segment, the same place where the domestic
						// path stores its totals.
						Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.get(0).totalFare =  nf.format(Double.parseDouble(totalFare)) + " " + currency;
						Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.get(0).totalTaxes =  nf.format(totalTax_float) + " " + currency;

						Intent ucusListesiIntent = new Intent(UcusSecimi.this, UcusListesi.class);
						startActivity(ucusListesiIntent);	
					}
					catch(Exception e)
					{
						// A malformed success response is logged. The alert's OK button returns to
						// NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
						GALogger.trackException(UcusSecimi.this, e);
						alert = new AlertDialog.Builder(UcusSecimi.this).create();

						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();		
								Intent anaSayfaIntent = new Intent(UcusSecimi.this, NormeLiaActivity.class);
								anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								finish();
							}
						});
						alert.show();
					}
				}
				else
				{
					alert = new AlertDialog.Builder(UcusSecimi.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.cancel();
						}
					});
					alert.show();
				}
			}
			else
			{
				// With no response stored at all, a generic alert is shown and the screen stays
				// open.
				alert = new AlertDialog.Builder(UcusSecimi.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();	
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() 
		{
			// Non-cancelable and indeterminate, so the user cannot use the screen while the
			// request runs. onPostExecute dismisses it.
			dialog = new ProgressDialog(UcusSecimi.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Constants.mContext is pointed at this screen each time it returns to the foreground, and the
	 * analytics view is sent before super.onResume.
	 */
	protected void onResume() 
	{
		Constants.mContext = this;
		GALogger.sendView(this, this.getString(R.string.GA_UcusSecimiEkrani));
		super.onResume();
	}
}

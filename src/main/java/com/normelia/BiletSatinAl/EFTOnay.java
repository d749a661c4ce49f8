/*
 * Shows the final confirmation screen for a bank-transfer payment: passenger names, flight legs, a
 * fare breakdown and the total, then moves on to EFTBilgi once the user ticks a confirmation box.
 * All data comes from static fields in Commons and Constants that must already be filled before
 * this activity is created. Commons.isFromPayAndFly picks the source. In pay-and-fly mode the legs
 * are parsed from a stored SOAP response and the fares come from Commons.payAndFlyFareInfo.
 * Otherwise the legs, passengers and fares come from the ticket-purchase state.
 */
package com.normelia.BiletSatinAl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.WSDLClasses.Classes.Fare;
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class EFTOnay extends BaseActivity {
	/**
	 * Containers that onCreate appends rows to. They are filled once per creation from the freshly
	 * inflated layout, so rows never pile up across visits.
	 */
	private LinearLayout onayLinearLayout, lylMainLayout,
			lylYolcuBilgileriMiddleLayout, lylMiddleLayout, lylYolcuBilgileri;
	private CheckBox onayCheckBox;
	private TextView textView2, headerTextView, totalFareTextView,
			toplamYolcuSayisiTextView;
	private Button btnDevam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_kredikartionay_layout);
		onayLinearLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_onay_linearlayout);
		textView2 = (TextView) findViewById(R.id.textView2);
		headerTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_header_textview);
		lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_main_linearlayout);
		onayCheckBox = (CheckBox) findViewById(R.id.biletsatinal_kredikartionay_onay_checkbox);
		lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_middle_linearlayout);
		lylMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_middle_linearlayout);
		totalFareTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_ucret_Toplam_ucret_textview);
		toplamYolcuSayisiTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);
		lylYolcuBilgileri = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_linearlayout);
		btnDevam = (Button) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);
		
		textView2.setText(getResources().getString(R.string.eftFinalInfo));

		// Tapping anywhere in the confirmation row toggles the box, so the whole row works as the
		// touch target rather than only the small checkbox.
		onayLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onayCheckBox.setChecked(!onayCheckBox.isChecked());
			}
		});

		if (Commons.isFromPayAndFly) {
			headerTextView.setText(getResources().getString(
					R.string.Ekran_OdeVeUc));
			// 0 is the value of View.VISIBLE, the constant the other branch uses for the same
			// call.
			lylYolcuBilgileri.setVisibility(0);
			for (int i = 0; i < Commons.passengerListPayAndFly.size(); i++) {
				lylYolcuBilgileriMiddleLayout.addView(
						new CustomUcretRow(EFTOnay.this,
								"-  "
										+ Commons.passengerListPayAndFly.get(i).name
										+ " "
										+ Commons.passengerListPayAndFly
												.get(i).lastname, "", false, false));
			}

			toplamYolcuSayisiTextView.setText(Commons.passengerListPayAndFly
					.size() + "");

			SoapObject getPnrForPayAndFlyResult = (SoapObject) Constants.payandflySoapObject;
			// Writes the passengerCountList node into a shared static field, replacing any earlier
			// value; nothing in this class reads it back. Each cast throws ClassCastException if a
			// node on the path is not a SoapObject.
			Constants.payandflyUcretSoapObject = (SoapObject) ((SoapObject) ((SoapObject) getPnrForPayAndFlyResult
					.getProperty("names")).getProperty("passengerCountList"));
			SoapObject itinerary = (SoapObject) getPnrForPayAndFlyResult
					.getProperty("itinerary");
			SoapObject segment = (SoapObject) itinerary.getProperty("segment");
			
			
			ArrayList<Flight> gidisFlights=new ArrayList<Classes.Flight>();
			ArrayList<Flight>donusFlights=new ArrayList<Classes.Flight>();
			// Each child of the segment node is one flight leg; every field is read by name and
			// turned into text with toString before building a Flight.
			for (int i = 0; i < segment.getPropertyCount(); i++) {
				SoapObject TG_GetPnrSegmentType = (SoapObject) segment
						.getProperty(i);
				SoapObject segmentInfo = (SoapObject) TG_GetPnrSegmentType
						.getProperty("segmentInfo");
				// Only the exact value "outgoing" makes a leg outbound. Any other direction value,
				// including an unexpected one, puts the leg in the return list.
				if (TG_GetPnrSegmentType.getProperty("flightDirectionType").toString().equals("outgoing")) {
					gidisFlights.add(new Flight(segmentInfo.getProperty("flightNumber").toString(),segmentInfo.getProperty("from").toString(),
							segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(),segmentInfo.getProperty("departureTime").toString(),
							segmentInfo.getProperty("arrivalDate").toString(),segmentInfo.getProperty("arrivalTime").toString(),segmentInfo.getProperty("classField").toString(),
							segmentInfo.getProperty("statusCode").toString(),false));
				}else{
					donusFlights.add(new Flight(segmentInfo.getProperty("flightNumber").toString(),segmentInfo.getProperty("from").toString(),
							segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(),segmentInfo.getProperty("departureTime").toString(),
							segmentInfo.getProperty("arrivalDate").toString(),segmentInfo.getProperty("arrivalTime").toString(),segmentInfo.getProperty("classField").toString(),
							segmentInfo.getProperty("statusCode").toString(),false));
				}				
			}

			for (Flight flight : gidisFlights) {
				// With more than one leg in a direction, each view gets its 1-based position, so
				// three outbound legs show 1, 2 and 3. A single leg passes -1 instead. indexOf
				// returns the first equal element, so the number depends on Flight equality.
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),(gidisFlights.size()>1?gidisFlights.indexOf(flight)+1:-1),
						false,flight.flightNumber,flight.departurePortName,flight.arrivalPortName,
						flight.departureDate+"/"+flight.departureTime,	flight.arrivalDate+"/"+flight.arrivalTime,
						flight.availableFareCode,flight.operatedBy));
			}

			if (donusFlights.size()>0) {
				for (Flight flight : donusFlights) {
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),(donusFlights.size()>1?donusFlights.indexOf(flight)+1:-1),
							true,flight.flightNumber,flight.departurePortName,flight.arrivalPortName,
							flight.departureDate+"/"+flight.departureTime,	flight.arrivalDate+"/"+flight.arrivalTime,
							flight.availableFareCode,flight.operatedBy));
				}
			}

			// In this mode the total, each fare and the tax are shown after point-to-comma
			// conversion, with no currency suffix.
			totalFareTextView.setText(Commons
					.convertPointToComma(Commons.payAndFlyFareInfo.totalFare));

			// One row per fare entry, labelled with its count and the description text from the
			// fare info. A single tax row follows with the last flag set to true, unlike the fare
			// rows.
			for (Fare myFare : Commons.payAndFlyFareInfo.fareList) {
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
						myFare.count + " " + myFare.passengerDescriptionString,
						Commons.convertPointToComma(myFare.fare), false, false));
			}
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
					getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
					Commons.convertPointToComma(Commons.payAndFlyFareInfo.totalTax), false,
					true));
		} else {
			// Purchase mode: passengers and legs come from the lists built earlier in the
			// ticket-buying flow.
			lylYolcuBilgileri.setVisibility(View.VISIBLE);

			for (int i = 0; i < Commons.passengerListBiletSatinAl.size(); i++) {
				lylYolcuBilgileriMiddleLayout
						.addView(new CustomUcretRow(EFTOnay.this,
								"-  "+ Commons.passengerListBiletSatinAl.get(i).name+ " "+ Commons.passengerListBiletSatinAl.get(i).lastname, "", false, false));
			}
						
			toplamYolcuSayisiTextView.setText(Commons.passengerListBiletSatinAl.size()+ "");

			// This list is iterated and later indexed at 0 without a null or size check, so it
			// must hold at least one leg.
			ArrayList<Flight> gidisFlights=Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;
			for (Flight flight : gidisFlights) {
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),(gidisFlights.size()>1?gidisFlights.indexOf(flight)+1:-1),
						false,flight.flightNumber,flight.departurePortName,flight.arrivalPortName,
						flight.departureDate+"/"+flight.departureTime,	flight.arrivalDate+"/"+flight.arrivalTime,
						flight.availableFareCode,flight.operatedBy));				
			}
			
			// The return list is null-checked because a one-way trip may leave it unset, unlike
			// the outbound list.
			if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights!=null) {
				ArrayList<Flight> donusFlights=Commons.gidisDonusFlightsBiletSatinAl.donusFlights;
				for (Flight flight : donusFlights) {
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),(donusFlights.size()>1?donusFlights.indexOf(flight)+1:-1),
							true,flight.flightNumber,flight.departurePortName,flight.arrivalPortName,
							flight.departureDate+"/"+flight.departureTime,	flight.arrivalDate+"/"+flight.arrivalTime,
							flight.availableFareCode,flight.operatedBy));
				}
			}
		
			// only the first outgoing flight's fares are shown
			Flight myFlight=gidisFlights.get(0);
			// The totals, like the fare rows, come only from the first outbound leg. A multi-leg
			// trip therefore shows that leg's figures, not a sum over legs.
			String totalFare=gidisFlights.get(0).totalFare, totalTaxes=gidisFlights.get(0).totalTaxes;			
					
			for (Fare fare : myFlight.fares) {
				// Writes each fare's description code, description text, count and amount to the
				// log before the row is built.
				Commons.infoLog(fare.passengerDescriptionCode,fare.passengerDescriptionString);
				Commons.infoLog(""+fare.count , fare.fare+ " TRY");
				String passangerType = "";
				// Linear search that matches the fare's description text to an entry's shortType,
				// ignoring case, to find a display label for the passenger type.
				for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++) {
					if (fare.passengerDescriptionString.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType)) {
						// Only these four exact locale strings pick the first label and any
						// English locale, such as "en" or "en_US", picks the second. Any other
						// locale gets the fixed fallback text. If no entry's shortType matches, the label stays empty
						// and the row shows just the count. If several entries match, the last one
						// wins.
						if (Locale.getDefault().toString().equals("TR_TR")||Locale.getDefault().toString().equals("tr_TR")||Locale.getDefault().toString().equals("tr")|| Locale.getDefault().toString().equals("TR")) {
							passangerType = Constants.passengerDateTypeArray.get(i).passengerType[0];
						}else if(Locale.getDefault().getLanguage().equals("en")){
							passangerType = Constants.passengerDateTypeArray.get(i).passengerType[1];
						}else {
							passangerType = "bilinmeyen yolcu";
						}
						
					}
				}
				
				// Domestic purchases add a " TRY" suffix to every amount on this screen (fares,
				// tax and total), while other purchases show the bare converted number. The same
				// check repeats for the tax row and the total.
				if (Commons.isBiletSatinAlDomestic) {
					lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),fare.count
										+ " "+ passangerType,Commons.convertPointToComma(fare.fare)+ " TRY", false, false));
				} else {
					lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),fare.count
										+ " "+ passangerType,Commons.convertPointToComma(fare.fare), false, false));
				}
			}
			
			// The tax row comes after all fare rows and uses the first outbound leg's totalTaxes.
			if (Commons.isBiletSatinAlDomestic) {
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
						Commons.convertPointToComma(totalTaxes) + " TRY", false,true));
			} else {
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
						Commons.convertPointToComma(totalTaxes), false,true));
			}

			if (Commons.isBiletSatinAlDomestic) {
				totalFareTextView
						.setText(Commons.convertPointToComma(totalFare) + " TRY");
			} else {
				totalFareTextView.setText(Commons.convertPointToComma(totalFare));
			}
		}

		// Moving on needs the box to be checked. Otherwise a long toast asks for confirmation and
		// the screen stays open.
		btnDevam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onayCheckBox.isChecked()) {
					startActivity(new Intent(EFTOnay.this, EFTBilgi.class));
				} else {
					Commons.makeText(EFTOnay.this, getString(R.string.PleaseConfirm),Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu. Returning true makes it show.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item is handled the same way: start the Intent attached to it, then finish
		// this screen so Back does not return here. Returning true marks each selection as
		// consumed.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Sends a screen-view event with this screen's analytics name each time the activity comes
		// to the foreground, before the base class resumes.
		GALogger.sendView(this,getString(R.string.GA_EFTOnayEkrani));
		super.onResume();
	}

}

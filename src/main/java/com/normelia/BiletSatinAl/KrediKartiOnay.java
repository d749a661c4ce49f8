/*
 * Shows the credit-card confirmation screen for two booking flows, chosen by
 * Commons.isFromPayAndFly: a pay-and-fly flow built from the SOAP PNR result in
 * Constants.payandflySoapObject, and a ticket-purchase flow built from the passenger and flight
 * lists kept in Commons. onCreate fills the passenger, flight and fare views from that shared
 * static state, then wires the continue button, which only goes ahead while the confirm box is
 * ticked. On continue, the current flow's data is flattened into a list of SOAP parameters and
 * handed to buyTicketTask or payAndFlyTask. Each task clears Constants.lastSoapObject, runs the
 * call in the background, then reads that shared field: a code of "0" opens KrediKartiSonuc, any
 * other code shows the server message, and no result shows a generic error dialog.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Everything this activity shows and sends is read from static fields on Commons and Constants, so
 * earlier screens must fill them before it starts; its own fields hold only views.
 */
public class KrediKartiOnay extends BaseActivity
{

	/**
	 * Passenger rows go into lylYolcuBilgileriMiddleLayout, flight cards into lylMainLayout and
	 * fare rows into lylMiddleLayout; views are only ever added, so each onCreate starts from the
	 * empty layout.
	 */
	private LinearLayout onayLinearLayout, lylMainLayout, lylMiddleLayout, lylYolcuBilgileri, lylTotalFlightInfo, lylYolcuBilgileriMiddleLayout, lylFlightInfo;

	private TextView headerTextView, totalFareTextView, toplamYolcuSayisiTextView;

	/**
	 * Gate for the continue button: the purchase request is only built while this box is checked.
	 */
	private CheckBox onayCheckBox;

	private Button btnDevam;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_kredikartionay_layout);
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays,
		// since this screen collects the go-ahead for a card payment.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		onayLinearLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_onay_linearlayout);
		onayCheckBox = (CheckBox) findViewById(R.id.biletsatinal_kredikartionay_onay_checkbox);
		headerTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_header_textview);
		lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_main_linearlayout);
		totalFareTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_ucret_Toplam_ucret_textview);
		lylMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_middle_linearlayout);

		lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_middle_linearlayout);
		toplamYolcuSayisiTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);
		lylYolcuBilgileri = (LinearLayout) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_yolcubilgileri_linearlayout);
		btnDevam = (Button) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);

		// A click anywhere on the surrounding row flips the checkbox, so the whole row works as
		// the tap target and not only the small box.
		onayLinearLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onayCheckBox.setChecked(!onayCheckBox.isChecked());
			}
		});

		// The same flag picks both what is shown here and, in the continue handler, which request
		// is sent, so the display and the request always come from the same flow.
		if (Commons.isFromPayAndFly) {
			// ODE VE UÇ AKIŞI
			headerTextView.setText(getResources().getString(R.string.Ekran_OdeVeUc));
			lylYolcuBilgileri.setVisibility(View.VISIBLE);
			// YOLCU BILGILERI
			for (int i = 0; i < Commons.passengerListPayAndFly.size(); i++)
				lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(this, "-  " + Commons.passengerListPayAndFly.get(i).name + " " + Commons.passengerListPayAndFly.get(i).lastname, "", false, false));
			// The count shown is the list size, so it always equals the number of name rows added
			// just above.
			toplamYolcuSayisiTextView.setText("" + Commons.passengerListPayAndFly.size());

			// ORIGINAL UCUS BILGILERI
			SoapObject getPnrForPayAndFlyResult = (SoapObject)Constants.payandflySoapObject;

			// The casts assume the PNR result holds names, itinerary and segment as nested
			// SoapObjects; the passenger count list is kept in a shared Constants field rather
			// than used on this screen.
			Constants.payandflyUcretSoapObject = (SoapObject) ((SoapObject)getPnrForPayAndFlyResult.getProperty("names")).getProperty("passengerCountList");
			SoapObject itinerary = (SoapObject)getPnrForPayAndFlyResult.getProperty("itinerary");
			SoapObject segment = (SoapObject)itinerary.getProperty("segment");
			ArrayList<Classes.Flight> gidisFlights = new ArrayList<Classes.Flight>();
			ArrayList<Classes.Flight> donusFlights = new ArrayList<Classes.Flight>();
			// Segments are split by direction: only a flightDirectionType whose text is exactly
			// "outgoing" (case-sensitive) goes to the outbound list, and any other value counts as
			// a return segment. E.g. segments marked outgoing, outgoing and something else give
			// two outbound cards and one return card. Every flight built here gets false as its
			// last constructor argument.
			for(int i = 0;i < segment.getPropertyCount();i++){
				SoapObject TG_GetPnrSegmentType = (SoapObject)segment.getProperty(i);
				SoapObject segmentInfo = (SoapObject)TG_GetPnrSegmentType.getProperty("segmentInfo");
				if(TG_GetPnrSegmentType.getProperty("flightDirectionType").toString().equals("outgoing"))
					gidisFlights.add(new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(),segmentInfo.getProperty("from").toString(),segmentInfo.getProperty("to").toString(),
							segmentInfo.getProperty("departureDate").toString(),segmentInfo.getProperty("departureTime").toString(),segmentInfo.getProperty("arrivalDate").toString(),
							segmentInfo.getProperty("arrivalTime").toString(),segmentInfo.getProperty("classField").toString(),segmentInfo.getProperty("statusCode").toString(),false));
				else
					donusFlights.add(new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(),segmentInfo.getProperty("from").toString(),segmentInfo.getProperty("to").toString(),
							segmentInfo.getProperty("departureDate").toString(),segmentInfo.getProperty("departureTime").toString(),segmentInfo.getProperty("arrivalDate").toString(),
							segmentInfo.getProperty("arrivalTime").toString(),segmentInfo.getProperty("classField").toString(),segmentInfo.getProperty("statusCode").toString(),false));
			}
			// GIDIS FLIGHT
			for (Classes.Flight flight : gidisFlights)
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
						gidisFlights.size() > 1 ? (gidisFlights.indexOf(flight) + 1) : -1,
						false,
						flight.flightNumber,
						flight.departurePortName,
						flight.arrivalPortName,
						flight.departureDate+ "/" + flight.departureTime,
						flight.arrivalDate + "/" + flight.arrivalTime,
						flight.availableFareCode,
						flight.operatedBy));

			// DONUS FLIGHT VAR ISE
			if (donusFlights.size() > 0) {
				// Within one direction, cards are numbered from 1 by list position only when that
				// direction has more than one segment; a single segment gets -1. The boolean after
				// the number is false for outbound cards and true for return cards, e.g. a two-leg
				// return gives return cards 1 and 2.
				for (Classes.Flight flight : donusFlights)
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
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

			// ORIGINAL UCUS UCRET BILGILERI
			totalFareTextView.setText(Commons.convertPointToComma(Commons.payAndFlyFareInfo.totalFare));

			// Fare rows come from Commons.payAndFlyFareInfo, not from the SOAP object parsed
			// above, so that field must describe the same booking; each label reads count then
			// description, e.g. "2 " plus the description, with the amount passed through
			// Commons.convertPointToComma.
			for (Classes.Fare myFare : Commons.payAndFlyFareInfo.fareList){
				lylMiddleLayout.addView(
						new CustomUcretRow(getApplicationContext(),
								myFare.count + " " + myFare.passengerDescriptionString,
								Commons.convertPointToComma(myFare.fare),
								false, false));
			}

			// The tax row is added last, after all fare rows, and is the only row here built with
			// true as its final argument.
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),Commons.convertPointToComma(Commons.payAndFlyFareInfo.totalTax),false,true));
		}
		else
		{
			// BILET AL AKIŞI
			lylYolcuBilgileri.setVisibility(View.VISIBLE);
			// YOLCU BILGILERI YUKLE
			for (int i = 0; i < Commons.passengerListBiletSatinAl.size(); i++)
				lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(this,
						"-  " + Commons.passengerListBiletSatinAl.get(i).name + " " + Commons.passengerListBiletSatinAl.get(i).lastname,
						"",false,false));
			toplamYolcuSayisiTextView.setText("" + Commons.passengerListBiletSatinAl.size());

			// UCUS BILGILERI YUKLE
			LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tempFirst.topMargin = 10;

			// GIDIS FLIGHT YUKLE
			ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;

			// Outbound flights come from Commons.gidisDonusFlightsBiletSatinAl and use the same
			// numbering rule as the pay-and-fly branch.
			for (Classes.Flight flight : gidisFlights)
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
						gidisFlights.size() > 1 ? (gidisFlights.indexOf(flight) + 1) : -1,
						false,
						flight.flightNumber,
						flight.departurePortName,
						flight.arrivalPortName,
						flight.departureDate + "/" + flight.departureTime,
						flight.arrivalDate + "/" + flight.arrivalTime,
						flight.availableFareCode,
						flight.operatedBy));

			// DONUS FLIGHT VAR ISE YUKLE
			if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null) {
				// A one-way booking is signalled by a null return list, not an empty one; the
				// continue handler checks the same null.
				ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsBiletSatinAl.donusFlights;

				for (Classes.Flight flight : donusFlights)
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),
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

			// UCRET VE VERGILERI YUKLE
			Classes.Flight myFlight = gidisFlights.get(0);
			// The fare breakdown, total fare and total tax for the whole screen are all read from
			// gidisFlights.get(0), so the outbound list must not be empty or
			// IndexOutOfBoundsException is thrown here.
			String totalFare = gidisFlights.get(0).totalFare;
			String totalTaxes = gidisFlights.get(0).totalTaxes;

			for (Classes.Fare fare : myFlight.fares) {
				Commons.infoLog(fare.passengerDescriptionCode, fare.passengerDescriptionString);
				Commons.infoLog("" + fare.count, fare.fare + " TRY");

				String passangerType = "";

				// The label comes from matching the fare's description text against each entry's
				// shortType, ignoring case; passengerType[0] is used for the Turkish locale
				// strings listed below and [1] for English. If no entry matches, passangerType
				// stays empty and the row shows only the count; if several match, the last one
				// wins.
				for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++) {
					if (fare.passengerDescriptionString.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType)) {
						// Locale.toString() gives forms like "tr_TR" or "en_US". Turkish matches
						// only the exact strings listed here and English matches by language, so
						// any other locale falls through to the fixed fallback label.
						if ( Locale.getDefault().toString().equals("TR_TR")
								|| Locale.getDefault().toString().equals("tr_TR")
								|| Locale.getDefault().toString().equals("tr")
								|| Locale.getDefault().toString().equals("TR"))

							passangerType = Constants.passengerDateTypeArray.get(i).passengerType[0];

						else if (Locale.getDefault().getLanguage().equals("en"))
								passangerType = Constants.passengerDateTypeArray.get(i).passengerType[1];
						else
							passangerType = "bilinmeyen yolcu";
					}
				}

				// Domestic bookings add a " TRY" suffix to each amount, others show the converted
				// amount alone; the same choice is made again for the tax row and the total fare
				// below.
				if (Commons.isBiletSatinAlDomestic)
					lylMiddleLayout.addView(
							new CustomUcretRow(getApplicationContext(),
									fare.count + " " + passangerType,
									Commons.convertPointToComma(fare.fare) + " TRY",
									false, false));
				else
					lylMiddleLayout.addView(
							new CustomUcretRow(getApplicationContext(),
									fare.count + " " + passangerType,
									Commons.convertPointToComma(fare.fare), false, false));

			}

			if (Commons.isBiletSatinAlDomestic)
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
						getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
						Commons.convertPointToComma(totalTaxes) + " TRY",
						false,
						true));
			else
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(),
						getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
						Commons.convertPointToComma(totalTaxes),
						false,
						true));

			if (Commons.isBiletSatinAlDomestic)
				totalFareTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
			else
				totalFareTextView.setText(Commons.convertPointToComma(totalFare));
		} // BILET AL AKISI SONU

		// DEVAM PRESSED
		btnDevam.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing is sent until the box is ticked; otherwise a long toast asks for
				// confirmation and the screen stays as it is.
				if (onayCheckBox.isChecked())
				{
					// BILET AL AKISINDAN GELDI
					if(!Commons.isFromPayAndFly){
						// PARAMETRELERI YUKLE
						String segmentCounts="", arrivalDates="", arrivalTimes="", availableFareCodes="", departureDates="",
								departureTimes="", destinations="", flightNumbers="", origins="",
								itNormeLiaSegment="",itCodeShare="",itEligibleForETicket="",
								piNull="", piDateOfBirth="", piMasterPassenger="", piName="", piSurname="",
								piPassengerType="", IsMale="", piSMS="", piEmail="", piContactPhoneNumber="",
								piMobilePhone="", frequentFlyerId="", piCity="", piCountry="", piTaxNumber="", piTaxOffice="", piCompany="", piAddress="", piTCKimlikNo="",
								piZipCode="", receiptName="", pinNumber="", ccCardHolder="", ccCardNUmber="", ccCvc="", ccExpireDate="", ccInstallmentBankID="", ccNumberOfInstallment="", jgno="";

						// PASSENGER PARAMETRELERI YUKLE
						for (Classes.Passenger myPassenger:Commons.passengerListBiletSatinAl){
							// Each passenger appends one entry, ending with ";", to every
							// per-passenger list, so after the trim step below entry i of each
							// list belongs to the same passenger. E.g. passengers named A and B
							// give piName "A;B".
							piDateOfBirth 	+= myPassenger.dob + ";";
							// Boolean flags are sent as the text "true" or "false", so
							// per-passenger flags become lists such as "true;false".
							piMasterPassenger += Boolean.toString(myPassenger.isMaster) + ";";
							piName += myPassenger.name + ";";
							piSurname += myPassenger.lastname + ";";

							// To keep piPassengerType aligned with the other lists, each
							// passenger's type must match exactly one shortType: no match adds no
							// entry and two matches add two.
							for( int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
								if(myPassenger.type.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
									piPassengerType += Constants.passengerDateTypeArray.get(i).longType + ";";

							IsMale += Boolean.toString(myPassenger.isMale) + ";";
							piNull += ";";
							frequentFlyerId += myPassenger.frequentFlyerID + ";";

							// Contact, billing and card fields are single values copied from the
							// master passenger: with several masters the last one in the list
							// wins, and with none they stay empty strings.
							if(myPassenger.isMaster){ // IF MASTER FILL WITH CONTACT INFO
								piCity = myPassenger.city;
								piCountry = myPassenger.country;
								piTaxNumber = myPassenger.taxNumber;
								piTaxOffice = myPassenger.taxOffice;
								piCompany = myPassenger.company;
								piAddress = myPassenger.address;
								piTCKimlikNo = myPassenger.TCKimlikNo;
								piZipCode = myPassenger.zipCode;
								receiptName = myPassenger.receiptName;
								piSMS = Boolean.toString(myPassenger.isSMSWanted);
								piEmail = myPassenger.email;
								piContactPhoneNumber = myPassenger.contactPhone;
								piMobilePhone = myPassenger.cellPhone;
								ccCardHolder = myPassenger.ccCardHolder;
								ccCardNUmber = myPassenger.ccCardNUmber;
								ccCvc = myPassenger.ccCvc;
								ccExpireDate = myPassenger.ccExpireDate;
								ccInstallmentBankID = myPassenger.ccInstallmentBankID;
								ccNumberOfInstallment = myPassenger.ccNumberOfInstallment;
								jgno = myPassenger.masterJGNo;
							}
						}

						// FLIGHT PARAMETRELERINI YUKLE

						for (Classes.Flight myFlight:Commons.gidisDonusFlightsBiletSatinAl.gidisFlights){
							// Outbound flight fields are packed first and return fields are
							// appended to the same lists, so each list holds all segments in
							// travel order and segmentCounts records where the outbound run ends.
							arrivalDates 		+= myFlight.arrivalDate + ";";
							arrivalTimes 		+= myFlight.arrivalTime + ";";
							availableFareCodes 	+= myFlight.availableFareCode + ";";
							departureDates 		+= myFlight.departureDate + ";";
							departureTimes 		+= myFlight.departureTime + ";";
							destinations 		+= myFlight.arrivalPortCode + ";";
							flightNumbers 		+= myFlight.flightNumber + ";";
							origins 			+= myFlight.departurePortCode + ";";

							itNormeLiaSegment += Boolean.toString(myFlight.isNormeLiaSegment) + ";";
							itCodeShare 		+= Boolean.toString(myFlight.isCodeShare) + ";";
							itEligibleForETicket += Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
						}

						// segmentCounts holds the outbound count and, for a return trip, ";" plus
						// the return count: two outbound legs and one return leg give "2;1", while
						// a one-way trip with one leg gives "1".
						segmentCounts += Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.size();

						if(Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null){
							for (Classes.Flight myFlight : Commons.gidisDonusFlightsBiletSatinAl.donusFlights){
								arrivalDates 		+= myFlight.arrivalDate + ";";
								arrivalTimes 		+= myFlight.arrivalTime + ";";
								availableFareCodes 	+= myFlight.availableFareCode + ";";
								departureDates 		+= myFlight.departureDate + ";";
								departureTimes 		+= myFlight.departureTime + ";";
								destinations 		+= myFlight.arrivalPortCode + ";";
								flightNumbers 		+= myFlight.flightNumber + ";";
								origins 			+= myFlight.departurePortCode + ";";

								itNormeLiaSegment += Boolean.toString(myFlight.isNormeLiaSegment) + ";";
								itCodeShare 		+= Boolean.toString(myFlight.isCodeShare) + ";";
								itEligibleForETicket += Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
							}

							segmentCounts += ";" + Commons.gidisDonusFlightsBiletSatinAl.donusFlights.size();
						}

						// REMOVE THE LAST ADDED ;
						arrivalDates 		= arrivalDates.substring(0, arrivalDates.length() - 1);
						// Every list ends with a separator, so cutting the last character turns
						// "A;B;" into "A;B". This needs at least one entry in each list: an empty
						// string makes substring(0, -1) throw StringIndexOutOfBoundsException, so
						// the passenger list and the outbound flight list must both be non-empty.
						arrivalTimes 		= arrivalTimes.substring(0, arrivalTimes.length() - 1);
						availableFareCodes 	= availableFareCodes.substring(0, availableFareCodes.length() - 1);
						departureDates 		= departureDates.substring(0, departureDates.length() - 1);
						departureTimes 		= departureTimes.substring(0, departureTimes.length() - 1);
						destinations 		= destinations.substring(0, destinations.length() - 1);
						flightNumbers 		= flightNumbers.substring(0, flightNumbers.length() - 1);
						origins 			= origins.substring(0, origins.length() - 1);

						itNormeLiaSegment = itNormeLiaSegment.substring(0, itNormeLiaSegment.length() - 1);
						itCodeShare 		= itCodeShare.substring(0, itCodeShare.length() - 1);
						itEligibleForETicket = itEligibleForETicket.substring(0, itEligibleForETicket.length() - 1);

						piDateOfBirth 		= piDateOfBirth.substring(0, piDateOfBirth.length() - 1);
						piMasterPassenger 	= piMasterPassenger.substring(0, piMasterPassenger.length() - 1);
						piName 				= piName.substring(0, piName.length() - 1);
						piSurname 			= piSurname.substring(0, piSurname.length() - 1);
						piPassengerType 	= piPassengerType.substring(0, piPassengerType.length() - 1);
						IsMale 				= IsMale.substring(0, IsMale.length() - 1);
						frequentFlyerId 	= frequentFlyerId.substring(0, frequentFlyerId.length() - 1);
						piNull 				= piNull.substring(0, piNull.length() - 1);

						/*------ SOAP ISTEK PARAMETRELERI YUKLE ------*/
						LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

						// The first five parameters form the common header that the pay-and-fly
						// branch sends too: method code, a device id from Commons.getUniqueID,
						// platform type, device language and the SOAP security value from
						// Constants.
						myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver()) ));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
						// Only the language code is sent, e.g. "tr" or "en", while the fare labels
						// above test the full locale string.
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar.add(new Commons.SoapParameter("application", "onlineTicket"));
						myPar.add(new Commons.SoapParameter("fareType", Commons.biletSatinAl_FareType));

						// IT_flightCount comes from Commons.biletSatinAl_UcusTipi, set on earlier
						// screens, and is separate from the per-direction counts sent in
						// IT_SegmentCount.
						myPar.add(new Commons.SoapParameter("IT_flightCount", Commons.biletSatinAl_UcusTipi));
						myPar.add(new Commons.SoapParameter("IT_SegmentCount", segmentCounts));
						myPar.add(new Commons.SoapParameter("itArrivalDate", arrivalDates));
						myPar.add(new Commons.SoapParameter("itArrivalTime", arrivalTimes));
						myPar.add(new Commons.SoapParameter("itAvailableFareCode", availableFareCodes));
						myPar.add(new Commons.SoapParameter("itDepartureDate", departureDates));
						myPar.add(new Commons.SoapParameter("itDepartureTime", departureTimes));
						myPar.add(new Commons.SoapParameter("itDestination", destinations));
						myPar.add(new Commons.SoapParameter("itFlightNumber", flightNumbers));
						myPar.add(new Commons.SoapParameter("itOrigin", origins));

						myPar.add(new Commons.SoapParameter("itNormeLiaSegment", itNormeLiaSegment));
						myPar.add(new Commons.SoapParameter("itCodeShare", itCodeShare));
						myPar.add(new Commons.SoapParameter("itEligibleForETicket", itEligibleForETicket));

						// piPassengerInfoCount sends the stored
						// Commons.biletSatinAl_totalPassCount, not the number of entries joined
						// above, so the two must agree.
						myPar.add(new Commons.SoapParameter("piPassengerInfoCount", Integer.toString(Commons.biletSatinAl_totalPassCount) ));
						myPar.add(new Commons.SoapParameter("piContactPhoneNumber",piContactPhoneNumber));
						myPar.add(new Commons.SoapParameter("piDateOfBirth", piDateOfBirth ));
						myPar.add(new Commons.SoapParameter("piName", piName ));
						myPar.add(new Commons.SoapParameter("piSurname", piSurname ));
						myPar.add(new Commons.SoapParameter("piPassengerType", piPassengerType ));

						myPar.add(new Commons.SoapParameter("IsMale", IsMale ));
						myPar.add(new Commons.SoapParameter("email",piEmail));
						myPar.add(new Commons.SoapParameter("receiveSMS", piSMS));
						myPar.add(new Commons.SoapParameter("mobilePhone", piMobilePhone));
						myPar.add(new Commons.SoapParameter("tcKimlikNo", piTCKimlikNo));
						myPar.add(new Commons.SoapParameter("adress", piAddress));
						myPar.add(new Commons.SoapParameter("city", piCity));
						myPar.add(new Commons.SoapParameter("country", piCountry));
						myPar.add(new Commons.SoapParameter("ZipCode", piZipCode));

						myPar.add(new Commons.SoapParameter("company", piCompany));
						myPar.add(new Commons.SoapParameter("taxNumber", piTaxNumber));
						myPar.add(new Commons.SoapParameter("taxOffice", piTaxOffice));
						myPar.add(new Commons.SoapParameter("billFullName", receiptName));

						// Delivery and payment type are fixed values, the same in both branches.
						myPar.add(new Commons.SoapParameter("ticoDelivery", "electronicTicket"));
						myPar.add(new Commons.SoapParameter("ticoPayment", "creditCard"));

						myPar.add(new Commons.SoapParameter("ccFirstName", ccCardHolder));
						myPar.add(new Commons.SoapParameter("ccCardNUmber", ccCardNUmber));
						myPar.add(new Commons.SoapParameter("ccCvc", ccCvc));
						myPar.add(new Commons.SoapParameter("ccExpireDate", ccExpireDate));
						myPar.add(new Commons.SoapParameter("ccInstallmentBankID", ccInstallmentBankID));
						myPar.add(new Commons.SoapParameter("ccNumberOfInstallment", ccNumberOfInstallment));
						myPar.add(new Commons.SoapParameter("ccEmail", Commons.cardHolderEmail));

						myPar.add(new Commons.SoapParameter("frequentFlyerId", frequentFlyerId));
						myPar.add(new Commons.SoapParameter("pinNumber", pinNumber));
						myPar.add(new Commons.SoapParameter("JgNumber", jgno));
						// The method to call travels as an ordinary parameter; this branch names
						// the buy-ticket method and the pay-and-fly branch sends
						// METHODNAME_PAYANDFLY.
						myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_BUYTICKET));

						for(int i = 0; i < myPar.size(); i++){
							Commons.SoapParameter temp = myPar.get(i);
							// card data and the security key stay out of the log
							if (!temp.key.startsWith("cc") && !temp.key.equals(Constants.SOAP_SECURITY_CODE_KEY_NAME))
								Commons.infoLog(temp.key, temp.value);
						}

						// From API level 11 the task is run on the shared thread pool executor, so
						// it does not queue behind other AsyncTasks on the serial default
						// executor; older levels only offer execute().
						if (Build.VERSION.SDK_INT >= 11)
							new buyTicketTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
						else
							new buyTicketTask().execute(myPar);
					}
					else{ // ODE VE UC AKISINDAN GELDI
						// DATALARI YUKLE
						String piCompany="";
						String piTaxNumber="";
						String piTaxOffice="";
						String piContactPhoneNumber="";
						String piCity="";
						String piCountry="";
						String piTCKimlikNo="";
						String piAddress="";

						// This branch sends no passenger or flight lists: the booking is given by
						// the PNR code and surname stored in Commons, and billing and card fields
						// come from the single Commons.payAndFlyPassanger.
						String jgno = Commons.payAndFlyPassanger.masterJGNo;

						// Appending to "" turns a null field into the text "null", whereas the
						// card fields below are passed on exactly as stored.
						piCompany +=Commons.payAndFlyPassanger.company;
						piTaxNumber +=Commons.payAndFlyPassanger.taxNumber;
						piTaxOffice +=Commons.payAndFlyPassanger.taxOffice;
						piContactPhoneNumber +=Commons.payAndFlyPassanger.contactPhone;
						piCity +=Commons.payAndFlyPassanger.city;
						piCountry +=Commons.payAndFlyPassanger.country;
						piTCKimlikNo +=Commons.payAndFlyPassanger.TCKimlikNo;
						piAddress +=Commons.payAndFlyPassanger.address;

						//CC DATALARI YUKLE
						String ccCardHolder = Commons.payAndFlyPassanger.ccCardHolder;
						String ccCardNUmber = Commons.payAndFlyPassanger.ccCardNUmber;
						String ccCvc = Commons.payAndFlyPassanger.ccCvc;
						String ccExpireDate = Commons.payAndFlyPassanger.ccExpireDate;
						String ccInstallmentBankID = Commons.payAndFlyPassanger.ccInstallmentBankID;
						String ccNumberOfInstallment = Commons.payAndFlyPassanger.ccNumberOfInstallment;



						/*------ SOAP ISTEK PARAMETRELERI YUKLE ------*/
						LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

						myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver()) ));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

						// pfPnrCode and pfSurname come from Commons fields filled before this
						// screen opens.
						myPar.add(new Commons.SoapParameter("pfPnrCode", Commons.payAndFlyPNRCode));
						myPar.add(new Commons.SoapParameter("pfSurname", Commons.payAndFlySurname));
						myPar.add(new Commons.SoapParameter("ticoDelivery", "electronicTicket"));
						myPar.add(new Commons.SoapParameter("ticoPayment", "creditCard"));

						myPar.add(new Commons.SoapParameter("adCompany",piCompany ));
						myPar.add(new Commons.SoapParameter("adTaxNumber",piTaxNumber));
						myPar.add(new Commons.SoapParameter("adTaxOffice",piTaxOffice));
						myPar.add(new Commons.SoapParameter("adCity",piCity));
						myPar.add(new Commons.SoapParameter("adCountry",piCountry));
						myPar.add(new Commons.SoapParameter("adTcKimlik",piTCKimlikNo));
						// Concatenating with "" turns zipCode into text whatever its stored type.
						myPar.add(new Commons.SoapParameter("adZipCode",""+Commons.payAndFlyPassanger.zipCode));
						myPar.add(new Commons.SoapParameter("adAdress",piAddress));

						myPar.add(new Commons.SoapParameter("ccFirstName", ccCardHolder));
						myPar.add(new Commons.SoapParameter("ccCardNUmber", ccCardNUmber));
						myPar.add(new Commons.SoapParameter("ccCvc", ccCvc));
						myPar.add(new Commons.SoapParameter("ccExpireDate", ccExpireDate));
						myPar.add(new Commons.SoapParameter("ccInstallmentBankID", ccInstallmentBankID));
						myPar.add(new Commons.SoapParameter("ccNumberOfInstallment", ccNumberOfInstallment));
						myPar.add(new Commons.SoapParameter("ccEmail", Commons.cardHolderEmail));

						// The JgNumber value is the passenger's masterJGNo, as in the ticket
						// branch, where it comes from the master passenger.
						myPar.add(new Commons.SoapParameter("JgNumber", jgno));
						myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_PAYANDFLY));

						for(int i = 0; i < myPar.size(); i++){
							Commons.SoapParameter temp = myPar.get(i);
							// card data and the security key stay out of the log
							if( Constants.DEVELOPMENT_MODE && !temp.key.startsWith("cc") && !temp.key.equals(Constants.SOAP_SECURITY_CODE_KEY_NAME)) Commons.infoLog(temp.key, temp.value);
						}

						// Same executor choice as the ticket branch above.
						if (Build.VERSION.SDK_INT >= 11)
							new payAndFlyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
						else
							new payAndFlyTask().execute(myPar);
					}

				} else
					Commons.makeText(KrediKartiOnay.this, getString(R.string.PleaseConfirm), Toast.LENGTH_LONG).show();
			}
		});

	} // onCreate() SONU

	//-----------------
	private class payAndFlyTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
	{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs both on the UI
		 * thread, the first before the background work and the second after it, so the dialog
		 * always exists when it is checked.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params)
		{
			// Clearing the shared result first lets onPostExecute treat a null
			// Constants.lastSoapObject as a failed call instead of reading a response left by an
			// earlier request; the value returned here is always null, and the outcome is read
			// from that shared field.
			Constants.lastSoapObject = null;
			Commons.getSoapResultRecoveryMode(params[0], KrediKartiOnay.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if (dialog.isShowing())
				dialog.dismiss();

			if (Constants.lastSoapObject != null) { // CALL SUCCEEDED
				Commons.infoLog("payandfly result is", Constants.lastSoapObject.toString());

				// Success needs the code property's text to be exactly "0"; any other text, such
				// as "00", takes the error branch and shows the response's message property.
				if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					Intent krediKartiSonucIntent = new Intent(KrediKartiOnay.this, KrediKartiSonuc.class);
					// KrediKartiSonuc is started without extras and this activity is not finished,
					// so back returns to this screen.
					startActivity(krediKartiSonucIntent);
				} else { // IF SOAP RETURNS ERROR
					// The OK button only dismisses the alert, leaving the form and the ticked box
					// as they were, so continue can be pressed again to resend.
					alert = new AlertDialog.Builder(KrediKartiOnay.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					alert.show();
				}
			} else { // SOAP CALL FAILED
				// Reached when no response object was stored; the text comes from resources, since
				// there is no server message to show.
				alert = new AlertDialog.Builder(KrediKartiOnay.this).create();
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
			dialog = new ProgressDialog(KrediKartiOnay.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// setCancelable(false) stops the back key from closing the dialog while the request
			// runs.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	//------
	private class buyTicketTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
	{
		/**
		 * Same lifecycle and outcomes as payAndFlyTask; only the parameter list it receives and
		 * the result logging, which here depends on Constants.DEVELOPMENT_MODE, differ.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params)
		{
			// Reset for the same reason as in payAndFlyTask: a null after the call marks failure.
			Constants.lastSoapObject = null;
			Commons.getSoapResultRecoveryMode(params[0], KrediKartiOnay.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if (dialog.isShowing())
				dialog.dismiss();

			if (Constants.lastSoapObject != null) {
				// CALL SUCCEEDED
				if(Constants.DEVELOPMENT_MODE) Commons.infoLog("buyticket result is", Constants.lastSoapObject.toString());

				if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){ // IF SOAP RETURNS NO ERROR
					Intent krediKartiSonucIntent = new Intent(KrediKartiOnay.this, KrediKartiSonuc.class);
					// As in payAndFlyTask, the result screen opens on top of this one without
					// extras.
					startActivity(krediKartiSonucIntent);
				} else { // IF SOAP RETURNS ERROR
					alert = new AlertDialog.Builder(KrediKartiOnay.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					alert.show();
				}
			} else {
				// SOAP CALL FAILED
				alert = new AlertDialog.Builder(KrediKartiOnay.this).create();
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
			dialog = new ProgressDialog(KrediKartiOnay.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}


	//-----------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu items are supplied by Commons.CreateMenu; returning true lets the menu be shown.
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each menu item carries its own Intent; this screen finishes after starting it, so any
		// menu choice leaves the confirmation step.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume()
	{
		// Constants.mContext points at this activity again on every resume, before the analytics
		// view is sent under this screen's name string.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_KrediKartOnayEkrani));
		super.onResume();
	}
}

/*
 * Shows the confirmation step of an award-ticket purchase paid by credit card, and submits the
 * order. onCreate reads shared static state that earlier screens filled in Commons: the passenger
 * list, the outbound and optional return segments, and the cabin, trip-type and count fields. It
 * renders that state as passenger rows, flight rows and a total fare. When the user continues, the
 * click handler flattens passengers and segments into ";"-joined strings and builds an ordered
 * SOAP parameter list. It then hands that list to buyTicketTask, which calls the service off the
 * UI thread and reports back through the static Constants.lastSoapObject.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * Confirmation screen whose only outgoing actions are the purchase request and the menu; it keeps
 * no per-order state besides the rules flag and view references.
 */
public class OdulBiletKrediKartiOnay extends BaseActivity{
	
	private LinearLayout lylMainLayout;
	private LinearLayout lylMiddleLayout;
	private LinearLayout lylTotalFlightInfo;
	private LinearLayout lylFlightInfo;
	private LinearLayout lylYolcuBilgileri;
	private LinearLayout lylYolcuBilgileriMiddleLayout;
	private LinearLayout kurallarKosullarLinearLayout;
	private ImageView kurallarKosullarImageView;
	/**
	 * Starts false, so the purchase is refused with a toast until the user has tapped the rules
	 * row an odd number of times.
	 */
	private Boolean isRulesAccepted = false;
	private TextView totalFareTextView;
	private TextView toplamYolcuSayisiTextView;
	private Button btnDevam;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState){
	
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.odulbilet_kredikartionay_layout);
		 kurallarKosullarLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_kredikartionay_kurallarvekosullar_linearLayout);
		 kurallarKosullarImageView = (ImageView) findViewById(R.id.odulbilet_kredikartionay_kurallaronay_imageView);
		 lylMainLayout=(LinearLayout) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_main_linearlayout);
		 lylMiddleLayout = (LinearLayout) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_middle_linearlayout);
		 totalFareTextView = (TextView) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_ucret_Toplam_ucret_textview);
		 btnDevam = (Button) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_devam_btn);
		
		 // Each tap swaps the radio image to the opposite state and then flips the flag, keeping
		 // the image and isRulesAccepted in step.
		 kurallarKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {
			 
			 public void onClick(View v) {
				 if(isRulesAccepted){
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isRulesAccepted = isRulesAccepted? false : true; 
				 } else {
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked);
					isRulesAccepted = isRulesAccepted? false : true;
				 }
			}
		});
			
		 LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		 tempFirst.topMargin = 10;
				
		 lylYolcuBilgileriMiddleLayout=(LinearLayout) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_yolcubilgileri_middle_linearlayout);
		 toplamYolcuSayisiTextView = (TextView) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);
		 lylYolcuBilgileri=(LinearLayout) findViewById(R.id.odulbilet_kredikartionay_ucusbilgileri_yolcubilgileri_linearlayout);
		 // Adds one display row per passenger, labelled "-  name lastname" with an empty value
		 // column; the count label below uses the same list size.
		 for(int i = 0;i<Commons.passengerListOdulBilet.size();i++ ){
			 CustomUcretRow temp = new CustomUcretRow(this,"-  " +Commons.passengerListOdulBilet.get(i).name + " "+ Commons.passengerListOdulBilet.get(i).lastname,"", false,false);
			 lylYolcuBilgileriMiddleLayout.addView(temp);
		}
		 toplamYolcuSayisiTextView.setText(""+ Commons.passengerListOdulBilet.size());
		 
		 ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsOdulBilet.gidisFlights;
		 
		 for(Classes.Flight flight : gidisFlights){
			// Segments are numbered only when a direction has more than one: with three outbound
			// flights they get 1, 2, 3, and a single direct flight gets -1.
			int segmentCount = gidisFlights.size() > 1 ? gidisFlights.indexOf(flight) + 1 : -1;
			// Outbound rows pass false for the direction flag, while return rows further down pass
			// true; both are appended to the same main layout, outbound first.
			TotalFlightInfo temp = new TotalFlightInfo(getApplicationContext(),segmentCount,false,flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy);
			lylMainLayout.addView(temp);
		 }
		 
		 // A null return list marks a one-way trip, so only outbound rows are shown.
		 if(Commons.gidisDonusFlightsOdulBilet.donusFlights != null){
	    	ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsOdulBilet.donusFlights;
			for(Classes.Flight flight : donusFlights){
				int segmentCount = donusFlights.size() > 1 ? donusFlights.indexOf(flight) + 1 : -1;
				TotalFlightInfo temp = new TotalFlightInfo(getApplicationContext(),segmentCount,true,flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy);
				lylMainLayout.addView(temp);
			}
		 }
		 // Requires at least one outbound flight, otherwise get(0) throws; the displayed total
		 // comes from the first outbound segment's totalFare with the decimal point turned into a
		 // comma.
		 Classes.Flight myFlight = gidisFlights.get(0);
		 totalFareTextView.setText(Commons.convertPointToComma(myFlight.totalFare));
		 totalFareTextView.setText(Commons.convertPointToComma(myFlight.totalFare));

		 
		 btnDevam.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The purchase branch runs only when Commons.checkSession returns false; otherwise
				// the click does nothing here.
				if(!Commons.checkSession(OdulBiletKrediKartiOnay.this)){
				if(isRulesAccepted){
					String segmentCounts = ""; //Bu alan x x x x gibi degerler almali. Her bir ucusun kac segmente bolundugu integer olarak yaziliyor. Bu degerler de ";" ile ayriliyor.
					String arrivalDates = "";
					String arrivalTimes = "";
					String availableFareCodes = "";
					String departureDates = "";
					String departureTimes = "";
					String destinations = "";
					String flightNumbers = "";
					String origins = "";
					String itNormeLiaSegment = "";
					String itCodeShare = "";
					String itEligibleForETicket = "";
					
					String piNull = "";
					String piDateOfBirth = "";
					String piMasterPassenger = "";
					String piName = "";
					String piSurname = "";
					String piPassengerType = "";
					String IsMale = "";
					
					String piMobilePhone = "";
					String piCity = "";
					String piCountry = "";
					String piTaxNumber = "";
					String piTaxOffice = "";
					String piCompany = "";
					String piAddress = "";
					String piTCKimlikNo = "";
					String piZipCode = "";
					String piSMS = "";
					String piEmail = "";
					String piContactPhoneNumber = "";
					String frequentFlyerID = "";
					
					String ccCardHolder = "";
					String ccCardNUmber = "";
					String ccInstallmentBankID = "";
					String ccNumberOfInstallment = "";
					String ccCvc = "";
					String ccExpireDate = "";
					String receiptName = "";
					
	
					
					// Each passenger contributes one ";"-terminated entry to every per-passenger
					// string, so entry i in piName, piSurname, piDateOfBirth, etc. always refers
					// to the same passenger.
					for (Classes.Passenger myPassenger : Commons.passengerListOdulBilet) {
										
						piDateOfBirth = piDateOfBirth + myPassenger.dob + ";";
						piMasterPassenger = piMasterPassenger + Boolean.toString(myPassenger.isMaster) + ";";
						piName = piName + myPassenger.name + ";";
						piSurname = piSurname + myPassenger.lastname + ";";
						piPassengerType = piPassengerType + myPassenger.type + ";";
						IsMale = IsMale + Boolean.toString(myPassenger.isMale) + ";";
						
						piNull = piNull + ";";
						
						// Contact, billing and card details come from the master passenger
						if(myPassenger.isMaster){
							// If several passengers are flagged master, the last one's details
							// win; if none is, these fields stay empty strings.
							piCity = myPassenger.city;
							piCountry = myPassenger.country;
							piTaxNumber= myPassenger.taxNumber;
							piTaxOffice = myPassenger.taxOffice;
							piCompany = myPassenger.company;
							piAddress = myPassenger.address;
							piTCKimlikNo = myPassenger.TCKimlikNo;
							piZipCode = myPassenger.zipCode;
							piSMS = Boolean.toString(myPassenger.isSMSWanted);
							piMobilePhone=myPassenger.cellPhone;
							piEmail = myPassenger.email;
							piContactPhoneNumber = myPassenger.contactPhone;
							frequentFlyerID = myPassenger.frequentFlyerID;
							
							ccCardHolder = myPassenger.ccCardHolder;
							ccCardNUmber = myPassenger.ccCardNUmber;
							ccInstallmentBankID = myPassenger.ccInstallmentBankID;
							ccNumberOfInstallment = myPassenger.ccNumberOfInstallment;
							ccCvc = myPassenger.ccCvc;
							ccExpireDate = myPassenger.ccExpireDate;
							receiptName = myPassenger.receiptName;
						}				
					}
					// Outbound segments are appended first and return segments after them, so
					// position i in every it* string names the same segment and the split point is
					// given by segmentCounts.
					for (Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.gidisFlights) {
						arrivalDates = arrivalDates + myFlight.arrivalDate + ";";
						arrivalTimes = arrivalTimes + myFlight.arrivalTime + ";";
						availableFareCodes = availableFareCodes + myFlight.availableFareCode + ";";
						departureDates = departureDates + myFlight.departureDate + ";";
						departureTimes = departureTimes + myFlight.departureTime + ";";
						destinations = destinations + myFlight.arrivalPortCode + ";";
						flightNumbers = flightNumbers + myFlight.flightNumber + ";";
						origins = origins + myFlight.departurePortCode + ";";
						itNormeLiaSegment = itNormeLiaSegment + Boolean.toString(myFlight.isNormeLiaSegment) + ";";
						itCodeShare = itCodeShare + Boolean.toString(myFlight.isCodeShare) + ";";
						itEligibleForETicket = itEligibleForETicket + Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
					}
					
					// segmentCounts holds the outbound segment count, followed by ";" and the
					// return count for round trips: two outbound legs and one return leg give
					// "2;1", a one-way direct flight gives "1".
					segmentCounts = segmentCounts + Commons.gidisDonusFlightsOdulBilet.gidisFlights.size();
					
					if(Commons.gidisDonusFlightsOdulBilet.donusFlights != null){
						for (Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.donusFlights) {
							arrivalDates = arrivalDates + myFlight.arrivalDate + ";";
							arrivalTimes = arrivalTimes + myFlight.arrivalTime + ";";
							availableFareCodes = availableFareCodes + myFlight.availableFareCode + ";";
							departureDates = departureDates + myFlight.departureDate + ";";
							departureTimes = departureTimes + myFlight.departureTime + ";";
							destinations = destinations + myFlight.arrivalPortCode + ";";
							flightNumbers = flightNumbers + myFlight.flightNumber + ";";
							origins = origins + myFlight.departurePortCode +";";
							itNormeLiaSegment = itNormeLiaSegment + Boolean.toString(myFlight.isNormeLiaSegment) + ";";
							itCodeShare = itCodeShare + Boolean.toString(myFlight.isCodeShare) + ";";
							itEligibleForETicket = itEligibleForETicket + Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
						}
						segmentCounts = segmentCounts + ";" + Commons.gidisDonusFlightsOdulBilet.donusFlights.size();
	
					}
					
					// Drop the trailing ";" separator
					arrivalDates = arrivalDates.substring(0, arrivalDates.length()-1);
					// Each of these strings has at least one entry because an empty outbound list
					// already fails at get(0) in onCreate.
					arrivalTimes = arrivalTimes.substring(0, arrivalTimes.length()-1);
					availableFareCodes = availableFareCodes.substring(0, availableFareCodes.length()-1);
					departureDates = departureDates.substring(0, departureDates.length()-1);
					departureTimes = departureTimes.substring(0, departureTimes.length()-1);
					destinations = destinations.substring(0, destinations.length()-1);
					flightNumbers = flightNumbers.substring(0, flightNumbers.length()-1);
					origins = origins.substring(0, origins.length()-1);
					itNormeLiaSegment = itNormeLiaSegment.substring(0, itNormeLiaSegment.length()-1);
					itCodeShare = itCodeShare.substring(0, itCodeShare.length()-1);
					itEligibleForETicket = itEligibleForETicket.substring(0, itEligibleForETicket.length()-1);
					
					// The passenger strings are trimmed the same way; with an empty passenger list
					// their length is 0 and substring(0, -1) throws
					// StringIndexOutOfBoundsException.
					piDateOfBirth = piDateOfBirth.substring(0,piDateOfBirth.length()-1);
					piMasterPassenger = piMasterPassenger.substring(0, piMasterPassenger.length()-1);
					piName = piName.substring(0, piName.length()-1);
					piSurname = piSurname.substring(0, piSurname.length()-1);
					piPassengerType = piPassengerType.substring(0, piPassengerType.length()-1);
					IsMale = IsMale.substring(0, IsMale.length()-1);
					
					piNull = piNull.substring(0, piNull.length()-1);
					
					
					// Parameters are sent in insertion order. The first five carry the common
					// method, device, platform, language and security fields, and the rest carry
					// the ticket-specific values.
					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));					
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(OdulBiletKrediKartiOnay.this.getApplicationContext(),OdulBiletKrediKartiOnay.this.getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));	
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter("application", "awardTicket"));
					myPar.add(new Commons.SoapParameter("fareType", Commons.odulbilet_CabinType));
					// The flight count comes from Commons.odulbilet_IsTwoWay, not from whether
					// donusFlights is null, so it and IT_SegmentCount are derived from separate
					// shared state.
					myPar.add(new Commons.SoapParameter("IT_flightCount", Commons.odulbilet_IsTwoWay ? "2" : "1")); //gidis donus ise 2, gidis ise 1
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
					// The passenger count is taken from Commons.odulbilet_totalPassCount rather
					// than from the size of passengerListOdulBilet used for the piName-style
					// strings.
					myPar.add(new Commons.SoapParameter("piPassengerInfoCount", Integer.toString(Commons.odulbilet_totalPassCount)));
					myPar.add(new Commons.SoapParameter("city", piCity));
					myPar.add(new Commons.SoapParameter("adress", piAddress));
					myPar.add(new Commons.SoapParameter("company", piCompany));
					myPar.add(new Commons.SoapParameter("piContactPhoneNumber", piContactPhoneNumber));
					myPar.add(new Commons.SoapParameter("country", piCountry));
					myPar.add(new Commons.SoapParameter("taxNumber", piTaxNumber));
					myPar.add(new Commons.SoapParameter("taxOffice", piTaxOffice));
					myPar.add(new Commons.SoapParameter("tcKimlikNo", piTCKimlikNo));
					myPar.add(new Commons.SoapParameter("ZipCode", piZipCode));
					myPar.add(new Commons.SoapParameter("piDateOfBirth",piDateOfBirth));
					myPar.add(new Commons.SoapParameter("mobilePhone", piMobilePhone));
					// Billing fields (city, address, tax data, receipt name) are single values
					// taken from the master passenger, not ";"-lists.
					myPar.add(new Commons.SoapParameter("billFullName", receiptName)); // Name and surname on receipt
					myPar.add(new Commons.SoapParameter("piMasterPassenger", piMasterPassenger));
					myPar.add(new Commons.SoapParameter("piName", piName));
					myPar.add(new Commons.SoapParameter("piSurname", piSurname));
					myPar.add(new Commons.SoapParameter("piPassengerType", piPassengerType));
					myPar.add(new Commons.SoapParameter("IsMale", IsMale));
					myPar.add(new Commons.SoapParameter("email", piEmail));
					myPar.add(new Commons.SoapParameter("receiveSMS", piSMS));
					myPar.add(new Commons.SoapParameter("ticoDelivery", "electronicTicket")); //e ticket
					myPar.add(new Commons.SoapParameter("ticoPayment", "creditCard")); //kredi karti ile
					// Card fields likewise come from the master passenger, while ccEmail comes
					// from the separate static Commons.cardHolderEmail.
					myPar.add(new Commons.SoapParameter("ccFirstName", ccCardHolder));
					myPar.add(new Commons.SoapParameter("ccCardNUmber", ccCardNUmber));
					myPar.add(new Commons.SoapParameter("ccInstallmentBankID", ccInstallmentBankID));
					myPar.add(new Commons.SoapParameter("ccNumberOfInstallment", ccNumberOfInstallment));
					myPar.add(new Commons.SoapParameter("ccCvc", ccCvc));
					myPar.add(new Commons.SoapParameter("ccExpireDate", ccExpireDate));
					myPar.add(new Commons.SoapParameter("ccEmail", Commons.cardHolderEmail));
					// The frequent-flyer id and PIN come from the logged-in user in
					// Commons.currentUser, not from the passenger data gathered above.
					myPar.add(new Commons.SoapParameter("frequentFlyerId", Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter("pinNumber", Commons.currentUser.pinNumber));
					myPar.add(new Commons.SoapParameter("JgNumber", ""));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_BUYTICKET));
					
					
					for(int i=0;i<myPar.size(); i++){
						Commons.SoapParameter temp = myPar.get(i);
						// Values hold card data and credentials; log the keys only
						Commons.infoLog(temp.key,"***");
					}
					
					// Runs asynchronously, so the click returns at once; the non-cancelable
					// progress dialog shown in onPreExecute blocks further taps until the reply is
					// handled.
					new buyTicketTask().execute(myPar);
				} else {
					// Shown when the session check passed but the rules row is not ticked; no
					// request is built in that case.
					Commons.makeText(OdulBiletKrediKartiOnay.this, getResources().getString(R.string.AcceptTheRules), Toast.LENGTH_SHORT).show();
				}
				}
			}
		});
	 }

	@Override
	public void onResume(){
	// Registers this activity as the current context in the shared Constants field before the
	// session check and analytics view event run.
	Constants.mContext = this;
	Commons.checkSession(OdulBiletKrediKartiOnay.this);
	GALogger.sendView(this,getString(R.string.GA_OdulBiletKrediKartiOnayEkrani));
	super.onResume();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
            super.onCreateOptionsMenu(menu);
            Commons.CreateMenu(menu, this);
            return true;
    }

    /**
     * Every menu item is handled alike: the intent attached to it is started and this screen is
     * finished, so navigating back does not return to the confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            startActivity(item.getIntent());
            OdulBiletKrediKartiOnay.this.finish();
            return true;
    }
    /**
     * Runs the purchase call in three phases: onPreExecute shows a blocking dialog on the UI
     * thread, doInBackground performs the SOAP call, and onPostExecute dismisses the dialog and
     * routes on the shared reply.
     */
    private class buyTicketTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so both must run on the same
		 * task instance in that order.
		 */
		private ProgressDialog dialog;
		/**
		 * Holds whichever error dialog onPostExecute shows last, either the server's message or
		 * the generic one.
		 */
		private AlertDialog alert;
		
		@Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			try{
	            // The result is not returned. onPostExecute reads the shared static
	            // Constants.lastSoapObject instead, cleared before the call so that a missing
	            // reply shows the generic error message.
	            Constants.lastSoapObject = null;
	            // Only the first parameter list is used; any further lists passed to execute are
	            // ignored.
	            Commons.getSoapResultRecoveryMode(params[0],OdulBiletKrediKartiOnay.this);
			}
			catch(Exception e){
				// A failure is only logged. onPostExecute then shows the generic error if
				// Constants.lastSoapObject is still null, as cleared above.
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
            // Always returns null; the result argument of onPostExecute is therefore never read.
            return null;
		}
		 @Override
	        protected void onPostExecute(Object result) {
			 // Guarded so that a dialog already dismissed does not get dismissed twice.
			 if (dialog.isShowing()) {
		            dialog.dismiss();
			}
			// A null reply means no response was stored, for example after an exception in
			// doInBackground, and leads to the generic error branch.
			if(Constants.lastSoapObject != null){
				
				Commons.infoLog("buyticket result is",Constants.lastSoapObject.toString());
				
				// The reply's "code" property is compared as a string: "0" counts as success, and
				// any other value, such as "5", is treated as a failure whose text comes from the
				// "message" property.
				if(((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					// On success the result screen is opened while this screen stays on the back
					// stack.
					Intent krediKartiSonucIntent = new Intent(OdulBiletKrediKartiOnay.this,OdulBiletKrediKartiSonuc.class);
					OdulBiletKrediKartiOnay.this.startActivity(krediKartiSonucIntent);
				}
				else{
					alert = new AlertDialog.Builder(OdulBiletKrediKartiOnay.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					// The message shown is the server's own "message" text from the same reply
					// object.
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			       });
					alert.show();
				}
			}
			else{
				alert = new AlertDialog.Builder(OdulBiletKrediKartiOnay.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				// The fixed resource message is used here because there is no reply to read a
				// message from.
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		       });
				alert.show();
			
			}
	     }
		 /**
		  * Runs on the UI thread before doInBackground. The dialog is indeterminate because the
		  * call reports no progress, and setCancelable(false) keeps the back key from dismissing
		  * it while the request is in flight.
		  */
		 protected void onPreExecute() {

		        dialog = new ProgressDialog(OdulBiletKrediKartiOnay.this);
		        dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
		        dialog.setIndeterminate(true);
		        dialog.setCancelable(false);
		        dialog.show();
		}
	}
}

/*
 * Shows the confirmation screen for a reward ticket paid by credit card, and sends the purchase
 * request. onCreate builds the screen from shared Commons state: outbound and return segments from
 * gidisDonusFlightsJetgencOdulBilet, passengers from passengerListJetgencOdulBilet, and a fare
 * line from the first outbound segment. When the continue button is pressed with the confirmation
 * checkbox ticked, the code flattens passengers and segments into semicolon-joined strings and
 * builds an ordered SOAP parameter list. buyTicketTask sends that list off the UI thread. It reads
 * the reply from the static Constants.lastSoapObject and then either opens the result screen or
 * shows an alert. Both Commons lists must be filled before this activity starts, and the outbound
 * list must hold at least one segment.
 */
package com.normelia.JetGenc;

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

public class JetGencOdulBiletKrediKartiOnay extends BaseActivity
{

	/**
	 * Set once in onCreate to the first outbound segment's totalTaxes, converted by
	 * Commons.convertPointToComma, with " TRY" appended.
	 */
	private TextView totalFareTextView;
	private LinearLayout lylFlightInfo;
	private Button btnDevam;
	private LinearLayout lylTotalFlightInfo, lylMainLayout;
	private LinearLayout lylYolcuBilgileriMiddleLayout;
	/**
	 * Gates the purchase: the continue handler sends nothing while this is unchecked and shows a
	 * toast instead.
	 */
	private CheckBox onayCheckBox;
	private LinearLayout onayLinearLayout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbilet_kredikartionay_layout);
		
		onayLinearLayout = (LinearLayout)findViewById(R.id.jetgenc_odulbilet_kredikartionay_onay_linearlayout);
		onayCheckBox = (CheckBox)findViewById(R.id.jetgenc_odulbilet_kredikartionay_onay_checkbox);
		lylMainLayout = (LinearLayout)findViewById(R.id.jetgenc_odulbilet_kredikartionay_ucusbilgileri_main_linearlayout);
		totalFareTextView =  (TextView)findViewById(R.id.jetgenc_odulbilet_kredikartionay_ucusbilgileri_ucret_Toplam_ucret_textview);
		btnDevam = (Button) findViewById(R.id.jetgenc_odulbilet_kredikartionay_ucusbilgileri_devam_btn);
		lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_kredikartionay_ucusbilgileri_yolcubilgileri_middle_linearlayout);

		LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		tempFirst.topMargin = 10;
		
		// The whole row toggles the checkbox, so a tap anywhere on its label area flips the state
		// as well as a tap on the box itself.
		onayLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onayCheckBox.setChecked(!onayCheckBox.isChecked());
			}
		});
		
		
		// Read directly from shared Commons state, so this list must be non-null here; it must
		// also be non-empty, because the fare lines below call get(0) on it.
		ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights;
		for(Classes.Flight flight : gidisFlights)
		{
			// The segment number is 1-based only when there is more than one segment; otherwise it
			// is -1. For example, two segments get 1 and 2, and a single segment gets -1. Outbound
			// rows pass false as the third argument plus an extra trailing true, while return rows
			// pass true and omit the trailing argument.
			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (gidisFlights.size() > 1 ? (gidisFlights.indexOf(flight) + 1) : -1),
					false, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, 
					flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, 
					flight.availableFareCode, flight.operatedBy , true));
		}
			
		// A null return list means a one-way trip, so only outbound rows are added.
		if(Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights != null)
		{
			ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights;
			for(Classes.Flight flight : donusFlights)
			{
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), donusFlights.size() > 1 ? (donusFlights.indexOf(flight) + 1) : -1,
					true, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, 
					 flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, 
					flight.availableFareCode, flight.operatedBy));
			}
		}
		
		//burdan ucret bilgileri
		Classes.Flight flight = gidisFlights.get(0); //TODO ucret bilgileri bundan olmali mi?
		// Both fare values come from the first outbound segment only, whatever the number of
		// segments or directions.
		String totalFare = gidisFlights.get(0).totalFare;
		String totalTaxes = gidisFlights.get(0).totalTaxes;
		
		// Only the taxes value is shown, converted by Commons.convertPointToComma, with a fixed "
		// TRY" suffix.
		totalFareTextView.setText(Commons.convertPointToComma(totalTaxes) + " TRY");

		//burada yolcu bilgileri
		for (int i = 0; i < Commons.passengerListJetgencOdulBilet.size(); i++)
			lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(this,
					"-  " + Commons.passengerListJetgencOdulBilet.get(i).name + " " + 
							Commons.passengerListJetgencOdulBilet.get(i).lastname, "", false, false));
		
		// Everything that builds and sends the request runs on each press, so the request always
		// reflects the shared Commons lists as they are at that moment.
		btnDevam.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only a confirmed press sends the request; the else branch at the end shows the
				// PleaseConfirm toast.
				if(onayCheckBox.isChecked()){
				
					// Each list-valued string starts empty and collects "value;" per passenger or
					// segment. The trailing separator is cut off before sending, so position i in
					// every list refers to the same item.
					String segmentCounts = "";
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
					String piSMS = "";
					String piMobilePhone = "";
					String piEmail = "";
					String piContactPhoneNumber = "";
					String frequentFlyerId = "";
					String piCity = "";
					String piCountry = "";
					String piTaxNumber = "";
					String piTaxOffice = "";
					String piCompany = "";
					String piAddress = "";
					String piTCKimlikNo = "";
					String piZipCode = "";
					String ccCardHolder = "";
					String ccCardNUmber = "";
					String ccCvc = "";
					String ccExpireDate = "";
					String ccInstallmentBankID = "";
					String ccNumberOfInstallment = "";
					

				// Per-passenger fields are appended in list order. For example, two passengers
				// named A and B give piName "A;B;", which is trimmed later to "A;B", and IsMale
				// might become "true;false".
				for(Classes.Passenger myPassenger : Commons.passengerListJetgencOdulBilet)
				{
					
	    			piDateOfBirth += myPassenger.dob + ";";
	    			piMasterPassenger += Boolean.toString(myPassenger.isMaster) + ";";
	    			piName += myPassenger.name + ";";
	    			piSurname += myPassenger.lastname + ";";
	    			piPassengerType += myPassenger.type + ";";
	    			IsMale +=  Boolean.toString(myPassenger.isMale) + ";";
	    			piNull += ";";
	    			frequentFlyerId += myPassenger.frequentFlyerID + ";";
	    			
	    			
	    			// Contact, billing and card fields are single values taken from the master
	    			// passenger. If several passengers are marked master, the last one wins; if
	    			// none is, these fields stay empty strings.
	    			if(myPassenger.isMaster)
	    			{
	    				piCity = myPassenger.city;
		    			piCountry = myPassenger.country;
		    			piTaxNumber = myPassenger.taxNumber;
		    			piTaxOffice = myPassenger.taxOffice;
		    			piCompany = myPassenger.company;
		    			piAddress = myPassenger.address;
		    			piTCKimlikNo = myPassenger.TCKimlikNo;
		    			piZipCode = myPassenger.zipCode;
		    			piSMS = Boolean.toString(myPassenger.isSMSWanted);
		    			piMobilePhone = myPassenger.cellPhone;
		    			piEmail = myPassenger.email;
		    			piContactPhoneNumber = myPassenger.contactPhone;
		    			ccCardHolder = myPassenger.ccCardHolder;
		    			ccCardNUmber = myPassenger.ccCardNUmber;
		    			ccCvc = myPassenger.ccCvc;
		    			ccExpireDate = myPassenger.ccExpireDate;
		    			ccInstallmentBankID = myPassenger.ccInstallmentBankID;
		    			ccNumberOfInstallment = myPassenger.ccNumberOfInstallment;
		    			myPassenger.ccVirtualCard.toString();
	    			}
				}
				// Logs only the outbound segment count under the "size donus" tag.
				Commons.infoLog("size donus", ""+ Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.size());
				// Segment fields are appended outbound first, then return. Every per-segment list
				// therefore keeps the same order, matching the counts in segmentCounts.
				for(Classes.Flight myFlight : Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights)
				{
					arrivalDates += myFlight.arrivalDate + ";" ;
					arrivalTimes += myFlight.arrivalTime + ";" ;
					availableFareCodes += myFlight.availableFareCode + ";" ;
					departureDates += myFlight.departureDate + ";" ;
					departureTimes += myFlight.departureTime + ";" ;
					destinations += myFlight.arrivalPortCode + ";" ;
					flightNumbers += myFlight.flightNumber + ";" ;
					origins += myFlight.departurePortCode + ";" ;
					itNormeLiaSegment += Boolean.toString(myFlight.isNormeLiaSegment) + ";";
					itCodeShare += Boolean.toString(myFlight.isCodeShare) + ";";
					itEligibleForETicket += Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
				}
				// segmentCounts holds the outbound count, then ";" and the return count when a
				// return list exists. For example, 2 outbound and 1 return segment give "2;1", and
				// a one-way trip with 2 segments gives "2".
				segmentCounts += Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.size();
				
				if(Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights != null)
				{
					for(Classes.Flight myFlight : Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights)
					{
						arrivalDates += myFlight.arrivalDate + ";" ;
						arrivalTimes += myFlight.arrivalTime + ";" ;
						availableFareCodes += myFlight.availableFareCode + ";" ;
						departureDates += myFlight.departureDate + ";" ;
						departureTimes += myFlight.departureTime + ";" ;
						destinations += myFlight.arrivalPortCode + ";" ;
						flightNumbers += myFlight.flightNumber + ";" ;
						origins += myFlight.departurePortCode + ";" ;
						itNormeLiaSegment += Boolean.toString(myFlight.isNormeLiaSegment) + ";";
						itCodeShare += Boolean.toString(myFlight.isCodeShare) + ";";
						itEligibleForETicket += Boolean.toString(myFlight.isElectronicTicketAvailable) + ";";
					}
					segmentCounts += ";" + Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights.size();
				}
		    
				LinkedList<Commons.SoapParameter> myPar;
	    		myPar = new LinkedList<Commons.SoapParameter>();
				
				// Each trim removes the final ";". This needs at least one segment: on an empty
				// string, substring(0, -1) throws StringIndexOutOfBoundsException.
				arrivalDates = arrivalDates.substring(0, arrivalDates.length() - 1); 
				arrivalTimes = arrivalTimes.substring(0, arrivalTimes.length() - 1); 
				availableFareCodes = availableFareCodes.substring(0, availableFareCodes.length() - 1); 
				departureDates = departureDates.substring(0, departureDates.length() - 1); 
				departureTimes = departureTimes.substring(0, departureTimes.length() - 1);
				
				destinations = destinations.substring(0, destinations.length() - 1);
				flightNumbers = flightNumbers.substring(0, flightNumbers.length() - 1);
				origins = origins.substring(0, origins.length() - 1);
				itNormeLiaSegment = itNormeLiaSegment.substring(0, itNormeLiaSegment.length() - 1);
				itCodeShare = itCodeShare.substring(0, itCodeShare.length() - 1);
				
				itEligibleForETicket= itEligibleForETicket.substring(0, itEligibleForETicket.length() - 1);
				// These passenger-derived lists likewise need at least one passenger to trim
				// without throwing.
				piDateOfBirth= piDateOfBirth.substring(0, piDateOfBirth.length() - 1);
				piMasterPassenger= piMasterPassenger.substring(0, piMasterPassenger.length() - 1);
				
				piName = piName.substring(0, piName.length() - 1);
				piSurname= piSurname.substring(0, piSurname.length() - 1);
				piPassengerType= piPassengerType.substring(0, piPassengerType.length() - 1);
				IsMale= IsMale.substring(0, IsMale.length() - 1);
				frequentFlyerId= frequentFlyerId.substring(0, frequentFlyerId.length() - 1);
				piNull = piNull.substring(0, piNull.length() - 1);
				
				// Common header parameters for the SOAP call are added first: method code, device
				// id, platform type, device language and the security code constant.
				myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
	    		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
			    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar.add(new Commons.SoapParameter("application", "onlineTicket")); 
				myPar.add(new Commons.SoapParameter("fareType", Constants.PARAMETER_FARETYPE_ECONOMY_KEY_VALUE)); //todo bu dogru mu olacak
				// The flight count comes from the jetgenc_Odulbilet_IsTwoWay flag, read separately
				// from whether donusFlights is null: "2" when the flag is set, otherwise "1".
				myPar.add(new Commons.SoapParameter("IT_flightCount", Commons.jetgenc_Odulbilet_IsTwoWay ? "2" : "1"));//IsTwoWay ise 2 olacak degilse 1 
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
				// The passenger count sent is Commons.jetgenc_Odulbilet_totalPassCount, not the
				// size of the passenger list the name and type strings were built from.
				myPar.add(new Commons.SoapParameter("piPassengerInfoCount", Integer.toString(Commons.jetgenc_Odulbilet_totalPassCount))); 
				myPar.add(new Commons.SoapParameter("city", piCity));
				myPar.add(new Commons.SoapParameter("company", piCompany));
				myPar.add(new Commons.SoapParameter("piContactPhoneNumber", piContactPhoneNumber));
				myPar.add(new Commons.SoapParameter("country", piCountry));
				myPar.add(new Commons.SoapParameter("taxNumber", piTaxNumber));
				myPar.add(new Commons.SoapParameter("taxOffice", piTaxOffice));
				myPar.add(new Commons.SoapParameter("tcKimlikNo", piTCKimlikNo));	
				myPar.add(new Commons.SoapParameter("adress", piAddress));
				myPar.add(new Commons.SoapParameter("ZipCode", piZipCode)); 
				myPar.add(new Commons.SoapParameter("piDateOfBirth", piDateOfBirth));
				myPar.add(new Commons.SoapParameter("piMasterPassenger", piMasterPassenger));
				myPar.add(new Commons.SoapParameter("piName", piName));
				myPar.add(new Commons.SoapParameter("piSurname", piSurname));
				myPar.add(new Commons.SoapParameter("piPassengerType", piPassengerType));
				myPar.add(new Commons.SoapParameter("IsMale", IsMale));	
				myPar.add(new Commons.SoapParameter("email", piEmail));
				myPar.add(new Commons.SoapParameter("receiveSMS", piSMS));
				myPar.add(new Commons.SoapParameter("mobilePhone", piMobilePhone));
				// Delivery and payment method are fixed values for this screen: an electronic
				// ticket paid by credit card.
				myPar.add(new Commons.SoapParameter("ticoDelivery", "electronicTicket"));
				myPar.add(new Commons.SoapParameter("ticoPayment", "creditCard"));
				myPar.add(new Commons.SoapParameter("ccFirstName", ccCardHolder));
				myPar.add(new Commons.SoapParameter("ccCardNUmber", ccCardNUmber));
				myPar.add(new Commons.SoapParameter("ccCvc", ccCvc));
				myPar.add(new Commons.SoapParameter("ccExpireDate", ccExpireDate));
				myPar.add(new Commons.SoapParameter("ccInstallmentBankID", ccInstallmentBankID));
				myPar.add(new Commons.SoapParameter("ccNumberOfInstallment", ccNumberOfInstallment));
				myPar.add(new Commons.SoapParameter("ccEmail", ""));
				// The member number is sent under two keys; the second pairs it with the member
				// password for the pricing check.
				myPar.add(new Commons.SoapParameter("JgNumber",Commons.JetGencMemberNo));
				
				myPar.add(new Commons.SoapParameter("jgNumberForPriceTicket", Commons.JetGencMemberNo));
				myPar.add(new Commons.SoapParameter("jgPinForPriceTicket", Commons.JetGencMemberPassword));
				
				myPar.add(new Commons.SoapParameter("coverage", "jetGenc")); //todo bu neymis??
				myPar.add(new Commons.SoapParameter("frequentFlyerId",frequentFlyerId));
				myPar.add(new Commons.SoapParameter("billFullName", ""));
				// The SOAP method name travels as an ordinary entry at the end of the list, after
				// all data parameters.
				myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_BUYTICKET));
				
	    		// values hold card data and PINs, so only the keys are logged
	    		for(int i = 0 ; i < myPar.size(); i ++)
	    		{
	    			Commons.SoapParameter temp = myPar.get(i);
	    			Commons.infoLog(temp.key, "***");
	    		}
	    		
				// From API 11 onward, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
				// parallel with other AsyncTasks rather than in the serial default queue. Older
				// versions only have execute.
				if(Build.VERSION.SDK_INT >= 11)
				  	new buyTicketTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
				else
					new buyTicketTask().execute(myPar);
				}else{
					// Shown on an unconfirmed press; nothing is sent and the screen stays as it
					// is.
					Commons.makeText(JetGencOdulBiletKrediKartiOnay.this, getString(R.string.PleaseConfirm), Toast.LENGTH_LONG).show();
				}
			}
		});


	}
	/**
	 * Menu items come from Commons.CreateMenu; returning true makes the menu display.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu ) {
	    super.onCreateOptionsMenu(menu);
	    Commons.CreateMenu(menu,this);
	    // Return true to display menu
	    return true;
	}
	
	/**
	 * Each menu item carries its own Intent. The code starts it and then finishes this activity,
	 * so the confirmation screen is not kept on the back stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		startActivity(menuItem.getIntent());
		finish();
		return true;
	}

	/**
	 * Constants.mContext is pointed at this activity on every resume, so shared code that reads it
	 * targets the visible screen. The analytics screen view is also sent on each resume, not only
	 * the first.
	 */
	@Override
	protected void onResume() {
		Constants.mContext = this;
		GALogger.sendView(this,  getString(R.string.GA_JetGencOdulBiletKrediKartiOnayEkrani));
		super.onResume();
	}
	
	/**
	 * Shows a blocking progress dialog, makes the SOAP call in the background, and handles the
	 * outcome on the UI thread. The reply is passed through the static Constants.lastSoapObject
	 * rather than the task's return value, which is always null.
	 */
	private class buyTicketTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) 
		{		
			// Cleared before the call, so a reply left over from an earlier request can't be read
			// as this one. If it is still null afterwards, onPostExecute treats the call as
			// failed.
			Constants.lastSoapObject = null;
			// params[0] is the parameter list built in the continue handler; only that first list
			// is sent.
			Commons.getSoapResultRecoveryMode(params[0], JetGencOdulBiletKrediKartiOnay.this);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			// The progress dialog is dismissed before any result screen or alert appears.
			if (dialog.isShowing())
				dialog.dismiss();
			
			if(Constants.lastSoapObject != null)
			{	
				Commons.infoLog("buyticket result is", Constants.lastSoapObject.toString());
				
				 // The reply is cast to SoapObject, and success means its "code" property is the
				 // string "0"; any other code counts as failure.
				 if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					 {
					 	// This activity is not finished here, so pressing back on the result
					 	// screen returns to this confirmation screen.
					 	Intent krediKartiSonucIntent = new Intent(JetGencOdulBiletKrediKartiOnay.this, JetGencOdulBiletKrediKartiSonuc.class);
					 	startActivity(krediKartiSonucIntent); 
					 }
				 else
				 {
					 	// For a non-zero code, the alert shows the reply's "message" property as
					 	// its text; the OK button only cancels the dialog.
					 	alert = new AlertDialog.Builder(JetGencOdulBiletKrediKartiOnay.this).create();
					 	
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);		
						alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						      @Override
						      public void onClick(DialogInterface dialog, int which) {							  
						         dialog.cancel();
						      }
						   });
						alert.show();
				 }
			}
			else
			{
				// With no reply stored, a generic alert message from resources is shown instead of
				// server text.
				alert = new AlertDialog.Builder(JetGencOdulBiletKrediKartiOnay.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);		
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				         dialog.dismiss();
				      }
				   });
				alert.show();
			}
		}
		
		@Override
		protected void onPreExecute() 
		{
			// The dialog is indeterminate and not cancelable, so the user can't dismiss it or act
			// on the screen while the request is running.
			dialog = new ProgressDialog(JetGencOdulBiletKrediKartiOnay.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

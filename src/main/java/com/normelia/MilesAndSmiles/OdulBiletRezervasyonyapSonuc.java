/*
 * Completes an award-ticket reservation and shows its result. It lists the chosen outbound
 * flights, and the return flights when there are any, from shared state in Commons as
 * TotalFlightInfo rows. It then flattens those flights and Commons.passengerListOdulBilet into
 * ";"-joined SOAP parameters and hands them to reserveTicketTask. The task clears
 * Constants.lastSoapObject, calls the service in the background and reads the reply back from that
 * same static field. On success it fills in the reservation code and customer warning; otherwise
 * it shows an alert.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Back and any menu choice both leave this screen with finish(), so the result is shown only once
 * per booking.
 */
public class OdulBiletRezervasyonyapSonuc extends BaseActivity{

	private LinearLayout lylMainLayout;
	private TextView rezervationCodeText;
	private TextView reservationInfoTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odulbilet_rezervasyonyapsonuc_layout);
		
		// When Commons.checkSession returns true, onCreate stops here, leaving the layout empty
		// and sending no reservation request.
		if(Commons.checkSession(this))
			return;

		try{
		
			reservationInfoTextView = (TextView) findViewById(R.id.odulbilet_rezervasyonyapsonuc_info_label);
			lylMainLayout = (LinearLayout) findViewById(R.id.odulbilet_rezervasyonyapsonuc_ucusbilgi_linearlayout);
			rezervationCodeText = (TextView) findViewById(R.id.odulbilet_rezervasyonyapsonuc_rezervasyonkodu_value);
			// Frozen TextViews keep their text in the saved instance state, so the code written by
			// reserveTicketTask is restored along with the view.
			reservationInfoTextView.setFreezesText(true);
			rezervationCodeText.setFreezesText(true);
			
			ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsOdulBilet.gidisFlights;
		// The row number is indexOf(flight)+1 only when there are several segments. For two
		// segments that gives 1 and 2, and a single segment gets -1. Because the number comes from
		// indexOf, two segments that are equal by Flight.equals would share a number.
		for(Classes.Flight flight : gidisFlights) {
				// The third constructor argument is false for outbound rows and true in the return
				// loop below.
				lylMainLayout.addView(new TotalFlightInfo(
						getApplicationContext(),
						gidisFlights.size()>1?gidisFlights.indexOf(flight)+1:-1, 
						false, 
						flight.flightNumber, 
						flight.departurePortName,
						flight.arrivalPortName,
						flight.departureDate+"/"+flight.departureTime,
						flight.arrivalDate+"/"+flight.arrivalTime, 
						flight.availableFareCode,
                        flight.operatedBy));
			}
				
			// A null return list means a one-way trip, so only outbound rows are added.
			if(Commons.gidisDonusFlightsOdulBilet.donusFlights != null){
				ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsOdulBilet.donusFlights;
				for(Classes.Flight flight : donusFlights) {
					lylMainLayout.addView(new TotalFlightInfo(
							getApplicationContext(),
							donusFlights.size()>1?donusFlights.indexOf(flight)+1:-1,
							true, 
							flight.flightNumber, 
							flight.departurePortName,
							flight.arrivalPortName,
							flight.departureDate+"/"+flight.departureTime,
							flight.arrivalDate+"/"+flight.arrivalTime, 
							flight.availableFareCode,
                            flight.operatedBy));
				}
			}
			
			// Flight fields are sent as ";"-separated lists, one entry per segment
			String iTSegment = "";
			String arrivalDate = "";
			String arrivalTime = "";
			String availableFareCode = "";
			String departureDate = "";
			String departureTime = "";
			String arrivalPortCode = "";
			String flightNumber = "";
			String departurePortCode = "";
			String isNormeLiaSegment = "";
			String isElectronicTicketAvailable = "";
			String isCodeShare = "";
			
			// Every value gets a trailing ";", and the trim further down removes the final one.
			// Outbound segments come first, then return segments, so index i means the same
			// segment in every list.
			for(Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.gidisFlights){
				arrivalDate += myFlight.arrivalDate + ";";
				arrivalTime += myFlight.arrivalTime + ";";
				availableFareCode += myFlight.availableFareCode + ";";
				departureDate += myFlight.departureDate + ";";
				departureTime += myFlight.departureTime + ";";
				arrivalPortCode += myFlight.arrivalPortCode + ";";
				flightNumber += myFlight.flightNumber + ";";
				departurePortCode += myFlight.departurePortCode + ";";
				isNormeLiaSegment += myFlight.isNormeLiaSegment + ";";
				isElectronicTicketAvailable += myFlight.isElectronicTicketAvailable + ";";
				isCodeShare += myFlight.isCodeShare + ";";
			}
			// Holds one segment count per direction. Two outbound and one return segment give
			// "2;1"; a one-way trip with one segment gives "1".
			iTSegment += Commons.gidisDonusFlightsOdulBilet.gidisFlights.size();
			
			if(Commons.gidisDonusFlightsOdulBilet.donusFlights != null){
				for(Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.donusFlights){
					arrivalDate += myFlight.arrivalDate + ";";
					arrivalTime += myFlight.arrivalTime + ";";
					availableFareCode += myFlight.availableFareCode + ";";
					departureDate += myFlight.departureDate + ";";
					departureTime += myFlight.departureTime + ";";
					arrivalPortCode += myFlight.arrivalPortCode + ";";
					flightNumber += myFlight.flightNumber + ";";
					departurePortCode += myFlight.departurePortCode + ";";
					isNormeLiaSegment += myFlight.isNormeLiaSegment + ";";
					isElectronicTicketAvailable += myFlight.isElectronicTicketAvailable + ";";
					isCodeShare += myFlight.isCodeShare + ";";
				}	
				iTSegment += ";"+Commons.gidisDonusFlightsOdulBilet.donusFlights.size();
			}
			
			// Drops the trailing separator, so "10:00;12:30;" becomes "10:00;12:30". With no
			// segments at all, length()-1 is -1 and substring throws, so the catch below logs the
			// exception and no request is sent.
			arrivalDate = arrivalDate.substring(0, arrivalDate.length()-1);
			arrivalTime = arrivalTime.substring(0, arrivalTime.length()-1);
			availableFareCode = availableFareCode.substring(0, availableFareCode.length()-1);
			departureDate = departureDate.substring(0, departureDate.length()-1);
			departureTime = departureTime.substring(0, departureTime.length()-1);
			arrivalPortCode = arrivalPortCode.substring(0, arrivalPortCode.length()-1);
			flightNumber = flightNumber.substring(0, flightNumber.length()-1);
			departurePortCode = departurePortCode.substring(0, departurePortCode.length()-1);
			isNormeLiaSegment = isNormeLiaSegment.substring(0, isNormeLiaSegment.length()-1);
			isElectronicTicketAvailable = isElectronicTicketAvailable.substring(0, isElectronicTicketAvailable.length()-1);
			isCodeShare = isCodeShare.substring(0, isCodeShare.length()-1);
			
			String piNull = "";
			String piDateOfBirth = "";
			String piMasterPassenger = "";
			String piName = "";
			String piSurname = "";
			String piPassengerType = "";
			String IsMale = "";
			String email = "";
			String mobilePhone = "";
			String piCity = "";
			String piCountry = "";
			String piTaxNumber = "";
			String piTaxOffice = "";
			String piCompany = "";
			String piAddress = "";
			String piTCKimlikNo = "";
			String piZipCode = "";
			String piSMS = "";
			String piContactPhoneNumber = "";
			String frequentFlyerId = "";
		
			String masterName = "";
			// Booleans are written as "true"/"false", one entry per passenger in list order. The
			// contact fields are single values: if several passengers are master the last one
			// wins, and if none is they stay empty, as does masterName.
			for(Classes.Passenger myPassenger : Commons.passengerListOdulBilet){
				piDateOfBirth += myPassenger.dob + ";";
				piMasterPassenger += Boolean.toString(myPassenger.isMaster) + ";";
				piName += myPassenger.name + ";";
				piSurname += myPassenger.lastname + ";";
				piPassengerType += myPassenger.type + ";";
				IsMale += Boolean.toString(myPassenger.isMale) + ";";
				piNull += ";";
				frequentFlyerId += myPassenger.frequentFlyerID + ";";
				// Contact details are taken from the master passenger
				if(myPassenger.isMaster){
					mobilePhone = myPassenger.cellPhone;
					piCity = myPassenger.city;
					piCountry = myPassenger.country;
					piTaxNumber = myPassenger.taxNumber;
					piTaxOffice = myPassenger.taxOffice;
					piCompany = myPassenger.company;
					piAddress = myPassenger.address;
					piTCKimlikNo = myPassenger.TCKimlikNo;
					piZipCode = myPassenger.zipCode;
					piSMS = Boolean.toString(myPassenger.isSMSWanted);
					piContactPhoneNumber = myPassenger.contactPhone;
					email = myPassenger.email;
					
					masterName = myPassenger.name+" "+myPassenger.lastname;
				}
			}
			
			// Same trailing-";" trim as for the flight lists. An empty passenger list makes these
			// calls throw, and no request is sent.
			piDateOfBirth = piDateOfBirth.substring(0, piDateOfBirth.length()-1);
			piMasterPassenger = piMasterPassenger.substring(0, piMasterPassenger.length()-1);
			piName = piName.substring(0, piName.length()-1);
			piSurname = piSurname.substring(0, piSurname.length()-1);
			piPassengerType = piPassengerType.substring(0, piPassengerType.length()-1);
			IsMale = IsMale.substring(0, IsMale.length()-1);
			frequentFlyerId = frequentFlyerId.substring(0, frequentFlyerId.length()-1);
			
			// Every request carries the device, platform, language and security-code parameters,
			// followed by the reservation-specific keys.
			LinkedList<Commons.SoapParameter> myPar2 = new LinkedList<Commons.SoapParameter>();
			
			myPar2.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
			myPar2.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
			myPar2.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
			myPar2.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
			myPar2.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
			
			myPar2.add(new Commons.SoapParameter("application", "awardTicket"));
			myPar2.add(new Commons.SoapParameter("fareType", Commons.odulbilet_CabinType));
			// The flight count comes from Commons.odulbilet_IsTwoWay rather than from whether
			// donusFlights is null, so the two must agree.
			myPar2.add(new Commons.SoapParameter("IT_flightCount", Commons.odulbilet_IsTwoWay?"2":"1"));
			// The service can use these per-direction counts to split the joined segment lists
			// into outbound and return parts.
			myPar2.add(new Commons.SoapParameter("IT_SegmentCount", iTSegment));
			myPar2.add(new Commons.SoapParameter("itArrivalDate", arrivalDate));
			myPar2.add(new Commons.SoapParameter("itArrivalTime", arrivalTime));
			myPar2.add(new Commons.SoapParameter("itAvailableFareCode", availableFareCode));
			myPar2.add(new Commons.SoapParameter("itDepartureDate", departureDate));
			myPar2.add(new Commons.SoapParameter("itDepartureTime", departureTime));
			myPar2.add(new Commons.SoapParameter("itDestination", arrivalPortCode));
			myPar2.add(new Commons.SoapParameter("itFlightNumber", flightNumber));
			myPar2.add(new Commons.SoapParameter("itOrigin", departurePortCode));
			myPar2.add(new Commons.SoapParameter("itNormeLiaSegment", isNormeLiaSegment));
			myPar2.add(new Commons.SoapParameter("itEligibleForETicket", isElectronicTicketAvailable));
			myPar2.add(new Commons.SoapParameter("itCodeShare", isCodeShare));
			
			
			// These contact values come only from the master passenger chosen in the loop above.
			myPar2.add(new Commons.SoapParameter("adress", piAddress));
			myPar2.add(new Commons.SoapParameter("city", piCity));
			myPar2.add(new Commons.SoapParameter("company", piCompany));
			myPar2.add(new Commons.SoapParameter("piContactPhoneNumber", piContactPhoneNumber));
			myPar2.add(new Commons.SoapParameter("country", piCountry));
			myPar2.add(new Commons.SoapParameter("taxNumber", piTaxNumber));
			myPar2.add(new Commons.SoapParameter("taxOffice", piTaxOffice));
			myPar2.add(new Commons.SoapParameter("mobilePhone", mobilePhone));
			myPar2.add(new Commons.SoapParameter("tcKimlikNo", piTCKimlikNo));
			myPar2.add(new Commons.SoapParameter("ZipCode", piZipCode));
			
			// The passenger count comes from Commons.odulbilet_totalPassCount, not from the size
			// of the passenger list, so it should match the number of ";"-separated entries.
			myPar2.add(new Commons.SoapParameter("piPassengerInfoCount", Integer.toString(Commons.odulbilet_totalPassCount)));
			myPar2.add(new Commons.SoapParameter("piDateOfBirth", piDateOfBirth));
			myPar2.add(new Commons.SoapParameter("passengerInfoFullName", masterName));
			myPar2.add(new Commons.SoapParameter("piName", piName));
			myPar2.add(new Commons.SoapParameter("piSurname", piSurname));
			myPar2.add(new Commons.SoapParameter("piPassengerType", piPassengerType));
			myPar2.add(new Commons.SoapParameter("IsMale", IsMale));
			myPar2.add(new Commons.SoapParameter("email", email));
			myPar2.add(new Commons.SoapParameter("receiveSMS", piSMS));
			// The frequentFlyerId parameter takes the logged-in user's username, and pinNumber
			// comes from the same Commons.currentUser.
			myPar2.add(new Commons.SoapParameter("frequentFlyerId", Commons.currentUser.username));
			myPar2.add(new Commons.SoapParameter("pinNumber", Commons.currentUser.pinNumber));
			
			
			myPar2.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_RESERVETICKET));
			
			// Writes each parameter to the info log as key and value before the request is sent.
			for(int i=0; i<myPar2.size(); i++){
				Commons.SoapParameter temp = myPar2.get(i);
				// Secret values are masked in the log
				if("pinNumber".equals(temp.key) || Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)){
					Commons.infoLog(temp.key, "***");
				} else {
					Commons.infoLog(temp.key, temp.value);
				}
			}
			
			// Runs the request off the main thread; reserveTicketTask shows the outcome. A screen
			// rebuilt from saved state (after a rotation, say) does not reserve again; its frozen
			// texts still show the code it got.
			if (savedInstanceState == null)
				new reserveTicketTask().execute(myPar2);
			
		} catch(Exception e){
			Commons.infoLog("exception rezervasyonyapsonuc----------------->" , String.valueOf(e.getMessage()));
		}
		
	}

	/**
	 * Constants.mContext points to this activity while it is in the foreground, and the session
	 * check runs again on each resume.
	 */
	@Override
	public void onResume(){
		Constants.mContext = this;
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_OdulBiletRezervasyonyapSonuc));
		super.onResume();
	}
	
	/**
	 * Returning true makes the menu built by Commons.CreateMenu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}
	
	/**
	 * Each menu item carries its target Intent; this screen starts it and then closes itself.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
    /**
     * Back goes to MenuEkrani instead of the previous booking screens. FLAG_ACTIVITY_CLEAR_TOP
     * removes any activities above an existing MenuEkrani in the task.
     */
    @Override
    public void onBackPressed() {
    	Intent anaSayfaIntent = new Intent(this, MenuEkrani.class);
    	anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
    }
	
	/**
	 * The task passes its result through the static Constants.lastSoapObject, not through the
	 * return value of doInBackground, which is always null.
	 */
	private class reserveTicketTask  extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>{

		private ProgressDialog dialog;
		private AlertDialog alert;
		
        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            try {
            	// Clearing the field first keeps the reply to an earlier request from being read
            	// as this one's result.
            	Constants.lastSoapObject = null;
            	Commons.getSoapResultRecoveryMode(params[0], OdulBiletRezervasyonyapSonuc.this);
            } catch (Exception e) {
            	// Any failure is logged with fixed text and swallowed. Unless a reply was already
            	// stored, onPostExecute then finds null and shows the generic alert.
            	Commons.errorLog("XXXXXXXXXXXXXXX","@@@@@@@@@");
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            // The dialog is created in onPreExecute, which runs before doInBackground, so it is
            // set by the time this runs.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            if(Constants.lastSoapObject != null){
            	Commons.infoLog("reserveTicketTask result is", Constants.lastSoapObject.toString());
            	// A code of "0" means success, and the reservation code is read from
            	// commitPnr.pnrData. A missing customerWarning becomes an empty string.
            	if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){
            		SoapObject pnrData = (SoapObject) ((SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("commitPnr")).getProperty("pnrData");
            		
            		rezervationCodeText.setText(pnrData.getProperty("reservationCode").toString());
            		reservationInfoTextView.setText(pnrData.getPropertySafelyAsString("customerWarning", ""));
            	} else {
            		alert = new AlertDialog.Builder(OdulBiletRezervasyonyapSonuc.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
            	}
            } else {
            	// With no reply at all, a fixed error message from resources is shown.
            	alert = new AlertDialog.Builder(OdulBiletRezervasyonyapSonuc.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(OdulBiletRezervasyonyapSonuc.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
	}
}

/*
 * Shows the bank transfer (EFT) payment details for a booking and sends the booking request that
 * produces them. onCreate always draws the flight rows from static Commons data; on first creation
 * it also starts getEftInfoTask for the receiving bank account. It then starts one of two booking
 * tasks: payAndFlyTask pays an existing reservation when Commons.isFromPayAndFly is set, and
 * buyTicketTask books new flights from the passenger and flight lists otherwise. Each booking task
 * spins on isEftReady, which getEftInfoTask sets only after it has read its response, so the two
 * requests run in that order. All three tasks pass their results through the shared
 * Constants.lastSoapObject.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.WSDLClasses.Classes.Passenger;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Screen holding the text views that the three tasks below fill from their responses, plus the
 * flag that orders those tasks.
 */
public class EFTBilgi extends BaseActivity {
	private TextView rezervationCodeText,fareText,EFTCodeText,bankNameText,bankBranchText,bankAccountCodeText,bankIBANText,recieversNameTextView,timeLimitTextView,headerTextView;
	private LinearLayout lylMainLayout;
	/**
	 * Written on the main thread by getEftInfoTask.onPostExecute and read by the booking tasks'
	 * background loops; volatile makes the write visible to the spinning thread.
	 */
	private volatile Boolean isEftReady;
	/**
	 * Lets onDestroy tell a back-button exit apart from other ways of closing, such as a menu
	 * choice or finishing after an error dialog.
	 */
	private boolean isBackPressed=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.biletsatinal_eft_layout);
	    

	    // Starts false on every creation, so a booking task started below waits until this
	    // screen's own EFT info request has answered.
	    isEftReady=false;
	    
	    headerTextView=(TextView)findViewById(R.id.biletsatinal_eft_header_textview);
	    rezervationCodeText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonkodu_value);
	    EFTCodeText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_efthavalekodu_value);
	    fareText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_tutar_value);
	    bankNameText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_bankaisim_label);
	    bankBranchText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_bankasube_label);
	    bankAccountCodeText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_bankahesap_value);
	    bankIBANText=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_bankaIBAN_value);
	    lylMainLayout=(LinearLayout)findViewById(R.id.biletsatinal_eft_ucusbilgi_linearlayout);
	    recieversNameTextView=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_aliciadi_value);
	    timeLimitTextView=(TextView)findViewById(R.id.biletsatinal_eft_rezervasyonbilgi_sonodemetarihi_value);
	    // A screen rebuilt from saved state (after a rotation, say) sends neither request again;
	    // these texts keep what the first requests filled in.
	    for(TextView filled:new TextView[]{rezervationCodeText,EFTCodeText,fareText,bankNameText,bankBranchText,bankAccountCodeText,bankIBANText,recieversNameTextView,timeLimitTextView})
	    	filled.setFreezesText(true);
	    
	    
	    // Common header (method code, device id, platform, language, security code) followed by
	    // METHOD_NAME; both booking lists below begin with the same five header entries.
	    LinkedList<SoapParameter> myPar=new LinkedList<SoapParameter>();
    			  
	   	myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
    	myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
    	myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
    	myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
    	myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
    	myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETEFTINFO));
    			    
    			// Requests go out only on first creation; a recreated screen sends neither the EFT
    			// info request nor a booking request.
    			if(savedInstanceState==null){
	    			// From API 11 a plain execute() runs tasks one at a time on a single thread,
	    			// so the thread pool lets this request run alongside the booking task started
	    			// below; older versions already used a pool for execute().
	    			if(Build.VERSION.SDK_INT>=11)
	    			    new getEftInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
	    			else
	    				new getEftInfoTask().execute(myPar);
    			}
    			
    			
	    // Pay-and-fly pays an already existing reservation, so its flights and billing data come
	    // from the pay-and-fly fields in Commons rather than from the new-booking lists.
	    if(Commons.isFromPayAndFly){
	    	headerTextView.setText(getResources().getString(R.string.Ekran_OdeVeUc));
    		ArrayList<Flight> gidisFlights=(ArrayList<Flight>) Commons.gidisDonusSegmentsPayAndFly.gidisFlights;
    		// The number shown on each row is its 1-based position when there are several outbound
    		// flights, and -1 when there is only one; for example, two legs give 1 and 2. The
    		// false argument marks outbound rows and the departure and arrival texts are joined as
    		// "date/time".
    		for (Flight flight : gidisFlights) 
    			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),     gidisFlights.size()>1?gidisFlights.indexOf(flight)+1:-1, false, flight.flightNumber,  flight.departurePortName, flight.arrivalPortName, flight.departureDate+"/"+flight.departureTime, flight.arrivalDate+"/"+flight.arrivalTime, flight.availableFareCode,flight.operatedBy));
    		// A null return list means a one-way trip, so no return rows are added; return rows
    		// pass true in place of false.
    		if(Commons.gidisDonusSegmentsPayAndFly.donusFlights!=null){
    			ArrayList<Flight> donusFlights=(ArrayList<Flight>) Commons.gidisDonusSegmentsPayAndFly.donusFlights;
    			for (Flight flight : donusFlights) 
    			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),     donusFlights.size()>1?donusFlights.indexOf(flight)+1:-1, true, flight.flightNumber,  flight.departurePortName, flight.arrivalPortName, flight.departureDate+"/"+flight.departureTime, flight.arrivalDate+"/"+flight.arrivalTime, flight.availableFareCode,flight.operatedBy));
    		}
    		
    		
        	String piCompany="";
        	String piTaxNumber="";
        	String piTaxOffice="";
        	String piContactPhoneNumber="";
        	String piCity="";
        	String piCountry="";
        	String piTCKimlikNo="";
        	String piZipCode="";
        	String piAdress="";
        	String receiptName="";
        	String ccCardHolder="";
        	String CreditCardNo="";
        	String SecurityCode="";
        	String ExpiryDate="";
        	String ccInstallmentBankID="";
        	String ccNumberOfInstallment="";
        	// Unlike the fields below, this is taken as is and is not appended to an empty string.
        	String JGNumber=Commons.payAndFlyPassanger.masterJGNo;
        	
        	// Appending to an empty string turns a null field into the text "null" instead of
        	// passing a null value to the request.
        	piCompany=piCompany+Commons.payAndFlyPassanger.company;
        	piTaxNumber=piTaxNumber+Commons.payAndFlyPassanger.taxNumber;
        	piTaxOffice=piTaxOffice+Commons.payAndFlyPassanger.taxOffice;
        	piContactPhoneNumber=piContactPhoneNumber+Commons.payAndFlyPassanger.contactPhone;
        	piCity=piCity+Commons.payAndFlyPassanger.city;
        	piCountry=piCountry+Commons.payAndFlyPassanger.country;
        	piTCKimlikNo=piTCKimlikNo+Commons.payAndFlyPassanger.TCKimlikNo;
        	piZipCode=piZipCode+Commons.payAndFlyPassanger.zipCode;
        	piAdress=piAdress+Commons.payAndFlyPassanger.address;
        	receiptName=receiptName+Commons.payAndFlyPassanger.receiptName;
        	
        	LinkedList<SoapParameter> myPar1=new LinkedList<SoapParameter>();
        	
        	myPar1.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
        	myPar1.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
        	myPar1.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
        	myPar1.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
        	myPar1.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
        	// The reservation code and surname identify the existing booking that this payment
        	// applies to.
        	myPar1.add(new SoapParameter("pfPnrCode",Commons.payAndFlyPNRCode));
        	myPar1.add(new SoapParameter("pfSurname",Commons.payAndFlySurname));
        	// E-ticket delivery and EFT payment; the card fields below stay empty because no card
        	// is charged.
        	myPar1.add(new SoapParameter("ticoDelivery","electronicTicket"));
        	myPar1.add(new SoapParameter("ticoPayment","eft"));
        	myPar1.add(new SoapParameter("adCompany",piCompany));
        	myPar1.add(new SoapParameter("adTaxNumber",piTaxNumber));
        	myPar1.add(new SoapParameter("adTaxOffice",piTaxOffice));
        	myPar1.add(new SoapParameter("adCity",piCity));
        	myPar1.add(new SoapParameter("adCountry",piCountry));
        	myPar1.add(new SoapParameter("adTcKimlik",piTCKimlikNo));
        	myPar1.add(new SoapParameter("adZipCode",piZipCode));
        	myPar1.add(new SoapParameter("adAdress",piAdress));
        	myPar1.add(new SoapParameter("billFullName",receiptName));
        	myPar1.add(new SoapParameter("ccFirstName",ccCardHolder));
        	myPar1.add(new SoapParameter("ccCardNUmber",CreditCardNo));
        	myPar1.add(new SoapParameter("ccCvc",SecurityCode));
        	myPar1.add(new SoapParameter("ccExpireDate",ExpiryDate));
        	myPar1.add(new SoapParameter("ccInstallmentBankID",ccInstallmentBankID));
        	myPar1.add(new SoapParameter("ccNumberOfInstallment",ccNumberOfInstallment));
        	myPar1.add(new SoapParameter("JgNumber",JGNumber));
        	myPar1.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_PAYANDFLY));
        	for(int i=0;i<myPar1.size();i++){
        		SoapParameter temp=myPar1.get(i);
        		//keep the security code out of the logs
        		if(!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
        			Commons.infoLog(temp.key, temp.value);
        	}
        			// Started after getEftInfoTask; the task's background loop holds the request
        			// back until isEftReady is true.
        			if(savedInstanceState==null){
	        			if(Build.VERSION.SDK_INT>=11)
	        			    new payAndFlyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar1);
	        			else
	        				new payAndFlyTask().execute(myPar1);
        			}
 			
	    }
	    else{	 	    
		    // New bookings take their flights from the ticket-purchase lists in Commons, and the
		    // same row numbering rule applies.
		    for (Flight flight : Commons.gidisDonusFlightsBiletSatinAl.gidisFlights) 
			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),     Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.size()>1?Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.indexOf(flight)+1:-1, false, flight.flightNumber,  flight.departurePortName, flight.arrivalPortName, flight.departureDate+"/"+flight.departureTime, flight.arrivalDate+"/"+flight.arrivalTime, flight.availableFareCode,flight.operatedBy));
		    
		    if(Commons.gidisDonusFlightsBiletSatinAl.donusFlights!=null)
			for (Flight flight : Commons.gidisDonusFlightsBiletSatinAl.donusFlights) 
			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(),     Commons.gidisDonusFlightsBiletSatinAl.donusFlights.size()>1?Commons.gidisDonusFlightsBiletSatinAl.donusFlights.indexOf(flight)+1:-1, true, flight.flightNumber,  flight.departurePortName, flight.arrivalPortName, flight.departureDate+"/"+flight.departureTime, flight.arrivalDate+"/"+flight.arrivalTime, flight.availableFareCode,flight.operatedBy));

		    // Each request field below carries one value per flight or per passenger, joined with
		    // ";".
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
			String piNull="";
			String piDateOfBirth="";
			String piMasterPassenger="";
			String piName="";
			String piSurname="";
			String piPassengerType="";
			String IsMale="";
			String piSMS="";
			String piEmail="";
			String piContactPhoneNumber="";
			String piCellPhoneNumber="";
			String frequentFlyerId="";
			String piCity="";
			String piCountry="";
			String piTaxNumber="";
			String piTaxOffice="";
			String piCompany="";
			String piAddress="";
			String piTCKimlikNo="";
			String piZipCode="";
			String pinNumber="";
			String jgno="";
			String receiptName="";
			
			
			// One entry per passenger in list order; contact, billing and JG number fields come
			// from the master passenger only. If several passengers are marked master the last one
			// wins, and if none is marked these fields stay empty.
			for (Passenger myPassenger: Commons.passengerListBiletSatinAl) {
				piDateOfBirth=piDateOfBirth+myPassenger.dob+";";
				piMasterPassenger=piMasterPassenger+Boolean.toString(myPassenger.isMaster)+";";
				piName=piName+myPassenger.name+";";
				piSurname=piSurname+myPassenger.lastname+";";
				// The passenger's short type is matched case-insensitively against
				// passengerDateTypeArray, and the long type of every match is appended. A
				// passenger whose type matches nothing adds no entry, so this field can hold fewer
				// entries than there are passengers.
				for(int i=0;i<Constants.passengerDateTypeArray.size();i++)
					if(myPassenger.type.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
						piPassengerType=piPassengerType+Constants.passengerDateTypeArray.get(i).longType+";";
				IsMale=IsMale+Boolean.toString(myPassenger.isMale)+";";
				piNull=piNull+";";
				frequentFlyerId=frequentFlyerId+myPassenger.frequentFlyerID+";";
				if(myPassenger.isMaster){
					piCity=myPassenger.city;
					piCountry=myPassenger.country;
					piTaxNumber=myPassenger.taxNumber;
					piTaxOffice=myPassenger.taxOffice;
					piCompany=myPassenger.company;
					piAddress=myPassenger.address;
					piTCKimlikNo=myPassenger.TCKimlikNo;
					piZipCode=myPassenger.zipCode;
					receiptName=myPassenger.receiptName;
					piSMS=Boolean.toString(myPassenger.isSMSWanted);
					piEmail=myPassenger.email;
					piContactPhoneNumber=myPassenger.contactPhone;
					piCellPhoneNumber=myPassenger.cellPhone;
					jgno=myPassenger.masterJGNo;
				}
			}
			
			//Segment bilgilerini yazdırıyoruz
			for (Flight myFlight: Commons.gidisDonusFlightsBiletSatinAl.gidisFlights) {
				// Outbound legs come first and return legs are appended after them in the same
				// strings. For example, flight numbers 101 and 102 build "101;102;", which the
				// trimming below turns into "101;102".
				arrivalDates=arrivalDates+myFlight.arrivalDate+";";
				arrivalTimes=arrivalTimes+myFlight.arrivalTime+";";
				availableFareCodes=availableFareCodes+myFlight.availableFareCode+";";
				departureDates=departureDates+myFlight.departureDate+";";
				departureTimes=departureTimes+myFlight.departureTime+";";
				destinations=destinations+myFlight.arrivalPortCode+";";
				flightNumbers=flightNumbers+myFlight.flightNumber+";";
				origins=origins+myFlight.departurePortCode+";";
				itNormeLiaSegment=itNormeLiaSegment+Boolean.toString(myFlight.isNormeLiaSegment)+";";
				itCodeShare=itCodeShare+Boolean.toString(myFlight.isCodeShare)+";";
				itEligibleForETicket=itEligibleForETicket+Boolean.toString(myFlight.isElectronicTicketAvailable)+";";    	
			}
			
			// Holds the outbound leg count, followed by ";" and the return count when there is a
			// return trip; two outbound legs and one return leg give "2;1".
			segmentCounts=segmentCounts+Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.size();
			
			if(Commons.gidisDonusFlightsBiletSatinAl.donusFlights!=null){
				for (Flight myFlight: Commons.gidisDonusFlightsBiletSatinAl.donusFlights ) {
					arrivalDates=arrivalDates+myFlight.arrivalDate+";";
					arrivalTimes=arrivalTimes+myFlight.arrivalTime+";";
					availableFareCodes=availableFareCodes+myFlight.availableFareCode+";";
					departureDates=departureDates+myFlight.departureDate+";";
					departureTimes=departureTimes+myFlight.departureTime+";";
					destinations=destinations+myFlight.arrivalPortCode+";";
					flightNumbers=flightNumbers+myFlight.flightNumber+";";
					origins=origins+myFlight.departurePortCode+";";
					itNormeLiaSegment=itNormeLiaSegment+Boolean.toString(myFlight.isNormeLiaSegment)+";";
					itCodeShare=itCodeShare+Boolean.toString(myFlight.isCodeShare)+";";
					itEligibleForETicket=itEligibleForETicket+Boolean.toString(myFlight.isElectronicTicketAvailable)+";";    			
				}
				segmentCounts=segmentCounts+";"+Commons.gidisDonusFlightsBiletSatinAl.donusFlights.size();
			}

			//son noktalı virgülleri temizleme
			arrivalDates=arrivalDates.substring(0, arrivalDates.length()-1);
			// Each trim drops the trailing ";". Both the outbound flight list and the passenger
			// list must be non-empty, and at least one passenger type must match: substring(0, -1)
			// on an empty string throws StringIndexOutOfBoundsException.
			arrivalTimes=arrivalTimes.substring(0, arrivalTimes.length()-1);
			availableFareCodes=availableFareCodes.substring(0, availableFareCodes.length()-1);
			departureDates=departureDates.substring(0, departureDates.length()-1);
			departureTimes=departureTimes.substring(0, departureTimes.length()-1);
			destinations=destinations.substring(0, destinations.length()-1);
			flightNumbers=flightNumbers.substring(0, flightNumbers.length()-1);
			origins=origins.substring(0, origins.length()-1);
			itNormeLiaSegment=itNormeLiaSegment.substring(0, itNormeLiaSegment.length()-1);
			itCodeShare=itCodeShare.substring(0, itCodeShare.length()-1);
			itEligibleForETicket=itEligibleForETicket.substring(0, itEligibleForETicket.length()-1);
			piDateOfBirth=piDateOfBirth.substring(0, piDateOfBirth.length()-1);
			piMasterPassenger=piMasterPassenger.substring(0, piMasterPassenger.length()-1);
			piName=piName.substring(0, piName.length()-1);
			piSurname=piSurname.substring(0, piSurname.length()-1);
			piPassengerType=piPassengerType.substring(0, piPassengerType.length()-1);
			IsMale=IsMale.substring(0, IsMale.length()-1);
			frequentFlyerId=frequentFlyerId.substring(0, frequentFlyerId.length()-1);
			piNull.substring(0, piNull.length()-1);

			LinkedList<SoapParameter> myPar1=new LinkedList<SoapParameter>();
			  
		   	myPar1.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
	    	myPar1.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
	    	myPar1.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
	    	myPar1.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
	    	myPar1.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
	    	// An online ticket with the fare type chosen on the search form.
	    	myPar1.add(new SoapParameter("application","onlineTicket"));
	    	myPar1.add(new SoapParameter("fareType",Commons.biletSatinAl_FareType));
	    	// Passed through as stored in Commons, with no conversion.
	    	myPar1.add(new SoapParameter("IT_flightCount",Commons.biletSatinAl_UcusTipi));
	    	// Together with the ";"-joined leg fields above, this count tells how many of the
	    	// joined legs belong to the outbound trip and how many to the return trip.
	    	myPar1.add(new SoapParameter("IT_SegmentCount",segmentCounts));
	    	myPar1.add(new SoapParameter("itArrivalDate",arrivalDates));
	    	myPar1.add(new SoapParameter("itArrivalTime",arrivalTimes));
	    	myPar1.add(new SoapParameter("itAvailableFareCode",availableFareCodes));
	    	myPar1.add(new SoapParameter("itDepartureDate",departureDates));
	    	myPar1.add(new SoapParameter("itDepartureTime",departureTimes));
	    	myPar1.add(new SoapParameter("itDestination",destinations));
	    	myPar1.add(new SoapParameter("itFlightNumber",flightNumbers));
	    	myPar1.add(new SoapParameter("itOrigin",origins));
	    	myPar1.add(new SoapParameter("itNormeLiaSegment",itNormeLiaSegment));
	    	myPar1.add(new SoapParameter("itCodeShare",itCodeShare));
	    	myPar1.add(new SoapParameter("itEligibleForETicket",itEligibleForETicket));
	    	// Taken from the stored total count, not from the size of the passenger list joined
	    	// above.
	    	myPar1.add(new SoapParameter("piPassengerInfoCount",Integer.toString(Commons.biletSatinAl_totalPassCount)));
	    	myPar1.add(new SoapParameter("piDateOfBirth",piDateOfBirth));
	    	myPar1.add(new SoapParameter("piMasterPassenger",piMasterPassenger));
	    	myPar1.add(new SoapParameter("piName",piName));
	    	myPar1.add(new SoapParameter("piSurname",piSurname));
	    	myPar1.add(new SoapParameter("piPassengerType",piPassengerType));
	    	myPar1.add(new SoapParameter("IsMale",IsMale));
	    	myPar1.add(new SoapParameter("city",piCity));
	    	myPar1.add(new SoapParameter("company",piCompany));
	    	myPar1.add(new SoapParameter("piContactPhoneNumber",piContactPhoneNumber));
	    	myPar1.add(new SoapParameter("mobilePhone",piCellPhoneNumber));
	    	myPar1.add(new SoapParameter("adress",piAddress));
	    	myPar1.add(new SoapParameter("country",piCountry));
	    	myPar1.add(new SoapParameter("taxNumber",piTaxNumber));
	    	myPar1.add(new SoapParameter("taxOffice",piTaxOffice));
	    	myPar1.add(new SoapParameter("tcKimlikNo",piTCKimlikNo));
	    	myPar1.add(new SoapParameter("ZipCode",piZipCode));
	    	myPar1.add(new SoapParameter("billFullName",receiptName));
	    	myPar1.add(new SoapParameter("email",piEmail));
	    	myPar1.add(new SoapParameter("receiveSMS",piSMS));
	    	myPar1.add(new SoapParameter("ticoDelivery","electronicTicket"));
	    	myPar1.add(new SoapParameter("ticoPayment","eft"));
	    	// Card fields are sent empty because this request pays by EFT.
	    	myPar1.add(new SoapParameter("ccFirstName",""));
	    	myPar1.add(new SoapParameter("ccCardNUmber",""));
	    	myPar1.add(new SoapParameter("ccCvc",""));
	    	myPar1.add(new SoapParameter("ccExpireDate",""));
	    	myPar1.add(new SoapParameter("ccInstallmentBankID",""));
	    	myPar1.add(new SoapParameter("ccNumberOfInstallment",""));
	    	myPar1.add(new SoapParameter("ccEmail",""));
	    	myPar1.add(new SoapParameter("frequentFlyerId",frequentFlyerId));
	    	// Stays empty on this screen.
	    	myPar1.add(new SoapParameter("pinNumber",pinNumber));
	    	myPar1.add(new SoapParameter("JgNumber",jgno));
	    	myPar1.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_BUYTICKET));
	    	for(int i=0;i<myPar1.size();i++){
	    		SoapParameter temp=myPar1.get(i);
	    		//keep the security code out of the logs
	    		if(!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
	    			Commons.infoLog(temp.key, temp.value);
	    	}
	    			if(savedInstanceState==null){
		    			if(Build.VERSION.SDK_INT>=11)
		    			    new buyTicketTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar1);
		    			else
		    				new buyTicketTask().execute(myPar1);
	    			}

	    }
	}
	
	//Creates the options menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// The menu is built by the shared helper, and the rate dialog is shown each time the menu
		// is created.
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		Commons.RateMe.showRateDialog(this, null);
		return true;
	}
	
	//Implementing onclick work for menu items
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Starts whatever Intent the selected item carries, then closes this screen.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	//Overriding back button behavior
	@Override
	public void onBackPressed() {
		//Navigating to main screen while clearing all activity stack up from this one.
		Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
		// If the home screen is already in the task, CLEAR_TOP removes every activity above it
		// instead of stacking a new copy on top.
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
		// onDestroy runs after finish() has been called, so setting the flag here still comes
		// before onDestroy reads it.
		isBackPressed=true;
	}
	
	//OnDestroy method for activity
	@Override
	protected void onDestroy() {
		//When user navigates back to main screen, the "Rate App" dialog is shown there.
		System.out.println("onDestroy");
		// Only a back-button exit shows the rate dialog, using the home screen's context because
		// this activity is being destroyed.
		if(isBackPressed)
			Commons.RateMe.showRateDialog(Commons.tempAnaSayfaContext,null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Records this activity as the current context in Constants whenever it comes back to the
		// foreground.
		Constants.mContext=this;
		GALogger.sendView(this, getString(R.string.GA_EFTBilgiEkrani));
		super.onResume();
	};
	
	/**
	 * Sends the new-ticket purchase request once the EFT info has arrived, then fills in the fare,
	 * reservation code, EFT reference and payment deadline from the response.
	 */
	private class buyTicketTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>{
		
		
		private ProgressDialog dialog;
		private AlertDialog alert;

	    @Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
	    	//waits until the EFT info request has finished
	    	while(isEftReady==false){
	    			
	    	}
	    	
	    	// onPostExecute treats null as no response; clearing the field first keeps the EFT
	    	// info result still held there from being read as this purchase's result.
	    	Constants.lastSoapObject = null;
	    	Commons.getSoapResultRecoveryMode(params[0],EFTBilgi.this);
			return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Object result) {
	        // The dialog was created in onPreExecute, which runs before doInBackground, so it is
	        // set here.
	        if (dialog.isShowing())
	        	dialog.dismiss();
	        if(Constants.lastSoapObject!=null){
	        	if(Constants.DEVELOPMENT_MODE)
	        		Commons.infoLog("buyticket result is", Constants.lastSoapObject.toString());
	        	
	        	try {
	        		// A code of "0" means success; any other code is shown to the user with the
	        		// server's message.
	        		if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
	        		{
	        			SoapObject commitPnr=(SoapObject) ((SoapObject)Constants.lastSoapObject).getProperty("commitPnr");
   				
	        			// The response nests fares and pnrData inside commitPnr; the total and the
	        			// currency are shown together, as in "1250 TRY".
	        			SoapObject fares=(SoapObject)commitPnr.getProperty("fares");
	        			fareText.setText(fares.getProperty("grandTotal").toString()+" "+fares.getProperty("currency").toString());
	        			      			
	        			SoapObject pnrData=(SoapObject)commitPnr.getProperty("pnrData");
	        			rezervationCodeText.setText(pnrData.getProperty("reservationCode").toString());
	        			// The EFT reference is optional: getPropertySafely returns the null
	        			// default when it is missing, and the text then keeps its previous value.
	        			if(pnrData.getPropertySafely("eftReference",null)!=null)
	        				EFTCodeText.setText(pnrData.getProperty("eftReference").toString());
	        			
	        			// The payment deadline is shown as "date / time".
	        			timeLimitTextView.setText(pnrData.getProperty("timeLimitDate").toString()+" / "+pnrData.getProperty("timeLimitTime").toString());
	        			
	        			// Reports the completed purchase to analytics with the same reservation
	        			// code, total and currency that are shown on screen.
	        			GALogger.reportPurchase(EFTBilgi.this, pnrData.getProperty("reservationCode").toString(), "EFT ile Ödeme", 
	        					fares.getProperty("grandTotal").toString(), fares.getProperty("currency").toString());
	        			
	        			// On success the dialog only closes, and the user stays on this screen to
	        			// read the payment details.
	        			alert = new AlertDialog.Builder(EFTBilgi.this).create();
	        	    	alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
	        	    	alert.setIcon(R.drawable.tick);
	        	    	alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
	        	    	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	        	    	   public void onClick(DialogInterface dialog, int which) {
	        	    		   dialog.cancel();
	        	    	   }
	        	    	});
	        	    	alert.show();
	        		}
	        		else
	        		{
	        			// On a server-side failure, closing the dialog returns the user to the
	        			// home screen and finishes this one.
	        			alert = new AlertDialog.Builder(EFTBilgi.this).create();
	        	    	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	        	    	alert.setIcon(R.drawable.xx);
	        	    	alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
	        	    	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	        	    	   public void onClick(DialogInterface dialog, int which) {
	        	    		   dialog.cancel();
	        	    		//Navigating to main screen while clearing all activity stack up from this one.
	        	    		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
	        	    		   anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	    		   startActivity(anaSayfaIntent);
	        	    		   finish();
	        	    	   }
	        	    	});
	        	    	alert.show();
	        		}
	        		
	        		
				} catch (Exception e) {
					// Any exception thrown while reading the response is logged; no dialog then
					// appears, and texts set before the exception keep their new values.
					Commons.exceptionLog(e);
				}
		    }
		    else
		    {
		    	
		    
		    	// No response object at all: a generic message is shown, then the user goes back
		    	// to the home screen.
		    	alert = new AlertDialog.Builder(EFTBilgi.this).create();
		    	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
		    	alert.setIcon(R.drawable.xx);
		    	alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
		    	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    		   dialog.dismiss();
		    		
		    		//Navigating to main screen while clearing all activity stack up from this one.
		    		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
		    		   anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		   startActivity(anaSayfaIntent);
		    		   finish();
		    	   }
		    	});
		    	alert.show();
		    	
		   }
		}
		  
	    @Override
	    protected void onPreExecute() {
	    	dialog = new ProgressDialog(EFTBilgi.this);
	        dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
	        dialog.setIndeterminate(true);
	        // Not cancelable, so the user cannot dismiss it while the request is running.
	        dialog.setCancelable(false);
	        dialog.show();
	    	    
	    }
	}
	
	/**
	 * Pay-and-fly version of buyTicketTask: it waits for the EFT info in the same way, sends the
	 * payment for the existing reservation, and reads the same commitPnr response layout.
	 */
	private class payAndFlyTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>{
		
		private ProgressDialog dialog;
		private AlertDialog alert;

	    @Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
	    	//waits until the EFT info request has finished
	    	while(isEftReady==false){
	    			
	    	}
	    	
	    	// Cleared for the same reason as in buyTicketTask, so the EFT info response still held
	    	// here is not taken as the payment result.
	    	Constants.lastSoapObject = null;
	    	Commons.getSoapResultRecoveryMode(params[0],EFTBilgi.this);
			return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Object result) {
	        if (dialog.isShowing())
	        	dialog.dismiss();
	        if(Constants.lastSoapObject!=null){
	        	Commons.infoLog("payandfly eft result is", Constants.lastSoapObject.toString());
	        	// A code of "0" fills the payment details and shows a success dialog; any other
	        	// code shows the server message and leads back home.
	        	if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
	        	{
	        		SoapObject commitPnr=(SoapObject) ((SoapObject)Constants.lastSoapObject).getProperty("commitPnr");
   				
		        		SoapObject fares=(SoapObject)commitPnr.getProperty("fares");
		        		fareText.setText(fares.getProperty("grandTotal").toString()+" "+fares.getProperty("currency").toString());
	        			      			
		        		SoapObject pnrData=(SoapObject)commitPnr.getProperty("pnrData");
		        		rezervationCodeText.setText(pnrData.getProperty("reservationCode").toString());
	        			// A missing EFT reference leaves that text unchanged.
	        			if(pnrData.getPropertySafely("eftReference",null)!=null)
	        				EFTCodeText.setText(pnrData.getProperty("eftReference").toString());
	        			
	        			timeLimitTextView.setText(pnrData.getProperty("timeLimitDate").toString()+" / "+pnrData.getProperty("timeLimitTime").toString());
	        			GALogger.reportPurchase(EFTBilgi.this, pnrData.getProperty("reservationCode").toString(), "EFT ile Ödeme", 
	        					fares.getProperty("grandTotal").toString(), fares.getProperty("currency").toString());
			        	// On success the dialog only closes, and the user stays on this screen.
			        	alert = new AlertDialog.Builder(EFTBilgi.this).create();
			        	alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
			        	alert.setIcon(R.drawable.tick);
			        	alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
			        	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int which) {
			        		   dialog.cancel();

	        	    	   }
	        	    	});
	        	    	alert.show();
	        	}
	        	
	        	else{
	        			alert = new AlertDialog.Builder(EFTBilgi.this).create();
			        	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			        	alert.setIcon(R.drawable.xx);
			        	alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
			        	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int which) {
			        		   dialog.cancel();
			        		//Navigating to main screen while clearing all activity stack up from this one.
			        		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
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
			    	
	        	// No response object: a generic message is shown, then the user goes back to the
	        	// home screen.
	        	alert = new AlertDialog.Builder(EFTBilgi.this).create();
			    	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			    	alert.setIcon(R.drawable.xx);
			    	alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			    	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			    	   public void onClick(DialogInterface dialog, int which) {
			    		   dialog.dismiss();
			    		
			    		//Navigating to main screen while clearing all activity stack up from this one.
			    		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
			    		   anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		   startActivity(anaSayfaIntent);
			    		   finish();
	        	   }
	        	});
	        	alert.show();
	        }
		}
		  
	    @Override
	    protected void onPreExecute() {
	    	dialog = new ProgressDialog(EFTBilgi.this);
	        dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(false);
	        dialog.show();
	    	    
	    }
	}
	
	/**
	 * Fetches the receiving bank account details, then releases the waiting booking task by
	 * setting isEftReady.
	 */
	private class getEftInfoTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>{
		
		
		private ProgressDialog dialog;
		private AlertDialog alert;

	    @Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
	    	
	    	// Cleared so that a null result after the call means no response; this task starts
	    	// first, so it does not wait on any other request.
	    	Constants.lastSoapObject = null;
	    	Commons.getSoapResultRecoveryMode(params[0],EFTBilgi.this);
			return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Object result) {
	        if (dialog.isShowing())
	        	dialog.dismiss();
	        if(Constants.lastSoapObject!=null){
	        	Commons.infoLog("getEftInto result is", Constants.lastSoapObject.toString());
	        	if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
	        	{
	        			// The bank name, branch, account number, IBAN and receiver name are read
	        			// from top-level properties of the response.
	        			bankNameText.setText(((SoapObject)Constants.lastSoapObject).getProperty("bankID").toString());
	        			bankBranchText.setText(((SoapObject)Constants.lastSoapObject).getProperty("bankaSubesi").toString());
	        			bankAccountCodeText.setText(((SoapObject)Constants.lastSoapObject).getProperty("hesapNumarasi").toString());
	        			bankIBANText.setText(((SoapObject)Constants.lastSoapObject).getProperty("IBAN").toString());
	        			recieversNameTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("receiverEFT").toString());
			        			
	        	}
	        	
	        	else{
	        			// A non-zero code shows the server message and sends the user home when
	        			// the dialog is closed.
	        			alert = new AlertDialog.Builder(EFTBilgi.this).create();
			        	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			        	alert.setIcon(R.drawable.xx);
			        	alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
			        	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int which) {
			        		   dialog.cancel();
			        		//Navigating to main screen while clearing all activity stack up from this one.
			        		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
			        		   anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        		   startActivity(anaSayfaIntent);
			        		   finish();
			        	   }
			        	});
			        	alert.show();
	        	}

		    // Set last, after this result has been read, because a booking task clears the shared
		    // lastSoapObject as soon as it sees the flag. It is set for both success and
		    // server-error codes, but only when a response object arrived.
		    isEftReady=true;
		    }
		    else
		    {		    	
	        	// No response object: a generic message is shown, then the user goes back to the
	        	// home screen.
	        	alert = new AlertDialog.Builder(EFTBilgi.this).create();
			    	alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			    	alert.setIcon(R.drawable.xx);
			    	alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			    	alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			    	   public void onClick(DialogInterface dialog, int which) {
			    		   dialog.dismiss();
			    		
			    		//Navigating to main screen while clearing all activity stack up from this one.
			    		   Intent anaSayfaIntent=new Intent(getApplicationContext(), NormeLiaActivity.class);
			    		   anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		   startActivity(anaSayfaIntent);
			    		   finish();
	        	   }
	        	});
	        	alert.show();
	        }
		}
		  
	    @Override
	    protected void onPreExecute() {
	    	dialog = new ProgressDialog(EFTBilgi.this);
	        dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
	        dialog.setIndeterminate(true);
	        // Not cancelable, so the EFT info request cannot be abandoned from the dialog while it
	        // runs.
	        dialog.setCancelable(false);
	        dialog.show();
	    	    
	    }
	}
	
}

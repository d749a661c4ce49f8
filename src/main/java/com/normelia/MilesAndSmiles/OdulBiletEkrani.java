/*
 * Runs the award-ticket search screen: the user picks departure and arrival ports, one-way or
 * round trip, travel dates, cabin type and passenger counts, then starts an availability request.
 * On creation, getPortsTask loads the port list, or reuses the cached portsByCitySoapObject, and
 * splits it into departure and arrival lists with recently used departure ports moved to the
 * front. Port choices come back from CustomSpinnerActivity through onActivityResult, and dates
 * come from DayMonthYearPickerDialog listeners that write the gidis and donus fields. The Devam
 * button validates all inputs and fills several static fields in Commons. It then runs
 * getAvailabilityForAwardTicketTask, which opens OdulBiletUcusSecimi when the service reply
 * carries code "0". Both tasks share the static lastSoapObject, so each clears it before a call
 * and reads it afterwards.
 */
package com.normelia.MilesAndSmiles;

import static com.normelia.commons.Commons.currentUser;
import static com.normelia.commons.Commons.odulBiletUcusSecimiLabel;
import static com.normelia.commons.Commons.odulbilet_CabinType;
import static com.normelia.commons.Commons.odulbilet_CocukCount;
import static com.normelia.commons.Commons.odulbilet_IsTwoWay;
import static com.normelia.commons.Commons.odulbilet_YetiskinCount;
import static com.normelia.commons.Commons.odulbilet_totalPassCount;
import static com.normelia.commons.Commons.passengerListOdulBilet;
import static com.normelia.commons.Commons.portRefreshTime;
import static com.normelia.constants.Constants.DEVICE_ID_KEY_NAME;
import static com.normelia.constants.Constants.METHODNAME_GETAVAILABILITYFORAWARDTICKET;
import static com.normelia.constants.Constants.METHODNAME_GETPORTSBYCITY;
import static com.normelia.constants.Constants.PARAMETER_FARETYPE_ECONOMYNONGUARANTEED_KEY_VALUE;
import static com.normelia.constants.Constants.PARAMETER_FARETYPE_ECONOMY_KEY_VALUE;
import static com.normelia.constants.Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME;
import static com.normelia.constants.Constants.PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME;
import static com.normelia.constants.Constants.PLATFORM_LANGUAGE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_VALUE_NAME;
import static com.normelia.constants.Constants.SECURITY_KEY;
import static com.normelia.constants.Constants.SOAP_SECURITY_CODE_KEY_NAME;
import static com.normelia.constants.Constants.lastSoapObject;
import static com.normelia.constants.Constants.portsByCitySoapObject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes.Passenger;
import com.normelia.WSDLClasses.Classes.Port;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletEkrani extends BaseActivity {
	
	private TextView varisYeriTextView;
	private TextView kalkisYeriTextView;
	/**
	 * Set just before CustomSpinnerActivity is launched. Both port pickers use request code 101,
	 * so onActivityResult relies on this flag alone to know which port list the returned name
	 * belongs to.
	 */
	private Boolean isFromDeparture=false;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog: 0 is the departure date picker
	 * and 1 is the return date picker.
	 */
	static final int GIDIS_DATE_DIALOG_ID = 0;
	static final int DONUS_DATE_DIALOG_ID = 1;
	private Button devamButton;
	private Spinner kabinSinifiSpinner;
	/**
	 * Last accepted dates, with months zero-based as in Calendar. onCreate sets all six to today,
	 * and a picker listener changes them only when the chosen day is within the allowed range.
	 */
	private int gidisYear;
	private int gidisMonth;
	private int gidisDay;
	private int donusYear;
	private int donusMonth;
	private int donusDay;
	/**
	 * Dates formatted with DATEFORMAT_TR and sent as riDate. They stay empty until a date is
	 * picked, and donusTarihBilgisi is also reset to empty on every slider move. Devam treats an
	 * empty return value as "not chosen" when the return row is visible.
	 */
	private String gidisTarihBilgisi = "";
	private String donusTarihBilgisi = "";
	private TextView kalkisTarihBilgisiTextView;
	private TextView donusTarihBilgisiTextView;
	private Button btnYetiskinArti;
	private Button btnYetiskinEksi;
	private TextView lblYetiskinSayi;
	private Button btnCocukArti;
	private Button btnCocukEksi;
	private TextView lblCocukSayi;
	private TextView biletTipiRotatedLabel;
	/**
	 * Raw airport names returned by CustomSpinnerActivity, without the " / city" suffix shown in
	 * the text views. Devam uses them with indexOf to find the matching Port and its portCode.
	 */
	private String kalkisPortString="";
	private String varisPortString="";
	/**
	 * Parallel lists filled by getPortsTask: index i in the Port list, the name list and the city
	 * list of the same direction describe one port. Each reorder removes and reinserts at the same
	 * index in all three lists to keep this true.
	 */
	private ArrayList<Port> departurePortsObjectArray;
	private ArrayList<String> departurePortsStringArray;
	private ArrayList<String> departureCitiesStringArray;
	private ArrayList<Port> arrivalPortsObjectArray;
	private ArrayList<String> arrivalPortsStringArray;
	private ArrayList<String> arrivalCitiesStringArray;
	/**
	 * Array copies of the name and city lists, handed to CustomSpinnerActivity and indexed in
	 * onActivityResult. They are null until getPortsTask succeeds.
	 */
	private String[] departurePortSpinnerList;
	private String[] arrivalPortSpinnerList;
	private String[] departureCitySpinnerList;
	private String[] arrivalCitySpinnerList;

/**
 * Builds the date picker for the requested id. The range runs from now to 350 days ahead, and the
 * picker starts on the current gidis or donus fields. Android's showDialog keeps the dialog it
 * first built for an id, so the start date is read only on that first call.
 */
@Override
protected Dialog onCreateDialog(int id) {
	
	Dialog dialog = null;
	DayMonthYearPickerDialog picker;
    switch (id) {
    case GIDIS_DATE_DIALOG_ID:
    	
    	Calendar minDate=Calendar.getInstance();
		Calendar maxDate=Calendar.getInstance();
		maxDate.add(Calendar.DATE, 350);
    	setTheme(R.style.denemePicker);
		picker=new DayMonthYearPickerDialog(this, gidisDateSetListener, gidisYear, gidisMonth, gidisDay,minDate,maxDate,"dialogTitle",getResources().getString(R.string.InvalidDate_Present350),"",getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
	    
		dialog = picker; 
		
        break;
    case DONUS_DATE_DIALOG_ID:
    	
    	Calendar minDate2=Calendar.getInstance();
		Calendar maxDate2=Calendar.getInstance();
		maxDate2.add(Calendar.DATE, 350);
    	setTheme(R.style.denemePicker);
		picker=new DayMonthYearPickerDialog(this, donusDateSetListener, donusYear, donusMonth, donusDay,minDate2,maxDate2,"dialogTitle",getResources().getString(R.string.InvalidDate_Present350),"",getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
	    
		dialog = picker; 
		
        break;
    }
    return dialog;
}
	
/**
 * Accepts a departure date only if it is between now and 350 days ahead. An accepted date updates
 * the gidis fields and the label; any other date puts the picker back on the last accepted date
 * and shows a toast.
 */
private DayMonthYearPickerDialog.OnDateSetListener gidisDateSetListener =
        new DayMonthYearPickerDialog.OnDateSetListener() {
          
        	 

    		public void onDateSet(DatePicker view, int year, int monthOfYear,
    				int dayOfMonth) {
    			 Calendar currentDate=Calendar.getInstance();
    			 Date maxDate=new Date(currentDate.getTimeInMillis()+350L*Constants.DATE_DAY_IN_MILLISECONDS);
    			
    			// myCal is created after currentDate and keeps the current time of day, so picking
    			// today yields a time a few milliseconds later and passes the >= check. A day 350
    			// days out lands at or past maxDate and is rejected.
    			Calendar myCal=Calendar.getInstance();
    			   myCal.set(year, monthOfYear, dayOfMonth); 
    			if(myCal.getTime().compareTo(currentDate.getTime())>=0 && myCal.getTime().compareTo(maxDate)<0 ){
    				gidisYear = year;
    		           gidisMonth = monthOfYear;
    		           gidisDay = dayOfMonth;  
    		        updateDisplay_2(0);
    		        
    			}else{
    				// Puts the picker back on the stored date so the rejected day is not left on
    				// display.
    				view.updateDate(gidisYear, gidisMonth, gidisDay);
    		 
	    		 Commons.makeText(OdulBiletEkrani.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
	    		 
	    		 }
    		           
    		}
        
};

/**
 * Same range check as the departure listener. It does not compare the return date with the
 * departure date; Devam performs that check.
 */
private DayMonthYearPickerDialog.OnDateSetListener donusDateSetListener =
        new DayMonthYearPickerDialog.OnDateSetListener() {
          
        	 

    		public void onDateSet(DatePicker view, int year, int monthOfYear,
    				int dayOfMonth) {
    			 Calendar currentDate=Calendar.getInstance();
    			 Date maxDate=new Date(currentDate.getTimeInMillis()+350L*Constants.DATE_DAY_IN_MILLISECONDS);
    			
    			Calendar myCal=Calendar.getInstance();
    			   myCal.set(year, monthOfYear, dayOfMonth); 
    			if(myCal.getTime().compareTo(currentDate.getTime())>=0 && myCal.getTime().compareTo(maxDate)<0 ){
    				 donusYear = year;
			           donusMonth = monthOfYear;
			           donusDay = dayOfMonth; 
			           updateDisplay_2(1);
    			}else{
    				view.updateDate(donusYear, donusMonth, donusDay);
    				
    				Commons.makeText(OdulBiletEkrani.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
    		 }
    		           
    		}
        
};

/**
 * Refreshes the label and the request string for one date: 0 means departure and any other value
 * means return. The day name comes from the daysOfWeekAbv array and is added after the formatted
 * date.
 */
private void updateDisplay_2(int index) {
	
	if(index==0){
		
		
		Calendar myCal=Calendar.getInstance();
		   myCal.set(gidisYear, gidisMonth, gidisDay); 
	    
		String[] days= this.getResources().getStringArray(R.array.daysOfWeekAbv);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
		// indexes 0 to 6. For example, a Wednesday gives 4 and reads days[3].
		String dayOfWeek= days[(myCal.get(Calendar.DAY_OF_WEEK) - 1)];
		// Locale.toString() gives language plus country, for example "en_US". Only a bare "en"
		// matches here and selects DATEFORMAT_ENG; every other locale uses DATEFORMAT_TR.
		String currentLanguage = Locale.getDefault().toString();
		if(currentLanguage.equals("en")){
		// The deprecated Date(int,int,int) constructor takes a year offset rather than a full
		// year, which is why DATE_START_YEAR is subtracted.
		kalkisTarihBilgisiTextView.setText( DateFormat.format(Constants.DATEFORMAT_ENG, 
	            new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay))+" "+dayOfWeek);
		}else{
			kalkisTarihBilgisiTextView.setText( DateFormat.format(Constants.DATEFORMAT_TR, 
		            new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay))+" "+dayOfWeek);
		}
		// Passes a one-based month, so March is sent as 3 while gidisMonth holds 2.
		Commons.gidisTarihiStringDuzenleme(gidisYear, gidisMonth+1, gidisDay);
		// The request string always uses DATEFORMAT_TR, whatever locale was used for the label
		// above.
		gidisTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay));
		
		
	}else{
		Calendar myCal=Calendar.getInstance();
		   myCal.set(donusYear, donusMonth, donusDay); 
		String[] days= this.getResources().getStringArray(R.array.daysOfWeekAbv);
		String dayOfWeek= days[(myCal.get(Calendar.DAY_OF_WEEK) - 1)];
		String currentLanguage = Locale.getDefault().toString();
		
		 
		if(currentLanguage.equals("en")){
		donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay))+ " "+ dayOfWeek);
		}else{
			donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay))+ " "+ dayOfWeek);
		}
		donusTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay));
	}
}

/**
 * Binds the views and fills the cabin spinner, then wires the port pickers, ticket-type slider,
 * date labels, passenger counters and the Devam button. The port list is loaded here only when
 * Commons.checkSession returns false.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.milesandsmiles_odulbilet_layout);
			
		 // Declared final so the slider and Devam listeners can show or hide the return-date row
		 // and change the flight-info background.
		 final LinearLayout donusTarihBilgisiLayout=(LinearLayout)findViewById(R.id.milesandsmiles_odulbilet_DonusTarihBilgisi_LinearLayout);
		 final LinearLayout ucusBilgisiLayout=(LinearLayout)findViewById(R.id.milesandsmiles_odulbilet_UcucBilgisi_LinearLayout);
		 
		 devamButton = (Button) findViewById(R.id.milesandsmiles_odulbilet_DevamButton);
		 
		 
		 kalkisYeriTextView = (TextView) findViewById(R.id.milesandsmiles_odulbilet_KalkisYeri_TextView);	
		 varisYeriTextView = (TextView) findViewById(R.id.milesandsmiles_odulbilet_VarisYeri_TextView);
		 kabinSinifiSpinner = (Spinner) findViewById(R.id.milesandsmiles_odulbilet_kabinsinifi_Spinner) ;
		 kalkisTarihBilgisiTextView = (TextView) findViewById(R.id.milesandsmiles_odulbilet_KalkisTarihBilgisi_TextView);
		 donusTarihBilgisiTextView = (TextView) findViewById(R.id.milesandsmiles_odulbilet_DonusTarihBilgisi_TextView);
		 btnYetiskinArti = (Button) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Yetiskin_ArtiButton);
		 btnYetiskinEksi = (Button) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Yetiskin_EksiButton);
		 lblYetiskinSayi = (TextView) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Yetiskin_SayiLabel);
		 btnCocukArti = (Button) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Cocuk_ArtiButton);
		 btnCocukEksi = (Button) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Cocuk_EksiButton);
		 lblCocukSayi = (TextView) findViewById(R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Cocuk_SayiLabel);
		 biletTipiRotatedLabel=(TextView)findViewById(R.id.milesandsmiles_odulbilet_BiletTipi_seekbar_label);
		 
			RotateAnimation ranim = (RotateAnimation) AnimationUtils
			.loadAnimation(this, R.anim.myanim);
			// setFillAfter keeps the label in its rotated end state once the animation finishes.
			ranim.setFillAfter(true);
			biletTipiRotatedLabel.setAnimation(ranim);
		 
		 /* Tarihler varsayılan olarak bugüne ayarlanıyor. */
		 
		 
		 Calendar c = Calendar.getInstance(); 
	    // Both dates start as today, so donusTarihi in Devam is today even when no return date was
	    // picked.
	    gidisYear = c.get(Calendar.YEAR);
	    gidisMonth = c.get(Calendar.MONTH);
	    gidisDay = c.get(Calendar.DAY_OF_MONTH);
	    donusYear = c.get(Calendar.YEAR);
	    donusMonth = c.get(Calendar.MONTH);
	    donusDay = c.get(Calendar.DAY_OF_MONTH);

	    // Fare-type keys sent to the service. They are in the same order as the kabinCode labels
	    // shown in the spinner, so the selected position indexes both arrays.
	    final String[] kabinList = {PARAMETER_FARETYPE_ECONOMY_KEY_VALUE ,PARAMETER_FARETYPE_ECONOMYNONGUARANTEED_KEY_VALUE};
	
	    String[] kabinCode = { this.getApplication().getResources().getString(R.string.MilesandSmiles_OdulBiletEkrani_Ekonomi),this.getApplication().getResources().getString(R.string.MilesandSmiles_OdulBiletEkrani_EkonomiLimitliKapasite) };
	    
	    
		final ArrayAdapter<CharSequence> kabinAdapter=new ArrayAdapter<CharSequence>(getBaseContext(),R.layout.spinner_line_layout , kabinCode);
		kabinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kabinSinifiSpinner.setAdapter(kabinAdapter);
		
		// Opens the port chooser with the departure names and cities. If getPortsTask has not
		// finished, both arrays are still null.
		kalkisYeriTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				isFromDeparture=true;
				Intent kalkisYeriIntent =new Intent(OdulBiletEkrani.this,CustomSpinnerActivity.class);
				Bundle kalkisYeriData= new Bundle();
				kalkisYeriData.putStringArray("portNames", departurePortSpinnerList);
				kalkisYeriData.putStringArray("cityNames", departureCitySpinnerList);
				kalkisYeriIntent.putExtras(kalkisYeriData);
				startActivityForResult(kalkisYeriIntent, 101);  
			}
		});
		// Same as the departure picker but with the arrival arrays; isFromDeparture=false sends
		// the result to varisYeriTextView.
		varisYeriTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isFromDeparture=false;
				Intent varisYeriIntent =new Intent(OdulBiletEkrani.this,CustomSpinnerActivity.class);
				Bundle varisYeriData= new Bundle();
				varisYeriData.putStringArray("portNames", arrivalPortSpinnerList);
				varisYeriData.putStringArray("cityNames", arrivalCitySpinnerList);
				varisYeriIntent.putExtras(varisYeriData);
				startActivityForResult(varisYeriIntent, 101);  
			}
		});
		
		 // The slider chooses the ticket type. Progress above 50 means one-way and below that
		 // means round trip; Devam compares it with half of getMax().
		 final SeekBar biletTipiSeekBar = (SeekBar) findViewById(R.id.milesandsmiles_odulbilet_BiletTipi_slider);
		
		 // The slider starts at 29, which is the round-trip side when the maximum is 100.
		 biletTipiSeekBar.setProgress(29);
		 
		 biletTipiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// On release the thumb snaps to one of two fixed spots, 66 for one-way or 29 for round
			// trip. A release at 51 ends at 66, and one at 50 ends at 29.
			public void onStopTrackingTouch(SeekBar seekBar) {

				if (seekBar.getProgress() > 50) {
					 seekBar.setProgress(66);
				}else{
					 seekBar.setProgress(29);
				}
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				
				// Above 50 the return row is hidden and both its label and donusTarihBilgisi are
				// emptied; that is the state Devam accepts as a one-way trip. Below that, the row
				// reappears with lbl_seciniz and the return date must be picked again.
				if (progress > 50) {
					donusTarihBilgisiLayout.setVisibility(View.GONE);
					ucusBilgisiLayout.setBackgroundResource(R.drawable.odulbilettekyon);
					donusTarihBilgisiTextView.setText("");
					donusTarihBilgisi="";
					
				} else{
					donusTarihBilgisiLayout.setVisibility(View.VISIBLE);
					donusTarihBilgisiTextView.setText(R.string.lbl_seciniz);
					donusTarihBilgisi="";
					donusTarihBilgisiTextView.setVisibility(View.VISIBLE);
					ucusBilgisiLayout.setBackgroundResource(R.drawable.odulbilet);
				} 

				// Keeps the thumb between 5 and 94. setProgress fires onProgressChanged again with
				// the clamped value.
				if (progress < 5) {
					seekBar.setProgress(5);
				} 
				if (progress > 94) {
					seekBar.setProgress(94);
				} 
				
			}
		});
		 
		 // Builds the common request header (device id, platform, language, security code) plus
		 // the method name for the port list, then fetches or reuses the ports in getPortsTask.
		 if (!Commons.checkSession(this)){
				LinkedList<SoapParameter> myPar=new LinkedList<SoapParameter>();
				myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, Commons.getUniqueID(
						getApplicationContext(), getContentResolver())));
				myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME,PLATFORM_TYPE_VALUE_NAME));
				myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
				myPar.add(new SoapParameter("METHOD_NAME", METHODNAME_GETPORTSBYCITY));
				new getPortsTask().execute(myPar);
			}
		 
		 // Validates the form and, when everything is valid, fills the shared award-ticket state
		 // in Commons and starts the availability request. Otherwise it shows one toast that joins
		 // a message for each failed check.
		 devamButton.setOnClickListener(new Button.OnClickListener(){

				public void onClick(View v) {
					
					if (!Commons.checkSession(OdulBiletEkrani.this))
					{ 
						// The label texts are copied into Commons before validation, so they are
						// updated even when the request is not sent.
						Commons.odulbilet_gidisDate=kalkisTarihBilgisiTextView.getText().toString();
						 Commons.odulbilet_donusDate=donusTarihBilgisiTextView.getText().toString();
							// Date objects for comparison only. They reuse the same year offset as
							// updateDisplay_2.
							Date gidisTarihi=new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay); 
							Date donusTarihi=new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay); 
							  Boolean isDonusValid=false;
							  // The return date counts as valid in two cases. A round trip needs
							  // a return date to have been picked (the field may show lbl_seciniz). A
							  // one-way trip needs the field hidden and its text empty, which is what
							  // onProgressChanged sets when progress is above 50.
							  if(donusTarihBilgisiLayout.getVisibility()==View.VISIBLE && !donusTarihBilgisi.equals("")){
								  isDonusValid=true;
							  }else if(donusTarihBilgisiLayout.getVisibility()==View.GONE && donusTarihBilgisiTextView.getText().toString().equals("")){
								  
								  isDonusValid=true;
							  }
							  
							  // A return date earlier than the departure date fails only for a
							  // round trip. For example, departure on the 10th and return on the
							  // 8th is rejected, while the same dates on a one-way trip are
							  // ignored.
							  if(donusTarihi.compareTo(gidisTarihi)<0 && biletTipiSeekBar.getProgress()<biletTipiSeekBar.getMax()/2)
							  {
								  isDonusValid=false;
							  }
							  
							// Sends the request only when a departure date label is set, the
							// return date is valid, adults plus children is 5 or fewer, and both
							// ports are chosen and differ. Ports are compared by their displayed
							// "port / city" text.
							if (!(kalkisTarihBilgisiTextView.getText().toString().equals(""))
									&& isDonusValid
									&&( Integer.parseInt(lblYetiskinSayi.getText().toString())
											+Integer.parseInt(lblCocukSayi.getText().toString()))<=5
									&& !(kalkisYeriTextView.getText().toString().equals(""))
									&& !(varisYeriTextView.getText().toString().equals(""))
									&& !(kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())) ) {
								
								// Looks up each chosen name in the parallel lists to get the port
								// code. This relies on the name having come from that list through
								// onActivityResult.
								String depAirPortName = kalkisPortString;
								String depAirPortCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).portCode;
								String arrAirPortName = varisPortString;
								String arrAirPortCode = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).portCode;
					
							// Builds the route caption for the next screen. A port whose name
							// differs from its city is shown as "port / city", and departure and
							// arrival are joined by " - ".
							odulBiletUcusSecimiLabel="";
							
							if(!(kalkisPortString.equals(departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName))){
								
								odulBiletUcusSecimiLabel=kalkisPortString+" / "+departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName;

							}else{	
								
								odulBiletUcusSecimiLabel=kalkisPortString;
							}
							if(!(varisPortString.equals(arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName))){
								
								odulBiletUcusSecimiLabel+=" - "+varisPortString+" / "+arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName;
							}else{
								
								odulBiletUcusSecimiLabel+=" - "+varisPortString;
							}
							
							// Captions longer than 15 characters are split onto lines. For
							// example, "Ankara - Izmir" is 14 characters and stays on one line,
							// while a longer caption has each " - " replaced by a line break.
							if(odulBiletUcusSecimiLabel.length()>15){
								odulBiletUcusSecimiLabel=odulBiletUcusSecimiLabel.replace(" - ", "\n");
							}
				   
							  // Clears the shared result so that, after the task, a non-null
							  // lastSoapObject can only come from this request.
							  lastSoapObject=null;
							  
							  odulbilet_CabinType=kabinList[kabinSinifiSpinner.getSelectedItemPosition()];
							 
							  LinkedList<SoapParameter> myPar=new LinkedList<SoapParameter>();
							  
							  myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, Commons.getUniqueID(
										getApplicationContext(), getContentResolver())));
					
								myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME,PLATFORM_TYPE_VALUE_NAME));
								myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
								myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
							  
							  // Round trip sends both legs joined with ";": the dates as
							  // "out;back", origins as "dep;arr" and destinations as "arr;dep".
							  // For example, with codes AAA and BBB the origin is "AAA;BBB" and
							  // the destination is "BBB;AAA".
							  if(biletTipiSeekBar.getProgress()<biletTipiSeekBar.getMax()/2){
								  odulbilet_IsTwoWay=true;
								 
								 

									  String gidisDonusDate=gidisTarihBilgisi+";"+donusTarihBilgisi;
										String gidisDonusOrigin=depAirPortCode+";"+arrAirPortCode;
										String gidisDonusDestination=arrAirPortCode+";"+depAirPortCode;
										
										myPar.add(new SoapParameter("riDate", gidisDonusDate));
										myPar.add(new SoapParameter("riOrigin", gidisDonusOrigin));
										myPar.add(new SoapParameter("riDestination", gidisDonusDestination));
									  
								  
								  
							  }else{
								  
								  odulbilet_IsTwoWay=false;
								 
									 
										myPar.add(new SoapParameter("riDate", gidisTarihBilgisi));
										myPar.add(new SoapParameter("riOrigin", depAirPortCode));
										myPar.add(new SoapParameter("riDestination", arrAirPortCode));
									  
								  


							  }
							  
							  // The label texts are sent unchanged as counts. Infants, seniors and
							  // students are always sent as 0.
							  myPar.add(new SoapParameter("pcAdult",lblYetiskinSayi.getText().toString()));
								myPar.add(new SoapParameter("pcChild",lblCocukSayi.getText().toString()));
								myPar.add(new SoapParameter("pcInfant","0"));
								myPar.add(new SoapParameter("pcSenior","0"));
								myPar.add(new SoapParameter("pcStudent","0"));
								
								myPar.add(new SoapParameter("fareType",odulbilet_CabinType));
								myPar.add(new SoapParameter("frequentFlyerId",currentUser.username));
								 myPar.add(new SoapParameter("METHOD_NAME", METHODNAME_GETAVAILABILITYFORAWARDTICKET));
									
								// Stores the counts and builds one Passenger per traveller, all
								// adults first and then children. With 2 adults and 1 child, the
								// list is adult, adult, child and the total is 3.
								odulbilet_YetiskinCount=Integer.parseInt(lblYetiskinSayi.getText().toString());
								odulbilet_CocukCount=Integer.parseInt(lblCocukSayi.getText().toString());
								odulbilet_totalPassCount=odulbilet_CocukCount+odulbilet_YetiskinCount;
								passengerListOdulBilet =new LinkedList<Passenger>();
								
								for(int i=0;i<odulbilet_YetiskinCount;i++){
									passengerListOdulBilet.add(new Passenger(PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME));
								}
								for(int i=0;i<odulbilet_CocukCount;i++){
									passengerListOdulBilet.add(new Passenger(PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME));
								}
							new getAvailabilityForAwardTicketTask().execute(myPar);
							
							} else {
								
								// Several checks can fail at once, and their messages are appended
								// in order with no separator between them.
								String hataMesaji=""; 
								
								if (kalkisYeriTextView.getText().toString().equals("")){
									
									hataMesaji+=getResources().getString(R.string.InvalidDeparturePort);
								
								}
								
								if (varisYeriTextView.getText().toString().equals("")){
									hataMesaji+=getResources().getString(R.string.InvalidReturnPort);
								}
								
								if (kalkisYeriTextView.getText().toString().equals(
										varisYeriTextView.getText().toString())){
									hataMesaji+=getResources().getString(R.string.InvalidPort);
								}
								
								if (kalkisTarihBilgisiTextView.getText().toString().equals("")){
									hataMesaji+=getResources().getString(R.string.InvalidDepartureDate);
								
								}
								
								// The earlier-return case uses the same condition as above to
								// choose invalid_returndate; any other invalid return state uses
								// InvalidReturnDate.
								if(!isDonusValid){
									
									 if(donusTarihi.compareTo(gidisTarihi)<0 && biletTipiSeekBar.getProgress()<biletTipiSeekBar.getMax()/2)
									  {                  
										  
										  hataMesaji+=getResources().getString(R.string.invalid_returndate);
									  }else{
										  
									hataMesaji+=getResources().getString(R.string.InvalidReturnDate);

									  }
								  }
								
								// The counters allow up to 5 adults and 4 children, so a total
								// over 5 is possible here. For example, 3 adults and 3 children
								// give 6 and are refused.
								if((Integer.parseInt(lblYetiskinSayi.getText().toString())
										+Integer.parseInt(lblCocukSayi.getText().toString()))>5){
									
									hataMesaji+=getResources().getString(R.string.InvalidMSPassCount);
								}
							 
								
									Commons.makeText(OdulBiletEkrani.this, hataMesaji, Toast.LENGTH_LONG)
									.show();}}}});

			
		 kalkisTarihBilgisiTextView.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {showDialog(GIDIS_DATE_DIALOG_ID);}
		});

		donusTarihBilgisiTextView.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {showDialog(DONUS_DATE_DIALOG_ID);}
		});
		
		// Adult count is capped at 5; taps at 5 are ignored.
		btnYetiskinArti.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				
				int tmp= Integer.parseInt(lblYetiskinSayi.getText().toString());
				
				if(tmp==5){
					
				}else{
					tmp++;
					lblYetiskinSayi.setText(Integer.toString(tmp));}
			}});

		// Adult count never drops below 1.
		btnYetiskinEksi.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				
				int tmp= Integer.parseInt(lblYetiskinSayi.getText().toString());

				if(tmp<2){}else{tmp--;lblYetiskinSayi.setText(Integer.toString(tmp));}
			}});

		// Child count is capped at 4.
		btnCocukArti.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				
				int tmp= Integer.parseInt(lblCocukSayi.getText().toString());
				
				if(tmp==4){
					
				}else{
					tmp++;lblCocukSayi.setText(Integer.toString(tmp)); 
				}
			}});

		// Child count never drops below 0.
		btnCocukEksi.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				
				int tmp= Integer.parseInt(lblCocukSayi.getText().toString());
				if(tmp==0){	}else{tmp--;lblCocukSayi.setText(Integer.toString(tmp));}
			}});}


/**
 * Shows the chosen port in the text view for the direction given by isFromDeparture and stores the
 * raw name for Devam. The name is looked up in the matching string list; because the spinner
 * arrays are copies of those lists, the same index gives the city. Nothing happens when no data
 * Intent comes back.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  if (data != null) {
	    Bundle extras = data.getExtras();
	    String portResult = extras.getString("result");
	    
	    if(isFromDeparture){
	    	// When the port name equals its city name, only the name is shown; otherwise the label
	    	// reads "port / city".
	    	if(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)].equals(departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)])){
	    		kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]);
	    	}else{
	    		kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]+" / "+departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)]);
	    	}kalkisPortString=portResult;
	    }else{
	    	if(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)].equals(arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)])){
	    	varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
	    	}else{varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]+" / "+arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
	    	}varisPortString=portResult;
	    }} }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	Commons.CreateMenu(menu,this);
	return true;}

/**
 * Every menu item opens its own Intent, and this screen finishes.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	startActivity(item.getIntent()); 
	finish();
	return true;
}


/**
 * Registers this activity as the shared Constants.mContext and reports the screen view to
 * analytics each time it comes to the front.
 */
protected void onResume() {
	Constants.mContext=this;
	GALogger.sendView(this,getString(R.string.GA_OdulBiletEkrani));
	super.onResume();

}



/**
 * Runs the award availability SOAP call off the UI thread behind a progress dialog that cannot be
 * cancelled. It then reads the shared lastSoapObject rather than the task result, which is always
 * null.
 */
private class getAvailabilityForAwardTicketTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
	private ProgressDialog dialog;
	
	private AlertDialog alert;
	
	@Override
	protected Object doInBackground(LinkedList<SoapParameter>... params) {
		
		try{
		
		 
			// The result is not returned here; onPostExecute looks only at lastSoapObject, which
			// Devam cleared before starting this task.
			Commons.getSoapResultRecoveryMode(params[0],OdulBiletEkrani.this);
		
		
		}catch(Exception ex){
			
			// A failure is only logged, so onPostExecute goes down its null branch unless
			// something has been stored in lastSoapObject.
			Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
		}
		return null;
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		
	 // The progress dialog is created in onPreExecute, which runs before this method, so it is not
	 // null here.
	 if (dialog.isShowing()) {dialog.dismiss();}

		if (lastSoapObject != null)
		{

			
			  Commons.infoLog("getAvailabilityForAwardTicketTask result is",lastSoapObject.toString());
	  
			  
			  // Code "0" means success and opens the flight-choice screen. This screen is not
			  // finished, so the user can return and change the search.
			  if(((SoapObject)lastSoapObject).getProperty("code").toString().equals("0"))
	  			
	  				{
	  				Intent ucusSecimiIntent =new Intent(OdulBiletEkrani.this,OdulBiletUcusSecimi.class);
	  				startActivity(ucusSecimiIntent);}
			  
	  			
			  
			  else{
				  // Any other code shows the service's own message in an alert that only closes
				  // itself.
				  alert = new AlertDialog.Builder(OdulBiletEkrani.this).create();
				  alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				  alert.setIcon(R.drawable.xx);
				  alert.setMessage(((SoapObject)lastSoapObject).getProperty("message").toString());
				  alert.setButton(  OdulBiletEkrani.this.getString(R.string.Alert_Dialog_OK),new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int id) {
						  dialog.cancel();
						 
					  }
				   });alert.show();
			  }
			  } 
		
		else {
			  // No stored reply shows a generic error; the user stays on this screen and can try
			  // again.
			  alert = new AlertDialog.Builder(OdulBiletEkrani.this).create();
			  alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			  alert.setIcon(R.drawable.xx);alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			  alert.setButton(OdulBiletEkrani.this.getString(R.string.Alert_Dialog_OK),new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
					  dialog.dismiss();
				  }});alert.show();}}
	@Override
	protected void onPreExecute() {
		
		  dialog = new ProgressDialog(OdulBiletEkrani.this);
		  dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
		  dialog.setIndeterminate(true);dialog.setCancelable(false);dialog.show();
	}
}

/**
 * Loads the port list once and caches it in the static portsByCitySoapObject. It then builds the
 * departure and arrival lists and moves saved recent departure ports to the top. A missing reply
 * or a failing one closes this screen.
 */
class getPortsTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

	/**
	 * True only when this run actually called the service. It is reset in onPreExecute so that a
	 * cached run does not overwrite the cache with a stale lastSoapObject.
	 */
	private Boolean isServiceConnection;
	private ProgressDialog dialog;
	private AlertDialog alert;

	@Override
	protected Object doInBackground(LinkedList<SoapParameter>... params) {
		Commons.checkPortRefreshSession();
		
		// Calls the service only when nothing is cached, and records the fetch time in
		// portRefreshTime.
		if(portsByCitySoapObject==null){
			Calendar Cal = Calendar.getInstance();

			portRefreshTime=Cal.getTimeInMillis();
		 
			lastSoapObject=null;
			Commons.getSoapResultRecoveryMode(params[0],OdulBiletEkrani.this);
			isServiceConnection=true;}
    return null;}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog.isShowing()) {dialog.dismiss();}
		
		// Copies the fresh reply into the cache; otherwise the existing cached object is used as
		// is.
		if(isServiceConnection){

			portsByCitySoapObject=lastSoapObject;
			
	 	}

		if (portsByCitySoapObject != null) {
			// Code "0" means success. Each run rebuilds all six lists from the reply, so earlier
			// contents are discarded.
			if(((SoapObject)portsByCitySoapObject).getProperty("code").toString().equals("0")){
			Commons.infoLog("getPortsTask result is",portsByCitySoapObject.toString());
			departurePortsObjectArray=new ArrayList<Port>();
			departurePortsStringArray =new ArrayList<String>();
			departureCitiesStringArray =new ArrayList<String>();
			arrivalPortsObjectArray=new ArrayList<Port>();
			arrivalPortsStringArray =new ArrayList<String>();
			arrivalCitiesStringArray =new ArrayList<String>();
			  // Each entry in portList carries names, codes and flags. The flags are parsed with
			  // Boolean.parseBoolean, so any text other than "true" (ignoring case) counts as
			  // false.
			  SoapObject soapObjectsPorts=(SoapObject)((SoapObject)portsByCitySoapObject).getProperty("portList");
			  for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {
						SoapObject TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);
						String airportName=TG_Port.getProperty("airportName").toString();
						String airportCode=TG_Port.getProperty("airportCode").toString();
						String cityCode=TG_Port.getProperty("cityCode").toString();
						String cityName=TG_Port.getProperty("cityName").toString();
						Boolean isDepAllowed=Boolean.parseBoolean(TG_Port.getProperty("isDepartureAllowed").toString());
						Boolean isArrAllowed=Boolean.parseBoolean(TG_Port.getProperty("isArrivalAllowed").toString());
						Boolean isDomestic=Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());	
						// A port can go into both lists, one, or neither, depending on its
						// departure and arrival flags. The two lists therefore differ in size and
						// order.
						if( isDepAllowed){
							departurePortsStringArray.add(airportName);
							departureCitiesStringArray.add(cityName);
							departurePortsObjectArray.add(new Port(airportCode, airportName, cityCode,cityName,isDomestic,false,isDepAllowed,isArrAllowed));
						}if(isArrAllowed){

							arrivalPortsStringArray.add(airportName);
							arrivalCitiesStringArray.add(cityName);
							arrivalPortsObjectArray.add(new Port(airportCode, airportName, cityCode,cityName,isDomestic,false,isDepAllowed,isArrAllowed));
						}
				}
			  // Up to five recent departure ports are read from the default shared preferences;
			  // missing keys give "" and are skipped.
			  SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(OdulBiletEkrani.this);
			  String kalkisYeri1 =settings.getString("kalkisYeri1", ""); 
			  String kalkisYeri2 =settings.getString("kalkisYeri2", ""); 
			  String kalkisYeri3 =settings.getString("kalkisYeri3", "");
			  String kalkisYeri4 =settings.getString("kalkisYeri4", ""); 
			  String kalkisYeri5 =settings.getString("kalkisYeri5", "");
			  // Stored values may hold "port / city"; splitting on " / " keeps only the port name
			  // used by the lists.
			  kalkisYeri1=kalkisYeri1.split(" / ")[0];
			  kalkisYeri2=kalkisYeri2.split(" / ")[0];
			  kalkisYeri3=kalkisYeri3.split(" / ")[0];
			  kalkisYeri4=kalkisYeri4.split(" / ")[0];
			  kalkisYeri5=kalkisYeri5.split(" / ")[0];
			  int index;
			  Port tempDepPort;
			  Port tempArrPort;
			  String tempDepCity;
			  String tempArrCity;
			  // Each found name is moved to index 0. Because the order is 5, 4, 3, 2, 1, entry 1
			  // ends first and entry 5 fifth; for example, saved A, B, C put the list in the order
			  // A, B, C, then the rest. A name missing from the departure list is not moved in the
			  // arrival list either.
			  if (!kalkisYeri5.equals("")) {
				index =  departurePortsStringArray.indexOf(kalkisYeri5);
				if (index >= 0) {
					tempDepPort =  departurePortsObjectArray.get(index);
					departurePortsObjectArray.remove(index);
					departurePortsStringArray.remove(index);
					tempDepCity=departureCitiesStringArray.get(index);
					departureCitiesStringArray.remove(index);
					departurePortsObjectArray.add(0, tempDepPort);
					departurePortsStringArray.add(0, kalkisYeri5);
					departureCitiesStringArray.add(0, tempDepCity);
					
					// the saved port is looked up again in the arrival list, whose order differs
					index = arrivalPortsStringArray.indexOf(kalkisYeri5);
					if (index >= 0) {
					tempArrPort =  arrivalPortsObjectArray.get(index);
					arrivalPortsObjectArray.remove(index);
					arrivalPortsStringArray.remove(index);
					tempArrCity=arrivalCitiesStringArray.get(index);
					arrivalCitiesStringArray.remove(index);
					arrivalPortsObjectArray.add(0, tempArrPort);
					arrivalPortsStringArray.add(0, kalkisYeri5);
					arrivalCitiesStringArray.add(0, tempArrCity);
					}
				}
			  }
			  if (!kalkisYeri4.equals("")) {
					index =  departurePortsStringArray.indexOf(kalkisYeri4);
					if (index >= 0) {
						tempDepPort = departurePortsObjectArray.get(index);
						departurePortsObjectArray.remove(index);
						departurePortsStringArray.remove(index);
						tempDepCity=departureCitiesStringArray.get(index);
						departureCitiesStringArray.remove(index);
						departurePortsObjectArray.add(0, tempDepPort);
						departurePortsStringArray.add(0, kalkisYeri4);
						departureCitiesStringArray.add(0, tempDepCity);
				
						index = arrivalPortsStringArray.indexOf(kalkisYeri4);
						if (index >= 0) {
						tempArrPort =  arrivalPortsObjectArray.get(index);
						arrivalPortsObjectArray.remove(index);
						arrivalPortsStringArray.remove(index);
						tempArrCity=arrivalCitiesStringArray.get(index);
						arrivalCitiesStringArray.remove(index);
						arrivalPortsObjectArray.add(0, tempArrPort);
						arrivalPortsStringArray.add(0, kalkisYeri4);
						arrivalCitiesStringArray.add(0, tempArrCity);
						}
					}
				  }
			  if (!kalkisYeri3.equals("")) {
					index =  departurePortsStringArray.indexOf(kalkisYeri3);
					
					if (index >= 0) {
						tempDepPort = departurePortsObjectArray.get(index);
						departurePortsObjectArray.remove(index);
						departurePortsStringArray.remove(index);
						tempDepCity=departureCitiesStringArray.get(index);
						departureCitiesStringArray.remove(index);
						departurePortsObjectArray.add(0, tempDepPort);
						departurePortsStringArray.add(0, kalkisYeri3);
						departureCitiesStringArray.add(0, tempDepCity);
				
						index = arrivalPortsStringArray.indexOf(kalkisYeri3);
						if (index >= 0) {
						tempArrPort =  arrivalPortsObjectArray.get(index);
						arrivalPortsObjectArray.remove(index);
						arrivalPortsStringArray.remove(index);
						tempArrCity=arrivalCitiesStringArray.get(index);
						arrivalCitiesStringArray.remove(index);
						arrivalPortsObjectArray.add(0, tempArrPort);
						arrivalPortsStringArray.add(0, kalkisYeri3);
						arrivalCitiesStringArray.add(0, tempArrCity);
						}
					}
				  }
			  if (!kalkisYeri2.equals("")) {
					index =  departurePortsStringArray.indexOf(kalkisYeri2);
					if (index >= 0) {
						tempDepPort = departurePortsObjectArray.get(index);
						departurePortsObjectArray.remove(index);
						departurePortsStringArray.remove(index);
						tempDepCity=departureCitiesStringArray.get(index);
						departureCitiesStringArray.remove(index);
						departurePortsObjectArray.add(0, tempDepPort);
						departurePortsStringArray.add(0, kalkisYeri2);
						departureCitiesStringArray.add(0, tempDepCity);
	
						index = arrivalPortsStringArray.indexOf(kalkisYeri2);
						if (index >= 0) {
						tempArrPort =  arrivalPortsObjectArray.get(index);
						arrivalPortsObjectArray.remove(index);
						arrivalPortsStringArray.remove(index);
						tempArrCity=arrivalCitiesStringArray.get(index);
						arrivalCitiesStringArray.remove(index);
						arrivalPortsObjectArray.add(0, tempArrPort);
						arrivalPortsStringArray.add(0, kalkisYeri2);
						arrivalCitiesStringArray.add(0, tempArrCity);
						}

					}
				  }
			  if (!kalkisYeri1.equals("")) {
					index =  departurePortsStringArray.indexOf(kalkisYeri1);
					if (index >= 0) {
						tempDepPort = departurePortsObjectArray.get(index);
						departurePortsObjectArray.remove(index);
						departurePortsStringArray.remove(index);
						tempDepCity=departureCitiesStringArray.get(index);
						departureCitiesStringArray.remove(index);
						departurePortsObjectArray.add(0, tempDepPort);
						departurePortsStringArray.add(0, kalkisYeri1);
						departureCitiesStringArray.add(0, tempDepCity);
					
						index = arrivalPortsStringArray.indexOf(kalkisYeri1);
						if (index >= 0) {
						tempArrPort =  arrivalPortsObjectArray.get(index);
						arrivalPortsObjectArray.remove(index);
						arrivalPortsStringArray.remove(index);
						tempArrCity=arrivalCitiesStringArray.get(index);
						arrivalCitiesStringArray.remove(index);
						arrivalPortsObjectArray.add(0, tempArrPort);
						arrivalPortsStringArray.add(0, kalkisYeri1);
						arrivalCitiesStringArray.add(0, tempArrCity);
						}
					}}
			  
			  // Array copies for CustomSpinnerActivity, taken after reordering so their indexes
			  // match the lists.
			  departurePortSpinnerList=departurePortsStringArray.toArray(new String[departurePortsStringArray.size()]);
			  departureCitySpinnerList=departureCitiesStringArray.toArray(new String[departureCitiesStringArray.size()]);
			  arrivalPortSpinnerList=arrivalPortsStringArray.toArray(new String[arrivalPortsStringArray.size()]);
			  arrivalCitySpinnerList=arrivalCitiesStringArray.toArray(new String[arrivalCitiesStringArray.size()]);
						
	  }
		
			else{
				// An error code shows the service message, and closing the alert finishes this
				// screen.
				alert = new AlertDialog.Builder(OdulBiletEkrani.this).create();
				
				 alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				 
				  alert.setIcon(R.drawable.xx);
				  
				 alert.setMessage(((SoapObject)portsByCitySoapObject).getProperty("message").toString());
				 
				  alert.setButton(  OdulBiletEkrani.this.getString(R.string.Alert_Dialog_OK),new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int id) {
						  dialog.cancel();
						  
						  
						  
						  OdulBiletEkrani.this.finish();
						 
					  }
				   });alert.show();
				 
				 // Clears the cache so the next run calls the service again instead of reusing the
				 // failed reply.
				 portsByCitySoapObject=null;
			}}  
		else {
		  // No reply at all: after the alert, the main screen is opened with
		  // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
		  alert = new AlertDialog.Builder(OdulBiletEkrani.this).create();
		  alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
		  alert.setIcon(R.drawable.xx);
		  alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
		  alert.setButton(OdulBiletEkrani.this.getString(R.string.Alert_Dialog_OK),new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  dialog.dismiss();
				  Intent anaSayfaIntent =new Intent(getApplicationContext(), NormeLiaActivity.class);
				  anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(anaSayfaIntent);
				  
				  OdulBiletEkrani.this.finish();
				  
				  }});alert.show();}}
	@Override
	protected void onPreExecute() {
		// Reset before every run; doInBackground sets it to true only after a real service call.
		isServiceConnection=false;
    	dialog = new ProgressDialog(OdulBiletEkrani.this);
		dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
		dialog.setIndeterminate(true);dialog.setCancelable(false);dialog.show();
		Commons.checkPortRefreshSession();}
	}}

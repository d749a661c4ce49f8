/*
 * Runs a timetable search screen that loads the airport list, lets the user pick an origin, a
 * destination and a date, and then asks a SOAP service for the timetable. On creation it reads the
 * airport list from the shared cache in Constants.portsByCitySoapObject or fetches it through a
 * SOAP call. It splits that list into departure and arrival lists and moves the user's saved
 * favourite departures to the front. Tapping a place field opens CustomSpinnerActivity with the
 * matching name arrays, and onActivityResult writes the pick back, using isFromDeparture to know
 * which side asked; the date field opens a picker limited to the next 350 days. The continue
 * button validates the form, maps the chosen names to port codes through parallel lists and sends
 * the timetable call in the background, opening SonucEkrani when the reply's code is "0". Both
 * background tasks hand their replies over through the static Constants.lastSoapObject rather than
 * their return values.
 */
package com.normelia.Tarifeler;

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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomAdapterForAirport;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class SorguEkrani extends BaseActivity {

	private TextView 	kalkisYeriTextView;
	private TextView 	varisYeriTextView;
	private TextView 	kalkisTarihiTextView;
	private Button		devamButton;
	
	/**
	 * Set by the origin and destination click handlers just before the picker is launched;
	 * onActivityResult reads it to decide which text view and which lists the returned name
	 * belongs to, since both launches use the same request code 101.
	 */
	private Boolean		isFromDeparture = false;
	/**
	 * Bare airport names last returned by the picker, without the " / city" suffix the text views
	 * may show; the continue button looks these up in the name lists to get port codes, so they
	 * must match a list entry exactly.
	 */
	private String		kalkisPortString= "";
	private String		varisPortString = "";
	@SuppressWarnings("unused")
	private CustomAdapterForAirport lvAirPortAdapter;
	private Classes.Port selectedPort;
	@SuppressWarnings("unused")
	private int selectedPortIndex = -1;
	/**
	 * Date in Constants.DATEFORMAT_TR form as sent to the timetable service, whatever the locale;
	 * it stays empty until updateDisplay runs.
	 */
	private String tarihBilgisi = "";
			
	//DATE SCREEN SETTINGS
	private int mYear;
	/**
	 * mMonth is zero-based as Calendar uses it; mYear, mMonth and mDay start as today in onCreate
	 * and change only through an accepted pick.
	 */
	private int mMonth;
	private int mDay;

	static final int DATE_DIALOG_ID = 0;

	/**
	 * Three parallel lists per direction: index i in the Port list, the airport-name list and the
	 * city-name list describes the same airport, because getPortsTask adds and moves entries in
	 * all three together. Every name lookup with indexOf relies on this.
	 */
	private ArrayList<Classes.Port> departurePortsObjectArray;
	private ArrayList<String> departurePortsStringArray;
	private ArrayList<String> departureCitiesStringArray;
    private ArrayList<Classes.Port> arrivalPortsObjectArray;
    private ArrayList<String> arrivalPortsStringArray;
    private ArrayList<String> arrivalCitiesStringArray;
	/**
	 * Array copies of the name lists handed to the picker; they stay null until getPortsTask has
	 * loaded the ports with a success code.
	 */
	private String[] departurePortSpinnerList;
	private String[] arrivalPortSpinnerList;
	private String[] departureCitySpinnerList;
	private String[] arrivalCitySpinnerList;
  	
    private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener =
    		new DayMonthYearPickerDialog.OnDateSetListener() {
    	
    	// Re-checks the picked date against the same window the dialog was built with, and keeps
    	// the stored date only when it passes.
    	public void onDateSet(DatePicker view, int year, int monthOfYear,
    			int dayOfMonth) {
    		Calendar currentTime = Calendar.getInstance();
    		// The upper bound is 350 days from now, not a full year; for example, at 10:00 on day
    		// D a pick of D+349 passes and D+350 fails.
    		Date oneYearLater = new Date(currentTime.getTimeInMillis()+350L*Constants.DATE_DAY_IN_MILLISECONDS);
    		Calendar compareTime = Calendar.getInstance();
    		// set keeps the time of day of compareTime, which was read just after currentTime, so
    		// picking today compares as equal or later and is accepted, while yesterday is
    		// rejected.
    		compareTime.set(year, monthOfYear, dayOfMonth);
    		if(compareTime.getTime().compareTo(currentTime.getTime()) >= 0 && compareTime.getTime().compareTo(oneYearLater) < 0) {
    			mYear = year;
    			mMonth = monthOfYear;
    			mDay = dayOfMonth;
    			updateDisplay();
    		} else {
    			// On rejection the picker is reset to the last accepted date, so mYear, mMonth and
    			// mDay never take an out-of-range value.
    			view.updateDate(mYear, mMonth, mDay);
    			Commons.makeText(SorguEkrani.this,
					getResources().getString(R.string.InvalidDate_Present350),
					Toast.LENGTH_LONG).show();
    		}
	    }
	};

    /**
     * Called through showDialog; only DATE_DIALOG_ID builds a dialog, and any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	DayMonthYearPickerDialog dialog=null;
    	
        switch (id) {
        
        case DATE_DIALOG_ID:
        	// minDate is now and maxDate is now plus 350 days, matching the check in
        	// mDateSetListener.
        	Calendar minDate = Calendar.getInstance();
    		Calendar maxDate = Calendar.getInstance();
    		maxDate.add(Calendar.DATE, 350);
    		// The theme is applied to the activity before the dialog is constructed, so the picker
    		// is created under this style.
    		setTheme(R.style.denemePicker);
            // launch the date picker dialog
            dialog = new DayMonthYearPickerDialog(
            		this, mDateSetListener, mYear, mMonth,mDay, minDate, maxDate, "dialogTitle", "", "",
            		getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));
           break;
           
            default:
                break;
        }
        return dialog;
    }

    
    /**
     * Writes the stored date into the date text view with a day-name suffix and into tarihBilgisi
     * for the service request.
     */
    private void updateDisplay() {
    	Calendar myCal = Calendar.getInstance();
		myCal.set(mYear, mMonth, mDay);
		String dayOfWeek = "";
		String[] days = getResources().getStringArray
		(R.array.daysOfWeekAbv);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index from 0 to 6;
		// the resource array must therefore list Sunday first.
		dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK)-1];
		
		// Only the exact locale string "en" takes the English format; a locale such as en_US
		// prints as "en_US" and falls to the Turkish format.
		if(Locale.getDefault().toString().equals("en")) {
			// The deprecated Date(year, month, day) constructor takes the year as an offset, which
			// is why Constants.DATE_START_YEAR is subtracted from mYear.
			kalkisTarihiTextView.setText(new StringBuilder()
			.append(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)))
			.append(" ")
			.append(dayOfWeek));
		} else {
			kalkisTarihiTextView.setText(new StringBuilder()
			.append(DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)))
			.append(" ")
			.append(dayOfWeek));
		}
		// The value sent to the service uses the Turkish format in both branches, independent of
		// what is displayed.
		tarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay));
    }
	
	/**
	 * Wires the three form fields and the continue button, seeds the date with today and starts
	 * the port download.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tarifeler_sorguekrani_layout);	
		
		kalkisYeriTextView = (TextView) findViewById(R.id.Tarifeler_SorguEkrani_KalkisYeriBilgisi_TextView);
		varisYeriTextView = (TextView) findViewById(R.id.Tarifeler_SorguEkrani_VarisYeriBilgisi_TextView);
		
		kalkisTarihiTextView = (TextView) findViewById(R.id.Tarifeler_SorguEkrani_KalkisTarihiBilgisi_TextView);
		devamButton = (Button) findViewById(R.id.Tarifeler_SorguEkrani_Devam_Button);
		
		kalkisYeriTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
					// Must be set before startActivityForResult, because the result arrives later
					// in onActivityResult with the shared request code.
					isFromDeparture = true;
					Intent kalkisYeriIntent = new Intent(SorguEkrani.this, CustomSpinnerActivity.class);
					Bundle kalkisYeriData = new Bundle();
					// The picker receives the departure name arrays; if the ports have not loaded
					// yet, these extras are null.
					kalkisYeriData.putStringArray("portNames", departurePortSpinnerList);
					kalkisYeriData.putStringArray("cityNames", departureCitySpinnerList);
					kalkisYeriIntent.putExtras(kalkisYeriData);
					
					startActivityForResult(kalkisYeriIntent,
							101);
			}
		});
		
		varisYeriTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Marks the coming picker result as a destination, so it is looked up in the
				// arrival lists.
				isFromDeparture = false;						
				Intent varisYeriIntent = new Intent(SorguEkrani.this, CustomSpinnerActivity.class);
				Bundle varisYeriData = new Bundle();
				varisYeriData.putStringArray("portNames", arrivalPortSpinnerList);
				varisYeriData.putStringArray("cityNames", arrivalCitySpinnerList);
				varisYeriIntent.putExtras(varisYeriData);
				
					startActivityForResult(varisYeriIntent,
							101);
			}
		});
		
		kalkisTarihiTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	        		        		

				// showDialog creates the dialog through onCreateDialog on first use.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		
		/* get the current date */
		final Calendar c = Calendar.getInstance();
		// Today becomes the picker's starting value, but the date text view is not filled until a
		// date is accepted.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// Request for the port list: device id, platform type, language, security code and the
		// service method under the key "METHOD_NAME".
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,
            Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETPORTSBYCITY));
		// Ports load in the background; until onPostExecute finishes, the parallel lists and
		// picker arrays are null.
		new getPortsTask().execute(myPar);
		
		devamButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {

				// All four conditions must hold: both places filled, different from each other,
				// and a date shown. Equality is checked on the displayed text, including any " /
				// city" suffix.
				if(!kalkisYeriTextView.getText().toString().equals("")
						&& !varisYeriTextView.getText().toString().equals("")
						&& !kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())
						&& !kalkisTarihiTextView.getText().toString().equals("")) {
					//get port codes
					String depAirPortName = kalkisPortString;
					// The name's position in the name list is also its position in the Port list,
					// which yields the port code to send.
					String depAirPortCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).portCode;
					String arrAirPortName = varisPortString;
					String arrAirPortCode = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).portCode;
					
					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,
		                Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETTIMETABLE_PARAMETER_DATE_KEY_NAME, tarihBilgisi));
					// The date is also stored in the static Commons.dateInfoForTarifeResult, next
					// to the request parameters.
					Commons.dateInfoForTarifeResult = tarihBilgisi;
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETTIMETABLE_PARAMETER_FROM_KEY_NAME, depAirPortCode));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETTIMETABLE_PARAMETER_TO_KEY_NAME, arrAirPortCode));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETTIMETABLE));
					for(int i =0; i < myPar.size(); i++) {
						Commons.SoapParameter temp = myPar.get(i);
						// the security code is kept out of the log
						if(!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
							Commons.infoLog(temp.key,temp.value);
						}
					}
					new getTimeTableTask().execute(myPar);
				} else {
					// Builds one message by appending the text for each failed check, so several
					// problems appear in one toast; with both places empty, the departure, arrival
					// and equal-places texts are all appended.
					String hataMesaji = "";
					if(kalkisYeriTextView.getText().toString().equals("")) {
						hataMesaji += getResources().getString(R.string.InvalidDeparturePort);
					}
					if(varisYeriTextView.getText().toString().equals("")) {
						hataMesaji += getResources().getString(R.string.InvalidReturnPort);					
					}
					if(kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())) {
						hataMesaji += getResources().getString(R.string.InvalidPort);
					}
					if(kalkisTarihiTextView.getText().toString().equals("")) {
						hataMesaji += getResources().getString(R.string.InvalidTarifDate);
					}
					Commons.makeText(SorguEkrani.this, hataMesaji, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Runs the timetable SOAP call off the main thread; onPostExecute reads the reply from
	 * Constants.lastSoapObject, and the return value is always null.
	 */
	class getTimeTableTask extends AsyncTask<LinkedList<Commons.SoapParameter>,Integer,Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			// Any exception from the call is caught and only logged, so onPostExecute still runs
			// and decides by whatever Constants.lastSoapObject holds.
			try {
				Commons.getSoapResultRecoveryMode(params[0],
						SorguEkrani.this);
			} catch (Exception e) {
				Commons.infoLog("time table exception", "getTimeTableTask");
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			// The progress dialog from onPreExecute is dismissed first on every path.
			if(dialog.isShowing())
				dialog.dismiss();
			
			if(Constants.lastSoapObject != null) {
				Commons.infoLog("getTimeTableTask result is", Constants.lastSoapObject.toString());
				// A "code" property of "0" counts as success; any other code shows the service's
				// own "message" text and keeps the form open.
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
			  		Object obj = Constants.lastSoapObject;
			  		
		        	Intent tarifelerSonuc = new Intent(SorguEkrani.this, SonucEkrani.class);
		        	
	        	 	// The header passed to the result screen is the two displayed place texts on
	        	 	// two lines, each after its label.
	        	 	tarifelerSonuc.putExtra("header",
	        	 			getResources().getString(R.string.UcusListesi_lbl_Kalkis) + " " + kalkisYeriTextView.getText().toString()
	        	 			+ "\n"
	        	 			+ getResources().getString(R.string.UcusListesi_lbl_Varis) + " " + varisYeriTextView.getText().toString());
		        	startActivity(tarifelerSonuc);
				} else {
	  				alert = new AlertDialog.Builder(SorguEkrani.this).create();
	  				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	  				alert.setIcon(R.drawable.xx);
	  				alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
	  				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	  		           public void onClick(DialogInterface dialog, int which) {
	  		                dialog.cancel();
	  		           }
	  		       	});		    
	  				alert.show();
				}
			} else {	
  				// With no reply at all, the generic alert is shown; unlike getPortsTask, this path
  				// leaves the search screen open.
  				alert = new AlertDialog.Builder(SorguEkrani.this).create();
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
        	// The progress dialog cannot be cancelled with back, so the form stays blocked until
        	// onPostExecute runs.
        	dialog = new ProgressDialog(SorguEkrani.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
		}
	}
	/**
	 * Loads the airport list, reusing the static Constants.portsByCitySoapObject when it is set,
	 * and turns it into the parallel lists and picker arrays.
	 */
	class getPortsTask extends AsyncTask<LinkedList<Commons.SoapParameter>,Integer,Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;
		private Boolean isServiceConnection;
		
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			// Commons.checkPortRefreshSession runs here and in onPreExecute; the network call is
			// made only when the shared cache is null afterwards.
			Commons.checkPortRefreshSession();
			if(Constants.portsByCitySoapObject == null) {
				//refresh zaman
				Calendar cal = Calendar.getInstance();
				// The fetch time goes into Commons.portRefreshTime, and lastSoapObject is cleared
				// first so a failed call leaves null rather than an older reply.
				Commons.portRefreshTime = cal.getTimeInMillis();
				Constants.lastSoapObject = null;
				Commons.getSoapResultRecoveryMode(params[0],
						SorguEkrani.this);
				// Tells onPostExecute that a fresh reply should be copied into the cache.
				isServiceConnection = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {	
			if(dialog.isShowing())
				dialog.dismiss();
			
			// Only a fresh call replaces the cache; otherwise the cached reply is used as is.
			if(isServiceConnection) {
				Constants.portsByCitySoapObject = Constants.lastSoapObject;
			} 
			
			if(Constants.portsByCitySoapObject != null) {
				// Success is a "code" of "0"; the six lists are then rebuilt from scratch.
				if(((SoapObject)Constants.portsByCitySoapObject).getProperty("code").toString().equals("0")) {
					Commons.infoLog("getPortsTask result is", Constants.portsByCitySoapObject.toString());
					departurePortsObjectArray = new ArrayList<Classes.Port>();
					departurePortsStringArray = new ArrayList<String>();
					departureCitiesStringArray = new ArrayList<String>();
					arrivalPortsObjectArray = new ArrayList<Classes.Port>();
					arrivalPortsStringArray = new ArrayList<String>();
					arrivalCitiesStringArray = new ArrayList<String>();
					
					/**
					 * Kalkış-Varış Yerleri listemiz için kullanacağımız 6 adet arraylist oluşturduk.
					 * Kalkış için 3, Varış için 3 adet
					 */
					
					SoapObject soapObjectsPorts = (SoapObject) ((SoapObject) Constants.portsByCitySoapObject).getProperty("portList");
					
					// Webservisten aldığımız havaalanı bilgilerini aşağıdaki for içinde döndürüp arraylere dolduruyoruz
					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {
						// Each child of portList is one airport; its flags are parsed from text,
						// so anything other than "true" in any letter case reads as false.
						SoapObject TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);
						String airportName = TG_Port.getProperty("airportName").toString();
						String airportCode = TG_Port.getProperty("airportCode").toString();
									
						String cityCode = TG_Port.getProperty("cityCode").toString();
						String cityName = TG_Port.getProperty("cityName").toString();
						Boolean isDepAllowed = Boolean.parseBoolean(TG_Port.getProperty("isDepartureAllowed").toString());
						Boolean isArrAllowed = Boolean.parseBoolean(TG_Port.getProperty("isArrivalAllowed").toString());
						Boolean isDomestic = Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());
						
						/**
						 * Eğer bir kalkış yeri ise listeye ekle...
						 */
						
						if (isDepAllowed) {	
							// An airport may land in both directions; the departure and arrival
							// lists are built independently, so the same airport can sit at
							// different indexes in each.
							departurePortsStringArray.add(airportName);
							departureCitiesStringArray.add(cityName);
							departurePortsObjectArray.add(new Classes.Port(airportCode, airportName,
									cityCode, cityName, 
									isDomestic, false,
									isDepAllowed, isArrAllowed));
						}
						
						/**
						 * Eğer bir varış yeri ise listeye ekle...
						 */
						
						if (isArrAllowed) {	
							arrivalPortsStringArray.add(airportName);
							arrivalCitiesStringArray.add(cityName);
							arrivalPortsObjectArray.add(new Classes.Port(airportCode, airportName,
									cityCode, cityName, 
									isDomestic, false,
									isDepAllowed, isArrAllowed));
						}
					}

					/**
					 * Daha önce favori bir kalkış yeri belirtmişse onu başa çıkartma olayları.
					 */
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SorguEkrani.this);
					
					// last 5 saved favorite place information
					String kalkisYeri1 = settings.getString("kalkisYeri1", "").split(" / ")[0];
					// Each saved favourite may be stored as "name / city"; splitting on " / " and
					// keeping the first part leaves the bare airport name, so "X / Y" gives "X",
					// and a missing key yields an empty name that is skipped below.
					String kalkisYeri2 = settings.getString("kalkisYeri2", "").split(" / ")[0];
					String kalkisYeri3 = settings.getString("kalkisYeri3", "").split(" / ")[0];
					String kalkisYeri4 = settings.getString("kalkisYeri4", "").split(" / ")[0];
					String kalkisYeri5 = settings.getString("kalkisYeri5", "").split(" / ")[0];
					
					// if exists, send item to first place!!!
					int index;
					// Favourites are processed from 5 down to 1, and each is moved to index 0, so
					// favourite 1 ends up first. For example, names [A,B,C,D] with favourite 2 = B
					// and favourite 1 = C become [B,A,C,D] and then [C,B,A,D]. A favourite missing
					// from the departure list is skipped entirely, even if it is in the arrival
					// list.
					if (!kalkisYeri5.equals("")) {
						index = departurePortsStringArray.indexOf(kalkisYeri5);
						if (index >= 0) {
							// The entry is removed from all three lists at the same index and
							// reinserted at 0 in each, keeping them parallel; the city is read
							// after the first two removals, which still works because the city
							// list has not been touched yet.
							Classes.Port tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							String tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri5);
							departureCitiesStringArray.add(0, tempDepCity);
							
							// The same name is then moved to the front of the arrival lists, but
							// only if it is an arrival airport too.
							index = arrivalPortsStringArray.indexOf(kalkisYeri5);
							if (index >= 0) {
							Classes.Port tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							String tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri5);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					if (!kalkisYeri4.equals("")) {
						// favori eklenmemiş olabilir kontrolu
						index = departurePortsStringArray.indexOf(kalkisYeri4);
						if (index >= 0) {		
							Classes.Port tempPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							String tempCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri4);
							departureCitiesStringArray.add(0, tempCity);
							
							index = arrivalPortsStringArray.indexOf(kalkisYeri4);
							if (index >= 0) {
							Classes.Port tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							String tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri4);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					if (!kalkisYeri3.equals("")) {
						// favori eklenmemiş olabilir kontrolu
						index = departurePortsStringArray.indexOf(kalkisYeri3);
						if (index >= 0) {		
							Classes.Port tempPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							String tempCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri3);
							departureCitiesStringArray.add(0, tempCity);
							
							index = arrivalPortsStringArray.indexOf(kalkisYeri3);
							if (index >= 0) {
							Classes.Port tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							String tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri3);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					if (!kalkisYeri2.equals("")) {
						// favori eklenmemiş olabilir kontrolu
						index = departurePortsStringArray.indexOf(kalkisYeri2);
						if (index >= 0) {		
							Classes.Port tempPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							String tempCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri2);
							departureCitiesStringArray.add(0, tempCity);
							
							index = arrivalPortsStringArray.indexOf(kalkisYeri2);
							if (index >= 0) {
							Classes.Port tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							String tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri2);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Favourite 1 is moved last, so it ends at index 0 of both directions.
					if (!kalkisYeri1.equals("")) {
						// favori eklenmemiş olabilir kontrolu
						index = departurePortsStringArray.indexOf(kalkisYeri1);
						if (index >= 0) {		
							Classes.Port tempPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							String tempCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri1);
							departureCitiesStringArray.add(0, tempCity);
							
							index = arrivalPortsStringArray.indexOf(kalkisYeri1);
							if (index >= 0) {
							Classes.Port tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							String tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri1);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					
					// spinner bilgileri
					departurePortSpinnerList = departurePortsStringArray.toArray(new String[departurePortsStringArray.size()]);
					// The picker arrays are snapshots of the reordered lists, so their positions
					// match the name lists that onActivityResult and the continue button search.
					departureCitySpinnerList = departureCitiesStringArray.toArray(new String[departureCitiesStringArray.size()]);
					arrivalPortSpinnerList = arrivalPortsStringArray.toArray(new String[arrivalPortsStringArray.size()]);
					arrivalCitySpinnerList = arrivalCitiesStringArray.toArray(new String[arrivalCitiesStringArray.size()]);
					
				} else {
	  				// On a service error the service message is shown, OK closes the screen, and
	  				// the cache is cleared so the next visit fetches again.
	  				alert = new AlertDialog.Builder(SorguEkrani.this).create();
	  				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	  				alert.setIcon(R.drawable.xx);
	  				alert.setMessage(((SoapObject)Constants.portsByCitySoapObject).getProperty("message").toString());
	  				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	  		           public void onClick(DialogInterface dialog, int which) {
	  		                dialog.cancel();
	  		                finish();
	  		           }
	  		       	});		    
	  				alert.show();
	  				Constants.portsByCitySoapObject = null;
				}
			} else {
  				// With no reply at all, the generic alert is shown and OK closes the screen,
  				// because the form cannot be used without ports.
  				alert = new AlertDialog.Builder(SorguEkrani.this).create();
  				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
  				alert.setIcon(R.drawable.xx);
  				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
  				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
  		           public void onClick(DialogInterface dialog, int which) {
  		                dialog.dismiss();
  		                finish();
  		           }
  		       	});		    
  				alert.show();
			}
		}
		@Override
		protected void onPreExecute() {
			// Reset on every run because doInBackground sets it only when it calls the service,
			// and onPostExecute unboxes it, so it must not be null.
			isServiceConnection = false;
        	dialog = new ProgressDialog(SorguEkrani.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
			//need to check GetPorts validation
            Commons.checkPortRefreshSession();
		}
	}
	
	/**
	 * Fills the origin or destination from the name the picker returns under "result"; that name
	 * must be present in the matching name list. When the airport name equals its city name, only
	 * one is shown; otherwise the text reads "airport / city", so "X" and "Y" give "X / Y".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker returns no data, nothing changes.
		if(data != null) {			
			String portResult = data.getExtras().getString("result");
            
			if(isFromDeparture) {
				if(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]
						.equals(departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)])) {
					kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]);
				} else {
					kalkisYeriTextView.setText(
							departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]
							+ " / " + 
							departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)]);
				}
				// The bare name is kept separately because the displayed text may carry the city
				// suffix.
				kalkisPortString = portResult;
			} else {
				if(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]
						.equals(arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)])) {
					varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
				} else {
					varisYeriTextView.setText(
						arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]
						+ " / " + 
						arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
				}
				varisPortString = portResult;
			}
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

	/**
	 * Each menu item must carry an Intent; the selected one is started and this screen finishes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
	    return true;
	}
	
	/**
	 * Back opens NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
	 * instance of it are cleared, and this screen finishes.
	 */
	@Override
	public void onBackPressed() {
		Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
	}
	
    /**
     * Registers this activity as the shared Constants.mContext, reports the screen view and clears
     * Constants.splashIsView before the superclass runs.
     */
    @Override
	protected void onResume() {
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_TarifelerSorguEkrani));
		Constants.splashIsView = false;
		super.onResume();
	}
}

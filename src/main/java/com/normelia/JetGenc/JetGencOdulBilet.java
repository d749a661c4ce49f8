/*
 * Lets the user choose departure and arrival airports, a departure date and, for a round trip, a
 * return date, then asks the service for availability and opens JetGencOdulBiletUcusSecimi when
 * the reply's code is "0". onCreate seeds both dates from Constants.SERVER_DATE or the device
 * clock and starts getPortsTask, which fills four parallel port and city lists and their array
 * copies. CustomSpinnerActivity shows those arrays, and onActivityResult maps the picked name back
 * into them. The Devam button later looks up airport codes by index in the same lists. The port
 * lists must be loaded before the pickers or Devam are used. Results pass through the shared
 * statics Constants.lastSoapObject and Constants.portsByCitySoapObject, and the Devam handler also
 * writes trip data into Commons statics.
 */
package com.normelia.JetGenc;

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
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.obvevex.app.DayMonthYearPickerDialog.OnDateSetListener;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import static com.normelia.commons.Commons.CreateMenu;
import static com.normelia.commons.Commons.checkPortRefreshSession;
import static com.normelia.commons.Commons.exceptionLog;
import static com.normelia.commons.Commons.getSoapResultRecoveryMode;
import static com.normelia.commons.Commons.getUniqueID;
import static com.normelia.commons.Commons.infoLog;
import static com.normelia.commons.Commons.jetgencUcusSecimiLabel;
import static com.normelia.commons.Commons.jetgenc_Odulbilet_IsTwoWay;
import static com.normelia.commons.Commons.jetgenc_Odulbilet_YetiskinCount;
import static com.normelia.commons.Commons.jetgenc_Odulbilet_totalPassCount;
import static com.normelia.commons.Commons.passengerListJetgencOdulBilet;
import static com.normelia.commons.Commons.portRefreshTime;
import static com.normelia.constants.Constants.DEVICE_ID_KEY_NAME;
import static com.normelia.constants.Constants.METHODNAME_GETAVAILABILITY;
import static com.normelia.constants.Constants.METHODNAME_GETPORTSBYCITY;
import static com.normelia.constants.Constants.PARAMETER_FARETYPE_ECONOMY_KEY_VALUE;
import static com.normelia.constants.Constants.PLATFORM_LANGUAGE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_VALUE_NAME;
import static com.normelia.constants.Constants.SECURITY_KEY;
import static com.normelia.constants.Constants.SOAP_SECURITY_CODE_KEY_NAME;

/**
 * Holds all screen state in instance fields: the chosen port names, the two dates split into year,
 * zero-based month and day, and the port lists that getPortsTask rebuilds each time it gets a
 * successful reply.
 */
public class JetGencOdulBilet extends BaseActivity{
	
	/**************  Variables & Objects Start ***************/	
	static final int GIDIS_DATE_DIALOG_ID = 0;
	/**
	 * Both ids go to showDialog and onCreateDialog. updateDisplay_2 also uses them to choose which
	 * date label to rewrite.
	 */
	static final int DONUS_DATE_DIALOG_ID = 1;
	/**
	 * Both airport pickers use request code 101, so this flag, set by the view that was tapped, is
	 * the only way onActivityResult knows which side the returned name belongs to.
	 */
	private Boolean isFromDeparture = false;
	/**
	 * Set only in onActivityResult. The Devam handler looks this name up in
	 * departurePortsStringArray to get the port code.
	 */
	private String tempDepPortName = "";
	private String tempArrPortName = "";				
	/**
	 * Set by updateDisplay_2 in the DATEFORMAT_TR pattern and sent as riDate, whatever locale the
	 * label uses.
	 */
	private String gidisTarihBilgisi = "";
	/**
	 * Cleared every time the trip-type seek bar changes, so a return date only counts if it was
	 * picked after the last move of the bar.
	 */
	private String donusTarihBilgisi = "";
	/**
	 * Month fields hold Calendar's zero-based month. updateDisplay_2 adds one only where it calls
	 * gidisTarihiStringDuzenleme.
	 */
	private int gidisYear;
	private int gidisMonth;
	private int gidisDay;
	private int donusYear;
	private int donusMonth;
	private int donusDay;
	/**
	 * Taken once in onCreate from the initial departure date. Both date listeners measure their
	 * 350-day window from it, not from the date the user has picked.
	 */
	private Date gidisMinDate;
	private LinearLayout yolcuSayisiLinearLayout;
	private TextView kalkisYeriTextView,varisYeriTextView;
	private TextView kalkisTarihBilgisiTextView,donusTarihBilgisiTextView;
	private Button devamButton;
	private Button btnYetiskinArti, btnYetiskinEksi;
	private TextView lblYetiskinSayi;
	private TextView biletTipiRotatedLabel;
    /**
     * Index i in departurePortsObjectArray, departurePortsStringArray and
     * departureCitiesStringArray always refers to the same airport. getPortsTask moves entries in
     * all three together to keep them aligned. The arrival lists follow the same rule.
     */
    private ArrayList<Port> departurePortsObjectArray;
    private ArrayList<String> departurePortsStringArray;
    private ArrayList<String> departureCitiesStringArray;
    private ArrayList<Port> arrivalPortsObjectArray;
    private ArrayList<String> arrivalPortsStringArray;
    private ArrayList<String> arrivalCitiesStringArray;
    /**
     * Array copies of the lists, made after reordering. They are what CustomSpinnerActivity
     * displays, and onActivityResult indexes them with positions found in the lists.
     */
    private String[] departurePortSpinnerList;
    private String[] departureCitySpinnerList;
    private String[] arrivalPortSpinnerList;
    private String[] arrivalCitySpinnerList;
    private int deservedTicketCount = 0;
    /**************  Variables & Objects  End  ***************/
	
	/***********   DialogDateSetListeners  Start   ***********/
	private OnDateSetListener gidisDateSetListener = 
			new OnDateSetListener() { 

		// Runs when the departure picker confirms. It accepts the date only inside the window,
		// otherwise it rolls the picker back and shows a toast.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar earliestDate = Calendar.getInstance();
            // Both calendars keep the current time of day, and selectedDate is created after this
            // one. Picking the initial day itself therefore still passes the >= test.
            earliestDate.setTime(gidisMinDate);
			// Exclusive upper bound, DATE_DAY_IN_MILLISECONDS times 350 past gidisMinDate. A pick
			// exactly 350 days later carries a later time of day than gidisMinDate, so it falls on
			// or after maxDate and is rejected.
			Date maxDate = new Date(earliestDate.getTimeInMillis() + Constants.DATE_DAY_IN_MILLISECONDS * 350);
			Calendar selectedDate=Calendar.getInstance();			
			// Only the date fields are replaced, so selectedDate keeps the current time of day.
			selectedDate.set(year, monthOfYear, dayOfMonth);			
			
			// The window is measured from the initial date set in onCreate, not from the date
			// already stored. A new pick must be on or after it and less than 350 days later.
			if (selectedDate.getTime().compareTo(earliestDate.getTime())>=0 && selectedDate.getTime().compareTo(maxDate)<0) {
				gidisYear = year;
				gidisMonth = monthOfYear;
				gidisDay= dayOfMonth;				
				updateDisplay_2(GIDIS_DATE_DIALOG_ID);				
			}else{
				// tarih hatalı
				view.updateDate(gidisYear, gidisMonth, gidisDay);
				Commons.makeText(JetGencOdulBilet.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();				
			}
		}
	};

	private OnDateSetListener donusDateSetListener = 
			new OnDateSetListener() { 

		// Uses the same window as the departure listener, anchored on gidisMinDate. A return date
		// earlier than the chosen departure therefore passes here and is only caught by the Devam
		// check.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar earliestDate = Calendar.getInstance();
            earliestDate.setTime(gidisMinDate);
			Date maxDate = new Date(earliestDate.getTimeInMillis() + Constants.DATE_DAY_IN_MILLISECONDS * 350);
			Calendar selectedDate=Calendar.getInstance();			
			selectedDate.set(year, monthOfYear, dayOfMonth);
			if (selectedDate.getTime().compareTo(earliestDate.getTime())>=0 && selectedDate.getTime().compareTo(maxDate)<0) {
				donusYear = year;
				donusMonth = monthOfYear;
				donusDay= dayOfMonth;
				updateDisplay_2(DONUS_DATE_DIALOG_ID);
			}else{
				// Rolls the picker back to the stored return date before warning.
				view.updateDate(donusYear, donusMonth, donusDay);
				Commons.makeText(JetGencOdulBilet.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();				
			}
		}
	};
	/***********   DialogDateSetListeners  End   ***********/	
	
	/**************   ProgressDialogs  Start   **************/
    class getPortsTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>{
    	private ProgressDialog dialog;
    	private AlertDialog alert;
    	/**
    	 * Set to true only when this run actually called the service. onPostExecute then copies
    	 * the fresh reply into the cache. When the cache was already filled, the old cached reply
    	 * is parsed again.
    	 */
    	private Boolean isServiceConnection;
    	
		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			checkPortRefreshSession();
        	// The port list is fetched only when Constants.portsByCitySoapObject is empty, so a
        	// cached reply is reused across visits to this screen.
        	if (Constants.portsByCitySoapObject == null) {
        		Calendar now = Calendar.getInstance();
        		// Records when the list was fetched, in the shared portRefreshTime.
        		portRefreshTime = now.getTimeInMillis();
				// Cleared first so that onPostExecute, which reads Constants.lastSoapObject,
				// cannot pick up a reply left over from an earlier request.
				Constants.lastSoapObject = null;
				getSoapResultRecoveryMode(params[0], JetGencOdulBilet.this);
				isServiceConnection = true;
			}
			return null;
		}

        @Override
        protected void onPostExecute(Object result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only a reply fetched in this run overwrites the cache. A run that skipped the call
            // leaves the cache untouched.
            if (isServiceConnection) {
            	Constants.portsByCitySoapObject = Constants.lastSoapObject;
            }
            if (Constants.portsByCitySoapObject!=null) {
            	// The code treats only a "code" property equal to "0" as success. Any other value
            	// goes to the branch that shows the reply's "message".
            	if (((SoapObject)Constants.portsByCitySoapObject).getProperty("code").toString().equals("0")) {
					infoLog("getPortsTask result is", Constants.portsByCitySoapObject.toString());
					// New lists on every successful run, so ports from an earlier parse never stay
					// behind.
					departurePortsObjectArray = new ArrayList<Port>();
					departurePortsStringArray = new ArrayList<String>();
					departureCitiesStringArray = new ArrayList<String>();
					arrivalPortsObjectArray = new ArrayList<Port>();
					arrivalPortsStringArray = new ArrayList<String>();
					arrivalCitiesStringArray = new ArrayList<String>();
		            
					// Each child of "portList" is one airport, read by index below.
					SoapObject soapObjectsPorts = (SoapObject) ((SoapObject)Constants.portsByCitySoapObject).getProperty("portList");
	
					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {
						
						// Single port
						SoapObject TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);
	
						// get the properties of a single port
						String airportName = TG_Port.getProperty("airportName").toString();
						String airportCode = TG_Port.getProperty("airportCode").toString();
						String cityCode = TG_Port.getProperty("cityCode").toString();
						String cityName = TG_Port.getProperty("cityName").toString();
						Boolean isDepAllowed = Boolean.parseBoolean(TG_Port.getProperty("isDepartureAllowed").toString());
						Boolean isArrAllowed = Boolean.parseBoolean(TG_Port.getProperty("isArrivalAllowed").toString());
						Boolean isDomestic = Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());
	
						
						// Departure entries must allow departure, be domestic and have a code
						// other than "ECN", compared ignoring case. The arrival test below is
						// separate, so one airport can appear in both lists at different indexes.
						if (isDepAllowed && isDomestic && !airportCode.equalsIgnoreCase("ECN")) {						
							departurePortsStringArray.add(airportName);
							departureCitiesStringArray.add(cityName);
							departurePortsObjectArray.add(new Port(airportCode, airportName, cityCode, cityName, isDomestic, false, isDepAllowed, isArrAllowed));
						}
						if (isArrAllowed && isDomestic && !airportCode.equalsIgnoreCase("ECN")) {						
							arrivalPortsStringArray.add(airportName);
							arrivalCitiesStringArray.add(cityName);							
							arrivalPortsObjectArray.add(new Port(airportCode, airportName, cityCode, cityName, isDomestic, false, isDepAllowed, isArrAllowed));
						}
					}
					
					// Up to five saved airports are read from default preferences. A missing key
					// gives "", which skips its block.
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(JetGencOdulBilet.this);
					// split(" / ")[0] keeps the text before the first " / ". A saved "X / Y"
					// becomes "X", which must equal an airportName exactly to be found.
					String kalkisYeri1 = settings.getString("kalkisYeri1", "").split(" / ")[0];
					String kalkisYeri2 = settings.getString("kalkisYeri2", "").split(" / ")[0];
					String kalkisYeri3 = settings.getString("kalkisYeri3", "").split(" / ")[0];
					String kalkisYeri4 = settings.getString("kalkisYeri4", "").split(" / ")[0];
					String kalkisYeri5 = settings.getString("kalkisYeri5", "").split(" / ")[0];					
					
					Port tempDepPort;
					String tempDepCity;
					Port tempArrPort;
					String tempArrCity;					
					
					// Entries are handled from 5 down to 1, and each one found is moved to index
					// 0, so kalkisYeri1 ends up first. Example: saved 1=A and 2=B with list
					// [C,A,B]. Moving B gives [B,C,A], then moving A gives [A,B,C].
					if (!kalkisYeri5.equals("")) {
						int index = departurePortsStringArray.indexOf(kalkisYeri5);
						if ( index >= 0) {
							// departurePort
							tempDepPort = departurePortsObjectArray.get(index);
							// The object and name are removed before the city is read. The city
							// list has not been shifted yet, so get(index) still returns this
							// airport's city.
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri5);
							departureCitiesStringArray.add(0, tempDepCity);
							// arrivalPort: at its own index in the arrival lists, where it may be missing
							index = arrivalPortsStringArray.indexOf(kalkisYeri5);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri5);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Same move-to-front step for the fourth saved airport, run before the third
					// so that it ends up below it.
					if (!kalkisYeri4.equals("")) {
						int index = departurePortsStringArray.indexOf(kalkisYeri4);
						if ( index >= 0) {
							// departurePort
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri4);
							departureCitiesStringArray.add(0, tempDepCity);
							// arrivalPort: at its own index in the arrival lists, where it may be missing
							index = arrivalPortsStringArray.indexOf(kalkisYeri4);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);							
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri4);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Same step for the third saved airport.
					if (!kalkisYeri3.equals("")) {
						int index = departurePortsStringArray.indexOf(kalkisYeri3);
						if ( index >= 0) {
							// departurePort
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri3);
							departureCitiesStringArray.add(0, tempDepCity);
							// arrivalPort: at its own index in the arrival lists, where it may be missing
							index = arrivalPortsStringArray.indexOf(kalkisYeri3);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);							
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri3);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Same step for the second saved airport.
					if (!kalkisYeri2.equals("")) {
						int index = departurePortsStringArray.indexOf(kalkisYeri2);
						if ( index >= 0) {
							// departurePort
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri2);
							departureCitiesStringArray.add(0, tempDepCity);
							// arrivalPort: at its own index in the arrival lists, where it may be missing
							index = arrivalPortsStringArray.indexOf(kalkisYeri2);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri2);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Same step for the first saved airport, done last so it sits at the top of
					// both lists.
					if (!kalkisYeri1.equals("")) {
						int index = departurePortsStringArray.indexOf(kalkisYeri1);
						if ( index >= 0) {
							// departurePort
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri1);
							departureCitiesStringArray.add(0, tempDepCity);
							// arrivalPort: at its own index in the arrival lists, where it may be missing
							index = arrivalPortsStringArray.indexOf(kalkisYeri1);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri1);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					
					// The arrays are rebuilt only on a successful parse. On a failure, earlier
					// arrays stay as they were, or unset on a first run.
					departurePortSpinnerList = departurePortsStringArray.toArray(new String[departurePortsStringArray.size()]);
					departureCitySpinnerList = departureCitiesStringArray.toArray(new String[departureCitiesStringArray.size()]);
					arrivalPortSpinnerList = arrivalPortsStringArray.toArray(new String[arrivalPortsStringArray.size()]);
					arrivalCitySpinnerList = arrivalCitiesStringArray.toArray(new String[arrivalCitiesStringArray.size()]);
					
				} else {
					// The service answered with an error. Its message is shown and the cache is
					// cleared, so the next run of this task calls the service again.
					alert = new AlertDialog.Builder(JetGencOdulBilet.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
		        	alert.setMessage(((SoapObject)Constants.portsByCitySoapObject).getProperty("message").toString());
		        	Constants.portsByCitySoapObject = null;
		        	alert.setButton("Tamam", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});					
					alert.show();
				}
			}
			else{
		        // No reply at all. OK sends the user to NormeLiaActivity with
		        // FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
		        alert = new AlertDialog.Builder(JetGencOdulBilet.this).create();
		        alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
		        alert.setIcon(R.drawable.xx);
		        alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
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
        	// Reset before each run so that a reused flag cannot copy a stale reply into the
        	// cache.
        	isServiceConnection = false;
            dialog = new ProgressDialog(JetGencOdulBilet.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        	checkPortRefreshSession();        
        }
    }
        
	/**
	 * Sends the availability request built by the Devam handler and opens the flight selection
	 * screen on success. On failure it stays here with an alert.
	 */
	private class getAvailabilityTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>{
    	private ProgressDialog dialog;
    	private AlertDialog alert;
    	
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The reply is read from Constants.lastSoapObject in onPostExecute. The Devam handler
			// nulls it before starting, so null there means this request produced nothing.
			getSoapResultRecoveryMode(params[0], JetGencOdulBilet.this);
			return null;
		}

		@Override
        protected void onPostExecute(Object result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if ((SoapObject)Constants.lastSoapObject!=null) {
            	infoLog("getAvailabilityTask result is", Constants.lastSoapObject.toString());
            	// Same success rule as the port task: a "code" of "0".
            	if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
            		Intent ucusSecimiIntent = new Intent(JetGencOdulBilet.this,JetGencOdulBiletUcusSecimi.class);
        			startActivity(ucusSecimiIntent);
            	} else {
            		alert = new AlertDialog.Builder(JetGencOdulBilet.this).create();
	    	        alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	    	        alert.setIcon(R.drawable.xx);
	    	        alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
	    			alert.setButton("Tamam", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.cancel();
	    				}
	    			});
	    			alert.show();
            	}
            }else {
            	// Unlike the port task, a missing reply only shows the generic message and leaves
            	// the user on this screen.
            	alert = new AlertDialog.Builder(JetGencOdulBilet.this).create();
    	        alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
    	        alert.setIcon(R.drawable.xx);
    	        alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
    			alert.setButton("Tamam", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.cancel();
    				}
    			});
    			alert.show();
        	}
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(JetGencOdulBilet.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**************    ProgressDialogs End    **************/
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.jetgenc_odulbilet_layout);
		LinearLayout donusTarihBilgisiLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_DonusTarihBilgisi_LinearLayout);
		LinearLayout ucusBilgisiLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_UcucBilgisi_LinearLayout);
		devamButton = (Button) findViewById(R.id.jetgenc_odulbilet_DevamButton);
		yolcuSayisiLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_YolcuTipiBilgisi_LinearLayout);
		kalkisYeriTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_KalkisYeri_TextView);
		varisYeriTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_VarisYeri_TextView);
		kalkisTarihBilgisiTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_KalkisTarihBilgisi_TextView);
		donusTarihBilgisiTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_DonusTarihBilgisi_TextView);
		btnYetiskinArti = (Button) findViewById(R.id.jetgenc_odulbilet_YolcuTipiBilgisi_Yetiskin_ArtiButton);
		btnYetiskinEksi = (Button) findViewById(R.id.jetgenc_odulbilet_YolcuTipiBilgisi_Yetiskin_EksiButton);
		lblYetiskinSayi = (TextView) findViewById(R.id.jetgenc_odulbilet_YolcuTipiBilgisi_Yetiskin_SayiLabel);
		// The plus and minus buttons are hidden and get no listeners here, so the adult count sent
		// is whatever lblYetiskinSayi shows from the layout.
		btnYetiskinArti.setVisibility(View.INVISIBLE);
		btnYetiskinEksi.setVisibility(View.INVISIBLE);
		biletTipiRotatedLabel = (TextView) (TextView) findViewById(R.id.jetgenc_odulbilet_BiletTipi_seekbar_label);
		// setFillAfter keeps the label in its rotated end state after the animation runs.
		RotateAnimation ranim = (RotateAnimation)AnimationUtils.loadAnimation(this, R.anim.myanim);
        ranim.setFillAfter(true);
        biletTipiRotatedLabel.setAnimation(ranim);
        
		// Device-clock fallback, used only when Constants.SERVER_DATE is null or empty.
		Calendar c = Calendar.getInstance();
		try{
		    if (Constants.SERVER_DATE!=null && !Constants.SERVER_DATE.equals("")) {
				// generateServerDate returns a "dd.MM.yyyy" string, so the fixed slices line up:
				// day from characters 0–1, month from 3–4 minus one (so "03" becomes 2), year from
				// 6–9.
				String serverDateGidis =generateServerDate();
	    		gidisDay = Integer.parseInt(serverDateGidis .substring(0, 2).toString());
	    		gidisMonth = Integer.parseInt(serverDateGidis .substring(3, 5).toString()) - 1;
	    		gidisYear = Integer.parseInt(serverDateGidis .substring(6, 10).toString());
			} else {
				gidisYear = c.get(Calendar.YEAR);
		        gidisMonth = c.get(Calendar.MONTH);
		        gidisDay = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		catch(NumberFormatException e){
			infoLog("Exception: " , e.getMessage());
		}
		catch(ArrayIndexOutOfBoundsException e) {
			infoLog("Exception: " , e.getMessage());
		}
		catch (ParseException e) {
			infoLog("Exception: " , e.getMessage());
	    }
		// The initial departure date, with the current time of day, becomes the lower bound of
		// both date windows.
		Calendar gidisMinCal = Calendar.getInstance();
		gidisMinCal.set(gidisYear, gidisMonth, gidisDay);
		gidisMinDate = gidisMinCal.getTime();
		// The return date starts out equal to the departure date, so the Devam check sees no
		// reversal until the user picks a return date.
		try{
		    if (Constants.SERVER_DATE!=null && !Constants.SERVER_DATE.equals("")) {
				String serverDateDonus =generateServerDate();
	    		donusDay = Integer.parseInt(serverDateDonus .substring(0, 2).toString());
	    		donusMonth = Integer.parseInt(serverDateDonus .substring(3, 5).toString()) - 1;
	    		donusYear = Integer.parseInt(serverDateDonus .substring(6, 10).toString());
			} else {
				donusYear = c.get(Calendar.YEAR);
				donusMonth = c.get(Calendar.MONTH);
				donusDay = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		catch(NumberFormatException e){
			infoLog("Exception: " , e.getMessage());
		}
		catch(ArrayIndexOutOfBoundsException e) {
			infoLog("Exception: " , e.getMessage());
		}
		catch (ParseException e) {
			infoLog("Exception: " , e.getMessage());
	    }
		
		// The passenger count section is hidden.
		yolcuSayisiLinearLayout.setVisibility(View.GONE);
		
		/*********  OnClickListeners & OnItemListeners Start  *********/
		kalkisYeriTextView.setOnClickListener(new OnClickListener() {
    		   public void onClick(View v) {
    			   isFromDeparture = true;
    			   Intent kalkisYeriIntent = new Intent(JetGencOdulBilet.this,CustomSpinnerActivity.class);   			   
    			   Bundle kalkisYeriData = new Bundle();
    		   		kalkisYeriData.putStringArray("portNames", departurePortSpinnerList );
    		   		kalkisYeriData.putStringArray("cityNames", departureCitySpinnerList );
    		   		kalkisYeriIntent.putExtras(kalkisYeriData);
    			   startActivityForResult(kalkisYeriIntent, 101);    			   
    		   }
    	});

    	// Same as the departure picker, but with the arrival arrays, and it clears the flag so the
    	// result fills the arrival side.
    	varisYeriTextView.setOnClickListener(new OnClickListener() {
    		   public void onClick(View v) {
    			   isFromDeparture = false;
    			   Intent varisYeriIntent = new Intent(JetGencOdulBilet.this,CustomSpinnerActivity.class);   			   
    			   Bundle varisYeriData = new Bundle();
     		   		varisYeriData.putStringArray("portNames", arrivalPortSpinnerList );
     		   		varisYeriData.putStringArray("cityNames", arrivalCitySpinnerList );
     		   		varisYeriIntent.putExtras(varisYeriData);
     			    startActivityForResult(varisYeriIntent, 101);
    		   }
    	});

		final SeekBar biletTipiSeekBar = (SeekBar) findViewById(R.id.jetgenc_odulbilet_BiletTipi_slider);
		// 29 lies in the lower half, which this screen treats as round trip, so the return date
		// row starts visible.
		biletTipiSeekBar.setProgress(29); //SeekBar Default Position
		biletTipiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {         

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Above 50 means one way: the return row is hidden and its text and stored value
                // are cleared. In the lower half the row shows the lbl_seciniz placeholder and the
                // stored return date is also cleared. Every change in that half, including the
                // snap when the thumb is released, erases a return date already picked.
                if (progress > 50) {
                	donusTarihBilgisiLayout.setVisibility(View.GONE);
                	ucusBilgisiLayout.setBackgroundResource( R.drawable.jetgenc_odulbilet_tekyon );
                	donusTarihBilgisiTextView.setText("");
                	donusTarihBilgisi = "";
                } else {
                	donusTarihBilgisiLayout.setVisibility(View.VISIBLE);
                	donusTarihBilgisiTextView.setText(R.string.lbl_seciniz);
                	donusTarihBilgisi = "";
                	donusTarihBilgisiTextView.setVisibility(View.VISIBLE);
                	ucusBilgisiLayout.setBackgroundResource( R.drawable.jetgenc_odulbilet_gidisdonus );                	
                }                
                // Clamps the thumb to 5–94. The setProgress call fires this listener again with
                // the clamped value.
                if(progress<5) seekBar.setProgress(5);                
                if(progress>94) seekBar.setProgress(94);
            }

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// On release the thumb snaps to 66 (one way) or 29 (round trip), so it only rests at
			// one of those two positions.
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() > 50) {
                	seekBar.setProgress(66);
				} else {
					seekBar.setProgress(29);
				}
			}
        });
		
		// Fill Airport Combo box from Web Service
		// Create Soap Requset Parameters.
		LinkedList <SoapParameter> myPar = new LinkedList <SoapParameter>();
		// Parameters for the port list request. METHOD_NAME selects the service operation.
		myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME, PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
		myPar.add(new SoapParameter("METHOD_NAME", METHODNAME_GETPORTSBYCITY));
		
		// From API 11 on, the task runs on the thread pool instead of the default serial executor,
		// so it does not wait behind other AsyncTasks.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new getPortsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);			
		}else {
			new getPortsTask().execute(myPar);			
		}
	
		try {
			SoapObject lastSoapObject = (SoapObject)Constants.lastSoapObject;			
		} catch (Exception e) {
			exceptionLog(e);
		}
		
		devamButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {				

				// The raw label texts, including the weekday suffix or placeholder, are stored in
				// Commons before any validation.
				Commons.odulbilet_gidisDate = kalkisTarihBilgisiTextView.getText().toString();
				Commons.odulbilet_donusDate = donusTarihBilgisiTextView.getText().toString();

				// These Date objects are used only to compare the two dates, with years adjusted
				// by DATE_START_YEAR for this constructor.
				Date gidisTarihi = new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay);
				Date donusTarihi = new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay);
				// check the dates for round trip
				Boolean isDonusValid = false;
				// The return side is valid when the row is visible and shows a real date (not
				// empty, not the placeholder), or when it is hidden and empty (one way).
				if (donusTarihBilgisiLayout.getVisibility()==View.VISIBLE && !donusTarihBilgisiTextView.getText().toString().equals("")
						&& !donusTarihBilgisiTextView.getText().toString().equals(getString(R.string.lbl_seciniz))) {
					isDonusValid = true;
				} else if (donusTarihBilgisiLayout.getVisibility()==View.GONE && donusTarihBilgisiTextView.getText().toString().equals("")) {
					isDonusValid = true;
				}				
				// For a round trip, decided by getMax()/2 rather than the 50 used by the listener,
				// a return date before departure makes the return side invalid. Example: departure
				// on day 10 and return on day 8 of the same month gives compareTo < 0.
				if (donusTarihi.compareTo(gidisTarihi) < 0 && (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax()/2)) {
					isDonusValid = false;
				}				
				
				// The request is sent only when the departure date label is non-empty, the return
				// side is valid, and both airports are set and their texts differ.
				if ((!kalkisTarihBilgisiTextView.getText().toString().equals("")) && isDonusValid
						&& (!kalkisYeriTextView.getText().toString().equals("")) && (!varisYeriTextView.getText().toString().equals(""))
						&& !(kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString()))){

					// The codes come from the Port objects at the index of the picked name. Both
					// names come from the same lists in onActivityResult, so the lookup finds
					// them.
					String depAirPortName = tempDepPortName;
					String depAirPortCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).portCode;
					String arrAirPortName = tempArrPortName;
					String arrAirPortCode = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).portCode;
					
					
	    		   // Cleared so that getAvailabilityTask's null check reflects only this request.
	    		   Constants.lastSoapObject = null;
	    		   jetgencUcusSecimiLabel = "";
	    		   
	    		   // The header label joins the departure text with the city after " / " unless
	    		   // the text already equals the city name. When the port and city names match,
	    		   // the text is that name alone and is used once.
	    		   if (!kalkisYeriTextView.getText().toString().equals(departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName)) {
	    			   jetgencUcusSecimiLabel += kalkisYeriTextView.getText().toString() + " / " + departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName ;
				   }else {
					   jetgencUcusSecimiLabel += kalkisYeriTextView.getText().toString();
				   }
    		   
	    		   if (!varisYeriTextView.getText().toString().equals(arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName)) {
	    			   jetgencUcusSecimiLabel += " - " + varisYeriTextView.getText().toString() + " / " + arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName ;
				   } else {
					   jetgencUcusSecimiLabel += " - " + varisYeriTextView.getText().toString() ;
				   }
				   
				   // A label over 15 characters is split onto two lines by replacing " - " with a
				   // newline. For example, "AAA - BBB" (9 characters) stays on one line.
				   if (jetgencUcusSecimiLabel.length()>15) {
					   jetgencUcusSecimiLabel = jetgencUcusSecimiLabel.replace(" - ", "\n");
				   }
				   
				// Create Soap Requset Parameters.
	    		   LinkedList <SoapParameter> myPar = new LinkedList <SoapParameter>();
	    		   myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, getUniqueID(getApplicationContext(), getContentResolver())));
	    		   myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME, PLATFORM_TYPE_VALUE_NAME));
	    		   myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
	    		   myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
	    		   myPar.add(new SoapParameter("application", "onlineTicket"));
	    		   
	               // A round trip is sent as two legs joined by ";": dates "out;back", origin
	               // "dep;arr" and destination "arr;dep". A one-way trip sends single values.
	               if (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax()/2) {
	            	   jetgenc_Odulbilet_IsTwoWay=true;
	            	   String gidisDonusDate = gidisTarihBilgisi + ";" + donusTarihBilgisi;
	            	   String gidisDonusOrigin = depAirPortCode + ";" + arrAirPortCode;
	            	   String gidisDonusDestination = arrAirPortCode + ";" + depAirPortCode;
	            	   myPar.add(new SoapParameter("riDate", gidisDonusDate));
	         		   myPar.add(new SoapParameter("riOrigin", gidisDonusOrigin));
	         		   myPar.add(new SoapParameter("riDestination", gidisDonusDestination));
				   } else {
					   jetgenc_Odulbilet_IsTwoWay=false;
					   myPar.add(new SoapParameter("riDate", gidisTarihBilgisi));
					   myPar.add(new SoapParameter("riOrigin", depAirPortCode));
					   myPar.add(new SoapParameter("riDestination", arrAirPortCode));
				   }
	               
         		   // Only adults are counted. The child, infant, senior and student counts are
         		   // always "0".
         		   myPar.add(new SoapParameter("pcAdult", lblYetiskinSayi.getText().toString()));
         		   myPar.add(new SoapParameter("pcChild", "0"));
         		   myPar.add(new SoapParameter("pcInfant", "0"));
         		   myPar.add(new SoapParameter("pcSenior", "0"));
         		   myPar.add(new SoapParameter("pcStudent", "0"));
         		   myPar.add(new SoapParameter("fareType", PARAMETER_FARETYPE_ECONOMY_KEY_VALUE));
         		   myPar.add(new SoapParameter("frequentFlyerId", ""));
         		   myPar.add(new SoapParameter("coverage", "jetGenc"));
         		   
         		   myPar.add(new SoapParameter("METHOD_NAME", METHODNAME_GETAVAILABILITY));
         		   
         		   // The adult label text is parsed as an int and one adult Passenger is added per
         		   // count. The Commons statics keep these for the following screens.
         		   jetgenc_Odulbilet_YetiskinCount = Integer.parseInt(lblYetiskinSayi.getText().toString());
         		   jetgenc_Odulbilet_totalPassCount = jetgenc_Odulbilet_YetiskinCount;
         		   passengerListJetgencOdulBilet = new LinkedList<Passenger>();
         		   
         		   for (int i = 0; i < jetgenc_Odulbilet_totalPassCount; i++) {
         			 passengerListJetgencOdulBilet.add(new Passenger(Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME));
				   }
         		   // This task uses execute, so it runs on the default serial executor, unlike
         		   // getPortsTask.
         		   new getAvailabilityTask().execute(myPar);
				}else {
					// Every failing condition appends its own message, so one toast can list
					// several problems at once.
					String hataMesaji = "";
					if (kalkisYeriTextView.getText().toString().equals("")) {
						hataMesaji = hataMesaji + getResources().getString(R.string.InvalidDeparturePort);
					}
					if (varisYeriTextView.getText().toString().equals("")) {
						hataMesaji = hataMesaji + getResources().getString(R.string.InvalidReturnPort);
					}
					if (kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())) {
						hataMesaji = hataMesaji + getResources().getString(R.string.InvalidPort);
					}
					if (kalkisTarihBilgisiTextView.getText().toString().equals("")) {
						hataMesaji = hataMesaji + getResources().getString(R.string.InvalidDepartureDate);
					}
					// For the return side, the message tells a reversed round-trip date apart from
					// a missing or unchosen one.
					if (!isDonusValid) {						
						if (donusTarihi.compareTo(gidisTarihi) < 0 && (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax()/2)) {
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_returndate);
						}else {
							hataMesaji = hataMesaji + getResources().getString(R.string.InvalidReturnDate);
						}
					}
					Commons.makeText(JetGencOdulBilet.this, hataMesaji, Toast.LENGTH_LONG).show();
				}	    		   
	    	}
    	});
		
		/*********   OnClickListeners & OnItemListeners End   *********/
    	
    	/***************   Edittext Listeners Start   ***************/    	
    	kalkisTarihBilgisiTextView.setOnClickListener(new OnClickListener() {
    		   public void onClick(View v) {
    			   // The Activity's managed-dialog mechanism builds each dialog once, in
    			   // onCreateDialog, and reuses it, so the picker range is fixed when it is first
    			   // opened.
    			   showDialog(GIDIS_DATE_DIALOG_ID);
    		   }
    	});
    	
    	donusTarihBilgisiTextView.setOnClickListener(new OnClickListener() {
 		   public void onClick(View v) {
 			   showDialog(DONUS_DATE_DIALOG_ID);
 		   }
	   });
    	/***************   Edittext Listeners  End    ***************/
    	
	}

	/***************** OnCreate Method END ****************/

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both airport pickers return here under request code 101, and no other request code is
		// checked.
		super.onActivityResult(requestCode, resultCode, data);
		// Without returned data, such as when the picker is cancelled, the current selection is
		// kept.
		if (data!=null) {
			Bundle result = data.getExtras();
			if (isFromDeparture) {
				// The returned name is looked up in the list, and that index is used in the array
				// copy, which has the same order.
				tempDepPortName = departurePortSpinnerList[departurePortsStringArray.indexOf(result.getString("result"))];
				String kalkisYeriString ="";
				// When the port and city names are equal the label shows the name once. Otherwise
				// it shows "port" and "city" on two lines.
				if (departurePortSpinnerList[departurePortsStringArray.indexOf(result.getString("result"))].equals(departureCitySpinnerList[departurePortsStringArray.indexOf(result.getString("result")) ]))
					kalkisYeriString = departurePortSpinnerList[departurePortsStringArray.indexOf(result.getString("result"))];
				else
					kalkisYeriString = departurePortSpinnerList[departurePortsStringArray.indexOf(result.getString("result")) ] + "\n" + departureCitySpinnerList[departurePortsStringArray.indexOf(result.getString("result"))];
				kalkisYeriTextView.setText(kalkisYeriString);
			}
			else {
				// Same lookup against the arrival list and arrays.
				tempArrPortName = arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(result.getString("result"))];
				String varisYeriString = "";
				if (arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(result.getString("result"))].equals(arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(result.getString("result")) ]) )
					varisYeriString = arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(result.getString("result"))];
				else
					varisYeriString = arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(result.getString("result"))] + "\n" + arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(result.getString("result"))];
				varisYeriTextView.setText(varisYeriString);				
			}
			
		}		
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // The departure picker's range runs from the departure date held when the dialog is first
        // built to 350 days after it.
        case GIDIS_DATE_DIALOG_ID:        	
            // picker range starts at the selected departure date
        	Calendar c = Calendar.getInstance();
        	c.set(gidisYear, gidisMonth, gidisDay);           
            Calendar date = Calendar.getInstance();
            date.set(gidisYear, gidisMonth, gidisDay);
            date.add(Calendar.DATE, 350);
            // The theme is set just before the dialog is constructed so that the picker uses the
            // denemePicker style.
            setTheme(R.style.denemePicker);
            dialog = new DayMonthYearPickerDialog(this,
                    gidisDateSetListener,
                    gidisYear, gidisMonth, gidisDay,c,date, "dialogTitle", getResources().getString(R.string.InvalidDate_Present350), "",getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));            
            break;

        // The return picker's range runs from today's device date to 350 days later, independent
        // of the departure date. The listener applies its own window from gidisMinDate.
        case DONUS_DATE_DIALOG_ID:
        	Calendar c2 = Calendar.getInstance();
        	Calendar date2 = Calendar.getInstance();
        	date2.add(Calendar.DATE, 350);
            setTheme(R.style.denemePicker);
            dialog = new DayMonthYearPickerDialog(this,
                    donusDateSetListener,
                    donusYear, donusMonth, donusDay,c2,date2, "dialogTitle", getResources().getString(R.string.InvalidDate_Present350), "", getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
            break;
        }
        return dialog;
    }

    /**
     * Rewrites the chosen date label as the formatted date followed by a short weekday, and stores
     * the DATEFORMAT_TR form that goes into the request.
     */
    private void updateDisplay_2(int dialogNumber) {
    	
    	if (dialogNumber == GIDIS_DATE_DIALOG_ID) {
    		Calendar myCal=Calendar.getInstance();
			myCal.set(gidisYear, gidisMonth, gidisDay);
			String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting one indexes daysOfWeekAbv, so
			// that array must start with Sunday.
			String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];
			
			// Only a bare "en" locale with no country matches. A locale such as "en_US" uses
			// DATEFORMAT_TR instead.
			if (java.util.Locale.getDefault().toString().equals("en")) {
    			kalkisTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG,new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + ", " + dayOfWeek);
			} else {
				kalkisTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR,new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + ", " + dayOfWeek);				
			}
			// The month is passed one-based here, while every other use keeps Calendar's
			// zero-based month.
			Commons.gidisTarihiStringDuzenleme(gidisYear,gidisMonth + 1,gidisDay);
			// The stored departure date always uses DATEFORMAT_TR, whatever format the label uses,
			// and is sent as riDate.
			gidisTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR,new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay));
		}
    	else {    		
			Calendar myCal = Calendar.getInstance();
			myCal.set(donusYear, donusMonth, donusDay);
			String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
			String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];
			
			if (java.util.Locale.getDefault().toString().equals("en")) {
				donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG,new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + ", " + dayOfWeek);				
			} else {
				donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR,new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + ", " + dayOfWeek);				
			}
			// Same as the departure value: DATEFORMAT_TR, and it forms the second part of riDate
			// for a round trip.
			donusTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR,new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay));			
		}
    }   
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// CreateMenu fills the options menu for this screen.
		CreateMenu(menu, JetGencOdulBilet.this);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each menu item carries its own Intent. This screen starts it and then closes itself.
	    startActivity(item.getIntent());
	    finish();
	    return true;
	}
	
	@Override	
	protected void onResume() {
		// Publishes this activity as the shared Constants.mContext each time it comes to the
		// front, then logs the screen view.
		Constants.mContext = JetGencOdulBilet.this;
		GALogger.sendView(JetGencOdulBilet.this, getString(R.string.GA_JetGencOdulBiletEkrani));
		super.onResume();
	}

	// zaman Serverdan Burdan Formatlandırılarak gönderilecek..
	private String generateServerDate() throws ParseException {	
		
		// Parses SERVER_DATE and formats it back with the same pattern, which always yields
		// two-digit day and month. This keeps onCreate's fixed-position substrings valid even when
		// the server sends single digits. A string that does not match throws ParseException.
		SimpleDateFormat myFormatter = new SimpleDateFormat("dd.MM.yyyy");		
		Date date = myFormatter.parse(Constants.SERVER_DATE);	    
	    String serverDate = myFormatter.format(date).toString();	    
	    
		return serverDate;		
	}

}

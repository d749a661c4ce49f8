/*
 * Lists flight status rows for the last search, taken from the SOAP reply in
 * Constants.lastSoapObject. onCreate parses Commons.kalkisvaris_Date to find its weekday and picks
 * the reply list by Commons.requestTypeForDA. It then adds one KalkisVarisInfo row per list child,
 * with its scheduled and actual times and its two status fields. Any menu item starts that item's
 * intent and closes the screen.
 */
package com.normelia.Kalkisvaris;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.KalkisVarisInfo;
import com.obvevex.normelia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class SonucEkrani extends BaseActivity {

	private TextView kalkisVarisSehirVeTarihInfo;
	private LinearLayout contentLinearLayout;
	private String[] daysOfWeek; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kalkisvaris_sonucekrani_layout);
		
		contentLinearLayout  = (LinearLayout)findViewById(R.id.kalkisvaris_sonucekrani_linearlayout);
		kalkisVarisSehirVeTarihInfo = (TextView)findViewById(R.id.kalkisvaris_sonucekrani_sehirVeTarihBilgisi_textview);
		// This text stays only when requestTypeForDA is not 0, 1 or 2; those cases replace it with
		// the date and weekday.
		kalkisVarisSehirVeTarihInfo.setText(Commons.infoForKalkisVarisResult);
		daysOfWeek = getResources().getStringArray(R.array.daysOfWeek);
		SoapObject deparrList = null;
		// Places stay empty for unknown request types; for type 2 each row sets its own.
		String kalkisYeri = "";
		String varisYeri = "";
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat curFormater;
		// The search date is always kept in DATEFORMAT_TR, whatever the device language.
		if (Locale.getDefault().getLanguage().toString().equals("en")) {
			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR); // en
		} else 
			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR); // tr
		// If parsing fails the calendar keeps the current time, so the weekday shown is today's.
		try {
			Date dateObj = curFormater.parse(Commons.kalkisvaris_Date);
			calendar.setTime(dateObj);
		} catch (ParseException e) {
			Commons.exceptionLog(e);
		}
		// Type 0 reads the city list, 1 the flight list and 2 the airport list; any other value
		// leaves deparrList null, so no rows are added. Types 0 and 1 take both places once and
		// use them for every row.
		switch (Commons.requestTypeForDA) {
		case 0: 
			//<deparrCityList>
			deparrList = (SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("deparrCityList");
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes daysOfWeek from 0
			// to 6; a Monday gives 2 and index 1, so the array needs seven entries starting at
			// Sunday.
			kalkisVarisSehirVeTarihInfo.setText(Commons.kalkisvaris_Date +" "+daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK) -1]);
			kalkisYeri = ((SoapObject)deparrList.getProperty("DA_DeparrCity")).getProperty("kcity").toString();
			varisYeri = ((SoapObject)deparrList.getProperty("DA_DeparrCity")).getProperty("vcity").toString();
			break;
		case 1: 
			//<deparrFlightList>
			deparrList = (SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("deparrFlightList");
			kalkisVarisSehirVeTarihInfo.setText(Commons.kalkisvaris_Date +" " + daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK) -1]);
			kalkisYeri = ((SoapObject)deparrList.getProperty("DA_DeparrFlight")).getProperty("kcity").toString();
			varisYeri = ((SoapObject)deparrList.getProperty("DA_DeparrFlight")).getProperty("vcity").toString();
			break;
		case 2: 
			//<deparrAirportList>
			deparrList = (SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("deparrAirportList");
			kalkisVarisSehirVeTarihInfo.setText(Commons.kalkisvaris_Date +" "+daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK) -1]);	
			break;
		default:
			break;
		}
		if (deparrList != null) {
			for (int i=0;i<deparrList.getPropertyCount();i++) {
				SoapObject DeparrCity = (SoapObject)deparrList.getProperty(i);
				// Airport results carry the departure and arrival city names on each row instead
				// of once for the list.
				if (Commons.requestTypeForDA == 2) {
					kalkisYeri = DeparrCity.getProperty("departureCityName").toString();
					varisYeri = DeparrCity.getProperty("arrivalCityName").toString();
				}
				// Missing fields become empty strings, and in the "kalkti" and "indi" values the
				// literal "anyType{}" is replaced by " - ".
				contentLinearLayout.addView(
						new KalkisVarisInfo(getApplicationContext(),
								DeparrCity.getPropertySafelyAsString("sefer", ""), 
								kalkisYeri, 
								varisYeri,
								DeparrCity.getPropertySafelyAsString("std", ""), 
								DeparrCity.getPropertySafelyAsString("sta", ""),
								DeparrCity.getPropertySafelyAsString("atd", ""), 
								DeparrCity.getPropertySafelyAsString("ata", ""),
								DeparrCity.getPropertySafelyAsString("kalkti", "").toString().replace("anyType{}", " - "),
								DeparrCity.getPropertySafelyAsString("indi", "").toString().replace("anyType{}", " - ")
								));
			}
		}
		
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		startActivity(item.getIntent());
		finish();
		return true;
	}
	/**
	 * Unlike ByAirportAraEkran, this resume only logs the screen view and leaves
	 * Constants.mContext and splashIsView unchanged.
	 */
	@Override
	protected void onResume() {
		GALogger.sendView(SonucEkrani.this,getString(R.string.GA_SonucEkrani));
		super.onResume();
	}

}

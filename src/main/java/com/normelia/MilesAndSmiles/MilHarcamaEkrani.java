/*
 * Collects an award-ticket query and sends it to a SOAP service. onCreate fills the award-type
 * spinner from the "awardTypes" property of Constants.lastSoapObject, so that object must hold the
 * previous response when the screen opens. It then sets both dates from Constants.SERVER_DATE or
 * the device clock, wires the slider, toggle, port and date views, and starts getPortsTask when
 * Commons.checkSession returns false. getPortsTask fills the index-aligned departure and arrival
 * port lists that the picker activity shows and that the Continue handler looks up by name, so
 * ports must be loaded before Continue runs. Continue validates the inputs, builds the
 * calculate-award parameters and runs calculateAwardTask, which opens MilHarcamaSonucEkrani when
 * the response code is "0".
 */
package com.normelia.MilesAndSmiles;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MilHarcamaEkrani extends BaseActivity {
	private TextView kalkisYeriTextView, varisYeriTextView;
	private TextView gidisTarihiTextView, donusTarihiTextView, biletTipiLabel;
	private LinearLayout maincontentLinearLayout, donusTarihiLinearLayout;
	private LinearLayout garantiliYerLinearLayout;
	private ImageView garantiliYerImageView;
	private Button btnDevam;
	private SeekBar biletTipiSeekBar;
	private Spinner odulTipiSpinner;
	/**
	 * Parallel arrays filled in onCreate from the same awardTypes children. The spinner shows the
	 * titles, and Continue sends the value at the selected position, so both arrays must keep the
	 * same order and length.
	 */
	private String[] odulTipiTitle, odulTipiValue;
	/**
	 * Ids passed to showDialog by the date text views and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID_GIDIS = 0;
	static final int DATE_DIALOG_ID_DONUS = 1;
	/**
	 * Months are zero-based, as in Calendar. Only the call to Commons.gidisTarihiStringDuzenleme
	 * gets a one-based month.
	 */
	private int donusYear, donusMonth, donusDay;
	private int gidisYear, gidisMonth, gidisDay;
	/**
	 * Set once in onCreate from the initial departure date. Both date listeners measure their
	 * 350-day window from this value, so it stays fixed while the user changes dates.
	 */
	private Date gidisMinDate;
	/**
	 * Each side keeps three lists (Port objects, port names, city names) that getPortsTask keeps
	 * index-aligned. indexOf on a name list gives the position of the matching Port and city in
	 * the other two lists.
	 */
	private ArrayList<Classes.Port> departurePortsObjectArray, arrivalPortsObjectArray;
	private ArrayList<String> departurePortsStringArray, arrivalPortsStringArray;
	private ArrayList<String> departureCitiesStringArray, arrivalCitiesStringArray;
	/**
	 * Array copies of the name lists, taken after the recent-port reorder and passed to
	 * CustomSpinnerActivity as "portNames" and "cityNames".
	 */
	private String[] departurePortSpinnerList, arrivalPortSpinnerList;
	private String[] departureCitySpinnerList, arrivalCitySpinnerList;
	/**
	 * Both port views start the picker with request code 101, so this flag is the only way
	 * onActivityResult knows which side the returned port belongs to.
	 */
	private Boolean isFromDeparture = false;
	/**
	 * Hold the raw port name returned by the picker, not the displayed "port / city" text.
	 * Continue looks up the Port objects by these names.
	 */
	private String kalkisPortString = "", varisPortString = "";
	/**
	 * Formatted with DATEFORMAT_TR by updateDisplay_2 and sent to the service. They stay empty
	 * until a date is picked, and switching to one way clears the return date.
	 */
	private String gidisTarihBilgisi = "", donusTarihBilgisi = "";
	private String MilesAndSmilesOdulTipiSinif = "";
	/**
	 * Flipped by the guaranteed-seat row and sent as "T" or "F" under the want-more-miles key.
	 */
	private Boolean MilesAndSmilesIsGuarrantedSeatWanted = false;
	
	/**
	 * Accepts a departure date only inside the window anchored at gidisMinDate. It then stores the
	 * date and refreshes the display. Otherwise it moves the picker back and shows a toast.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener gidisDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar earliestDate = Calendar.getInstance();
			earliestDate.setTime(gidisMinDate);
			// The window is measured from the initial departure date set in onCreate, not from the
			// clock. The dialog in onCreateDialog uses the same 350-day bound.
			Date maxDate = new Date(earliestDate.getTimeInMillis()+350L*Constants.DATE_DAY_IN_MILLISECONDS);
			
			Calendar gidis = Calendar.getInstance();
			gidis.set(year, monthOfYear, dayOfMonth);
			// The calendar holding the new date is created after the one holding the stored date.
			// set(y, m, d) only changes the date fields, so both keep the current time of day, and
			// picking the initial date itself still compares >= 0. The accepted range is [initial
			// date, initial date + 350 days).
			if(gidis.getTime().compareTo(earliestDate.getTime())>=0 && gidis.getTime().compareTo(maxDate)<0) {
				// With an initial date of 10 March, the last day accepted is 22 February of the
				// next year. 23 February is 350 days on and carries a later time of day than
				// maxDate, so it compares >= maxDate and is rejected.
				gidisYear = year;
				gidisMonth = monthOfYear;
				gidisDay = dayOfMonth;
				updateDisplay_2(0);
			}
			else {
				// The stored fields are left unchanged, so the picker, the text view and the
				// request all keep the last accepted date.
				view.updateDate(gidisYear, gidisMonth, gidisDay);
				Commons.makeText(MilHarcamaEkrani.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * The return date is checked against the same departure-anchored window, not against the
	 * chosen departure date. The order of the two dates is only checked when Continue is pressed.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener donusDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar earliestDate = Calendar.getInstance();
			earliestDate.setTime(gidisMinDate);
			// Same 350-day window as the departure listener, measured from the same initial date.
			Date maxDate = new Date(earliestDate.getTimeInMillis()+350L*Constants.DATE_DAY_IN_MILLISECONDS);
			
			Calendar gidis = Calendar.getInstance();
			gidis.set(year, monthOfYear, dayOfMonth);
			if(gidis.getTime().compareTo(earliestDate.getTime())>=0 && gidis.getTime().compareTo(maxDate)<0) {
				donusYear = year;
				donusMonth = monthOfYear;
				donusDay = dayOfMonth;
				updateDisplay_2(1);
			}
			else{
				// Undoes a rejected pick by moving the picker back to the last accepted return
				// date.
				view.updateDate(donusYear, donusMonth, donusDay);
				Commons.makeText(MilHarcamaEkrani.this, getResources().getString(R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Builds the picker for either id. Its minimum is the date stored when the dialog is built and
	 * its maximum is 350 days later. Through showDialog the activity builds each dialog once and
	 * reuses it, so these bounds come from the stored date at the first opening. The listeners
	 * still check the window anchored at gidisMinDate.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String titleMessage = "dialogTitle";
		String dateText = "";
		String cancelText = getResources().getString(R.string.btn_Iptal);
		String okText = getResources().getString(R.string.Alert_Dialog_OK);
		Dialog dialog = null;
		Calendar minDate,maxDate;
		switch (id) {
		case DATE_DIALOG_ID_GIDIS:
			minDate = Calendar.getInstance();
			minDate.set(gidisYear, gidisMonth, gidisDay);
			maxDate = Calendar.getInstance();
			maxDate.set(gidisYear, gidisMonth, gidisDay);
			maxDate.add(Calendar.DAY_OF_MONTH, 350);
			
			// The activity theme is switched to the picker style before the dialog is built from
			// this context.
			this.setTheme(R.style.denemePicker);
			dialog = new DayMonthYearPickerDialog(MilHarcamaEkrani.this, 
					gidisDateSetListener,
					gidisYear, gidisMonth, gidisDay, 
					minDate, 
					maxDate,
					titleMessage,
					getResources().getString(R.string.InvalidDate_Present350),
					dateText,
					cancelText,
					okText);
			break;
		case DATE_DIALOG_ID_DONUS:
			minDate = Calendar.getInstance();
			minDate.set(donusYear, donusMonth, donusDay);
			maxDate = Calendar.getInstance();
			maxDate.set(donusYear, donusMonth, donusDay);
			maxDate.add(Calendar.DAY_OF_MONTH, 350);
			
			this.setTheme(R.style.denemePicker);
			dialog = new DayMonthYearPickerDialog(MilHarcamaEkrani.this,
					donusDateSetListener,
					donusYear, donusMonth, donusDay,
					minDate,
					maxDate,
					titleMessage,
					getResources().getString(R.string.InvalidDate_Present350),
					dateText,
					cancelText,
					okText);
			break;
		}
		// Any other id yields null, which showDialog does not display.
		return dialog;
	}
	
	/*
	 * Shows the selected departure (0) or return date and stores it for the request
	 */
	private void updateDisplay_2(int type) {
		if (type == 0) {
			Calendar myCal = Calendar.getInstance();
			myCal.set(gidisYear, gidisMonth, gidisDay);
			String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
			String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];
			// Only a default locale whose toString is exactly "en" picks the English format. A
			// locale with a country part, such as en_US, takes the other branch.
			if (Locale.getDefault().toString().equals("en")) {
				// The deprecated Date constructor takes an offset year and a zero-based month, so
				// the year is shifted by Constants.DATE_START_YEAR and the month is passed as
				// stored.
				gidisTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + " "+ dayOfWeek);
			} else {
				gidisTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + " " + dayOfWeek);
			}
			Commons.gidisTarihiStringDuzenleme(gidisYear, gidisMonth + 1, gidisDay);
			// The request value always uses DATEFORMAT_TR, whatever the display locale, so the
			// service receives one fixed format.
			gidisTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay));
		} else {
			Calendar myCal = Calendar.getInstance();
			myCal.set(donusYear, donusMonth, donusDay);
			String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
			String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];
			if (Locale.getDefault().toString().equals("en")) {
				donusTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + " "+ dayOfWeek);
			} else {
				donusTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + " " + dayOfWeek);
			}
			donusTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_milharcama_layout);

		kalkisYeriTextView = (TextView) findViewById(R.id.KalkisYeriBilgisi_TextView);
		varisYeriTextView = (TextView) findViewById(R.id.VarisYeriBilgisi_TextView);
		donusTarihiTextView = (TextView) findViewById(R.id.milesandsmiles_milharcama_sorguekrani_donusTarihi_textview);
		gidisTarihiTextView = (TextView) findViewById(R.id.milesandsmiles_milharcama_sorgu_gidisTarihi_textview);
		maincontentLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_milharcama_sorgu_maincontent_linearlayout);
		donusTarihiLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_milharcama_sorgu_donusTarihi_linearlayout);
		odulTipiSpinner = (Spinner) findViewById(R.id.milesandsmiles_milharcama_odultipi_spinner);
		garantiliYerLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_milharcama_yergarantili_linearlayout);
		garantiliYerImageView = (ImageView) findViewById(R.id.milesandsmiles_milharcama_yergarantili_imageview);
		btnDevam = (Button)findViewById(R.id.milesandsmiles_milharcama_btnDevam);
		
		// Each child of awardTypes must carry "Title" and "Value". The casts fail if the last
		// response has no such structure.
		SoapObject  odulTipiResult= (SoapObject) ((SoapObject)Constants.lastSoapObject).getProperty("awardTypes");
		odulTipiTitle = new String[odulTipiResult.getPropertyCount()];
		odulTipiValue = new String[odulTipiResult.getPropertyCount()];
		for(int i=0;i<odulTipiResult.getPropertyCount();i++){
			odulTipiTitle[i] = ((SoapObject)odulTipiResult.getProperty(i)).getProperty("Title").toString();
			odulTipiValue[i] = ((SoapObject)odulTipiResult.getProperty(i)).getProperty("Value").toString();
		}
		
		ArrayAdapter<CharSequence> odulTipiAdapter =new ArrayAdapter<CharSequence>(getBaseContext(),R.layout.spinner_line_layout,odulTipiTitle);
		odulTipiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		odulTipiSpinner.setAdapter(odulTipiAdapter);
		
		biletTipiLabel = (TextView)findViewById(R.id.milesandsmiles_bilettipi_seekbar_label);
		
		// The label is rotated by an animation. fillAfter keeps the rotated state after the
		// animation ends.
		RotateAnimation ranim = (RotateAnimation)AnimationUtils.loadAnimation(this, R.anim.myanim);
		ranim.setFillAfter(true);
		biletTipiLabel.setAnimation(ranim);
		
		biletTipiSeekBar = (SeekBar)findViewById(R.id.milesandsmiles_milharcama_bilettipi_slider);
		// the slider snaps to 29 (round trip) or 66 (one way)
		biletTipiSeekBar.setProgress(29);
		biletTipiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release at 51 to 94 snaps the slider to 66 and switches to one way. It hides
				// the return row and clears both the shown and the stored return date. A release
				// at 5 to 50 snaps to 29 and shows the row again. The return date then stays empty
				// until it is picked again, so Continue rejects it until then.
				if(seekBar.getProgress() > 50)
				{
					seekBar.setProgress(66);
					donusTarihiLinearLayout.setVisibility(View.GONE);
					maincontentLinearLayout.setBackgroundResource(R.drawable.bilet_satin_al_tekyon);
					donusTarihiTextView.setText("");
					donusTarihBilgisi = "";
					
				}
				else
				{
					seekBar.setProgress(29);
					donusTarihiLinearLayout.setVisibility(View.VISIBLE);
					maincontentLinearLayout.setBackgroundResource(R.drawable.bilet_satin_al_gidisdonus);
				}
				
			}		
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			// Keeps the thumb within 5 to 94. The setProgress call re-enters this method with an
			// in-range value, so the clamp does not loop.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(progress < 5)
					seekBar.setProgress(5);
				if(progress > 94)
					seekBar.setProgress(94);
			}
		});
		
		// Each tap flips the guaranteed-seat flag and swaps the radio image to match.
		garantiliYerLinearLayout.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if (MilesAndSmilesIsGuarrantedSeatWanted){
					garantiliYerImageView.setImageResource(R.drawable.radiobutton_unchecked);
					MilesAndSmilesIsGuarrantedSeatWanted = false;
				}
				else{
					garantiliYerImageView.setImageResource(R.drawable.radiobutton_checked);
					MilesAndSmilesIsGuarrantedSeatWanted = true;
				}
				
			}
		});

		/*
		 * get the current date FROM
		 */
		final Calendar c = Calendar.getInstance();
		try{
			if(Constants.SERVER_DATE!=null && !Constants.SERVER_DATE.equals("")){
				String serverDateGidis = generateServerDate();
				gidisDay = Integer.parseInt((serverDateGidis).substring(0, 2)
						.toString());
				gidisMonth = Integer.parseInt((serverDateGidis).substring(3, 5)
						.toString()) - 1;
				gidisYear = Integer.parseInt((serverDateGidis).substring(6, 10)
						.toString());
			}
			else{
				gidisYear = c.get(Calendar.YEAR);
				gidisMonth = c.get(Calendar.MONTH);
				gidisDay = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		catch(NumberFormatException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}
		catch(ArrayIndexOutOfBoundsException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}
		catch(ParseException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}
		// Taken with the current time of day. This value anchors the 350-day window checked by
		// both date listeners.
		Calendar gidisMinCal = Calendar.getInstance();
		gidisMinCal.set(gidisYear, gidisMonth, gidisDay);
		gidisMinDate = gidisMinCal.getTime();
		/*
		 * get the current date TO
		 */
		try{
			if(Constants.SERVER_DATE!=null && !Constants.SERVER_DATE.equals("")){
				String serverDateDonus =  generateServerDate();
				donusDay = Integer.parseInt((serverDateDonus).substring(0, 2)
						.toString());
				donusMonth = Integer.parseInt((serverDateDonus).substring(3, 5)
						.toString()) - 1;
				donusYear = Integer.parseInt((serverDateDonus).substring(6, 10)
						.toString());
			}
			else{
				donusYear = c.get(Calendar.YEAR);
				donusMonth = c.get(Calendar.MONTH);
				donusDay = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		catch(NumberFormatException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}
		catch(ArrayIndexOutOfBoundsException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}
		catch(ParseException e){
			Commons.infoLog("Exception: ", e.getMessage());
		}

		// Opens the shared picker with the departure arrays. The flag set first tells
		// onActivityResult to fill the departure side.
		kalkisYeriTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFromDeparture = true;
				Intent kalkisYeriIntent = new Intent(MilHarcamaEkrani.this, CustomSpinnerActivity.class);
				Bundle kalkisYeriData = new Bundle();
				
				kalkisYeriData.putStringArray("portNames", departurePortSpinnerList);
				kalkisYeriData.putStringArray("cityNames", departureCitySpinnerList);
				
				kalkisYeriIntent.putExtras(kalkisYeriData);
				startActivityForResult(kalkisYeriIntent, 101);
			}

		});

		varisYeriTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFromDeparture = false;
				Intent varisYeriIntent = new Intent(MilHarcamaEkrani.this, CustomSpinnerActivity.class);
				Bundle varisYeriData = new Bundle();
				
				varisYeriData.putStringArray("portNames", arrivalPortSpinnerList);
				varisYeriData.putStringArray("cityNames", arrivalCitySpinnerList);
				
				varisYeriIntent.putExtras(varisYeriData);
				startActivityForResult(varisYeriIntent, 101);
			}

		});

		// showDialog goes through onCreateDialog and then reuses the built dialog.
		gidisTarihiTextView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_GIDIS);
			}

		});

		donusTarihiTextView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_DONUS);
			}

		});
		
		/*
		 * get ports list from service
		 */
		
		if (!Commons.checkSession(this)) {
			LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
			myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
			myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,Constants.SECURITY_KEY));
			// The METHOD_NAME entry carries the operation name alongside the request fields.
			myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETPORTSBYCITY));
			
			//Send request
			new getPortsTask().execute(myPar);
		}
		
		btnDevam.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				if (!Commons.checkSession(MilHarcamaEkrani.this)){
					
					// Both dates are built at midnight, so a return on the departure day compares
					// equal and passes the order check.
					Date gidisTarihi = new Date(gidisYear-Constants.DATE_START_YEAR, gidisMonth, gidisDay);
					Date donusTarihi = new Date(donusYear-Constants.DATE_START_YEAR, donusMonth, donusDay);
					
					// For a round trip, a return date must have been picked. For one way, the
					// return row must be hidden with empty text, which the slider handler ensures.
					// The order check below can still override either case.
					Boolean isDonusValid = false;
					if(donusTarihiLinearLayout.getVisibility() == View.VISIBLE && !donusTarihiTextView.getText().toString().equals(""))
						isDonusValid = true;
					else if(donusTarihiLinearLayout.getVisibility() == View.GONE && donusTarihiTextView.getText().toString().equals(""))
						isDonusValid = true;
					
					// if seekbar is in the left side than donustarihi should be greater than gidistarihi
					if(donusTarihi.compareTo(gidisTarihi) < 0 && biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax()/2)
						isDonusValid = false;
					
					// Comparing the displayed texts also rejects the same port chosen on both
					// sides.
					if (!gidisTarihiTextView.getText().toString().equals("") && 
							isDonusValid && 
							!kalkisYeriTextView.getText().toString().equals("") && 
							!varisYeriTextView.getText().toString().equals("") &&
							!kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())){
						
						// Uses the same threshold of 50 as the slider snapping. The date-order
						// check above compares with getMax()/2 instead.
						if(biletTipiSeekBar.getProgress()>50){
							Commons.MilesAndSmilesIsOneWay = Constants.MILESANDSMILES_TICKETOPTIONS_ONEWAY;
						}else{
							Commons.MilesAndSmilesIsOneWay = Constants.MILESANDSMILES_TICKETOPTIONS_TWOWAY;
						}
						
						//Look up the selected ports
						String depAirPortName = kalkisPortString;
						// The raw names from the picker select the Port objects, which rely on the
						// name and object lists being index-aligned.
						String portCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).portCode;
						String depCityCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityCode;
						String depCityName = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName;
						
						String arrAirPortName = varisPortString;
						String portCode1 = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).portCode;
						String arrCityName = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName;
						String arrCityCode = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityCode;
						
						
						// Cleared so that calculateAwardTask finds null if no new response is
						// stored. The award types read in onCreate are already copied into the
						// arrays.
						Constants.lastSoapObject = null;
						
						Commons.MilesAndSmilesMilHarcamaIcinGidisSehirBilgisi = depCityName;
						Commons.MilesAndSmilesMilHarcamaIcinDonusSehirBilgisi = arrCityName;
						
						MilesAndSmilesOdulTipiSinif = odulTipiValue[odulTipiSpinner.getSelectedItemPosition()];
						//send calculateAward request
						LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
						myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
						myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,Constants.SECURITY_KEY));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME,Commons.currentUser.username));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME,Commons.currentUser.pinNumber));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_AWARDTYPE_KEY_NAME,MilesAndSmilesOdulTipiSinif));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_WANTMOREMILES_KEY_NAME,MilesAndSmilesIsGuarrantedSeatWanted?"T":"F"));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_ISONEWAY_KEY_NAME,Commons.MilesAndSmilesIsOneWay?"T":"F"));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREORIGIN_KEY_NAME,depCityCode));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREDESTINATION_KEY_NAME,arrCityCode));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREDATE_KEY_NAME,gidisTarihBilgisi));
						// For one way the arrival-date key is still sent, with an empty value.
						if(!Commons.MilesAndSmilesIsOneWay)
							myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_ARRIVALDATE_KEY_NAME,donusTarihBilgisi));
						else
							myPar.add(new Commons.SoapParameter(Constants.METHODNAME_CALCULATEAWARD_PARAMETER_ARRIVALDATE_KEY_NAME,""));
						myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_CALCULATEAWARD));
						
						for(Commons.SoapParameter soapParameter : myPar){
							// keep the PIN and the security code out of the log
							if(Constants.PARAMETER_MILESANDSMILES_PIN_NAME.equals(soapParameter.key) || Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key))
								continue;
							Commons.infoLog("-- "+soapParameter.key, soapParameter.value);	
						}
						
						//Send request
						new calculateAwardTask().execute(myPar);
					}else{
						// Every failing reason is appended. Two empty port texts compare equal, so
						// the same-port message also appears when both ports are missing.
						String hataMesaji = ""; 
						if (kalkisYeriTextView.getText().toString().equals("")){
							hataMesaji += getResources().getString(R.string.InvalidDeparturePort);
						}
						if (varisYeriTextView.getText().toString().equals("")){
							hataMesaji += getResources().getString(R.string.InvalidReturnPort);
						}
						if (kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())){
							hataMesaji += getResources().getString(R.string.InvalidPort);
						}
						if (gidisTarihiTextView.getText().toString().equals("")){
							hataMesaji += getResources().getString(R.string.InvalidDepartureDate);
						}
						
						if(!isDonusValid)
						{
							// Picks the order message when the return date lies before departure
							// on a round trip. Otherwise it picks the missing or inconsistent
							// return-date message.
							if(donusTarihi.compareTo(gidisTarihi) < 0 && biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax()/2)
								hataMesaji += getResources().getString(R.string.invalid_returndate);
							else
								hataMesaji += getResources().getString(R.string.InvalidReturnDate);
						}
						
						Commons.makeText(MilHarcamaEkrani.this, hataMesaji, Toast.LENGTH_LONG).show();
						
					}
					
				}
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		if(data!=null){
			Bundle v = data.getExtras();
			String portResult = v.getString("result");
			
			if(isFromDeparture){
				
				if(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)].equals(departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)]))
					kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]);
				else
					kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]+" / "+departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)]);
	
				kalkisPortString = portResult;
			}
			else{
				
				if(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)].equals(arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)]))
					varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
				else
					varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]+" / "+arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
				
				varisPortString = portResult;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu items come from Commons.CreateMenu. Picking one starts the item's intent and
		// closes this screen.
		Commons.CreateMenu(menu, MilHarcamaEkrani.this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		// The shared context is pointed at this activity each time it resumes, before the
		// analytics view is sent.
		Constants.mContext = this;

		GALogger.sendView(this, getString(R.string.GA_MilHarcamaEkrani));
		

		super.onResume();
	}
	
	/**
	 * Shows a non-cancelable progress dialog, runs the SOAP call in the background and reads the
	 * outcome from Constants.lastSoapObject in onPostExecute, since the task result is always
	 * null. Code "0" opens the result screen. Any other code shows the server's message, and a
	 * null object shows a generic message.
	 */
	private class calculateAwardTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>{
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected void onPostExecute(Object result) {
			if(dialog.isShowing())
				dialog.dismiss();
			
			if(Constants.lastSoapObject!=null){
				Commons.infoLog("calculateAwardTask result is", ((SoapObject)Constants.lastSoapObject).toString());
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					Intent tarihSec = new Intent(MilHarcamaEkrani.this,MilHarcamaSonucEkrani.class);
					startActivity(tarihSec);
				}
				else{					
					alert = new AlertDialog.Builder(
							MilHarcamaEkrani.this).create();
					alert.setTitle(MilHarcamaEkrani.this.getResources()
							.getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(
							MilHarcamaEkrani.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			}
			else{
				alert = new AlertDialog.Builder(
						MilHarcamaEkrani.this).create();
				alert.setTitle(MilHarcamaEkrani.this.getResources()
						.getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(MilHarcamaEkrani.this.getResources()
						.getString(R.string.Alert_Dialog_Message));
				alert.setButton(
						MilHarcamaEkrani.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alert.show();
			}
		}
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MilHarcamaEkrani.this);
			dialog.setMessage(MilHarcamaEkrani.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			try{
				Commons.getSoapResultRecoveryMode(params[0],MilHarcamaEkrani.this);
			}
			catch(Exception e){
				// Any exception from the call is only logged. onPostExecute then finds whatever
				// lastSoapObject holds, which is null after Continue cleared it unless a response
				// was stored.
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			
			return null;
		}		
	}
	
	/*
	 * async task for getting soap response from network 
	 */
	class getPortsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>{
		private ProgressDialog dialog;
		private Boolean isServiceConnection;
		private AlertDialog alert;
		
		@Override
		protected void onPostExecute(Object result) {
			if(dialog.isShowing())
				dialog.dismiss();
			
			// Only a fresh call replaces the cache. Otherwise the previously cached response is
			// parsed again.
			if(isServiceConnection)
				Constants.portsByCitySoapObject = Constants.lastSoapObject;
			
			if (Constants.portsByCitySoapObject!=null) {
				if(((SoapObject)Constants.portsByCitySoapObject).getProperty("code").toString().equals("0")){
					Commons.infoLog("getPortsTask result is", Constants.portsByCitySoapObject.toString());
				
					departurePortsObjectArray = new ArrayList<Classes.Port>();
					departurePortsStringArray = new ArrayList<String>();
					departureCitiesStringArray = new ArrayList<String>();
					arrivalPortsObjectArray = new ArrayList<Classes.Port>();
					arrivalPortsStringArray = new ArrayList<String>();
					arrivalCitiesStringArray = new ArrayList<String>();
					
					String airportName = "", airportCode = "", cityCode = "", cityName = "";
					Boolean isDomestic = false, isDepAllowed = false, isArrAllowed = false;
					SoapObject soapObjectsPorts = (SoapObject) ((SoapObject)Constants.portsByCitySoapObject).getProperty("portList");
					// A port goes into the departure lists when departure is allowed and into the
					// arrival lists when arrival is allowed. A port allowed both ways gets a
					// separate Port object on each side.
					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {
						SoapObject TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);
	
						airportName = TG_Port.getProperty("airportName").toString();
						airportCode = TG_Port.getProperty("airportCode").toString();
						cityCode = TG_Port.getProperty("cityCode").toString();
						cityName = TG_Port.getProperty("cityName").toString();	
						isDepAllowed = Boolean.parseBoolean(TG_Port.getProperty("isDepartureAllowed").toString());
						isArrAllowed = Boolean.parseBoolean(TG_Port.getProperty("isArrivalAllowed").toString());	
						isDomestic = Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());
						
						if(isDepAllowed){
							departurePortsStringArray.add(airportName);
							departureCitiesStringArray.add(cityName);
							departurePortsObjectArray.add(new Classes.Port(airportCode, airportName, cityCode,cityName, isDomestic, false, isDepAllowed, isArrAllowed));
						}
						
						if(isArrAllowed){
							arrivalPortsStringArray.add(airportName);
							arrivalCitiesStringArray.add(cityName);
							arrivalPortsObjectArray.add(new Classes.Port(airportCode, airportName, cityCode,cityName, isDomestic, false, isDepAllowed, isArrAllowed));
						}
					}
						
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MilHarcamaEkrani.this);
					// Recently saved departure ports, stored in the "port / city" display form.
					// The split keeps only the port part, and a missing key gives "", which is
					// skipped.
					String kalkisYeri1 = settings.getString("kalkisYeri1", "").split(" / ")[0];
					String kalkisYeri2 = settings.getString("kalkisYeri2", "").split(" / ")[0];
					String kalkisYeri3 = settings.getString("kalkisYeri3", "").split(" / ")[0];
					String kalkisYeri4 = settings.getString("kalkisYeri4", "").split(" / ")[0];
					String kalkisYeri5 = settings.getString("kalkisYeri5", "").split(" / ")[0];
					
					int index;
					Classes.Port tempDepPort, tempArrPort;
					String tempDepCity, tempArrCity;
					
					// The saved ports are handled from 5 down to 1, each moved to the front, so
					// kalkisYeri1 ends first. With 1=A, 2=B and the list [C, B, A], moving B gives
					// [B, C, A] and moving A gives [A, B, C].
					if(!kalkisYeri5.equals("")){
						index = departurePortsStringArray.indexOf(kalkisYeri5);
						if(index>=0){
							// The city is read before it is removed, and all three lists are
							// changed at the same index, which keeps them aligned.
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
		
							departurePortsObjectArray.add(0,tempDepPort);
							departurePortsStringArray.add(0,kalkisYeri5);
							departureCitiesStringArray.add(0,tempDepCity);
		
							// the saved port is looked up again in the arrival list, whose order differs
							index = arrivalPortsStringArray.indexOf(kalkisYeri5);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
		
							arrivalPortsObjectArray.add(0,tempArrPort);
							arrivalPortsStringArray.add(0,kalkisYeri5);
							arrivalCitiesStringArray.add(0,tempArrCity);
							}
						}
					}
					
					if(!kalkisYeri4.equals("")){
						index = departurePortsStringArray.indexOf(kalkisYeri4);
						if(index>=0){
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
		
							departurePortsObjectArray.add(0,tempDepPort);
							departurePortsStringArray.add(0,kalkisYeri4);
							departureCitiesStringArray.add(0,tempDepCity);
		
							index = arrivalPortsStringArray.indexOf(kalkisYeri4);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
		
							arrivalPortsObjectArray.add(0,tempArrPort);
							arrivalPortsStringArray.add(0,kalkisYeri4);
							arrivalCitiesStringArray.add(0,tempArrCity);
							}
						}
					}
					
					if(!kalkisYeri3.equals("")){
						index = departurePortsStringArray.indexOf(kalkisYeri3);
						if(index>=0){
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
		
							departurePortsObjectArray.add(0,tempDepPort);
							departurePortsStringArray.add(0,kalkisYeri3);
							departureCitiesStringArray.add(0,tempDepCity);
		
							index = arrivalPortsStringArray.indexOf(kalkisYeri3);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
		
							arrivalPortsObjectArray.add(0,tempArrPort);
							arrivalPortsStringArray.add(0,kalkisYeri3);
							arrivalCitiesStringArray.add(0,tempArrCity);
							}
						}
					}
					
					if(!kalkisYeri2.equals("")){
						index = departurePortsStringArray.indexOf(kalkisYeri2);
						if(index>=0){
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
		
							departurePortsObjectArray.add(0,tempDepPort);
							departurePortsStringArray.add(0,kalkisYeri2);
							departureCitiesStringArray.add(0,tempDepCity);
		
							index = arrivalPortsStringArray.indexOf(kalkisYeri2);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
		
							arrivalPortsObjectArray.add(0,tempArrPort);
							arrivalPortsStringArray.add(0,kalkisYeri2);
							arrivalCitiesStringArray.add(0,tempArrCity);
							}
						}
					}
					
					if(!kalkisYeri1.equals("")){
						index = departurePortsStringArray.indexOf(kalkisYeri1);
						if(index>=0){
							tempDepPort = departurePortsObjectArray.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);
							tempDepCity = departureCitiesStringArray.get(index);
							departureCitiesStringArray.remove(index);
		
							departurePortsObjectArray.add(0,tempDepPort);
							departurePortsStringArray.add(0,kalkisYeri1);
							departureCitiesStringArray.add(0,tempDepCity);
		
							index = arrivalPortsStringArray.indexOf(kalkisYeri1);
							if (index >= 0) {
							tempArrPort = arrivalPortsObjectArray.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);
							tempArrCity = arrivalCitiesStringArray.get(index);
							arrivalCitiesStringArray.remove(index);
		
							arrivalPortsObjectArray.add(0,tempArrPort);
							arrivalPortsStringArray.add(0,kalkisYeri1);
							arrivalCitiesStringArray.add(0,tempArrCity);
							}
						}
					}
					
					// The picker arrays are built after the reorder so the saved ports are listed
					// first.
					departurePortSpinnerList = departurePortsStringArray.toArray(new String[departurePortsStringArray.size()]);
					departureCitySpinnerList = departureCitiesStringArray.toArray(new String[departureCitiesStringArray.size()]);
					arrivalPortSpinnerList = arrivalPortsStringArray.toArray(new String[arrivalPortsStringArray.size()]);
					arrivalCitySpinnerList = arrivalCitiesStringArray.toArray(new String[arrivalCitiesStringArray.size()]);
				}	
				else{
					alert = new AlertDialog.Builder(
							MilHarcamaEkrani.this).create();
					alert.setTitle(MilHarcamaEkrani.this.getResources()
							.getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);

					alert.setMessage(((SoapObject) Constants.portsByCitySoapObject)
							.getProperty("message").toString());

					alert.setButton(
							MilHarcamaEkrani.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									MilHarcamaEkrani.this.finish();
								}
							});
					alert.show();
					
					// Dropping the cache makes the next opening of this screen call the service
					// again.
					Constants.portsByCitySoapObject = null;
				}
			}
			else{
				alert = new AlertDialog.Builder(
						MilHarcamaEkrani.this).create();
				alert.setTitle(MilHarcamaEkrani.this.getResources()
						.getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);

				alert.setMessage(MilHarcamaEkrani.this.getResources()
						.getString(R.string.Alert_Dialog_Message));

				alert.setButton(
						MilHarcamaEkrani.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(
										getApplicationContext(), NormeLiaActivity.class);
								// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
								// NormeLiaActivity instance before this screen finishes.
								anaSayfaIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								MilHarcamaEkrani.this.finish();
							}
						});
				alert.show();
			}
		}
		
		@Override
		protected void onPreExecute() {
			// Reset before each run so that only a call made by this run is copied into the cache.
			isServiceConnection = false;
			
			dialog = new ProgressDialog(MilHarcamaEkrani.this);
			dialog.setMessage(MilHarcamaEkrani.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			Commons.checkPortRefreshSession();
		}
		
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.checkPortRefreshSession();
			
			// Stores the refresh time and clears lastSoapObject before calling the service, so a
			// failed call leaves null and onPostExecute shows the generic alert.
			if(Constants.portsByCitySoapObject==null){
				Calendar now = Calendar.getInstance();
				Commons.portRefreshTime = now.getTimeInMillis();
				Constants.lastSoapObject = null;
				Commons.getSoapResultRecoveryMode(params[0],MilHarcamaEkrani.this);
				isServiceConnection = true;
			}
			
			return null;
		}
		
	}
	
	/*
	 * Re-formats the server date as dd.MM.yyyy
	 */
	private String generateServerDate() throws ParseException{
		// Parsing and formatting with the same pattern pads single-digit day and month to two
		// digits, which the fixed substring offsets in onCreate need. An input that does not match
		// throws ParseException, which onCreate catches and logs.
		SimpleDateFormat myFormatter = new SimpleDateFormat("dd.MM.yyyy");
		Date date = myFormatter.parse(Constants.SERVER_DATE);
		String serverDate = myFormatter.format(date).toString();
		
		return serverDate;
	}
}

/*
 * Drives a flight-status query screen with three search modes, chosen by a snapping slider: city
 * to city, flight number, and airport with a departure/arrival toggle and a time. On creation it
 * starts getPortsCityTask. That task fetches the port list over SOAP, or reuses the cached reply,
 * and fills index-aligned departure and arrival lists with up to five stored recent places moved
 * to the front. The place labels open CustomSpinnerActivity with arrays built from those lists,
 * and onActivityResult writes the chosen name back. Date and time dialogs update mYear through
 * mMinute, the visible labels and tarihBilgisi. The continue button validates the fields of the
 * current searchType, stores query details in Commons and runs byCityandFlightTask, whose reply in
 * Constants.lastSoapObject either opens SonucEkrani or shows an alert.
 */
package com.normelia.Kalkisvaris;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.CustomTimePickerDialog;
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

/**
 * Listeners and AsyncTask callbacks change these fields on the UI thread; the doInBackground
 * methods touch only Commons and Constants state plus the task's own isServiceConnection flag.
 */
public class SorguEkrani extends BaseActivity {
	private TextView aramaTipiTextView;
	private SeekBar mySeekBar;
	private SeekBar flightTypeSeekBar;
	private TextView kalkisYeriTextView;
	private TextView varisYeriTextView;
	private TextView kalkisTarihiTextView;
	private EditText ucusNumarasiEditText;
	private TextView zamanTextView;
	private Button btnDevam;
	private TextView kalkisTarihiLabel;
	private TextView neredenLabel;
	/**
	 * Set by whichever place label was clicked last; both pickers use request code 101, so
	 * onActivityResult relies on this flag to decide which label receives the picked name.
	 */
	private Boolean isFromDeparture = false;

	/**
	 * Stops the mode slider snaps to on release, one inside each band (below 34, 34 to 61, 62 and
	 * up); onActivityResult also compares airportProg exactly to detect airport mode.
	 */
	private int cityProg = 20;
	private int filghtProg = 49;
	private int airportProg = 80;
	/**
	 * Raw name returned by the last picker, for either side. It is kept because in airport mode
	 * the visible label may have the city name appended, and the airport search looks the port up
	 * by this value.
	 */
	private String tempPortName = "";

	/**
	 * Selected date formatted with Constants.DATEFORMAT_TR whatever the device locale; this is the
	 * form sent to the service, and it stays empty until a date is picked.
	 */
	private String tarihBilgisi = "";

	/**
	 * Array snapshots of the name lists, passed to CustomSpinnerActivity as extras; they are
	 * rebuilt after each successful port load and are null before the first one.
	 */
	private String[] departureCitySpinnerList;
	/**
	 * Three parallel lists per direction: the same index in the Port list, the airport-name list
	 * and the city-name list refers to one port, and every reorder edits all three at that index.
	 */
	private ArrayList<Port> departurePortsObjectArray;
	private ArrayList<String> departurePortsStringArray;
	private ArrayList<String> departureCitiesStringArray;

	private String[] departurePortSpinnerList;

	private String[] arrivalCitySpinnerList;
	private ArrayList<Port> arrivalPortsObjectArray;
	private ArrayList<String> arrivalPortsStringArray;
	private ArrayList<String> arrivalCitiesStringArray;

	private String[] arrivalPortSpinnerList;

	private Boolean processed = false;

	/**
	 * Set by the mode slider's onProgressChanged and copied to Commons.requestTypeForDA when the
	 * continue button is pressed.
	 */
	private int searchType = 0;
	/**
	 * Keeps this initial value until the direction slider moves, because that slider's starting
	 * progress is set before its listener is attached.
	 */
	private String flightType = "D";
	// 0 = sehirden sehire
	// 1 = ucus numarasina gore
	// 2 = havalimanina gore

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int TIME_DIALOG_ID = 1;

	private Boolean isListenerSet = false;
	private Boolean onlyOne = false;
	private Boolean onlyOneSecond = false;

	private Boolean isAirportSelected = false;
	private Boolean isCitySelected = false;
	private Boolean isFlightSelected = false;

	/**
	 * Two-digit zero padding for clock fields: 7 gives "07", while 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Activity.showDialog calls this only the first time an id is shown and reuses that dialog
	 * later, so the date and time passed here act only as first values; later changes go through
	 * the two listeners.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			setTheme(R.style.denemePicker);
			// The activity theme is switched just before the picker is built from this context.
			// The invalid-date text and the cancel and OK labels come from string resources.
			final DayMonthYearPickerDialog myPicker = new DayMonthYearPickerDialog(
					SorguEkrani.this, mDateSetListener, mYear, mMonth, mDay,
					null, null, "dialogTitle", getResources().getString(
							R.string.InvalidDate_KalkisVaris), 
							"", 
							getResources()
					.getString(R.string.btn_Iptal),
					getResources().getString(R.string.Alert_Dialog_OK));

			dialog = myPicker;
			break;

		case TIME_DIALOG_ID:

			// The 12-hour picker is used only when the default locale's string form is exactly
			// "en". Any other locale, including a region-qualified English one such as en_US, gets
			// 24-hour mode.
			if (Locale.getDefault().toString().equals("en"))
				dialog = new CustomTimePickerDialog(this, mTimeSetListener,
						mHour, mMinute, false);
			else
				dialog = new CustomTimePickerDialog(this, mTimeSetListener,
						mHour, mMinute, true);

			break;
		}
		return dialog;
	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Accepts a picked date only if its distance from now, in whole days after truncation, is at
	 * most 2. Otherwise it moves the picker back to the last accepted date and shows a toast,
	 * leaving mYear, mMonth and mDay unchanged.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only the date fields are replaced, so reqCal keeps the clock time of this moment.
			// Picking today therefore lands a few milliseconds before the later
			// Calendar.getInstance() and takes the past branch with a difference of 0 days.
			Calendar reqCal = Calendar.getInstance();
			reqCal.set(year, monthOfYear, dayOfMonth);

			if (reqCal.getTime().before(Calendar.getInstance().getTime())) {
				// Integer division truncates: two calendar days back is just over 2 days and gives
				// 2, so it is accepted; three days back gives 3 and is rejected.
				if ((Calendar.getInstance().getTime().getTime() - reqCal
						.getTime().getTime())
						/ Constants.DATE_DAY_IN_MILLISECONDS <= 2) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDisplay();
				} else {
					// Rolls the open picker back so it does not keep showing the rejected date.
					view.updateDate(mYear, mMonth, mDay);
					Commons.makeText(
							SorguEkrani.this,
							getResources().getString(
									R.string.InvalidDate_KalkisVaris),
							Toast.LENGTH_LONG).show();
				}

			} else {
				// Forward, reqCal was created a moment before the Calendar read here. Three
				// calendar days ahead therefore comes out just under 3 days and truncates to 2, so
				// it passes, while four days ahead gives 3 and is rejected.
				if ((reqCal.getTime().getTime() - Calendar.getInstance()
						.getTime().getTime())
						/ Constants.DATE_DAY_IN_MILLISECONDS <= 2) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDisplay();
				} else {
					view.updateDate(mYear, mMonth, mDay);
					Commons.makeText(
							SorguEkrani.this,
							getResources().getString(
									R.string.InvalidDate_KalkisVaris),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Stores the picked time with no range check and refreshes the labels through updateDisplay.
	 */
	private CustomTimePickerDialog.OnTimeSetListener mTimeSetListener = new CustomTimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			// updateDisplay also rewrites the date label from the stored date. Picking only a time
			// therefore fills a date label that a mode switch had reset, using today's date unless
			// another was chosen.
			updateDisplay();

		}

	};

	/**
	 * Renders the stored date with a locale-dependent pattern and a short weekday name, keeps the
	 * service-format copy in tarihBilgisi, and writes the time as HH:mm.
	 */
	private void updateDisplay() {
		Calendar myCal = Calendar.getInstance();
		myCal.set(mYear, mMonth, mDay);
		String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the resource array needs
		// seven names starting with Sunday; a Wednesday (4) reads index 3.
		String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];

		if (Locale.getDefault().toString().equals("en")) {
			// The year is shifted by Constants.DATE_START_YEAR because the three-int
			// java.util.Date constructor takes an offset year rather than a full one.
			kalkisTarihiTextView.setText(DateFormat.format(
					Constants.DATEFORMAT_ENG, new Date(mYear
							- Constants.DATE_START_YEAR, mMonth, mDay))
					+ " " + dayOfWeek);

		}
		else {

			kalkisTarihiTextView.setText(DateFormat.format(
					Constants.DATEFORMAT_TR, new Date(mYear
							- Constants.DATE_START_YEAR, mMonth, mDay))
					+ " " + dayOfWeek);

		}

		// Uses Constants.DATEFORMAT_TR in every locale, so the value sent to the service does not
		// depend on the device language.
		tarihBilgisi = (String) DateFormat.format(
				Constants.DATEFORMAT_TR,
				new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay));

		// Example: hour 9 and minute 0 render as "09:00", the same text the airport query later
		// sends as its time parameter.
		zamanTextView.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}

	/**
	 * Binds the views, starts the port load, puts the screen into city mode, seeds the date and
	 * time from the clock and installs every listener; none of these steps waits for the port load
	 * to finish.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kalkisvaris_sorguekrani_layout);

		// Declared final because the slider listener below shows and hides these rows.
		final LinearLayout kalkisYeriBilgisiLinearLayout = (LinearLayout) findViewById(R.id.KalkisYeriBilgisi_LinearLayout);
		final LinearLayout varisYeriBilgisiLinearLayout = (LinearLayout) findViewById(R.id.VarisYeriBilgisi_LinearLayout);
		final LinearLayout ucusNumarasiLinearLayout = (LinearLayout) findViewById(R.id.UcusNumarasiBilgisi_LinearLayout);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.UcucBilgisi_LinearLayout);
		final LinearLayout zamanLayout = (LinearLayout) findViewById(R.id.ZamanBilgisi_LinearLayout);
		final LinearLayout flightTypeLinearLayout = (LinearLayout) findViewById(R.id.UcusTipi_linearLayout);

		zamanTextView = (TextView) findViewById(R.id.ZamanBilgisi_TextView);
		kalkisTarihiLabel = (TextView) findViewById(R.id.KalkisTarihiBilgisi_Label);

		neredenLabel = (TextView) findViewById(R.id.KalkisYeriBilgisi_Label);

		// City-mode background, matching the slider position set further down.
		contentLayout.setBackgroundResource(R.drawable.bilet_satin_al_tekyon);

		kalkisYeriTextView = (TextView) findViewById(R.id.KalkisYeriBilgisi_TextView);
		varisYeriTextView = (TextView) findViewById(R.id.VarisYeriBilgisi_TextView);

		aramaTipiTextView = (TextView) findViewById(R.id.UcusTipi_AramaTipi_Label);
		kalkisTarihiTextView = (TextView) findViewById(R.id.KalkisTarihiBilgisi_TextView);

		ucusNumarasiEditText = (EditText) findViewById(R.id.UcusNumarasiBilgisi_EditText);

		btnDevam = (Button) findViewById(R.id.sorguEkrani_btnDevam);
		mySeekBar = (SeekBar) findViewById(R.id.BiletTipi_slider);
		flightTypeSeekBar = (SeekBar) findViewById(R.id.UcusTipi_slider);

		RotateAnimation ranim = (RotateAnimation) AnimationUtils
				.loadAnimation(SorguEkrani.this, R.anim.myanim);
		ranim.setFillAfter(true); // keep the rotated state after the animation ends
		aramaTipiTextView.setAnimation(ranim);

		// First port load. The list holds the common device, platform, language and security
		// entries plus a METHOD_NAME entry naming the port-by-city operation; the same five-entry
		// list is rebuilt wherever ports are loaded again.
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons
				.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,
				Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,
				Locale.getDefault().getLanguage()));
		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,
				Constants.SECURITY_KEY));
		myPar.add(new SoapParameter("METHOD_NAME",
				Constants.METHODNAME_GETPORTSBYCITY));
		// Runs asynchronously. Until its onPostExecute runs, the port lists and the spinner arrays
		// are still null.
		new getPortsCityTask().execute(myPar);

		// Progress is set before setOnSeekBarChangeListener is called below, so onProgressChanged
		// does not run here; the visibility calls that follow set up city mode by hand instead.
		mySeekBar.setProgress(20);
		ucusNumarasiLinearLayout.setVisibility(View.GONE);
		zamanLayout.setVisibility(View.GONE);

		// 32 is the departure stop. With no listener attached yet, flightType keeps its field
		// default.
		flightTypeSeekBar.setProgress(32);
		flightTypeLinearLayout.setVisibility(View.GONE);

		flightTypeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Snaps to one of two stops: a release above 50 goes to 66, anything else
						// goes to 32.
						if (seekBar.getProgress() > 50)
							seekBar.setProgress(66);
						else
							seekBar.setProgress(32);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progresValue, boolean fromUser) {
						// The direction follows the half the thumb is in on every change, not only
						// on release.
						if (progresValue > 50)
							flightType = Constants.FLIGHTTYPE_ARRIVAL;
						else
							flightType = Constants.FLIGHTTYPE_DEPARTURE;

						// Clamps the thumb to 5..94. setProgress re-enters this method with the
						// clamped value, which is on the same side of 50, so flightType does not
						// change.
						if (progresValue < 5) {
							seekBar.setProgress(5);
						}
						if (progresValue > 94) {
							seekBar.setProgress(94);
						}
					}

				});
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps to the stop of the band the thumb was released in: for example, 40 goes to
				// 49 and 70 goes to 80.
				int progresValue = seekBar.getProgress();
				Commons.infoLog("", progresValue + "");
				if (progresValue < 34) {
					seekBar.setProgress(cityProg);
				} else if (progresValue >= 34 && progresValue < 62) {
					seekBar.setProgress(filghtProg);
				} else {
					seekBar.setProgress(airportProg);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {

				// Mode bands: below 34 is city to city, 34 to 61 is flight number, 62 and above is
				// airport. The branch runs on every progress tick, and each branch resets the
				// labels it uses to the select text, so secilmedi treats them as unfilled until
				// the user chooses again.
				if (progresValue < 34) {

					// City mode shows both place rows and hides the flight-number, time and
					// direction rows.
					contentLayout
							.setBackgroundResource(R.drawable.bilet_satin_al_tekyon);
					ucusNumarasiLinearLayout.setVisibility(View.GONE);
					varisYeriBilgisiLinearLayout.setVisibility(View.VISIBLE);
					kalkisYeriBilgisiLinearLayout.setVisibility(View.VISIBLE);
					kalkisYeriTextView
							.setText(R.string.lbl_seciniz);
					varisYeriTextView
							.setText(R.string.lbl_seciniz);
					kalkisTarihiTextView
							.setText(R.string.lbl_seciniz);

					zamanLayout.setVisibility(View.GONE);
					flightTypeLinearLayout.setVisibility(View.GONE);
					kalkisTarihiLabel.setText(getResources().getString(
							R.string.SorguEkrani_lbl_KalkisTarihiBilgisi));
					neredenLabel.setText(getResources().getString(
							R.string.SorguEkrani_lbl_KalkisYeriBilgisi));
					searchType = 0;
					// onlyOne is true only after airport mode has loaded ports. Returning to city
					// mode loads once more and clears the flag, so each move between these two
					// modes causes one reload rather than one per tick; flight mode leaves the
					// flag alone.
					if (onlyOne) {
						LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));
						myPar.add(new SoapParameter(
								"METHOD_NAME",
								Constants.METHODNAME_GETPORTSBYCITY));
						new getPortsCityTask().execute(myPar);
						onlyOne = false;
					}

				} else if (progresValue >= 34 && progresValue < 62) {
					// Flight-number mode clears the typed number, hides both place rows and keeps
					// only the date.
					ucusNumarasiEditText.setText("");
					kalkisTarihiTextView
							.setText(R.string.lbl_seciniz);

					contentLayout
							.setBackgroundResource(R.drawable.kalkisvaris_byflight_form);
					ucusNumarasiLinearLayout.setVisibility(View.VISIBLE);
					varisYeriBilgisiLinearLayout.setVisibility(View.GONE);
					kalkisYeriBilgisiLinearLayout.setVisibility(View.GONE);

					kalkisTarihiLabel.setText(getResources().getString(
							R.string.SorguEkrani_lbl_KalkisTarihiBilgisi));

					flightTypeLinearLayout.setVisibility(View.GONE);
					zamanLayout.setVisibility(View.GONE);

					searchType = 1;
				} else {
					kalkisYeriTextView.setText(R.string.lbl_seciniz);
					zamanTextView
							.setText(R.string.lbl_seciniz);
					kalkisTarihiTextView
							.setText(R.string.lbl_seciniz);

					// Airport mode shows one place row under an airport label, plus the time row
					// and the direction slider, and hides the arrival and flight-number rows.
					contentLayout.setBackgroundResource(R.drawable.kalkisvaris_havalimaninagorearama);
					ucusNumarasiLinearLayout.setVisibility(View.GONE);
					varisYeriBilgisiLinearLayout.setVisibility(View.GONE);
					kalkisYeriBilgisiLinearLayout.setVisibility(View.VISIBLE);

					zamanLayout.setVisibility(View.VISIBLE);
					flightTypeLinearLayout.setVisibility(View.VISIBLE);
					kalkisTarihiLabel.setText(getResources().getString(
							R.string.SorguEkrani_lbl_Tarih));
					neredenLabel
							.setText(getResources()
									.getString(
											R.string.SorguEkrani_UcusTipiBilgisi_lbl_HavaalaninaGore));
					searchType = 2;
					// Reloads ports on the first tick inside the airport band and sets onlyOne, so
					// later ticks in the same band do not reload.
					if (!onlyOne) {
						LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));
						myPar.add(new SoapParameter(
								"METHOD_NAME",
								Constants.METHODNAME_GETPORTSBYCITY));
						new getPortsCityTask().execute(myPar);
						onlyOne = true;
					}
				}
				// Keeps the thumb within 5..94. The nested call for 5 or 94 falls in the city or
				// airport band, the same band as the value it replaces.
				if (progresValue < 5) {
					seekBar.setProgress(5);
				}
				if (progresValue > 94) {
					seekBar.setProgress(94);
				}
			}

		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		// The picker defaults start at the current date and time. They are not shown until a date
		// or time is picked, because updateDisplay is not called here.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mHour = c.get(Calendar.HOUR_OF_DAY);
		// Minutes round down to the half hour: 10:47 becomes 10:30, and 10:12 becomes 10:00.
		int minutes = (c.get(Calendar.MINUTE) / 30) * 30;
		mMinute = minutes;

		// Opens the shared picker for the departure side and flags it so onActivityResult fills
		// this label.
		kalkisYeriTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isFromDeparture = true;
				Intent kalkisYeriIntent = new Intent(SorguEkrani.this,
						CustomSpinnerActivity.class);
				Bundle kalkisYeriData = new Bundle();
				// In the lower half of the slider's range, port names are sent as null and
				// isOnlyCity is set. In the upper half the port names are sent along with the
				// cities.
				if (mySeekBar.getProgress() < mySeekBar.getMax() / 2) {
					kalkisYeriData.putStringArray("portNames", null);
					kalkisYeriData.putBoolean("isOnlyCity", true);
				} else
					kalkisYeriData.putStringArray("portNames",
							departurePortSpinnerList);
				kalkisYeriData.putStringArray("cityNames",
						departureCitySpinnerList);
				kalkisYeriIntent.putExtras(kalkisYeriData);
				startActivityForResult(kalkisYeriIntent, 101);
			}
		});

		// The arrival picker always gets city names only; this row is visible only in city mode.
		varisYeriTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isFromDeparture = false;
				Intent varisYeriIntent = new Intent(SorguEkrani.this,
						CustomSpinnerActivity.class);
				Bundle varisYeriData = new Bundle();
				varisYeriData.putStringArray("portNames", null);
				varisYeriData.putBoolean("isOnlyCity", true);
				varisYeriData.putStringArray("cityNames",
						arrivalCitySpinnerList);
				varisYeriIntent.putExtras(varisYeriData);
				startActivityForResult(varisYeriIntent, 101);
			}
		});

		// Both date and time labels open managed dialogs; onCreateDialog explains how their first
		// values are used.
		zamanTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		kalkisTarihiTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// Validates the inputs of the current mode, builds the SOAP parameter list and starts
		// byCityandFlightTask. When validation fails, it joins every matching error into one toast
		// and sends nothing.
		btnDevam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These shared values are written before validation, so they change even when the
				// query is rejected.
				Commons.requestTypeForDA = searchType;
				Commons.kalkisvaris_Date = tarihBilgisi;

				LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
				if (searchType == 0) {
					// City mode needs both cities chosen and different from each other, plus a
					// chosen date.
					if (!secilmedi(kalkisYeriTextView)
							&& !secilmedi(varisYeriTextView)
							&& !kalkisYeriTextView
									.getText()
									.toString()
									.equals(varisYeriTextView.getText()
											.toString())
							&& !secilmedi(kalkisTarihiTextView)) {
						String depCityName = kalkisYeriTextView.getText()
								.toString();
						// The code is found through index alignment: the position of the city name
						// in departureCitiesStringArray is the position of its Port. indexOf
						// returns the first match, so a city listed with several airports resolves
						// to its first-listed Port.
						String depCityCode = departurePortsObjectArray
								.get(departureCitiesStringArray
										.indexOf(depCityName)).cityCode;

						// Builds the summary in Commons.infoForKalkisVarisResult: the departure
						// and arrival names joined by a hyphen, then a newline and the date as
						// displayed.
						Commons.infoForKalkisVarisResult = depCityName;

						String arrCityName = varisYeriTextView.getText()
								.toString();
						String arrCityCode = arrivalPortsObjectArray.get(
								arrivalCitiesStringArray
										.indexOf(arrCityName)).cityCode;

						Commons.infoForKalkisVarisResult += "-" + arrCityName;

						Commons.infoForKalkisVarisResult += "\n"
								+ kalkisTarihiTextView.getText().toString();

						// The common header entries come first, then the two city codes and
						// tarihBilgisi, with METHOD_NAME last as in every list built here.
						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYCITY_PARAMETER_KALKIS_KEY_NAME,
								depCityCode));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYCITY_PARAMETER_VARIS_KEY_NAME,
								arrCityCode));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYCITYANDFLIGHT_PARAMETER_TARIH_KEY_NAME,
								tarihBilgisi));
						myPar.add(new SoapParameter(
								"METHOD_NAME",
								Constants.METHODNAME_BYCITY));
						new byCityandFlightTask().execute(myPar);

					} else {
						// Each failed check appends its own message without a separator. If
						// neither city is chosen, both labels hold the same select text, so the
						// departure, arrival and same-place messages all appear together.
						String hataMesaji = "";
						if (secilmedi(kalkisYeriTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidDeparturePort);
						if (secilmedi(varisYeriTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidReturnPort);
						if (kalkisYeriTextView
								.getText()
								.toString()
								.equals(varisYeriTextView.getText().toString()))
							hataMesaji += getResources().getString(
									R.string.InvalidPort);
						if (secilmedi(kalkisTarihiTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidDepDate);

						Commons.makeText(SorguEkrani.this, hataMesaji,
								Toast.LENGTH_LONG).show();
					}
				} else if (searchType == 1) {

					// Flight mode requires exactly four characters in the number field and a
					// chosen date; length is the only check made on the number.
					if (ucusNumarasiEditText.getText().toString().length() == 4
							&& !secilmedi(kalkisTarihiTextView)) {

						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));

						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYFLIGHT_PARAMETER_FLIGHTNO_KEY_NAME,
								ucusNumarasiEditText.getText().toString()));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYCITYANDFLIGHT_PARAMETER_TARIH_KEY_NAME,
								tarihBilgisi));

						myPar.add(new SoapParameter(
								"METHOD_NAME",
								Constants.METHODNAME_BYFLIGHT));

						new byCityandFlightTask().execute(myPar);

					} else {
						String hataMesaji = "";
						if (ucusNumarasiEditText.getText().toString().length() != 4)
							hataMesaji += getResources().getString(
									R.string.InvalidTKNO);
						if (secilmedi(kalkisTarihiTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidDepDate);

						Commons.makeText(SorguEkrani.this, hataMesaji,
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Airport mode needs a chosen airport, date and time. flightType from the
					// direction slider is sent as the direction parameter.
					if (!secilmedi(kalkisYeriTextView)
							&& !secilmedi(kalkisTarihiTextView)
							&& !secilmedi(zamanTextView)) {
						// Uses tempPortName, the raw picker result, instead of the label text,
						// because onActivityResult may have appended the city name to the label in
						// this mode.
						String arrAirPortName = tempPortName;
						String cityName = departurePortsObjectArray
								.get(departurePortsStringArray
										.indexOf(arrAirPortName)).cityName;
						// The airport code comes from the Port at the picked name's position in
						// departurePortsStringArray.
						String depAirPortCode = departurePortsObjectArray
								.get(departurePortsStringArray
										.indexOf(arrAirPortName)).portCode;
						String cityCode = departurePortsObjectArray
								.get(departurePortsStringArray
										.indexOf(arrAirPortName)).cityCode;

						
						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYAIRPORT_PARAMETER_DEP_ARR_KEY_NAME,
								flightType));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYAIRPORT_PARAMETER_AIRPORT_KEY_NAME,
								depAirPortCode));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYAIRPORT_PARAMETER_DATE_KEY_NAME,
								tarihBilgisi));
						// The time is sent as it appears in its label, in the HH:mm form written
						// by updateDisplay.
						myPar.add(new SoapParameter(
								Constants.METHODNAME_BYAIRPORT_PARAMETER_TIME_KEY_NAME,
								zamanTextView.getText().toString()));

						myPar.add(new SoapParameter(
								"METHOD_NAME",
								Constants.METHODNAME_BYAIRPORT));
						
						new byCityandFlightTask().execute(myPar);
						
						// Set after the task starts. onPostExecute is posted to the UI thread that
						// is running this handler, so this value is in place before the reply is
						// handled.
						Commons.infoForKalkisVarisResult = flightType;
					} else {
						String hataMesaji = "";
						if (secilmedi(kalkisYeriTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidAirPort);
						if (secilmedi(kalkisTarihiTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidDepDate);
						if (secilmedi(zamanTextView))
							hataMesaji += getResources().getString(
									R.string.InvalidTime);

						Commons.makeText(SorguEkrani.this, hataMesaji,
								Toast.LENGTH_LONG).show();
					}
				}
				// When validation fails, myPar is still empty and this loop logs nothing.
				for (SoapParameter t : myPar) {
					// the security code is never written to the log
					if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(t.key))
						Commons.infoLog("--Kalkis Varis -- "+t.key, t.value);
				}
			}
		});
	}

	/**
	 * True when a label shows no choice: empty, or the "select" text a mode switch puts there.
	 */
	private boolean secilmedi(TextView label) {
		String text = label.getText().toString();
		// Serves every "is it filled" check on the continue button, including the time label.
		return text.equals("") || text.equals(getString(R.string.lbl_seciniz));
	}

	/**
	 * Handles the results of both place pickers without checking the request code or result code;
	 * a null intent is ignored, leaving the labels and tempPortName unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String resultPort = data.getExtras().getString("result");
			// Updated for either side, so in airport mode it holds the airport chosen last.
			tempPortName = resultPort;
			if (isFromDeparture) {
				String kalkisYeriString = "";
				// Airport mode is detected by the exact snapped value airportProg. There the label
				// shows the airport name, with the city on a second line when the two differ: port
				// X in city Y shows X, a space, a newline, then Y.
				if (mySeekBar.getProgress() == airportProg){
					// The index found in departurePortsStringArray is used on the spinner arrays,
					// which were copied from the same lists in the same order.
					if(departurePortSpinnerList[departurePortsStringArray
																.indexOf(resultPort)].equals(departureCitySpinnerList[departurePortsStringArray
					        																.indexOf(resultPort)]))
						kalkisYeriString = departurePortSpinnerList[departurePortsStringArray
								.indexOf(resultPort)];
					else
						kalkisYeriString = departurePortSpinnerList[departurePortsStringArray
						.indexOf(resultPort)]
						+ " \n"+departureCitySpinnerList[departurePortsStringArray
				.indexOf(resultPort)];
				}
				else
					kalkisYeriString = resultPort;

				kalkisYeriTextView.setText(kalkisYeriString);
			} else {
				String varisYeriString = "";
				// Same display rule for the arrival side, using the arrival lists and arrays.
				if (mySeekBar.getProgress() == airportProg){
					if(arrivalPortSpinnerList[arrivalPortsStringArray
																.indexOf(resultPort)].equals(arrivalCitySpinnerList[arrivalPortsStringArray
					        																.indexOf(resultPort)]))
						varisYeriString = arrivalPortSpinnerList[arrivalPortsStringArray
								.indexOf(resultPort)];
					else
						varisYeriString = arrivalPortSpinnerList[arrivalPortsStringArray
						.indexOf(resultPort)]
						+ " \n"+arrivalCitySpinnerList[arrivalPortsStringArray
				.indexOf(resultPort)];
				}
				else
					varisYeriString = resultPort;

				varisYeriTextView.setText(varisYeriString);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu; returning true lets it be shown.
		Commons.CreateMenu(menu, SorguEkrani.this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item launches its own intent, and this screen then closes.
		startActivity(item.getIntent());
		finish();

		return true;
	}

	@Override
	public void onBackPressed() {
		// Back returns to NormeLiaActivity with CLEAR_TOP, so activities stacked above it are
		// removed, and then this screen closes.
		Intent anaSayfaIntent = new Intent(getApplicationContext(),
				NormeLiaActivity.class);
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
	}

	/**
	 * Runs one query behind a non-cancelable progress dialog. doInBackground returns null, and
	 * onPostExecute reads the reply from Constants.lastSoapObject instead of its argument.
	 */
	private class byCityandFlightTask extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... arg0) {

			// Blocking SOAP call on the background thread; only the first parameter list passed to
			// execute is used.
			Commons.getSoapResultRecoveryMode(arg0[0], SorguEkrani.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object data) {

			// The progress dialog closes half a second later through a Handler on the UI thread,
			// while the reply below is handled right away.
			if (dialog.isShowing()) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, 500);
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("byCityandFlightTask result is",
						Constants.lastSoapObject.toString());
				// A code property of "0" opens SonucEkrani; any other code shows the reply's
				// message property in an alert and keeps this screen open.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString()
						.equals("0")) {
					Intent SonucEkrani1;

					// No extras are added, so the results screen gets nothing through this intent
					// itself.
					SonucEkrani1 = new Intent(SorguEkrani.this,
							SonucEkrani.class);

					startActivity(SonucEkrani1);

				} else {
					alert = new AlertDialog.Builder(SorguEkrani.this).create();

					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty(
							"message").toString());

					alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

								}
							});

					alert.show();

				}
			} else {
				// No reply at all: a generic alert built from resources, and the screen stays
				// open.
				alert = new AlertDialog.Builder(SorguEkrani.this).create();

				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.ayarlar_menuicon);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));

				alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {

			// Not cancelable, so the user cannot close it while the request runs.
			dialog = new ProgressDialog(SorguEkrani.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Loads the port list, or reuses the cached reply, and splits it into departure and arrival
	 * lists by each port's allow flags. It then moves the user's stored recent places to the front
	 * and publishes the spinner arrays.
	 */
	class getPortsCityTask extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;
		private Boolean isServiceConnection;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... arg0) {
			// Commons.checkPortRefreshSession runs first. The service is called only when
			// Constants.portsByCitySoapObject is null; otherwise the cached reply is parsed again
			// in onPostExecute.
			Commons.checkPortRefreshSession();
			if (Constants.portsByCitySoapObject == null) {
				Calendar now = Calendar.getInstance();
				// Stamps Commons.portRefreshTime with the moment of this fetch.
				Commons.portRefreshTime = now.getTimeInMillis();

				// Cleared before the call, so a call that stores nothing leaves null here rather
				// than an earlier reply from another query.
				Constants.lastSoapObject = null;
				Commons.getSoapResultRecoveryMode(arg0[0], SorguEkrani.this);
				isServiceConnection = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object data) {
			if (dialog.isShowing()) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, 500);
			}

			// Only a reply fetched in this run replaces the cache. isServiceConnection was set to
			// false in onPreExecute, which runs before doInBackground.
			if (isServiceConnection)
				Constants.portsByCitySoapObject = Constants.lastSoapObject;
			if (Constants.portsByCitySoapObject != null) {
				if (((SoapObject) Constants.portsByCitySoapObject).getProperty("code")
						.toString().equals("0")) {
					Commons.infoLog("getPortsCityTask result is",
							Constants.portsByCitySoapObject.toString());
					SoapObject soapObjectsPorts;

					// New lists on each run, so a reload does not append to the previous ones.
					departurePortsObjectArray = new ArrayList<Port>();
					departurePortsStringArray = new ArrayList<String>();
					departureCitiesStringArray = new ArrayList<String>();

					arrivalPortsObjectArray = new ArrayList<Port>();
					arrivalPortsStringArray = new ArrayList<String>();
					arrivalCitiesStringArray = new ArrayList<String>();

					soapObjectsPorts = (SoapObject) ((SoapObject) Constants.portsByCitySoapObject)
							.getProperty("portList");
					// Each child of portList is one port entry.
					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {

						SoapObject TG_Port = (SoapObject) soapObjectsPorts
								.getProperty(i);

						String airportName = TG_Port.getProperty(
								"airportName").toString();
						String airportCode = TG_Port.getProperty(
								"airportCode").toString();
						String cityCode = TG_Port.getProperty("cityCode")
								.toString();
						String cityName = TG_Port.getProperty("cityName")
								.toString();

						// Boolean.parseBoolean yields true only for "true" in any letter case; any
						// other text counts as false.
						Boolean isDepAllowed = Boolean.parseBoolean(TG_Port
								.getProperty("isDepartureAllowed").toString());
						Boolean isArrAllowed = Boolean.parseBoolean(TG_Port
								.getProperty("isArrivalAllowed").toString());
						Boolean isDomestic = Boolean.parseBoolean(TG_Port
								.getProperty("isDomestic").toString());

						// A port allowed both ways goes into both sides, and a port allowed
						// neither way is left out.
						if (isDepAllowed) {
							departurePortsStringArray.add(airportName);
							departureCitiesStringArray.add(cityName);

							departurePortsObjectArray.add(new Port(airportCode,
									airportName, cityCode, cityName, isDomestic,
									false,isDepAllowed,isArrAllowed));
						}

						if (isArrAllowed) {
							arrivalPortsStringArray.add(airportName);
							arrivalCitiesStringArray.add(cityName);

							arrivalPortsObjectArray.add(new Port(airportCode,
									airportName, cityCode, cityName, isDomestic,
									false,isDepAllowed,isArrAllowed));
						}

					}

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(SorguEkrani.this);
					// Only the part of each stored place before " / " is matched. An absent key
					// gives "", whose split yields one empty string, so the equals("") checks
					// below skip it.
					String kalkisYeri1 = settings.getString("kalkisYeri1", "")
							.split(" / ")[0];
					String kalkisYeri2 = settings.getString("kalkisYeri2", "")
							.split(" / ")[0];
					String kalkisYeri3 = settings.getString("kalkisYeri3", "")
							.split(" / ")[0];
					String kalkisYeri4 = settings.getString("kalkisYeri4", "")
							.split(" / ")[0];
					String kalkisYeri5 = settings.getString("kalkisYeri5", "")
							.split(" / ")[0];

					// Found names move to index 0 in the order 5, 4, 3, 2, 1, so kalkisYeri1 ends
					// up first: with kalkisYeri1 = A and kalkisYeri2 = B, the lists start A, B. A
					// name not in the departure list is skipped.
					if (!kalkisYeri5.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri5);
						if (index >= 0) {
							// Dep
							Port tempDepPort = departurePortsObjectArray
									.get(index);
							// All three departure lists are edited at the same index so they stay
							// aligned.
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempDepCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempDepPort);
							departurePortsStringArray.add(0, kalkisYeri5);
							departureCitiesStringArray.add(0, tempDepCity);

							// Arr
							index = arrivalPortsStringArray.indexOf(kalkisYeri5);
							// The arrival side is reordered only when the name was found on the
							// departure side and is also in the arrival list.
							if (index >= 0) {
							Port tempArrPort = arrivalPortsObjectArray
									.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);

							String tempArrCity = arrivalCitiesStringArray
									.get(index);
							arrivalCitiesStringArray.remove(index);

							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri5);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Same move for kalkisYeri4, which lands in front of kalkisYeri5 if that one
					// was moved.
					if (!kalkisYeri4.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri4);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri4);
							departureCitiesStringArray.add(0, tempCity);

							// Arr
							index = arrivalPortsStringArray.indexOf(kalkisYeri4);
							if (index >= 0) {
							Port tempArrPort = arrivalPortsObjectArray
									.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);

							String tempArrCity = arrivalCitiesStringArray
									.get(index);
							arrivalCitiesStringArray.remove(index);

							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri4);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					if (!kalkisYeri3.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri3);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri3);
							departureCitiesStringArray.add(0, tempCity);

							// Arr
							index = arrivalPortsStringArray.indexOf(kalkisYeri3);
							if (index >= 0) {
							Port tempArrPort = arrivalPortsObjectArray
									.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);

							String tempArrCity = arrivalCitiesStringArray
									.get(index);
							arrivalCitiesStringArray.remove(index);

							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri3);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					if (!kalkisYeri2.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri2);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri2);
							departureCitiesStringArray.add(0, tempCity);

							// Arr
							index = arrivalPortsStringArray.indexOf(kalkisYeri2);
							if (index >= 0) {
							Port tempArrPort = arrivalPortsObjectArray
									.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);

							String tempArrCity = arrivalCitiesStringArray
									.get(index);
							arrivalCitiesStringArray.remove(index);

							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri2);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}
					// Handled last, so this place ends at index 0.
					if (!kalkisYeri1.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri1);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri1);
							departureCitiesStringArray.add(0, tempCity);

							// Arr
							index = arrivalPortsStringArray.indexOf(kalkisYeri1);
							if (index >= 0) {
							Port tempArrPort = arrivalPortsObjectArray
									.get(index);
							arrivalPortsObjectArray.remove(index);
							arrivalPortsStringArray.remove(index);

							String tempArrCity = arrivalCitiesStringArray
									.get(index);
							arrivalCitiesStringArray.remove(index);

							arrivalPortsObjectArray.add(0, tempArrPort);
							arrivalPortsStringArray.add(0, kalkisYeri1);
							arrivalCitiesStringArray.add(0, tempArrCity);
							}
						}
					}

					// Array copies for the picker extras, taken after reordering so the pickers
					// list recent places first.
					departurePortSpinnerList = departurePortsStringArray
							.toArray(new String[departurePortsStringArray
									.size()]);
					departureCitySpinnerList = departureCitiesStringArray
							.toArray(new String[departureCitiesStringArray
									.size()]);
					arrivalPortSpinnerList = arrivalPortsStringArray
							.toArray(new String[arrivalPortsStringArray.size()]);
					arrivalCitySpinnerList = arrivalCitiesStringArray
							.toArray(new String[arrivalCitiesStringArray.size()]);
				} else {
					// A non-zero code shows the reply's message, and OK closes this screen. The
					// cache is cleared at once, so the next load calls the service again.
					alert = new AlertDialog.Builder(SorguEkrani.this).create();

					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.portsByCitySoapObject)
							.getProperty("message").toString());

					alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									SorguEkrani.this.finish();
								}
							});

					alert.show();
					Constants.portsByCitySoapObject = null;
				}
			} else {
				// No reply at all: OK returns to NormeLiaActivity with CLEAR_TOP and closes this
				// screen.
				alert = new AlertDialog.Builder(SorguEkrani.this).create();

				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));

				alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(
										getApplicationContext(),
										NormeLiaActivity.class);
								anaSayfaIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								SorguEkrani.this.finish();

							}
						});

				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Reset here because doInBackground sets the flag only when it calls the service, and
			// onPostExecute unboxes it.
			isServiceConnection = false;
			dialog = new ProgressDialog(SorguEkrani.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Port-load variant that ignores the allow flags. Every port goes to both sides, recent places
	 * are matched by their full stored string, and at the end the arrival fields point to the same
	 * list objects as the departure fields.
	 */
	class getPortsTask extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;
		private Boolean isServiceConnection;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... arg0) {
			Commons.checkPortRefreshSession();
			// Calls the service only when no cached reply exists, the same rule as
			// getPortsCityTask.
			if (Constants.portsByCitySoapObject == null) {

				Constants.lastSoapObject = null;
				Commons.getSoapResultRecoveryMode(arg0[0], SorguEkrani.this);
				isServiceConnection = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object data) {
			if (dialog.isShowing()) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, 500);
			}

			if (isServiceConnection)
				Constants.portsByCitySoapObject = Constants.lastSoapObject;
			if (Constants.portsByCitySoapObject != null) {
				if (((SoapObject) Constants.portsByCitySoapObject).getProperty("code")
						.toString().equals("0")) {
					Commons.infoLog("getPortsTask result is",
							Constants.portsByCitySoapObject.toString());
					SoapObject soapObjectsPorts;

					departurePortsObjectArray = new ArrayList<Port>();
					departurePortsStringArray = new ArrayList<String>();
					departureCitiesStringArray = new ArrayList<String>();

					arrivalPortsObjectArray = new ArrayList<Port>();
					arrivalPortsStringArray = new ArrayList<String>();
					arrivalCitiesStringArray = new ArrayList<String>();

					soapObjectsPorts = (SoapObject) ((SoapObject) Constants.portsByCitySoapObject)
							.getProperty("portList");
					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {

						SoapObject TG_Port = (SoapObject) soapObjectsPorts
								.getProperty(i);

						String airportName = TG_Port.getProperty(
								"airportName").toString();
						String airportCode = TG_Port.getProperty(
								"airportCode").toString();
						String cityCode = TG_Port.getProperty("cityCode")
								.toString();
						String cityName = TG_Port.getProperty("cityName")
								.toString();
						Boolean isDomestic = Boolean.parseBoolean(TG_Port
								.getProperty("isDomestic").toString());
						
						departurePortsStringArray.add(airportName);
						departureCitiesStringArray.add(cityName);
						arrivalPortsStringArray.add(airportName);
						arrivalCitiesStringArray.add(cityName);
						

						// Ports are built with null allow flags because this variant does not read
						// them.
						departurePortsObjectArray.add(new Port(airportCode,
								airportName, cityCode, cityName, isDomestic,
								false,null,null));
						arrivalPortsObjectArray.add(new Port(airportCode, airportName,
								cityCode, cityName, isDomestic, false,null,null));

					}
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(SorguEkrani.this);
					// Stored places are used whole, without splitting at " / ".
					String kalkisYeri1 = settings
							.getString("kalkisYeri1", "");
					String kalkisYeri2 = settings
							.getString("kalkisYeri2", "");
					String kalkisYeri3 = settings
							.getString("kalkisYeri3", "");
					String kalkisYeri4 = settings
							.getString("kalkisYeri4", "");
					String kalkisYeri5 = settings
							.getString("kalkisYeri5", "");

					// Only the departure lists are reordered. The arrival side gets the same order
					// through the assignments after these blocks.
					if (!kalkisYeri5.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri5);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri5);
							departureCitiesStringArray.add(0, tempCity);
						}
					}
					if (!kalkisYeri4.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri4);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri4);
							departureCitiesStringArray.add(0, tempCity);
						}
					}
					if (!kalkisYeri3.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri3);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri3);
							departureCitiesStringArray.add(0, tempCity);
						}
					}
					if (!kalkisYeri2.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri2);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri2);
							departureCitiesStringArray.add(0, tempCity);
						}
					}
					if (!kalkisYeri1.equals("")) {
						int index = departurePortsStringArray
								.indexOf(kalkisYeri1);
						if (index >= 0) {
							// Dep
							Port tempPort = departurePortsObjectArray
									.get(index);
							departurePortsObjectArray.remove(index);
							departurePortsStringArray.remove(index);

							String tempCity = departureCitiesStringArray
									.get(index);
							departureCitiesStringArray.remove(index);

							departurePortsObjectArray.add(0, tempPort);
							departurePortsStringArray.add(0, kalkisYeri1);
							departureCitiesStringArray.add(0, tempCity);
						}
					}
					// From here on, arrival and departure share list instances, so the arrival
					// order equals the departure order, recent places included.
					arrivalPortsObjectArray=departurePortsObjectArray;
					arrivalPortsStringArray=departurePortsStringArray;
					arrivalCitiesStringArray=departureCitiesStringArray;
					
					departurePortSpinnerList = departurePortsStringArray
							.toArray(new String[departurePortsStringArray
									.size()]);
					departureCitySpinnerList = departureCitiesStringArray
							.toArray(new String[departureCitiesStringArray
									.size()]);
					arrivalPortSpinnerList = arrivalPortsStringArray
							.toArray(new String[arrivalPortsStringArray.size()]);
					arrivalCitySpinnerList = arrivalCitiesStringArray
							.toArray(new String[arrivalCitiesStringArray.size()]);
				} else {
					// A non-zero code shows the reply's message, OK closes this screen, and the
					// cache is cleared for the next load.
					alert = new AlertDialog.Builder(SorguEkrani.this).create();

					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.portsByCitySoapObject).getProperty(
							"message").toString());

					alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									SorguEkrani.this.finish();
								}
							});

					alert.show();
					Constants.portsByCitySoapObject = null;
				}
			} else {
				// No reply at all: the cache is cleared in this branch too, and OK returns to
				// NormeLiaActivity with CLEAR_TOP.
				alert = new AlertDialog.Builder(SorguEkrani.this).create();

				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));

				alert.setButton(SorguEkrani.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(
										getApplicationContext(),
										NormeLiaActivity.class);
								anaSayfaIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								SorguEkrani.this.finish();

							}
						});

				alert.show();
				Constants.portsByCitySoapObject = null;
			}

		}

		@Override
		protected void onPreExecute() {
			// Same reset as in getPortsCityTask, since onPostExecute unboxes the flag.
			isServiceConnection = false;
			dialog = new ProgressDialog(SorguEkrani.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		// Publishes this activity as Constants.mContext, logs the screen view through GALogger and
		// clears Constants.splashIsView before the superclass resume runs.
		Constants.mContext=this;
		GALogger.sendView(this, getString(R.string.GA_SorguEkrani));
		Constants.splashIsView = false;
		super.onResume();
	}

}

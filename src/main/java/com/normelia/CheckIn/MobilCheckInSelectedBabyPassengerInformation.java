/*
 * Collects an infant's nationality, birth date and gender during mobile check-in and sends them as
 * one APIS info SOAP request, together with the adult passenger's check-in data held in Constants.
 * onCreate binds the views and at once starts the getNationality task. That task's response fills
 * the nationality and document-type lists and picks their first entries as defaults. Taps on the
 * nationality or document label open CustomSpinnerActivity, and onActivityResult maps the chosen
 * name back to a code; the isNationalitySelected flag, set before launching, tells which list the
 * answer belongs to. The birth date comes from a picker dialog whose listener checks the age
 * against the "INF" rules in Constants.passengerDateTypeArray before accepting it. The continue
 * button builds the request and, when the server answers with code "0", moves on to
 * MobilCheckInMBKVendor.
 */
package com.normelia.CheckIn;

import static com.normelia.constants.Constants.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes.ApisDocTypes;
import com.normelia.WSDLClasses.Classes.NameList;
import com.normelia.WSDLClasses.Classes.Nationality;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.app.DayMonthYearPickerDialog.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInSelectedBabyPassengerInformation extends BaseActivity implements OnClickListener {

	// VIEWS-----------------------------------------------------------------------------------------------------------------------------------------------
	private LinearLayout llUyrukBilgisi, llYolcuNoBilgisi, llDogumTarihBilgisi, llCinsiyetBilgisi;
	private TextView tvMobilCheckInTitle, tvUyrukBilgisiLabel, tvUyrukBilgisiDeger, tvYolcuNoBilgisiLabel, tvDogumTarihiBilgisi, tvDogumTarihiBilgisiDeger,
			tvCinsiyetBilgisiLabel;

	private EditText etYolcuNoBilgisiDeger;

	private Spinner titleSpinner;

	private Button continueButton;

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Tells onActivityResult which list the returned name belongs to. Both pickers share request
	 * code 101, so this flag is the only distinction, and it must be set before
	 * startActivityForResult.
	 */
	private boolean isNationalitySelected = true;

	/**
	 * Last accepted birth date, with the month counted from 0 as in java.util.Date. It seeds the
	 * date dialog, is put back into the picker when a choice is rejected, and feeds updateDisplay.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * nationalityCode is what the request sends as the infant's nationality. It starts as the code
	 * of the first nationality in the service response and is replaced on each pick from the list.
	 */
	private String nationalityCode, docType;

	/**
	 * nationalityName is filled in the same loop as nationalities, so a name's index in
	 * nationalityName is the index of its Nationality; onActivityResult depends on this to find
	 * the code. The String[] copy is what CustomSpinnerActivity receives.
	 */
	private ArrayList<Nationality> nationalities;
	private ArrayList<String> nationalityName;
	private String[] nationalityNameSpinnerList;

	/**
	 * Uses the same parallel-list arrangement as the nationality fields, for the document types
	 * read from ApisDocTypeList.
	 */
	private ArrayList<ApisDocTypes> apisDocTypes;
	private ArrayList<String> apisName;
	private String[] apisNameSpinnerList;
	/**
	 * Birth date in DATEFORMAT_TR, set only by updateDisplay. While it is still empty, the request
	 * sends an empty infant birthday.
	 */
	private String dogumTarihiBilgisi = "";

	/**
	 * Wires the form and starts the list download at once, so the pickers have data only after
	 * that task's onPostExecute has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_mobilcheckin_selected_passenger_information);
		// Initialize Views
		llUyrukBilgisi = (LinearLayout) findViewById(R.id.uyrukBilgisi_LinearLayout);
		llYolcuNoBilgisi = (LinearLayout) findViewById(R.id.yolcuNoBilgisi_LinearLayout);
		llDogumTarihBilgisi = (LinearLayout) findViewById(R.id.dogumTarihBilgisi_LinearLayout);
		llCinsiyetBilgisi = (LinearLayout) findViewById(R.id.cinsiyetBilgisi_LinearLayout);

		continueButton = (Button) findViewById(R.id.devamButton);

		tvUyrukBilgisiLabel = (TextView) findViewById(R.id.UyrukLabel);
		tvUyrukBilgisiDeger = (TextView) findViewById(R.id.UyrukYeri_TextView);
		tvYolcuNoBilgisiLabel = (TextView) findViewById(R.id.YolcuNoBilgisi_Label);
		tvDogumTarihiBilgisi = (TextView) findViewById(R.id.DogumTarihBilgisi_Label);
		tvDogumTarihiBilgisiDeger = (TextView) findViewById(R.id.DogumTarihBilgisi_TextView);
		tvCinsiyetBilgisiLabel = (TextView) findViewById(R.id.CinsiyetBilgisi_Label);
		tvMobilCheckInTitle = (TextView) findViewById(R.id.MobilCheckInTitle);

		titleSpinner = (Spinner) findViewById(R.id.cinsiyet_bilgisi_form_unvan_spinner);
		// Set even handlers On Views
		tvDogumTarihiBilgisiDeger.setOnClickListener(this);
		tvYolcuNoBilgisiLabel.setOnClickListener(this);
		tvUyrukBilgisiDeger.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		etYolcuNoBilgisiDeger = (EditText) findViewById(R.id.YolcuNoBilgisi_EditText);
		// init spinner
		String[] arr_Unvan = { getResources().getString(R.string.lbl_unvan_bay), getResources().getString(R.string.lbl_unvan_bayan) };
		// The title spinner has exactly two labels, the male one first; makeApisInfoRequest turns
		// the selected label into the infant's gender code.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, arr_Unvan);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);
		tvMobilCheckInTitle.setText(getString(R.string.MobilCheckIn_Selected_Passenger_Baby));
		// get nationality
		getNationality();
	}

	/**
	 * Routes the four clickable views: the two list labels launch the shared picker activity, the
	 * date text opens the date dialog and the continue button submits.
	 */
	@Override
	public void onClick(View v) {
		if (v == tvYolcuNoBilgisiLabel) {
			isNationalitySelected = false;
			Intent apisIntent = new Intent(this, CustomSpinnerActivity.class);
			Bundle apisData = new Bundle();
			// Each picker launch passes a null portNames array, isOnlyCity true and the names
			// under "cityNames". The nationality branch below differs only in the flag value and
			// the array it passes.
			apisData.putStringArray("portNames", null);
			apisData.putBoolean("isOnlyCity", true);
			apisData.putStringArray("cityNames", apisNameSpinnerList);
			apisIntent.putExtras(apisData);
			startActivityForResult(apisIntent, 101);

		} else if (v == tvUyrukBilgisiDeger) {
			isNationalitySelected = true;
			Intent uyrukIntent = new Intent(this, CustomSpinnerActivity.class);
			Bundle uyrukData = new Bundle();
			uyrukData.putStringArray("portNames", null);
			uyrukData.putBoolean("isOnlyCity", true);
			uyrukData.putStringArray("cityNames", nationalityNameSpinnerList);
			uyrukIntent.putExtras(uyrukData);
			startActivityForResult(uyrukIntent, 101);

		} else if (v == tvDogumTarihiBilgisiDeger) {
			// The date text is parsed with the same locale-dependent pattern that updateDisplay
			// writes with, so a previously accepted date reopens the dialog on that day.
			SimpleDateFormat curFormater;
			if ((Locale.getDefault().getLanguage().toString()).equals("en"))
				curFormater = new SimpleDateFormat(DATEFORMAT_ENG);
			else
				curFormater = new SimpleDateFormat(DATEFORMAT_TR);
			try {
				Date dateObj = curFormater.parse(tvDogumTarihiBilgisiDeger.getText().toString());
				// Date.getYear() is offset; adding DATE_START_YEAR here mirrors the subtraction in
				// updateDisplay, which keeps mYear in the form the picker receives.
				mYear = dateObj.getYear() + DATE_START_YEAR;
				mMonth = dateObj.getMonth();
				mDay = dateObj.getDate();
			} catch (ParseException e) {
				// Parsing fails when the field holds no date in the expected pattern, for example
				// before any date was accepted. The dialog then falls back to year 1980, month
				// index 0 and day 1.
				mYear = 1980;
				mMonth = 0;
				mDay = 1;
			}

			// showDialog calls onCreateDialog only the first time for this id and reuses that
			// dialog afterwards. The mYear, mMonth and mDay set here therefore seed the picker
			// only on its first opening.
			showDialog(DATE_DIALOG_ID);
		} else if (v == continueButton) {
			makeApisInfoRequest();
		}
	}

	/**
	 * Returns whether a birth date fits an "INF" age rule for the departure date, using the same
	 * test as mDateSetListener. The age is the gap in milliseconds divided by
	 * DATE_YEAR_IN_MILLISECONDS, which gives a fraction of years.
	 */
	private boolean isBabyAgeValid(Date dogumDate) {
		Calendar depTimeCalendar = Calendar.getInstance();
		// Only an eight-character departure string is parsed, as four year digits, two month
		// digits and two day digits. Otherwise the calendar keeps the current time, so the age is
		// measured up to now. The month digits are passed to Calendar.set unchanged.
		if (Constants.CHECKIN_DEPARTURE_DATE.length() == 8) {
			int depYear = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(0, 4));
			int depMonth = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(4, 6));
			int depDay = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(6, 8));
			depTimeCalendar.set(depYear, depMonth, depDay);
		}
		double difference = (double) (depTimeCalendar.getTime().getTime() - dogumDate.getTime()) / DATE_YEAR_IN_MILLISECONDS;
		Boolean isAgeConfirmed = false;
		String passangerType = "INF";

		// Every rule whose shortType matches "INF", ignoring case, is checked. The first two rule
		// forms only ever set the flag, so one matching rule is enough to accept.
		for (int j = 0; j < Constants.passengerDateTypeArray.size(); j++) {
			if (passangerType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(j).shortType)) {
				// "anyType{}" is how an empty SOAP value reads as text. A rule with no finish
				// bound accepts any age at or above its start; for example, start "0" accepts
				// every non-negative difference.
				if (Constants.passengerDateTypeArray.get(j).conditonFinish.equals("anyType{}")) {// anyType için
					if (difference >= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonStart))
						isAgeConfirmed = true;
				} else if (!Constants.passengerDateTypeArray.get(j).conditonFinish.equals("anyType{}")
						&& !Constants.passengerDateTypeArray.get(j).conditonStart.equals("anyType{}")) // CUSTOM
				{
					// With both bounds set, the range is half-open. For start "0" and finish "2",
					// an age of 1.5 years passes and exactly 2.0 does not.
					if ((difference >= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonStart))
							&& (difference < Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonFinish)))
						isAgeConfirmed = true;
				} else if (Constants.passengerDateTypeArray.get(j).conditonStart.equals("0")) {
					if (difference <= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonFinish))
					{
						isAgeConfirmed = true;
						if ((int) difference == 0) {
							if ((difference * 365.25) > 6)
								isAgeConfirmed = true;
							else
								isAgeConfirmed = false;
						}
						int yearDiff = (int) (depTimeCalendar.getTime().getYear() - dogumDate.getYear());
						if (yearDiff > 2) {
							if ((depTimeCalendar.getTime().getMonth() - dogumDate.getMonth()) == 0) {
								if ((depTimeCalendar.getTime().getDay() - dogumDate.getDay()) <= 1)
									isAgeConfirmed = false;
							}
						}
					}
				}
			}
		}
		return isAgeConfirmed;

	}

	/**
	 * Builds the APIS request in a fixed order: session and platform keys, the booking and adult
	 * data from Constants, the infant's fields from this form, the document number split, then
	 * METHOD_NAME. It then runs the request in enterApisInfo.
	 */
	private void makeApisInfoRequest() {
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();

		myPar.add(new SoapParameter(METHODCODE_KEY_NAME, "test"));
		myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, (Commons.getUniqueID(getApplicationContext(), getContentResolver()))));
		myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, (Locale.getDefault().getLanguage().toString())));
		myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
		myPar.add(new SoapParameter(PLATFORM_AGENT, ""));
		myPar.add(new SoapParameter(TRANSACTION_KEY_NAME, ""));

		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_PNRNUMBER, Constants.CHECKIN_PNR_NUMBER));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_GIVENNAME, Constants.CHECKIN_GIVEN_NAME));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_GIVENSURNAME, Constants.CHECKIN_GIVEN_SURNAME));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_FLIGHT_NUMBER, Constants.CHECKIN_FLIGHT_NUMBER));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_CABINCLAASCODE, Constants.CHECKIN_CABIN_CLASS));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_DEPARTUREDATE, Constants.CHECKIN_DEPARTURE_DATE));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_LOCATIONCODE, Constants.CHECKIN_LOCATION_CODE));
		// The seat arrives as the text "anyType{}" when the service left it empty, and that case
		// is sent as an empty string.
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_SEATNUMBER,
				Constants.CHECKIN_SEAT_NUMBER.equalsIgnoreCase("anyType{}") ? "" : Constants.CHECKIN_SEAT_NUMBER));

		
		
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_NAMEPREFIX, ""));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_BIRTHDAY, Constants.CHECKIN_GIVEN_BIRTHDAY));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_GENDER, Constants.CHECKIN_GIVEN_GENDER));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_DOCTYPE, Constants.CHECKIN_GIVEN_DOCTYPE));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_NATIONALITY, Constants.CHECKIN_GIVEN_NATIONALITY));
		// The APIS name and surname repeat CHECKIN_GIVEN_NAME and CHECKIN_GIVEN_SURNAME, the same
		// values sent above; nothing typed on this screen goes into them.
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_APISNAME, Constants.CHECKIN_GIVEN_NAME));

		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_APISSURNAME, Constants.CHECKIN_GIVEN_SURNAME));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_HASINFANT, Constants.CHECKIN_HAS_INFANT));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_INFANTNAME, ""));
		// The nationality code comes from the list pick, or from the first nationality if none was
		// picked. The birthday is the DATEFORMAT_TR string from updateDisplay, empty if no date
		// was accepted.
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_INFANTNATIONALITY, nationalityCode));
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_INFANTBIRTHDAY, dogumTarihiBilgisi));
	
		// Compares the displayed label with the literal "Bayan", ignoring case. The code is "F"
		// only when the R.string.lbl_unvan_bayan text in the current locale reads that way; any
		// other label gives "M".
		myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_INFANTGENDER, titleSpinner.getSelectedItem().toString().equalsIgnoreCase("Bayan") ? "F" : "M"));

		// The document fields carry the adult's document from the previous screen. For document type
		// "U" the number goes into the identity field and the passport field is sent empty. For any
		// other code it is the reverse. Both keys are always sent.
		if ("U".equalsIgnoreCase(Constants.CHECKIN_GIVEN_DOCTYPE)) {
			myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_PASSPORTNO, ""));
			myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_IDENTITYNUMBER, Constants.CHECKIN_GIVEN_DOCNUMBER));
		} else {
			myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_PASSPORTNO, Constants.CHECKIN_GIVEN_DOCNUMBER));
			myPar.add(new SoapParameter(METHODNAME_CHECKIN_MBK_IDENTITYNUMBER, ""));
		}

		// METHOD_NAME is added as an ordinary parameter after the data fields; the same key
		// carries the method name in getNationality.
		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_APISINFOV1));
		// From Honeycomb on, the thread pool executor runs the task in parallel with other
		// AsyncTasks instead of on the serial default; older API levels use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			(new enterApisInfo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
		} else {
			(new enterApisInfo()).execute(myPar);
		}
	}

	/**
	 * Asks for the lists with only the device, platform, language and security parameters. The
	 * getNationality inner class it starts shares this method's name, which Java allows because
	 * types and methods live in separate namespaces.
	 */
	private void getNationality() {
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
		myPar.add(new SoapParameter(DEVICE_ID_KEY_NAME, (Commons.getUniqueID(getApplicationContext(), getContentResolver()))));
		myPar.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME, (Locale.getDefault().getLanguage().toString())));
		myPar.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, SECURITY_KEY));
		myPar.add(new SoapParameter("METHOD_NAME", METHODNAME_NATIONALITY));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			(new getNationality()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
		} else {
			(new getNationality()).execute(myPar);
		}
	}

	/**
	 * requestCode and resultCode are not checked. Any non-null data is taken as a picker answer
	 * under the "result" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String resultPort = data.getExtras().getString("result");
			if (isNationalitySelected) {
				// indexOf returns the first match, so when two entries share a name, the code of
				// the first one is used.
				nationalityCode = nationalities.get(nationalityName.indexOf(resultPort)).Code;
				tvUyrukBilgisiDeger.setText(resultPort);
			} else {
				docType = apisDocTypes.get(apisName.indexOf(resultPort)).Code;
				// The document label is resized to unit15 before it shows the chosen type, the
				// same size the task's onPostExecute sets for the default.
				tvYolcuNoBilgisiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unit15));
				tvYolcuNoBilgisiLabel.setText(resultPort);
			}
		}
	}

	/**
	 * Only DATE_DIALOG_ID produces a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DayMonthYearPickerDialog dayPickerDialog;
		switch (id) {
		case DATE_DIALOG_ID:
			// The current moment is passed as maxDate, and the theme is switched before the dialog
			// is built so that the dialog uses the picker style.
			final Calendar maxDate = Calendar.getInstance();
			setTheme(R.style.denemePicker);
			dayPickerDialog = new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay, null, maxDate, "dialogTitle", "", "",
					getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));

			return dayPickerDialog;
		}
		return null;
	}

	// the callback received when the user "sets" the date in the dialog
	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		// Runs when the user confirms a date. It repeats the "INF" age test of isBabyAgeValid on
		// the picked date, then either accepts the date or winds the picker back.
		public void onDateSet(com.obvevex.widget.DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar dogumDatePicker = Calendar.getInstance();
			// The picked month is raised by one before Calendar.set, matching the departure
			// calendar, whose month digits are also passed without subtracting one. Both calendars
			// keep the current time of day from getInstance, which cancels out in the subtraction.
			dogumDatePicker.set(year, monthOfYear + 1, dayOfMonth);
			Calendar depTimeCalendar = Calendar.getInstance();
			if (Constants.CHECKIN_DEPARTURE_DATE.length() == 8) {
				int depYear = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(0, 4));
				int depMonth = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(4, 6));
				int depDay = Integer.parseInt(Constants.CHECKIN_DEPARTURE_DATE.substring(6, 8));
				depTimeCalendar.set(depYear, depMonth, depDay);
			}
			// For example, a gap of 0.5 years against an "INF" rule with start "0" and finish "2"
			// lies in [0, 2), so the date is accepted.
			double difference = (double) (depTimeCalendar.getTime().getTime() - dogumDatePicker.getTime()
					.getTime()) / DATE_YEAR_IN_MILLISECONDS;
			Boolean isAgeConfirmed = false;
			String passangerType = "INF";
			for (int j = 0; j < Constants.passengerDateTypeArray.size(); j++) {
				if (passangerType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(j).shortType)) {
					if (Constants.passengerDateTypeArray.get(j).conditonFinish.equals("anyType{}")) {// anyType için
						if (difference >= Integer.parseInt(Constants.passengerDateTypeArray
								.get(j).conditonStart))
							isAgeConfirmed = true;
					} else if (!Constants.passengerDateTypeArray.get(j).conditonFinish
							.equals("anyType{}")
							&& !Constants.passengerDateTypeArray.get(j).conditonStart
									.equals("anyType{}")) // CUSTOM
					{
						if ((difference >= Integer.parseInt(Constants.passengerDateTypeArray
								.get(j).conditonStart))
								&& (difference < Integer
										.parseInt(Constants.passengerDateTypeArray.get(j).conditonFinish)))
							isAgeConfirmed = true;
					} else if (Constants.passengerDateTypeArray.get(j).conditonStart.equals("0")) {
						if (difference <= Integer.parseInt(Constants.passengerDateTypeArray
								.get(j).conditonFinish))
						{
							isAgeConfirmed = true;
							if ((int) difference == 0) {
								if ((difference * 365.25) > 6)
									isAgeConfirmed = true;
								else
									isAgeConfirmed = false;
							}
							int yearDiff = (int) (depTimeCalendar.getTime().getYear() - dogumDatePicker
									.getTime().getYear());
							if (yearDiff > 2) {
								if ((depTimeCalendar.getTime().getMonth() - dogumDatePicker
										.getTime().getMonth()) == 0) {
									if ((depTimeCalendar.getTime().getDay() - dogumDatePicker
											.getTime().getDay()) <= 1)
										isAgeConfirmed = false;
								}
							}
						}
					}
				}
			}

			// Only an accepted date overwrites mYear, mMonth and mDay, in the picker's numbering
			// without the +1. It also refreshes the display and dogumTarihiBilgisi.
			if (isAgeConfirmed) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			} else {
				// On rejection the picker is reset to the last accepted values, so the stored date
				// and the visible text stay unchanged.
				view.updateDate(mYear, mMonth, mDay);
				Commons.makeText(MobilCheckInSelectedBabyPassengerInformation.this,
						getResources().getString(R.string.InvalidDob), Toast.LENGTH_LONG).show();
			}
		}
	};

	// updates the date we display in the TextView
	private void updateDisplay() {
		// The shown text follows the device language: the English pattern for "en" and the Turkish
		// one otherwise.
		if ((Locale.getDefault().getLanguage().toString()).equals("en"))
			tvDogumTarihiBilgisiDeger
					.setText(DateFormat.format(DATEFORMAT_ENG,
							new Date(mYear - DATE_START_YEAR, mMonth, mDay)));
		else
			tvDogumTarihiBilgisiDeger
					.setText(DateFormat.format(DATEFORMAT_TR,
							new Date(mYear - DATE_START_YEAR, mMonth, mDay)));

		// The value sent to the service is always formatted with DATEFORMAT_TR, whatever the
		// display language.
		dogumTarihiBilgisi = (String) DateFormat.format(DATEFORMAT_TR, new Date(mYear
				- DATE_START_YEAR, mMonth, mDay));
	}

	/**
	 * Posts the APIS request under a modal progress dialog and, on a code "0" answer, opens
	 * MobilCheckInMBKVendor. Every other outcome ends in an alert on this screen.
	 */
	private class enterApisInfo extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The SOAP result is not returned: this method always returns null, and onPostExecute
			// reads lastSoapObject instead.
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInSelectedBabyPassengerInformation.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// dialog was created in onPreExecute, which AsyncTask runs on the UI thread before
			// doInBackground, so it is not null here.
			if (dialog.isShowing())
				dialog.dismiss();
			// A null lastSoapObject gives the generic alert message; a non-zero code shows the
			// server's own "message" property.
			if ((SoapObject) lastSoapObject != null) {
				if (((SoapObject) lastSoapObject).getProperty("code").toString().equals("0")) {

					Intent intent = new Intent(MobilCheckInSelectedBabyPassengerInformation.this, MobilCheckInMBKVendor.class);
					startActivity(intent);
				} else {
					alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}

			} else {
				alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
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

		/**
		 * The progress dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MobilCheckInSelectedBabyPassengerInformation.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Downloads the document-type and nationality lists in one call. From the response it fills
	 * the activity's parallel lists, the picker arrays and the default selections.
	 */
	private class getNationality extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInSelectedBabyPassengerInformation.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing())
				dialog.dismiss();
			if ((SoapObject) lastSoapObject != null) {
				// The four lists are recreated for every non-null response, before the code check,
				// so a repeated call starts from empty lists rather than appending.
				apisDocTypes = new ArrayList<ApisDocTypes>();
				nationalities = new ArrayList<Nationality>();
				nationalityName = new ArrayList<String>();
				apisName = new ArrayList<String>();
				SoapObject apisDocTypeListSoapObject;
				SoapObject nationalityListSoapObject;

				if (((SoapObject) lastSoapObject).getProperty("code").toString().equals("0")) {
					// ----------------------------------------------------ApisDocTypeList--------------------------------------------
					apisDocTypeListSoapObject = (SoapObject) ((SoapObject) lastSoapObject).getPropertySafely("ApisDocTypeList", null);
					// Each ApisDocTypeList entry yields its Code plus the name and LanguageCode
					// from its NameList child. The name goes into apisName at the same index as
					// its ApisDocTypes object.
					if (apisDocTypeListSoapObject != null) {
						for (int i = 0; i < apisDocTypeListSoapObject.getPropertyCount(); i++) {
							String codeName = ((SoapObject) apisDocTypeListSoapObject.getProperty(i)).getPropertyAsString("Code");
							String name = ((SoapObject) ((SoapObject) apisDocTypeListSoapObject.getProperty(i)).getProperty("NameList")).getPropertyAsString("name");
							String languageCode = ((SoapObject) ((SoapObject) apisDocTypeListSoapObject.getProperty(i)).getProperty("NameList")).getPropertyAsString("LanguageCode");
							apisName.add(name);
							apisDocTypes.add(new ApisDocTypes(codeName, new NameList(languageCode, name)));
						}

					} else {
						// A missing list only raises the generic alert, and parsing goes on with
						// the other list, so two alerts can appear one over the other.
						alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						alert.show();
					}
					// ----------------------------------------------------NationalityList--------------------------------------------
					nationalityListSoapObject = (SoapObject) ((SoapObject) lastSoapObject).getPropertySafely("NationalityList", null);
					if (nationalityListSoapObject != null) {
						for (int i = 0; i < nationalityListSoapObject.getPropertyCount(); i++) {
							String code = ((SoapObject) nationalityListSoapObject.getProperty(i)).getPropertyAsString("Code");
							String name = ((SoapObject) nationalityListSoapObject.getProperty(i)).getPropertyAsString("Name");
							nationalityName.add(name);
							nationalities.add(new Nationality(code, name));
						}
					} else {
						alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						alert.show();
					}
					// ----------------------------------------------------Initialize Activity--------------------------------------------
					nationalityNameSpinnerList = nationalityName.toArray(new String[nationalityName.size()]);
					// The picker arrays are built only on a code "0" answer. They are empty when a
					// list was missing, and stay null if no such answer has arrived.
					apisNameSpinnerList = apisName.toArray(new String[apisName.size()]);

					// The first nationality becomes the default code and label, so a request can
					// be sent without the user opening the list.
					if (nationalities != null && nationalities.size() > 0) {
						if (nationalities.get(0).Code != null)
							nationalityCode = nationalities.get(0).Code;
						if (nationalities.get(0).Name != null)
							tvUyrukBilgisiDeger.setText(nationalities.get(0).Name);
					}
					// The first document type's name replaces the label text, at the unit15 size
					// also used by onActivityResult.
					if (apisName != null && apisName.size() > 0) {
						tvYolcuNoBilgisiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unit15));
						if (apisName.get(0) != null)
							tvYolcuNoBilgisiLabel.setText(apisName.get(0));
					}
					if (apisDocTypes != null && apisDocTypes.size() > 0) {
						if (apisDocTypes.get(0).Code != null)
							docType = apisDocTypes.get(0).Code;
					}
				} else {
					// A non-zero code shows the server's "message" text; the lists stay empty and
					// the picker arrays are not rebuilt.
					alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}

			} else {
				// With no response object at all, the generic dialog message is shown.
				alert = new AlertDialog.Builder(MobilCheckInSelectedBabyPassengerInformation.this).create();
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
			dialog = new ProgressDialog(MobilCheckInSelectedBabyPassengerInformation.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

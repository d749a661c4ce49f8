/*
 * Collects and checks the details of one passenger in a multi-passenger reward-ticket booking,
 * then either opens a fresh copy of itself for the next passenger or, after the last one, asks a
 * SOAP service for ticket options. The form starts filled from the member data held in static
 * fields of Commons, and name, surname and title cannot be edited. Which passenger is being edited
 * comes from the static list Commons.passengerListJetgencOdulBilet and the remaining count
 * Commons.passengerCountJetgencOdulBilet, which each save lowers. The first form of the sequence
 * also asks for e-mail, phones and an SMS choice. The last save joins the outbound and return
 * flight segments into semicolon-separated strings and sends them from an AsyncTask, whose reply
 * decides whether the flow moves to the invoice query screen or back to the home activity.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.WSDLClasses.Classes.Passenger;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class JetGencOdulBiletYolcuBilgileri extends BaseActivity {

	private EditText isimEditText;
	private EditText soyadEditText;
	private EditText EpostaEditText;
	private EditText EpostaTekrarEditText;
	private EditText TCKimlikNoEditText;
	private EditText IrtibatEditText;
	private EditText CepEditText;
	private TextView dogumTarihiTextView;
	/**
	 * Birth date in Constants.DATEFORMAT_TR whatever the locale; this is the value handed to
	 * SetPassangerInfo, while dogumTarihiTextView may show it in the English format.
	 */
	private String dogumTarihiBilgisi = "";

	private TextView countTextView;
	private LinearLayout smsLinearLayout;
	private ImageView smsImageView;
	private Spinner titleSpinner;
	private Button btnKaydet;
	/**
	 * SMS choice toggled by smsLinearLayout; it is only offered and only counted for the master
	 * passenger.
	 */
	private Boolean isSmsWanted = false;
	private LinearLayout masterYolcuBilgileriLinearLayout;
	private LinearLayout formLinearLayout;
	/**
	 * True when this form is the first of the sequence, i.e. the remaining count still equals the
	 * total passenger count.
	 */
	private Boolean isMaster;
	private String passangerType = "";
	/**
	 * Position of the passenger being edited in Commons.passengerListJetgencOdulBilet, worked out
	 * in onCreate from the list size and the remaining count.
	 */
	private int index;
	/**
	 * mYear, mMonth and mDay seed the date picker; mMonth is zero-based, as Calendar and the
	 * deprecated Date constructor expect.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog and matched in onCreateDialog for the birth-date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	// the callback received when the user "sets" the date in the dialog
	private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
		// Takes the birth date only if the passenger is aged 16 to 25 on the departure date;
		// otherwise the picker is moved back to the previous mYear/mMonth/mDay and a toast is
		// shown.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Boolean isAgeConfirmed=false;
				Calendar dogumDatePicker = Calendar.getInstance();
				// monthOfYear is zero-based, but one is added here, and the departure month below
				// is passed as read from its string; both dates therefore use the same one-based
				// month, so the subtraction keeps its length.
				dogumDatePicker.set(year,monthOfYear+1,dayOfMonth);
				
				Calendar uckDate=Calendar.getInstance();
				// The departure date is read as yyyyMMdd; if the string is not exactly 8
				// characters, uckDate keeps the current date and the age is measured up to today.
				if (Constants.buyTicketDepartureDate.length()==8){
					int islemlerYear=Integer.parseInt(Constants.buyTicketDepartureDate.substring(0, 4));
					int islemlerMonth=Integer.parseInt(Constants.buyTicketDepartureDate.substring(4, 6));
					int islemlerDay=Integer.parseInt(Constants.buyTicketDepartureDate.substring(6, 8));
					uckDate.set(islemlerYear, islemlerMonth, islemlerDay);
				}
				// Millisecond gap turned into years by dividing by the constant year length; for
				// example a birth date of 15 June 2000 and a departure of 1 January 2020 give
				// about 19.5 years.
				double difference = (double)(uckDate.getTime().getTime() - dogumDatePicker.getTime().getTime())/Constants.DATE_YEAR_IN_MILLISECONDS;
				// Both bounds are inclusive: 16.0 and 25.0 pass, 15.9 and 25.1 fail.
				if(difference>=16&&difference<=25){
					isAgeConfirmed=true;
				}
				Boolean isDateValid = false;
				if(isAgeConfirmed)
				{
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDisplay();			
					isDateValid = false;
				}else{
					// Puts the picker back on the last accepted date, which the click handler or
					// an earlier valid pick stored.
					view.updateDate(mYear,mMonth,mDay);
					Commons.makeText(JetGencOdulBiletYolcuBilgileri.this, getResources().getString(R.string.InvalidDob), Toast.LENGTH_LONG).show();
				}
			
		}
	};

	/**
	 * Builds the managed date-picker dialog for DATE_DIALOG_ID from the current mYear/mMonth/mDay;
	 * Android calls this only the first time an id is shown and reuses that dialog on later
	 * showDialog calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DayMonthYearPickerDialog datePickerDialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker theme is applied to the activity before the dialog is built, so the
			// dialog is created with that style.
			setTheme(R.style.denemePicker);						
			datePickerDialog = new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay,
					null,
					null,"dialogTitle","","",
					getResources().getString(R.string.btn_Iptal),
					getResources().getString(R.string.Alert_Dialog_OK)
			);
			break;
		}
		// Any id other than DATE_DIALOG_ID returns null, and Android then shows no dialog.
		return datePickerDialog;
	}

	// updates the date we display in the TextView
	private void updateDisplay() {
		// Shows the chosen date in the English or Turkish format depending on the device language,
		// and always stores the Turkish-format string in dogumTarihiBilgisi for saving.
		if (Locale.getDefault().getLanguage().toString().equals("en")) {
			// The deprecated Date constructor takes a year offset, so DATE_START_YEAR is
			// subtracted; mMonth goes in unchanged because that constructor is zero-based too.
			dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear - Constants.DATE_START_YEAR,
					mMonth, mDay)));
		} else {
			dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR,
					mMonth, mDay)));
		}
		dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR,
				new java.util.Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay));

	}

	/**
	 * Binds the form, fills it from the member data in Commons, works out which passenger is being
	 * edited and whether it is the master, and wires the date, SMS and save handlers.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jetgenc_odulbilet_yolcubilgileri_form_layout);

		masterYolcuBilgileriLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_masteryolcubilgileri_linearlayout);
		formLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_linearlayout);
		countTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_passenger_label);
		titleSpinner = (Spinner) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_unvan_spinner);

		isimEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_isim_edittext);
		soyadEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_soyad_edittext);
		EpostaEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_eposta_edittext);
		EpostaTekrarEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_eposta_tekrar_edittext);
		IrtibatEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_irtibattel_edittext);
		CepEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_cep_edittext);

		dogumTarihiTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_dogumtarihi_textview);
		TCKimlikNoEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_form_tckimlik_edittext);

		smsLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_SMS_linearlayout);
		smsImageView = (ImageView) findViewById(R.id.jetgenc_odulbilet_yolcubilgileri_SMS_imageView);

		btnKaydet = (Button) findViewById(R.id.jetgenc_odulbilet_yolcuBilgileri_btnKaydet);

		dogumTarihiTextView.setText("");

		// The order Bay, Bayan must match the gender mapping below, where selection 0 is used for
		// "M" and 1 for anything else.
		final String[] unvanArray = new String[] {
				getResources().getString(R.string.lbl_unvan_bay),
				getResources().getString(R.string.lbl_unvan_bayan)
				};
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(JetGencOdulBiletYolcuBilgileri.this.getBaseContext(), R.layout.spinner_line_layout, unvanArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);

		isimEditText.setText(Commons.JetGencMemberInfoName);
		isimEditText.setEnabled(false);
		soyadEditText.setText(Commons.JetGencMemberInfoLastName);
		soyadEditText.setEnabled(false);
		// Any gender value other than "M" (case ignored), including an empty one, selects the
		// second title.
		if (Commons.JetGencMemberInfoGender.equalsIgnoreCase("M")) {
			titleSpinner.setSelection(0);
		} else {
			titleSpinner.setSelection(1);
		}
		titleSpinner.setEnabled(false);
		EpostaEditText.setText(Commons.JetGencMemberInfoEmail);
		EpostaTekrarEditText.setText(Commons.JetGencMemberInfoEmail);
		TCKimlikNoEditText.setText(Commons.JetGencMemberInfoTCKimlikNo);

		// Octan gelen dogum tarihini editTextlere yazdirma kismi
		
		dogumTarihiBilgisi = Commons.JetGencMemberInfoBirthday;			
		
		// English devices reparse the Turkish-format birthday and show it in the English format;
		// if it does not parse, the field is blank, which later fails the non-empty birth-date
		// check, although dogumTarihiBilgisi still holds the raw value.
		if (Locale.getDefault().getLanguage().equals("en")) {
			SimpleDateFormat curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
			try {
				dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, curFormater.parse(dogumTarihiBilgisi)));
			} catch (ParseException ex) {
				dogumTarihiTextView.setText("");
			}

		}
		else
		{
			dogumTarihiTextView.setText(Commons.JetGencMemberInfoBirthday);			
		}

		// The remaining count equals the total only before the first save, so only the first form
		// gets the master section, and later forms hide the e-mail, phone and SMS controls.
		if (Commons.passengerCountJetgencOdulBilet == Commons.jetgenc_Odulbilet_totalPassCount) {
			isMaster = true;
			masterYolcuBilgileriLinearLayout.setVisibility(LinearLayout.VISIBLE);
			smsLinearLayout.setVisibility(LinearLayout.VISIBLE);
			formLinearLayout.setBackgroundResource(R.drawable.yolcubilgileri_jetgenc);
		}
		else {
			isMaster = false;
			masterYolcuBilgileriLinearLayout.setVisibility(LinearLayout.GONE);
			smsLinearLayout.setVisibility(LinearLayout.GONE);
			formLinearLayout.setBackgroundResource(R.drawable.yolcubilgileri_jetgenc);
		}

		// With 3 passengers and a remaining count of 3 the index is 0; after one save the count is
		// 2 and the next form edits index 1.
		index = (Commons.passengerListJetgencOdulBilet.size() - Commons.passengerCountJetgencOdulBilet);
		Commons.infoLog("index :", index + " " + Commons.passengerListJetgencOdulBilet.size());

		// Only the adult type gets a localised label; any other type shows the fixed text
		// "bilinmeyen yolcu".
		if (Commons.passengerListJetgencOdulBilet.get(index).type.equals(Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME)) {
			passangerType = getResources().getString(R.string.PARAMETER_ADULT);
		}
		else {
			passangerType = "bilinmeyen yolcu";
		}
		countTextView.setText(index + 1 + ". " + "Yolcu, " + passangerType);

		// Seeds the picker from the date shown in the text view, parsed with the same
		// locale-dependent format used to display it, before opening the dialog.
		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat curFormater ;

				if (Locale.getDefault().getLanguage().toString().equals("en")) {
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
				} else {
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
				}
				try {
					Commons.infoLog("dogum tarihi text view", dogumTarihiTextView.getText().toString());
					Date dateObj = curFormater.parse(dogumTarihiTextView.getText().toString());
					// getYear returns an offset year, so DATE_START_YEAR is added back to get the
					// full year that the picker expects.
					mYear = dateObj.getYear() + Constants.DATE_START_YEAR;
					mMonth = dateObj.getMonth();
					mDay = dateObj.getDate();
				} catch (ParseException ex) {
					Calendar calendar = Calendar.getInstance();
					Commons.infoLog(passangerType, "");
					// An empty or unparsable field opens the picker on 1 January 1980 (month 0 is
					// January).
					mYear = 1980;
					mMonth = 0;
					mDay = 1;
				}
				showDialog(DATE_DIALOG_ID);
			}
		});
		// Flips the SMS choice and its radio image together so the image always matches
		// isSmsWanted.
		smsLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSmsWanted) {
					smsImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isSmsWanted = false;
				} else {
					smsImageView.setImageResource(R.drawable.radiobutton_checked);
					isSmsWanted = true;
				}

			}

		});

		btnKaydet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set only when the passenger data was stored; it alone decides whether the flow
				// moves on.
				Boolean isFormFilled = false;

				if (isMaster) {
					// Master rules: name, surname and birth date filled; valid e-mail typed twice
					// the same; contact phone longer than 9 characters; mobile empty or longer
					// than 9; TC number empty or exactly 11 characters; and a mobile number
					// whenever SMS is wanted.
					if (!isimEditText.getText().toString().equals("") && !soyadEditText.getText().toString().equals("")
							&& !dogumTarihiTextView.getText().toString().equals("") && Commons.eMailValidation(EpostaEditText.getText().toString())
							&& EpostaTekrarEditText.getText().toString().equals(EpostaEditText.getText().toString())
							&& (CepEditText.getText().toString().length() > 9 || CepEditText.getText().toString().equals("")) && IrtibatEditText.getText().toString().length() > 9
							&& (TCKimlikNoEditText.getText().toString().equals("") || TCKimlikNoEditText.getText().toString().length() == 11)
							&& ((isSmsWanted && !CepEditText.getText().toString().equals("")) || !isSmsWanted)) {

						// An empty mobile number is stored as "", and the master flag goes with
						// the passenger record.
						Commons.passengerListJetgencOdulBilet.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(),
								isimEditText.getText().toString(), soyadEditText.getText().toString(), dogumTarihiBilgisi, "", EpostaEditText.getText()
										.toString(), IrtibatEditText.getText().toString(),
								CepEditText.getText().toString().equals("") ? "" : CepEditText.getText().toString(), isSmsWanted, isMaster);

						isFormFilled = true;
						Commons.passengerCountJetgencOdulBilet--;
					} else {
						String hataMesaji = "";

						// Each failed rule adds its message to a single string shown in one long
						// toast; the e-mail match message appears only when the address itself is
						// valid.
						if (isimEditText.getText().toString().equals("") || soyadEditText.getText().toString().equals("")) {
							hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
						}

						if (dogumTarihiTextView.getText().toString().equals("")) {
							hataMesaji += getResources().getString(R.string.invalid_dob);
						}

						if (!Commons.eMailValidation(EpostaEditText.getText().toString())) {
							hataMesaji += getResources().getString(R.string.invalid_email);
						} else if (!EpostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString())) {
							hataMesaji += getResources().getString(R.string.invalid_email_match);
						}
						if (!TCKimlikNoEditText.getText().toString().equals("") && TCKimlikNoEditText.getText().toString().length() != 11) {
							hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
						}

						if (IrtibatEditText.getText().toString().length() <= 9) {
							hataMesaji += getResources().getString(R.string.invalid_contactphone);
						}

						// Mirrors the two mobile-phone rules of the combined check: SMS chosen
						// with no mobile, or a mobile of 9 characters or fewer.
						if ((isSmsWanted && CepEditText.getText().toString().equals(""))
								|| (!CepEditText.getText().toString().equals("") && CepEditText.getText().toString().length() <= 9)) {
							hataMesaji += getResources().getString(R.string.invalid_cellphone);
						}

						Commons.makeText(JetGencOdulBiletYolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();

					}

				} else if (!isimEditText.getText().toString().equals("") && !soyadEditText.getText().toString().equals("")
						&& !dogumTarihiTextView.getText().toString().equals("")) {
					// Non-master passengers need only name, surname and birth date; contact fields
					// are stored empty and SMS is off.
					Commons.passengerListJetgencOdulBilet.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(), isimEditText.getText().toString(),
							soyadEditText.getText().toString(), dogumTarihiBilgisi, "", "", "", "", false, isMaster);

					isFormFilled = true;
					Commons.passengerCountJetgencOdulBilet--;
				} else {
					// Only name/surname and birth-date messages can appear here, since the other
					// fields are hidden for non-master passengers.
					String hataMesaji = "";
					if (isimEditText.getText().toString().equals("") || soyadEditText.getText().toString().equals("")) {
						hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
					}

					if (dogumTarihiTextView.getText().toString().equals("")) {
						hataMesaji += getResources().getString(R.string.invalid_dob);
					}

					Commons.makeText(JetGencOdulBiletYolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();

				}

				if (isFormFilled) {
					// Recomputes the remaining count from the list size and index, giving the same
					// value as the decrement above: with 3 passengers, saving index 0 leaves 2.
					Commons.passengerCountJetgencOdulBilet = Commons.passengerListJetgencOdulBilet.size() - index - 1;
					if (Commons.passengerCountJetgencOdulBilet > 0) {
						Commons.makeText(getApplicationContext(), "Yolcu Bilgileri Kaydedildi", Toast.LENGTH_SHORT).show();
						// Opens a fresh copy of this activity, which reads the lowered count in
						// onCreate and edits the next passenger; this instance is not finished and
						// stays on the back stack.
						Intent myIntent = new Intent(JetGencOdulBiletYolcuBilgileri.this, JetGencOdulBiletYolcuBilgileri.class);
						startActivity(myIntent);

					} else {
						// The last passenger has been saved, so every stored passenger is written
						// to the log before the request is built.
						for (Passenger pass : Commons.passengerListJetgencOdulBilet) {
							Commons.infoLog("-------", "--------");
							Commons.infoLog("", pass.name);
							Commons.infoLog("", pass.lastname);
							Commons.infoLog("", pass.cellPhone);
							Commons.infoLog("", pass.contactPhone);
							Commons.infoLog("", pass.dob);
							Commons.infoLog("", pass.email);
							Commons.infoLog("", pass.frequentFlyerID);
							Commons.infoLog("", pass.title);
							Commons.infoLog("", pass.type);
							Commons.infoLog("", Boolean.toString(pass.isSMSWanted));
							Commons.infoLog("", Boolean.toString(pass.isDone));
						}

						// Each string collects one field per flight segment, separated by ";",
						// outbound segments first and then return segments.
						String segmentCounts = "", arrivalDates = "", arrivalTimes = "", availableFareCodes = "", departureDates = "", departureTimes = "", destinations = "", flightNumbers = "", origins = "", itNormeLiaSegment = "", itCodeShare = "", itEligibleForETicket = "";

						Commons.infoLog("size donus", "" + Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.size());
						// Outbound segments; with flights A and B, flightNumbers becomes "A;B;"
						// until the trailing separator is cut off below.
						for (Flight myFlight : Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights) {
							arrivalDates += myFlight.arrivalDate + ";";
							arrivalTimes += myFlight.arrivalTime + ";";
							availableFareCodes += myFlight.availableFareCode + ";";
							departureDates += myFlight.departureDate + ";";
							departureTimes += myFlight.departureTime + ";";
							destinations += myFlight.arrivalPortCode + ";";
							flightNumbers += myFlight.flightNumber + ";";
							origins += myFlight.departurePortCode + ";";
							itNormeLiaSegment += myFlight.isNormeLiaSegment + ";";
							itEligibleForETicket += myFlight.isElectronicTicketAvailable + ";";
							itCodeShare += myFlight.isCodeShare + ";";

						}
						// segmentCounts holds the outbound segment count, then ";" and the return
						// count when there is a return list; for example 2 outbound and 1 return
						// give "2;1".
						segmentCounts += Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights.size();

						// A null return list means a one-way trip, so only outbound segments are
						// sent.
						if (Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights != null) {
							for (Flight myFlight : Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights) {
								arrivalDates += myFlight.arrivalDate + ";";
								arrivalTimes += myFlight.arrivalTime + ";";
								availableFareCodes += myFlight.availableFareCode + ";";
								departureDates += myFlight.departureDate + ";";
								departureTimes += myFlight.departureTime + ";";
								destinations += myFlight.arrivalPortCode + ";";
								flightNumbers += myFlight.flightNumber + ";";
								origins += myFlight.departurePortCode + ";";
								itNormeLiaSegment += myFlight.isNormeLiaSegment + ";";
								itEligibleForETicket += myFlight.isElectronicTicketAvailable + ";";
								itCodeShare += myFlight.isCodeShare + ";";
							}
							segmentCounts += ";" + Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights.size();
						}

						// Drops the trailing ";"; this needs at least one appended segment,
						// because on an empty string substring(0, -1) throws
						// StringIndexOutOfBoundsException.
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
						itEligibleForETicket = itEligibleForETicket.substring(0, itEligibleForETicket.length() - 1);

						Commons.infoLog("segmentCounts", segmentCounts);
						Commons.infoLog("arrivalDates", arrivalDates);
						Commons.infoLog("arrivalTimes", arrivalTimes);
						Commons.infoLog("availableFareCodes", availableFareCodes);
						Commons.infoLog("departureDates", departureDates);
						Commons.infoLog("departureTimes", departureTimes);
						Commons.infoLog("destinations", destinations);
						Commons.infoLog("flightNumbers", flightNumbers);
						Commons.infoLog("origins", origins);

						// Request parameters in send order: common device and security fields
						// first, then passenger counts, then the segment strings, and finally the
						// method name.
						LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
						myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar.add(new SoapParameter("application", "onlineTicket"));
						myPar.add(new SoapParameter("pcAdult", Integer.toString(Commons.jetgenc_Odulbilet_YetiskinCount)));
                        myPar.add(new SoapParameter("pcChild", "0"));
						myPar.add(new SoapParameter("pcInfant", "0"));
						myPar.add(new SoapParameter("pcSenior", "0"));
						myPar.add(new SoapParameter("pcStudent", "0"));
						// The flight count comes from the two-way flag, not from whether a return
						// list exists.
						myPar.add(new SoapParameter("IT_flightCount", (Commons.jetgenc_Odulbilet_IsTwoWay)?"2":"1"));
						myPar.add(new SoapParameter("IT_SegmentCount", segmentCounts));
						myPar.add(new SoapParameter("itArrivalDate", arrivalDates));
						myPar.add(new SoapParameter("itArrivalTime", arrivalTimes));
						myPar.add(new SoapParameter("itAvailableFareCode", availableFareCodes));
						myPar.add(new SoapParameter("itDepartureDate", departureDates));
						myPar.add(new SoapParameter("itDepartureTime", departureTimes));
						myPar.add(new SoapParameter("itDestination", destinations));
						myPar.add(new SoapParameter("itFlightNumber", flightNumbers));
						myPar.add(new SoapParameter("itOrigin", origins));
						myPar.add(new SoapParameter("itNormeLiaSegment", itNormeLiaSegment));
						myPar.add(new SoapParameter("itCodeShare", itCodeShare));
						myPar.add(new SoapParameter("itEligibleForETicket", itEligibleForETicket));
						// Commons.getSoapResultRecoveryMode receives this list as a whole in the
						// background task.
						myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETTICKETOPTIONS));

						for (int i = 0; i < myPar.size(); i++) {
							SoapParameter temp = myPar.get(i);
							// the security code is not written to the log
							if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
								Commons.infoLog(temp.key, temp.value);
							}
						}
						// executeOnExecutor exists only from API 11, so older devices fall back to
						// execute.
						if (Build.VERSION.SDK_INT >= 11)
							new getTicketOptionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
						else
							new getTicketOptionsTask().execute(myPar);
					}
				}

			}
		});
	}

	/**
	 * Adds the shared application menu built by Commons.CreateMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	/**
	 * Opens the intent attached to the chosen item and closes this form, so each menu item needs
	 * an intent set by Commons.CreateMenu.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}

	/**
	 * Sends the ticket-options request off the UI thread and routes the user by the reply read
	 * from Constants.lastSoapObject.
	 */
	private class getTicketOptionsTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private AlertDialog alert;
		private ProgressDialog dialog;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The reply is not returned from this method; onPostExecute reads it from the static
			// Constants.lastSoapObject instead, so the result value is always null.
			Commons.getSoapResultRecoveryMode(params[0], JetGencOdulBiletYolcuBilgileri.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Created in onPreExecute, so it exists here; it is dismissed before any navigation or
			// alert.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null reply gets the generic alert in the else branch; otherwise the reply is kept
			// in Constants.ticketOptionsObject, including replies whose code is not "0".
			if (Constants.lastSoapObject!= null) {

				Constants.ticketOptionsObject = Constants.lastSoapObject;
				
				Commons.infoLog("getTicketOptions result is", Constants.lastSoapObject.toString());
				// A code of "0" counts as success; any other code shows the reply's message
				// property.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					Intent myIntent = new Intent(JetGencOdulBiletYolcuBilgileri.this, JetGencOdulBiletFaturaSorgu.class);
					Bundle myBundle = new Bundle();
					// The invoice query screen gets the class to open after it, here the
					// credit-card screen, as a serializable extra under "nextPage".
					myBundle.putSerializable("nextPage", JetGencOdulBiletKrediKartiBilgileri.class);
					myIntent.putExtras(myBundle);
					startActivity(myIntent);
				} else {
					alert = new AlertDialog.Builder(JetGencOdulBiletYolcuBilgileri.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
							// CLEAR_TOP brings the home activity forward and removes the passenger
							// forms stacked above it; finish also closes this one.
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
					alert.show();

				}
			} else {
				// No reply object: a fixed message is shown and OK returns to the home activity
				// the same way.
				alert = new AlertDialog.Builder(JetGencOdulBiletYolcuBilgileri.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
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
			// Non-cancelable, so the user cannot leave the form while the request runs.
			dialog = new ProgressDialog(JetGencOdulBiletYolcuBilgileri.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// Cleared before the request, so a stale object from an earlier call cannot stand in
			// for this reply.
			Constants.ticketOptionsObject = null;
		}

	}

	@Override
	protected void onResume() {
		// Records this activity as the current context in the shared Constants.mContext and
		// reports the screen view to analytics on every resume.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_JetGencOdulBiletYolcuBilgileriEkrani));
		super.onResume();
	}
}

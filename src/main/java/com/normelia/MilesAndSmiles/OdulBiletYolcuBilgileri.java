/*
 * Collects the details of one award-ticket passenger per screen and walks through the shared
 * passenger list in Commons by starting a new instance of the same activity for each passenger.
 * The remaining-passenger counter Commons.passengerCountOdulBilet chooses which list entry is
 * edited and whether it is the first ("master") passenger, whose contact fields are shown,
 * prefilled from the signed-in member and required. On save the form is validated, written into
 * the list entry and the counter is decremented. When no passengers remain, the outbound and
 * return flight segments are joined into semicolon-separated SOAP parameters and sent by a
 * background task, whose result either opens the payment options screen or shows an alert. The
 * date picker, the save handler and updateDisplay share mYear/mMonth/mDay and dogumTarihiBilgisi,
 * so a picked date reaches the stored passenger only through those fields.
 */
package com.normelia.MilesAndSmiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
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

public class OdulBiletYolcuBilgileri extends BaseActivity
{
	/**
	 * Birth date that is stored with the passenger. For the master it is taken from the member
	 * record; updateDisplay rewrites it in DATEFORMAT_TR after each accepted picker choice. For
	 * other passengers it stays empty until a date is picked.
	 */
	private String dogumTarihiBilgisi = "";
	/**
	 * Flipped by tapping the SMS row. Only the master save passes it on; the non-master save
	 * always sends false.
	 */
	private Boolean isSmsWanted = false;
	
	private EditText isimEditText;
	private EditText soyadEditText;
	private EditText tcKimlikNoEditText;
	private EditText milesAndSmilesEditText;
	private EditText EpostaEditText;
	private EditText EpostaTekrarEditText;
	private EditText IrtibatEditText;
	private EditText CepEditText;
	private Spinner titleSpinner;
	private TextView dogumTarihiTextView;
	private TextView countTextView;

	private LinearLayout smsLinearLayout;
	private LinearLayout masterYolcuBilgileriLinearLayout;
	private LinearLayout formLinearLayout;
	
	private ImageView smsImageView;
	
	private Button btnKaydet;
	
	/**
	 * True when the counter still equals the total passenger count, which is the first screen of
	 * the sequence.
	 */
	private Boolean isMaster;
	
	/**
	 * Position in Commons.passengerListOdulBilet that this screen reads and writes; it is derived
	 * from the counter in onCreate.
	 */
	private int index;
	/**
	 * Holds the localized adult or child label, or a fixed fallback text for any other type. Age
	 * checks compare against the localized labels, so with the fallback isAgeOK stays false and
	 * neither the picker nor the save accepts the form.
	 */
	String passangerType = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Views are looked up right after the layout is set. Every later step, including the
		// listeners, uses these fields.
		setContentView(R.layout.odulbilet_yolcubilgileri_form_layout);
		
		masterYolcuBilgileriLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_yolcubilgileri_form_masteryolcubilgileri_linearlayout);
		formLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_yolcubilgileri_form_linearlayout);
		
		countTextView = (TextView) findViewById(R.id.odulbilet_yolcubilgileri_form_passenger_label);
		titleSpinner = (Spinner) findViewById(R.id.odulbilet_yolcubilgileri_form_unvan_spinner);
		isimEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_isim_edittext);
		soyadEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_soyad_edittext);
		tcKimlikNoEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_tckimlik_EditText);
		milesAndSmilesEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_milesandsmiles_edittext);
		EpostaEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_eposta_edittext);
		EpostaTekrarEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_eposta_tekrar_edittext);
		IrtibatEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_irtibattel_edittext);
		CepEditText = (EditText) findViewById(R.id.odulbilet_yolcubilgileri_form_cep_edittext);
		dogumTarihiTextView = (TextView) findViewById(R.id.odulbilet_yolcubilgileri_form_dogumtarihi_textview);

		smsLinearLayout = (LinearLayout) findViewById(R.id.odulbilet_yolcubilgileri_SMS_linearlayout);
		smsImageView = (ImageView) findViewById(R.id.odulbilet_yolcubilgileri_SMS_imageView);
		
		btnKaydet = (Button) findViewById(R.id.odulbilet_yolcuBilgileri_btnKaydet);
		
		// Starts empty, so a non-master passenger has no date. An empty date text fails the save
		// validation until a date is picked.
		dogumTarihiTextView.setText("");

		// load unvanlar
		String[] unvanArray = {
				getResources().getString(R.string.lbl_unvan_bay),
				getResources().getString(R.string.lbl_unvan_bayan),
				getResources().getString(R.string.lbl_unvan_doktor) };
		// The order of the three titles matters, because the master prefill below selects
		// positions 0, 1 and 2 by index.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, unvanArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);
		
		// The counter equals the total only before the first passenger is saved. For example, with
		// total 3 and counter 3 this screen is the master; later screens, with counter 2 or 1,
		// hide the contact and SMS sections.
		if (Commons.passengerCountOdulBilet == Commons.odulbilet_totalPassCount)
		{
			// Master
			isMaster = true;
			masterYolcuBilgileriLinearLayout.setVisibility(View.VISIBLE);
			smsLinearLayout.setVisibility(View.VISIBLE);
			formLinearLayout.setBackgroundResource(R.drawable.odulbilet_passinfo);
		}
		else
		{
			// Not Master
			isMaster = false;
			masterYolcuBilgileriLinearLayout.setVisibility(View.GONE);
			smsLinearLayout.setVisibility(View.GONE);
			formLinearLayout.setBackgroundResource(R.drawable.yolcubilgileri_notmaster);
		}

		 
		// set index
		index = Commons.passengerListOdulBilet.size() - Commons.passengerCountOdulBilet;
	
		// Logs the computed index next to the list size, which helps trace which entry each screen
		// edits.
		Commons.infoLog("index :", index + " " + Commons.passengerListOdulBilet.size());
		
		// get passanger tipi
		if (Commons.passengerListOdulBilet.get(index).type.equals(com.normelia.constants.Constants.PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME))
			passangerType = getResources().getString(R.string.PARAMETER_ADULT);
		else if (Commons.passengerListOdulBilet.get(index).type.equals(com.normelia.constants.Constants.PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME))
			passangerType = getResources().getString(R.string.PARAMETER_CHILD);
		else
			passangerType = "bilinmeyen yolcu";
		// set passanger count
		countTextView.setText((index + 1) + ". " + passangerType);
		
		if (isMaster) {
			
			// Maps the member title to a spinner position: "Mr." (any case) gives 0, "Mrs." gives
			// 1, and any other value gives 2.
			if (Commons.currentMilesAndSmiesMemberDetails.TITLE
					.equalsIgnoreCase("Mr."))
				titleSpinner.setSelection(0);
			else if (Commons.currentMilesAndSmiesMemberDetails.TITLE
					.equalsIgnoreCase("Mrs."))
				titleSpinner.setSelection(1);
			else
				titleSpinner.setSelection(2);
			

			// Name fields come from Commons.currentUser, while the other prefilled values come
			// from the member details object.
			isimEditText.setText(Commons.currentUser.name);
			soyadEditText.setText(Commons.currentUser.lastname);

			// The stored birth date is kept unchanged for saving. Only the displayed text is
			// converted below.
			dogumTarihiBilgisi = Commons.currentMilesAndSmiesMemberDetails.DATEOFBIRTH;
			// In English the stored DATEFORMAT_TR value is parsed and shown in DATEFORMAT_ENG. If
			// it cannot be parsed, the text is blanked, and the save handler then treats the date
			// as missing.
			if(Locale.getDefault().getLanguage().toString().equals("en")){
				SimpleDateFormat curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
				try {
					dogumTarihiTextView.setText(android.text.format.DateFormat.format(Constants.DATEFORMAT_ENG, curFormater.parse(dogumTarihiBilgisi)));
				} catch (ParseException e) {
					dogumTarihiTextView.setText("");
				}
			}else{
				// In other languages the stored string is shown as it is, so it must already match
				// DATEFORMAT_TR for the click and save parsers.
				dogumTarihiTextView
				.setText(Commons.currentMilesAndSmiesMemberDetails.DATEOFBIRTH);
		}
			// Dashes are removed from the ID number and both phone numbers because save counts
			// characters: exactly 11 for the ID, and more than 9 for each phone.
			tcKimlikNoEditText
					.setText(Commons.currentMilesAndSmiesMemberDetails.IDENTITYCARDNO
							.replace("-", ""));

			// "TK" is removed from the username so the remaining member number can meet the
			// 9-character rule applied on save.
			milesAndSmilesEditText.setText(Commons.currentUser.username.replace("TK", ""));

			// The same address fills both e-mail fields, so a prefilled master form already passes
			// the match check.
			EpostaEditText
					.setText(Commons.currentMilesAndSmiesMemberDetails.EMAILADDRESS);
			EpostaTekrarEditText
					.setText(Commons.currentMilesAndSmiesMemberDetails.EMAILADDRESS);

			IrtibatEditText
					.setText(Commons.currentMilesAndSmiesMemberDetails.HOMEPHONE
							.replace("-", ""));
			CepEditText
					.setText(Commons.currentMilesAndSmiesMemberDetails.MOBILEPHONE
							.replace("-", ""));
		}

		// Seeds the picker from the text currently shown, parsed with the same locale format that
		// updateDisplay writes.
		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SimpleDateFormat curFormater;
				if(Locale.getDefault().getLanguage().toString().equals("en")){
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
				}else{
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
				}
				
				try {
					Date dateObj = (Date)curFormater.parse(dogumTarihiTextView.getText().toString());
					
					// getYear() is offset by Constants.DATE_START_YEAR here and the offset is
					// subtracted again in updateDisplay, so both conversions must use the same
					// constant. mMonth stays 0-based, as getMonth() returns it.
					mYear = dateObj.getYear() + Constants.DATE_START_YEAR;
					mMonth = dateObj.getMonth();
					mDay = dateObj.getDate();
				} catch (ParseException e) {
					// If the text cannot be parsed (for example when it is empty), the picker
					// opens on January 1 of the current year minus the adult or child lower age
					// limit. For any other passenger type it opens on a fixed 1980 date.
					Calendar c = Calendar.getInstance();

					if (passangerType.equals(getResources().getString(R.string.PARAMETER_ADULT))) {
						mYear = c.get(Calendar.YEAR)- Constants.RULE_ADULT_DOWNLIMIT;
						mMonth = 0;
						mDay = 1;
					} else if (passangerType.equals(getResources().getString(R.string.PARAMETER_CHILD))) {
						mYear = c.get(Calendar.YEAR)- Constants.RULE_CHILD_DOWNLIMIT;
						mMonth = 0;
						mDay = 1;
					} else {
						mYear = 1980;
						mMonth = 0;
						mDay = 1;
					}
					
				}
					
				 
				
				// Id 0 matches DATE_DIALOG_ID in onCreateDialog. With the Activity managed-dialog
				// API, onCreateDialog builds the dialog only on the first call, so the seed values
				// above only set its initial position.
				showDialog(0);
			}
		});

		// Each tap flips isSmsWanted and swaps the radio image to match, so the image always shows
		// the flag's current value.
		smsLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSmsWanted) {
					smsImageView
							.setImageResource(R.drawable.radiobutton_unchecked);
					isSmsWanted = false;
				} else {
					smsImageView
							.setImageResource(R.drawable.radiobutton_checked);
					isSmsWanted = true;
				}
			}
		});

		btnKaydet.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The whole save runs only when Commons.checkSession returns false; otherwise the
				// tap does nothing here.
				if(!Commons.checkSession(OdulBiletYolcuBilgileri.this)){
					
					// The displayed date is parsed again instead of trusting mYear/mMonth/mDay, so
					// prefilled text that never went through the picker is still checked.
					SimpleDateFormat curFormater;
					if(Locale.getDefault().getLanguage().toString().equals("en")){
						curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
					}else{
						curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
					}
					boolean isAgeOK = false;
					try {
						Date dateObj = (Date)curFormater.parse(dogumTarihiTextView.getText().toString());
						
						mYear = dateObj.getYear() + Constants.DATE_START_YEAR;
						mMonth = dateObj.getMonth();
						mDay = dateObj.getDate();
					} catch (ParseException e) {
						// If the text cannot be parsed, this handler falls back to 1980-01-01 for
						// every passenger type, unlike the click handler. An empty date can
						// therefore pass the age check here and still fail the empty-text rule
						// below.
						mYear = 1980;
						mMonth = 0;
						mDay = 1;
					}
					
					// Calendar.set keeps the current time of day, and the difference is a
					// fractional number of years up to now. For example, 11.99 years fails a lower
					// limit of 12.
					Calendar c = Calendar.getInstance();
					c.set(mYear, mMonth, mDay);
					
					// calculate total year
					double difference = (double)(Calendar.getInstance().getTime().getTime() - c.getTime().getTime()) / (double)Constants.DATE_YEAR_IN_MILLISECONDS;
					
					// check age
					isAgeOK = false;
					// Adults need at least RULE_ADULT_DOWNLIMIT years. Children need at least
					// RULE_CHILD_DOWNLIMIT years and less than RULE_CHILD_UPLIMIT. Any other type
					// only logs, leaving isAgeOK false.
					if (passangerType.equals(getResources().getString(R.string.PARAMETER_ADULT))) {
						if (difference >= Constants.RULE_ADULT_DOWNLIMIT )
							isAgeOK = true;
						else
							isAgeOK = false;
					}
					else if (passangerType.equals(getResources().getString(R.string.PARAMETER_CHILD))) {
						if (difference >= Constants.RULE_CHILD_DOWNLIMIT && difference < Constants.RULE_CHILD_UPLIMIT)
							isAgeOK = true;
						else
							isAgeOK = false;
					}
					else
					{
						Commons.infoLog("bilinmeyen yolcu tipi date picker yas kontrolu", "odul bilet yolcu bilgileri");
					}
	
					
					
					
					// Trimmed text is written back into the fields, so both the validation and the
					// stored values use names without surrounding spaces.
					isimEditText.setText(isimEditText.getText().toString().trim());
					soyadEditText.setText(soyadEditText.getText().toString().trim());
	
					// check if all is filled
					boolean isFormFilled = false;
					// validation Yolcu bilgileri
					if(isMaster){
						// Master rules: the name and surname need at least two characters and must
						// pass nameValidation, and the date must be non-empty. The member number
						// and ID may be empty or exactly 9 and 11 characters. The e-mail must be
						// valid and typed identically twice, each phone needs more than 9
						// characters, and the age must pass.
						String hataMesaji = "";
						if (Commons.textMinTwoCharacterValidation(isimEditText.getText().toString())
								&& Commons.nameValidation(isimEditText.getText().toString())
								&& Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString())
								&& Commons.nameValidation(soyadEditText.getText().toString())
								&& !dogumTarihiTextView.getText().toString().equals("")
								&& (milesAndSmilesEditText.getText().toString().length() == 9 || 
										milesAndSmilesEditText.getText().toString().equals(""))
								&& (tcKimlikNoEditText.getText().toString().length() == 11 || 
										tcKimlikNoEditText.getText().toString().equals(""))
								&& Commons.eMailValidation(EpostaEditText.getText().toString())
								&& EpostaTekrarEditText.getText().toString().equals(EpostaEditText.getText().toString())
								&& CepEditText.getText().toString().length() > 9
								&& IrtibatEditText.getText().toString().length() > 9
								&& isAgeOK){
	
								//Save passanger information
								Commons.passengerListOdulBilet.get(index).SetPassangerInfo(
										titleSpinner.getSelectedItem().toString(),
										isimEditText.getText().toString(),
										soyadEditText.getText().toString(),
										dogumTarihiBilgisi,
										milesAndSmilesEditText.getText().toString().equals("") ? "" : milesAndSmilesEditText.getText().toString(),
										EpostaEditText.getText().toString(),
										IrtibatEditText.getText().toString(),
										CepEditText.getText().toString().equals("") ? "" :CepEditText.getText().toString(),
										isSmsWanted, isMaster);
								
								// The ID number is assigned directly after SetPassangerInfo,
								// because that call's argument list does not include it.
								Commons.passengerListOdulBilet.get(index).TCKimlikNo = tcKimlikNoEditText.getText().toString();
								
								isFormFilled = true;
								// The counter is decremented only after a successful store, so the
								// next instance computes the following index. For example, a
								// counter of 3 becomes 2, which gives index 1.
								Commons.passengerCountOdulBilet--;
							}else{
								// Each failing rule appends its own resource text. The toast lists
								// every problem at once, in the order of the checks.
								if(!(Commons.nameValidation(isimEditText.getText().toString())) || !(Commons.nameValidation(soyadEditText.getText().toString())) ||
										!(Commons.textMinTwoCharacterValidation(isimEditText.getText().toString())) ||
										!(Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString()))){
									hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);	
								}
								// An age that fails the rule reports InvalidDob. An empty date
								// whose fallback age still passes reports invalid_dob.
								if(dogumTarihiTextView.getText().toString().equals("") || !isAgeOK){
									if(!isAgeOK){
										hataMesaji += getResources().getString(R.string.InvalidDob);
									}else{
										hataMesaji += getResources().getString(R.string.invalid_dob);
									}
								}
								if(!milesAndSmilesEditText.getText().toString().equals("") && !(milesAndSmilesEditText.getText().toString().length() == 9)){
									hataMesaji += getResources().getString(R.string.invalid_tkno);
								}
								if(!tcKimlikNoEditText.getText().toString().equals("") &&!(tcKimlikNoEditText.getText().toString().length() == 11) ){
									hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
								}
								if(!Commons.eMailValidation(EpostaEditText.getText().toString())){
									hataMesaji += getResources().getString(R.string.invalid_email);
								}
								if(!EpostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString())){
									hataMesaji += getResources().getString(R.string.invalid_email_match);
								}
								if(!(IrtibatEditText.getText().toString().length() > 9)){
									hataMesaji += getResources().getString(R.string.invalid_contactphone);
								}
								if(!(CepEditText.getText().toString().length() > 9)){
									hataMesaji += getResources().getString(R.string.invalid_cellphone);
								}
							Commons.makeText(OdulBiletYolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
							}
					}else{
						// Non-master rules skip the two-character minimum and every contact field.
						// Contact values are stored as empty strings and SMS as false.
						String hataMesaji = "";
						if(Commons.nameValidation(isimEditText.getText().toString()) && Commons.nameValidation(soyadEditText.getText().toString()) &&
								!dogumTarihiTextView.getText().toString().equals("") && (milesAndSmilesEditText.getText().toString().equals("")
								|| milesAndSmilesEditText.getText().toString().length() == 9) && (tcKimlikNoEditText.getText().toString().length() == 11
								|| tcKimlikNoEditText.getText().toString().equals("")) && isAgeOK){
							//Save passanger information
							Commons.passengerListOdulBilet.get(index).SetPassangerInfo(
									titleSpinner.getSelectedItem().toString(),
									isimEditText.getText().toString(),
									soyadEditText.getText().toString(),
									dogumTarihiBilgisi,
									milesAndSmilesEditText.getText().toString().equals("") ? "" : milesAndSmilesEditText.getText().toString(),
										"",
										"",
										"",
										false, isMaster);
							
							// As in the master path, the ID is set apart from SetPassangerInfo and
							// the counter drops by one only on success.
							Commons.passengerListOdulBilet.get(index).TCKimlikNo = tcKimlikNoEditText.getText().toString();
							isFormFilled = true;
							Commons.passengerCountOdulBilet--;
							
						}else{
							if(!(Commons.nameValidation(isimEditText.getText().toString())) || !(Commons.nameValidation(soyadEditText.getText().toString()))){
								hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);	
							}
							if(dogumTarihiTextView.getText().toString().equals("") || !isAgeOK){
								if(!isAgeOK){
									hataMesaji += getResources().getString(R.string.InvalidDob);
								}else{
									hataMesaji += getResources().getString(R.string.invalid_dob);
								}
							}
							if(!milesAndSmilesEditText.getText().toString().equals("") && !(milesAndSmilesEditText.getText().toString().length() == 9)){
								hataMesaji += getResources().getString(R.string.invalid_tkno);
							}
							if(!tcKimlikNoEditText.getText().toString().equals("") &&!(tcKimlikNoEditText.getText().toString().length() == 11) ){
								hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
							}
							// The toast shows only the non-master checks: name, date, member
							// number and ID.
							Commons.makeText(OdulBiletYolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
						}
					}
	
					// A failed validation stops here, leaving the counter and the list entry
					// unchanged so the same passenger can be corrected.
					if (!isFormFilled)
						return;
	
					// While passengers remain, a fresh instance of this activity is started; it
					// recomputes its index from the decremented counter.
					if (Commons.passengerCountOdulBilet > 0)
					{
						// Open Yolcu Bilgileri for the next passenger
						 startActivity(new Intent(OdulBiletYolcuBilgileri.this,
								OdulBiletYolcuBilgileri.class));
					}
					else
					{
						// get ticket options
	
						for (Classes.Passenger pass : Commons.passengerListOdulBilet) {
	
							// Dumps every stored passenger field to the info log before the
							// request is built.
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
	
						// Parallel accumulators, one per request field. Entry n of each list
						// describes the same segment.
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
	
						// gidis for
						for (Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.gidisFlights) {
							// Each outbound segment appends its value followed by ";" to every
							// list, so all the lists stay aligned by position.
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
						// Records the number of outbound segments first. For example, 2 outbound
						// segments give "2", and 1 return segment later makes it "2;1".
						segmentCounts += Commons.gidisDonusFlightsOdulBilet.gidisFlights.size();
	
						// donus for
						if (Commons.gidisDonusFlightsOdulBilet.donusFlights != null) {
							// Return segments are added only when donusFlights is non-null, and
							// they follow the outbound entries in every list.
							for (Classes.Flight myFlight : Commons.gidisDonusFlightsOdulBilet.donusFlights) {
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
							segmentCounts += ";"+ Commons.gidisDonusFlightsOdulBilet.donusFlights.size();
						}
	
						// remove last semicolons
						arrivalDates = arrivalDates.substring(0,
								arrivalDates.length() - 1);
						// Each strip removes the final ";". It needs at least one segment: with an
						// empty list, substring(0, -1) throws StringIndexOutOfBoundsException.
						arrivalTimes = arrivalTimes.substring(0,
								arrivalTimes.length() - 1);
						availableFareCodes = availableFareCodes.substring(0,
								availableFareCodes.length() - 1);
						departureDates = departureDates.substring(0,
								departureDates.length() - 1);
						departureTimes = departureTimes.substring(0,
								departureTimes.length() - 1);
						destinations = destinations.substring(0,
								destinations.length() - 1);
						flightNumbers = flightNumbers.substring(0,
								flightNumbers.length() - 1);
						origins = origins.substring(0, origins.length() - 1);
						itNormeLiaSegment = itNormeLiaSegment.substring(0,
								itNormeLiaSegment.length() - 1);
						itCodeShare = itCodeShare.substring(0,
								itCodeShare.length() - 1);
						itEligibleForETicket = itEligibleForETicket.substring(0,
								itEligibleForETicket.length() - 1);
	
										
						// parameter list
						LinkedList<com.normelia.commons.Commons.SoapParameter> myPar = new LinkedList<com.normelia.commons.Commons.SoapParameter>();
						// The common header parameters come first, then the passenger counts, then
						// the itinerary lists, and finally the operation name.
						myPar.add(new com.normelia.commons.Commons.SoapParameter(Constants.METHODCODE_KEY_NAME,"test"));
						myPar.add(new com.normelia.commons.Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar.add(new com.normelia.commons.Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new com.normelia.commons.Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
						myPar.add(new com.normelia.commons.Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,Constants.SECURITY_KEY));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("application", "awardTicket"));
						// Adult and child counts come from Commons; the infant, senior and student
						// counts are always sent as "0".
						myPar.add(new com.normelia.commons.Commons.SoapParameter("pcAdult", Integer.toString(Commons.odulbilet_YetiskinCount)));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("pcChild", Integer.toString(Commons.odulbilet_CocukCount)));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("pcInfant", "0"));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("pcSenior", "0"));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("pcStudent", "0"));
						
						// Sends "2" for a two-way search and "1" otherwise, next to the
						// per-direction segment counts built above.
						myPar.add(new com.normelia.commons.Commons.SoapParameter("IT_flightCount", (Commons.odulbilet_IsTwoWay) ? "2":"1"));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("IT_SegmentCount", segmentCounts));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itArrivalDate", arrivalDates));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itArrivalTime", arrivalTimes));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itAvailableFareCode", availableFareCodes));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itDepartureDate", departureDates));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itDepartureTime", departureTimes));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itDestination", destinations));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itFlightNumber", flightNumbers));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itOrigin", origins));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itNormeLiaSegment", itNormeLiaSegment));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itCodeShare", itCodeShare));
						myPar.add(new com.normelia.commons.Commons.SoapParameter("itEligibleForETicket", itEligibleForETicket));
						// The operation name travels in the same list as the other parameters and
						// is not passed to the task separately.
						myPar.add(new com.normelia.commons.Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETTICKETOPTIONS));
	
						// debug (security code is not logged)
						for (int i = 0; i < myPar.size(); i++) {
							Commons.SoapParameter temp = myPar.get(i);
							if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
								Commons.infoLog(temp.key, temp.value);
						}
	
						// send ticket options request
						new getTicketOptionsTask().execute(myPar);
						
					}
				}
				
			}
		});
	}
	
	/**
	 * Checks a picked birth date against the departure date instead of today. It accepts the date
	 * into the shared fields only if the age rule for this passenger type passes.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			boolean isAgeOK = false;
			Calendar dogumDatePicker = Calendar.getInstance();
			dogumDatePicker.set(year, monthOfYear + 1, dayOfMonth);
			// get departure date
			Calendar depTimeCalendar = Calendar.getInstance();
			// An 8-character departure string is split into a 4-digit year, a 2-digit month and a
			// 2-digit day. Any other length leaves the reference at the current moment. Non-digit
			// characters would make parseInt throw NumberFormatException.
			if (Constants.buyTicketDepartureDate.length() == 8) {
				int depYear = Integer.parseInt(Constants.buyTicketDepartureDate.substring(0, 4));
				int depMonth = Integer.parseInt(Constants.buyTicketDepartureDate.substring(4, 6));
				int depDay = Integer.parseInt(Constants.buyTicketDepartureDate.substring(6, 8));
				depTimeCalendar.set(depYear, depMonth, depDay);
			}
			// calculate total year
			double difference = (double)(depTimeCalendar.getTime().getTime() - dogumDatePicker.getTime().getTime()) / (double)Constants.DATE_YEAR_IN_MILLISECONDS;
			
			// check age
			isAgeOK = false;
			// These are the same adult and child rules as the save handler; an unknown type only
			// logs and is always rejected.
			if (passangerType.equals(getResources().getString(R.string.PARAMETER_ADULT))) {
				if (difference >= Constants.RULE_ADULT_DOWNLIMIT )
					isAgeOK = true;
				else
					isAgeOK = false;
			}
			else if (passangerType.equals(getResources().getString(R.string.PARAMETER_CHILD))) {
				if (difference >= Constants.RULE_CHILD_DOWNLIMIT && difference < Constants.RULE_CHILD_UPLIMIT)
					isAgeOK = true;
				else
					isAgeOK = false;
			}
			else
			{
				Commons.infoLog("bilinmeyen yolcu tipi date picker yas kontrolu", "odul bilet yolcu bilgileri");
			}
			
			// On acceptance, the picker values become the shared date and updateDisplay refreshes
			// the text and the stored string. On rejection, the picker rolls back to the last
			// accepted mYear/mMonth/mDay and a toast is shown.
			if (isAgeOK) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
				isAgeOK = false;
			} else {
				view.updateDate(mYear, mMonth, mDay);
				Commons.makeText(OdulBiletYolcuBilgileri.this, getResources().getString(R.string.InvalidDob), Toast.LENGTH_LONG)
										.show();
			}
		}
	};
	/**
	 * The month is 0-based, matching both Date.getMonth() and the picker's monthOfYear. All three
	 * date fields are written by the click handler, the save handler and the date listener.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Must equal the id that the date text's click handler passes to showDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Applies the picker theme before building the dialog. Any id other than DATE_DIALOG_ID
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog denemeDialog=null;

		switch (id) {
		case DATE_DIALOG_ID:
			setTheme(R.style.denemePicker);
			denemeDialog = new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay,null,null,"dialogTitle","","",getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
		}
		return denemeDialog;
	}

	/**
	 * Shows the date in the locale's format, but always stores it in DATEFORMAT_TR, the same
	 * format onCreate expects when it parses the member's DATEOFBIRTH.
	 */
	private void updateDisplay() {

		if(Locale.getDefault().getLanguage().toString().equals("en")){
			dogumTarihiTextView.setText(android.text.format.DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay)));
		}else{
			dogumTarihiTextView.setText(android.text.format.DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay)));
		}
		
		 dogumTarihiBilgisi = (String) android.text.format.DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay));
		 
		
	}
	
	
	/**
	 * On the first passenger, back leaves the screen and lowers the counter. On a later passenger,
	 * it raises the counter so the relaunched instance edits the previous entry. For example, with
	 * total 3 and counter 1, back makes the counter 2 and the index 1.
	 */
	@Override
	public void onBackPressed() {
		if (Commons.passengerCountOdulBilet== Commons.odulbilet_totalPassCount)
		{
			super.onBackPressed();
			Commons.passengerCountOdulBilet--;
		}
		else
		{
			Commons.passengerCountOdulBilet++;
			
			Intent anaSayfaIntent = new Intent(getApplicationContext(), OdulBiletYolcuBilgileri.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this class in the task if
			// there is one and removes the activities above it.
			anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(anaSayfaIntent);
			finish();
		}
	}

	/**
	 * Registers this screen as Constants.mContext, runs the session check and sends the screen
	 * view, all before super.onResume().
	 */
	@Override
	public void onResume() {
		Constants.mContext = OdulBiletYolcuBilgileri.this;
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_OdulBiletYolcuBilgileri));
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu items are built by Commons.CreateMenu; returning true shows them.
		Commons.CreateMenu(menu, OdulBiletYolcuBilgileri.this);
		return true;
	}

	/**
	 * Any item starts the intent attached to it and then closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		startActivity(menuItem.getIntent());
		finish();
		return true;
	}
	
	/**
	 * Shows a blocking progress dialog, makes the SOAP call off the main thread, and then acts on
	 * Constants.lastSoapObject instead of the task's return value.
	 */
	private class getTicketOptionsTask extends
			AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {


		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A non-null response with code "0" opens the payment options screen. Any other code
			// shows the server's message, and a null response shows a generic alert message.
			if (Constants.lastSoapObject != null) {
				// The response is kept in Constants.ticketOptionsForAwardTicketObject, where it
				// stays after this screen opens the payment options screen.
				Constants.ticketOptionsForAwardTicketObject = Constants.lastSoapObject;
				Commons.infoLog("getTicketOptions result is",
						Constants.ticketOptionsForAwardTicketObject.toString());

				if ((((SoapObject) Constants.ticketOptionsForAwardTicketObject)
						.getProperty("code")).toString().equals("0")) {
					Intent odemeSecenekleriIntent = new Intent(
							OdulBiletYolcuBilgileri.this,
							OdulBiletOdemeSecenekleri.class);
					startActivity(odemeSecenekleriIntent);
					
				} else {
					// alert dialog
					alert = new android.app.AlertDialog.Builder(
							OdulBiletYolcuBilgileri.this).create();

					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface arg0,
										int arg1) {
									arg0.cancel();
								}
							});
					alert.show();
				}
			} else {
				// alert dialog

				alert = new android.app.AlertDialog.Builder(
						OdulBiletYolcuBilgileri.this).create();
				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface arg0,
									int arg1) {
								arg0.dismiss();
							}
						});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
			dialog = new ProgressDialog(OdulBiletYolcuBilgileri.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			// Its result is not returned here. onPostExecute reads Constants.lastSoapObject
			// instead, so it relies on that shared field being set by this call.
			Commons.getSoapResultRecoveryMode(params[0],
					OdulBiletYolcuBilgileri.this);
			return null;
		}
	}
}

/*
 * Collects the details of one passenger per instance of this activity during ticket purchase,
 * working through the shared list Commons.passengerListBiletSatinAl with the shared countdown
 * Commons.passengerCountBiletSatinAl. onCreate picks the passenger slot from the countdown, shows
 * the contact and SMS fields only on the first (master) screen, and restores saved values there.
 * The save button checks the form, writes the values into the passenger object and lowers the
 * countdown; while passengers remain it opens a new instance of this same screen. When none
 * remain, it joins the outbound and return flight fields into semicolon lists and sends them
 * through getTicketOptionsTask, which opens OdemeSecenekleri on reply code "0". The birth date
 * picker accepts only dates that fit the age bounds of the passenger type, and for type "jg" a
 * 10-character number starts checkJetmilNo, whose reply supplies the names that the save button
 * compares against.
 */
package com.normelia.BiletSatinAl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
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

public class YolcuBilgileri extends BaseActivity{
	
	/**
	 * Id that the birth date label's click handler passes to showDialog and that onCreateDialog
	 * matches to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	private TextView dogumTarihiTextView;
	private ImageView infoImageView;
	private EditText soyadEditText;
	private EditText isimEditText;
	private EditText milesAndSmilesEditText;
	private EditText EpostaEditText;
	private EditText EpostaTekrarEditText;
	private EditText IrtibatEditText;
	private EditText CepEditText;
    private EditText JetGencNo;
	private Spinner titleSpinner;
	private LinearLayout masterYolcuBilgileriLinearLayout;
	private LinearLayout smsLinearLayout;
    private LinearLayout formLinearLayout;
    private LinearLayout masterInfoLinearLayout;
	private ImageView smsImageView;
    private TextView jetGencName;
	private TextView countTextView;
	private TextView irtibatTv;
	
	private Button btnKaydet;

	
	/**
	 * True only when this instance handles the first passenger, that is when the countdown still
	 * equals the total passenger count; it decides which fields are shown and which rules the save
	 * button applies.
	 */
	private Boolean isMaster;
	/**
	 * Date that seeds the picker and that updateDisplay formats; mMonth is zero-based, as the
	 * picker reports it, and all three are set from the label text on each click or from the
	 * type's defaults when that text can't be parsed.
	 */
	private int mYear ;
	private int mMonth ;
	private int mDay ;
	/**
	 * Birth date always kept in Constants.DATEFORMAT_TR, whatever format the label shows, so the
	 * value handed to SetPassangerInfo and the value restored from preferences share one format;
	 * it stays "" until a date is picked or restored.
	 */
	private String dogumTarihiBilgisi = "";
	/**
	 * Flipped by taps on smsLinearLayout; when true, the master form requires a cell phone number.
	 */
	private Boolean isSmsWanted = false;
	
	/**
	 * Position of this screen's passenger in Commons.passengerListBiletSatinAl, fixed once in
	 * onCreate.
	 */
	private int index;
	/**
	 * Short passenger type of this slot, matched case-insensitively against shortType in
	 * Constants.passengerDateTypeArray to find its age bounds and label.
	 */
	private String passangerType = "";

    /**
     * Name and surname from the last checkJetmilNo reply with code "0", passed through
     * Commons.textChanger and stripped of spaces; both are "" until such a reply arrives and are
     * reset to "" by a reply with any other code.
     */
    String noTurkishCharacterAndTrimName = "";
    String noTurkishCharacterAndTrimSurName = "";
	
	/**
	 * Accepts a picked birth date only if the passenger's age on the departure date fits the
	 * bounds of its type; otherwise the picker is rolled back to the last accepted date.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar dogumDatePicker=Calendar.getInstance();
	        dogumDatePicker.set(year, monthOfYear+1, dayOfMonth);
	        Calendar depTimeCalendar = Calendar.getInstance();
	        // Constants.buyTicketDepartureDate is read as yyyyMMdd (year in 0-4, month in 4-6, day
	        // in 6-8); when it isn't exactly 8 characters, depTimeCalendar keeps the current
	        // moment, so the age is measured up to now.
	        if(Constants.buyTicketDepartureDate.length()==8)
	        {
	        	int depYear=Integer.parseInt(Constants.buyTicketDepartureDate.substring(0, 4));
	        	int depMonth=Integer.parseInt(Constants.buyTicketDepartureDate.substring(4, 6));
	        	int depDay=Integer.parseInt(Constants.buyTicketDepartureDate.substring(6, 8));
			depTimeCalendar.set(depYear ,depMonth , depDay);
	        }
			// Age in fractional years: the millisecond gap divided by
			// Constants.DATE_YEAR_IN_MILLISECONDS, so a gap of 1.5 such years gives y = 1.5.
			double difference = depTimeCalendar.getTime().getTime()-dogumDatePicker.getTime().getTime();
			double y= difference/Constants.DATE_YEAR_IN_MILLISECONDS;
			
			Boolean isAgeConfirmed=false;

            // Every entry whose shortType matches is checked, and a match can only set
            // isAgeConfirmed to true, so the date passes if any matching entry accepts it.
            for(int j=0;j<Constants.passengerDateTypeArray.size();j++)
            {
                if (passangerType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(j).shortType)) {
                    // The literal "anyType{}" stands for a bound that is absent in the type data;
                    // with no upper bound only the minimum applies, e.g. start "12" accepts y =
                    // 12.3 and rejects y = 11.9.
                    if (Constants.passengerDateTypeArray.get(j).conditonFinish.equals("anyType{}")) {
                        if (y >= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonStart))
                            isAgeConfirmed = true;
                    } else
                    if (!Constants.passengerDateTypeArray.get(j).conditonFinish.equals("anyType{}") &&
                            !Constants.passengerDateTypeArray.get(j).conditonStart.equals("anyType{}")) {
                        // With both bounds present the range is half-open: start "2" and finish
                        // "12" accept y = 11.9 but reject y = 12.0.
                        if (y >= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonStart) &&
                                y < Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonFinish)) {
								isAgeConfirmed = true;
						}
                    } else if (Constants.passengerDateTypeArray.get(j).conditonStart.equals("0")) {
                        if (y <= Integer.parseInt(Constants.passengerDateTypeArray.get(j).conditonFinish)) {
                            isAgeConfirmed = true;

                            if ((int) y == 0) {
                                if (y * 365.25 > 6)
                                    isAgeConfirmed = true;
                                else
                                    isAgeConfirmed = false;
                            }

                            if (depTimeCalendar.getTime().getYear() - dogumDatePicker.getTime().getYear() > 2) {
                                if (depTimeCalendar.getTime().getMonth() - dogumDatePicker.getTime().getMonth() == 0) {
                                    if (depTimeCalendar.getTime().getDay() - dogumDatePicker.getTime().getDay() <= 1) {
                                        isAgeConfirmed = false;
                                    }
                                }
                            }
                        }
                    }
                }

            }

			// On success the picked date becomes the stored date and the labels are refreshed; on
			// failure the picker is reset to the previous mYear/mMonth/mDay and the InvalidDob
			// message is shown, so the stored date never changes to a rejected one.
			if(isAgeConfirmed){
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
				isAgeConfirmed=false;
		  	}
			else
			{
				view.updateDate(mYear, mMonth, mDay);
				Commons.makeText(YolcuBilgileri.this, getResources().getString(R.string.InvalidDob) , Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Builds the birth date picker for DATE_DIALOG_ID, seeded with mYear, mMonth and mDay, which
	 * the label's click handler sets just before calling showDialog; any other id gets null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DayMonthYearPickerDialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			// Applies the picker style to the activity theme before the dialog is built, so the
			// dialog takes on that style.
			this.setTheme(R.style.denemePicker);
			dialog= new DayMonthYearPickerDialog(
		            this, mDateSetListener, mYear, mMonth, mDay,null,null,"dialogTitle",
		            "","", getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));
		    return dialog;
		}
		return null;
	}
	
	/**
	 * Writes the stored date to the label in the locale's format and to dogumTarihiBilgisi in
	 * DATEFORMAT_TR; mYear is turned into the year offset that the Date(int, int, int) constructor
	 * takes by subtracting Constants.DATE_START_YEAR, the inverse of the addition in the label's
	 * click handler.
	 */
	private void updateDisplay() {
		if(Locale.getDefault().getLanguage().equals("en")){
		dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG,
				new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)));}
		else{
			dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR,
					new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)));
		}
		// Stored in DATEFORMAT_TR even in English so that the restore code in onCreate can always
		// parse the saved value with that format.
		dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR,
				new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay));
	}
	
	
	/**
	 * Binds the views, decides between master and follow-up layout from the countdown, finds this
	 * screen's passenger slot, restores saved master data and wires the date, SMS, save and
	 * number-lookup handlers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_yolcubilgileri_form_layout);
		
      masterInfoLinearLayout=(LinearLayout) findViewById(R.id.biletsatinal_yolcubilgileri_form_info2_linearlayout);;
		masterYolcuBilgileriLinearLayout=(LinearLayout) findViewById(R.id.biletsatinal_yolcubilgileri_form_masteryolcubilgileri_linearlayout);
		formLinearLayout=(LinearLayout) findViewById(R.id.biletsatinal_yolcubilgileri_form_linearlayout);
		countTextView=(TextView) findViewById(R.id.biletsatinal_yolcubilgileri_form_passenger_label);
		
		// UNVAN SECIMI ICIN
		titleSpinner = (Spinner) findViewById(R.id.biletsatinal_yolcubilgileri_form_unvan_spinner);
		
		// ISIM SOYISIM GIRISLERI
		isimEditText = (EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_isim_edittext);
		isimEditText.addTextChangedListener(Commons.textChangedListener);
		soyadEditText = (EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_soyad_edittext);
		soyadEditText.addTextChangedListener(Commons.textChangedListener);

		infoImageView= (ImageView) findViewById(R.id.biletsatinal_yolcubilgileri_form_info_image);
		milesAndSmilesEditText=(EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_milesandsmiles_edittext);
		
		// MAIL ADRESI GIRISLERI
		EpostaEditText=(EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_eposta_edittext);
		EpostaTekrarEditText=(EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_eposta_tekrar_edittext);
		
		// TELEFON GIRISLERI
		IrtibatEditText=(EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_irtibattel_edittext);
		CepEditText = (EditText) findViewById(R.id.biletsatinal_yolcubilgileri_form_cep_edittext);
        JetGencNo = (EditText) findViewById(R.id.biletsatinal_yolcubilgileri_jetgenc_no_edittext);
        jetGencName = (TextView) findViewById(R.id.biletsatinal_yolcubilgileri_jetgenc_no_text_label);
        irtibatTv = (TextView) findViewById(R.id.irtibatTv);
		
		// DATE PICKER IÇIN
		dogumTarihiTextView=(TextView) findViewById(R.id.biletsatinal_yolcubilgileri_form_dogumtarihi_textview);
		
		// SMS LINEARLAYOUT 
		smsLinearLayout=(LinearLayout) findViewById(R.id.biletsatinal_yolcubilgileri_SMS_linearlayout);
		smsImageView=(ImageView) findViewById(R.id.biletsatinal_yolcubilgileri_SMS_imageView);
		
		btnKaydet = (Button) findViewById(R.id.biletsatinal_yolcuBilgileri_btnKaydet);
		btnKaydet.setText(getResources().getString(R.string.btn_Devam));
		
		dogumTarihiTextView.setText("");
		
		// Order matters: the saved "unvanIndex" restored below selects by position in this
		// two-item array.
		String[] unvanArray = new String[]{
			getResources().getString(R.string.lbl_unvan_bay),
			getResources().getString(R.string.lbl_unvan_bayan)};

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout,
				unvanArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);

		// The countdown starts at the total passenger count, so equality means this is the first
		// passenger's screen; only that screen shows the contact, SMS and info views and uses the
		// larger background, and later screens hide them.
		if(Commons.passengerCountBiletSatinAl==Commons.biletSatinAl_totalPassCount)
		{
			isMaster=true;
			masterYolcuBilgileriLinearLayout.setVisibility(View.VISIBLE);
			smsLinearLayout.setVisibility(View.VISIBLE);
            masterInfoLinearLayout.setVisibility(View.VISIBLE);
			infoImageView.setVisibility(View.VISIBLE);
			formLinearLayout.setBackgroundResource(R.drawable.ticket);
		}
		else
		{
			isMaster=false;
			masterYolcuBilgileriLinearLayout.setVisibility(View.GONE);
			smsLinearLayout.setVisibility(View.GONE);
            masterInfoLinearLayout.setVisibility(View.GONE);
            irtibatTv.setVisibility(View.GONE);
			infoImageView.setVisibility(View.GONE);
			formLinearLayout.setBackgroundResource(R.drawable.ufakticket);
		}
		
		// Slot index counts up as the countdown goes down: with 3 passengers, countdown 3 gives
		// index 0, and after one save countdown 2 gives index 1; the countdown must stay between 1
		// and the list size or get(index) throws.
		index = Commons.passengerListBiletSatinAl.size()-Commons.passengerCountBiletSatinAl;
		Commons.infoLog("index :" , index+" "+Commons.passengerListBiletSatinAl.size() );
		passangerType=Commons.passengerListBiletSatinAl.get(index).type;
        // Type "jg" marks the passenger as adult and uses the label resource with the star, since
        // the save button then requires the 10-character number; other types make JetGencNo
        // unfocusable so it can't be typed into.
        if (Commons.passengerListBiletSatinAl.get(index).type.equalsIgnoreCase("jg")) {
            passangerType = ("jg");
            Commons.passengerListBiletSatinAl.get(index).isAdult = true;
            jetGencName.setText(getResources().getText(R.string.YolcuBilgisi_lbl_Unvan_jetmil_no_star));
        } else {
            passangerType = (Commons.passengerListBiletSatinAl.get(index).type);
            jetGencName.setText(getResources().getText(R.string.YolcuBilgisi_lbl_Unvan_jetmil_no));
            JetGencNo.setFocusable(false);
        }

		// Heading is the 1-based position plus the type name: passengerType[0] for the four
		// Turkish locale spellings tested, passengerType[1] for any other locale, so index 1 gives
		// a "2." prefix.
		for(int i=0;i<Constants.passengerDateTypeArray.size();i++)
		{
			if(passangerType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
				if(Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR")|| Locale.getDefault().toString().equals("tr")|| Locale.getDefault().toString().equals("TR") )
				{
					countTextView.setText(((index+1)+"."+Constants.passengerDateTypeArray.get(i).passengerType[0]));
				}
				else
				{
					countTextView.setText(((index+1)+"."+Constants.passengerDateTypeArray.get(i).passengerType[1]));
				}
		}
		
		// Saved form values are restored only on the master screen and only when a non-empty
		// "isim" was stored; follow-up passengers always start blank.
		if(isMaster)
		{
			SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			if(!settingsRestore.getString("isim","").equals(""))
			{
				titleSpinner.setSelection(settingsRestore.getInt("unvanIndex", 0));
				isimEditText.setText(settingsRestore.getString("isim",""));
				soyadEditText.setText(settingsRestore.getString("soyad",""));
				dogumTarihiBilgisi=settingsRestore.getString("dogumTarihi","");
				// Any English locale, with or without a country, shows DATEFORMAT_ENG. Other
				// languages show the stored DATEFORMAT_TR text as it is.
				if(Locale.getDefault().getLanguage().equals("en"))
				{
					// The saved birth date is in DATEFORMAT_TR and is parsed here only to show it
					// in DATEFORMAT_ENG; if parsing fails the label is blanked while
					// dogumTarihiBilgisi keeps the stored text.
					SimpleDateFormat curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
					try {
						dogumTarihiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG,curFormater.parse(dogumTarihiBilgisi)));
					} catch (ParseException e) {
						GALogger.trackException(this, e);
						dogumTarihiTextView.setText("");
					}
				}
				else
				{
					dogumTarihiTextView.setText(settingsRestore.getString("dogumTarihi",""));
				}
				milesAndSmilesEditText.setText(settingsRestore.getString("milesAndSmiles",""));
				EpostaEditText.setText(settingsRestore.getString("Eposta",""));
				EpostaTekrarEditText.setText(settingsRestore.getString("EpostaTekrar",""));
				IrtibatEditText.setText(settingsRestore.getString("Irtibat",""));
				CepEditText.setText(settingsRestore.getString("Cep",""));
			}
		}
		
		// Seeds the picker from the label: the text is parsed in the locale's display format, the
		// same one updateDisplay writes.
		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat curFormater;
				if(Locale.getDefault().getLanguage().equals("en"))
				{
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
				}
				else
				{
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
				}

				try {
					Date dateObj = curFormater.parse(dogumTarihiTextView.getText().toString());
					// Adds Constants.DATE_START_YEAR back to the value Date.getYear returns,
					// reversing the subtraction in updateDisplay.
					mYear=dateObj.getYear()+Constants.DATE_START_YEAR;
					mMonth=dateObj.getMonth();
					mDay=dateObj.getDate();
				} catch (ParseException e) {
					GALogger.trackException(YolcuBilgileri.this, e);
					// An empty or unparseable label, as on a first open, falls back to January 1
					// of the current year minus the type's conditonStart, e.g. start "12" gives
					// January 1 twelve years back.
					Calendar c = Calendar.getInstance();
					mMonth = 0;
					mDay = 1;

                    for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
                        if (passangerType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType)) {
                            mYear = c.get(Calendar.YEAR) - Integer.parseInt(Constants.passengerDateTypeArray.get(i).conditonStart);
                        }
				}
				
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// Toggles the SMS choice and swaps the radio image to match, so the image always shows the
		// value of isSmsWanted.
		smsLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSmsWanted)
				{
					smsImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isSmsWanted=false;
				}
				else
				{
					smsImageView.setImageResource(R.drawable.radiobutton_checked);
					isSmsWanted=true;
				}
			}
		});
		
		// Checks the form with one of four rule sets, stores the passenger and either opens the
		// next passenger's screen or, after the last passenger, requests ticket options.
		btnKaydet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SimpleDateFormat curFormater;
				
				if(Locale.getDefault().getLanguage().equals("en"))
				{
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
				}
				else
				{
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
				}
				Boolean isFormFilled=false;
				
				// The trimmed names are written back to the fields before any check, so
				// validation, the name comparison and the stored values all use the trimmed text.
				isimEditText.setText(isimEditText.getText().toString().trim());
				soyadEditText.setText(soyadEditText.getText().toString().trim());
				
				// Master screens need email, a matching repeat email, a contact phone over 9
				// characters, and a cell phone that is empty or over 9 characters and present when
				// SMS is wanted; "jg" adds a 10-character number and names equal to the looked-up
				// ones with spaces removed; follow-up screens only need non-empty names, a birth
				// date and a valid optional 9-character number.
				if(isMaster)
					if(passangerType.equalsIgnoreCase("jg"))
						if(Commons.nameValidation(isimEditText.getText().toString()) && Commons.textMinTwoCharacterValidation(isimEditText.getText().toString()) &&
							Commons.nameValidation(soyadEditText.getText().toString()) && Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString () ) &&
							!dogumTarihiTextView.getText().toString().equals("") && 
							(milesAndSmilesEditText.getText().toString().equals("") || milesAndSmilesEditText.getText().toString().length()==9) &&
							Commons.eMailValidation(EpostaEditText.getText().toString()) &&
							EpostaTekrarEditText.getText().toString().equals(EpostaEditText.getText().toString()) &&
                            IrtibatEditText.getText().toString().length() > 9 &&
                            JetGencNo.getText().toString().length() == 10 &&
                                noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", "")) &&
                                noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", "")) &&
							(
							(CepEditText.getText().toString().equals("") ||
							CepEditText.getText().toString().length() > 9)) &&
							((isSmsWanted && !CepEditText.getText().toString().equals("")) ||
							!isSmsWanted))
						{
							// Filling the slot and lowering the countdown together is what the
							// next step relies on: the countdown decides whether another passenger
							// screen opens, and the new screen derives its slot index from it.
							Commons.passengerListBiletSatinAl.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(), 
									isimEditText.getText().toString(), 
									soyadEditText.getText().toString() , 
									dogumTarihiBilgisi, 
									milesAndSmilesEditText.getText().toString().equals("")?"":milesAndSmilesEditText.getText().toString(), 
									EpostaEditText.getText().toString(), 
									IrtibatEditText.getText().toString(), 
									CepEditText.getText().toString().equals("")?"":CepEditText.getText().toString(), 
									isSmsWanted, isMaster);
							isFormFilled= true;
							Commons.passengerCountBiletSatinAl--;
						}
						else
						{
							// Every failing rule adds its own text, in the order checked, and all
							// of it is shown in one long toast; nothing is stored and the
							// countdown is unchanged.
							String hataMesaji="";
                        if (!Commons.nameValidation(isimEditText.getText().toString()) || !Commons.nameValidation(soyadEditText.getText().toString()) ||
                                !Commons.textMinTwoCharacterValidation(isimEditText.getText().toString()) || !Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString())) {
                            hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
                        }
						if(dogumTarihiTextView.getText().toString().equals(""))
							hataMesaji+=getResources().getString(R.string.InvalidDob);
						if(!milesAndSmilesEditText.getText().toString().equals("") && milesAndSmilesEditText.getText().toString().length()!=9)
							hataMesaji+=getResources().getString(R.string.invalid_tkno);
						if(!Commons.eMailValidation(EpostaEditText.getText().toString()))
							hataMesaji+=getResources().getString(R.string.invalid_email);
						if(!EpostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString()))
							hataMesaji+=getResources().getString(R.string.invalid_email_match);
                            if (IrtibatEditText.getText().toString().length() <= 9) {
								hataMesaji+=getResources().getString(R.string.invalid_contactphone);
							}


                            if (JetGencNo.getText().toString().length() < 10) {
                                hataMesaji+=getResources().getString(R.string.invalid_JGno);
                            }
                            // Empty looked-up names mean no lookup with code "0" has succeeded, so
                            // the message points at the registered phone number; otherwise one
                            // message covers both names differing and two others cover a single
                            // mismatch, e.g. a typed "Ab Cd" is compared as "AbCd".
                            if (noTurkishCharacterAndTrimName.equals("") || noTurkishCharacterAndTrimSurName.equals("")) {
                                hataMesaji+="Lütfen Jetgenç' e kayıtlı telefon numaranızı girdiğinizden emin olunuz.";
                            } else
                                if (!noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", "")) &&
                                        !noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", ""))) {
                                    hataMesaji += "Lütfen Jetgenç'e kayıtlı isim ve soy isim bilginizi doğru bir şekilde giriniz.";
                                } else if (!noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", ""))) {
                                    hataMesaji += "Lütfen Jetgenç'e kayıtlı isim bilginizi doğru bir şekilde girdiğinizden emin olunuz.";
                                } else if (!noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", ""))) {
                                        hataMesaji += "Lütfen Jetgenç' e kayıtlı soyisim bilginizi doğru bir şekilde girdiğinizden emin olunuz.";
							}
                            // Same cell phone rule as the success test: SMS wanted with an empty
                            // number, or a non-empty number of 9 or fewer characters.
                            if ((isSmsWanted && CepEditText.getText().toString().equals("")) || (!CepEditText.getText().toString().equals("") && CepEditText.getText().toString().length() <= 9)) {
								hataMesaji+=getResources().getString(R.string.invalid_cellphone);
							}
							Commons.makeText(YolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
						}
                    else
						if(Commons.nameValidation(isimEditText.getText().toString()) && 
							 Commons.textMinTwoCharacterValidation(isimEditText.getText().toString()) && 
							 Commons.nameValidation(soyadEditText.getText().toString()) && 
							 Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString()) && 
							 !dogumTarihiTextView.getText().toString().equals("")&& 
							 (milesAndSmilesEditText.getText().toString().equals("") || milesAndSmilesEditText.getText().toString().length()==9) &&
							 Commons.eMailValidation(EpostaEditText.getText().toString())&&
							 EpostaTekrarEditText.getText().toString().equals(EpostaEditText.getText().toString()) &&
                                IrtibatEditText.getText().toString().length() > 9 &&
							 (CepEditText.getText().toString().equals("") || CepEditText.getText().toString().length() > 9) && 
							((isSmsWanted && !CepEditText.getText().toString().equals("")) ||
							!isSmsWanted))
						{
							// Master passengers of other types are stored with all contact fields
							// and the SMS choice, the same as the "jg" branch.
							Commons.passengerListBiletSatinAl.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(), 
									isimEditText.getText().toString(), 
									soyadEditText.getText().toString() , 
									dogumTarihiBilgisi, 
									milesAndSmilesEditText.getText().toString().equals("")?"":milesAndSmilesEditText.getText().toString(), 
									EpostaEditText.getText().toString(), 
									IrtibatEditText.getText().toString(), 
									CepEditText.getText().toString().equals("")?"":CepEditText.getText().toString(), 
									isSmsWanted, isMaster);
							isFormFilled= true;
							Commons.passengerCountBiletSatinAl--;
						}
						else
						{
							// Same error texts as the "jg" master branch, minus the number and
							// name-match checks.
							String hataMesaji="";
						if(!Commons.nameValidation(isimEditText.getText().toString())||
								!Commons.nameValidation(soyadEditText.getText().toString())||
								!Commons.textMinTwoCharacterValidation(isimEditText.getText().toString()) ||
								!Commons.textMinTwoCharacterValidation(soyadEditText.getText().toString()))
							hataMesaji+=getResources().getString(R.string.invalid_name_or_lastname);
						if(dogumTarihiTextView.getText().toString().equals(""))
							hataMesaji+=getResources().getString(R.string.InvalidDob);
						if(!milesAndSmilesEditText.getText().toString().equals("") && milesAndSmilesEditText.getText().toString().length()!=9)
							hataMesaji+=getResources().getString(R.string.invalid_tkno);
						if(!Commons.eMailValidation(EpostaEditText.getText().toString()))
							hataMesaji+=getResources().getString(R.string.invalid_email);
						if(!EpostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString()))
							hataMesaji+=getResources().getString(R.string.invalid_email_match);
                            if (IrtibatEditText.getText().toString().length() <= 9)
								hataMesaji+=getResources().getString(R.string.invalid_contactphone);
						if((isSmsWanted && CepEditText.getText().toString().equals("")) ||
							(!CepEditText.getText().toString().equals("") && 
									CepEditText.getText().toString().length()<= 9)
							)
							hataMesaji+=getResources().getString(R.string.invalid_cellphone);
							Commons.makeText(YolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
                    }
                else
                    if (passangerType.equalsIgnoreCase("jg")) {
                        // Follow-up "jg" passengers still need the 10-character number and the
                        // matching names, but the names are only checked for being non-empty
                        // rather than through Commons.nameValidation.
                        if (!isimEditText.getText().toString().equals("") &&
                                !soyadEditText.getText().toString().equals("") &&
                                !dogumTarihiTextView.getText().toString().equals("") &&
                                (milesAndSmilesEditText.getText().toString().equals("") ||
                                        milesAndSmilesEditText.getText().toString().length() == 9) &&
                                JetGencNo.getText().toString().length() == 10 &&
                                noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", "")) &&
                                noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", ""))
                                ) {
                            // Follow-up passengers carry no email, contact phone or cell phone,
                            // and SMS is always false.
                            Commons.passengerListBiletSatinAl.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(),
                                    isimEditText.getText().toString(),
                                    soyadEditText.getText().toString(),
                                    dogumTarihiBilgisi, milesAndSmilesEditText.getText().toString().equals("") ? "" : milesAndSmilesEditText.getText().toString(),
                                    "", "", "", false, isMaster);
                            isFormFilled = true;
                            Commons.passengerCountBiletSatinAl--;
                        } else {
                            String hataMesaji = "";

                            if (isimEditText.getText().toString().equals("") || soyadEditText.getText().toString().equals(""))
                                hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
                            if (dogumTarihiTextView.getText().toString().equals(""))
                                hataMesaji += getResources().getString(R.string.InvalidDob);
                            if (!milesAndSmilesEditText.getText().toString().equals("") && milesAndSmilesEditText.getText().toString().length() != 9)
                                hataMesaji += getResources().getString(R.string.invalid_tkno);
                            if (JetGencNo.getText().toString().length() < 10)
                                hataMesaji += getResources().getString(R.string.invalid_JGno);
                            // The name-mismatch texts follow the same order of checks as on the
                            // master screen.
                            if (noTurkishCharacterAndTrimName.equals("") || noTurkishCharacterAndTrimSurName.equals("")) {
                                hataMesaji += "Lütfen Jetgenç' e kayıtlı telefon numaranızı girdiğinizden emin olunuz.";
                            } else
                                if (!noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", "")) &&
                                        !noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", ""))) {
                                    hataMesaji += "Lütfen Jetgenç'e kayıtlı isim ve soy isim bilginizi doğru bir şekilde giriniz.";
                                } else if (!noTurkishCharacterAndTrimName.equals(isimEditText.getText().toString().replace(" ", ""))) {
                                    hataMesaji += "Lütfen Jetgenç'e kayıtlı isim bilginizi doğru bir şekilde giriniz.";
                                } else if (!noTurkishCharacterAndTrimSurName.equals(soyadEditText.getText().toString().replace(" ", ""))) {
                                        hataMesaji += "Lütfen Jetgenç' e kayıtlı soyisim bilginizi tam olarak giriniz.";
                                }
                            Commons.makeText(YolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
                        }
                    } else if (!isimEditText.getText().toString().equals("") &&
                            !soyadEditText.getText().toString().equals("") &&
                            !dogumTarihiTextView.getText().toString().equals("") &&
                            (milesAndSmilesEditText.getText().toString().equals("") ||
                                    milesAndSmilesEditText.getText().toString().length() == 9)) {
                        // Plain follow-up passengers need only non-empty names, a birth date and
                        // an empty or 9-character optional number.
                        Commons.passengerListBiletSatinAl.get(index).SetPassangerInfo(titleSpinner.getSelectedItem().toString(),
                                isimEditText.getText().toString(),
                                soyadEditText.getText().toString(),
                                dogumTarihiBilgisi, milesAndSmilesEditText.getText().toString().equals("") ? "" : milesAndSmilesEditText.getText().toString(),
                                "", "", "", false, isMaster);
                        isFormFilled = true;
                        Commons.passengerCountBiletSatinAl--;
                    } else {
                        String hataMesaji = "";

                        if (isimEditText.getText().toString().equals("") || soyadEditText.getText().toString().equals(""))
                            hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
					if(dogumTarihiTextView.getText().toString().equals(""))
						hataMesaji+=getResources().getString(R.string.InvalidDob);
                        if (!milesAndSmilesEditText.getText().toString().equals("") && milesAndSmilesEditText.getText().toString().length() != 9)
						hataMesaji+=getResources().getString(R.string.invalid_tkno);
                        Commons.makeText(YolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
					}


                // While passengers remain, a fresh instance of this activity opens for the next
                // slot and this one stays on the back stack, which onBackPressed relies on when it
                // raises the countdown again.
                if (isFormFilled) {
                    if (Commons.passengerCountBiletSatinAl > 0) {
                        Intent anaSayfaIntent = new Intent(getApplicationContext(), YolcuBilgileri.class);
                        startActivity(anaSayfaIntent);
                    } else {
                        for (final Classes.Passenger pass : Commons.passengerListBiletSatinAl) {
                            Commons.infoLog("passenger info", pass.name);
                            Commons.infoLog("passenger info", pass.lastname);
                            Commons.infoLog("passenger info", pass.cellPhone);
                            Commons.infoLog("passenger info", pass.contactPhone);
                            Commons.infoLog("passenger info", pass.dob);
                            Commons.infoLog("passenger info", pass.email);
                            Commons.infoLog("passenger info", pass.frequentFlyerID);
                            Commons.infoLog("passenger info", pass.title);
                            Commons.infoLog("passenger info", pass.type);
                            Commons.infoLog("passenger info", Boolean.toString(pass.isSMSWanted));
                            Commons.infoLog("passenger info", Boolean.toString(pass.isDone));
                        }

                        // Outbound count, then ";" and the return count when a return leg exists;
                        // e.g. 2 outbound and 1 return flight give "2;1", and each "it" list then
                        // holds 3 values.
                        String segmentCounts = "";

                        String arrivalDates = "",
                                arrivalTimes = "",
                                availableFareCodes = "",
                                departureDates = "",
                                departureTimes = "",
                                destinations = "",
                                flightNumbers = "",
                                origins = "",
                                itNormeLiaSegment = "",
                                itCodeShare = "",
                                itEligibleForETicket = "";

                        // Each list gets one value plus ";" per flight, outbound first and return
                        // after, so position i in every list describes the same segment.
                        for (final Classes.Flight myFlight : Commons.gidisDonusFlightsBiletSatinAl.gidisFlights) {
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

                        segmentCounts += Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.size();

                        if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null)
                        {
                            for (final Classes.Flight myFlight : Commons.gidisDonusFlightsBiletSatinAl.donusFlights) {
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

                            segmentCounts += ";" + Commons.gidisDonusFlightsBiletSatinAl.donusFlights.size();
                        }
                        // Drops the trailing ";" from each list; this needs at least one flight,
                        // since an empty list would make substring(0, -1) throw.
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

                        // Request parameters in the order they are added; "METHOD_NAME" names the
                        // service call that Commons.getSoapResultRecoveryMode makes.
                        LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
                        myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                        myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                        myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                        myPar.add(new SoapParameter("application", "onlineTicket"));
                        // One pcAdult, pcChild, ... count per passenger type, as picked on the search form.
                        for (Classes.PassengerDateData type : Constants.passengerDateTypeArray)
                            myPar.add(new SoapParameter("pc" + type.longType.substring(0, 1).toUpperCase(Locale.ENGLISH) + type.longType.substring(1), Integer.toString(type.passengerCount)));
                        myPar.add(new SoapParameter("IT_flightCount", Commons.biletSatinAl_UcusTipi));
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
                        myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETTICKETOPTIONS));

                        for (int i = 0; i < myPar.size(); i++) {
                            SoapParameter temp = myPar.get(i);
                            // the security code is kept out of the log
                            if (Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
                                continue;
                            Commons.infoLog(temp.key, temp.value);
                        }

                        // From Honeycomb on, AsyncTask.execute runs tasks one after another on a
                        // single background thread, so the pool executor is named explicitly;
                        // older versions use plain execute.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                            new getTicketOptionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                        else
                            new getTicketOptionsTask().execute(myPar);
                    }
                }
            }
        });
        // Starts a number lookup each time the text becomes exactly 10 characters long, so every
        // edit that leaves 10 characters sends a new request; any other length sends nothing.
        JetGencNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.toString().length() == 10) {

                    final LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();

                    myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                    myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                    myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                    myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                    myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                    myPar.add(new SoapParameter("application", "onlineTicket"));
                    // The typed 10-character text is sent as the phone number to look up.
                    myPar.add(new SoapParameter("PhoneNumber", s.toString()));
                    myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETJETMILINFO));

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        new checkJetmilNo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                    else
                        new checkJetmilNo().execute(myPar);
                }
            }
        });
	}

    /**
     * Looks up the passenger by number and keeps the returned names for the save button to
     * compare; the reply is not returned from doInBackground but read from the shared static
     * Constants.lastSoapObject in onPostExecute, on the UI thread.
     */
    private class checkJetmilNo extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(LinkedList<SoapParameter>... params) {
            Commons.getSoapResultRecoveryMode(params[0], YolcuBilgileri.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The progress dialog from onPreExecute is closed before the result is handled,
            // whichever branch follows.
            if (dialog.isShowing())
                dialog.dismiss();

            if (Constants.lastSoapObject != null) {
                try {
                    // Code "0" yields a Surname and a GivenName holding a "string" item; both go
                    // through Commons.textChanger and lose their spaces, matching how the save
                    // button strips the typed names.
                    if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
                    {
                        String passengersSurname = ((SoapObject)Constants.lastSoapObject).getProperty("Surname").toString();
                        String passengersName = ((SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("GivenName")).getPropertyAsString("string").toString();

                        noTurkishCharacterAndTrimSurName = Commons.textChanger(passengersSurname).replace(" ","");
                        noTurkishCharacterAndTrimName = Commons.textChanger(passengersName).replace(" ","");
                    } else {
                        noTurkishCharacterAndTrimSurName = "";
                        noTurkishCharacterAndTrimName = "";
                    }
                } catch (RuntimeException e) {
                    GALogger.trackException(YolcuBilgileri.this, e);
                    Commons.exceptionLog(e);
                }
            } else {
                // A null reply shows the generic error alert and leaves the stored names as they
                // were.
                alert = new AlertDialog.Builder(YolcuBilgileri.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
            dialog = new ProgressDialog(YolcuBilgileri.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

            Constants.ticketOptionsObject = null;
        }
    }

    /**
     * Sends the collected flight and passenger-count data and, on reply code "0", keeps the reply
     * in Constants.ticketOptionsObject and opens OdemeSecenekleri, which reads it from there.
     */
    private class getTicketOptionsTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(LinkedList<SoapParameter>... params) {
            Commons.getSoapResultRecoveryMode(params[0], YolcuBilgileri.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (dialog.isShowing())
                dialog.dismiss();

            if (Constants.lastSoapObject != null) {
                // The reply is copied into Constants.ticketOptionsObject before its code is
                // checked, so an error reply is kept there as well.
                Constants.ticketOptionsObject = Constants.lastSoapObject;
                Commons.infoLog("getTicketOptions result is", Constants.ticketOptionsObject.toString());
                if (((SoapObject) Constants.ticketOptionsObject).getProperty("code").toString().equals("0")) {
                    Intent odemeSecenekleriIntent = new Intent(YolcuBilgileri.this, OdemeSecenekleri.class);
                    startActivity(odemeSecenekleriIntent);
                } else {
                    // Any code other than "0" shows the server's own "message" text; this screen
                    // stays open, so the user can change the data and save again.
                    alert = new AlertDialog.Builder(YolcuBilgileri.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            } else {
                // A null reply shows the generic error alert and leaves
                // Constants.ticketOptionsObject null.
                alert = new AlertDialog.Builder(YolcuBilgileri.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(YolcuBilgileri.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

            // Cleared before each request so that, if this request gets no reply, no options from
            // an earlier request are left behind.
            Constants.ticketOptionsObject = null;
        }
    }
	
	// OPTION MENU //
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   super.onCreateOptionsMenu(menu);
	   // The menu items are created by Commons.CreateMenu; this method always returns true so the
	   // menu is shown.
	   Commons.CreateMenu(menu, this);
	   return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the intent attached to the chosen item and closes this screen, whichever item was
        // chosen.
        startActivity(item.getIntent());
        finish();
        return true;
	}
	// OPTION MENU //
	
	@Override
	public void onBackPressed() {
		if(Commons.passengerCountBiletSatinAl==Commons.biletSatinAl_totalPassCount)
		{
			super.onBackPressed();
			Commons.passengerCountBiletSatinAl--;
		}
		else
		{
			// Going back from a follow-up screen raises the countdown first, so the earlier
			// screen's slot lines up with it again: with 3 passengers, backing out of the second
			// screen turns 2 into 3, the master's value.
			Commons.passengerCountBiletSatinAl++;
			super.onBackPressed();
		}
	}

    @Override
    protected void onResume() {
        // Points the shared static Constants.mContext at this instance on every resume, since each
        // passenger step is a separate instance of this activity, and reports the screen view to
        // analytics.
        Constants.mContext = this;
        GALogger.sendView(this, getString(R.string.GA_BiletSatinAlYolcuBilgileriEkrani));
        super.onResume();
    }

	
}

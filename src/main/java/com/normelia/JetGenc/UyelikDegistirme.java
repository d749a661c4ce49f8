/*
 * Shows a form for editing a member's profile, filled from static fields in Commons and from a
 * university list read out of Constants.lastSoapObject, which must hold a response with a
 * "universities" property when onCreate runs. A birth-date picker accepts only ages from 16 to 25,
 * storing the date in mYear, mMonth and mDay and in dogumTarihiBilgisi, the string that is sent.
 * The update button validates the fields, builds a SOAP parameter list and hands it to
 * MembershipUpdateTask. That task runs Commons.getSoapResultRecoveryMode in the background, then
 * reads whatever Constants.lastSoapObject holds to pick a result dialog that leaves this screen.
 * The static Constants.lastSoapObject is therefore both the input of onCreate and the result of
 * the update.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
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

public class UyelikDegistirme extends BaseActivity {
	
	private EditText uyelikNoEditText; 
	private EditText adEditText; 
	private EditText soyadEditText; 
	private EditText TCKimlikNoEditText; 
	private EditText ePostaEditText; 
	private TextView dogumTarihiTextView; 
	private Spinner universiteSpinner; 
	private Spinner cinsiyetSpinner; 
	private Button degistirButton;
	/**
	 * Parallel lists: both are appended together in onCreate, so index i of one matches index i of
	 * the other, and the university spinner's position indexes both at submit.
	 */
	private ArrayList<String> universityNames, universityCodes;
	/**
	 * Date the picker opens on; mMonth is zero-based as in Calendar, and the birth-date click
	 * handler refills all three from the shown text before each showDialog.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	 
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Accepts a pick only when the elapsed time from the chosen date to now, divided by
	 * Constants.DATE_YEAR_IN_MILLISECONDS, lies between 16 and 25 inclusive; for example, a date
	 * 30 such units ago gives 30.0 and is rejected, while 16.0 is accepted.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener =  new DayMonthYearPickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,                          int monthOfYear, int dayOfMonth) {
        	Calendar c = Calendar.getInstance();
        	// Only year, month and day are set, so c keeps the current time of day and the
        	// difference can be fractional.
        	c.set(year, monthOfYear, dayOfMonth);
        	double difference=(double)(Calendar.getInstance().getTime().getTime()-c.getTime().getTime())/(double)(Constants.DATE_YEAR_IN_MILLISECONDS);
        	Boolean isAgeConfirmed=false;
        	if(difference>=16 && difference<=25) {
        		isAgeConfirmed=true;
        	}
        	if(isAgeConfirmed){
        		mYear = year;
		        mMonth = monthOfYear;
		        mDay = dayOfMonth;
		        updateDisplay();
		        isAgeConfirmed=false;
        	}
        	else {
        		// On rejection the picker is reset to the last accepted date, so mYear, mMonth,
        		// mDay and the shown text stay as they were.
        		view.updateDate(mYear, mMonth, mDay); 
				Commons.makeText(getApplicationContext(), R.string.jetgence_uyelik_icin_16_25_yas_grubunda_olmaniz_gerekmektedir, 20000).show();
        	}
        }
    };
    
    /**
     * Birth date sent as "birth_date"; onCreate copies it from the shown text as received, and
     * updateDisplay replaces it in DATEFORMAT_TR form after each accepted pick.
     */
    private String dogumTarihiBilgisi = "";
	
	/**
	 * Any id other than DATE_DIALOG_ID returns null. Activity keeps managed dialogs per id, so
	 * this builds the picker on the first showDialog for the id, and later calls reuse that
	 * dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
			case DATE_DIALOG_ID:
				// The theme is set before the dialog is built so the dialog, created with this
				// activity as context, picks up that style.
				setTheme(R.style.denemePicker);
				dialog=new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay, null, null,"dialogTitle","","",getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
				break;
		
		}
		
		return dialog;
    }
	
	/**
	 * The Date(int, int, int) constructor counts years from 1900; the code passes mYear minus
	 * Constants.DATE_START_YEAR, and the click handler adds the same constant back after
	 * getYear(), so the two conversions stay inverse.
	 */
	private void updateDisplay() {
        	 if (Locale.getDefault().getLanguage().toString().equals("en")) {	
        		 dogumTarihiTextView.setText(
        	            DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)));  
        	 }
        	 else{
        		 dogumTarihiTextView.setText(
        	            DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay)));
        	 }
         // The sent string uses DATEFORMAT_TR whatever the locale, so with an "en" locale the
         // shown text and the sent value can differ in format.
         dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear-Constants.DATE_START_YEAR, mMonth, mDay));
     }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jetgenc_uyelikdegistirme_layout);
		
		uyelikNoEditText = (EditText) findViewById(R.id.jetgenc_uyelikdegistirme_form_uyelikno_edittext);
		adEditText = (EditText) findViewById(R.id.jetgenc_uyelikdegistirme_form_ad_edittext);
		soyadEditText = (EditText) findViewById(R.id.jetgenc_uyelikdegistirme_form_soyad_edittext);
		TCKimlikNoEditText = (EditText) findViewById(R.id.jetgenc_uyelikdegistirme_form_tckimlikno_edittext);
		ePostaEditText = (EditText) findViewById(R.id.jetgenc_uyelikdegistirme_form_eposta_edittext);
		dogumTarihiTextView = (TextView) findViewById(R.id.jetgenc_uyelikdegistirme_form_dogumtarihi_textview);
		universiteSpinner = (Spinner) findViewById(R.id.jetgenc_uyelikdegistirme_form_universite_spinner);
		cinsiyetSpinner = (Spinner) findViewById(R.id.jetgenc_uyelikdegistirme_form_cinsiyet_spinner);	
		degistirButton = (Button) findViewById(R.id.jetgenc_uyelikdegistirme_degistirbutton_button);

		
		// The member number is never editable, but it is still sent and must be non-empty for the
		// update to proceed.
		uyelikNoEditText.setEnabled(false);
		
		String[] cinsiyetArray = {getResources().getString(R.string.lbl_cinsiyet_bay), getResources().getString(R.string.lbl_cinsiyet_bayan)};
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this.getBaseContext(), R.layout.spinner_line_layout, cinsiyetArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cinsiyetSpinner.setAdapter(adapter);
		
		universityCodes=new ArrayList<String>();
	    universityNames=new ArrayList<String>();
	    
	    // Cast and property lookup have no check, so onCreate relies on the last SOAP response
	    // holding a "universities" list.
	    final SoapObject gonderilenNesne = (SoapObject) Constants.lastSoapObject;
		SoapObject universities = (SoapObject)gonderilenNesne.getProperty("universities"); 
		
		// A child whose "name" or "code" lookup fails is logged and skipped before either add, so
		// both lists skip it together and stay aligned.
		for(int i = 0; i<universities.getPropertyCount(); i++){
			try{
			SoapObject JG_Universities  = (SoapObject)universities.getProperty(i); 
			String universityName = JG_Universities.getProperty("name").toString();
			String universityCode = JG_Universities.getProperty("code").toString();
			universityNames.add(universityName);
			universityCodes.add(universityCode);
			}catch(Exception e){
				Commons.exceptionLog(e);
			}
		}
		
		String[] universitySpinnerArray = universityNames.toArray(new String[universityNames.size()]);
		
		ArrayAdapter<CharSequence> adapterUni = new ArrayAdapter(this.getBaseContext(), R.layout.spinner_line_layout, universitySpinnerArray);
		adapterUni.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		universiteSpinner.setAdapter(adapterUni);

		uyelikNoEditText.setText(Commons.JetGencMemberNo);
		adEditText.setText(Commons.JetGencMemberInfoName);
		soyadEditText.setText(Commons.JetGencMemberInfoLastName);
		TCKimlikNoEditText.setText(Commons.JetGencMemberInfoTCKimlikNo);
		ePostaEditText.setText(Commons.JetGencMemberInfoEmail);
		dogumTarihiTextView.setText(Commons.JetGencMemberInfoBirthday);
		// Matches the stored university by name against the loaded list.
		universiteSpinner.setSelection(universityNames.indexOf(Commons.JetGencMemberInfoUniversity));
		
		// An unchanged date is therefore sent exactly as it came from Commons.
		dogumTarihiBilgisi = dogumTarihiTextView.getText().toString();
		
		// Gender is matched case-insensitively against the localized labels in the same order as
		// cinsiyetArray; if neither matches, the spinner keeps its default first position.
		if (Commons.JetGencMemberInfoGender.equalsIgnoreCase(getResources().getString(R.string.lbl_cinsiyet_bay))) {
			cinsiyetSpinner.setSelection(0);
		}else if(Commons.JetGencMemberInfoGender.equalsIgnoreCase(getResources().getString(R.string.lbl_cinsiyet_bayan))){
			cinsiyetSpinner.setSelection(1);
		}
		
		// Restricted members keep only e-mail and university editable; a disabled birth-date view
		// does not deliver clicks, so the picker cannot open.
		if (Commons.JetGencMemberInfoRestrictedUpdate) {
			uyelikNoEditText.setEnabled(false);
			adEditText.setEnabled(false);
			soyadEditText.setEnabled(false);
			dogumTarihiTextView.setEnabled(false);
			TCKimlikNoEditText.setEnabled(false);
			cinsiyetSpinner.setEnabled(false);
			}
		
		// Parses the shown date with the locale's format to seed the picker; text that does not
		// parse, for instance a value from Commons in another format, falls back to 1 January 1988
		// (month 0).
		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Date dateObj=null;
				SimpleDateFormat curFormater;
				if (Locale.getDefault().getLanguage().toString().equals("en")) {
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG); 
				}else{					   
					curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR); 
				}
				try {
					 dateObj = curFormater.parse(dogumTarihiTextView.getText().toString());
					 // getYear() counts from 1900, so adding the constant undoes updateDisplay's
					 // subtraction.
					 mYear = dateObj.getYear()+Constants.DATE_START_YEAR;
					 mMonth = dateObj.getMonth();
					 mDay = dateObj.getDate();
				} 
				catch (ParseException e) {
					 mYear = 1988;
					 mMonth = 0;
					 mDay = 1;
				}
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		degistirButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Names are trimmed and written back first, so validation and the sent values both
				// see the trimmed text.
				adEditText.setText(adEditText.getText().toString().trim());
				soyadEditText.setText(soyadEditText.getText().toString().trim());
				
				// Requires a member number, valid first and last names, a TC number that is empty
				// or exactly 11 characters (length only; a 10-character value fails), a non-empty
				// e-mail that passes eMailValidation, and a non-empty birth date.
				if(!uyelikNoEditText.getText().toString().equals("") && Commons.nameValidation(adEditText.getText().toString()) && Commons.nameValidation(soyadEditText.getText().toString()) 
						
						&& (TCKimlikNoEditText.getText().toString().length() == 11 || TCKimlikNoEditText.getText().toString().length() == 0) 
						
						&& !ePostaEditText.getText().toString().equals("") && Commons.eMailValidation(ePostaEditText.getText().toString()) 
						
						&& !dogumTarihiTextView.getText().toString().equals("") ){
					
									
						 // The password the member signed in with (the preference holds it only with remember-me).
						 String password = Commons.JetGencMemberPassword;
					
					 
					   // Create a list of Soap Parameters
                        LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
                		// Fields the form does not edit are copied back from the Commons values
                		// loaded earlier, so the update carries the member's other record values
                		// alongside the edits.
                		myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,  Locale.getDefault().getLanguage()));
                		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                		myPar.add(new SoapParameter(Constants.JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME, Commons.JetGencUniqueMemberId));
                		myPar.add(new SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, uyelikNoEditText.getText().toString()));
                		myPar.add(new SoapParameter("active", Commons.JetGencMemberInfoActive));
                		myPar.add(new SoapParameter("awardedCount", Commons.JetGencMemberInfoAwardedCount));
                		myPar.add(new SoapParameter("awardedFlightCount", Commons.JetGencMemberInfoAwardedFlightCount));
                		myPar.add(new SoapParameter("birth_date", dogumTarihiBilgisi));
                		myPar.add(new SoapParameter("corrected_birth_date", Commons.JetGencMemberInfoCorrected_birth_date));
                		myPar.add(new SoapParameter("deserved_ticket", Commons.JetGencMemberInfoDeserved_ticket));
                		myPar.add(new SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_EMAIL_KEY_NAME, ePostaEditText.getText().toString()));
                		myPar.add(new SoapParameter("first_name", adEditText.getText().toString()));
                		myPar.add(new SoapParameter("fliedCount", Commons.JetGencMemberInfoFliedCount));
                		// Position 0 sends PARAMETER_GENDER_MALE and any other position sends
                		// PARAMETER_GENDER_FEMALE, matching the bay/bayan order of cinsiyetArray.
                		myPar.add(new SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_GENDER_KEY_NAME, cinsiyetSpinner.getSelectedItemPosition() == 0 ?  Constants.PARAMETER_GENDER_MALE : Constants.PARAMETER_GENDER_FEMALE));
                		myPar.add(new SoapParameter("last_name", soyadEditText.getText().toString()));
                		myPar.add(new SoapParameter("member_date", Commons.JetGencMemberInfoMember_date));
                		myPar.add(new SoapParameter("nonFliedCount", Commons.JetGencMemberInfoNonFliedCount));
                		myPar.add(new SoapParameter("password", password));
                		// The selected position indexes both parallel lists, so the code and name
                		// sent always belong to the same university; this relies on the spinner
                		// having a selection.
                		myPar.add(new SoapParameter("school_code", universityCodes.get(universiteSpinner.getSelectedItemPosition())));
                		myPar.add(new SoapParameter("school_name", universityNames.get(universiteSpinner.getSelectedItemPosition())));
                		myPar.add(new SoapParameter("segment_count", Commons.JetGencMemberInfoSegment_count));
                		myPar.add(new SoapParameter("tc_identity_no", TCKimlikNoEditText.getText().toString()));
                		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCMEMBERSHIPUPDATE));
                		
                		for (int i = 0; i < myPar.size(); i++) {
                			SoapParameter temp = myPar.get(i);
                			// Keep secrets out of the log
                			if ("password".equals(temp.key) || Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
                				continue;
                			}
                			Commons.infoLog(temp.key,temp.value);
						}
                		
                		// A new task is created per click because an AsyncTask instance can be
                		// executed only once.
                		MembershipUpdateTask mut = new MembershipUpdateTask();
    					mut.execute(myPar);
					
			}else{
					// One message is appended for each failing check in order; for example, a bad
					// e-mail and an empty date yield the e-mail message followed by the date
					// message in a single toast.
					String hataMesaji = "";
				 	
					if(!Commons.nameValidation(adEditText.getText().toString()) || !Commons.nameValidation(soyadEditText.getText().toString()) )
				 		hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
				 	if(TCKimlikNoEditText.getText().toString().length() != 11 && TCKimlikNoEditText.getText().toString().length() != 0)
				 		hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
				 	if(!Commons.eMailValidation(ePostaEditText.getText().toString()))
				 		hataMesaji += getResources().getString(R.string.invalid_email);
				 	if(dogumTarihiTextView.getText().toString().equals(""))
				 		hataMesaji += getResources().getString(R.string.invalid_dob);
					
					Commons.makeText(getApplicationContext(), hataMesaji, Toast.LENGTH_SHORT).show();
					
				}
			}
		});
        
	}

	//Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Commons.CreateMenu fills the menu; returning true makes it show.
        Commons.CreateMenu(menu,this);
        return true; 
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item is expected to carry an Intent; selecting one starts it and closes this
        // screen.
        startActivity(item.getIntent());
        finish();
        return true;
    } 

    
	/**
	 * Runs the SOAP update off the UI thread while a non-cancelable progress dialog blocks input;
	 * the outcome is read from Constants.lastSoapObject, not from the task's result.
	 */
	private class MembershipUpdateTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog progressDialog;
    	private AlertDialog alert;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UyelikDegistirme.this);
			progressDialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected Object doInBackground(LinkedList<SoapParameter>... gelenListeler) {

			// Only the first list is used; the call returns null because the response is picked up
			// from shared state in onPostExecute.
			LinkedList<SoapParameter> gonderilecekListe = gelenListeler[0];

			Commons.getSoapResultRecoveryMode(gonderilecekListe, UyelikDegistirme.this);
			
			return null;
		}

		protected void onPostExecute(Object result) {
			
			// Dismisses only a dialog that is still showing.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			// A null response means no usable reply: a generic message is shown and the OK button
			// returns to NormeLiaActivity.
			if (Constants.lastSoapObject != null) {
				
				Commons.infoLog("jgupdate fln result is",Constants.lastSoapObject.toString());
				
				SoapObject gonderilenNesne = (SoapObject) Constants.lastSoapObject;
					
				
				
				// Response code "0" means success: the server message is shown and OK goes to
				// JGMenu; any other code shows the server message and OK goes to NormeLiaActivity.
				if (gonderilenNesne.getProperty("code").toString().equals("0")){
					alert = new AlertDialog.Builder(UyelikDegistirme.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);										
					alert.setMessage(gonderilenNesne.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), JGMenu.class);
						// CLEAR_TOP closes activities above the target if it is already in the
						// back stack, and finish() also removes this screen.
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						finish();
						}
					});

					alert.show();
				}
				else {
					alert = new AlertDialog.Builder(UyelikDegistirme.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);										
					alert.setMessage(gonderilenNesne.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						finish();
					}
					});

					alert.show();					
				}							
			
			} else {
				alert = new AlertDialog.Builder(UyelikDegistirme.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.ayarlar_menuicon);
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
	}
	
	

	@Override
	protected void onResume() {
		// Registers this screen as the static context other code reads, and logs a screen view
		// each time it comes to the front.
		Constants.mContext=UyelikDegistirme.this;
		GALogger.sendView(UyelikDegistirme.this, getString(R.string.GA_JGUyelikDegistirmeEkrani));
		super.onResume();
	}
    
}

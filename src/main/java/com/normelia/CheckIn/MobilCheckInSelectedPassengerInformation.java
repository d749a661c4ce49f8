/*
 * Collects an adult passenger's check-in details (nationality, travel document type and number,
 * birth date and title) and submits them to a SOAP service. onCreate fills the title spinner and
 * starts the getNationality task, whose response fills parallel name and code lists and preselects
 * their first entries. Taps on the nationality and document labels open CustomSpinnerActivity, and
 * onActivityResult maps the picked name back to a code. The birth date comes from a
 * DayMonthYearPickerDialog through mYear, mMonth and mDay. On continue, the data either goes into
 * static Constants fields for the infant screen or is sent at once by the enterApisInfo task, and
 * both tasks read the reply from the shared Constants.lastSoapObject rather than from their own
 * return value.
 */
package com.normelia.CheckIn;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes;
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

public class MobilCheckInSelectedPassengerInformation extends BaseActivity implements View.OnClickListener {

	/**
	 * Identifier passed to showDialog and matched in onCreateDialog; any other id makes
	 * onCreateDialog return null.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Filled from the getNationality response. Entry i of nationalities matches entry i of
	 * nationalityName, and entry i of apisDocTypes matches entry i of apisName, because each pair
	 * is appended in the same loop step; onActivityResult relies on this to turn a picked name
	 * into its code.
	 */
	private ArrayList<Classes.Nationality> nationalities;
	private ArrayList<Classes.ApisDocTypes> apisDocTypes; 
	private ArrayList<String> nationalityName;
	private ArrayList<String>apisName;

	private TextView tvUyrukBilgisiDeger;
	private LinearLayout llUyrukBilgisi,llYolcuNoBilgisi,llDogumTarihBilgisi,llCinsiyetBilgisi;
	private Button continueButton;
	/**
	 * Nationality code sent to the service; it stays null until the lookup response arrives with
	 * at least one nationality that has a code.
	 */
	private String nationalityCode ;
	private TextView tvDogumTarihiBilgisi,tvDogumTarihiBilgisiDeger,tvUyrukBilgisiLabel,tvYolcuNoBilgisiLabel;
	private TextView tvCinsiyetBilgisiLabel,tvMobilCheckInTitle ;
	private Spinner titleSpinner;
	/**
	 * Tells onActivityResult which list the picker's answer belongs to. Both pickers use request
	 * code 101, so this flag, set just before each launch, is the only thing that tells them
	 * apart.
	 */
	private boolean isNationalitySelected = true;
	/**
	 * Array forms of the name lists handed to CustomSpinnerActivity; they stay null until a lookup
	 * response with code "0" has been parsed.
	 */
	private String[] nationalityNameSpinnerList;
	private String[] apisNameSpinnerList;
	/**
	 * Code of the selected document type. "U" makes makeApisInfoRequest send the entered number as
	 * an identity number, and any other value, null included, sends it as a passport number.
	 */
	private String docType;
	private EditText etYolcuNoBilgisiDeger; 
	/**
	 * Birth date in DATEFORMAT_TR for the service, whatever the display language; it is sent as an
	 * empty string if no date was ever picked.
	 */
	private String dogumTarihiBilgisi = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkin_mobilcheckin_selected_passenger_information);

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
		
		// The document type label itself acts as the document picker; the number field
		// etYolcuNoBilgisiDeger has no click listener and is only read on continue.
		tvDogumTarihiBilgisiDeger.setOnClickListener(this);
		tvYolcuNoBilgisiLabel.setOnClickListener(this);
		tvUyrukBilgisiDeger.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		etYolcuNoBilgisiDeger = (EditText) findViewById(R.id.YolcuNoBilgisi_EditText);

		String[] unvanArray = new String[] {getResources().getString(R.string.lbl_unvan_bay),
				getResources().getString(R.string.lbl_unvan_bayan)};
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getBaseContext(),
				R.layout.spinner_line_layout,unvanArray );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);

		tvMobilCheckInTitle.setText(getString(R.string.MobilCheckIn_Selected_Passenger_Adult));

		// The lookup runs on every creation of the activity, and until it completes the picker
		// arrays and selected codes are still null.
		getNationality(); 
	}

	@Override
	public void onClick(View v) {
		if(v == tvYolcuNoBilgisiLabel){

			isNationalitySelected = false;
			
			Intent apisIntent = new Intent(MobilCheckInSelectedPassengerInformation.this, CustomSpinnerActivity.class);
			Bundle apisData = new Bundle();
			// "cityNames" carries the list to show; the picker is reused with no port names and
			// "isOnlyCity" set, the same way for both lists.
			apisData.putStringArray("portNames", null);
			apisData.putBoolean("isOnlyCity", true);	
			apisData.putStringArray("cityNames", apisNameSpinnerList);
			
			apisIntent.putExtras(apisData);
			// Request code 101 is shared with the nationality picker, and onActivityResult does
			// not check it; the flag set above decides where the answer goes.
			startActivityForResult(apisIntent, 101);

		}
		else if(v == tvUyrukBilgisiDeger){

			isNationalitySelected = true;
			
			Intent uyrukIntent = new Intent(MobilCheckInSelectedPassengerInformation.this, CustomSpinnerActivity.class);
			Bundle uyrukData = new Bundle();
			uyrukData.putStringArray("portNames", null);
			uyrukData.putBoolean("isOnlyCity", true);
			uyrukData.putStringArray("cityNames", nationalityNameSpinnerList);
			uyrukIntent.putExtras(uyrukData);
			startActivityForResult(uyrukIntent, 101);

		}
		else if(v == tvDogumTarihiBilgisiDeger){ 
			
			SimpleDateFormat curFormater = null;

    		// Parses with the same locale-dependent format that updateDisplay writes, so a date
    		// picked earlier reopens the picker on that date.
    		if(Locale.getDefault().getLanguage().toString().equals("en"))
    			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
    		else
    			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
    		
    		Date dateObj = null;
    		
			
			try {
				dateObj = curFormater.parse((tvDogumTarihiBilgisiDeger.getText().toString()));
				// Constants.DATE_START_YEAR is added to Date.getYear() here and subtracted again
				// in updateDisplay, so the two conversions must stay paired; getMonth is
				// zero-based, matching the picker month.
				mYear = dateObj.getYear()+Constants.DATE_START_YEAR;
    			mMonth = dateObj.getMonth();
    			mDay = dateObj.getDate();
			} catch (ParseException e) {
				// no valid date entered yet: start the picker at 1 January 1980
				mYear = 1980;
    			mMonth = 00;
    			mDay = 01;
			}
			
			// Activity.showDialog builds the dialog through onCreateDialog only the first time for
			// an id and reuses it afterwards, so the values set above shape the dialog when it is
			// first created.
			showDialog(DATE_DIALOG_ID);
		}
		else if(v == continueButton){
			
			// CHECKIN_HAS_INFANT is a string flag; only the text "true", in any letter case, takes
			// the infant route.
			if(Constants.CHECKIN_HAS_INFANT.equalsIgnoreCase("true")){
				
				// keep the adult's data for the infant page, which sends the request
				Constants.CHECKIN_GIVEN_NATIONALITY = nationalityCode;
    			Constants.CHECKIN_GIVEN_BIRTHDAY = dogumTarihiBilgisi;
    			// The selected spinner text is compared with "Bayan" ignoring case, and every
    			// other item maps to "M".
    			Constants.CHECKIN_GIVEN_GENDER = titleSpinner.getSelectedItem().toString().equalsIgnoreCase("Bayan")?"F":"M";
    			Constants.CHECKIN_GIVEN_DOCTYPE = docType;
    			Constants.CHECKIN_GIVEN_DOCNUMBER = etYolcuNoBilgisiDeger.getText().toString();
				
				
				Intent CheckininfantIntent = new Intent(MobilCheckInSelectedPassengerInformation.this, MobilCheckInSelectedBabyPassengerInformation.class);
				startActivity(CheckininfantIntent);
	            
			}else{
				makeApisInfoRequest();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void makeApisInfoRequest() {
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
		myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage())); 
		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new SoapParameter(Constants.PLATFORM_AGENT, ""));
		myPar.add(new SoapParameter(Constants.TRANSACTION_KEY_NAME, ""));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_PNRNUMBER, Constants.CHECKIN_PNR_NUMBER));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_GIVENNAME, Constants.CHECKIN_GIVEN_NAME));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_GIVENSURNAME, Constants.CHECKIN_GIVEN_SURNAME));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_FLIGHT_NUMBER, Constants.CHECKIN_FLIGHT_NUMBER));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_CABINCLAASCODE, Constants.CHECKIN_CABIN_CLASS));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_DEPARTUREDATE, Constants.CHECKIN_DEPARTURE_DATE));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_LOCATIONCODE, Constants.CHECKIN_LOCATION_CODE));
		// ksoap2 renders an empty element as the text anyType{}, so that value is sent as an empty
		// seat number.
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_SEATNUMBER, Constants.CHECKIN_SEAT_NUMBER.equalsIgnoreCase("anyType{}")?"":Constants.CHECKIN_SEAT_NUMBER));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_NAMEPREFIX, ""));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_BIRTHDAY, dogumTarihiBilgisi));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_GENDER, titleSpinner.getSelectedItem().toString().equalsIgnoreCase("Bayan")?"F":"M"));
		
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_DOCTYPE, docType));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_NATIONALITY, nationalityCode));

		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_APISNAME, Constants.CHECKIN_GIVEN_NAME));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_APISSURNAME, Constants.CHECKIN_GIVEN_SURNAME));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_HASINFANT, Constants.CHECKIN_HAS_INFANT));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_INFANTNAME, ""));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_INFANTNATIONALITY, ""));

		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_INFANTBIRTHDAY, ""));
		myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_INFANTGENDER, ""));
		
		// document type "U" sends the entered number as identity number, any other type as passport number
		if("U".equalsIgnoreCase(docType)){

			myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_PASSPORTNO, ""));
			myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_IDENTITYNUMBER, etYolcuNoBilgisiDeger.getText().toString()));
		}else{

			myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_PASSPORTNO, etYolcuNoBilgisiDeger.getText().toString()));
			myPar.add(new SoapParameter(Constants.METHODNAME_CHECKIN_MBK_IDENTITYNUMBER, ""));
		}

		// The "METHOD_NAME" entry names the service operation to call; getNationality adds it as
		// the last parameter in the same way.
		myPar.add(new SoapParameter("METHOD_NAME",Constants.METHODNAME_APISINFOV1));
		// executeOnExecutor exists from API level 11; the thread pool lets the task run alongside
		// other AsyncTasks instead of waiting in the default queue, while older versions fall back
		// to execute.
		if (Build.VERSION.SDK_INT >= 11) {
			new enterApisInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
        }
        else {
        	new enterApisInfo().execute(myPar);
        }

	}

	/**
	 * Background task that posts the APIS data. It shows a non-cancelable progress dialog while
	 * the call runs; on a "code" of "0" it opens MobilCheckInMBKVendor, on any other code it shows
	 * the service's "message", and with no response object it shows the generic alert text.
	 */
	private class enterApisInfo extends
	AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			// The call's return value is ignored; onPostExecute takes the response from
			// Constants.lastSoapObject.
			Commons.getSoapResultRecoveryMode(params[0],
					MobilCheckInSelectedPassengerInformation.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (this.dialog.isShowing())
				this.dialog.dismiss();
			if ((SoapObject) Constants.lastSoapObject != null) {

				// Only the exact string "0" counts as success; every other code goes to the error
				// alert.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code")
						.toString().equals("0")) {

					Intent MobilCheckinIntent = new Intent(
							MobilCheckInSelectedPassengerInformation.this, MobilCheckInMBKVendor.class);
					startActivity(MobilCheckinIntent);
				} else {

					alert = new AlertDialog.Builder(
							MobilCheckInSelectedPassengerInformation.this).create();
					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}

			} else {

				alert = new AlertDialog.Builder(
						MobilCheckInSelectedPassengerInformation.this).create();
				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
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
			this.dialog = new ProgressDialog(
					MobilCheckInSelectedPassengerInformation.this);
			this.dialog.setMessage(MobilCheckInSelectedPassengerInformation.this
					.getResources().getString(R.string.Progress_Dialog_Message));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();
		}
	}

	@SuppressWarnings("unchecked")
	private void getNationality() {
		
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
        myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
        myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
        myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage())); 
        myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
        myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_NATIONALITY));

        if (Build.VERSION.SDK_INT >= 11) {
        	new getNationality().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
        }
        else {
        	new getNationality().execute(myPar);
        }
	}
	
	/**
	 * Lookup task: its onPostExecute rebuilds the four lists from the response, turns the name
	 * lists into the picker arrays and preselects the first nationality and document type.
	 */
	private class getNationality extends
	AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			Commons.getSoapResultRecoveryMode(params[0],
					MobilCheckInSelectedPassengerInformation.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (this.dialog.isShowing())
				this.dialog.dismiss();
			if ((SoapObject) Constants.lastSoapObject != null) {

				// The lists are recreated whenever a response object exists, before the code is
				// checked.
				apisDocTypes = new ArrayList<Classes.ApisDocTypes>();
				nationalities = new ArrayList<Classes.Nationality>();
				nationalityName = new ArrayList<String>();
				apisName = new ArrayList<String>();
				
				if (((SoapObject) Constants.lastSoapObject).getProperty("code")
							.toString().equals("0")) {

					// getPropertySafely with a null default returns null when the list element is
					// absent, which leads to the alert below instead of an exception.
					SoapObject apisDocTypeList = (SoapObject) ((SoapObject) Constants.lastSoapObject).getPropertySafely("ApisDocTypeList", null);
					
					if(apisDocTypeList != null){
						for (int i = 0; i < apisDocTypeList.getPropertyCount(); i++) {
							
							// Each document type item holds a "Code" and one "NameList" with
							// "name" and "LanguageCode"; the name is added to apisName and the
							// full item to apisDocTypes in the same step.
							String codeName = ((SoapObject) apisDocTypeList.getProperty(i)).getPropertyAsString("Code");	
							String name = ((SoapObject) ((SoapObject) apisDocTypeList.getProperty(i)).getProperty("NameList")).getPropertyAsString("name");	
							String languageCode = ((SoapObject) ((SoapObject) apisDocTypeList.getProperty(i)).getProperty("NameList")).getPropertyAsString("LanguageCode");	
							
							apisName.add(name);
							apisDocTypes.add(new Classes.ApisDocTypes(codeName, new Classes.NameList(languageCode, name)));		
						}
					}else{
						alert = new AlertDialog.Builder(MobilCheckInSelectedPassengerInformation.this).create();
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
					
					SoapObject nationalityList = (SoapObject) ((SoapObject) Constants.lastSoapObject).getPropertySafely("NationalityList", null);
					
					if(nationalityList != null){
						for (int i = 0; i < nationalityList.getPropertyCount(); i++) {
							
							String code = ((SoapObject) nationalityList.getProperty(i)).getPropertyAsString("Code");	
							String name = ((SoapObject) nationalityList.getProperty(i)).getPropertyAsString("Name");	
							nationalityName.add(name);
							nationalities.add(new Classes.Nationality(code, name));							
						}
					}else{
						alert = new AlertDialog.Builder(MobilCheckInSelectedPassengerInformation.this).create();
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
					
					// The arrays are built even when a list stayed empty, in which case the picker
					// receives a zero-length array.
					nationalityNameSpinnerList = (String[]) nationalityName.toArray(new String[nationalityName.size()]); 
					apisNameSpinnerList = (String[]) apisName.toArray(new String[apisName.size()]); 
					
					// preselect the first entries of both lists
					if(nationalities != null && nationalities.size() > 0 ){
						// Each field of the first entry is checked for null separately, so a
						// missing name leaves the default label text while the code is still
						// taken.
						if(nationalities.get(0).Code != null)
							nationalityCode = nationalities.get(0).Code ;
						if(nationalities.get(0).Name != null)
							tvUyrukBilgisiDeger.setText(nationalities.get(0).Name);
					}
					
					if(apisName != null && apisName.size() > 0 ){
						// The label's text size is switched to unit15 whenever a document type
						// name replaces it; onActivityResult does the same after a pick.
						tvYolcuNoBilgisiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unit15));
						if(apisName.get(0) != null)
							tvYolcuNoBilgisiLabel.setText(apisName.get(0));
					}
					
					if(apisDocTypes != null && apisDocTypes.size() > 0){
						if(apisDocTypes.get(0).Code != null)
							docType = apisDocTypes.get(0).Code ;
					}
					

				} else {

					alert = new AlertDialog.Builder(
							MobilCheckInSelectedPassengerInformation.this).create();
					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}

			} else {

				alert = new AlertDialog.Builder(
						MobilCheckInSelectedPassengerInformation.this).create();
				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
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
			this.dialog = new ProgressDialog(
					MobilCheckInSelectedPassengerInformation.this);
			this.dialog.setMessage(MobilCheckInSelectedPassengerInformation.this
					.getResources().getString(R.string.Progress_Dialog_Message));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data); 

		// Only the presence of data is checked; neither the request code nor the result code is
		// looked at.
		if (data != null) {
			// The picker returns the chosen display name under "result", not its index.
			final String port = data.getExtras().getString("result");
			
			if(isNationalitySelected){
				// indexOf returns the first name equal to the picked one, so with duplicate names
				// the first matching code is taken.
				nationalityCode = nationalities.get(nationalityName.indexOf(port)).Code;
				tvUyrukBilgisiDeger.setText(port);
			}else{
				// Same name-to-code lookup for document types, through the apisName and
				// apisDocTypes pair.
				docType = apisDocTypes.get(apisName.indexOf(port)).Code;	
				tvYolcuNoBilgisiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unit15));
				tvYolcuNoBilgisiLabel.setText(port);
			}
		}
	}   
	
	/**
	 * Date held for the picker: the year in the picker's own terms, a zero-based month and the day
	 * of the month. onClick sets them from the parsed text or the fallback, and onDateSet sets
	 * them after a pick.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    
    private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener =
            new DayMonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	// The fields are updated before updateDisplay, which reads them to rebuild
                	// both the shown text and the service value.
                	mYear = year;
                	mMonth = monthOfYear;
                	mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
		DayMonthYearPickerDialog dialog = null;
        switch (id) {
        case DATE_DIALOG_ID:
        	// maxDate holds the current time at the moment the dialog is first created.
        	Calendar maxDate = Calendar.getInstance();  
        	
        	setTheme(R.style.denemePicker);   
        	dialog = new DayMonthYearPickerDialog(MobilCheckInSelectedPassengerInformation.this, mDateSetListener,
        				mYear, mMonth,  mDay, null, maxDate, "dialogTitle", "", "",
        				getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));
        	break;
        }	
		return dialog;
    }

    /**
     * Writes the picked date in two places: the label in the device language's format
     * (DATEFORMAT_ENG for "en", DATEFORMAT_TR for any other language) and dogumTarihiBilgisi in
     * DATEFORMAT_TR. The Date is built from mYear minus DATE_START_YEAR, undoing the addition made
     * in onClick.
     */
    private void updateDisplay() {
    	if(Locale.getDefault().getLanguage().toString().equals("en"))
    		tvDogumTarihiBilgisiDeger.setText(
    			DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear - Constants.DATE_START_YEAR,
    					mMonth, mDay)));
        else
        	tvDogumTarihiBilgisiDeger.setText(
        			DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR,
        					mMonth, mDay)));
        // the value sent to the service always uses the Turkish date format
        dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR,
        		mMonth, mDay));
    }
}

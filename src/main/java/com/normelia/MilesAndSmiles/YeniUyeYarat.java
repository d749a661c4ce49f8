/*
 * Runs a sign-up screen that loads a nationality list from a SOAP service on creation, collects
 * and checks the applicant's details, then submits them in a second SOAP call. Each of the two
 * AsyncTasks shows a blocking progress dialog and calls Commons.getSoapResultRecoveryMode in the
 * background. It then reads the reply from the static Constants.lastSoapObject on the UI thread.
 * The nationality picker and both spinner adapters are wired only after the first call returns
 * code "0", and onActivityResult turns the picked nationality into the enabled or disabled state
 * of the identity-number field. The birth date lives in three int fields set by the date dialog;
 * updateDisplay_2 formats them both for display and into the string sent as dateOfBirth.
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

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.KurallarKosullar;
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
 * Both tasks touch these fields only from onPreExecute and onPostExecute, which run on the UI
 * thread; doInBackground works only with its parameter list.
 */
public class YeniUyeYarat extends BaseActivity
{
	private EditText isimEditText;
	private EditText ikinciIsimEditText;
	private EditText soyadEditText;
	private EditText epostaEditText;
	private EditText epostaTekrarEditText;
	private EditText pinEditText;
	private EditText pinTekrarEditText;
	private EditText tckimliknoEditText;
	private Spinner cinsiyetSpinner;
	/**
	 * Gender labels; the Devam check compares the selected item's text with the same string
	 * resources, so list text and resources must stay equal.
	 */
	private ArrayList<String> cinsiyetArrayList;
	private Spinner unvanSpinner;
	/**
	 * Three title labels; any selection that matches neither the first nor the second label is
	 * treated as the doctor title.
	 */
	private ArrayList<String> unvanArrayList;
	/**
	 * Nationality descriptions, filled in the same order as nationsCodeArraylist so one index
	 * finds the matching code in the other; both stay null until the nationality call succeeds.
	 */
	private ArrayList<String> nationsDescArraylist;
	private ArrayList<String> nationsCodeArraylist;
	/**
	 * Array copy of the descriptions handed to the picker activity under "cityNames".
	 */
	private String[] nationalitiesSpinnerList;
	private LinearLayout kurallarVeKosullarLinearLayout;
	private TextView kurallarKosullarSayfasiTextView;
	private TextView uyrukTextView;
	private TextView dogumTarihiTextView;
	/**
	 * Id passed to showDialog; it must equal the case label in onCreateDialog.
	 */
	static final int DOGUM_DATE_DIALOG_ID = 0;
	/**
	 * Birth date always in DATEFORMAT_TR whatever the device locale, sent as dateOfBirth;
	 * rewritten on every updateDisplay_2 call.
	 */
	private String dogumTarihiBilgisi = "";
	/**
	 * The month is zero-based as in Calendar, so 0 is January.
	 */
	private int dogumYear, dogumMonth, dogumDay;
	private ImageView kurallarKosullarImageView;
	/**
	 * Flipped by the rules row; submission requires it to be true.
	 */
	private Boolean isRulesChecked = false;
	private Button devamButton;

	/**
	 * Builds the birth-date picker seeded with the current dogumYear, dogumMonth and dogumDay; any
	 * other id returns null. Activity.showDialog calls this only the first time an id is shown and
	 * then reuses that dialog.
	 */
	protected Dialog onCreateDialog(int id)
	{
		
		DayMonthYearPickerDialog dialog = null;
		switch (id)
		{
		
		case 0:
			setTheme(R.style.denemePicker);
			
			 dialog = new DayMonthYearPickerDialog(this, dogumDateSetListener, dogumYear, dogumMonth ,dogumDay,null,null,"dialogTitle"
			 , "", "", getResources().getString(R.string.btn_Iptal),getResources().getString(R.string.Alert_Dialog_OK));
			
			break;
		}
		return dialog;
	}
	
		/**
		 * Called when the user confirms a date; it stores the date only if it lies in the past,
		 * then refreshes the display.
		 */
		private DayMonthYearPickerDialog.OnDateSetListener dogumDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth)
			{
				Calendar dob = Calendar.getInstance();
				dob.set(year, monthOfYear, dayOfMonth);
				// Calendar.getInstance keeps the current time of day, so the picked day at that
				// time is compared with a fresh "now". A future day shows yanlis_yas_secimi and
				// leaves the stored date unchanged.
				if(dob.getTime().compareTo(Calendar.getInstance().getTime()) < 0)
				{
					dogumYear= year;
					dogumMonth= monthOfYear;
					dogumDay= dayOfMonth;
					updateDisplay_2(0);
				}
				else
				{
					Commons.makeText(YeniUyeYarat.this, R.string.yanlis_yas_secimi, Toast.LENGTH_LONG).show();
				}
			}
		};
		
		/**
		 * Writes the stored date both to the on-screen label and to dogumTarihiBilgisi; call it
		 * after any change to the three date fields.
		 */
		private void updateDisplay_2(int id)
		{
			// Only a locale string of exactly "en" picks the English format; "en_US", for example,
			// falls to the TR format.
			if(Locale.getDefault().toString().equals("en"))
			{
				// The java.util.Date(int,int,int) constructor takes the year as an offset from
				// 1900 and a zero-based month; subtracting DATE_START_YEAR yields that year
				// argument.
				dogumTarihiTextView.setText(DateFormat
						.format(Constants.DATEFORMAT_ENG, new Date(dogumYear-Constants.DATE_START_YEAR, dogumMonth, dogumDay)));
			}
			else
			{
				dogumTarihiTextView.setText(DateFormat
						.format(Constants.DATEFORMAT_TR, new Date(dogumYear-Constants.DATE_START_YEAR, dogumMonth, dogumDay)));
			}
			
			// Uses the TR pattern regardless of the branch above, so the value sent to the service
			// does not depend on the device language.
			dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR , new Date(dogumYear-Constants.DATE_START_YEAR, dogumMonth, dogumDay));
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.milesandsmiles_yeniuyeyarat_layout);

		// These lists are built here because initCreateNewMemberTask later turns them into the
		// spinner adapters.
		unvanArrayList = new ArrayList<String>();
		unvanArrayList.add(getResources().getString(R.string.lbl_unvan_bay));
		unvanArrayList.add(getResources().getString(R.string.lbl_unvan_bayan));
		unvanArrayList.add(getResources().getString(R.string.lbl_unvan_doktor));

		cinsiyetArrayList = new ArrayList<String>();
		cinsiyetArrayList.add(getResources().getString(R.string.lbl_cinsiyet_bay));
		cinsiyetArrayList.add(getResources().getString(R.string.lbl_cinsiyet_bayan));

		kurallarKosullarSayfasiTextView = (TextView) findViewById(R.id.milesandsmiles_yeniuyeyarat_kurallarvekosullar_label);
		isimEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_isim_editText);
		ikinciIsimEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_ikinciisim_EditText);
		soyadEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_soyad_EditText);
		tckimliknoEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_tckimlikno_edittext);
		epostaEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_eposta_EditText);
		epostaTekrarEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_epostatekrar_EditText);
		pinEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_pin_EditText);
		pinTekrarEditText = (EditText) findViewById(R.id.milesandsmiles_yeniuyeyarat_pintekrar_EditText);
		unvanSpinner = (Spinner) findViewById(R.id.milesandsmiles_yeniuyeyarat_unvan_Spinner);
		cinsiyetSpinner = (Spinner) findViewById(R.id.milesandsmiles_yeniuyeyarat_cinsiyet_Spinner);
		uyrukTextView = (TextView) findViewById(R.id.milesandsmiles_yeniuyeyarat_uyruk_textview);
		dogumTarihiTextView = (TextView) findViewById(R.id.milesandsmiles_yeniuyeyarat_dogumtarihi_TextView);
		kurallarVeKosullarLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_yeniuyeyarat_kurallarvekosullar_linearLayout);
		kurallarKosullarImageView = (ImageView) findViewById(R.id.milesandsmiles_yeniuyeyarat_kurallaronay_imageView);

		devamButton = (Button) findViewById(R.id.milesandsmiles_yeniuyeyarat_DevamButton);
		
		kurallarKosullarSayfasiTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Opens the rules text, asking for the variant named by
				// METHODNAME_GETRULES_PARAMETER_MILESANDSMILES.
				Intent rulesIntent = new Intent(YeniUyeYarat.this,KurallarKosullar.class);
				rulesIntent.putExtra("type",Constants.METHODNAME_GETRULES_PARAMETER_MILESANDSMILES);
				YeniUyeYarat.this.startActivity(rulesIntent);
				
			}
		});
		
		kurallarVeKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Swaps the radio image to the opposite state, then flips the flag, so image and
				// flag stay in step.
				if(isRulesChecked)
                {
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
                }
				else
                {
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked);
                }
				
				isRulesChecked = !isRulesChecked;
			}
		});
		
		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// DOGUM_DATE_DIALOG_ID leads onCreateDialog to build the birth-date picker.
				showDialog(DOGUM_DATE_DIALOG_ID);
			}
		});
				
				/* Varsayilan dogum tarihi: 1 Ocak 1980 */
				dogumYear = 1980;
                // Zero-based month, so 0 is January.
                dogumMonth= 0;
                dogumDay =   1;
				
				// Fills the label and dogumTarihiBilgisi now, so a user who never opens the picker
				// still sends the default date.
				updateDisplay_2(0);

		/* Bu datalar SoapObject lerde gidecek */
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		/* Platform dilini degisken olarak atiyoruz... */
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		/* Security icin Kendi olusturdugumuz KEY... */
		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		// The nationality call uses the METHOD_NAME key with METHODNAME_GETNATIONALITY; the submit
		// path uses the same key with METHODNAME_CREATENEWMEMBER.
		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETNATIONALITY));

		// The picker for nationality and the adapters for both spinners are wired only when this
		// call succeeds. On failure the dialog sends the user back to NormeLiaActivity and
		// closes this screen.
		new initCreateNewMemberTask().execute(myPar);

		devamButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// The trimmed text is written back so both the checks and the values sent see no
				// surrounding spaces; the middle name is not trimmed.
				isimEditText.setText(isimEditText.getText().toString().trim());
				soyadEditText.setText(soyadEditText.getText().toString().trim());
				String title;
				Boolean isGenderOk = false;
				// Title and gender must agree: title Bay needs gender Bay, title Bayan needs
				// gender Bayan, and the doctor title accepts either. For example, title Bay with
				// gender Bayan leaves isGenderOk false.
				if (unvanSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.lbl_unvan_bay)))
				{
					title = Constants.PARAMETER_TITLE_MALE;
					if (cinsiyetSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.lbl_cinsiyet_bay)))
                    {
						isGenderOk = true;
                    }
				}
				else if (unvanSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.lbl_unvan_bayan)))
				{
					title = Constants.PARAMETER_TITLE_FEMALE;
					if (cinsiyetSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.lbl_cinsiyet_bayan)))
                    {
						isGenderOk = true;
                    }					
				}
				else
				{
					title = Constants.PARAMETER_TITLE_DOCTOR;
					isGenderOk = true;
				}
				
				 Boolean isTurkOk = false;
				 
	                
	                // The field is enabled only when the picked nationality code is "tr"; then
	                // exactly 11 characters are required, so 10 fails. A disabled field always
	                // passes.
	                if(tckimliknoEditText.isEnabled())
	                {
	                	 if(tckimliknoEditText.getText().toString().length() == 11)
		                 {
		                     isTurkOk = true;
		                 }
		                 else
		                 {
		                     isTurkOk = false;
		                 }
	                }
	                else
	                {
	                	isTurkOk =true; 
	                }
				 
				// All rules must hold before anything is sent. Among them: the e-mail and PIN each
				// match their repeat, the PIN has exactly six characters, the rules are accepted,
				// and a nationality is chosen.
				if (Commons.nameValidation(isimEditText.getText().toString()) && Commons.nameValidation(soyadEditText.getText().toString())
						&& Commons.eMailValidation(epostaEditText.getText().toString()) && epostaEditText.getText().toString().equals(epostaTekrarEditText.getText().toString())
						&& 
						pinEditText.getText().toString().length() == 6 && pinEditText.getText().toString().equals(pinTekrarEditText.getText().toString())
						&& isRulesChecked && isTurkOk && isGenderOk
						&& !uyrukTextView.getText().toString().equals(""))
				{
					/* Bu datalar SoapObject lerde gidecek */
					LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					// Any selection other than the Bay gender label maps to
					// PARAMETER_GENDER_FEMALE.
					myPar.add(new SoapParameter("gender", cinsiyetSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.lbl_cinsiyet_bay))? Constants.PARAMETER_GENDER_MALE: Constants.PARAMETER_GENDER_FEMALE));
					myPar.add(new SoapParameter("title",title));
					myPar.add(new SoapParameter("name", isimEditText.getText().toString()));
					myPar.add(new SoapParameter("middleName", ikinciIsimEditText.getText().toString()));
					myPar.add(new SoapParameter("surname", soyadEditText.getText().toString()));
					myPar.add(new SoapParameter("dateOfBirth", dogumTarihiBilgisi));
					// The shown description is looked up in the description list, and the code at
					// the same index is sent; if the description sits at index 5, the code at
					// index 5 goes out. Duplicate descriptions resolve to the first.
					myPar.add(new SoapParameter("nationality", nationsCodeArraylist.get(nationsDescArraylist.indexOf(uyrukTextView.getText().toString())).toString()));
					// For a non-"tr" nationality the field was cleared and disabled, so an empty
					// string is sent.
					myPar.add(new SoapParameter("identityCardNo",tckimliknoEditText.getText().toString()));
					myPar.add(new SoapParameter("emailAddress", epostaEditText.getText().toString()));
					myPar.add(new SoapParameter("pin", pinEditText.getText().toString()));

					myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_CREATENEWMEMBER));

					// Writes each remaining key and value to the info log before the call.
					for (int i = 0; i < myPar.size(); i++)
					{
						SoapParameter temp = myPar.get(i);
						/* PIN ve guvenlik anahtari loglanmaz */
						if (!"pin".equals(temp.key) && !Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
						{
							Commons.infoLog(temp.key, temp.value);
						}
					}

					// The background call is started only after every check above passed.
					new createNewMemberTask().execute(myPar);

				}
				else
				{
					
					// Each failed check appends its own resource string in this order with nothing
					// in between, so any spacing comes from the strings themselves.
					String hataMesaji="";
					
					if(!Commons.nameValidation(isimEditText.getText().toString()) || !Commons.nameValidation(soyadEditText.getText().toString()))
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_name_or_lastname);
                    }
					
					if (!isGenderOk)
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_gender);
                    }
					
					if (uyrukTextView.getText().toString().equals(""))
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_nationality);
                    }
					
					if (!isTurkOk)
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_tckimlikno);
                    }
	                   
					
					if(!Commons.eMailValidation(epostaEditText.getText().toString()))
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_email);
                    }
					
					if(!epostaEditText.getText().toString().equals(epostaTekrarEditText.getText().toString()))
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_email_match);
                    }
					
					// Only the length is checked here: "12345" fails and "123456" passes.
					if(pinEditText.getText().toString().length() != 6)
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_pin);
                    }
					
					if(!pinEditText.getText().toString().equals(pinTekrarEditText.getText().toString()))
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.invalid_pin_match);
                    }
					
					if(!isRulesChecked)
                    {
						hataMesaji = hataMesaji + YeniUyeYarat.this.getResources().getString(R.string.AcceptTheRules);
                    }
					
					// One toast carries all the collected failures.
					Commons.makeText(YeniUyeYarat.this, hataMesaji,Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any request code is handled; only the nationality picker, started with request code 101,
		// is started for a result here.
		if (data != null)
		{
			Bundle b = data.getExtras();
			// The picker returns its choice under "result"; it is shown even when empty.
			String resultUyruk = b.getString("result");
			uyrukTextView.setText(resultUyruk);

			if (!resultUyruk.equals(""))
			{
				// The code is found through the parallel lists filled by initCreateNewMemberTask;
				// the match with "tr" ignores case. Both branches clear the ID so a number typed
				// for one nationality is never kept for another.
				if(nationsCodeArraylist.get(nationsDescArraylist.indexOf(resultUyruk)).toString().equalsIgnoreCase("tr"))
                {
					tckimliknoEditText.setText("");
					tckimliknoEditText.setEnabled(true);
                }
				else
                {
					tckimliknoEditText.setText("");
					tckimliknoEditText.setEnabled(false);
                }
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu; returning true shows it.
		Commons.CreateMenu(menu, this);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each menu item carries its target intent; this screen closes after starting it.
		startActivity(item.getIntent());
		this.finish();
		return true;
	}

	/**
	 * Submits the new member: shows a progress dialog, makes the SOAP call off the UI thread, then
	 * shows a success or failure alert.
	 */
	private class createNewMemberTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... parameters)
		{
			try
			{
				// The return value is not kept; onPostExecute reads the reply from
				// Constants.lastSoapObject. Any exception is caught and logged, so onPostExecute
				// still runs.
				Commons.getSoapResultRecoveryMode(parameters[0], YeniUyeYarat.this);
			}
			catch (Exception e)
			{
				/* gelen SoapObject null gidecek ve ekrana hata mesaji basilacak */
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// The dialog was created in onPreExecute, which AsyncTask always runs first on the UI
			// thread.
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			
				
				if (Constants.lastSoapObject != null)
				{
					// A "code" of "0" means success; any other value goes to the message branch.
					if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					{
						Commons.infoLog("createNewMemberTask result is", Constants.lastSoapObject.toString());
						alert = new AlertDialog.Builder(YeniUyeYarat.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
						alert.setIcon(R.drawable.tick);
						// The alert shows the returned msID, a space, then the success text.
						alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("msID").toString()+" "+getResources().getString( R.string.MilesandSmiles_YeniUyeYarat_AlertMessage));
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
								// Only the success path closes this screen.
								YeniUyeYarat.this.finish();
							}
						});
						alert.show();

						
					}
					else
					{
						String message = ((SoapObject) Constants.lastSoapObject).getProperty("message").toString();
						// "-", blank text and "anyType{}", the text ksoap2 gives for an empty
						// element, are replaced by the generic message.
						if (message.equals("-") || message.trim().equals("") || message.equals("anyType{}"))
						{
							message = getResources().getString(R.string.Alert_Dialog_Message);
						}
						alert = new AlertDialog.Builder(YeniUyeYarat.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(message);
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Closing this alert leaves the user on the form to correct and
								// resend.
								dialog.cancel();
							}
						});
						alert.show();
						
					}
				}
				else
				{
					// No reply object at all: a generic alert, and the form stays open.
					alert = new AlertDialog.Builder(YeniUyeYarat.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_YeniUyeYarat));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					alert.show();
					
				}
			
		}

		@Override
		protected void onPreExecute()
		{
			// Non-cancelable, so the user cannot act on the form while the call runs.
			dialog = new ProgressDialog(YeniUyeYarat.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}

	/**
	 * Loads the nationality list; on success it wires the nationality picker and the spinners, and
	 * on failure it leads the user back to the main screen.
	 */
	private class initCreateNewMemberTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... parameters)
		{
			try
			{
				Commons.getSoapResultRecoveryMode(parameters[0], YeniUyeYarat.this);
			}
			catch (Exception e)
			{
				/* gelen SoapObject null gidecek ve ekrana hata mesaji basilacak */
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null)
			{
				// Only code "0" fills the lists and wires the controls; otherwise the screen stays
				// unwired until the alert leads away.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
				{
					Commons.infoLog("initCreateNewMemberTask result is", Constants.lastSoapObject.toString());
					// Fresh lists on each success, filled in step so one index pairs a description
					// with its code.
					nationsDescArraylist = new ArrayList<String>();
					nationsCodeArraylist = new ArrayList<String>();
					/* result degerine gore spinnerlari set edecek method */
					SoapObject nationalities = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("nationalities");

					for (int i = 0; i < nationalities.getPropertyCount(); i++)
					{
						// Each child property is one nationality carrying nationalityDescription
						// and nationalityCode.
						SoapObject MS_NationalityType = (SoapObject) nationalities.getProperty(i);
						nationsDescArraylist.add(MS_NationalityType.getProperty("nationalityDescription").toString());
						nationsCodeArraylist.add(MS_NationalityType.getProperty("nationalityCode").toString());
					}
					
					
					
					nationalitiesSpinnerList = nationsDescArraylist.toArray(new String[nationsDescArraylist.size()]);

					uyrukTextView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v)
						{
							Intent uyrukIntent = new Intent(YeniUyeYarat.this, CustomSpinnerActivity.class);

							Bundle uyrukIntentData = new Bundle();
							// The picker gets no port names and the nationalities under
							// "cityNames"; its answer comes back in onActivityResult.
							uyrukIntentData.putStringArray("portNames", null);
							uyrukIntentData.putStringArray("cityNames", nationalitiesSpinnerList);
							uyrukIntent.putExtras(uyrukIntentData);
							startActivityForResult(uyrukIntent, 101);
						}
					});

					// Adapters are set only here, so until this call succeeds the spinners have no
					// items.
					String[] msUnvanSpinnerList = unvanArrayList.toArray(new String[unvanArrayList.size()]);
					ArrayAdapter<CharSequence> unvanAdapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, msUnvanSpinnerList);
					unvanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					unvanSpinner.setAdapter(unvanAdapter);

					String[] msCinsiyetSpinnerList = cinsiyetArrayList.toArray(new String[cinsiyetArrayList.size()]);
					ArrayAdapter<CharSequence> cinsiyetAdapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, msCinsiyetSpinnerList);
					cinsiyetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					cinsiyetSpinner.setAdapter(cinsiyetAdapter);
				}
				else
				{
					String message = ((SoapObject) Constants.lastSoapObject).getProperty("message").toString();
					if (message.equals("-") || message.trim().equals("") || message.equals("anyType{}"))
					{
						message = getResources().getString(R.string.Alert_Dialog_Message);
					}
					alert = new AlertDialog.Builder(YeniUyeYarat.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(message);
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);

							// FLAG_ACTIVITY_CLEAR_TOP makes an existing NormeLiaActivity instance
							// the top of the back stack instead of stacking a new copy above this
							// screen.
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							YeniUyeYarat.this.startActivity(anaSayfaIntent);

							dialog.cancel();

							YeniUyeYarat.this.finish();
						}
					});
					alert.show();
					
				}
			}
			else
			{
				// No reply object: the same exit to the main screen as a failing code, with the
				// generic message.
				alert = new AlertDialog.Builder(YeniUyeYarat.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);

						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						YeniUyeYarat.this.startActivity(anaSayfaIntent);
						YeniUyeYarat.this.finish();

						
					}
				});
				alert.show();
				
			}
		}

		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(YeniUyeYarat.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}

	@Override
	protected void onResume()
	{
		// The static context points at this screen while it is in front, and the screen view is
		// sent to the analytics logger before the superclass resumes.
		Constants.mContext = this;
		GALogger.sendView(YeniUyeYarat.this, getString(R.string.GA_YeniUyeYarat));
		super.onResume();
	}
}

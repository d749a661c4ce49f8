/*
 * Collects a flight date, a four-character flight number, a class letter, a 13-character ticket
 * number and the passenger's name, then sends them as a SOAP request named by
 * Constants.METHODNAME_PROCESSONLINERETRO. Tapping the date text opens a picker; its listener
 * checks the chosen day, and updateDisplay_2 writes both the visible text and tarihBilgisi. The
 * continue button checks the session and the fields, builds the parameter list, stores it in
 * Commons.eksikMilParams and starts processOnlineRetroTask. That task calls
 * Commons.getSoapResultRecoveryMode in the background, then reads the shared
 * Constants.lastSoapObject on the UI thread to choose one of four dialogs.
 */
package com.normelia.MilesAndSmiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class EksikMilIslemeEkrani extends BaseActivity {

	private TextView tarihBilgisiTextView;
	private EditText ucusNumarasiEditText;
	private EditText sinifEditText;
	private EditText biletNumarasiEditText;
	private EditText yolcuAdEditText;
	private EditText yolcuSoyadEditText;
	private Button devamButton;

	/**
	 * Last accepted date, with a zero-based month as Calendar uses it. onCreate seeds it with
	 * today's date, the picker opens on it, and a rejected pick resets the picker to it.
	 */
	private int c_Day;
	private int c_Month;
	private int c_Year;
	
	/**
	 * This is the flight date in DATEFORMAT_TR, sent as the FLIGHTDATE parameter. It stays empty
	 * until a date is accepted in the picker, and the submit check requires it to be set.
	 */
	private String tarihBilgisi = "";

	/**
	 * Request code passed to showDialog and matched in both onCreateDialog and updateDisplay_2.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Receives the picker's choice and stores it only if it falls inside the allowed window;
	 * otherwise it shows a toast and leaves c_Year, c_Month and c_Day unchanged.
	 */
	private DayMonthYearPickerDialog.OnDateSetListener gidisDateSetListener =

	new DayMonthYearPickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// g takes the picked day but keeps the current time of day from its creation, so
			// picking today gives a moment slightly before the later "now" and usually passes the
			// first test.
			Calendar g = Calendar.getInstance();
			Calendar s2 = Calendar.getInstance();
			g.set(year, monthOfYear, dayOfMonth);
			// s2 is now minus twelve months, so a day exactly twelve months back fails only when
			// its time is not after s2's.
			s2.add(s2.MONTH, -12);

			// only past dates within the last 12 months are accepted
			if (g.getTime().compareTo(Calendar.getInstance().getTime()) < 0 &&  g.getTime().compareTo(s2.getTime()) > 0) {
				c_Year = year;
				c_Month = monthOfYear;
				c_Day = dayOfMonth;
				updateDisplay_2(DATE_DIALOG_ID);
			} else {
				// On rejection the picker is moved back to the stored date, using the same day
				// offset of -2 that onCreateDialog uses for its first value.
				view.updateDate(c_Year, c_Month, c_Day - 2);
				// Today or later gets the future-date message; anything else reaching here is too
				// old and gets the minimum-date message.
				if (g.getTime().compareTo(Calendar.getInstance().getTime()) >= 0) 
				{
					Commons.makeText(
							EksikMilIslemeEkrani.this,
							getResources().getString(R.string.InvalidDate_EksikMilIsleme),
							Toast.LENGTH_LONG).show();
				}
				else {
					Commons.makeText(EksikMilIslemeEkrani.this, getResources().getString(R.string.InvalidDate_EksikMilIslemeMin), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Activity builds this dialog through the showDialog/onCreateDialog mechanism, which keeps the
	 * instance for later showDialog calls with the same id. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DayMonthYearPickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// A calendar one year back and one for now are passed to the picker along with the
			// stored date, the title, the invalid-date text and the button labels.
			Calendar s_1 = Calendar.getInstance();
			s_1.add(s_1.YEAR, -1);
			Calendar e_1 = Calendar.getInstance();
			setTheme(R.style.denemePicker);
			dialog = new DayMonthYearPickerDialog(this, gidisDateSetListener,
					c_Year, c_Month, c_Day - 2, s_1, e_1, "dialogTitle",
					getResources().getString(
							R.string.InvalidDate_EksikMilIsleme), "",
					getResources().getString(R.string.btn_Iptal),
					getResources().getString(R.string.Alert_Dialog_OK));
			break;
		}
		return dialog;
	}

	/**
	 * Only DATE_DIALOG_ID updates anything. The screen shows the date in DATEFORMAT_ENG when the
	 * language is "en" and in DATEFORMAT_TR otherwise, while tarihBilgisi always uses
	 * DATEFORMAT_TR, so the request format does not depend on the locale.
	 */
	private void updateDisplay_2(int id) {
		if (id == DATE_DIALOG_ID) {
			if(Locale.getDefault().getLanguage().equals("en")){
				// The deprecated Date(int,int,int) constructor counts the year as an offset and
				// takes a zero-based month, which matches c_Month directly.
				tarihBilgisiTextView.setText(DateFormat.format(
						Constants.DATEFORMAT_ENG, new Date(
						c_Year - Constants.DATE_START_YEAR, c_Month, c_Day)));	
			}else{
				tarihBilgisiTextView.setText(DateFormat.format(
						Constants.DATEFORMAT_TR, new Date(c_Year - Constants.DATE_START_YEAR,
								c_Month, c_Day)));
			}
			
			tarihBilgisi = (String) DateFormat.format(
					Constants.DATEFORMAT_TR, new Date(c_Year - Constants.DATE_START_YEAR,
					c_Month, c_Day));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_eksikmilislemekrani_layout);

		tarihBilgisiTextView = (TextView) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_tarih_textview);
		ucusNumarasiEditText = (EditText) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_ucusnumarasi_edittext);
		sinifEditText = (EditText) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_sinif_edittext);
		biletNumarasiEditText = (EditText) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_biletnumarasi_edittext);
		yolcuAdEditText = (EditText) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_yolcuad_edittext);
		yolcuSoyadEditText = (EditText) findViewById(R.id.milesandsmiles_eksikmilisleme_bilgilerform_yolcusoyad_edittext);
		devamButton = (Button) findViewById(R.id.milesandsmiles_eksikmilisleme_devam_button);

		// From cihaz tarihine gore default olarak tarih atanir.
		Calendar c = Calendar.getInstance();
		c_Year = c.get(Calendar.YEAR);
		c_Month = c.get(Calendar.MONTH);
		c_Day = c.get(Calendar.DAY_OF_MONTH);

		// Keeps the class field starting with a letter: typing "5" empties it, while "Y" is kept.
		// Only the first character is checked, so "Y5" stays.
		sinifEditText.addTextChangedListener(new TextWatcher(){

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				if(sinifEditText.getText().length() == 0)
                {
					// character empty
                }
                else
                {
                    if(Character.isLetter(sinifEditText.getText().toString().charAt(0)))
                    {
                    	Commons.infoLog("letter","eksik mil isleme");
                    }
                    else
                    {
                    	// Clearing the text runs this watcher again with an empty field, which
                    	// takes the empty branch, so the change does not repeat.
                    	sinifEditText.setText("");
                    }
                }	
			}
        });
		
		devamButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The form is handled only when Commons.checkSession returns false; otherwise the
				// click does nothing here.
				if(!Commons.checkSession(EksikMilIslemeEkrani.this))
				{
					// All six conditions must hold. For example, a flight number "123" fails the
					// length-4 test and leads to the error branch below.
					if (!tarihBilgisi.equals("") && (ucusNumarasiEditText.getText().toString().length() == 4) && !sinifEditText.getText().toString().equals("") && (biletNumarasiEditText.getText().toString().length() == 13) && !yolcuAdEditText.getText().toString().equals("") && !yolcuSoyadEditText.getText().toString().equals("")) {
	
						LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
						myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_REQUESTCHANNEL_KEY_NAME, Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_REQUESTCHANNEL_VALUE_NAME));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTDATE_KEY_NAME, tarihBilgisi));
						// The service gets the flight number with a "TK" prefix, so "0123" is sent
						// as "TK0123".
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTNUMBER_KEY_NAME, "TK" + ucusNumarasiEditText.getText().toString()));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTCLASS_KEY_NAME, sinifEditText.getText().toString()));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETNUMBER_KEY_NAME, biletNumarasiEditText.getText().toString()));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETEDNAME_KEY_NAME, yolcuAdEditText.getText().toString()));
						myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETEDSURNAMENAME_KEY_NAME, yolcuSoyadEditText.getText().toString()));
						// The operation name travels inside the list under the key "METHOD_NAME"
						// together with the data parameters.
						myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_PROCESSONLINERETRO));
						
						for (Commons.SoapParameter soapParameter : myPar) {
							// PIN and security code are not written to the log
							if (Constants.PARAMETER_MILESANDSMILES_PIN_NAME.equals(soapParameter.key)
									|| Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key)) {
								continue;
							}
							Commons.infoLog("-- " + soapParameter.key, soapParameter.value);
						}
				
						// The static Commons.eksikMilParams ends up pointing at this same list,
						// replacing whatever an earlier submit left there.
						Commons.eksikMilParams = new LinkedList<Commons.SoapParameter>();
						Commons.eksikMilParams = myPar;
							
						// The list is wrapped in a one-element array, and doInBackground reads it
						// back as params[0].
						new processOnlineRetroTask().execute(new LinkedList[] { myPar });
					} else {
						// Every failed check appends its own message, so several problems appear
						// together in one toast. For example, no date and a 12-character ticket
						// give InvalidDepDate followed by invalid_ticketno.
						String hataMesaji = "";
						if(tarihBilgisi.equals(""))
						{
							hataMesaji += getResources().getString(
									R.string.InvalidDepDate);
						}
						if(ucusNumarasiEditText.getText().toString().length() != 4)
						{
							hataMesaji += getResources().getString(
									R.string.invalid_flightno);
						}
	
						if(sinifEditText.getText().toString().equals(""))
						{
							hataMesaji += getResources().getString(
									R.string.invalid_class);
						}
						if(biletNumarasiEditText.getText().toString().length() != 13)
						{
							hataMesaji += getResources().getString(
									R.string.invalid_ticketno);
						}
						
						// One message covers an empty first name, an empty last name or both.
						if(yolcuAdEditText.getText().toString().equals("") || yolcuSoyadEditText.getText().toString().equals(""))
						{
							hataMesaji += getResources().getString(
									R.string.invalid_name_or_lastname);
						}
	
						Commons.makeText(
								EksikMilIslemeEkrani.this,
								hataMesaji,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		tarihBilgisiTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	/**
	 * Points the shared Constants.mContext at this screen and checks the session again each time
	 * it returns to the foreground, before sending the analytics view.
	 */
	@Override
	public void onResume() {
		Constants.mContext = this;
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_EksikMilIslemeEkrani));
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		Commons.CreateMenu(menu, this);

		return true;
	}

	/**
	 * Every menu item is handled the same way: its attached intent is started and this screen
	 * closes, so each item created by Commons.CreateMenu is expected to carry an intent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	private class processOnlineRetroTask extends
	AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			
			// Exceptions are caught and only logged, and the method always returns null, so
			// onPostExecute works only from Constants.lastSoapObject.
			try {
				Commons.getSoapResultRecoveryMode(params[0], EksikMilIslemeEkrani.this);
			} catch (Exception ex) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object mObject) {
			
			// Closes the progress dialog that onPreExecute opened before any result dialog
			// appears.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			if(Constants.lastSoapObject != null)
			{
				// Code "0" means success: the server's message is shown, and OK closes this
				// screen.
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
				{
					Commons.infoLog("processOnlineRetroTask result is", ((SoapObject)Constants.lastSoapObject).toString());
					alert = new AlertDialog.Builder(EksikMilIslemeEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(
							getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

									EksikMilIslemeEkrani.this.finish();
								}
							});
					alert.show();
				}
				else if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("FL"))
				{
					Commons.infoLog("processOnlineRetroTask result is", ((SoapObject)Constants.lastSoapObject).toString());
					alert = new AlertDialog.Builder(EksikMilIslemeEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(
							getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

									startActivity(new Intent(EksikMilIslemeEkrani.this, EksilMilIslemeFlights.class));
								}
							});
					alert.show();
					
				}
				else
				{
					// Any other code shows the server's message as an error; OK only closes the
					// dialog, so the user can correct the fields and submit again.
					alert = new AlertDialog.Builder(EksikMilIslemeEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(
							getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			}
			else
			{
				// With no response object, a generic error is shown. OK returns to
				// NormeLiaActivity with CLEAR_TOP and closes this screen.
				alert = new AlertDialog.Builder(EksikMilIslemeEkrani.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(
						getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(
						getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
								anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								
								EksikMilIslemeEkrani.this.finish();
							}
						});
				alert.show();
			}
		}

		/**
		 * Both dialogs belong to one task run. onPreExecute runs before onPostExecute, so the
		 * progress dialog exists by the time it is checked there.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EksikMilIslemeEkrani.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// The progress dialog cannot be dismissed with back, so the form stays blocked until
			// the request finishes.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

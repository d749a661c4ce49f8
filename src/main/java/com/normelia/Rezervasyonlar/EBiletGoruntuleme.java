/*
 * Collects a 13-character ticket number and a surname, validates them, and sends a GETETICKET SOAP
 * request in a background task. The click handler builds and logs the parameter list.
 * getETicketTask then shows a blocking progress dialog and calls Commons.getSoapResultRecoveryMode
 * off the UI thread. Back on the UI thread it reads the shared Constants.lastSoapObject: code "0"
 * opens EBiletBilgi, which reads the same object, any other code shows the server's message, and
 * null shows a generic error. onResume points Constants.mContext at this activity.
 */
package com.normelia.Rezervasyonlar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class EBiletGoruntuleme extends BaseActivity {

	private EditText editTextBiletNumarasi;
	private EditText editTextSoyad;
	private Button btnDevam;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rezervasyonlar_ebiletgoruntule_layout);

		editTextBiletNumarasi = (EditText) findViewById(R.id.ebiletgoruntule_kod_edittext);
		editTextSoyad = (EditText) findViewById(R.id.ebiletgoruntule_soyad_edittext);
		btnDevam = (Button) findViewById(R.id.ebiletgoruntule_devam_btn);

		btnDevam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The trimmed surname is written back into the field, so validation, the request
				// and the visible text all use the same value.
				editTextSoyad.setText(editTextSoyad.getText().toString().trim());
				// an e-ticket number is 13 characters long
				if (editTextBiletNumarasi.getText().toString().length() == 13 && Commons.nameValidation(editTextSoyad.getText().toString())) {
					// The request carries device and platform metadata, the ticket number and
					// surname, and, under the key "METHOD_NAME", the GETETICKET operation name.
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETETICKET_PARAMETER_TICKETNUMBER_KEY_NAME, editTextBiletNumarasi.getText().toString()));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETETICKET_PARAMETER_SURNAME_KEY_NAME, editTextSoyad.getText().toString()));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETETICKET));
					for (int i = 0; i < myPar.size(); i++) {
						final Commons.SoapParameter temp = myPar.get(i);
						// keep the security code out of the log
						if (Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key))
							continue;
						Commons.infoLog(temp.key, temp.value);
					}

					// A new task is created on each click because an AsyncTask instance can be
					// executed only once.
					final getETicketTask eticket = new getETicketTask();
					eticket.execute(myPar);
				} else {
					// When both inputs are invalid, both messages are concatenated into one toast.
					String hataMesaji = "";
					if (editTextBiletNumarasi.getText().toString().length() != 13)
						hataMesaji += getResources().getString(R.string.invalid_eticket);
					if (!Commons.nameValidation(editTextSoyad.getText().toString()))
						hataMesaji += getResources().getString(R.string.invalid_lastname);
					Commons.makeText(EBiletGoruntuleme.this, hataMesaji, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Reset on every resume, so the shared context refers to this activity while it is in
		// front.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_EBiletGoruntuleme));
		super.onResume();
	}

	private class getETicketTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(final LinkedList<Commons.SoapParameter>... params) {
			// The return value is unused; the outcome is read from Constants.lastSoapObject in
			// onPostExecute.
			Commons.getSoapResultRecoveryMode(params[0], EBiletGoruntuleme.this);
			return null;
		}

		@Override
		protected void onPostExecute(final Object result) {
			// dialog is always set, because onPreExecute runs before doInBackground and
			// onPostExecute.
			if (dialog.isShowing())
				dialog.dismiss();
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getETicketTask resulttt--->", Constants.lastSoapObject.toString());
				// Success is a code property equal to the string "0"; any other value shows the
				// server's message.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					startActivity(new Intent(EBiletGoruntuleme.this, EBiletBilgi.class));
				else {
					alert = new AlertDialog.Builder(EBiletGoruntuleme.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new AlertDialog.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// Cancelling only closes the alert, leaving the inputs in place for
							// another attempt.
							dialog.cancel();
						}
					});
					alert.show();
				}
			} else {
				alert = new AlertDialog.Builder(EBiletGoruntuleme.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new AlertDialog.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EBiletGoruntuleme.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, which blocks further clicks until the request
			// finishes.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

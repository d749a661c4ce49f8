/*
 * Lets the user look up a reservation by its code and surname, then opens the flight details
 * screen if the lookup succeeds. A button click trims and checks both fields, builds a list of
 * SOAP parameters and starts a background task with it. The task never returns the reply itself;
 * it reads it afterwards from the shared static Constants.lastSoapObject. On a reply whose code is
 * "0", the code, the surname and a new fare-info object are stored in static Commons fields before
 * OdeveUcUcusDetaylari starts. The progress dialog is created in onPreExecute and closed in
 * onPostExecute, so those two steps must run in that order.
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
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class OdeveUc extends BaseActivity {

	private EditText editTextrezervasyonKodu, editTextSoyad;
	private Button btnDevam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rezervasyonlar_odeveuc_layout);

		editTextrezervasyonKodu = (EditText) findViewById(R.id.odeveuc_kod_edittext);
		editTextSoyad = (EditText) findViewById(R.id.odeveuc_soyad_edittext);
		btnDevam = (Button) findViewById(R.id.odeveuc_devam_btn);
		btnDevam.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Boolean isValidPnr = false;
				// The trimmed text is written back into each field, so the checks below, the
				// request and the stored values all use the trimmed form.
				editTextSoyad.setText(editTextSoyad.getText().toString().trim());
				// Uppercasing with Locale.ENGLISH keeps the result the same whatever the device
				// locale is; for example " ab12cd " becomes "AB12CD".
				editTextrezervasyonKodu.setText(editTextrezervasyonKodu
						.getText().toString().trim().toUpperCase(Locale.ENGLISH));
				editTextrezervasyonKodu.setText(editTextrezervasyonKodu
						.getText().toString().trim());
				String pnr = editTextrezervasyonKodu.getText().toString();
				// isValidPnr becomes true only when the whole code passes
				// Commons.alphaNumericValidation.
				if (Commons.alphaNumericValidation(pnr)) {
					isValidPnr = true;
				}

				// The request goes ahead only if the code has exactly 6 characters, is
				// alphanumeric and the surname passes nameValidation; "AB12C" fails on length
				// alone.
				if (!(editTextrezervasyonKodu.getText().toString()
								.length() == 6 && isValidPnr)
						|| !Commons.nameValidation(editTextSoyad.getText()
								.toString())) {

					// When both checks fail, both messages are joined into one toast.
					String hataMesaji = "";
					if (!(editTextrezervasyonKodu.getText().toString()
									.length() == 6 && isValidPnr)) {

						hataMesaji += getResources().getString(
								R.string.invalid_pnr);
					}
					if (!Commons.nameValidation(editTextSoyad.getText()
							.toString())) {
						hataMesaji += getResources().getString(
								R.string.invalid_lastname);
					}

					Commons.makeText(OdeveUc.this, hataMesaji, Toast.LENGTH_LONG).show();
				} else {
					// The whole list goes to the task as its single argument and is passed
					// unchanged to Commons.getSoapResultRecoveryMode.
					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME,
							"test"));
					myPar.add(new Commons.SoapParameter(
							Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(
									getApplicationContext(),
									getContentResolver())));
					myPar.add(new Commons.SoapParameter(
							Constants.PLATFORM_TYPE_KEY_NAME,
							Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(
							Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
									.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(
							Constants.SOAP_SECURITY_CODE_KEY_NAME,
							Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter(
							Constants.METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_PNRCODE_KEY_NAME,
							editTextrezervasyonKodu.getText().toString()));
					myPar.add(new Commons.SoapParameter(
							Constants.METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_SURNAME_KEY_NAME,
							editTextSoyad.getText().toString()));
					myPar.add(new Commons.SoapParameter(
							"METHOD_NAME",
							Constants.METHODNAME_GETPNRFORPAYANDFLY));
					// Each click creates a new task, because an AsyncTask instance can be executed
					// only once.
					new getPnrForPayAndFlyTask().execute(myPar);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		Commons.CreateMenu(menu, this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The selected item's intent is started and this screen is finished.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	@Override
	protected void onResume() {
		// Each time the screen resumes, it stores itself in the shared Constants.mContext.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_OdeveUc));
		super.onResume();
	}
	private class getPnrForPayAndFlyTask extends
			AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

			// The reply is not returned here; onPostExecute reads it from
			// Constants.lastSoapObject, so result is always null.
			Commons.getSoapResultRecoveryMode(params[0], OdeveUc.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// dialog is never null here, because onPreExecute creates it before the background
			// work starts.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null shared reply shows the generic alert message.
			if (Constants.lastSoapObject != null) {

				Commons.infoLog("getPnrForPayAndFlyTask result is",
						Constants.lastSoapObject.toString());

				// Only a "code" property equal to "0" counts as success; any other code shows the
				// reply's "message" property.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code")
						.toString().equals("0")) {
					Commons.payAndFlyFareInfo = new Classes.TotalFareInfo();
					// The code and surname are read from the fields again here and kept in static
					// Commons fields for the next screen.
					Commons.payAndFlyPNRCode = editTextrezervasyonKodu.getText()
							.toString();
					Commons.payAndFlySurname = editTextSoyad.getText()
							.toString();

					Intent ucusDetaylariIntent = new Intent(OdeveUc.this,
							OdeveUcUcusDetaylari.class);
					startActivity(ucusDetaylariIntent);

				} else {
					alert = new AlertDialog.Builder(OdeveUc.this).create();
					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();
								}
							});
					alert.show();

				}
			} else {
				alert = new AlertDialog.Builder(OdeveUc.this).create();
				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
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

			dialog = new ProgressDialog(OdeveUc.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so it stays up until onPostExecute closes it.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

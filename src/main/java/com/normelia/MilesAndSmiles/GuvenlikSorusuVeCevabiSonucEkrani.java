/*
 * Shows the security question held in Commons and takes the user's answer. Pressing continue
 * builds a fresh parameter list and runs a background SOAP call with it. The result, read from
 * Constants.lastSoapObject, decides what follows. On success, a dialog shows the server's
 * explanation and leads to LoginEkrani. On a failure code, the server's message is shown and the
 * user stays here. With no response, a generic error leads back to the main activity.
 */
package com.normelia.MilesAndSmiles;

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
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class GuvenlikSorusuVeCevabiSonucEkrani extends BaseActivity {
	private Button devamButton;
	private TextView txtGuvenlikSorusu;
	private EditText edtCevap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_pinproblemleri_guvenliksorusuvecevabisonuc_ekrani);

		txtGuvenlikSorusu = (TextView) findViewById(R.id.guvenliksorusuvecevabi_guvenliksorusu_textview);
		edtCevap = (EditText) findViewById(R.id.guvenliksorusuvecevabi_cevap_edittext);
		devamButton = (Button) findViewById(R.id.guvenliksorusuvecevabisonucekrani_devam_btn);

		// The question text is shown exactly as it is stored in shared Commons state.
		txtGuvenlikSorusu.setText(Commons.securityQuestion);

		devamButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new list is built on every click, so repeated presses never reuse earlier
				// parameters. METHOD_NAME is added last, like the method-name parameter kept at
				// the end of the shared list on the flights screen.
				LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
				myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
				myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
				// The language is the device's default locale language code, for example "en".
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				// Commons.currentUser must be set before this screen is used, or this line throws
				// inside the click handler.
				myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
				// The answer is sent as typed. An empty field goes out as an empty string.
				myPar.add(new Commons.SoapParameter(Constants.METHODNAME_REMINDWITHSECURITYQUESTION_PARAMETER_SECURITYANSWER_KEY_NAME, edtCevap.getText().toString()));
				myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_REMINDWITHSECURITYQUESTION));
				new RemindPinWithSecurityQuestionTask().execute(new LinkedList[] { myPar });
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();

		return true;
	}

	

/**
 * Runs the PIN reminder call off the UI thread behind a modal progress dialog. The task returns
 * null, and onPostExecute reads the shared response field instead.
 */
private class RemindPinWithSecurityQuestionTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

			try {
				// Failures are only logged, so onPostExecute always runs and picks a branch from
				// whatever lastSoapObject holds.
				Commons.getSoapResultRecoveryMode(params[0], GuvenlikSorusuVeCevabiSonucEkrani.this);
			} catch (Exception ex) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is never null here, because onPreExecute creates it before the background
			// work starts.
			if (dialog.isShowing())
				dialog.dismiss();

			if (Constants.lastSoapObject != null) {
				
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) { //yalnızca success durumunda başka ekrana geçiliyor dialog gösteriliyor

					Commons.infoLog("RemindPinWithSecurityQuestionTask result is", ((SoapObject) Constants.lastSoapObject).toString());

					alert = new AlertDialog.Builder(GuvenlikSorusuVeCevabiSonucEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					// A success shows the "explanation" property, while the failure branch below
					// reads "message".
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("explanation").toString());
					alert.setButton(GuvenlikSorusuVeCevabiSonucEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							
							// After a successful reminder, OK goes to LoginEkrani with CLEAR_TOP
							// and closes this screen, so the user can sign in with the new PIN.
							Intent anaSayfaIntent = new Intent(GuvenlikSorusuVeCevabiSonucEkrani.this.getApplicationContext(),LoginEkrani.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							GuvenlikSorusuVeCevabiSonucEkrani.this.finish();
						}
					});
					alert.show();
				}else{
					// A non-zero code leaves this screen open, so the user can change the answer
					// and press continue again.
					alert = new AlertDialog.Builder(GuvenlikSorusuVeCevabiSonucEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(GuvenlikSorusuVeCevabiSonucEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					alert.show();
				}
				
			} else {

				alert = new AlertDialog.Builder(GuvenlikSorusuVeCevabiSonucEkrani.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(GuvenlikSorusuVeCevabiSonucEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With no response at all, OK returns to NormeLiaActivity, clearing the
						// activities above it, and finishes this screen.
						Intent anaSayfaIntent = new Intent(GuvenlikSorusuVeCevabiSonucEkrani.this.getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						GuvenlikSorusuVeCevabiSonucEkrani.this.finish();
					}
				});
				alert.show();

			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(GuvenlikSorusuVeCevabiSonucEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// A non-cancelable dialog stops further presses of continue until the call has
			// finished.
			dialog.setCancelable(false);
			dialog.show();

		}
	}
	
	@Override
	protected void onResume() {
		// Registers this screen as the shared current context before logging the analytics view.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_GuvenlikSorusuVeCevabiSonucEkrani));
		
		super.onResume();
	}
}

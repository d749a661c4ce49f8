/*
 * Requests a PIN reminder by email for a member. A valid form becomes a SOAP parameter list that
 * RemindWithEmailTask sends while a progress dialog blocks the screen. The task then reads the
 * shared Constants.lastSoapObject to pick one of three alerts. On success it goes back to
 * LoginEkrani, on a service error it shows the returned message and stays, and on no reply it
 * returns to NormeLiaActivity.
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
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class PinKoduTanimlanmadiEkrani extends BaseActivity {

	private EditText edtUyeNumarasi;
	private EditText edtEposta;
	private Button devamButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.milesandsmiles_pinproblemleri_pinkodutanimlanmadi_ekrani);

		edtUyeNumarasi = (EditText) findViewById(R.id.pinkodutanimlanmadi_uyenumarasi_edittext);
		edtEposta = (EditText) findViewById(R.id.pinkodutanimlanmadi_eposta_edittext);
		devamButton = (Button) findViewById(R.id.pinkodutanimlanmadi_devam_btn);

		devamButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Only the length of the member number is checked, which must be exactly 9
				// characters. The email must pass Commons.eMailValidation.
				if (edtUyeNumarasi.getText().toString().length() == 9 && Commons.eMailValidation(edtEposta.getText().toString())) {

					// parametreler oluşturuluyor.
					LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();

					// The method code, device id, platform, language and security key entries go
					// with every request built here.
					myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));

					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					// The username sent is the TK label string with the typed number appended.
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, getResources().getString(R.string.MilesandSmiles_LoginEkrani_lbl_TK)
							+ edtUyeNumarasi.getText().toString()));

					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_EMAIL_NAME, edtEposta.getText().toString()));
					// This entry carries the name of the service method to call.
					myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_REMINDPINWITHEMAIL));

					RemindWithEmailTask task1 = new RemindWithEmailTask();
					task1.execute(myPar);

				} else {
					// When both inputs fail, the two messages are joined with no separator into
					// one toast.
					String hataMesaji = "";
					if (edtUyeNumarasi.getText().toString().length() != 9) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_tkno);
					}
					if (!Commons.eMailValidation(edtEposta.getText().toString())) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_email);
					}

                    Commons.makeText(PinKoduTanimlanmadiEkrani.this, hataMesaji, Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * MENU METHODS
	 */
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


	@Override
	protected void onResume() {
		// Sets this screen as the shared context each time it comes to the front.
		Constants.mContext = this;
		GALogger.sendView(this, this.getString(R.string.GA_PinKoduTanimlanmadiEkrani));
		super.onResume();
	}

	/**
	 * The task's return value is always null. onPostExecute decides the outcome from
	 * Constants.lastSoapObject instead.
	 */
	private class RemindWithEmailTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... e) {

			try {
				// Exceptions are caught and logged here, so onPostExecute still runs and dismisses
				// the dialog.
				Commons.getSoapResultRecoveryMode(e[0], PinKoduTanimlanmadiEkrani.this);
			} catch (Exception ex) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// The dialog is created in onPreExecute, which runs before doInBackground, so it is
			// set by this point.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {

				String msRemindWithEmailCode = ((SoapObject) Constants.lastSoapObject).getProperty("code").toString();

				// Code "0" means success, and the reply's "explanation" text is shown.
				if (msRemindWithEmailCode.equals("0")) {

					SoapObject msRemindWithEmailResult = (SoapObject) Constants.lastSoapObject;
					Commons.infoLog("RemindWithEmailTask result is", msRemindWithEmailResult.toString());

					// Basariyla sonlanan
					// islemin sonucunu yazdirmak icin olusturulan alert
					alert = new AlertDialog.Builder(PinKoduTanimlanmadiEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(msRemindWithEmailResult.getProperty("explanation").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							Intent anaSayfaIntent = new Intent(getApplicationContext(), LoginEkrani.class);
							// CLEAR_TOP removes the screens above LoginEkrani when it is already
							// in the stack. finish then closes this screen.
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();

						}
					});
					alert.show();

				} else {

					alert = new AlertDialog.Builder(PinKoduTanimlanmadiEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					// Any other code shows the reply's "message". Cancelling leaves the form
					// filled so the user can try again.
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();

				}

			} else {

				// With no reply object a generic message is shown, and OK goes back to
				// NormeLiaActivity.
				alert = new AlertDialog.Builder(PinKoduTanimlanmadiEkrani.this).create();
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
			dialog = new ProgressDialog(PinKoduTanimlanmadiEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so the user waits until the call ends.
			dialog.setCancelable(false);
			dialog.show();
		}

	}

}

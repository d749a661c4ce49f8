/*
 * Lets a member change their password. It checks three fields locally, then sends a SOAP request
 * through PassChangeTask. Validation needs an old password of 6 to 10 characters equal to
 * Commons.JetGencMemberPassword, a new password of 6 to 10 characters, and a repeat equal to the
 * new one. If any check fails, the messages are joined into one toast. newPassword carries the
 * submitted value from the click to onPostExecute. On result code "0" the value is written to the
 * default SharedPreferences and to the in-memory copy.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class SifreDegistirme extends BaseActivity {
	private Button btnDegistir;
	private EditText eskiSifreEditText;
	private EditText yeniSifreEditText;
	private EditText yeniSifreTekrarEditText;
	/**
	 * Filled on each click from the static session password.
	 */
	private String oldPassword;
	/**
	 * Set at submit time, because onPostExecute runs later and must store exactly what was sent.
	 */
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_sifredegistime_layout);
		btnDegistir = (Button) findViewById(R.id.jetgenc_sifredegistirme_form_degistir_button);
		eskiSifreEditText = (EditText) findViewById(R.id.jetgenc_sifredegistirme_form_eskisifre_edittext);
		yeniSifreEditText = (EditText) findViewById(R.id.jetgenc_sifredegistirme_form_yenisifre_edittext);
		yeniSifreTekrarEditText = (EditText) findViewById(R.id.jetgenc_sifredegistirme_form_yenisifretekrar_edittext);

		btnDegistir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// UYE'nin mevcut sifresinin kontrolu icin: the password of this sign-in (the preference holds it only with remember-me)
				oldPassword = Commons.JetGencMemberPassword;

				// OnEdit Validation
				if (eskiSifreEditText.getText().toString().length() <= 10 && eskiSifreEditText.getText().toString().length() >= 6
						&& eskiSifreEditText.getText().toString().equals(oldPassword) && yeniSifreEditText.getText().toString().length() >= 6
						&& yeniSifreEditText.getText().toString().length() <= 10
						&& yeniSifreTekrarEditText.getText().toString().equals(yeniSifreEditText.getText().toString())) {

					// Read at the same moment as the request parameter below, so the saved value
					// matches the one sent.
					newPassword = yeniSifreEditText.getText().toString();

					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));

					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));

					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));

					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

					myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, Commons.JetGencMemberNo));

					myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME, Commons.JetGencUniqueMemberId));
					// All three raw field values are sent, including the repeat, not just the
					// validated new password.
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCPASSCHANGE_PARAMETER_OLDPASSWORD_KEY_NAME, eskiSifreEditText.getText().toString()));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCPASSCHANGE_PARAMETER_NEWPASSWORD_KEY_NAME, yeniSifreEditText.getText()
							.toString()));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCPASSCHANGE_PARAMETER_NEWPASSWORDAGAIN_KEY_NAME, yeniSifreTekrarEditText.getText()
							.toString()));
					// METHOD_NAME names the pass-change method for the helper.
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCPASSCHANGE));

					// A new task per submit, because an AsyncTask runs once.
					new PassChangeTask().execute(myPar);

				}
				// On Edit validation uyari
				else {
					// Messages are appended directly. For example, old "abc" with new "abcdefg"
					// and repeat "abcdefgh" gives invalid_oldpassword then
					// invalid_newpasswordmatch. The new password's length of 7 passes.
					String hataMesaji = "";
					// The bounds are inclusive: 6 and 10 characters pass, while 5 and 11 fail.
					if (!(eskiSifreEditText.getText().toString().length() <= 10 && eskiSifreEditText.getText().toString().length() >= 6)) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_oldpassword);
					} else if (!eskiSifreEditText.getText().toString().equals(oldPassword)) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_oldpasswordmatch);
					}
					if (!(yeniSifreEditText.getText().toString().length() <= 10 && yeniSifreEditText.getText().toString().length() >= 6)) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_newpassword);
					}
					if (!yeniSifreEditText.getText().toString().equals(yeniSifreTekrarEditText.getText().toString())) {
						hataMesaji = hataMesaji + getResources().getString(R.string.invalid_newpasswordmatch);
					}
					// The combined text is shown as a long toast.
					Commons.makeText(SifreDegistirme.this, hataMesaji, Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu, and returning true shows it.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item is expected to carry an Intent, and this screen is closed after launching it.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	private class PassChangeTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		/**
		 * Only params[0] is used. The result is null, and the outcome is read from
		 * Constants.lastSoapObject.
		 */
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], SifreDegistirme.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// dialog exists because onPreExecute ran first.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {

				Commons.infoLog("jgPassChange result is", Constants.lastSoapObject.toString());

				// The code is compared as a string. Only "0" saves the new password.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {

					// Memberpass bilgisini shared preference a
					// kaydediyoruz...

					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SifreDegistirme.this);
					SharedPreferences.Editor editor = settings.edit();
					// The new password is stored under the key "memberPinForJG". commit() writes
					// it synchronously on the UI thread.
					editor.putString("memberPinForJG", newPassword);
					editor.commit();
					// The session copy is updated so that another change in the same session
					// validates against the new password.
					Commons.JetGencMemberPassword = newPassword;

					alert = new AlertDialog.Builder(SifreDegistirme.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// On success, activities above JGMenu are cleared and this screen is
							// finished.
							Intent anaSayfaIntent = new Intent(getApplicationContext(), JGMenu.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
					alert.show();

				}

				else {

					// For a non-zero code the server's message is shown with the error title and
					// icon.
					alert = new AlertDialog.Builder(SifreDegistirme.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// OK opens NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP. The saved
							// password and the session copy are left unchanged.
							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);

						}
					});
					alert.show();

				}

			}

			else {
				// With no response at all, a generic message is shown and OK returns to
				// NormeLiaActivity, finishing this screen.
				alert = new AlertDialog.Builder(SifreDegistirme.this).create();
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

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(SifreDegistirme.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Non-cancellable, so the user cannot leave the dialog while the request runs.
			dialog.setCancelable(false);
			dialog.show();

		}

	}

	@Override
	protected void onResume() {
		// The shared context is set before super.onResume.
		Constants.mContext = this;
		GALogger.sendView(SifreDegistirme.this, getString(R.string.GA_JGSifreDegistirmeEkrani));
		super.onResume();
	}

}

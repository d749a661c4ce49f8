/*
 * Shows a member's promotional flight counts and lets them ask for one of two ticket lists.
 * onCreate reads the counts from the SOAP response held in the shared Constants.lastSoapObject.
 * Either button sends a request through PromotionalTicketsTask. The task shows a progress dialog
 * and calls the SOAP helper off the UI thread. onPostExecute then reads Constants.lastSoapObject
 * again, not the task result, to decide whether to open PromosyonUcuslarSonuc or show a message.
 */
package com.normelia.JetGenc;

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

public class PromosyonUcuslari extends BaseActivity {

	private TextView uyelikNoTextView;
	private TextView soyadTextView;
	private TextView adTextView;
	private TextView hakEdilenUcusTextView;
	private TextView uculanUcusTextView;
	private TextView uculmayanUcusTextView;
	private Button btnUculanUcuslar;
	private Button btnUculmayanUcuslar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_promosyonucuslari_layout);

		// The local reference is taken once, so the screen keeps the response that was current on
		// creation even after a later task replaces the shared field.
		final SoapObject promotionInfo = (SoapObject) Constants.lastSoapObject;

		// Any exception while reading the response properties skips the button wiring and goes to
		// the alert below.
		try {

			uyelikNoTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_uyelikno_textview);
			// The member number comes from the Commons static, not from the response.
			uyelikNoTextView.setText(Commons.JetGencMemberNo);

			adTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_ad_textview);
			adTextView.setText(promotionInfo.getProperty("name").toString());

			soyadTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_soyad_textview);
			soyadTextView.setText(promotionInfo.getProperty("surname").toString());

			hakEdilenUcusTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_hakedilen_textview);
			// The counts are shown as the server's strings, without parsing.
			hakEdilenUcusTextView.setText(promotionInfo.getProperty("deserved_tickets").toString());

			uculanUcusTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_uculanucus_textview);
			uculanUcusTextView.setText(promotionInfo.getProperty("fliedCount").toString());

			uculmayanUcusTextView = (TextView) findViewById(R.id.jetgenc_promosyonucuslari_uculmayanucus_textview);
			uculmayanUcusTextView.setText(promotionInfo.getProperty("nonFliedCount").toString());

			btnUculanUcuslar = (Button) findViewById(R.id.jetgenc_promosyonucuslari_uculanucuslar_button);
			btnUculmayanUcuslar = (Button) findViewById(R.id.jetgenc_promosyonucuslari_uculmayanucuslar_button);

		} catch (Exception e) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.xx);
			// The alert text is read from the shared object again, not from promotionInfo.
			alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
			alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent anaSayfaIntent = new Intent(getApplicationContext(), JGMenu.class);
					// If JGMenu is already in the task, the activities above it are cleared, and
					// finish() also closes this one.
					anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(anaSayfaIntent);
					finish();
				}
			});
			alert.show();
			// the buttons may not be bound yet, so leave before wiring listeners
			return;

		}

		btnUculanUcuslar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both buttons build the same eight parameters in the same order and differ only
				// in the METHOD_NAME value.
				LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

				myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
				// The device id and the language below are computed again on each click. For
				// example, the language is "tr" or "en" from the default locale at that moment.
				myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, Commons.JetGencMemberNo));
				myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME, Commons.JetGencUniqueMemberId));
				myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCGETAWARDABLETICKETSFLIGHTS));

				// Each click needs a new task, because an AsyncTask instance can execute only
				// once.
				new PromotionalTicketsTask().execute(myPar);

			}
		});

		btnUculmayanUcuslar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

				myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
				myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, Commons.JetGencMemberNo));
				myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME, Commons.JetGencUniqueMemberId));
				// This value is the only difference from the other button's request.
				myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCGETAWARDABLETICKETSUNFLIGHTS));

				new PromotionalTicketsTask().execute(myPar);

			}
		});

	}

	/**
	 * The progress type is never published. The result is always null, because the outcome is read
	 * from Constants.lastSoapObject.
	 */
	private class PromotionalTicketsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

			try {
				// Only the first parameter list is used. Exceptions are logged and swallowed, so
				// onPostExecute still runs and judges the shared field.
				Commons.getSoapResultRecoveryMode(params[0], PromosyonUcuslari.this);
			} catch (Exception ex) {
				Commons.infoLog("promotionalticket task", "exception");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// dialog is set in onPreExecute, which runs before doInBackground, so it is non-null
			// here.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {

				Commons.infoLog("GetAwardedPromotionalTicketsTask result is", Constants.lastSoapObject.toString());

				// The code is compared as a string. For example, "0" takes the success branch and
				// any other value shows the server message.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {

					// Only the exact string "true" opens the results. For "false" the progress
					// dialog just closes and the screen stays as it is.
					if (((SoapObject) Constants.lastSoapObject).getProperty("isTicketsAvailable").toString().equals("true")) {

						// This activity is not finished, so back returns here.
						startActivity(new Intent(PromosyonUcuslari.this, PromosyonUcuslarSonuc.class));

					}

				} else {

					// The error alert only closes itself and leaves the user on this screen.
					alert = new AlertDialog.Builder(PromosyonUcuslari.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();

						}
					});
					alert.show();

				}

			}

			else {
				// With no response at all, a generic message is shown and OK returns to
				// NormeLiaActivity, finishing this screen.
				alert = new AlertDialog.Builder(PromosyonUcuslari.this).create();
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

			dialog = new ProgressDialog(PromosyonUcuslari.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Non-cancellable, so back cannot dismiss it while the request runs.
			dialog.setCancelable(false);
			dialog.show();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu, and returning true displays it.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu item is expected to carry an Intent. This screen is finished after it is
		// launched.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// The shared context is set before super.onResume.
		Constants.mContext = this;
		GALogger.sendView(PromosyonUcuslari.this, getString(R.string.GA_JGPromosyonUcuslariEkrani));
		super.onResume();
	}

}

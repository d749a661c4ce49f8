/*
 * Shows the signed-in JetGenc member's personal details, taken from the SOAP response held in
 * Constants.lastSoapObject, and copies each value into static fields of Commons for later screens
 * to read. onCreate fills the text views and Commons inside one try block. Any failure there shows
 * an alert that leads back to NormeLiaActivity. The update button runs getUniversityTask, which
 * makes a SOAP call in the background and then reads Constants.lastSoapObject to either open
 * UyelikDegistirme or show an error. The password button opens SifreDegistirme.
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

public class KisiselBilgilerim extends BaseActivity {

	/**
	 * Every value written to these views, except the member number, is read back with getText()
	 * into a Commons field, so the stored text always matches what is shown.
	 */
	private TextView uyelikNoTextView, universiteTextView, adTextView, soyadTextView, TCKimlikNoTextView, emailTextView, dogumTarihiTextView, cinsiyetTextView;
	private Button btnBilgiGuncelleme,btnSifreDegistirme;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_kisiselbilgilerim_layout);

		uyelikNoTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_uyelikno_textview);
		universiteTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_universite_textview);
		adTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_ad_textview);
		soyadTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_soyad_textview);
		TCKimlikNoTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_tckimlikno_textview);
		emailTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_email_textview);
		dogumTarihiTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_dogumtarihi_textview);
		cinsiyetTextView=(TextView) findViewById(R.id.jetgenc_kisiselbilgilerim_cinsiyet_textview);

		try {
			// Precondition: Constants.lastSoapObject must hold the member-info SoapObject before
			// this screen starts. A null or a value of another type throws, which lands in the
			// catch below.
			SoapObject kisiselBilgiler=(SoapObject) Constants.lastSoapObject;
			uyelikNoTextView.setText(Commons.JetGencMemberNo);
			// getPropertySafelyAsString returns the given "" when the field is absent. The replace
			// removes the "anyType{}" text that ksoap2 gives an empty element, so an empty
			// school_name shows as blank rather than as that literal.
			universiteTextView.setText(kisiselBilgiler.getPropertySafelyAsString("school_name","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoUniversity=universiteTextView.getText().toString();
			adTextView.setText(kisiselBilgiler.getPropertySafelyAsString("first_name","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoName=adTextView.getText().toString();
			soyadTextView.setText(kisiselBilgiler.getPropertySafelyAsString("last_name","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoLastName=soyadTextView.getText().toString();
			TCKimlikNoTextView.setText(kisiselBilgiler.getPropertySafelyAsString("tc_identity_no","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoTCKimlikNo=TCKimlikNoTextView.getText().toString();
			emailTextView.setText(kisiselBilgiler.getPropertySafelyAsString("email","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoEmail=emailTextView.getText().toString();
			dogumTarihiTextView.setText(kisiselBilgiler.getPropertySafelyAsString("birth_date","").toString().replace("anyType{}", ""));
			Commons.JetGencMemberInfoBirthday=dogumTarihiTextView.getText().toString();
			// parseBoolean is true only for "true" in any letter case. So an absent, empty or
			// "anyType{}" value becomes "" and yields false.
			Commons.JetGencMemberInfoRestrictedUpdate=Boolean.parseBoolean(kisiselBilgiler.getPropertySafelyAsString("isRestrictedUpdate","").toString().replace("anyType{}", ""));
			String gender=kisiselBilgiler.getPropertySafelyAsString("gender","").toString().replace("anyType{}", "");
			// Any other gender value clears Commons.JetGencMemberInfoGender, so the field shows
			// as blank.
			if(gender.equals(Constants.PARAMETER_GENDER_MALE)){
				Commons.JetGencMemberInfoGender=getResources().getString(R.string.lbl_cinsiyet_bay);
			}else if(gender.equals(Constants.PARAMETER_GENDER_FEMALE)){
				Commons.JetGencMemberInfoGender=getResources().getString(R.string.lbl_cinsiyet_bayan);
			}else{
				Commons.JetGencMemberInfoGender="";
			}
			cinsiyetTextView.setText(Commons.JetGencMemberInfoGender);

			//JetGenc
			Commons.JetGencMemberInfoActive=kisiselBilgiler.getPropertySafelyAsString("active","").replace("anyType{}", "");
			Commons.JetGencMemberInfoAwardedCount=kisiselBilgiler.getPropertySafelyAsString("awardedCount","").replace("anyType{}", "");
			Commons.JetGencMemberInfoAwardedFlightCount=kisiselBilgiler.getPropertySafelyAsString("awardedFlightCount","").replace("anyType{}", "");
			Commons.JetGencMemberInfoCorrected_birth_date=kisiselBilgiler.getPropertySafelyAsString("corrected_birth_date","").replace("anyType{}", "");
			Commons.JetGencMemberInfoDeserved_ticket=kisiselBilgiler.getPropertySafelyAsString("deserved_ticket","").replace("anyType{}", "");
			Commons.JetGencMemberInfoFliedCount=kisiselBilgiler.getPropertySafelyAsString("fliedCount","").replace("anyType{}", "");
			Commons.JetGencMemberInfoMember_date=kisiselBilgiler.getPropertySafelyAsString("member_date","").replace("anyType{}", "");
			Commons.JetGencMemberInfoNonFliedCount=kisiselBilgiler.getPropertySafelyAsString("nonFliedCount","").replace("anyType{}", "");
			Commons.JetGencMemberInfoSegment_count=kisiselBilgiler.getPropertySafelyAsString("segment_count","").replace("anyType{}", "");


		} catch (Exception e) {
			// On any failure above, OK returns to NormeLiaActivity, clears the activities above
			// it and finishes this screen.
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.xx);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
			alert.show();

		}

        // This runs after the try/catch whether or not it failed, so both buttons stay wired even
        // while the error alert is showing.
        btnBilgiGuncelleme = (Button) findViewById(R.id.jetgenc_kisiselbilgilerim_btnbilgiguncelle_button);
		btnSifreDegistirme = (Button) findViewById(R.id.jetgenc_kisiselbilgilerim_btnsifredegistirme_button);
		btnBilgiGuncelleme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request carries the device id, platform type, default-locale language,
				// security code and a METHOD_NAME that selects the universities call.
				// Commons.getSoapResultRecoveryMode consumes the whole list.
				LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
				myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),
						getContentResolver())));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
				myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
				myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETUNIVERSITIES));
				new getUniversityTask().execute(myPar);
			}

		});
		btnSifreDegistirme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(KisiselBilgilerim.this, SifreDegistirme.class));
			}
		});
	}

	/**
	 * Runs the universities request off the UI thread behind a blocking progress dialog, then on
	 * the UI thread branches on the response code. The dialog field is set in onPreExecute and
	 * must exist before onPostExecute dismisses it.
	 */
	private class getUniversityTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer,Object>{
		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			// The return value is discarded and null is returned. onPostExecute reads the response
			// from Constants.lastSoapObject instead, so this call must leave its result there.
			Commons.getSoapResultRecoveryMode(param[0], KisiselBilgilerim.this);
			return null;
		}

		protected void onPreExecute() {
			dialog = new ProgressDialog(KisiselBilgilerim.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss the dialog and act on the screen while
			// the call is running.
			dialog.setCancelable(false);
			dialog.show();
		}

		protected void onPostExecute(Object result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null response gets the generic error message in the else branch, because there is
			// no server "message" to show.
			if(Constants.lastSoapObject!=null){
				Commons.infoLog("getuni", Constants.lastSoapObject.toString());
				// Code "0" means success and opens UyelikDegistirme. Any other code shows the
				// server's own "message" text, and OK returns to NormeLiaActivity.
				if(((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					startActivity(new Intent(KisiselBilgilerim.this, UyelikDegistirme.class));
				}else{
					alert = new AlertDialog.Builder(KisiselBilgilerim.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
					alert.show();
				}
			}else{
				alert = new AlertDialog.Builder(KisiselBilgilerim.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu; returning true makes it display.
		Commons.CreateMenu(menu,this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts the intent carried by the chosen item and finishes this screen, so a menu choice
		// replaces it instead of stacking on top.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Set before analytics and super.onResume(), so code that reads Constants.mContext sees
		// this activity while it is in front.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_JGKisiselBilgilerimEkrani));
		super.onResume();
	}

}

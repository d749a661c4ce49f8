/*
 * Shows the signed-in member's personal details from a SOAP member-details response and copies
 * most of them into the shared Commons.currentMilesAndSmiesMemberDetails record. onCreate reads
 * the response once from the static Constants.lastSoapObject, fills the text views and the shared
 * record, and wires two buttons that act only after a session check. The update button runs
 * MealSeatLanguagePreferencesTask, which sends a request in the background and then, on the UI
 * thread, reads the new Constants.lastSoapObject to open the update screen, show the server's
 * message, or show a generic alert that returns to the main activity.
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

public class KisiselBilgilerEkrani extends BaseActivity
{
	private TextView uyeNumarasiText;
	private TextView isimText;
	private TextView dogumTarihiText;
	private TextView unvanText;
	private TextView uyrukText;
	private TextView TCKimlikNoText;
	private TextView pasaportNoText;
	private TextView dilTercihiText;
	private TextView EPostaText;
	private TextView medeniDurumText;
	private TextView koltukTercihiText;
	private TextView yemekTercihiText;
	private TextView adresTercihiText;
	private TextView adresText;
	private TextView sehirText;
	private TextView ulkeText;
	private TextView cepTelefonuText;
	private Button pinKoduDegisimiButton;
	private Button bilgiGuncelleButton;
	/**
	 * Static, so it outlives this activity instance within the process and is shared by every
	 * instance; the check in onCreate relies on that to reuse it when the screen is recreated.
	 */
	private static SoapObject uyeDetaylari;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_kisiselbilgiler_layout);

		// The member-details response is taken from Constants.lastSoapObject, so it must be read
		// here before any request replaces it; the update button's task overwrites that same
		// field. A null value fails on the first property read below.
		// A recreated screen reuses the response it read when first opened.
		if(savedInstanceState == null || uyeDetaylari == null)
			uyeDetaylari = (SoapObject) Constants.lastSoapObject;
		// Every property read below passes "" as the fallback for a missing property and strips
		// "anyType{}", which is how ksoap2 prints an empty element; an empty element therefore
		// shows as blank text.
		SoapObject result = uyeDetaylari;
		
		uyeNumarasiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_uyenumarasi_textview);
		isimText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_isim_textview);
		// Name and surname are joined with a space even when either is blank, so a blank name with
		// surname "X" displays " X".
		isimText.setText(result.getPropertySafelyAsString("memberName","").replace("anyType{}","") + " " + result.getPropertySafelyAsString("memberSurname","").replace("anyType{}",""));
		
		dogumTarihiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_dogumtarihi_textview);
		dogumTarihiText.setText(result.getPropertySafelyAsString("dateOfBirth","").replace("anyType{}",""));
		// The view and the shared record read the same property separately, so both receive
		// identical text.
		Commons.currentMilesAndSmiesMemberDetails.DATEOFBIRTH = result.getPropertySafelyAsString("dateOfBirth","").replace("anyType{}","");
		
		unvanText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_unvan_textview);
		unvanText.setText(result.getPropertySafelyAsString("memberTitle","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.TITLE = result.getPropertySafelyAsString("memberTitle","").replace("anyType{}","");
		
		uyrukText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_uyruk_textview);
		uyrukText.setText(result.getPropertySafelyAsString("memberNationality","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.NATIONALITY = result.getPropertySafelyAsString("memberNationality","").replace("anyType{}","");
		
		TCKimlikNoText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_tckimlik_textview);
		TCKimlikNoText.setText(result.getPropertySafelyAsString("memberIdentityCardNo","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.IDENTITYCARDNO = result.getPropertySafelyAsString("memberIdentityCardNo","").replace("anyType{}","");
		
		pasaportNoText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_passportno_textview);
		// Passport number, like marriage status below, is only displayed and is not copied into
		// the shared record.
		pasaportNoText.setText(result.getPropertySafelyAsString("memberPassportNo","").replace("anyType{}",""));
		
		dilTercihiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_diltercihi_textview);
		dilTercihiText.setText(result.getPropertySafelyAsString("memberCorrespondanceLanguage","").replace("anyType{}",""));
		// The stored code comes from memberLanguagePreferance, while the displayed text and
		// LANGUAGEPREFERANCE come from memberCorrespondanceLanguage, so code and label are kept as
		// two separate values.
		Commons.currentMilesAndSmiesMemberDetails.LANGUAGEPREFERANCECODE = result.getPropertySafelyAsString("memberLanguagePreferance","").replace("anyType{}","");
		Commons.currentMilesAndSmiesMemberDetails.LANGUAGEPREFERANCE = result.getPropertySafelyAsString("memberCorrespondanceLanguage","").replace("anyType{}","");
		
		EPostaText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_eposta_textview);
		EPostaText.setText(result.getPropertySafelyAsString("memberEmailAddress","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.EMAILADDRESS = result.getPropertySafelyAsString("memberEmailAddress","").replace("anyType{}","");
		
		medeniDurumText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_medenidurum_textview);
		medeniDurumText.setText(result.getPropertySafelyAsString("memberMarriageStatus","").replace("anyType{}",""));
		
		koltukTercihiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_koltuktercihi_textview);
		koltukTercihiText.setText(result.getPropertySafelyAsString("memberSeatPreference","").replace("anyType{}",""));
		// The same seat value is both displayed and stored as the code.
		Commons.currentMilesAndSmiesMemberDetails.SEATPREFERANCECODE = result.getPropertySafelyAsString("memberSeatPreference","").replace("anyType{}","");
		
		yemekTercihiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_yemektercihi_textview);
		// The view shows the meal name, but the record stores the code from a different property,
		// memberMealPreferanceCode.
		yemekTercihiText.setText(result.getPropertySafelyAsString("memberMealName","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.MEALPREFERANCECODE = result.getPropertySafelyAsString("memberMealPreferanceCode","").replace("anyType{}","");
		
		adresTercihiText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_adrestercihi_textview);
		adresTercihiText.setText(result.getPropertySafelyAsString("memberAddressPreferance","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.ADDRESSPREFERANCE = result.getPropertySafelyAsString("memberAddressPreferance","").replace("anyType{}","");
		
		adresText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_adres_textview);
		adresText.setText(result.getPropertySafelyAsString("memberAddress","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.ADDRESS = result.getPropertySafelyAsString("memberAddress","").replace("anyType{}","");
		
		sehirText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_sehir_textview);
		sehirText.setText(result.getPropertySafelyAsString("memberCity","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.CITY = result.getPropertySafelyAsString("memberCity","").replace("anyType{}","");
		
		ulkeText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_ulke_textview);
		ulkeText.setText(result.getPropertySafelyAsString("memberCountry","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.COUNTRY = result.getPropertySafelyAsString("memberCountry","").replace("anyType{}","");
		
		cepTelefonuText = (TextView)findViewById(R.id.milesandsmiles_kisiselbilgiler_form_ceptelefonu_textview);
		cepTelefonuText.setText(result.getPropertySafelyAsString("memberMobilePhone","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.MOBILEPHONE = result.getPropertySafelyAsString("memberMobilePhone","").replace("anyType{}","");
		// These values have no view on this screen; they are only copied into the shared record so
		// it holds the member's full details.
		Commons.currentMilesAndSmiesMemberDetails.OFFICEPHONE = result.getPropertySafelyAsString("memberOfficePhone","").replace("anyType{}","");
		Commons.currentMilesAndSmiesMemberDetails.OFFICEPHONEEXTENSION = result.getPropertySafelyAsString("memberOfficePhoneExtension","").replace("anyType{}","");
		// Boolean.parseBoolean is true only for "true" in any letter case; a missing property or
		// "anyType{}" (stripped to "") both give false.
		Commons.currentMilesAndSmiesMemberDetails.WANTSMS = Boolean.parseBoolean(result.getPropertySafelyAsString("memberWantSms","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.WANTEMAIL = Boolean.parseBoolean(result.getPropertySafelyAsString("memberWantEmail","").replace("anyType{}",""));
		Commons.currentMilesAndSmiesMemberDetails.SECURITYQUESTION = result.getPropertySafelyAsString("memberSecurityQuestion","").replace("anyType{}","");
		Commons.currentMilesAndSmiesMemberDetails.SECURITYANSWER = result.getPropertySafelyAsString("memberSecurityAnswer","").replace("anyType{}","");
		Commons.currentMilesAndSmiesMemberDetails.HOMEPHONE = result.getPropertySafelyAsString("memberHomePhone","").replace("anyType{}","");

		pinKoduDegisimiButton = (Button)findViewById(R.id.milesandsmiles_kisiselbilgiler_tuslar_PinKoduDegisimiButton);
		
		pinKoduDegisimiButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The PIN screen opens only when checkSession returns false; on true nothing else
				// happens here.
				if(!Commons.checkSession(KisiselBilgilerEkrani.this))
				{
					Intent pinKoduDegisimiEkrani = new Intent(KisiselBilgilerEkrani.this, KisiselBilgilerPinDegistirmeEkrani.class);
					startActivity(pinKoduDegisimiEkrani);
				}
			}
		});

		bilgiGuncelleButton = (Button)findViewById(R.id.milesandsmiles_kisiselbilgiler_tuslar_BilgiGuncelleButton);

		bilgiGuncelleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!Commons.checkSession(KisiselBilgilerEkrani.this))
				{
					// Parameters are added in a fixed order: device id, platform type, the default
					// locale's language code (for example "en"), the security code, and a
					// METHOD_NAME entry naming the service operation to call.
					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(KisiselBilgilerEkrani.this.getApplicationContext(), KisiselBilgilerEkrani.this.getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_MEALSEATLANGUAGEPREFERENCES));
					
				    // A new task object is needed on each click, because an AsyncTask instance can
				    // be executed only once.
				    new MealSeatLanguagePreferencesTask().execute(myPar);
				}
				
			}
		});
		
		// The member number shown is the logged-in username, not a property of the details
		// response.
		uyeNumarasiText.setText(Commons.currentUser.username);
	}

	@Override
	public void onResume()
	{
		// Registers this screen as the shared current context each time it returns to the
		// foreground; the session check's result is not used here.
		Constants.mContext = this;
		
		Commons.checkSession(this);
		
		GALogger.sendView(this, getString(R.string.GA_MSKisiselBilgilerEkrani));
		
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any menu item starts the intent attached to it and closes this screen; returning true
		// marks the selection as handled.
		startActivity(item.getIntent());
	    this.finish();
	    return true;
	}
	
	/**
	 * Gets its outcome from the shared Constants.lastSoapObject rather than from its own return
	 * value, which is always null.
	 */
	@SuppressWarnings("rawtypes")
	private class MealSeatLanguagePreferencesTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
	{
		/**
		 * Created in onPreExecute, which runs on the UI thread before doInBackground, so it is set
		 * by the time onPostExecute checks it.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params)
		{
			try
			{
				// The call's return value is discarded; whatever response it leaves is read from
				// Constants.lastSoapObject in onPostExecute.
				Commons.getSoapResultRecoveryMode(params[0], KisiselBilgilerEkrani.this);
			}
			catch(Exception ex)
			{
				// The exception is only logged, so onPostExecute still runs and decides from
				// whatever Constants.lastSoapObject then holds.
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			
			return null;
		}
		
		protected void onPostExecute(Object resultObj)
		{
			if(dialog.isShowing())
				dialog.dismiss();
			
			// A null response leads to the generic alert in the else branch, which sends the user
			// back to the main activity.
			if(Constants.lastSoapObject!=null)
			{
				Commons.infoLog("MealSeatLanguagePreferencesTask result is", Constants.lastSoapObject.toString());

				// A "code" property of "0" means success and opens the update screen, leaving this
				// screen on the back stack; any other code shows the server's "message" text.
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
				{
					Intent kisiselBilgiUpdateEkrani = new Intent(KisiselBilgilerEkrani.this, KisiselBilgilerUpdateEkrani.class);
					
					startActivity(kisiselBilgiUpdateEkrani);
				}
				else
				{
					alert = new AlertDialog.Builder(KisiselBilgilerEkrani.this).create();
					alert.setTitle(KisiselBilgilerEkrani.this.getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);            	    		
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					
					alert.setButton(KisiselBilgilerEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Cancelling only closes the alert and keeps the user on this screen.
							dialog.cancel();
						}
					});
					alert.show();
				}
			}
			else
			{
				alert = new AlertDialog.Builder(KisiselBilgilerEkrani.this).create();
				alert.setTitle(KisiselBilgilerEkrani.this.getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(KisiselBilgilerEkrani.this.getResources().getString(R.string.Alert_Dialog_Message));
				
				alert.setButton(KisiselBilgilerEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
			    		
			            Intent anaSayfaIntent = new Intent(KisiselBilgilerEkrani.this.getApplicationContext(), NormeLiaActivity.class);
			            // FLAG_ACTIVITY_CLEAR_TOP makes an existing NormeLiaActivity in the task
			            // come to the top, with the activities above it closed, and this screen is
			            // also finished explicitly.
			            anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            KisiselBilgilerEkrani.this.startActivity(anaSayfaIntent);
			            KisiselBilgilerEkrani.this.finish();
					}
				});
				alert.show();
			}
		}

		protected void onPreExecute()
		{
			dialog = new ProgressDialog(KisiselBilgilerEkrani.this);
			dialog.setMessage(KisiselBilgilerEkrani.this.getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true); 
			// Not cancelable, so the user cannot dismiss the progress dialog while the request is
			// still running.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}

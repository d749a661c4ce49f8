/*
 * Signs a member in. The login button accepts a 9-character member number and a 4- or 6-character
 * PIN, then sends an authenticate request through authenticateMemberTask with "TK" prefixed to the
 * number. The task clears Commons.currentUser and Commons.loginTime before the call. On a reply
 * code of "0" it writes the remember preferences, builds Commons.currentUser from the reply and
 * stamps loginTime before opening MenuEkrani. A "isLogOut" extra turns off Commons.autoLogIn, and
 * otherwise a set autoLogIn flag triggers one programmatic click on the login button when the
 * screen is created.
 */
package com.normelia.MilesAndSmiles;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class LoginEkrani extends BaseActivity {
	private EditText edtUyeNumarasi;
	private EditText edtPinKodu;
	
	private ToggleButton tglBeniHatirla;
	private Button btnPinProblem;
	private Button btnGiris;
	private Button btnUyeOl;
	private LinearLayout benihatirlaLinearLayout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_loginekrani_layout);
		edtUyeNumarasi = (EditText) findViewById(R.id.milesandsmiles_login_uyebilgileri_uyenumarasi_edittext);
		edtPinKodu = (EditText) findViewById(R.id.milesandsmiles_login_uyebilgileri_pinnumarasi_editext);
		benihatirlaLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_login_beniHatirla_main_linearlayout);
		
		btnPinProblem = (Button) findViewById(R.id.milesandsmiles_login_pinProblemleri_button);
		tglBeniHatirla = (ToggleButton) findViewById(R.id.milesandsmiles_login_beniHatirla_toggleButton);
		btnGiris = (Button) findViewById(R.id.milesandsmiles_login_girisbutton);
		btnUyeOl = (Button) findViewById(R.id.milesandsmiles_login_uyeolbutton);
		
		
		 // Every toggle change is written to preferences straight away, independent of whether a
		 // login later succeeds.
		 tglBeniHatirla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		    {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		        {
		        	
		              SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		          	  SharedPreferences.Editor editor = settingsSave.edit();
		          	  editor.putBoolean("toogleStatusForMilesandSmilesPin", isChecked);
		  			  editor.commit();
		        }
		    });
		
		Boolean toggleOnForPin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toogleStatusForMilesandSmilesPin", false);
		
		// beni hatirla ozelligi kapali: kayitli deger kullanilmiyor
		toggleOnForPin = false;
		benihatirlaLinearLayout.setVisibility(View.GONE);
		
		tglBeniHatirla.setChecked(toggleOnForPin);
		
		if(toggleOnForPin)
		{
			SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
          	edtUyeNumarasi.setText(settingsRestore.getString("uyeNumarasiForPin", ""));
          	edtPinKodu.setText(settingsRestore.getString("pinNumarasiForPin", ""));
		}

		// Puts the cursor after any text already in the member number field.
		edtUyeNumarasi.setSelection(edtUyeNumarasi.getText().toString().length());
		
		btnPinProblem.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginEkrani.this, PinProblemleriEkrani.class));
			}
			
		});
		
		btnGiris.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// The member number must be exactly 9 characters and the PIN 4 or 6. For example,
				// "123456789" with "1234" passes, while "12345678" with "12345" fails both checks.
				if(edtUyeNumarasi.getText().toString().length() == 9 && (edtPinKodu.getText().toString().length() == 4 || edtPinKodu.getText().toString().length() == 6 ))
				{
					LinkedList<SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					
					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					// The username sent is "TK" followed by the typed number, e.g. "TK123456789".
					// The same form is stored in Commons.currentUser on success, and the
					// change-PIN screen later sends it.
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, "TK" + edtUyeNumarasi.getText().toString()));
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, edtPinKodu.getText().toString()));
					
					// This entry tells the shared SOAP helper which operation to call; the other
					// entries are request fields.
					myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_AUTHENTICATEMEMBER));
					
					new authenticateMemberTask().execute(myPar);
				}
				else
				{
					// Failing checks append their messages in order, so both problems appear in
					// one long toast.
					String hataMesaji = "";
					if(!(edtUyeNumarasi.getText().toString().length() == 9))
					{
						hataMesaji += getResources().getString(R.string.invalid_tkmemberno);
					}
					
					if(!(edtPinKodu.getText().toString().length() == 4 || edtPinKodu.getText().toString().length() == 6))
					{
						hataMesaji += getResources().getString(R.string.invalid_tkpin);
					}
					
					Commons.makeText(LoginEkrani.this, hataMesaji, Toast.LENGTH_LONG).show();
				}
				
			}
			
		});
		
		
		btnUyeOl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// Opens the sign-up screen on top of this one without finishing it.
				startActivity(new Intent(LoginEkrani.this, YeniUyeYarat.class));			
			}
			
		});
		
		
		
		try{
        	if(getIntent().getExtras() != null)
        	{
        		Commons.infoLog("isMsLogOut", ((Boolean)getIntent().getExtras().getBoolean("isLogOut")) +" ");
        		
        		// getBoolean returns false when the extra is absent. Only an explicit logout
        		// clears auto-login and resets loginTime to 0, and this check runs before the
        		// auto-login check below.
        		if(getIntent().getExtras().getBoolean("isLogOut")== true){
        			Commons.autoLogIn = false;
        			Commons.loginTime = 0;
        			
        		}
        		
        	}
		}catch(Exception ex){ Commons.infoLog("isMsLogOut", "exception"); }
		
		
		// performClick runs the login handler right away with the current field contents. The flag
		// is cleared afterwards, so this happens at most once until the flag is set again.
		if(Commons.autoLogIn){
			btnGiris.performClick();
			Commons.autoLogIn = false;
		}
		
	}

	/**
	 * Runs one authentication request. The outcome is read from Constants.lastSoapObject in
	 * onPostExecute, not from the value returned by doInBackground, which is always null.
	 */
	private class authenticateMemberTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
	    protected void onPreExecute() {
			// The progress dialog is not cancelable, so it cannot be dismissed while the request
			// is running.
			dialog = new ProgressDialog(LoginEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// A sign-in attempt ends the previous session, so a failed one cannot leave a valid session without a user.
			Commons.currentUser = null;
			Commons.loginTime = 0;
		}
		
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			
			try{
				
				// The reply is left in Constants.lastSoapObject for onPostExecute, and this method
				// always returns null.
				Commons.getSoapResultRecoveryMode(params[0], LoginEkrani.this);
				
			}catch(Exception ex) { Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");  }
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			if(dialog.isShowing())
				dialog.dismiss(); 
			
			// With no reply object, a generic alert is shown, and its OK button leads back to
			// NormeLiaActivity.
			if(Constants.lastSoapObject != null)
			{
					Commons.infoLog("authenticateMemberTask result is",  Constants.lastSoapObject.toString());
				
					// Only the code "0" signs the user in; any other code shows the server's
					// message.
					if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					{ // basarili olursa...biseyler yapalım
						
						// oturum a acilinca preferenceden bilgileri kaydetme burada 
						SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					  	SharedPreferences.Editor editor = settingsSave.edit();
						
						// When the toggle is checked, the member number (without "TK") and the PIN
						// are saved along with the toggle state. Otherwise only the false toggle
						// state is written, so earlier saved values stay in preferences.
						if(tglBeniHatirla.isChecked())
			  			{
			  				editor.putString("uyeNumarasiForPin", edtUyeNumarasi.getText().toString());	
			  				editor.putString("pinNumarasiForPin", edtPinKodu.getText().toString());
			  				editor.putBoolean("toogleStatusForMilesandSmilesPin", tglBeniHatirla.isChecked());
			  			}
			  			else
			  			{ 
			  				editor.putBoolean("toogleStatusForMilesandSmilesPin", tglBeniHatirla.isChecked());
			  			}
						// commit() writes synchronously before the session objects are built and
						// the menu opens.
						editor.commit();
						
						// Oturum bilgisinin static kullanici tarafından ulaşılması,tanımlanması
						Commons.currentUser =  new Classes.MilesAndSmilesUser("TK" + edtUyeNumarasi.getText().toString(), edtPinKodu.getText().toString());
						// Name, surname and member status come from the reply, while the username
						// and PIN come from the typed fields.
						Commons.currentUser.name = ((SoapObject)Constants.lastSoapObject).getPropertySafelyAsString("name").toString();
						Commons.currentUser.lastname = ((SoapObject)Constants.lastSoapObject).getPropertySafelyAsString("surname").toString();
						Commons.currentUser.memberStatus = ((SoapObject)Constants.lastSoapObject).getPropertySafelyAsString("memberStatus").toString();
						
						Calendar now = Calendar.getInstance();
						// loginTime holds epoch milliseconds. It is reset to 0 at the start of
						// every attempt and on logout.
						Commons.loginTime = now.getTimeInMillis();
						
						Intent intent = new Intent(LoginEkrani.this, MenuEkrani.class);
		                // This screen is not finished, so going back from the menu returns here.
		                startActivity(intent);
					}
					else
					{
						
						alert = new AlertDialog.Builder(LoginEkrani.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Only the alert closes, and the user stays on the login
									// screen to try again.
									dialog.cancel();
								}
						});
						alert.show();	
					}
			}
			else
			{
			
				alert = new AlertDialog.Builder(LoginEkrani.this).create();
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Starts whatever intent the selected menu item carries and closes this screen.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	/**
	 * Back does not simply close the screen; it opens NormeLiaActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
	 */
	@Override
	public void onBackPressed()
	{
		Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
	}
	
	/**
	 * On every resume, this activity becomes Constants.mContext, the screen view is logged, and
	 * Constants.splashIsView is cleared.
	 */
	@Override
	protected void onResume() {
		//Codes related to Google Analytics Begin
		Constants.mContext = this;
		GALogger.sendView(this,getString(R.string.GA_LoginEkrani));
		Constants.splashIsView = false;
		//Codes related to Google Analytics End
		super.onResume();
	}
	
}

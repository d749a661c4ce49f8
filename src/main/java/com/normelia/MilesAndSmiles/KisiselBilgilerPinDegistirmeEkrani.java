/*
 * Lets a signed-in member change their PIN. The button handler checks the session and validates
 * the three fields against each other and against Commons.currentUser.pinNumber. It then either
 * shows one toast listing every failed rule or builds a SOAP parameter list for ChangePinTask. The
 * task shows a blocking progress dialog, calls Commons.getSoapResultRecoveryMode on a background
 * thread, and in onPostExecute reads the reply from the shared static Constants.lastSoapObject. A
 * reply code of "0" updates the stored PIN and returns to MenuEkrani, and any other outcome shows
 * an alert.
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

public class KisiselBilgilerPinDegistirmeEkrani extends BaseActivity {
	
	private EditText pinKoduEditText;
	private EditText yeniPinKoduEditText;
	private EditText yeniPinKoduTekrarEditText;
	private Button degistirButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.milesandsmiles_kisiselbilgiler_pindegistir_layout);
        
        pinKoduEditText = (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_pindegistir_pinkodu_EditText);
        yeniPinKoduEditText =  (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_pindegistir_yenipin_EditText);
        yeniPinKoduTekrarEditText =  (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_pindegistir_yenipintekrar_editText);
        degistirButton = (Button)findViewById(R.id.milesandsmiles_kisiselbilgiler_pindegistir_Devam_Button);
        
        degistirButton.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) {
				
				// The handler body runs only when Commons.checkSession returns false; when it
				// returns true the click does nothing at all.
				if(!Commons.checkSession(KisiselBilgilerPinDegistirmeEkrani.this)){ // session kontrolu yapalım.
				
				// All four rules must hold: the new PIN has exactly 6 characters, the repeat
				// matches it, the old PIN has 4 or 6 characters, and the old PIN equals the one
				// kept in Commons.currentUser. For example, stored "1234", old "1234", new
				// "654321" typed twice passes. The length checks come first, so a 5-character old
				// PIN fails before the stored PIN is compared.
				if(yeniPinKoduEditText.getText().toString().length() == 6 && yeniPinKoduEditText.getText().toString().equals(yeniPinKoduTekrarEditText.getText().toString()) && (pinKoduEditText.getText().toString().length() == 4 || pinKoduEditText.getText().toString().length() == 6) && pinKoduEditText.getText().toString().equals(Commons.currentUser.pinNumber))
				{
					// The "METHOD_NAME" entry added last names the service operation. The other
					// entries are request fields: the current stored PIN under the PIN key and the
					// typed new PIN under its own key.
					LinkedList<SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					myPar.add(new SoapParameter(Constants.METHODNAME_METHODNAME_CHANGEPIN_PARAMETER_NEWPINNUMBER_KEY_NAME, yeniPinKoduEditText.getText().toString()));
					myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_CHANGEPIN));
					
					// The task reads only params[0], so the whole list is passed as one argument.
					new ChangePinTask().execute(myPar);
				}
				else
				{
					// Each failed rule appends its own message, so several problems appear
					// together in a single toast. For example, old "12345", new "12345" and repeat
					// "1234" produce the old-PIN, new-PIN and mismatch messages in that order.
					String hataMesaji = "";
					// The old PIN is rejected if its length is neither 4 nor 6, or, when a user is
					// signed in, if it differs from the stored PIN.
					if(!(pinKoduEditText.getText().toString().length() == 4 || pinKoduEditText.getText().toString().length() == 6)
							|| (Commons.currentUser != null && !pinKoduEditText.getText().toString().equals(Commons.currentUser.pinNumber)))
					{
						hataMesaji += getResources().getString(R.string.invalid_oldpasswordMS);
					}
					
					if(!(yeniPinKoduEditText.getText().toString().length() == 6))
					{
						hataMesaji += getResources().getString(R.string.invalid_newpasswordMS);
					}
					if(!(yeniPinKoduEditText.getText().toString().equals(yeniPinKoduTekrarEditText.getText().toString())))
					{
						hataMesaji += getResources().getString(R.string.invalid_newpasswordMSmatch);
					}
						
					Commons.makeText(KisiselBilgilerPinDegistirmeEkrani.this, hataMesaji, Toast.LENGTH_SHORT).show();
					
				}// session yoksa bir seyler yapmayalım.
				}
			}
		   });
        
	}
	
	/**
	 * Runs one change-PIN request. onPreExecute opens the progress dialog, doInBackground performs
	 * the SOAP call, and onPostExecute closes the dialog and decides what to show from
	 * Constants.lastSoapObject.
	 */
	private class ChangePinTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			try{
				// The reply is not returned from here; onPostExecute reads it from
				// Constants.lastSoapObject, and this method always returns null.
				Commons.getSoapResultRecoveryMode(params[0], KisiselBilgilerPinDegistirmeEkrani.this);
				
			}catch(Exception ex) { Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");  }
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
				
			// The dialog was created in onPreExecute, which AsyncTask runs before doInBackground,
			// so it exists here.
			if(dialog.isShowing())
				dialog.dismiss();
			
				 // With no reply object, a generic error alert is shown, and its OK button goes
				 // back to NormeLiaActivity instead of staying on this screen.
				 if(Constants.lastSoapObject != null)
				{
					Commons.infoLog("ChangePinTask result is",  Constants.lastSoapObject.toString());
				
					// Only the code "0" counts as success. Any other code shows the server's own
					// message and leaves the user on this screen to retry.
					if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					{ // basarili olursa...bir şeyler yapalım
						
						// The in-memory PIN is updated first, so later validations on this screen
						// compare against the new value.
						Commons.currentUser.pinNumber = yeniPinKoduEditText.getText().toString();
						SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// The saved PIN is overwritten only when the remember preference is on,
						// which keeps the stored login PIN in step with the new one.
						if(settingsSave.getBoolean("toogleStatusForMilesandSmilesPin", false))
						{
							SharedPreferences.Editor editor = settingsSave.edit();
							editor.putString("pinNumarasiForPin", Commons.currentUser.pinNumber);
							editor.commit();
						}
						
						alert = new AlertDialog.Builder(KisiselBilgilerPinDegistirmeEkrani.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
						alert.setIcon(R.drawable.tick);
						alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// FLAG_ACTIVITY_CLEAR_TOP together with finish() means going
									// back will not return to this screen.
									Intent msAnaMenuIntent = new Intent(KisiselBilgilerPinDegistirmeEkrani.this, MenuEkrani.class);
									msAnaMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(msAnaMenuIntent);
									finish();
								}
						});
						alert.show();
					}
					else
					{	
						alert = new AlertDialog.Builder(KisiselBilgilerPinDegistirmeEkrani.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
						alert.setIcon(R.drawable.xx);
						alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Only the alert closes; the fields keep their contents for
									// another attempt.
									dialog.cancel();
								}
						});
						alert.show();	
					}
				}
				else
				{
					alert = new AlertDialog.Builder(KisiselBilgilerPinDegistirmeEkrani.this).create();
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
			// The progress dialog is not cancelable, so it cannot be dismissed while the request
			// is running.
			dialog = new ProgressDialog(KisiselBilgilerPinDegistirmeEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	
	/**
	 * On every resume, this activity becomes Constants.mContext, the screen view is logged, and
	 * the session check runs with its return value ignored.
	 */
	@Override
	public void onResume(){
		// Codes related to Google Analytics Begin 
		Constants.mContext = this;
		GALogger.sendView(this,getString(R.string.GA_KisiselBilgilerPinDegistirmeEkrani));
		// Codes related to Google Analytics End 
		Commons.checkSession(this);
		super.onResume();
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
	
}

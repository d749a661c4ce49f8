/*
 * Sends a password-reminder request for a ten-character member number entered by the user. The
 * number goes out as a SOAP call, together with device, platform, language and security fields, on
 * a background task. The click handler in onCreate builds the parameter list and starts the task.
 * The task shows a blocking progress dialog, makes the call, and then reads the reply from the
 * shared static Constants.lastSoapObject instead of its own return value. A reply code of "0"
 * shows a success alert whose OK button opens GirisYap. Other codes show the server's message and
 * keep the user on this screen.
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

public class SifremiUnuttum extends BaseActivity {
	private EditText uyelikNoEditText;
	private Button btnGonder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jetgenc_sifremiunuttum_layout);
	 	
	 	uyelikNoEditText=(EditText)findViewById(R.id.jetgenc_sifremiunuttum_form_uyeno_edittext);
	 	btnGonder=(Button)findViewById(R.id.jetgenc_sifremiunuttum_gonder_btn);
	 	
	 	btnGonder.setOnClickListener(new View.OnClickListener() {
	 		@Override
	 		public void onClick(View arg0) {
	 			// Only the length is checked, so any ten characters pass, letters and spaces
	 			// included; 9 or 11 characters show a toast and send nothing.
	 			if(uyelikNoEditText.getText().toString().length()==10){
	 				
	 				LinkedList<SoapParameter>myPar=new LinkedList<SoapParameter>();
					
					myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					
					// The device identifier comes from Commons.getUniqueID, using both the
					// application context and the content resolver.
					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
					
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					
					// Sends the default locale's language code, for example "en" or "tr", so the
					// reply text can match it.
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, uyelikNoEditText.getText().toString()));
					
					// The SOAP method name is passed as an ordinary entry in the same list that
					// Commons.getSoapResultRecoveryMode receives.
					myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_REMEMBERPASSWORD));
					
					// AsyncTask runs onPreExecute on the UI thread first, then doInBackground on a
					// worker thread, then onPostExecute back on the UI thread.
					new jgRememberPasswordTask().execute(myPar);
	 			}else
	 				Commons.makeText(SifremiUnuttum.this, getResources().getString(R.string.invalid_cellphone), Toast.LENGTH_LONG).show();	 				
	 		}
	 	});
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;	}

		public boolean onOptionsItemSelected(MenuItem item)
	    {
			// Every menu item is handled the same way: start the intent attached to it and close
			// this screen.
			startActivity(item.getIntent());
			finish();
	    	return true;	    	
	    }
		
		@Override
		protected void onResume() {
			// Stores this activity in the static Constants.mContext on every resume, before the
			// screen view is sent to GALogger.
			Constants.mContext=this;
			GALogger.sendView(this, getString(R.string.GA_JGSifreUnuttumEkrani));
			super.onResume();
		}
	 	
	/**
	 * Declared as an inner class so its callbacks can show dialogs on, start activities from and
	 * finish the enclosing screen.
	 */
	class jgRememberPasswordTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			try 
			{
				// The call's outcome is not returned here; onPostExecute reads it from
				// Constants.lastSoapObject. Any exception is logged and swallowed, so this method
				// returns null in every case.
				Commons.getSoapResultRecoveryMode(params[0],SifremiUnuttum.this);
			}
			catch (Exception e)
			{
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			// The dialog is created in onPreExecute, which always runs before this method, so it
			// is not null here.
			if (dialog.isShowing()) 
				dialog.dismiss(); 
			
			// The task's own result is always null, so the outcome is read from the shared
			// Constants.lastSoapObject; a null there shows a generic error and returns to
			// NormeLiaActivity.
			if(Constants.lastSoapObject!=null)
			{
				try
				{
					
					Commons.infoLog("jgRememberPasswordTask ", Constants.lastSoapObject.toString());
					
				    // The code property is compared as text, so only the exact string "0" counts
				    // as success. A missing property or a reply that is not a SoapObject throws
				    // and ends in the catch block below.
				    if(((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
					{
				    	alert = new AlertDialog.Builder(SifremiUnuttum.this).create();
						alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
						alert.setIcon(R.drawable.tick);
						alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
						
						alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() { 
						       public void onClick(DialogInterface dialog, int which) {
						    	   dialog.dismiss();
						    	   Intent anaSayfaIntent = new Intent(getApplicationContext(), GirisYap.class);
				        			// With CLEAR_TOP, if GirisYap is already in the back stack,
				        			// the activities above it are removed; finish() also closes
				        			// this screen.
				        			anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        			startActivity(anaSayfaIntent);
				        			finish();
						       } 
						}); 	
						alert.show();
					}else{
					    
						alert = new AlertDialog.Builder(SifremiUnuttum.this).create();
					    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					    alert.setIcon(R.drawable.xx);
					    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					    
					    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() { 
					        public void onClick(DialogInterface dialog, int which) {
					      	  // The failure alert only closes, so the user stays on this screen
					      	  // and can correct the number and retry.
					      	  dialog.cancel();
					        } 
					    }); 			
					    alert.show();
					}
				}catch (Exception e) {
				    // Reached when the reply cannot be read as expected; shows a generic message
				    // and then returns to GirisYap.
				    alert = new AlertDialog.Builder(SifremiUnuttum.this).create();
				    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				    alert.setIcon(R.drawable.xx);
				    alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				    
				    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() { 
				        public void onClick(DialogInterface dialog, int which) {
        					dialog.dismiss();
	        				Intent anaSayfaIntent = new Intent(getApplicationContext(),GirisYap.class);
	        				anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				startActivity(anaSayfaIntent);
	        				finish();
				        } 
				    }); 			
				    alert.show();
				}
			}
			else
			{
				  alert = new AlertDialog.Builder(SifremiUnuttum.this).create();
			      alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			      alert.setIcon(R.drawable.xx);
			      alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			      
			      alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() { 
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
		
		@Override
		protected void onPreExecute() {
			
			dialog = new ProgressDialog(SifremiUnuttum.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss the dialog or send a second request while
			// the call is running.
			dialog.setCancelable(false);
			dialog.show();
		}
		
	}
}

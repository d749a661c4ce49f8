/*
 * Screen that looks up a member's security question from a 9-character member number. The Continue
 * button builds a SOAP parameter list and runs GetMemberSecurityQuestionTask. That task ignores
 * the return value of its background call and reads the reply from the static
 * Constants.lastSoapObject instead, so the result travels through shared state. On success it
 * stores the question and a new current user in static Commons fields and opens
 * GuvenlikSorusuVeCevabiSonucEkrani. Otherwise it shows an alert.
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
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class GuvenlikSorusuVeCevabiSorguEkrani extends BaseActivity{

	private EditText edtUyeNumarasi;
	private Button devamButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.milesandsmiles_pinproblemleri_guvenliksorusuvecevabisorguekrani_layout);
		
		edtUyeNumarasi = (EditText)findViewById(R.id.guvenliksorusuvecevabi_uyenumarasi_edittext);
		devamButton = (Button)findViewById(R.id.guvenliksorusuvecevabi_devam_btn);
		
		devamButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Only the length is checked: "123456789" sends a request, while "12345678" or
				// "1234567890" shows the invalid-number toast.
				if(edtUyeNumarasi.getText().toString().length() == 9){
					
					LinkedList<SoapParameter> myPar=new LinkedList<SoapParameter>();
					
					myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME,"test"));
					myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
					myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
					myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,Constants.SECURITY_KEY));
					myPar.add(new SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME,
							getResources().getString(R.string.MilesandSmiles_LoginEkrani_lbl_TK) + edtUyeNumarasi.getText().toString()));
	        		// The SOAP method name travels inside the same list under the "METHOD_NAME"
	        		// key rather than as a separate argument.
	        		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERSECURITYQUESTION));
	        		// Each click creates a new task instance, because one AsyncTask instance can
	        		// be executed only once.
	        		new GetMemberSecurityQuestionTask().execute(myPar);
					
				}else{
					Commons.makeText(GuvenlikSorusuVeCevabiSorguEkrani.this, getResources().getString(R.string.invalid_tkmemberno), Toast.LENGTH_LONG).show();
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
		// Every menu item is handled the same way: its attached intent is started and this screen
		// is closed.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		// Stores this activity in the shared Constants.mContext before the analytics view is sent.
		Constants.mContext = GuvenlikSorusuVeCevabiSorguEkrani.this;
		GALogger.sendView(this, this.getString(R.string.GA_GuvenlikSorusuVeCevabiSorguEkrani));	
		super.onResume();
	}	
		
	private class GetMemberSecurityQuestionTask extends AsyncTask<LinkedList<SoapParameter>, Integer,Object> {

		private AlertDialog alert;
		private ProgressDialog dialog;
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// Any exception is logged and swallowed, and null is returned in every case.
			// onPostExecute decides the outcome from Constants.lastSoapObject alone.
			try {
				Commons.getSoapResultRecoveryMode(params[0], GuvenlikSorusuVeCevabiSorguEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}
		
		protected void onPostExecute(Object result) {
			// The dialog is not null here, because onPreExecute runs on the UI thread before
			// doInBackground and creates it.
			if (dialog.isShowing()) 
				dialog.dismiss();
			
			// A null reply means no usable response. The alert's OK button then returns to
			// NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
			if (Constants.lastSoapObject != null) {
				
				// A "code" of "0" means success. Any other code shows the server's "message"
				// property, and the user stays here to retry.
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					SoapObject msGetMemberSecurityQuestion = (SoapObject)Constants.lastSoapObject;
					Commons.infoLog("GetMemberSecurityQuestionTask result is", msGetMemberSecurityQuestion.toString());
					
					Commons.securityQuestion = msGetMemberSecurityQuestion.getProperty("memberSecurityQuestion").toString();
					Commons.currentUser = new Classes.MilesAndSmilesUser();
					// Reading the field again gives the submitted number, because the
					// non-cancelable progress dialog blocks input while the request runs.
					Commons.currentUser.username = getResources().getString(R.string.MilesandSmiles_LoginEkrani_lbl_TK) + edtUyeNumarasi.getText().toString();
					
					startActivity(new Intent(GuvenlikSorusuVeCevabiSorguEkrani.this, GuvenlikSorusuVeCevabiSonucEkrani.class));
				}else{
					alert = new AlertDialog.Builder(GuvenlikSorusuVeCevabiSorguEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}
			}else{
				alert = new AlertDialog.Builder(GuvenlikSorusuVeCevabiSorguEkrani.this).create();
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
		
		protected void onPreExecute() {
			dialog = new ProgressDialog(GuvenlikSorusuVeCevabiSorguEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// The dialog is non-cancelable, so it cannot be dismissed before onPostExecute runs.
			dialog.setCancelable(false);
			dialog.show();
		}	
	
	}
	
	
	
	
}

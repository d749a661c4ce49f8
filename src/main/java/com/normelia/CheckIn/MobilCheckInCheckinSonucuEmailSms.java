/*
 * Final step of mobile check-in: the user enters a phone number and an e-mail address, both are
 * checked, and they are sent with device, platform and session identifiers to a remote SOAP
 * method. A tap on the continue button validates the fields, builds the parameter list and starts
 * sendSMSOrEmail. That task shows a blocking progress dialog and runs the call off the UI thread.
 * It then reads the shared Constants.lastSoapObject to choose a success alert, the server's error
 * message or a generic failure alert. Confirming success, like pressing back, returns the user to
 * NormeLiaActivity.
 */
package com.normelia.CheckIn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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

public class MobilCheckInCheckinSonucuEmailSms extends BaseActivity {

	private EditText smsEditText;
	private EditText emailEditText;
	private Button devamBtn;

 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.checkin_mobilcheckinsonucuemailsms_layout);

		smsEditText = (EditText) findViewById(R.id.mobilcheckinsonucu_emailsms_sms_edittext);
		emailEditText = (EditText) findViewById(R.id.mobilcheckinsonucu_emailsms_email_edittext);
		devamBtn = (Button) findViewById(R.id.mobilcheckinsonucu_emailsms_devamBtn);

        devamBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are required. If either is empty, only the generic
                // invalid-information alert appears and nothing is sent.
                if( smsEditText.getText().toString().equals("") || emailEditText.getText().toString().equals("") )
                {
                    AlertDialog alert = new AlertDialog.Builder(MobilCheckInCheckinSonucuEmailSms.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(getResources().getString(R.string.invalid_information));

                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
                else
                {
                    // A phone entry of ten characters or fewer is rejected, so 5321234567 (ten
                    // digits) fails and an eleven-character number passes. The e-mail must pass
                    // Commons.eMailValidation.
                    if( ( !smsEditText.getText().toString().equals("") && smsEditText.getText().toString().length() <= 10 ) ||
                            ( !emailEditText.getText().toString().equals("") && !Commons.eMailValidation(emailEditText.getText().toString() ) ) ){

                        // Both error texts are appended to one string, so when the phone and the
                        // e-mail are both bad, a single toast shows the two messages one after the
                        // other.
                        String mesaj = "";

                        if( !smsEditText.getText().toString().equals("") && smsEditText.getText().toString().length() <= 10)
                            mesaj += getResources().getString(R.string.invalid_cellphone);

                        if( !emailEditText.getText().toString().equals("") && !Commons.eMailValidation(emailEditText.getText().toString()) )
                            mesaj += getResources().getString(R.string.invalid_email);

                        Commons.makeText(MobilCheckInCheckinSonucuEmailSms.this,mesaj,Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        //Sends the check-in result to the user by e-mail or SMS
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList <Commons.SoapParameter>();
                        myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME ,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY ));
                        // E-mail and phone are read from the fields at the moment of the click,
                        // untrimmed.
                        myPar.add(new SoapParameter(Constants.METHODNAME_SENDEMAILORSMS_PARAMETER_EMAIL_KEY_NAME, emailEditText.getText().toString() ));
                        myPar.add(new SoapParameter(Constants.METHODNAME_SENDEMAILORSMS_PARAMETER_PHONENUMBER_KEY_NAME, smsEditText.getText().toString() ));
                        // The conversation and transaction identifiers are whatever the static
                        // Commons fields hold when the button is pressed.
                        myPar.add(new SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID ));
                        myPar.add(new SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID ));
						// The remote method name travels in the same list as the request
						// parameters, so the helper receives everything as one argument.
						myPar.add(new SoapParameter("METHOD_NAME" , Constants.METHODNAME_SENDEMAILORSMS ));

                        // Every key/value pair in the request is logged in insertion order before
                        // the task starts.
                        for(int i=0 ; i<myPar.size() ; i++){
                            SoapParameter temp = myPar.get(i);
                            Commons.infoLog( temp.key , temp.value );
                        }

                        // executeOnExecutor only exists from API 11. The thread pool keeps this
                        // call from queuing behind other tasks on the default serial executor,
                        // while older devices fall back to execute().
                        if (Build.VERSION.SDK_INT >= 11)
                            new sendSMSOrEmail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myPar);
                        else
                            new sendSMSOrEmail().execute(myPar);
                    }
                }
            }//EndOf devam butonun tıklama fonksiyonu
        });
	}//EndOf onCreate
	
	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing NormeLiaActivity,
		// and finish() closes this screen, so back never returns to the previous check-in step.
		Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
	}//EndOf onBackPressed function

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu items come from Commons.CreateMenu. Returning true lets the menu open.
		Commons.CreateMenu(menu, this);
		return true;
	}//EndOf onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts the intent attached to the chosen item and closes this screen.
		startActivity(item.getIntent());
		finish();
		return true;
	}//EndOf onOptionsItemSelected function

   /**
    * The input is the parameter list, progress is unused, and the result is always null because
    * the outcome is read from shared state instead.
    */
   private class sendSMSOrEmail extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
         /**
          * The progress dialog is created in onPreExecute. The alert field holds whichever alert
          * onPostExecute builds last.
          */
         private ProgressDialog dialog =null;    private AlertDialog alert;

         @Override
        protected Object doInBackground(LinkedList<SoapParameter>... params) {
            // The helper's return value is discarded. onPostExecute decides the outcome from
            // Constants.lastSoapObject.
            Commons.getSoapResultRecoveryMode(params[0],MobilCheckInCheckinSonucuEmailSms.this) ;
            return null;
        }

        protected void onPostExecute(Object result)
        {
            // The dialog is never null here, because onPreExecute always runs before
            // onPostExecute.
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }//EndOf 'dialog.isShowing' condition
            // A null response shows the generic failure alert.
            if(Constants.lastSoapObject != null)
            {


                Commons.infoLog( "Email - sms result result is" , Constants.lastSoapObject.toString());


                // A response code of "0" counts as success and clears
                // Constants.CHECKIN_HAS_INFANT, which the login screen filled from the booking.
                // Any other code shows the server's own message.
                if( ((SoapObject)(Constants.lastSoapObject)).getProperty("code").toString().equals("0") )
                {
                	//RESET
                	Constants.CHECKIN_HAS_INFANT = "";
                    //CHEKIN TAMAMLANDI!
                    alert = new AlertDialog.Builder(MobilCheckInCheckinSonucuEmailSms.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
                    alert.setIcon(R.drawable.tick);
                    alert.setMessage(getString(R.string.check_in_basarili_mesaj));
                    // Navigation home happens only after the user taps OK. Until then the success
                    // alert stays on this screen.
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent anaSayfaIntent = new Intent(getApplicationContext() , NormeLiaActivity.class );
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(anaSayfaIntent);
                            finish();
                        }
                    });
                    alert.show();
                }
                else
                {
                	alert = new AlertDialog.Builder(MobilCheckInCheckinSonucuEmailSms.this).create();
            		alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
            		alert.setIcon(R.drawable.xx);
            		// The server's "message" property is shown verbatim, and the user stays on
            		// this screen to correct the entries and retry.
            		alert.setMessage(((SoapObject)(Constants.lastSoapObject)).getProperty("message").toString());
            		alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            				dialog.cancel();
            			}
            		});
            		alert.show();
                }
            }//EndOf 'lastSoapObject' null control condition
            else
            {
            	alert = new AlertDialog.Builder(MobilCheckInCheckinSonucuEmailSms.this).create();
        		alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
        		alert.setIcon(R.drawable.xx);
        		alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
        		alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.dismiss();
        			}
        		});
        		alert.show();
            }//Else clause of result null control
        }
    
        /**
         * Runs on the UI thread before the background call. setCancelable(false) keeps the user
         * from dismissing the dialog while the request is in flight.
         */
        protected void onPreExecute() 
        {
            dialog = new ProgressDialog(MobilCheckInCheckinSonucuEmailSms.this);
            dialog.setMessage(getResources().getString(
                    R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Records this activity in the shared Constants.mContext and reports the screen view to
     * analytics before the superclass resumes.
     */
    protected void onResume(){
        Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_MobilCheckInSonucuEmailSmsEkrani));
        super.onResume();
    }

}//EndOf class

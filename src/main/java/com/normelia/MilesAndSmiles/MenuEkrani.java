/*
 * Drives the loyalty-programme menu screen, where each button checks the session, builds a list of
 * SOAP parameters and hands it to its own AsyncTask. Every task shows a blocking progress dialog,
 * runs Commons.getSoapResultRecoveryMode off the UI thread and then reads the outcome from the
 * shared static Constants.lastSoapObject, not from its own return value. A response whose "code"
 * is "0" opens the matching detail screen, another code shows the server's "message" in an alert,
 * and a null response shows a generic alert whose OK returns to NormeLiaActivity. The
 * isItFromDetails field is shared between two click handlers and getMemberDetailsTask, so it must
 * be set before that task runs. Commons.currentUser must already hold the member's name, lastname,
 * username and pinNumber, because this screen reads them without null checks.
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
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Activity for the menu, whose seven buttons and two header labels are bound in onCreate and kept
 * in the fields below.
 */
public class MenuEkrani extends BaseActivity {
	private Button btnMilDurumu, btnGecerliliginiYitirecekMil;
    private Button btnMilHarcama, btnAveaTL, btnEksikMil;
    private Button btnOdulBilet, btnKisiselBilgi;
    private TextView usernameTextView, usernumberTextView;
    // Both member-details buttons use the same task; this flag selects the screen opened afterwards
    private Boolean isItFromDetails = false;
    
	/**
	 * Binds the views, fills the header from Commons.currentUser and installs one click listener
	 * per button; no request leaves the screen until a button is pressed.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milesandsmiles_menuekrani_layout);
        
        btnMilDurumu = (Button) findViewById(R.id.milesandsmiles_menu_milDurumButton);
        btnGecerliliginiYitirecekMil = (Button) findViewById(R.id.milesandsmiles_menu_gecerliliginiYitirecekButton);
        btnMilHarcama = (Button) findViewById(R.id.milesandsmiles_menu_milHarcamaButton);
        btnAveaTL = (Button) findViewById(R.id.milesandsmiles_menu_aveaTLButton);
        btnEksikMil = (Button) findViewById(R.id.milesandsmiles_menu_eksikMilButton);
        btnOdulBilet = (Button) findViewById(R.id.milesandsmiles_menu_odulBiletButton);
        btnKisiselBilgi = (Button) findViewById(R.id.milesandsmiles_menu_kisiselBilgiButton);
        usernameTextView = (TextView) findViewById(R.id.milesandsmiles_menu_header_username_textview);
        usernumberTextView = (TextView) findViewById(R.id.milesandsmiles_menu_header_usernumber_textview);
        // toUpperCase() with no argument uses the device's default locale, so the same name can
        // upper-case differently, for example under Turkish rules where "i" becomes a dotted
        // capital I.
        usernameTextView.setText(Commons.currentUser.name.toUpperCase() + " " + Commons.currentUser.lastname.toUpperCase());
        usernumberTextView.setText(Commons.currentUser.username.toUpperCase());
                
        // Mile-status button: sends the member-activities summary request, and on code "0" the
        // task opens MilDurumuEkrani.
        btnMilDurumu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every button's handler continues only when Commons.checkSession(this) returns
				// false; when it returns true, nothing is sent and nothing is opened.
				if (!Commons.checkSession(MenuEkrani.this)) {
					
					// "METHOD_NAME" names the SOAP method, the other entries are its parameters
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERACTIVITIESSUMMARY));
					
					// Only this click wraps execute in a try/catch; if starting the task throws,
					// the exception goes to Commons.exceptionLog and no progress dialog or request
					// follows.
					try {
					new getMemberActivitiesSummary().execute(myPar);
					} catch (Exception e) {
						Commons.exceptionLog(e);
					}
				}
			}
        	
        });
        
        // Mile-spending button: this request carries only the device, platform, language and
        // security entries plus the method name, with no username or PIN, and code "0" opens
        // MilHarcamaEkrani.
        btnMilHarcama.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Commons.checkSession(MenuEkrani.this)) {
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_RETURNAWARDTYPE));
					
					new returnAwardTypeTask().execute(myPar);
				}
			}
        	
        });

        btnOdulBilet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Commons.checkSession(MenuEkrani.this)) {
					// False makes getMemberDetailsTask open OdulBiletEkrani and copy the member
					// fields into Commons when it succeeds.
					isItFromDetails = false;
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERDETAILS));
					new getMemberDetailsTask().execute(myPar);
				}
			}
        	
        });
        
        btnKisiselBilgi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Commons.checkSession(MenuEkrani.this)) {
					// True makes the same member-details request open KisiselBilgilerEkrani
					// instead; the task clears the flag again on success.
					isItFromDetails = true;
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERDETAILS));
					new getMemberDetailsTask().execute(myPar);
				}
			}
        	
        });
        
        
        
        // Expiring-miles button: sends the calculate-expired request, and on code "0" the task
        // opens GecerliliginiYitirecekMiller.
        btnGecerliliginiYitirecekMil.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Commons.checkSession(MenuEkrani.this)) {
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_CALCULATEEXPIRED));
					// Logs each parameter as key and value before sending; the list built above
					// has 7 entries, so with the PIN and security code skipped, 5 are logged.
					for (int i = 0; i < myPar.size(); i++) {
						Commons.SoapParameter temp = myPar.get(i);
						// keep the PIN and the security code out of the log
						if (Constants.PARAMETER_MILESANDSMILES_PIN_NAME.equals(temp.key)
								|| Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
							continue;
						}
						Commons.infoLog(temp.key, temp.value);					}
					new calculateExpiredAwardsTask().execute(myPar);
				}
			}
		});
        
       
        // The button is removed from the layout with GONE, so the listener below is still
        // installed but cannot be tapped unless the visibility is changed.
        btnAveaTL.setVisibility(View.GONE);
        
        // Besides the member credentials, this request adds a company entry set to
        // Constants.PARAMETER_MILESANDSMILES_AVEA, and code "0" opens AveaTLEkrani.
        btnAveaTL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Commons.checkSession(MenuEkrani.this)) {
					final LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
					
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETMEMBERAWARDGSMINFOMEMBER_PARAMETER_COMPANY_KEY_NAME, Constants.PARAMETER_MILESANDSMILES_AVEA));
					
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERAWARDGSMINFOMEMBER));
					new getMemberAwardGsmInfoMemberTask().execute(myPar);
				}
			}
        	
        });

        // Missing-miles button: makes no server call and opens EksikMilIslemeEkrani directly when
        // checkSession returns false.
        btnEksikMil.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Commons.checkSession(MenuEkrani.this))
					startActivity(new Intent(MenuEkrani.this, EksikMilIslemeEkrani.class));
				
			}
		});

	}

	/**
	 * On each return to the foreground, stores this activity in Constants.mContext, runs the
	 * session check, reports the screen view to GALogger and clears Constants.splashIsView before
	 * the superclass runs.
	 */
	@Override
	public void onResume () {
    	Constants.mContext = this;
    	// The boolean result is ignored here; any effect of the check comes from inside
    	// Commons.checkSession.
    	Commons.checkSession(this);
    	GALogger.sendView(this, getString(R.string.GA_MenuEkrani));
    	Constants.splashIsView = false;
    	super.onResume();
    }
	/**
	 * Uses the no-argument checkSession: when it returns false, back works as usual, and otherwise
	 * NormeLiaActivity is started with FLAG_ACTIVITY_CLEAR_TOP and this screen is finished.
	 */
	@Override
	public void onBackPressed() {
		if(!Commons.checkSession()) {
			super.onBackPressed();
		} else {
			Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
			anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(anaSayfaIntent);
			finish();
		}
	}

	/**
	 * Commons.CreateMenu fills the options menu; returning true makes Android show it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	/**
	 * Launches the Intent carried by the chosen item and finishes this screen, so every item added
	 * by Commons.CreateMenu needs an Intent for startActivity to receive a non-null one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}
	

	/**
	 * Task for the expiring-miles request; the other four tasks below follow the same
	 * pre/background/post steps and differ only in log tag and target screen.
	 */
	private class calculateExpiredAwardsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			// Any exception from the SOAP call is caught and logged with fixed text, and the
			// method always returns null, so onPostExecute depends only on the state of
			// Constants.lastSoapObject.
			try {
				Commons.getSoapResultRecoveryMode(param[0], MenuEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground; the progress dialog is closed first so that
		 * an alert or the next screen is not covered by it.
		 */
		@Override
		protected void onPostExecute(Object result) {
			// Progress Dialog kapat
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("calculateExpiredAwardsTask result is", Constants.lastSoapObject.toString());
				// Only the string "0" in the response's "code" property counts as success; any
				// other value, even a numeric one, takes the alert branch.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					
					startActivity(new Intent(MenuEkrani.this, GecerliliginiYitirecekMiller.class));
					
				} else {

					// Server-side failure: shows the response's own "message" text, and OK only
					// closes the alert, leaving the user on the menu.
					alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			} else {
				// No response object at all: shows the generic Alert_Dialog_Message, and its OK
				// button leaves the menu for NormeLiaActivity.
				alert = new AlertDialog.Builder(MenuEkrani.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// FLAG_ACTIVITY_CLEAR_TOP makes an existing NormeLiaActivity instance come
						// to the top with the activities above it cleared; finish() also closes
						// this menu.
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						finish();
					}
				});
				alert.show();
			}

		}

		/**
		 * Runs on the UI thread before doInBackground; the indeterminate, non-cancelable dialog
		 * blocks further taps until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			// Progress dialog oluştur
			dialog = new ProgressDialog(MenuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}

	/**
	 * Task for the award-type request sent by the mile-spending button; its result handling
	 * matches calculateExpiredAwardsTask apart from the log tag and target screen.
	 */
	private class returnAwardTypeTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			try {
				// Exceptions are swallowed as in the other tasks; this task's outcome is taken
				// only from Constants.lastSoapObject.
				Commons.getSoapResultRecoveryMode(param[0], MenuEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Progress Dialog kapat
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("returnAwardTypeTask result is", Constants.lastSoapObject.toString());
				// Success opens MilHarcamaEkrani; this task copies no response fields here.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					startActivity(new Intent(MenuEkrani.this, MilHarcamaEkrani.class));
				} else {

					alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			} else {
				// Null response: generic alert, then a return to NormeLiaActivity with the menu
				// finished.
				alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			// Progress dialog oluştur
			dialog = new ProgressDialog(MenuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}
	
	/**
	 * Task for the member-details request, which serves two buttons; isItFromDetails, set by the
	 * click handler before execute, picks the screen that opens on success.
	 */
	private class getMemberDetailsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			try {
				Commons.getSoapResultRecoveryMode(param[0], MenuEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Progress Dialog kapat
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getMemberDetailsTask result is", Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					// Flag true means the personal-details button started this request; it is
					// reset at once so that a later reward-ticket request does not reuse it.
					if(MenuEkrani.this.isItFromDetails) {
						isItFromDetails = false;
						startActivity(new Intent(MenuEkrani.this, KisiselBilgilerEkrani.class));
					} else {
						// startActivity only queues the launch, so the Commons fields written
						// below on this same UI-thread pass are already set when OdulBiletEkrani
						// is created.
						startActivity(new Intent(MenuEkrani.this, OdulBiletEkrani.class));
						// Uses getProperty with no fallback, unlike the lines below, so the
						// success response is assumed to contain memberTotalMiles.
						Commons.MSMemberTotalMiles = ((SoapObject) Constants.lastSoapObject).getProperty("memberTotalMiles").toString();
						// getPropertySafelyAsString returns the given default when the property is
						// not found, and replace strips "anyType{}", the string ksoap2 gives for
						// an empty element; for example "anyType{}" becomes "" and "1980-01-01"
						// passes through unchanged.
						Commons.currentMilesAndSmiesMemberDetails.DATEOFBIRTH = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("dateOfBirth", "").replace("anyType{}", "");
						// A missing title becomes "Mr.", while a present but empty one becomes ""
						// after the replace.
						Commons.currentMilesAndSmiesMemberDetails.TITLE = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberTitle", "Mr.").replace("anyType{}", "");
						Commons.currentMilesAndSmiesMemberDetails.IDENTITYCARDNO = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberIdentityCardNo", "").replace("anyType{}", "");
						Commons.currentMilesAndSmiesMemberDetails.EMAILADDRESS = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberEmailAddress", "").replace("anyType{}", "");
						Commons.currentMilesAndSmiesMemberDetails.MOBILEPHONE = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberMobilePhone", "").replace("anyType{}", "");
						// Boolean.parseBoolean returns true only for "true" in any letter case;
						// "false", "" or a stripped "anyType{}" all give false.
						Commons.currentMilesAndSmiesMemberDetails.WANTSMS = Boolean.parseBoolean(((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberWantSms", "").replace("anyType{}", ""));
						Commons.currentMilesAndSmiesMemberDetails.HOMEPHONE = ((SoapObject) Constants.lastSoapObject).getPropertySafelyAsString("memberHomePhone", "").replace("anyType{}", "");
					}
				} else {
					// Non-"0" code: shows the server message, and the shared Commons member fields
					// keep their earlier values.
					alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			} else {
				alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			// Progress dialog oluştur
			dialog = new ProgressDialog(MenuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}
	
	/**
	 * Task for the member-activities summary request started by the mile-status button, with the
	 * same dialog and alert pattern as the other tasks.
	 */
	private class getMemberActivitiesSummary extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			try {
				// The task's result is not returned; the response, or its absence, is read from
				// Constants.lastSoapObject in onPostExecute.
				Commons.getSoapResultRecoveryMode(param[0], MenuEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Progress Dialog kapat
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getMemberActivitiesSummary result is", Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					
					// Success opens MilDurumuEkrani; this task copies nothing from the response
					// here.
					startActivity(new Intent(MenuEkrani.this, MilDurumuEkrani.class));
					
				} else {

					alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			} else {
				// Null response: generic alert, and OK goes to NormeLiaActivity and finishes the
				// menu.
				alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			// Progress dialog oluştur
			dialog = new ProgressDialog(MenuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}
	
	/**
	 * Task for the GSM award-info request started by the hidden button; its pre, background and
	 * post steps match the other tasks.
	 */
	private class getMemberAwardGsmInfoMemberTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... param) {
			try {
				// Failures are logged with fixed text and swallowed; the outcome is judged only
				// from Constants.lastSoapObject.
				Commons.getSoapResultRecoveryMode(param[0], MenuEkrani.this);
			} catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Progress Dialog kapat
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getMemberAwardGsmInfoMemberTask result is", Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					
					// Success opens AveaTLEkrani; this task stores no response fields here.
					startActivity(new Intent(MenuEkrani.this, AveaTLEkrani.class));
					
				} else {

					// Non-"0" code: alert with the server's "message", and OK keeps the user on
					// the menu.
					alert = new AlertDialog.Builder(MenuEkrani.this).create();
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
			} else {
				// Null response: generic alert, and OK clears back to NormeLiaActivity and
				// finishes this screen.
				alert = new AlertDialog.Builder(MenuEkrani.this).create();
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

		/**
		 * Shows the same blocking progress dialog as the other tasks; it stays up until
		 * onPostExecute closes it.
		 */
		@Override
		protected void onPreExecute() {
			// Progress dialog oluştur
			dialog = new ProgressDialog(MenuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}
	}
	
	
	
}

/*
 * Lets the user pick how much TL credit or how many minutes to redeem from their miles for a phone
 * line, then sends that request to a SOAP service. onCreate fills the info form from the shared
 * Commons.infoForAvea array, builds a minute spinner in steps of 10 from a "low-high" range, and
 * shows either the TL text box or the spinner depending on Commons.AveaTLDakikaType. The continue
 * button checks the amount against the limits and runs msMilesToRedeemTask. When the task ends,
 * onPostExecute reads Constants.lastSoapObject. A code of "0" stores the amount in
 * Commons.AVEAtalep and opens AveaTLOnayEkrani; anything else shows an alert.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class AveaTLTalepEkrani extends BaseActivity{
	private TextView milBakiyeTextView;
    private TextView talepEdilenTLDakikaTextView;
	private TextView talepEdilenDakikaTextView;
	private TextView talepEdilecekDakikaTextView;
	private TextView talepEdilenTLTextView;
	private TextView talepEdilebilecekTLTextView;
	private TextView kampanyaTalepEdilebilecekDakika;
	private TextView kampanyaTalepEdilenTL;
	private Spinner talepEdilenDkSpinner;
    private EditText talepEdilenTLEditText;
	private Button btnDevam;
    /**
     * Chosen once in onCreate from Commons.AveaTLDakikaType and read later by the click handler
     * and by onPostExecute, which takes the confirmed amount from the widget that matches this
     * mode.
     */
    private Boolean isTL = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_aveatldakika_tltalep_layout);

        talepEdilenTLDakikaTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakika_talep_ceptelno_label);

		talepEdilenDkSpinner = (Spinner)findViewById(R.id.milesandsmiles_aveatldakika_talep_ceptelno_spinner);
        talepEdilenDkSpinner.setVisibility(View.GONE);
        talepEdilenTLEditText = (EditText)findViewById(R.id.milesandsmiles_aveatldakika_talep_ceptelno_edittext);
        milBakiyeTextView = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_milbakiyesi_textview);
		talepEdilenDakikaTextView = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_talepedilendakika_textview);
		talepEdilecekDakikaTextView = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_talepedilecekdakika_textview);
		talepEdilenTLTextView = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_talepedilentl_textview);
		talepEdilebilecekTLTextView = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_talepedilebilecek_textview);
		kampanyaTalepEdilebilecekDakika = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_kampanyaboyuncatalepedilecek_textview);
		kampanyaTalepEdilenTL = (TextView) findViewById(R.id.milesandsmiles_aveatldakika_talep_bilgiform_kampanyaboyuncatalepedilen_textview);

		// Commons.infoForAvea must hold at least seven entries, since indices 0 to 6 each fill one
		// label; entries 2 and 4 are also parsed below as ranges.
		milBakiyeTextView.setText(Commons.infoForAvea[0]);
		talepEdilenDakikaTextView.setText(Commons.infoForAvea[1]);
		talepEdilecekDakikaTextView.setText(Commons.infoForAvea[2]);
		talepEdilenTLTextView.setText(Commons.infoForAvea[3]);
		talepEdilebilecekTLTextView.setText(Commons.infoForAvea[4]);
        kampanyaTalepEdilebilecekDakika.setText(Commons.infoForAvea[5]);
		kampanyaTalepEdilenTL.setText(Commons.infoForAvea[6]);
		// The mile balance string is copied into another shared static field, so later screens can
		// read it without this array.
		Commons.totalMileForAvea= Commons.infoForAvea[0];

        
		// Both ranges must have the form "low-high" with integer parts, because parseInt runs on
		// index 0 and index 1. The arrays are final so the click listener can capture them and
		// check input against the same limits.
		final String[] limitForTL = Commons.infoForAvea[4].split("-");
        final String[] limitForDK =  Commons.infoForAvea[2].split("-");

        
        int downLimitForMin = Integer.parseInt(limitForDK[0]);
        int upLimitForMin = Integer.parseInt(limitForDK[1]);
        
        // Rounds the lower minute limit up to the next multiple of 10: a range of 25-80 gives 30.
        // If rounding passes the upper limit, it steps back 10, and if that falls below the
        // original lower limit it becomes 0. For 25-28: 30 > 28 gives 20, 20 < 25 gives 0.
        if(downLimitForMin % 10 != 0) {
        	downLimitForMin = (((downLimitForMin / 10)) * 10) + 10;
        	
        	if(downLimitForMin > Integer.parseInt(limitForDK[1])) {
        		downLimitForMin -= 10;

        		if(downLimitForMin < Integer.parseInt(limitForDK[0])) {
        			downLimitForMin = 0;
        		}
        	}
        }
        
        // Rounds the upper minute limit down to a multiple of 10, so 85 becomes 80 and 80 stays
        // 80.
        if(upLimitForMin % 10 != 0) {
        	upLimitForMin = (((upLimitForMin / 10)) * 10);
        	
        	if(upLimitForMin > Integer.parseInt(limitForDK[1])) {
        		upLimitForMin -= 10;

        		if(upLimitForMin < 10) {
        			upLimitForMin = 0;
        		}
        	}
        }

        // Spinner choices run from the rounded lower limit to the rounded upper limit in steps of
        // 10. 25-85 gives 30, 40, … 80. A lower limit above the upper one gives an empty list. The
        // 25-28 case gives 0, 10, 20, which the click check then rejects because each is below 25.
        ArrayList<String> values = new ArrayList<String>();

        // Dakika gösterim için
		for (int i = downLimitForMin; i <= upLimitForMin; i += 10) {
        	 	values.add(Integer.toString(i));
		}

        String[] valuesForSpinner = values.toArray(new String[values.size()]);

        // The adapter takes the string array built above, so the selected item's toString is the
        // minute count that gets parsed and sent later.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, valuesForSpinner);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        talepEdilenDkSpinner.setAdapter(dataAdapter);
        
        // Only the matching input is made visible, and the shared label text is switched between
        // the TL and minute captions.
        if(Commons.AveaTLDakikaType.equals(Constants.GSMNUMBERVALIDATION_GSMTYPE_TURKISHLIRA)) {
            isTL = true;
            talepEdilenDkSpinner.setVisibility(View.GONE);
            talepEdilenTLEditText.setVisibility(View.VISIBLE);
            talepEdilenTLDakikaTextView.setText(getResources().getString(R.string.MilesandSmiles_AVEATL_Talep_lbl_TalepEdilenTL));
		}
        
        else {
        	isTL = false;
            talepEdilenDkSpinner.setVisibility(View.VISIBLE);
            talepEdilenTLEditText.setVisibility(View.GONE);
            talepEdilenTLDakikaTextView.setText(getResources().getString(R.string.MilesandSmiles_AVEATL_Talep_lbl_TalepEdilenDK));
        }
        
        
        btnDevam = (Button)findViewById(R.id.milesandsmiles_aveatldakika_talep_devambtn);
        
        btnDevam.setOnClickListener(new View.OnClickListener() {
        	
			public void onClick(View v) {

                // When Commons.checkSession returns true, the click stops here and no request is
                // built.
                if(Commons.checkSession(AveaTLTalepEkrani.this)){

                    return;
                }

                if(isTL) {
                    // The empty check must come first, because the short-circuit keeps parseInt
                    // away from "". Text that is not an integer counts as outside the limits.
                    boolean limitDisinda;
                    try {
                        limitDisinda = talepEdilenTLEditText.getText().toString().equals("") || (Integer.parseInt(talepEdilenTLEditText.getText().toString()) > Integer.parseInt(limitForTL[1])) || Integer.parseInt(talepEdilenTLEditText.getText().toString()) < Integer.parseInt(limitForTL[0]);
                    } catch (NumberFormatException e) {
                        limitDisinda = true;
                    }
                    if(limitDisinda) {
                        Commons.makeText(AveaTLTalepEkrani.this, R.string.lutfen_minimum_ve_maksimum_yapabileceginiz_tl_talebini_dikkate_aliniz, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Every request sends device id, platform type, language, security code,
                        // quantity, phone number and the TL/DK flag, plus a "METHOD_NAME" entry
                        // that passes the SOAP method name in the same list. The quantity is the
                        // raw edit text, which the check above has already confirmed parses within
                        // the TL limits.
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_QUANTITY_KEY_NAME, talepEdilenTLEditText.getText().toString()));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_PHONE_KEY_NAME, Commons.phoneInfoForAvea));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_LIRADAKIKA_KEY_NAME, isTL?"TL":"DK"));
                        myPar.add(new Commons.SoapParameter("METHOD_NAME",
                                (Constants.METHODNAME_MILESTOREDEEM)));
                        new msMilesToRedeemTask().execute(myPar);

                    }
                }
                else {
                    // The selected minutes are compared with the original, unrounded limits from
                    // infoForAvea[2]. With 25-85, every spinner value from 30 to 80 passes, while
                    // a 0 produced by the rounding fallback fails.
                    if((Integer.parseInt(talepEdilenDkSpinner.getSelectedItem().toString()) <= Integer.parseInt(limitForDK[1])) && (Integer.parseInt(talepEdilenDkSpinner.getSelectedItem().toString()) >= Integer.parseInt(limitForDK[0]))) {

                        // Builds the same parameter list as the TL branch, but the quantity is the
                        // spinner text and the flag comes out as "DK".
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_QUANTITY_KEY_NAME, talepEdilenDkSpinner.getSelectedItem().toString()));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_PHONE_KEY_NAME, Commons.phoneInfoForAvea));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_LIRADAKIKA_KEY_NAME, isTL?"TL":"DK"));
                        myPar.add(new Commons.SoapParameter("METHOD_NAME",
                                (Constants.METHODNAME_MILESTOREDEEM)));
                        new msMilesToRedeemTask().execute(myPar);
                    }else{
                        // Shows the same out-of-limits message as the TL branch.
                        Commons.makeText(AveaTLTalepEkrani.this, R.string.lutfen_minimum_ve_maksimum_yapabileceginiz_tl_talebini_dikkate_aliniz, Toast.LENGTH_SHORT).show();
                    }
                }
			}
		});
	}

	
	@Override
	public void onResume() {
		
		// Points the shared static context at this screen each time it comes to the front, so
		// helpers that use Constants.mContext work against the visible activity.
		Constants.mContext = this;

        Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_AveaTLTalepEkrani));
		
	    super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}
	
	/**
	 * Each menu item from Commons.CreateMenu carries its own Intent; this screen starts it and
	 * then closes itself, so it does not stay behind the new screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		startActivity(item.getIntent());
		finish();
		
		return true;
	}
	
	/**
	 * Sends one redeem request off the main thread. doInBackground always returns null, so the
	 * outcome is read through the static Constants.lastSoapObject instead of the result parameter.
	 */
	class msMilesToRedeemTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
				private ProgressDialog dialog;
				private AlertDialog alert;
				protected void onPreExecute() {
					
					// The dialog cannot be cancelled and covers the screen, which keeps the user
					// from pressing continue again while the request is running.
					dialog = new ProgressDialog(AveaTLTalepEkrani.this);
					dialog.setMessage(AveaTLTalepEkrani.this.getResources().getString(R.string.Progress_Dialog_Message));
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.show();
				}
				
				protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
					 
					try
					{
						// Any exception from the call is logged and swallowed, so onPostExecute
						// still runs and decides what to show from Constants.lastSoapObject alone.
						Commons.getSoapResultRecoveryMode(params[0], AveaTLTalepEkrani.this);
					}
					catch (Exception e)
					{
						Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
					}
					
					
				    return null;
				}
				
				protected void onPostExecute(Object result) {
					
					 if (dialog.isShowing()) {
						 dialog.dismiss();
				     }

					 // Three outcomes follow. With no response object, a generic alert sends the
					 // user back to the home screen. A "code" property of "0" counts as success.
					 // Any other code shows the server's "message" property and leaves the user on
					 // this screen to try again.
					 if (Constants.lastSoapObject != null) {
						 if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
							 Commons.infoLog("msMilesToRedeemTask result is", ((SoapObject)Constants.lastSoapObject).toString());

                             // The amount is read from the widget at completion time rather than
                             // from the request, so it matches what was sent only while the input
                             // stays unchanged during the request.
                             if(isTL)
                                 Commons.AVEAtalep = talepEdilenTLEditText.getText().toString();
                             else
                                 Commons.AVEAtalep = talepEdilenDkSpinner.getSelectedItem().toString();

							 // This screen is not finished, so pressing back on the confirmation
							 // screen returns here.
							 startActivity(new Intent(AveaTLTalepEkrani.this, AveaTLOnayEkrani.class));
						 }
						 else {
							 alert = new AlertDialog.Builder(AveaTLTalepEkrani.this).create();
							 
							 alert.setTitle(AveaTLTalepEkrani.this.getResources().getString(R.string.Alert_Dialog_Title));
							 alert.setIcon(R.drawable.xx);
							 alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
							 // Dismissing this error alert only closes it; the entered amount
							 // stays, so the user can correct it and press continue again.
							 alert.setButton(AveaTLTalepEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						            	dialog.cancel();
						            }
						        });
							 alert.show();
						 }
					 }
					 else {
						 alert = new AlertDialog.Builder(AveaTLTalepEkrani.this).create();
						 
						 alert.setTitle(AveaTLTalepEkrani.this.getResources().getString(R.string.Alert_Dialog_Title));
						 alert.setIcon(R.drawable.xx);
						 alert.setMessage(AveaTLTalepEkrani.this.getResources().getString(R.string.Alert_Dialog_Message));
						 alert.setButton(AveaTLTalepEkrani.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	
					            	dialog.dismiss();
					            	
									Intent anaSayfaIntent = new Intent(getApplicationContext() , NormeLiaActivity.class);
									// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
									// existing NormeLiaActivity in the task. This screen also
									// finishes itself, so it does not remain on the back stack.
									anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									AveaTLTalepEkrani.this.startActivity(anaSayfaIntent);
									AveaTLTalepEkrani.this.finish();   
					            }
					        });
						 alert.show();
					 }
				}
	}

}

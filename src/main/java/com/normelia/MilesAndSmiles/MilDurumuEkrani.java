/*
 * Fills a mile-summary screen and starts the request that leads to the activities list. onCreate
 * takes the five displayed texts either from the saved Bundle or from the shared
 * Constants.lastSoapObject. onSaveInstanceState writes the same five texts back under the same
 * keys, so a recreated screen whose Bundle holds them never reads the shared object. The
 * activities button builds a SOAP parameter list and runs getMemberActivities, whose onPreExecute,
 * doInBackground and onPostExecute run in that order. The request's outcome reaches onPostExecute
 * through Constants.lastSoapObject, not through the task's return value, which is always null.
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

/**
 * Shows the member's mile summary. It expects Constants.lastSoapObject to hold the activities
 * summary response when the screen is first created.
 */
public class MilDurumuEkrani extends BaseActivity{

	private TextView statuMilleriTextView;
	private TextView toplamMilTextView;
	private TextView uyelikBasindanBeriToplamMilTextView;
	private TextView elitgecerlilikTextView;
	private Button etkinliklerBtn;
	/**
	 * Its text is built from the card type plus a resource suffix and is saved and restored whole.
	 */
	private TextView elitgecerlilikLabel;

	 	@Override
	 	public void onCreate(Bundle savedInstanceState) {
	       	
	 		super.onCreate(savedInstanceState);	       	
	 		setContentView(R.layout.milesandsmiles_mildurumu_layout);
			
			statuMilleriTextView = (TextView) findViewById(R.id.milesandsmiles_mildurumu_ozet_statumilleri_textview);
			toplamMilTextView = (TextView) findViewById(R.id.milesandsmiles_mildurumu_ozet_toplammil_textview);
			uyelikBasindanBeriToplamMilTextView = (TextView) findViewById(R.id.milesandsmiles_mildurumu_ozet_uyelikbasitoplammil_textview);
			elitgecerlilikTextView = (TextView) findViewById(R.id.milesandsmiles_mildurumu_ozet_elitgecerlilik_TextView);
			etkinliklerBtn = (Button)findViewById(R.id.milesandsmiles_mildurumu_etkinliklerButton);
			elitgecerlilikLabel = (TextView) findViewById(R.id.milesandsmiles_mildurumu_ozet_elitgecerlilik_Label);
			
			// Only the first key is tested; the other four are read directly because
			// onSaveInstanceState always writes all five together.
			if(savedInstanceState != null && savedInstanceState.containsKey("statusMilesForLastYear")){
				// Recreated screen: the values shown before are restored from the saved state.
				statuMilleriTextView.setText(savedInstanceState.getCharSequence("statusMilesForLastYear"));
				toplamMilTextView.setText(savedInstanceState.getCharSequence("totalMiles"));
				uyelikBasindanBeriToplamMilTextView.setText(savedInstanceState.getCharSequence("totalMilesSinceEnrollment"));
				// The saved label already carries the resource suffix, so it is restored as is
				// rather than rebuilt.
				elitgecerlilikLabel.setText(savedInstanceState.getCharSequence("cardType"));
				elitgecerlilikTextView.setText(savedInstanceState.getCharSequence("eliteDate"));
			}else{
				// Precondition: on first creation the shared last SOAP result must be a SoapObject
				// with every property read below. It is only read here, so a later request that
				// overwrites it does not change the values shown.
				SoapObject msGetMemberActivitiesSummaryResult = (SoapObject)Constants.lastSoapObject;
			
				statuMilleriTextView.setText(msGetMemberActivitiesSummaryResult.getProperty("statusMilesForLastYear").toString());
				toplamMilTextView.setText(msGetMemberActivitiesSummaryResult.getProperty("totalMiles").toString());
				uyelikBasindanBeriToplamMilTextView.setText(msGetMemberActivitiesSummaryResult.getProperty("totalMilesSinceEnrollment").toString());
				// The label joins card type and a localized resource with one space, e.g. cardType
				// "Gold" gives "Gold " followed by that resource text.
				elitgecerlilikLabel.setText(msGetMemberActivitiesSummaryResult.getProperty("cardType").toString() + " " + getResources().getString(R.string.MilesandSmiles_MilDurumuEkrani_ElitGecerlilik));
				String dateCont = msGetMemberActivitiesSummaryResult.getProperty("eliteDate").toString();
			
				// Blank or whitespace-only text and the literal anyType{} both show as "-", e.g. "
				// " becomes "-"; any other text is shown unchanged.
				if(dateCont.trim().equals("") || dateCont.equals("anyType{}")){
					dateCont = "-";
				}
				elitgecerlilikTextView.setText(dateCont.toString());
			}
			

			// The request runs only when Commons.checkSession returns false; otherwise the click
			// does nothing here.
			etkinliklerBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!Commons.checkSession(MilDurumuEkrani.this)){
						// Values come from Commons.currentUser and Constants at click time, and
						// the whole list is handed to the task as its single argument, arriving as
						// params[0].
						LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
						myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));		
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME)); 
						myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
						myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
						myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
						// The target SOAP method name travels as one more entry in the same list
						// under the "METHOD_NAME" key.
						myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMEMBERACTIVITIES));
						
			       		new getMemberActivities().execute(myPar);	
					}
				}
			});			
			
	 	}

	 	
		@Override
		public void onResume() {
			// Each resume points the shared Constants.mContext at this screen before the session
			// check and the analytics view log run; the check's result is ignored here.
			Constants.mContext = this;
			Commons.checkSession(MilDurumuEkrani.this);
			GALogger.sendView(this, getString(R.string.GA_MilDurumuEkrani));
			super.onResume();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putCharSequence("statusMilesForLastYear", statuMilleriTextView.getText());
			outState.putCharSequence("totalMiles", toplamMilTextView.getText());
			outState.putCharSequence("totalMilesSinceEnrollment", uyelikBasindanBeriToplamMilTextView.getText());
			outState.putCharSequence("cardType", elitgecerlilikLabel.getText());
			outState.putCharSequence("eliteDate", elitgecerlilikTextView.getText());
		}
 	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			// Items are filled by Commons.CreateMenu; returning true lets the menu show.
			Commons.CreateMenu(menu,this);
		    return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Every item is handled the same way: its attached Intent is started and this screen
		    // is finished, so it leaves the back stack.
		    startActivity(item.getIntent());
		    finish();
		    return true;
		}

	    /**
	     * Runs the member-activities request off the UI thread; the button creates a new instance
	     * per press, since an AsyncTask can execute only once.
	     */
	    private class getMemberActivities extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
	    
	    /**
	     * Holds whichever alert onPostExecute last built; the progress dialog below is created in
	     * onPreExecute.
	     */
	    private AlertDialog alert;
	    private ProgressDialog dialog;
	    
	    @Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			try{
				// Any exception is only logged; the task still returns null and onPostExecute
				// decides from whatever Constants.lastSoapObject then holds.
				Commons.getSoapResultRecoveryMode(params[0],MilDurumuEkrani.this);
			}catch (Exception e) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			// dialog is always set by onPreExecute, which runs on the UI thread before this
			// method.
			if (dialog.isShowing()) 
				dialog.dismiss();
			
			// Three outcomes: code "0" opens EtkinliklerEkrani, any other code shows the result's
			// "message" property, and a null result shows a generic alert.
			if(Constants.lastSoapObject != null){
				if(((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")){
					Commons.infoLog("getMemberActivities result is", ((SoapObject)Constants.lastSoapObject).toString());
					startActivity(new Intent(MilDurumuEkrani.this,EtkinliklerEkrani.class));
				}else{
					alert = new AlertDialog.Builder(MilDurumuEkrani.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the alert closes; the user stays on this screen.
							dialog.cancel();
						}
					});
					alert.show();
				}
			}else{
				alert = new AlertDialog.Builder(MilDurumuEkrani.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  	// Returns to NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops
			    	  	// activities above an existing instance of it, then finishes this screen.
			    	  	dialog.dismiss();
		   				Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
		   				anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   				startActivity(anaSayfaIntent);
		   				finish();
					}});
				alert.show();
			}		
		}
		
		@Override
		protected void onPreExecute() {
			//burasi ekranı kilitler..
			dialog = new ProgressDialog(MilDurumuEkrani.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();     			
			}
	    }
}

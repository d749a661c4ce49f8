/*
 * Shows the flights of one airport from the SOAP reply held in Constants.lastSoapObject and lets
 * the user pick one to look up by flight number. onCreate fills a header with the departure or
 * arrival place and date, then adds one clickable row per list entry. A click builds a parameter
 * list and runs byCityandFlightTask. That task shows a progress dialog and calls
 * Commons.getSoapResultRecoveryMode off the main thread. It then opens SonucEkrani when the new
 * reply's code is "0", or shows an alert otherwise.
 */
package com.normelia.Kalkisvaris;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.ByAirportAraEkranCustomComponent;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class ByAirportAraEkran extends BaseActivity{
	private TextView kalkisVarisSehirVeTarihInfo;
	private LinearLayout contentLinearLayout;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kalkisvaris_byairpotaraekran_layout);
		
		// Constants.lastSoapObject must be non-null here, since calling toString on null throws
		// before any view is looked up.
		Commons.infoLog("byCityandFlightTask",Constants.lastSoapObject.toString());
		contentLinearLayout  = (LinearLayout)findViewById(R.id.kalkisvaris_byairportekran_sonucekrani_linearlayout);
		kalkisVarisSehirVeTarihInfo = (TextView)findViewById(R.id.kalkisvaris_byairportekran_sonucekrani_sehirVeTarihBilgisi_textview);
		
		// deparrList stays null if the lookup or cast below fails, because the catch only logs,
		// and the loop then adds no rows.
		SoapObject deparrList = null;
		try {
			//<deparrAirportList>
				deparrList = (SoapObject)((SoapObject)Constants.lastSoapObject).getProperty("deparrAirportList");
				
				// Commons.infoForKalkisVarisResult picks the header: "klim" when it equals the
				// departure flight type, "vlim" otherwise, with the "tarih" of the
				// DA_DeparrAirport child on a second line.
				if (Commons.infoForKalkisVarisResult.equals(Constants.FLIGHTTYPE_DEPARTURE)) {
					kalkisVarisSehirVeTarihInfo.setText(getResources().getString(R.string.UcusListesi_lbl_Kalkis) + " " + ((SoapObject)deparrList.getProperty("DA_DeparrAirport")).getProperty("klim").toString() + "\n"  
							+ ((SoapObject)deparrList.getProperty("DA_DeparrAirport")).getProperty("tarih").toString() );
				} else 
					kalkisVarisSehirVeTarihInfo.setText(getResources().getString(R.string.UcusListesi_lbl_Varis) + " " + ((SoapObject)deparrList.getProperty("DA_DeparrAirport")).getProperty("vlim").toString() + "\n"  
							+ ((SoapObject)deparrList.getProperty("DA_DeparrAirport")).getProperty("tarih").toString() );

		} catch (Exception e) {
			Commons.exceptionLog(e);
		}
		
		// The null check in the loop condition skips every row when the lookup failed; otherwise
		// each child of deparrList becomes one row built from its "sefer" and "tarih".
		for (int i=0;deparrList != null && i<deparrList.getPropertyCount();i++) {
			@SuppressWarnings("deprecation")
			final SoapObject DeparrCity = (SoapObject)deparrList.getProperty(i);
			final ByAirportAraEkranCustomComponent temp  = new ByAirportAraEkranCustomComponent(getApplicationContext(),DeparrCity.getProperty("sefer").toString(),  DeparrCity.getProperty("tarih").toString());
			contentLinearLayout.addView(temp);
			
			// The listener captures temp, so each click reads the flight number and calendar of
			// its own row, not of the last row added.
			temp.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The displayed text needs at least three characters: a text of length n
					// yields n-3 characters, and a shorter text makes substring throw.
					String flightNo=temp.flightNoTextView.getText().toString();
					// drop the leading two characters and the trailing one from the displayed flight number
					flightNo=flightNo.substring(2,flightNo.length()-1);
					// The list carries device id, platform, device language, security key, flight
					// number, the row's calendar value and the method name under the key
					// "METHOD_NAME"; the task receives it as one list.
					LinkedList<SoapParameter> myPar=new LinkedList<SoapParameter>();
		 			myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(),getContentResolver())));
		 			myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
		 			myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
		 			myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,Constants.SECURITY_KEY));
		 			myPar.add(new SoapParameter(Constants.METHODNAME_BYFLIGHT_PARAMETER_FLIGHTNO_KEY_NAME, flightNo));
		 			myPar.add(new SoapParameter(Constants.METHODNAME_BYCITYANDFLIGHT_PARAMETER_TARIH_KEY_NAME,temp.calendar));
		 			myPar.add(new SoapParameter("METHOD_NAME",Constants.METHODNAME_BYFLIGHT));
		 			(new byCityandFlightTask()).execute(myPar);
		 			for (SoapParameter soapParameter : myPar) {
		 				Commons.infoLog(soapParameter.key,soapParameter.value);
					}
				}
				
			});
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}
	/**
	 * Any menu item starts the intent carried by that item and then closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	/**
	 * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground runs the SOAP
	 * call and returns null, and onPostExecute reads the reply from Constants.lastSoapObject
	 * rather than from its result argument.
	 */
	private class byCityandFlightTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			Commons.getSoapResultRecoveryMode(params[0],ByAirportAraEkran.this);
			return null;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Object result) {
			// dialog is created in onPreExecute, which runs before onPostExecute, so it is set by
			// this point.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject !=  null) {
				Commons.infoLog("byCityandFlightTask result is",Constants.lastSoapObject.toString());
				// Only the string "0" counts as success and opens SonucEkrani; any other code
				// shows the reply's "message" in an alert whose button just closes it.
				if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					
					startActivity(new Intent(ByAirportAraEkran.this, SonucEkrani.class));
					
				}
				else 
				{
					alert = new AlertDialog.Builder(ByAirportAraEkran.this).create();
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

			} else
			{
				// With no response, confirming returns to NormeLiaActivity, clears the
				// activities above it and closes this screen.
				alert = new AlertDialog.Builder(ByAirportAraEkran.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(),
								NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ByAirportAraEkran.this.startActivity(anaSayfaIntent);
						ByAirportAraEkran.this.finish();

					}
				});
				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ByAirportAraEkran.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	
	}
	@Override
	protected void onResume() {
		// These shared static values are updated on every resume, before super.onResume runs.
		Constants.mContext=this;
		GALogger.sendView(ByAirportAraEkran.this,getString(R.string.GA_ByAirportAraEkrani));
		Constants.splashIsView=false;
		super.onResume();
	}
	
}

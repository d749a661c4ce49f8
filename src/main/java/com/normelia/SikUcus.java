/*
 * Lets the user fill five port views and saves their text in the default SharedPreferences. Each
 * view opens CustomSpinnerActivity with parallel port and city name arrays. getPortsTask fills
 * those arrays from a SOAP port list cached across screens in the static
 * Constants.portsByCitySoapObject, and it also puts saved choices back into the views. The shared
 * field caseID records which view was tapped, so onActivityResult knows which one to fill when the
 * picker returns. The save button writes the views' current text under the same five keys and
 * closes the screen.
 */
package com.normelia;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class SikUcus extends BaseActivity {

	ArrayAdapter<CharSequence> adapter;
	ArrayAdapter<CharSequence> adapter1;
	
	/**
	 * Parallel lists: index i of each describes the same entry, and index 0 holds the clear entry.
	 * They are copied into portSpinnerList and citySpinnerList.
	 */
	ArrayList<String> citiesStringArray;
	ArrayList<String> portsStringArray;	

	ArrayList<Classes.Port> portsObjectArray;

	/**
	 * Sent to the picker on every tap. Both stay null until getPortsTask gets a response with code
	 * "0", so a tap before that, or after a failed load, sends null arrays.
	 */
	private String[] portSpinnerList;
	private String[] citySpinnerList;
	
	/**
	 * Fields 4 and 5 are bound to the views with varisNoktasi ids, not kalkisNoktasi ids. The
	 * preference keys follow the field numbers, not the view ids.
	 */
	private TextView kalkisYeri1TextView;
	private TextView kalkisYeri2TextView;
	private TextView kalkisYeri3TextView;
	private TextView kalkisYeri4TextView;
	private TextView kalkisYeri5TextView;
	private TextView infoTextView;
	private Button btnKaydet;
	
	/**
	 * Each view sets this to a value from 1 to 5 just before the picker opens, and
	 * onActivityResult reads it back. It is 0 until the first tap, and the switch ignores 0.
	 */
	private int caseID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anaekran_ayarlar_sikucus_layout);

		kalkisYeri1TextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_kalkisNoktasi1_textview);
		kalkisYeri4TextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_varisNoktasi1_textview);
		kalkisYeri2TextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview);
		kalkisYeri5TextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_varisNoktasi2_textview);
		kalkisYeri3TextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_kalkisNoktasi3_textview);
		infoTextView = (TextView) findViewById(R.id.anaekran_ayarlar_sikucus_info_label);
		btnKaydet = (Button)  findViewById(R.id.anaekran_ayarlar_sikucus_kaydetBtn_button);
		
		// The five listeners differ only in the caseID they set; all of them use request code 101.
		kalkisYeri1TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caseID = 1;
				Intent kalkisYeri1Intent = new Intent(SikUcus.this, CustomSpinnerActivity.class);
				Bundle kalkisYeri1Data = new Bundle();
				kalkisYeri1Data.putStringArray("portNames", portSpinnerList);
				kalkisYeri1Data.putStringArray("cityNames", citySpinnerList);
				kalkisYeri1Intent.putExtras(kalkisYeri1Data);
				// The two arrays are sent with matching indexes, so entry i pairs port i with city
				// i.
				startActivityForResult(kalkisYeri1Intent, 101);
			}
		});
		
		kalkisYeri2TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caseID = 2;
				Intent kalkisYeri1Intent = new Intent(SikUcus.this, CustomSpinnerActivity.class);
				Bundle kalkisYeri1Data = new Bundle();
				kalkisYeri1Data.putStringArray("portNames", portSpinnerList);
				kalkisYeri1Data.putStringArray("cityNames", citySpinnerList);
				kalkisYeri1Intent.putExtras(kalkisYeri1Data);
				startActivityForResult(kalkisYeri1Intent, 101);
			}
		});
		
		kalkisYeri3TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caseID = 3;
				Intent kalkisYeri1Intent = new Intent(SikUcus.this, CustomSpinnerActivity.class);
				Bundle kalkisYeri1Data = new Bundle();
				kalkisYeri1Data.putStringArray("portNames", portSpinnerList);
				kalkisYeri1Data.putStringArray("cityNames", citySpinnerList);
				kalkisYeri1Intent.putExtras(kalkisYeri1Data);
				startActivityForResult(kalkisYeri1Intent, 101);
			}
		});
		
		kalkisYeri4TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caseID = 4;
				Intent kalkisYeri1Intent = new Intent(SikUcus.this, CustomSpinnerActivity.class);
				Bundle kalkisYeri1Data = new Bundle();
				kalkisYeri1Data.putStringArray("portNames", portSpinnerList);
				kalkisYeri1Data.putStringArray("cityNames", citySpinnerList);
				kalkisYeri1Intent.putExtras(kalkisYeri1Data);
				startActivityForResult(kalkisYeri1Intent, 101);
			}
		});
		
		kalkisYeri5TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caseID = 5;
				Intent kalkisYeri1Intent = new Intent(SikUcus.this, CustomSpinnerActivity.class);
				Bundle kalkisYeri1Data = new Bundle();
				kalkisYeri1Data.putStringArray("portNames", portSpinnerList);
				kalkisYeri1Data.putStringArray("cityNames", citySpinnerList);
				kalkisYeri1Intent.putExtras(kalkisYeri1Data);
				startActivityForResult(kalkisYeri1Intent, 101);

			}
		});
		
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETPORTSBYCITY));
		
		// Started after the click listeners are set; the save button does not wait for it to
		// finish.
		new getPortsTask().execute(myPar);
		
		btnKaydet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Saves each view's current text as it is, e.g. "A / B", or "" for a cleared view.
				// getPortsTask restores these strings under the same keys.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("kalkisYeri1", kalkisYeri1TextView.getText().toString());
				editor.putString("kalkisYeri2", kalkisYeri2TextView.getText().toString());
				editor.putString("kalkisYeri3", kalkisYeri3TextView.getText().toString());
				editor.putString("kalkisYeri4", kalkisYeri4TextView.getText().toString());
				editor.putString("kalkisYeri5", kalkisYeri5TextView.getText().toString());
				// commit writes synchronously, so the values are stored before the toast and
				// finish.
				editor.commit();
				
				Commons.makeText(getApplicationContext(), getResources().getString(R.string.SettingsSavedMessage), Toast.LENGTH_SHORT).show();
				finish();
				
			}
		});
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not requestCode or resultCode. Any returned extras
        // update the view chosen by the last caseID; with null data nothing changes.
        if (data != null)
        {
            Bundle result = data.getExtras();
            String portName = result.getString("result");
            // The city comes back under the "cityNames" key, the same name used for the outgoing
            // array.
            String cityName = result.getString("cityNames");
            
            // The clear entry (R.string.temizle, with an empty port) empties the chosen view.
            // Otherwise, for port "A" and city "B" the view shows "A / B".
            String choice = cityName.equals(getResources().getString(R.string.temizle)) ? "" : portName + " / " + cityName;
            
            	switch (caseID) {
	            case 1:
	            	kalkisYeri1TextView.setText(choice);
	            	break;
	            case 2:
	            	kalkisYeri2TextView.setText(choice);
	            	break;
	            case 3:
	            	kalkisYeri3TextView.setText(choice);
	            	break;
	            case 4:
	            	kalkisYeri4TextView.setText(choice);
	            	break;
	            case 5:
	            	kalkisYeri5TextView.setText(choice);
	            	break;
	            	
	            default:
	            	break;
            	}
        }
	}

	
	
	private class getPortsTask extends
			AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		/**
		 * Created in onPreExecute and dismissed at the start of onPostExecute.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;
		/**
		 * Tells onPostExecute whether Constants.lastSoapObject holds this task's response.
		 * onPreExecute sets it to false on the UI thread, and only a real SOAP call sets it to
		 * true.
		 */
		private Boolean isServiceConnection;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			
			// This runs before the null test, so the test sees whatever cache state it leaves. The
			// network is used only when the cache is empty afterwards; otherwise the cached
			// response is reused.
			Commons.checkPortRefreshSession();
			if (Constants.portsByCitySoapObject == null) {
				Calendar now = Calendar.getInstance();
				// The refresh time is recorded before the call, whether or not the call succeeds.
				Commons.portRefreshTime = now.getTimeInMillis();
				// Cleared so that if the call leaves it unset, onPostExecute sees null rather than
				// a response left by an earlier request on another screen.
				Constants.lastSoapObject = null;
				Commons.getSoapResultRecoveryMode(params[0], SikUcus.this);
				isServiceConnection = true;
			}

			return null;
		}

		protected void onPostExecute(Object result) {
			if(dialog.isShowing())
				dialog.dismiss();
			
			// Only a fresh call updates the cache. On a cache hit, Constants.lastSoapObject may
			// belong to some other request and is ignored.
			if(isServiceConnection)
				Constants.portsByCitySoapObject = Constants.lastSoapObject;
			
			if (Constants.portsByCitySoapObject != null) {
				String responseCode = ((SoapObject) Constants.portsByCitySoapObject).getProperty("code").toString();
				// "0" is the success code; any other code shows the server's message in the else
				// branch.
				if (responseCode.equals("0")) {
					
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SikUcus.this);
					String kalkisYeri1 = settings.getString("kalkisYeri1", "");
					String kalkisYeri2 = settings.getString("kalkisYeri2", "");
					String kalkisYeri3 = settings.getString("kalkisYeri3", "");
					String kalkisYeri4 = settings.getString("kalkisYeri4", "");
					String kalkisYeri5 = settings.getString("kalkisYeri5", "");
					
					Object portsByCitySoapObject = Constants.portsByCitySoapObject;
					Commons.infoLog("getPortsTask result is", portsByCitySoapObject.toString());
					
					citiesStringArray = new ArrayList<String>();
					portsStringArray = new ArrayList<String>();
					portsObjectArray = new ArrayList<Classes.Port>();
					
					//TG_Port List items.
					SoapObject soapObjectsPorts = (SoapObject) ((SoapObject)portsByCitySoapObject).getProperty("portList");
					
					// Entry 0 is the clear option: an empty port paired with the temizle string,
					// which onActivityResult recognises and uses to empty a view.
					portsStringArray.add("");
					citiesStringArray.add(getResources().getString(R.string.temizle));

					for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {

						SoapObject TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);
						String airportName = TG_Port.getProperty("airportName")
								.toString();
						String airportCode = TG_Port.getProperty("airportCode")
								.toString();
						String cityCode = TG_Port.getProperty("cityCode")
								.toString();
						String cityName = TG_Port.getProperty("cityName")
								.toString();
						Boolean isDomestic = Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());
						Boolean isDepAllowed = Boolean.parseBoolean(TG_Port
								.getProperty("isDepartureAllowed").toString());
						Boolean isArrAllowed = Boolean.parseBoolean(TG_Port
								.getProperty("isArrivalAllowed").toString());

						// Ports allowed for neither departure nor arrival are skipped. Example: P
						// (departure only), Q (neither) and R (arrival only) give ["", P, R] and
						// [temizle, city of P, city of R].
						if(isDepAllowed || isArrAllowed) {
							portsStringArray.add(airportName);
							citiesStringArray.add(cityName);
							
							portsObjectArray.add(new Classes.Port(airportCode, airportName, cityCode, cityName, isDomestic, true, true));
						}
					}
					
					// Saved choices are put back into the views here and in the error-code branch
					// below. With no response at all the views keep their layout text.
					kalkisYeri1TextView.setText(kalkisYeri1);
					kalkisYeri2TextView.setText(kalkisYeri2);
					kalkisYeri3TextView.setText(kalkisYeri3);
					kalkisYeri4TextView.setText(kalkisYeri4);
					kalkisYeri5TextView.setText(kalkisYeri5);
					
					// The spinner arrays are built only on this success path; in every other
					// outcome they keep their earlier values.
					portSpinnerList = portsStringArray.toArray(new String[portsStringArray.size()]);
					citySpinnerList = citiesStringArray.toArray(new String[citiesStringArray.size()]);
					
				} 
				else {

                    alert = new AlertDialog.Builder(SikUcus.this).create();

                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    // Shows the server's own message property instead of the generic alert text.
                    alert.setMessage(((SoapObject) Constants.portsByCitySoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                }
                            });
                    alert.show();
					// The error response is not kept, so the next load fetches the list again
					// instead of reusing it.
					Constants.portsByCitySoapObject = null;
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SikUcus.this);
					kalkisYeri1TextView.setText(settings.getString("kalkisYeri1", ""));
					kalkisYeri2TextView.setText(settings.getString("kalkisYeri2", ""));
					kalkisYeri3TextView.setText(settings.getString("kalkisYeri3", ""));
					kalkisYeri4TextView.setText(settings.getString("kalkisYeri4", ""));
					kalkisYeri5TextView.setText(settings.getString("kalkisYeri5", ""));
				}
			} else {
                // No response at all: a generic message is shown, and OK closes the screen because
                // there is no port list to pick from.
                alert = new AlertDialog.Builder(SikUcus.this).create();

                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                SikUcus.this.finish();
                            }
                        });
                alert.show();
				// Also cleared here, so a later screen does not treat this empty result as cached.
				Constants.portsByCitySoapObject = null;
			}
		};

		protected void onPreExecute() {
			isServiceConnection = false;
			dialog = new ProgressDialog(SikUcus.this);
			dialog.setMessage(SikUcus.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Not cancelable, which blocks taps on the port views until onPostExecute dismisses
			// the dialog.
			dialog.setCancelable(false);
			dialog.show();
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// Every selection leaves this screen: the item's intent is started and this activity
		// finishes without saving.
		startActivity(item.getIntent());
		this.finish();
		return true;
	}	

	@Override
	protected void onResume() {
		// Sets this activity as the shared current context in Constants before the screen view is
		// logged.
		Constants.mContext = this;

		GALogger.sendView(this, getString(R.string.GA_SikUcusEkrani));
		super.onResume();
	}
}

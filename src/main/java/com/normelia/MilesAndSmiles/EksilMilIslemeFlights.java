/*
 * Lists the flight port pairs in the "flightList" of the last SOAP response as tappable rows.
 * Tapping a row puts that flight's origin and destination port codes into the shared
 * Commons.eksikMilParams list, keeping the method-name parameter at the end. It then runs a
 * background SOAP call with that list. The call's outcome is read back from
 * Constants.lastSoapObject, the same shared field the rows were built from, and shown in a dialog.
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
import android.widget.LinearLayout;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.EksikMilFlightRow;
import com.obvevex.normelia.R;

import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class EksilMilIslemeFlights extends BaseActivity{
	private LinearLayout eksilMilListeLinearLayout;
	/**
	 * Origin parameter this screen last added to the shared list. It is kept so the next tap can
	 * remove exactly that object before adding a new one. It is null before the first tap.
	 */
	private Commons.SoapParameter addedOriginParam;
	private Commons.SoapParameter addedDestinationParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_eksikmilislemekrani_flights_layout);
		eksilMilListeLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_eksikmilisleme_scrollview_flights_linearlayout);

		
		try {
			
			// Any exception while reading the response, such as a null lastSoapObject or a failed
			// cast, is caught below and closes the screen.
			SoapObject flightList = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("flightList");		
			
			Commons.MSEksikMilFlightsObject=flightList;
			
			for (int i = 0; i < flightList.getPropertyCount(); i++) {
				// Each property of flightList is one port pair, and its index i is handed to the
				// row.
				final SoapObject MS_RetroClaimFlightPortPairs = (SoapObject) flightList.getProperty(i);
				
				try {
					// Missing properties become empty strings rather than failing. Any other
					// exception while building a row is swallowed, so a bad entry skips only its
					// own row.
					final EksikMilFlightRow eksilMilIslemeFlightItem = new EksikMilFlightRow(this, new Classes.EksikMilFlight(MS_RetroClaimFlightPortPairs.getPropertySafelyAsString("destinationCityName", ""),
											MS_RetroClaimFlightPortPairs.getPropertySafelyAsString("destinationPort", ""), 
											MS_RetroClaimFlightPortPairs.getPropertySafelyAsString("originCityName", ""),
											MS_RetroClaimFlightPortPairs.getPropertySafelyAsString("originPort", "")), i);
					
					
					eksilMilIslemeFlightItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// the method name parameter has to stay last, so it is taken off and appended again
							Commons.SoapParameter methodNameParam = (Commons.SoapParameter) Commons.eksikMilParams.getLast();
							Commons.eksikMilParams.removeLast();
							
							
							// Removing the previous tap's pair stops parameters piling up across
							// taps. Example: [a, b, M] becomes [a, b, O1, D1, M] on the first tap.
							// On a second tap, M is taken off, O1 and D1 are removed to leave [a,
							// b], and then O2, D2 and M are appended.
							Commons.eksikMilParams.remove(addedOriginParam);
							Commons.eksikMilParams.remove(addedDestinationParam);
							addedOriginParam = new Commons.SoapParameter("originPortCode", eksilMilIslemeFlightItem.myFlight.originPort);
							addedDestinationParam = new Commons.SoapParameter("destinationPortCode", eksilMilIslemeFlightItem.myFlight.destinationPort);
							Commons.eksikMilParams.add(addedOriginParam);
							Commons.eksikMilParams.add(addedDestinationParam);
							Commons.eksikMilParams.add(methodNameParam);
							
							// The shared list itself is passed to the task, so the call sees
							// exactly the parameters as left by this tap.
							new processOnlineRetroTask().execute(new LinkedList[] { Commons.eksikMilParams});
						}
					});
					
					eksilMilListeLinearLayout.addView(eksilMilIslemeFlightItem);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// Closing here also discards any rows already added.
			finish();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
		return true;
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the intent attached to the chosen menu item and finishes this screen, so it is not
		// left behind it.
		startActivity(item.getIntent());
		finish();
		
		return true;
	}
	
	@Override
	protected void onResume() {
		// Registers this screen as the shared current context before logging the analytics view.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_EksilMilIslemeFlightsEkrani));
		
		super.onResume();
	}
	
	
/**
 * Runs the SOAP call off the UI thread behind a modal progress dialog. The task returns null, so
 * the outcome is judged only from Constants.lastSoapObject.
 */
private class processOnlineRetroTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

			try {
				// Exceptions are only logged, so onPostExecute still runs and falls into one of
				// its three branches.
				Commons.getSoapResultRecoveryMode(params[0], EksilMilIslemeFlights.this);
			} catch (Exception ex) {
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is never null here, because onPreExecute creates it before doInBackground
			// starts.
			if (dialog.isShowing())
				dialog.dismiss();

			// If no response object is present, the generic error path sends the user back to the
			// main activity.
			if (Constants.lastSoapObject != null) {
                // The code is compared as text: "0" means success and shows the server's message.
                // Any other code shows that message as an error and leaves the screen open for
                // another tap.
                if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
                    Commons.infoLog("processOnlineRetroTask result is", ((SoapObject) Constants.lastSoapObject).toString());
                    alert = new AlertDialog.Builder(EksilMilIslemeFlights.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
                    alert.setIcon(R.drawable.tick);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(EksilMilIslemeFlights.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                } else {

                    alert = new AlertDialog.Builder(EksilMilIslemeFlights.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(EksilMilIslemeFlights.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alert.show();
                }
			} else {
				alert = new AlertDialog.Builder(EksilMilIslemeFlights.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(EksilMilIslemeFlights.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// CLEAR_TOP returns to an existing NormeLiaActivity by closing the
						// activities above it, and this screen finishes too.
						Intent anaSayfaIntent = new Intent(EksilMilIslemeFlights.this.getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						EksilMilIslemeFlights.this.finish();
					}
				});
				alert.show();

			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EksilMilIslemeFlights.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// A non-cancelable dialog keeps the user from tapping another row while the call is
			// running.
			dialog.setCancelable(false);
			dialog.show();

		}
	}
}

/*
 * Shows the promotional flights in the "tickets" child of the SOAP response held in
 * Constants.lastSoapObject, adding one JetGencPromosyonUcuslar view per ticket in order. If
 * reading the response fails, it logs the exception and shows an alert whose OK button returns to
 * PromosyonUcuslari and finishes this screen.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.JetGencPromosyonUcuslar;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class PromosyonUcuslarSonuc extends BaseActivity{

	private LinearLayout UcusListeLinearLayout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_promosyonucuslar_ucuslar_layout);

		UcusListeLinearLayout=(LinearLayout) findViewById(R.id.jetgenc_promosyonucuslar_ucuslar_linearLayout);

		try {
			// A null response, or one without "tickets", throws here and goes to the catch before
			// any row is added.
			SoapObject tickets=(SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("tickets");
			for (int i = 0; i < tickets.getPropertyCount(); i++) {
				final SoapObject JG_ajTicket = (SoapObject)tickets.getProperty(i);
				// This row type is shared with OdulBiletlerDetay, but here the flight number comes
				// from "flight_no".
				UcusListeLinearLayout.addView(new JetGencPromosyonUcuslar(
						this, 
						JG_ajTicket.getPropertySafelyAsString("eticket_no"), 
						JG_ajTicket.getPropertySafelyAsString("flight_no"), 
						JG_ajTicket.getPropertySafelyAsString("dep_station"), 
						JG_ajTicket.getPropertySafelyAsString("dest_station"), 
						JG_ajTicket.getPropertySafelyAsString("str_flight_date")));
			}
		} catch (Exception e) {
			Commons.exceptionLog(e);
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.ayarlar_menuicon);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// CLEAR_TOP brings back an existing PromosyonUcuslari and removes the
					// activities above it, rather than adding a new copy.
					Intent anaSayfaIntent = new Intent(getApplicationContext(),PromosyonUcuslari.class);
					anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(anaSayfaIntent);
					finish();
				}
			});
			alert.show();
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
		// Starts the chosen item's intent and finishes this results screen.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		GALogger.sendView(this, getString(R.string.GA_JGPromosyonUcuslarSonucEkrani));
		super.onResume();
	}

}

/*
 * Shows one award ticket picked on OdulBiletlerListe. It reads the ticket list from
 * Commons.JetGencAwardTicketObject and the chosen position from
 * Commons.JetGencSelectedAwardTicketIndex, so that screen must set both before starting this one.
 * Any failure reading them shows an alert that returns to NormeLiaActivity.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.customcomponents.JetGencPromosyonUcuslar;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletlerDetay extends BaseActivity{
	
	private LinearLayout odulBiletListeLinearLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbiletler_layout);
		
		try{
			// The index is stored as a string. For example, "2" parses to 2 and selects the third
			// child of the ticket list. A non-numeric or out-of-range index throws into the catch.
			SoapObject JG_ajTicket=(SoapObject) ((SoapObject)Commons.JetGencAwardTicketObject).getProperty(Integer.parseInt(Commons.JetGencSelectedAwardTicketIndex));

			odulBiletListeLinearLayout=(LinearLayout) findViewById(R.id.jetgenc_odulbiletler_linearLayout);
			// The flight number is read from "a_flight_no". getProperty throws on any absent
			// field, so one missing value skips the whole row and shows the alert.
			odulBiletListeLinearLayout.addView(new JetGencPromosyonUcuslar(this,
					JG_ajTicket.getProperty("eticket_no").toString(), 
					JG_ajTicket.getProperty("a_flight_no").toString(), 
					JG_ajTicket.getProperty("dep_station").toString(), 
					JG_ajTicket.getProperty("dest_station").toString(), 
					JG_ajTicket.getProperty("str_flight_date").toString()));
		}catch (Exception e) {
			// OK returns to NormeLiaActivity, clears the activities above it and finishes this
			// screen.
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.ayarlar_menuicon);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK),
					new DialogInterface.OnClickListener() {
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
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the chosen item's intent and closes this detail screen.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		GALogger.sendView(this, getString(R.string.GA_OdulBiletlerDetayEkrani));
		super.onResume();
	}

}

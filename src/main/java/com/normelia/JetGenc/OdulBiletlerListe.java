/*
 * Lists the award tickets in the "tickets" child of the SOAP response in Constants.lastSoapObject,
 * one clickable row per ticket. Clicking a row records its position in Commons and opens
 * OdulBiletlerDetay, which reads that ticket back from the list saved here.
 */
package com.normelia.JetGenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.OdulBiletForJetGenc;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletlerListe extends BaseActivity {

	private LinearLayout odulBiletListeLinearLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbiletler_layout);

		int i=0;
		// The list is also kept in Commons.JetGencAwardTicketObject, so the detail screen looks up
		// tickets there rather than in Constants.lastSoapObject.
		SoapObject tickets=(SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("tickets");
        Commons.JetGencAwardTicketObject=tickets;
		SoapObject element;

		odulBiletListeLinearLayout=(LinearLayout) findViewById(R.id.jetgenc_odulbiletler_linearLayout);

		// With an empty list the loop does not run and the layout stays empty.
		while(i<tickets.getPropertyCount())
		{
			element=(SoapObject) tickets.getProperty(i);
			String awardTicketNo="-";
			// A ticket without eticket_no still gets a row, labelled "-".
			try { awardTicketNo=element.getProperty("eticket_no").toString(); } catch (Exception e) { }
			final OdulBiletForJetGenc flightItem= new  OdulBiletForJetGenc(this, awardTicketNo,i+"");
			flightItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row holds its position as a string: the first row gets "0", the second
					// "1". The detail screen parses this string back to an index.
					Commons.JetGencSelectedAwardTicketIndex=flightItem.index;
					startActivity(new Intent(getApplicationContext(),OdulBiletlerDetay.class));
				}
			});
			odulBiletListeLinearLayout.addView(flightItem);
			i++;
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
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		GALogger.sendView(this, getString(R.string.GA_OdulBiletlerListeEkrani));
		super.onResume();
	}

}

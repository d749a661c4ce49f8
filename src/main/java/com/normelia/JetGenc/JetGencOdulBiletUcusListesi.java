/*
 * Shows the flights chosen for an award ticket, both outbound and, if present, return, read from
 * Commons.gidisDonusFlightsJetgencOdulBilet, with an amount in TRY taken from the first outbound
 * flight. The user must accept the rules before moving on to passenger details. The header opens
 * KurallarKosullar for the JetGenc rules, and tapping the rules row toggles isRulesAccepted
 * together with its radio image. The continue button reads that flag, so the two listeners share
 * it. The outbound list must not be empty, because element 0 is read unconditionally.
 */
package com.normelia.JetGenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.KurallarKosullar;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;

public class JetGencOdulBiletUcusListesi extends BaseActivity{
	
	private Button btnDevam;
	private LinearLayout lylFlightInfo,lylMainLayout, kurallarKosullarSayfasiLinearLayout, kurallarKosullarLinearLayout,
    lylTotalFlightInfo;
	private TextView totalFareTextView;
	private ImageView kurallarKosullarImageView;
	/**
	 * This is held only in a field, so a recreated activity starts unaccepted again, and the
	 * layout's default image returns with it.
	 */
	private Boolean isRulesAccepted = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jetgenc_odulbilet_ucuslistesi_layout);
        
		kurallarKosullarSayfasiLinearLayout = (LinearLayout)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_header_linearLayout);
		kurallarKosullarLinearLayout = (LinearLayout)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_kurallarvekosullar_linearLayout);
		kurallarKosullarImageView = (ImageView)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_kurallaronay_imageView);
		lylMainLayout = (LinearLayout)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_ucusbilgileri_main_linearlayout);
		
		
		totalFareTextView = (TextView)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview);	
		btnDevam = (Button)findViewById(R.id.jetgenc_odulbilet_ucuslistesi_ucusbilgileri_devam_btn);
		
		LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tempFirst.topMargin = 10;
		
        ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights;
        
		// The totals come from the first outbound flight alone; an empty list throws
		// IndexOutOfBoundsException here before any card is drawn.
		String totalFare = gidisFlights.get(0).totalFare;
		String totalTaxes = gidisFlights.get(0).totalTaxes;
		
		for (Classes.Flight flight : gidisFlights)
		{
				// Legs are numbered 1..n only when there is more than one leg, otherwise -1; false
				// marks outbound and true marks return.
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), ((gidisFlights.size() > 1) ? gidisFlights.indexOf(flight) + 1 : -1), false, 
						flight.flightNumber, flight.departurePortName, flight.arrivalPortName, 
						flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, 
						flight.availableFareCode, flight.operatedBy, true));
		}
		
		// A null return list means a one-way trip, and no return cards are added.
		if (Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights != null) {
			
			ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights;
			
			for (Classes.Flight flight : donusFlights){				
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), ((donusFlights.size() > 1) ? donusFlights.indexOf(flight) + 1 : -1), true, 
						flight.flightNumber, flight.departurePortName, flight.arrivalPortName, 
						flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, 
						flight.availableFareCode, flight.operatedBy, true));
			}
		}
		
		Classes.Flight flight = gidisFlights.get(0);
		
		// The displayed amount is the first flight's totalTaxes string passed through
		// Commons.convertPointToComma, followed by the fixed currency TRY.
		totalFareTextView.setText(Commons.convertPointToComma(totalTaxes) + " " + "TRY");
		
		kurallarKosullarSayfasiLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent kurallarSayfasiIntent = new Intent(JetGencOdulBiletUcusListesi.this, KurallarKosullar.class);
				// The "type" extra carries the JetGenc rules parameter to KurallarKosullar.
				kurallarSayfasiIntent.putExtra("type", Constants.METHODNAME_GETRULES_PARAMETER_JETGENC);
				startActivity(kurallarSayfasiIntent);
			}
		});
		
		kurallarKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the flag, and the image always follows it: the checked JetGenc
				// drawable means accepted, the unchecked one means not accepted.
				if (isRulesAccepted) {
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isRulesAccepted = !isRulesAccepted;
				} else {
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked_jetgenc);
					isRulesAccepted = !isRulesAccepted;
				}
			}
		});
		
		btnDevam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without acceptance, the user only sees the AcceptTheRules toast and stays on
				// this screen.
				if(isRulesAccepted) // kurallar ve koşullar kabul edildi ise
        		{
					// This screen is not finished, so Back from passenger details returns here.
					Intent yolcuBilgileriIntent = new Intent(JetGencOdulBiletUcusListesi.this, JetGencOdulBiletYolcuBilgileri.class);
					
					startActivity(yolcuBilgileriIntent);
        		}
				else {
					Commons.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.AcceptTheRules), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		Commons.CreateMenu(menu, this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The menu item's intent is started and this screen finished, leaving the booking flow.
		startActivity(item.getIntent());
		finish();

		return true;
	}
	
	@Override
	protected void onResume() {		
		// A screen view is sent on each resume, before the superclass handles the lifecycle.
		GALogger.sendView(JetGencOdulBiletUcusListesi.this, getString(R.string.GA_JetGencOdulBiletUcusListesiEkrani));		
		super.onResume();
	}
}

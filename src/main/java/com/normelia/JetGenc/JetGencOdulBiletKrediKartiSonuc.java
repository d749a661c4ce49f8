/*
 * Shows the confirmation screen after an award ticket is paid by credit card, built entirely from
 * state that earlier screens left in Commons and Constants. It first lists the chosen passengers,
 * then adds one flight card for each outbound leg and, when present, each return leg, and may add
 * each leg to the calendar. It then fills the reservation code, the masked card number, the
 * authorization code, the host date and the grand total from the commitPnr result in
 * Constants.lastSoapObject. Back and menu navigation both finish this screen, so it is not
 * revisited.
 */
package com.normelia.JetGenc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class JetGencOdulBiletKrediKartiSonuc extends BaseActivity{
	private Button btnDevam;
	private TextView reservationCodeTextView, creditCardNumberTextView,
			hostDateTextView, totalFareTextView, rotatedText, authorizationCodeTextView;
	private LinearLayout lylMainLayout, lylMiddleLayout,
			lylYolcuBilgileriMiddleLayout;
	private Boolean isAddToCalendar = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbilet_kredikartisonuc_layout);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Flights go to the calendar only when the "toogleOn" preference is set and this is a
		// fresh start; a recreated activity has a non-null bundle, so the same events are not
		// added twice.
		isAddToCalendar = settings.getBoolean("toogleOn", false) && savedInstanceState == null;

		reservationCodeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_rezervasyonkodu_value);
		creditCardNumberTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_odemedetaylari_detaylar_kredikart_textview);
		authorizationCodeTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_odemedetaylari_detaylar_otorizasyonkodu_textview);
		hostDateTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_odemedetaylari_detaylar_islemzamani_textview);

		lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_ucusbilgileri_yolcubilgileri_middle_linearlayout);

		totalFareTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_odemedetaylari_detaylar_toplamucret_textview);

		rotatedText = (TextView) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_odemedetaylari_detaylar_rotatedheader_label);

		// animation
		RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(
				this, R.anim.myanim);
		// Without fill-after, the label would snap back to its unrotated position once the
		// animation ends.
		ranim.setFillAfter(true);
		rotatedText.setAnimation(ranim);

		lylMainLayout = (LinearLayout) findViewById(R.id.jetgenc_odulbilet_kredikartisonuc_ucusbilgileri_main_linearlayout);

		LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tempFirst.topMargin = 10;

		// ------------------------------- Seçilen Yolcu Bilgileri
		for (int i = 0; i < Commons.passengerListJetgencOdulBilet.size(); i++) {
			lylYolcuBilgileriMiddleLayout
					.addView(new CustomUcretRow(
							JetGencOdulBiletKrediKartiSonuc.this, "-  "
									+ Commons.passengerListJetgencOdulBilet.get(i)
											.name
									+ " "
									+ Commons.passengerListJetgencOdulBilet.get(i)
											.lastname, "", false, false));
		}

		// uçuş bilgilerini layoutumuz üzerine yazdırır
		ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsJetgencOdulBilet.gidisFlights;
		for (Classes.Flight flight : gidisFlights) {

			// The second argument numbers the legs only when there are several, from 1 upwards
			// (legs 1 and 2 for two legs); a single leg gets -1. The third argument is false here
			// for outbound and true in the return loop.
			lylMainLayout.addView(new TotalFlightInfo(
					getApplicationContext(), ((gidisFlights.size() > 1) ? gidisFlights.indexOf(flight) + 1 : -1), false,
					flight.flightNumber, flight.departurePortName,
					flight.arrivalPortName, flight.departureDate + "/"
							+ flight.departureTime, flight.arrivalDate + "/"
							+ flight.arrivalTime, flight.availableFareCode,
					flight.operatedBy, true));

			// Calendar entries are added in the same pass as the cards, once per leg, in list
			// order.
			if (isAddToCalendar)
				Commons.AddToTheCalendar(getApplicationContext(), flight);
		}

		// A null return list means a one-way trip, so only outbound cards are shown.
		if (Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights != null) {

			ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsJetgencOdulBilet.donusFlights;

			for (Classes.Flight flight : donusFlights) {
				lylMainLayout.addView(new TotalFlightInfo(
						getApplicationContext(), ((donusFlights.size() > 1) ? donusFlights.indexOf(flight) + 1 : -1), true,
						flight.flightNumber, flight.departurePortName,
						flight.arrivalPortName, flight.departureDate + "/"
								+ flight.departureTime, flight.arrivalDate
								+ "/" + flight.arrivalTime,
						flight.availableFareCode, flight.operatedBy));

				if (isAddToCalendar)
					Commons.AddToTheCalendar(getApplicationContext(), flight);
			}
		}

		// The chain assumes the last SOAP response is a SoapObject whose commitPnr child holds
		// both fares and pnrData; any other shape fails with a cast or property error.
		SoapObject commitPnrPbject = (SoapObject) ((SoapObject) Constants.lastSoapObject)
				.getProperty("commitPnr");
		SoapObject faresObject = (SoapObject) commitPnrPbject
				.getProperty("fares");
		SoapObject pnrDataObject = (SoapObject) commitPnrPbject
				.getProperty("pnrData");

		// Kredi kartı numarasının ilk ve son 4 hanesi dışını maskeliyoruz.
		String creditCardNumber = Commons.creditCardNumber;

		// Only the first and last four digits are kept. A 16-digit number gets 8 stars, so
		// 1234567812345678 becomes 1234********5678.
		if (creditCardNumber.length() > 8) {
			String temp = "";

			for (int i = 0; i < (creditCardNumber.length() - 8); i++) {
				temp = temp + "*";
			}

			creditCardNumber = creditCardNumber.substring(0, 4)
					+ temp
					+ creditCardNumber.substring(
							creditCardNumber.length() - 4,
							creditCardNumber.length());
		}

		// Textleri dolduruyoruz
		reservationCodeTextView.setText(pnrDataObject
				.getProperty("reservationCode").toString());

		creditCardNumberTextView.setText(creditCardNumber);

		// getPropertySafely returns the null default when the property is absent, so the
		// authorization field then keeps its layout text.
		if (pnrDataObject.getPropertySafely("authorizationCode", null) != null)
			authorizationCodeTextView.setText(pnrDataObject.getProperty(
					"authorizationCode").toString());

		// ksoap2 renders an empty element as "anyType{}", so this replace turns a missing host
		// date into an empty string.
		hostDateTextView.setText(pnrDataObject.getProperty("hostDate")
				.toString().replace("anyType{}", ""));
		// The grand total goes through Commons.convertPointToComma, and the currency code from the
		// same fares object is appended after a space.
		totalFareTextView.setText(Commons.convertPointToComma(faresObject
				.getProperty("grandTotal").toString()) + " "
				+ faresObject.getProperty("currency").toString());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		Commons.CreateMenu(menu, this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each menu item carries its own target intent; this screen finishes so it does not stay
		// on the back stack behind it.
		startActivity(item.getIntent());
		finish();

		return true;
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP removes every activity above an existing NormeLiaActivity in the task, so Back
		// skips the payment and booking screens and goes to the home screen.
		Intent anaSayfaIntent = new Intent(getApplicationContext(),
				NormeLiaActivity.class);

		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);

		finish();
	}

	@Override
	protected void onResume() {
		// The view is logged on every resume, including when the user comes back from another
		// activity.
		GALogger.sendView(JetGencOdulBiletKrediKartiSonuc.this, getString(R.string.GA_JetGencOdulBiletKrediKartiSonucEkrani));
		super.onResume();
	}
}

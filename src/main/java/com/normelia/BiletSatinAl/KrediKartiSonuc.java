/*
 * Shows the outcome of a finished credit card purchase: the booked flights, the reservation code,
 * the masked card number, the authorization code, the transaction time and the total fare.
 * onCreate reads all of this from shared static state and not from the intent.
 * Commons.isFromPayAndFly picks whether the flights come from the pay and fly PNR response in
 * Constants or from Commons.gidisDonusFlightsBiletSatinAl. The payment details always come from
 * the commit response in Constants.lastSoapObject. Leaving by back or by the menu finishes this
 * screen, so it is never returned to.
 */
package com.normelia.BiletSatinAl;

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
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class KrediKartiSonuc extends BaseActivity
{
	private Button btnDevam;
	private LinearLayout lylMiddleLayout;
	private LinearLayout lylMainLayout;

	private TextView headerTextView;
	private TextView biletSatinAlInfoTextView;
	private TextView reservationCodeTextView;
	private TextView creditCardNumberTextView;
	private TextView authorizationCodeTextView;
	private TextView hostDateTextView;
	private TextView totalFareTextView;
	private TextView rotatedText;

	/**
	 * True only when the "toogleOn" preference is set and the activity is created fresh. A
	 * recreated activity gets a non-null saved state, so its flights are not added to the calendar
	 * a second time.
	 */
	private Boolean isAddToCalendar = false;
	/**
	 * Set by onBackPressed so that onDestroy knows to show the rate dialog on the main page
	 * context.
	 */
	private Boolean isBackPressed = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.biletsatinal_kredikartisonuc_layout);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		isAddToCalendar = settings.getBoolean("toogleOn", false) && savedInstanceState == null;

		// Alanlarý initialize ediyoruz.
		headerTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_header_textview);
		biletSatinAlInfoTextView = (TextView) findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_info_textview);
		reservationCodeTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_rezervasyonkodu_value);
		creditCardNumberTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_kredikart_textview);
		authorizationCodeTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_otorizasyonkodu_textview);
		hostDateTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_islemzamani_textview);
		totalFareTextView = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_toplamucret_textview);

		rotatedText = (TextView) findViewById(R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_rotatedheader_label);
		RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.myanim);
		// setFillAfter keeps the label at its rotated end position; without it the label would
		// spring back once the animation ends.
		ranim.setFillAfter(true);
		rotatedText.setAnimation(ranim);

		// Uçuþ bilgilerinin ana Layout'u.
		lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_kredikartisonuc_ucusbilgileri_main_linearlayout);

		// Pay And Fly kontrolü
		if (Commons.isFromPayAndFly)
		{
			headerTextView.setText(this.getResources().getString(R.string.Ekran_OdeVeUc));
			// The passenger count list is stored back into Constants.payandflyUcretSoapObject, and
			// the adult and child prices are read from it further down.
			SoapObject getPnrForPayAndFlyResult = (SoapObject) Constants.payandflySoapObject;
			Constants.payandflyUcretSoapObject = (SoapObject) ((SoapObject) getPnrForPayAndFlyResult.getProperty("names")).getProperty("passengerCountList");
			SoapObject itinerary = (SoapObject) getPnrForPayAndFlyResult.getProperty("itinerary");
			SoapObject segment = (SoapObject) itinerary.getProperty("segment");

			ArrayList<Flight> gidisFlights = new ArrayList<Flight>();
			ArrayList<Flight> donusFlights = new ArrayList<Flight>();

			// A segment goes to the outgoing list only when flightDirectionType is exactly
			// "outgoing"; every other value counts as a return. With the calendar option on, each
			// segment is added to the calendar whatever its direction.
			for (int i = 0; i < segment.getPropertyCount(); i++)
			{
				SoapObject TG_GetPnrSegmentType = (SoapObject) segment.getProperty(i);
				SoapObject segmentInfo = (SoapObject) TG_GetPnrSegmentType.getProperty("segmentInfo");
				if (TG_GetPnrSegmentType.getProperty("flightDirectionType").toString().equals("outgoing"))
				{
					gidisFlights.add(new Flight(segmentInfo.getProperty("flightNumber").toString(), segmentInfo.getProperty("from").toString(), segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(), segmentInfo.getProperty("departureTime").toString(), segmentInfo.getProperty("arrivalDate").toString(), segmentInfo.getProperty("arrivalTime").toString(), segmentInfo.getProperty("classField").toString(), segmentInfo.getProperty("statusCode")
							.toString(), false));
				}
				else
				{
					donusFlights.add(new Flight(segmentInfo.getProperty("flightNumber").toString(), segmentInfo.getProperty("from").toString(), segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(), segmentInfo.getProperty("departureTime").toString(), segmentInfo.getProperty("arrivalDate").toString(), segmentInfo.getProperty("arrivalTime").toString(), segmentInfo.getProperty("classField").toString(), segmentInfo.getProperty("statusCode")
							.toString(), false));
				}

				if (isAddToCalendar)
				{
					Commons.AddToTheCalendar(getApplicationContext(), new Flight(segmentInfo.getProperty("flightNumber").toString(), segmentInfo.getProperty("from").toString(), segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(), segmentInfo.getProperty("departureTime").toString(), segmentInfo.getProperty("arrivalDate").toString(), segmentInfo.getProperty("arrivalTime").toString(), segmentInfo
							.getProperty("classField").toString(), segmentInfo.getProperty("statusCode").toString(), false));
				}
			}

			for (Flight flight : gidisFlights)
			{
				// With more than one flight in a direction, each view gets its position plus one
				// (1, 2, ...), and a lone flight gets -1. The boolean is false for outgoing
				// flights and true in the return loops.
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), gidisFlights.size() > 1 ? gidisFlights.indexOf(flight) + 1 : -1, false, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
						flight.operatedBy));
			}
			if (donusFlights.size() > 0)
			{
				for (Flight flight : donusFlights)
				{
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), donusFlights.size() > 1 ? donusFlights.indexOf(flight) + 1 : -1, true, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
							flight.operatedBy));
				}
			}

			SoapObject ucretByPassangerType = (SoapObject) Constants.payandflyUcretSoapObject;
			// Both prices are trimmed before parsing, because BigDecimal rejects surrounding
			// whitespace with a NumberFormatException.
			String adultPriceString = ucretByPassangerType.getProperty("priceOfAdults").toString();
			String childPriceString = ucretByPassangerType.getProperty("priceOfChildren").toString();
			// The total is adult plus child price, parsed as exact decimals. For example, "100.5" and "50"
			// give "150.5", which is then shown with a comma decimal separator.
			totalFareTextView.setText(Commons.convertPointToComma(new BigDecimal(adultPriceString.trim()).add(new BigDecimal(childPriceString.trim())).toPlainString()) + " " + this.getResources().getString(R.string.currency));
		}
		else
		{
			LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			tempFirst.topMargin = 10;

			// Outside pay and fly, the flights come from the shared outgoing and return lists. The
			// return list is null for trips with no return and is then skipped.
			ArrayList<Flight> gidisFlights = Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;

			for (Flight flight : gidisFlights)
			{
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), gidisFlights.size() > 1 ? gidisFlights.indexOf(flight) + 1 : -1, false, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
				if (isAddToCalendar)
				{
					// Unlike pay and fly, only flights that are shown are added, and only while
					// isAddToCalendar holds.
					Commons.AddToTheCalendar(getApplicationContext(), flight);
				}
			}

			if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null)
			{
				ArrayList<Flight> donusFlights = Commons.gidisDonusFlightsBiletSatinAl.donusFlights;
				for (Flight flight : donusFlights)
				{
					lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), donusFlights.size() > 1 ? donusFlights.indexOf(flight) + 1 : -1, true, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
					if (isAddToCalendar)
					{
						Commons.AddToTheCalendar(getApplicationContext(), flight);
					}
				}
			}
		}

		// If any step in this block throws, the error goes to analytics and the log. Fields set
		// before the failure keep their new text, later ones keep the layout's text, and the
		// purchase is not reported.
		try
		{
			SoapObject commitPnrPbject = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("commitPnr");
			SoapObject faresObject = (SoapObject) commitPnrPbject.getProperty("fares");
			SoapObject pnrDataObject = (SoapObject) commitPnrPbject.getProperty("pnrData");

			String creditCardNumber = Commons.creditCardNumber;
			// Cards longer than 8 characters keep their first and last four, and each character
			// between becomes a star. For example, "1234567812345678" becomes "1234********5678".
			// Numbers of 8 characters or fewer are shown unchanged.
			if (creditCardNumber.length() > 8)
			{
				String temp = "";
				for (int i = 0; i < creditCardNumber.length() - 8; i++)
				{
					temp += "*";
				}
				creditCardNumber = creditCardNumber.substring(0, 4) + temp + creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length());
			}

			reservationCodeTextView.setText(pnrDataObject.getProperty("reservationCode").toString());
			creditCardNumberTextView.setText(creditCardNumber);
			// ksoap2 renders an empty element as "anyType{}", so removing it shows an empty time
			// in place of that text.
			hostDateTextView.setText(pnrDataObject.getPropertySafelyAsString("hostDate").replace("anyType{}", "").toString());
			// This replaces the pay and fly total set above, so when the commit response can be
			// read, the screen shows its grand total and currency.
			totalFareTextView.setText(Commons.convertPointToComma(faresObject.getProperty("grandTotal").toString()) + " " + faresObject.getProperty("currency").toString());
			// The authorization code is written only when the property exists; otherwise the view
			// keeps its layout text.
			if (pnrDataObject.getPropertySafely("authorizationCode", null) != null)
			{
				authorizationCodeTextView.setText(pnrDataObject.getPropertySafelyAsString("authorizationCode").replace("anyType{}", "").toString());
			}
			GALogger.reportPurchase(this, pnrDataObject.getProperty("reservationCode").toString(), "Kredi Kart\u0131 ile \u00d6deme", faresObject.getProperty("grandTotal").toString(), faresObject.getProperty("currency").toString());
		}
		catch (RuntimeException e)
		{
			GALogger.trackException(this, e);
			Commons.exceptionLog(e);
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		// The rate dialog is requested each time the options menu is built.
		Commons.RateMe.showRateDialog(this, null);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Commons.infoLog("kredikartisonuc", "onOptionsItemSelected");
		// Each menu item carries its own intent, and finishing removes this screen from the back
		// stack.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		Commons.infoLog("kredikartisonuc", "onBackPressed");
		Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes every activity above the main screen when it is already
		// in the task, so back lands on the main page and not on the payment steps.
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
		// onDestroy runs after finish completes, so setting the flag here still takes effect
		// there.
		isBackPressed = true;
	}

	@Override
	protected void onPause()
	{
		Commons.infoLog("kredikartisonuc", "onPause");
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Commons.infoLog("kredikartisonuc", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Commons.infoLog("kredikartisonuc", "onDestroy");
		if (isBackPressed)
			Commons.RateMe.showRateDialog(Commons.tempAnaSayfaContext, null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		// A screen view is sent on every resume, not only on first creation.
		GALogger.sendView(this, getString(R.string.GA_KrediKartSonucEkrani));
		super.onResume();
	}
}

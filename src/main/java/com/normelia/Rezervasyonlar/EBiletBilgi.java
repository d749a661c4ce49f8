/*
 * Shows an e-ticket read from the shared Constants.lastSoapObject, which must hold that result
 * when this activity starts; EBiletGoruntuleme opens this screen only after that object's code
 * property equals "0". onCreate copies properties of that SoapObject into TextViews, joins
 * repeated child elements with spaces, and adds one TotalFlightInfo view per flight to
 * ucusLinearLayout. The whole fill runs inside one try, so a missing property or a failed cast
 * stops it and shows an error dialog. The menu replaces this screen with the chosen item's intent,
 * and onResume reports the screen view to GALogger.
 */
package com.normelia.Rezervasyonlar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class EBiletBilgi extends BaseActivity {

	private TextView duzenlenenTarihTextView;
	private TextView duzenleyenTextView;
	private TextView seriNoTextView;
	private TextView siraNoTextView;
	private TextView yolcuIsmiTextView;
	private TextView rezervasyonNoTextView;
	private TextView biletNoTextView;
	private TextView toplamTextView;
	private TextView TCKimlikNoTextView;
	private TextView vergiDairesiTextView;
	private TextView adresTextView;
	private TextView kisitlamaTextView;
	private TextView odemeTextView;
	private TextView esasUcretTextView;
	private TextView vergiTextView;
	private TextView firmaIsmiTextView;
	private TextView infoTextView;
	private LinearLayout ucusLinearLayout;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rezervasyonlar_ebiletgoruntuleme_bilgi_layout);
		try {
			// If lastSoapObject is null, the cast still succeeds, but the first getProperty call
			// throws a NullPointerException, which the catch below turns into the error dialog.
			final SoapObject resultOfETicket = (SoapObject) Constants.lastSoapObject;

			duzenlenenTarihTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_dortlu_duzenlenentarih_textview);
			duzenlenenTarihTextView.setText(resultOfETicket.getProperty("date").toString());

			// Trimmed so that padding around the issuer name is not displayed.
			String duzenleyen = resultOfETicket.getProperty("isim").toString();
			duzenleyen = duzenleyen.trim();
			duzenleyenTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_dortlu_duzenleyen_textview);
			duzenleyenTextView.setText(duzenleyen);

			seriNoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_dortlu_serino_textview);
			seriNoTextView.setText(resultOfETicket.getProperty("serino").toString());

			siraNoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_dortlu_sirano_textview);
			siraNoTextView.setText(resultOfETicket.getProperty("sirano").toString());

			yolcuIsmiTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_yolcuismi_textview);
			// The pax child supplies three parts joined by single spaces in the order lastname,
			// firstname, title. For example, "SURNAME", "NAME" and "MR" display as "SURNAME NAME
			// MR".
			yolcuIsmiTextView.setText(((SoapObject) resultOfETicket.getProperty("pax")).getProperty("lastname").toString() + " " + ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("firstname").toString() + " "
					+ ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("title").toString());

			rezervasyonNoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_rezervasyonno_textview);
			rezervasyonNoTextView.setText(resultOfETicket.getProperty("confno").toString());

			firmaIsmiTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_firmaismi_textview);

			vergiDairesiTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_vergidairesi_textview);

			TCKimlikNoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_tckimlikno_textview);
			TCKimlikNoTextView.setText(((SoapObject) resultOfETicket.getProperty("pax")).getProperty("tcno").toString());

			adresTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_adres_textview);
			String adres = "";
			// One counter is shared by every loop below, and each loop resets it to 0.
			int i;
			// Each child of pax.adrs is a SoapObject whose "string" property is one address line.
			// Every line gets a trailing space, so lines "X" and "Y" give "X Y ", and an empty
			// adrs element leaves the view blank.
			for (i = 0; i < ((SoapObject) ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("adrs")).getPropertyCount(); i++) {
				adres += ((SoapObject) ((SoapObject) ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("adrs")).getProperty(i)).getProperty("string").toString();
				adres += " ";
			}
			adresTextView.setText(adres);

			biletNoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_biletno_textview);
			String biletNo = "";
			for (i = 0; i < ((SoapObject) resultOfETicket.getProperty("ticketnumbers")).getPropertyCount(); i++) {
				// The property is not converted with toString here, but string concatenation
				// converts it implicitly, so the result matches the other loops.
				biletNo += ((SoapObject) ((SoapObject) resultOfETicket.getProperty("ticketnumbers")).getProperty(i)).getProperty("string");
				biletNo += " ";
			}
			biletNoTextView.setText(biletNo);

			String kisitlama = "";
			kisitlamaTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_kisitlama_textview);
			// Endorsement lines are joined the same way, one trailing space after each.
			for (i = 0; i < ((SoapObject) ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("endorsements")).getPropertyCount(); i++) {
				kisitlama += ((SoapObject) ((SoapObject) ((SoapObject) resultOfETicket.getProperty("pax")).getProperty("endorsements")).getProperty(i)).getProperty("string").toString() + " ";
			}
			kisitlamaTextView.setText(kisitlama);

			odemeTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_odeme_textview);
			String odeme = "";
			// Payment lines come from invoice.payments, also joined with trailing spaces.
			for (i = 0; i < ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("payments")).getPropertyCount(); i++) {
				odeme += ((SoapObject) ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("payments")).getProperty(i)).getProperty("string").toString() + " ";
			}
			odemeTextView.setText(odeme);

			esasUcretTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_esasucret_textview);
			// The amount and the currency are read separately so that the separator can depend on
			// whether a currency is present.
			String tempFee = ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("basefare")).getProperty("amount").toString();
			String tempCurrency = ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("basefare")).getProperty("currency").toString();
			// an empty SOAP element comes through as "anyType{}"
			if (tempCurrency.equals("anyType{}"))
				tempCurrency = "";
			else
				tempFee += " ";
			// An amount "100" with currency "TRY" displays "100 TRY". An empty currency displays
			// just "100", with no trailing space.
			esasUcretTextView.setText(tempFee + tempCurrency);

			vergiTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_vergi_textview);
			vergiTextView
					.setText(((SoapObject) ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("taxes")).getProperty("tax")).getProperty("string").toString());

			toplamTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_toplam_textview);
			// The total follows the base-fare rule inline: a space and the currency are appended
			// only when the currency is not the empty-element marker.
			toplamTextView.setText(((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("total")).getProperty("amount").toString()
					+ (((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("total")).getProperty("currency").toString().equals("anyType{}") ? "" : " "
					+ ((SoapObject) ((SoapObject) resultOfETicket.getProperty("invoice")).getProperty("total")).getProperty("currency").toString()));

			infoTextView = (TextView) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_info_textview);
			// The warning property is shown as-is in the info area.
			infoTextView.setText(resultOfETicket.getProperty("warning").toString());

			ucusLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_ucus_linearlayout);
			final ArrayList<Classes.ETicketFlight> ebiletFlights = new ArrayList<Classes.ETicketFlight>();
			// Every child of flights.flight is one flight record.
			for (i = 0; i < ((SoapObject) ((SoapObject) resultOfETicket.getProperty("flights")).getProperty("flight")).getPropertyCount(); i++) {
				final SoapObject TG_TicketFlightTyp = (SoapObject) ((SoapObject) ((SoapObject) resultOfETicket.getProperty("flights")).getProperty("flight")).getProperty(i);

				// getPropertySafelyAsString falls back to "" for absent fields, so a partial
				// flight record still builds. Status and cpn are joined as "status - cpn", before
				// and after as "before - after", and the last argument is a fixed "-".
				ebiletFlights.add(new Classes.ETicketFlight(TG_TicketFlightTyp.getPropertySafelyAsString("flightNumber", ""), TG_TicketFlightTyp.getPropertySafelyAsString("from", ""),
						TG_TicketFlightTyp.getPropertySafelyAsString("to", ""), TG_TicketFlightTyp.getPropertySafelyAsString("departureDate", ""), TG_TicketFlightTyp
								.getPropertySafelyAsString("departureTime", ""), TG_TicketFlightTyp.getPropertySafelyAsString("arrivalDate", ""), TG_TicketFlightTyp.getPropertySafelyAsString(
								"arrivalTime", ""), TG_TicketFlightTyp.getPropertySafelyAsString("classField", ""), TG_TicketFlightTyp.getPropertySafelyAsString("baggage", ""),
						TG_TicketFlightTyp.getPropertySafelyAsString("status", "") + " - " + TG_TicketFlightTyp.getPropertySafelyAsString("cpn", ""), TG_TicketFlightTyp.getPropertySafelyAsString(
								"before", "") + " - " + TG_TicketFlightTyp.getPropertySafelyAsString("after", ""), "-"));
			}

			// The position number is 1-based when there are several flights, so three flights show
			// 1, 2 and 3. A single flight passes -1. Departure and arrival are each shown as "date
			// / time".
			for (final Classes.ETicketFlight flight : ebiletFlights)
				ucusLinearLayout.addView(new TotalFlightInfo(this, ebiletFlights.size() > 1 ? ebiletFlights.indexOf(flight) + 1 : -1, flight.flightNumber, flight.departurePortName,
						flight.arrivalPortName, flight.departureDate + " / " + flight.departureTime, flight.arrivalDate + " / " + flight.arrivalTime, flight.availableFareCode, flight.airline,
						flight.baggage, flight.status, flight.beforeAfter));
		} catch (final Exception e) {
			// On any failure, OK returns to NormeLiaActivity with CLEAR_TOP, which drops the
			// activities above it, and then closes this screen.
			AlertDialog alert;
			alert = new AlertDialog.Builder(this).create();
			// The dialog uses fixed resource strings and shows no exception detail.
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.xx);
			alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					final Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
					anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(anaSayfaIntent);
					EBiletBilgi.this.finish();
				}
			});
			alert.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Commons.CreateMenu fills the menu; returning true makes it visible.
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every item is handled the same way: its attached intent is started, this screen closes,
		// and true marks the selection as consumed.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// The analytics view is sent on every resume, before super.onResume.
		GALogger.sendView(this, getString(R.string.GA_EBiletBilgi));
		super.onResume();
	}
}

/*
 * Shows the fare breakdown for a pay-and-fly booking and leads to the payment options screen once
 * the user accepts the rules. onCreate reads the fares response held in
 * Constants.faresPayAndFlyObject and adds one row per passenger type plus a total-tax row. It also
 * fills Commons.payAndFlyFareInfo for later screens. The continue button works only after the
 * rules toggle is on; it then runs getTicketOptionsForPayAndFlyTask. That task reads its outcome
 * from Constants.lastSoapObject and either opens OdeveUcOdemeSecenekleri or shows an alert.
 */
package com.normelia.Rezervasyonlar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.normelia.customcomponents.CustomUcretRow;
import com.obvevex.normelia.R;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class OdeveUcUcretBilgileri extends BaseActivity {
	private TextView kurallarVeKosullarSayfaTextView;
	private LinearLayout kurallarVeKosullarLinearLayout, ucretContentLinearLayout;
	private ImageView kurallarVeKosullarImageView;
	private TextView totalPriceTextView;
	/**
	 * Starts false, so the continue button refuses until the rules row has been tapped once; each
	 * tap flips it.
	 */
	private Boolean isRulesAccepted = false;
	private Button devamButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rezervasyonlar_odeveuc_ucretbilgileri);
		kurallarVeKosullarSayfaTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_kurallarvekosullar_label);
		kurallarVeKosullarLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_kurallarvekosullar_linearLayout);
		kurallarVeKosullarImageView = (ImageView) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_kurallaronay_imageView);
		totalPriceTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_main_ucret_Toplam_ucret_textview);
		ucretContentLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_main_ucret_middle_linearlayout);
		devamButton = (Button) findViewById(R.id.rezervasyonlar_odeveuc_ucretbilgileri_devamBtn);

		// Running sum of each item's tax times its passenger count, shown as the total-tax row and
		// saved as totalTax.
		float totalTax = 0f;

		try {
			// Always two decimals and no grouping separator, so 37.5 formats as 37.50. The decimal
			// mark comes from the device's default locale.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			nf.setGroupingUsed(false);

			// Any missing property, failed cast or parse error jumps to the catch below. Rows
			// already added stay on screen and later totals are left unset.
			SoapObject faresSoapObject = (SoapObject) ((SoapObject) Constants.faresPayAndFlyObject).getProperty("fares");
			String currency = faresSoapObject.getProperty("currency").toString();

			SoapObject fareItemsSoapObject = (SoapObject) faresSoapObject.getProperty("fareItems");
			// Cleared first so fareList holds only the items of this response.
			Commons.payAndFlyFareInfo.fareList.clear();

			for (int i = 0; i < fareItemsSoapObject.getPropertyCount(); i++) {
				SoapObject TG_FareItemType = (SoapObject) fareItemsSoapObject.getProperty(i);

				// Passenger count is subtotal divided by the per-passenger total, rounded to the
				// nearest whole number: subtotal 300 over 100 gives 3, as does 299.99 over 100.
				// Both values are parsed as they arrive, so a comma decimal in either throws and
				// ends the loop.
				String countString = Integer.toString(Math.round(Float.parseFloat(TG_FareItemType.getProperty("subtotal").toString()) / Float.parseFloat(TG_FareItemType.getProperty("totalPerPassenger").toString())));
				String taxString = TG_FareItemType.getProperty("taxes").toString();
				String priceString = TG_FareItemType.getProperty("subtotal").toString();
				String passengerDescription = TG_FareItemType.getProperty("passengerDescription").toString();
				String ptcLongDesc;

				// Taxes may arrive with a comma decimal; it is turned into a point so
				// Float.parseFloat accepts it. For example, "12,50" becomes 12.5, and with a count
				// of 3 this adds 37.5 to totalTax.
				if (taxString.contains(",")) {
					taxString = taxString.replace(",", ".");
				}
				totalTax += (Float.parseFloat(taxString) * Integer.parseInt(countString));

				// Maps the passenger-type abbreviation from the response to a localized label. An
				// unknown abbreviation is logged and shown as "N/A".
				if (passengerDescription.equals(getResources().getString(R.string.PARAMETER_ADULT_ABV))) {
					ptcLongDesc = getResources().getString(R.string.BiletSatinAl_Yetiskin_Label);
				}
				else if (passengerDescription.equals(getResources().getString(R.string.PARAMETER_CHILD_ABV))) {
					ptcLongDesc = getResources().getString(R.string.BiletSatinAl_Cocuk_Label);
				}
				else if (passengerDescription.equals(getResources().getString(R.string.PARAMETER_STUDENT_ABV))) {
					ptcLongDesc = getResources().getString(R.string.BiletSatinAl_Ogrenci_Label);
				}
				else if (passengerDescription.equals(getResources().getString(R.string.PARAMETER_INFANT_ABV))) {
					ptcLongDesc = getResources().getString(R.string.BiletSatinAl_Bebek_Label);
				}
				else if (passengerDescription.equals(getResources().getString(R.string.PARAMETER_ELDER_ABV))) {
					ptcLongDesc = getResources().getString(R.string.BiletSatinAl_65Ustu_Label);
				}
				else {
					Commons.infoLog("beklenmeyen pass desc", passengerDescription);
					ptcLongDesc = "N/A";
				}

				// The stored fare keeps the subtotal as it arrived, with the currency appended,
				// plus the integer count.
				Commons.payAndFlyFareInfo.fareList.add(new Classes.Fare(passengerDescription, ptcLongDesc, priceString + " " + currency, Integer.parseInt(countString)));

				// The on-screen row shows count and label, for example "3" plus the adult label,
				// next to the subtotal passed through Commons.convertPointToComma.
				ucretContentLinearLayout.addView(new CustomUcretRow(getApplicationContext(), countString + " " + ptcLongDesc, Commons.convertPointToComma(priceString) + " " + currency, false, false));
			}

			ucretContentLinearLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi), Commons.convertPointToComma(nf.format(totalTax)) + " " + currency, false, true));

			Commons.payAndFlyFareInfo.totalTax = nf.format(totalTax) + " " + currency;
			// Saved with the raw grandTotal text, while the label below shows the value after
			// convertPointToComma.
			Commons.payAndFlyFareInfo.totalFare = faresSoapObject.getProperty("grandTotal").toString() + " " + faresSoapObject.getProperty("currency").toString();

			totalPriceTextView.setText(Commons.convertPointToComma(faresSoapObject.getProperty("grandTotal").toString()) + " " + faresSoapObject.getProperty("currency").toString());
		} catch (Exception e) {
			Commons.exceptionLog(e);
		}

		kurallarVeKosullarSayfaTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent rulesIntent = new Intent(OdeveUcUcretBilgileri.this, KurallarKosullar.class);
				// The "type" extra tells KurallarKosullar which rules to load, here the
				// pay-and-fly set.
				rulesIntent.putExtra("type", Constants.METHODNAME_GETRULES_PARAMETER_PAYANDFLY);
				startActivity(rulesIntent);
			}
		});

		// Tapping the whole row swaps the radio image to match the new state and inverts
		// isRulesAccepted.
		kurallarVeKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRulesAccepted) {
					kurallarVeKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isRulesAccepted = isRulesAccepted ? false : true;
				}
				else {
					kurallarVeKosullarImageView.setImageResource(R.drawable.radiobutton_checked);
					isRulesAccepted = isRulesAccepted ? false : true;
				}
			}
		});

		devamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRulesAccepted) {
					// Common request fields come first (method code, device id, platform,
					// language, security code). Then come the PNR code and surname saved earlier
					// in Commons, and METHOD_NAME naming the ticket-options call.
					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_PNRCODE_KEY_NAME, Commons.payAndFlyPNRCode));
					myPar.add(new Commons.SoapParameter("pfSurname", Commons.payAndFlySurname));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETTICKETOPTIONSFORPAYANDFLY));

					for (int i = 0; i < myPar.size(); i++) {
						Commons.SoapParameter temp = myPar.get(i);
						// the security code must not end up in the log
						if (Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
							continue;
						}
						Commons.infoLog(temp.key, temp.value);
					}

					// The list is wrapped in an array because execute takes varargs;
					// doInBackground reads params[0].
					new getTicketOptionsForPayAndFlyTask().execute(new LinkedList[] { myPar });
				}
				else
					Commons.makeText(OdeveUcUcretBilgileri.this, getResources().getString(R.string.OdeveUc_UcusBilgileri_AcceptTheRules), Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * AsyncTask that fetches the ticket options for pay-and-fly
	 * */
	private class getTicketOptionsForPayAndFlyTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		/**
		 * Created and shown in onPreExecute, then dismissed in onPostExecute.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], OdeveUcUcretBilgileri.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing())
				dialog.dismiss();

			// A null lastSoapObject gets the generic error message. A non-null one is copied to
			// ticketOptionsForPayAndFlyObject for the next screen, then checked for its code.
			if (Constants.lastSoapObject != null) {
				Constants.ticketOptionsForPayAndFlyObject = Constants.lastSoapObject;
				Commons.infoLog("getTicketOptionsForPayAndFlyTask result is", Constants.ticketOptionsForPayAndFlyObject.toString());

				// Code "0" opens the payment options screen. Any other code shows the response's
				// own "message" text in an alert.
				if (((SoapObject) Constants.ticketOptionsForPayAndFlyObject).getProperty("code").toString().equals("0")) {
					startActivity(new Intent(OdeveUcUcretBilgileri.this, OdeveUcOdemeSecenekleri.class));
				}
				else {
					alert = new AlertDialog.Builder(OdeveUcUcretBilgileri.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}
			}
			else {
				alert = new AlertDialog.Builder(OdeveUcUcretBilgileri.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(OdeveUcUcretBilgileri.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss the spinner while the request runs.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu item carries its own intent, built by Commons.CreateMenu. This screen finishes
		// after starting it.
		startActivity(item.getIntent());
		this.finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Sets this activity as the shared context in Constants on every resume, then reports the
		// screen view to GALogger.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_OdeveUcUcretBilgileri));
		super.onResume();
	}

}

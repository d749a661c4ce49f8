/*
 * Shows a booking summary (passengers, flight legs, per-type fares and totals) built from shared
 * `Commons` state, then sends a reservation request when the user taps continue. `onCreate` reads
 * `Commons.passengerListBiletSatinAl` and `Commons.gidisDonusFlightsBiletSatinAl`, whose outbound
 * list must hold at least one flight and whose return list may be null. The click handler flattens
 * every flight and passenger field into parallel ";"-joined strings and hands the parameter list
 * to `reserveTicketTask`. The task clears `Constants.lastSoapObject`, calls
 * `Commons.getSoapResultRecoveryMode`, then reads that shared field on the UI thread. A code of
 * "0" stores the result in `Constants.reservTicketSoapObject` and opens `RezervasyonyapSonuc`; any
 * other outcome shows an alert.
 */
package com.normelia.BiletSatinAl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes.Fare;
import com.normelia.WSDLClasses.Classes.Flight;
import com.normelia.WSDLClasses.Classes.Passenger;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Depends on earlier screens having filled the `Commons` booking fields before this activity
 * starts; nothing here loads or checks them besides the null test on the return flights.
 */
public class RezervasyonyapGiris extends BaseActivity {
	private Button devamBtn;
	private TextView totalFareTextView, toplamYolcuSayisiTextView;
	/**
	 * `lylMainLayout` receives one `TotalFlightInfo` card per leg, `lylMiddleLayout` the fare and
	 * tax rows, and `lylYolcuBilgileriMiddleLayout` one name row per passenger.
	 */
	private LinearLayout lylMainLayout, lylMiddleLayout, lylYolcuBilgileri, lylYolcuBilgileriMiddleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_rezervasyonyapgiris_layout);

		lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgi_linearlayout);
		lylMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgileri_middle_linearlayout);
		totalFareTextView = (TextView) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgileri_ucret_Toplam_ucret_textview);
		devamBtn = (Button) findViewById(R.id.biletsatinal_rezervasyonyapgiris_devam_button);

		lylYolcuBilgileriMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_middle_linearlayout);
		toplamYolcuSayisiTextView = (TextView) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_Toplam_sayi_textview);
		lylYolcuBilgileri = (LinearLayout) findViewById(R.id.biletsatinal_rezervasyonyapgiris_ucusbilgileri_yolcubilgileri_linearlayout);

		lylYolcuBilgileri.setVisibility(View.VISIBLE);
		for (int i = 0; i < Commons.passengerListBiletSatinAl.size(); i++) {
			lylYolcuBilgileriMiddleLayout.addView(new CustomUcretRow(this, 
					"-  " + Commons.passengerListBiletSatinAl.get(i).name + " " + Commons.passengerListBiletSatinAl.get(i).lastname, "", false, false));

		}
		toplamYolcuSayisiTextView.setText("" + Commons.passengerListBiletSatinAl.size());

		ArrayList<Flight> gidisFlights = Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;

		// add gidis flights
		for (Flight flight : gidisFlights) {
			// With more than one outbound leg each card gets its 1-based position, so two legs
			// show 1 and 2; a single leg passes -1. The third argument is false here and true for
			// return legs.
			lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), gidisFlights.size() > 1 ? gidisFlights.indexOf(flight) + 1 : -1, false,
					flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime,
					flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
		}

		// add donus flights
		if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null) {
			ArrayList<Flight> donusFlights = Commons.gidisDonusFlightsBiletSatinAl.donusFlights;
			for (Flight flight : donusFlights) {
				lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), donusFlights.size() > 1 ? donusFlights.indexOf(flight) + 1 : -1, true,
						flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime,
						flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode, flight.operatedBy));
			}
		}

		// add passangers fares
		String totalFare = "", totalTaxes = "";
		// Fares, total fare and total taxes are all taken from the first outbound flight only; the
		// return legs contribute no amounts to this summary.
		Flight myFlight = gidisFlights.get(0);
		totalFare = myFlight.totalFare;
		totalTaxes = myFlight.totalTaxes;

		for (Fare fare : myFlight.fares) {
			Commons.infoLog(fare.passengerDescriptionCode, fare.passengerDescriptionString);
			Commons.infoLog(fare.count + "", fare.fare + " TRY");
			String passangerType = "";
			// Looks up the fare's passenger code among the `shortType` entries. If none match,
			// `passangerType` stays empty and the row shows only the count, for example "2 ". If
			// several match, the last one wins.
			for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++) {
				if (fare.passengerDescriptionString.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType)) {
					// Only these exact locale strings pick the Turkish label. Any English locale,
					// such as "en" or "en_US", picks index 1; any other gets the fallback label below.
					if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr")
							|| Locale.getDefault().toString().equals("TR")) {
						passangerType = Constants.passengerDateTypeArray.get(i).passengerType[0];
					} else if (Locale.getDefault().getLanguage().equals("en")) {
						passangerType = Constants.passengerDateTypeArray.get(i).passengerType[1];
					} else {
						passangerType = "bilinmeyen yolcu";
					}
				}
			}
			// Domestic bookings get " TRY" appended to each amount; international ones show the
			// converted number with no currency suffix. The same rule is repeated for the tax row
			// and the total below.
			if (Commons.isBiletSatinAlDomestic) {
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + passangerType, Commons.convertPointToComma(fare.fare) + " TRY", false, false));
			} else {
				lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + passangerType, Commons.convertPointToComma(fare.fare), false, false));
			}

		}
		if (Commons.isBiletSatinAlDomestic) {
			// The tax row is added after all fare rows, so it always appears last in the middle
			// layout.
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
					Commons.convertPointToComma(totalTaxes) + " TRY", false, true));
		} else {
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi),
					Commons.convertPointToComma(totalTaxes), false, true));
		}

		if (Commons.isBiletSatinAlDomestic) {
			totalFareTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
		} else {
			totalFareTextView.setText(Commons.convertPointToComma(totalFare));
		}

		devamBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each string collects one value per flight leg, outbound legs first and then
				// return legs, so position n refers to the same leg in every list.
				String segmentCounts = "", arrivalDates = "", arrivalTimes = "", availableFareCodes = "",
						departureDates = "", departureTimes = "", destinations = "", flightNumbers = "", origins = "", isNormeliaSegment = "", isEligibleForETicket = "", isCodeShare = "";

				// Example: outbound legs 101 and 102 and return leg 201 give flightNumbers
				// "101;102;201;" before trimming. Origins and destinations use the port codes,
				// whereas the summary cards above show port names.
				for (Flight myFlight : Commons.gidisDonusFlightsBiletSatinAl.gidisFlights) {
					arrivalDates = arrivalDates + myFlight.arrivalDate + ";";
					arrivalTimes = arrivalTimes + myFlight.arrivalTime + ";";
					availableFareCodes = availableFareCodes + myFlight.availableFareCode + ";";
					departureDates = departureDates + myFlight.departureDate + ";";
					departureTimes = departureTimes + myFlight.departureTime + ";";
					destinations = destinations + myFlight.arrivalPortCode + ";";
					flightNumbers = flightNumbers + myFlight.flightNumber + ";";
					origins = origins + myFlight.departurePortCode + ";";
					isNormeliaSegment = isNormeliaSegment + myFlight.isNormeLiaSegment + ";";
					isEligibleForETicket = isEligibleForETicket + myFlight.isElectronicTicketAvailable + ";";
					isCodeShare = isCodeShare + myFlight.isCodeShare + ";";
				}
				segmentCounts = segmentCounts + Integer.toString(Commons.gidisDonusFlightsBiletSatinAl.gidisFlights.size());

				// dönüş uçuşları varsa listeye ekleniyor
				if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null) {
					for (Flight myFlight : Commons.gidisDonusFlightsBiletSatinAl.donusFlights) {
						arrivalDates = arrivalDates + myFlight.arrivalDate + ";";
						arrivalTimes = arrivalTimes + myFlight.arrivalTime + ";";
						availableFareCodes = availableFareCodes + myFlight.availableFareCode + ";";
						departureDates = departureDates + myFlight.departureDate + ";";
						departureTimes = departureTimes + myFlight.departureTime + ";";
						destinations = destinations + myFlight.arrivalPortCode + ";";
						flightNumbers = flightNumbers + myFlight.flightNumber + ";";
						origins = origins + myFlight.departurePortCode + ";";
						isNormeliaSegment = isNormeliaSegment + myFlight.isNormeLiaSegment + ";";
						isEligibleForETicket = isEligibleForETicket + myFlight.isElectronicTicketAvailable + ";";
						isCodeShare = isCodeShare + myFlight.isCodeShare + ";";
					}
					segmentCounts = segmentCounts + ";" + Commons.gidisDonusFlightsBiletSatinAl.donusFlights.size();
				}
				// Drops the trailing ";" from each list. This needs at least one entry, since
				// `substring(0, -1)` on an empty string throws; `onCreate` already required an
				// outbound flight.
				arrivalDates = arrivalDates.substring(0, arrivalDates.length() - 1);
				arrivalTimes = arrivalTimes.substring(0, arrivalTimes.length() - 1);
				availableFareCodes = availableFareCodes.substring(0, availableFareCodes.length() - 1);
				departureDates = departureDates.substring(0, departureDates.length() - 1);
				departureTimes = departureTimes.substring(0, departureTimes.length() - 1);
				destinations = destinations.substring(0, destinations.length() - 1);
				flightNumbers = flightNumbers.substring(0, flightNumbers.length() - 1);
				origins = origins.substring(0, origins.length() - 1);
				isNormeliaSegment = isNormeliaSegment.substring(0, isNormeliaSegment.length() - 1);
				isEligibleForETicket = isEligibleForETicket.substring(0, isEligibleForETicket.length() - 1);
				isCodeShare = isCodeShare.substring(0, isCodeShare.length() - 1);

				// Passenger fields are joined per passenger like the flight fields, while the
				// contact and invoice fields hold single values taken from the master passenger.
				String piDateOfBirth = "", piMasterPassenger = "", piName = "", piSurname = "", piPassengerType = "", IsMale = "", piCity = "", masterName = "", piCountry = "", piTaxNumber = "", piTaxOffice = "", piCompany = "", piAddress = "", piTCKimlikNo = "", piZipCode = "", piSMS = "", piContactPhoneNumber ="", piMobilePhoneNumber = "", mail = "", frequentFlyerId = "", pinNumber ="" ;
				// passenger ekleme

				for (Passenger myPassenger : Commons.passengerListBiletSatinAl) {

					piDateOfBirth = piDateOfBirth + myPassenger.dob + ";";
					piMasterPassenger = piMasterPassenger + Boolean.toString(myPassenger.isMaster) + ";";
					piName = piName + myPassenger.name + ";";
					piSurname = piSurname + myPassenger.lastname + ";";
					// Maps the passenger's short type to its long form. A passenger whose type
					// matches no entry adds nothing, so `piPassengerType` can then hold fewer
					// entries than `piName`.
					for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++) {
						if (myPassenger.type.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
							piPassengerType = piPassengerType + Constants.passengerDateTypeArray.get(i).longType + ";";
					}

					IsMale = IsMale + Boolean.toString(myPassenger.isMale) + ";";
					frequentFlyerId = frequentFlyerId + myPassenger.frequentFlyerID + ";";
					// Only the master passenger supplies contact, tax and address data. If several
					// passengers are marked master, the last one in the list wins; if none is,
					// these fields are sent as empty strings.
					if (myPassenger.isMaster == true) {
						piCity = myPassenger.city;
						piCountry = myPassenger.country;
						piTaxNumber = myPassenger.taxNumber;
						piTaxOffice = myPassenger.taxOffice;
						piCompany = myPassenger.company;
						piAddress = myPassenger.address;
						piTCKimlikNo = myPassenger.TCKimlikNo;
						piZipCode = myPassenger.zipCode;
						piSMS = Boolean.toString(myPassenger.isSMSWanted);
						piContactPhoneNumber = myPassenger.contactPhone;
						piMobilePhoneNumber = myPassenger.cellPhone;
						mail = myPassenger.email;
						masterName = myPassenger.name + " " + myPassenger.lastname;

					}
				}

				// Same trailing-separator trim as for the flights. These lines need a non-empty
				// passenger list, and at least one recognised passenger type for
				// `piPassengerType`.
				piDateOfBirth = piDateOfBirth.substring(0, piDateOfBirth.length() - 1);
				piMasterPassenger.substring(0, piMasterPassenger.length() - 1);
				piName = piName.substring(0, piName.length() - 1);
				piSurname = piSurname.substring(0, piSurname.length() - 1);
				piPassengerType = piPassengerType.substring(0, piPassengerType.length() - 1);
				IsMale = IsMale.substring(0, IsMale.length() - 1);
				frequentFlyerId = frequentFlyerId.substring(0, frequentFlyerId.length() - 1);

				// The list is ordered as common request keys, then itinerary, then master contact
				// data, then per-passenger lists. The `METHOD_NAME` entry at the end selects the
				// reservation operation.
				LinkedList<SoapParameter> myPar2 = new LinkedList<SoapParameter>();
				myPar2.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
				myPar2.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
				myPar2.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
				// Sends only the language part of the default locale, such as "tr" or "en", not
				// the country.
				myPar2.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, java.util.Locale.getDefault().getLanguage()));
				myPar2.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar2.add(new SoapParameter("application", "onlineTicket"));
				myPar2.add(new SoapParameter("fareType", Commons.biletSatinAl_FareType));
				myPar2.add(new SoapParameter("IT_flightCount", Commons.biletSatinAl_UcusTipi));
				myPar2.add(new SoapParameter("IT_SegmentCount", segmentCounts));
				myPar2.add(new SoapParameter("itArrivalDate", arrivalDates));
				myPar2.add(new SoapParameter("itArrivalTime", arrivalTimes));
				myPar2.add(new SoapParameter("itAvailableFareCode", availableFareCodes));
				myPar2.add(new SoapParameter("itDepartureDate", departureDates));
				myPar2.add(new SoapParameter("itDepartureTime", departureTimes));
				myPar2.add(new SoapParameter("itDestination", destinations));
				myPar2.add(new SoapParameter("itFlightNumber", flightNumbers));
				myPar2.add(new SoapParameter("itOrigin", origins));
				myPar2.add(new SoapParameter("itNormeLiaSegment", isNormeliaSegment));
				myPar2.add(new SoapParameter("itEligibleForETicket", isEligibleForETicket));
				myPar2.add(new SoapParameter("itCodeShare", isCodeShare));

				myPar2.add(new SoapParameter("adress", piAddress));
				myPar2.add(new SoapParameter("city", piCity));
				myPar2.add(new SoapParameter("company", piCompany));
				myPar2.add(new SoapParameter("piContactPhoneNumber", piContactPhoneNumber));
				myPar2.add(new SoapParameter("country", piCountry));
				myPar2.add(new SoapParameter("taxNumber", piTaxNumber));
				myPar2.add(new SoapParameter("taxOffice", piTaxOffice));
				myPar2.add(new SoapParameter("mobilePhone", piMobilePhoneNumber));
				myPar2.add(new SoapParameter("tcKimlikNo", piTCKimlikNo));
				myPar2.add(new SoapParameter("ZipCode", piZipCode));

				// The passenger count comes from `Commons.biletSatinAl_totalPassCount`, not from
				// the size of the passenger list used to build the joined fields.
				myPar2.add(new SoapParameter("piPassengerInfoCount", Integer.toString(Commons.biletSatinAl_totalPassCount)));
				myPar2.add(new SoapParameter("piDateOfBirth", piDateOfBirth));
				myPar2.add(new SoapParameter("passengerInfoFullName", masterName));
				myPar2.add(new SoapParameter("piName", piName));
				myPar2.add(new SoapParameter("piSurname", piSurname));
				myPar2.add(new SoapParameter("piPassengerType", piPassengerType));
				myPar2.add(new SoapParameter("IsMale", IsMale));
				myPar2.add(new SoapParameter("email", mail));
				myPar2.add(new SoapParameter("receiveSMS", piSMS));

				myPar2.add(new SoapParameter("frequentFlyerId", frequentFlyerId));
				// `pinNumber` is never assigned after its declaration, so this parameter always
				// carries an empty string.
				myPar2.add(new SoapParameter("pinNumber", pinNumber));

				myPar2.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_RESERVETICKET));

				for (int i = 0; i < myPar2.size(); i++) {
					SoapParameter temp = myPar2.get(i);
					// the security code is not written to the log
					if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
						Commons.infoLog(temp.key, temp.value);
					}
				}

				// From Honeycomb on, plain `execute()` runs `AsyncTask`s one at a time on a single
				// background thread. `executeOnExecutor` with the thread pool lets this request
				// run without waiting behind other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new reserveTicketTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar2);
				} else {
					new reserveTicketTask().execute(myPar2);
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

	/**
	 * Every menu item is assumed to carry the Intent set by `Commons.CreateMenu`. Selecting one
	 * starts that Intent and closes this screen, so the summary is not kept on the back stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Each time this screen returns to the foreground, the shared `Constants.mContext` points
		// at it again and a screen view is sent to analytics.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_RezervasyonyapGirisEkrani));
		super.onResume();
	}

	/**
	 * Runs the reservation call off the UI thread. The returned `Object` is always null; the
	 * actual response travels through `Constants.lastSoapObject`.
	 */
	private class reserveTicketTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// Clearing the shared result first means a response left over from an earlier request
			// cannot be mistaken for this one if the call sets nothing.
			Constants.lastSoapObject = null;
			Commons.getSoapResultRecoveryMode(params[0], RezervasyonyapGiris.this);
			return null;
		}

		protected void onPostExecute(Object result) {
			// `dialog` is created in `onPreExecute`, which runs before `doInBackground`, so it is
			// set by the time this runs.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("reserveTicketTask result is", Constants.lastSoapObject.toString());
				// Code "0" means the reservation succeeded. The response is kept in
				// `Constants.reservTicketSoapObject` for the result screen, and this activity
				// stays open underneath it.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					Constants.reservTicketSoapObject = Constants.lastSoapObject;
					startActivity(new Intent(com.normelia.BiletSatinAl.RezervasyonyapGiris.this, RezervasyonyapSonuc.class));
				} else {
					// On any non-zero code the server's "message" text is shown. Pressing OK
					// returns to `NormeLiaActivity` with `FLAG_ACTIVITY_CLEAR_TOP`, which removes
					// the screens above it, and closes this one.
					alert = new AlertDialog.Builder(com.normelia.BiletSatinAl.RezervasyonyapGiris.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
					alert.show();
				}
			} else {
				// No response at all gives a generic message. OK only dismisses the alert, leaving
				// the user on this screen with continue still available to retry.
				alert = new AlertDialog.Builder(com.normelia.BiletSatinAl.RezervasyonyapGiris.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.ayarlar_menuicon);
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
			// The progress dialog cannot be cancelled, so the user cannot tap continue again while
			// the request is running.
			dialog = new ProgressDialog(com.normelia.BiletSatinAl.RezervasyonyapGiris.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

}

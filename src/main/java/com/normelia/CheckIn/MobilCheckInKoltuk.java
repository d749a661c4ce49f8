/*
 * Shows the seat map for the flight held in Commons.seciliUcusObject and lets the passenger pick
 * and assign one seat. onCreate either sends a seat-map SOAP request through getSeatMapTask or,
 * for a reserved seat that is not checked in, shows a notice and opens
 * MobilCheckInKoltukSonucuOzet. getSeatMapTask.onPostExecute reads the reply from
 * Constants.lastSoapObject and builds the grid into the anatablo layout: a letter header, one
 * horizontal strip per seat row with side images, and a letter footer. Tapping a free seat and
 * confirming starts assignSeat, whose success opens the summary screen; failures show an alert and
 * return to NormeLiaActivity. Selection state is shared through the activity fields and the static
 * Commons.passengerCountBiletSatinAl counter.
 */
package com.normelia.CheckIn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInKoltuk extends BaseActivity {

	/**
	 * Root of the seat map reply; its code, planeGridWidth and seatMapRow properties drive the
	 * drawing.
	 */
	private SoapObject						seatResult;
	/**
	 * List of seat rows from the reply, indexed by row position; row 3 is also used to find the
	 * aisles.
	 */
	private SoapObject						seatMapRowList;
	private SoapObject						seatMapRow;
	private LinearLayout					myTableLayout;
	/**
	 * Holds planeGridWidth, the count of positions across; the footer draws rowCount - 2 of them.
	 */
	private int								rowCount;
	/**
	 * Number of seat rows in seatMapRowList.
	 */
	private int								columnCount;
	private int								rowTagNumber;
	/**
	 * String form of the current row number, shown in the aisle cells of that row.
	 */
	private String							rowTagNumberString;
	private TextView						infoTextView;
	private TextView						infoTKTextView;
	private TextView						infoDateTextView;
	/**
	 * Cell indices, stored as strings, that are aisles; filled from the fourth row and checked by
	 * the header, the rows and the footer.
	 */
	private ArrayList<String>				koridorBilgisi;
	/**
	 * Value of the seat currently chosen; compared with a tapped seat to decide between changing
	 * seat and going to the summary.
	 */
	private String							selectedSeat;
	/**
	 * Every non-aisle cell view of the current map, so a seat change can reset the previously
	 * selected one.
	 */
	private ArrayList<ImageView>			seatArrayList;
	private Boolean							isThereSeat	= false;
	private Button							infoBtn;
	private LinearLayout					legend;
	/**
	 * Fade played when the legend is hidden; it is reset before each use so it starts from the
	 * beginning.
	 */
	private Animation						alphaAnimation;
	private LinearLayout					mySirabilgisiArkaLinearLayout;
	private ScrollView						mainContentScrollView;
	/**
	 * True while the row being drawn has an exit on its left side; free seats in such a row cannot
	 * be selected.
	 */
	private Boolean							isExit		= false;
	/**
	 * Set while handling an aisle cell so that cell's seat view is not added to the row.
	 */
	private Boolean							isCabin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_mobilecheckinkoltuk_layout);
		LinearLayout	layout	= (LinearLayout) findViewById(R.id.anatablo);
		// Allows one seat assignment: each selection decrements this counter, so a value above
		// zero means no seat has been chosen yet on this screen, and zero or below sends later
		// confirmed taps to the seat-change path.
		Commons.passengerCountBiletSatinAl = 1;
		mainContentScrollView = (ScrollView) findViewById(R.id.mobilecheckinkoltuk_scrollView);
		legend = (LinearLayout) findViewById(R.id.linearLayout3);
		infoBtn = (Button) findViewById(R.id.info);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.yokolacaklayout);
		infoTextView = (TextView) findViewById(R.id.mobilecheckinkoltuk_info_textview);
		infoTKTextView = (TextView) findViewById(R.id.mobilecheckinkoltuk_infotk_textview);
		infoDateTextView = (TextView) findViewById(R.id.mobilecheckinkoltuk_infotime_textview);
		legend.setVisibility(View.GONE);
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.myanimt);
		alphaAnimation.reset();
		infoTextView.setText(Commons.seciliUcusObject.departurePort.cityName + " ("
				+ Commons.seciliUcusObject.departurePort.portCode + ") - " + Commons.seciliUcusObject.arrivalPort.cityName
				+ " (" + Commons.seciliUcusObject.arrivalPort.portCode + ")");
		infoTKTextView.setText(Commons.seciliUcusObject.number);
		infoDateTextView.setText(Commons.seciliUcusObject.departureDate + " " + Commons.seciliUcusObject.departureTime);
		koridorBilgisi = new ArrayList<String>();
		// Three cases, tested in order: a reserved seat that is checked in online still gets the
		// seat map and sets isThereSeat; a reserved seat that is neither checked in nor checked in
		// online only gets a notice; every other combination, including no reserved seat, falls to
		// the last branch and also loads the seat map.
		if (Commons.seciliUcusObject.isReservationSeat && Commons.seciliUcusObject.checkedIn
				&& Commons.seciliUcusObject.checkedInOnline) {
			isThereSeat = true;
			// Request parameters are an ordered list of key/value pairs; METHOD_NAME selects the
			// service operation, here the seat map, and the flight number plus departure date
			// identify the flight.
			LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
			myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
			myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
			myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
			myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME, Commons.seciliUcusObject.number));
			myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME, Commons.seciliUcusObject.departureDate));
			myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID));
			myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID));
			myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETSEATMAP));
			// Every parameter is logged, but the security code value is replaced by asterisks so
			// it never reaches the log.
			for (Commons.SoapParameter item : myPar)
				Commons.infoLog(item.key + "->>>>>>",
						Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(item.key) ? "****" : item.value);
			// From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared serial
			// executor, so the thread pool executor is named to let this request run alongside
			// other tasks; older versions use execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new getSeatMapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
			} else {
				new getSeatMapTask().execute(myPar);
			}
			// The info button toggles the legend: showing it also starts timerFadeCounter, which
			// hides it again after about three seconds, and tapping while it is visible hides it
			// at once.
			infoBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (legend.getVisibility() == View.GONE) {
						legend.setVisibility(View.VISIBLE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new timerFadeCounter().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new timerFadeCounter().execute();
						}
					} else
						legend.setVisibility(View.GONE);

				}
			});

		} else if ((Commons.seciliUcusObject.isReservationSeat && !Commons.seciliUcusObject.checkedIn)
				&& !Commons.seciliUcusObject.checkedInOnline) {

			// A reserved seat that is not checked in skips the map: once the notice is
			// acknowledged the summary screen opens, and this activity stays in the back stack
			// because finish is not called.
			final AlertDialog alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.tick);
			alert.setMessage(getResources().getString(R.string.MobilCheckInKoltuk_lbl_RezervasyonKoltugu));
			alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent anaSayfaIntent = new Intent(MobilCheckInKoltuk.this, MobilCheckInKoltukSonucuOzet.class);
					startActivity(anaSayfaIntent);
				}
			});
			alert.show();
		} else {
			// Same seat map request as the first branch, without setting isThereSeat.
			LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
			myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
			myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
			myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
			myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
			myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME, Commons.seciliUcusObject.number));
			myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME, Commons.seciliUcusObject.departureDate));
			myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID));
			myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID));
			myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETSEATMAP));
			for (Commons.SoapParameter item : myPar)
				Commons.infoLog(item.key + "->>>>>>",
						Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(item.key) ? "****" : item.value);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new getSeatMapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
			} else {
				new getSeatMapTask().execute(myPar);
			}

			// Same legend toggle as in the first branch.
			infoBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (legend.getVisibility() == View.GONE) {
						legend.setVisibility(View.VISIBLE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new timerFadeCounter().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new timerFadeCounter().execute();
						}
					} else
						legend.setVisibility(View.GONE);

				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// Back returns to MobilCheckInGiris; FLAG_ACTIVITY_CLEAR_TOP removes the activities above
		// an existing instance of it, and finish drops this screen.
		Intent checkinGirisIntent = new Intent(getApplicationContext(), MobilCheckInGiris.class);
		checkinGirisIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(checkinGirisIntent);
		finish();
	}

	/**
	 * Hides the legend after a delay: onPreExecute records the start time, doInBackground polls
	 * the clock until three whole seconds have passed, and onPostExecute, back on the UI thread,
	 * runs the fade and hides the legend. It is started with no arguments, so the parameter type
	 * goes unused.
	 */
	private class timerFadeCounter extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private Boolean	isClosed;
		private Long	startTime;
		private Long	curTime;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

			// Integer division by 1000 truncates, so with startTime 10000 ms the loop keeps
			// polling at 12999 ms (2 s) and stops at 13000 ms (3 s); it spins without sleeping
			// until then.
			while (!isClosed) {
				curTime = Calendar.getInstance().getTimeInMillis();
				if ((curTime - startTime) / 1000 >= 3)
					isClosed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread, so the legend view may be changed here, unlike in
			// doInBackground.
			legend.startAnimation(alphaAnimation);
			legend.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			// AsyncTask runs onPreExecute before doInBackground, so isClosed and startTime are set
			// before the loop reads them; unboxing either while still null would throw.
			isClosed = false;
			startTime = Calendar.getInstance().getTimeInMillis();
			alphaAnimation.reset();
		}
	}

	/**
	 * Fetches the seat map and draws it. A progress dialog is shown in onPreExecute and dismissed
	 * in onPostExecute; doInBackground makes the SOAP call and returns null, so the reply is read
	 * from Constants.lastSoapObject instead.
	 */
	private class getSeatMapTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog	dialog;
		private AlertDialog		alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			// Runs off the UI thread; only the first parameter list is used.
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInKoltuk.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is not cancelable, so it is normally still showing here; the check avoids
			// dismissing one that is already closed.
			if (dialog.isShowing())
				dialog.dismiss();

			// A null reply shows the generic error and goes home; a reply whose code is not "0"
			// shows the server's message and goes home; only code "0" builds the map.
			if (Constants.lastSoapObject != null) {
				// Rebuilt for each reply so that a seat change only resets views of the map now on
				// screen.
				seatArrayList = new ArrayList<ImageView>();
				Commons.infoLog("seat map result is", Constants.lastSoapObject.toString());
				isCabin = false;
				seatResult = (SoapObject) Constants.lastSoapObject;
				if (seatResult.getProperty("code").toString().equals("0")) {

					myTableLayout = (LinearLayout) findViewById(R.id.anatablo);
					// planeGridWidth must parse as an integer, otherwise parseInt throws before
					// anything is drawn.
					rowCount = Integer.parseInt(seatResult.getProperty("planeGridWidth").toString());
					seatMapRowList = (SoapObject) seatResult.getProperty("seatMapRow");
					columnCount = seatMapRowList.getPropertyCount();

					// tempSiraBilgisi holds the letter header drawn above the first row; it is
					// filled while row 0 is processed and added just before that row's strip.
					LinearLayout tempSiraBilgisi = new LinearLayout(getApplicationContext());
					tempSiraBilgisi.setBackgroundResource(R.drawable.sirabilgisi);
					LinearLayout tempSiraBilgisitempo = new LinearLayout(getApplicationContext());
					tempSiraBilgisitempo.setOrientation(LinearLayout.HORIZONTAL);
					// aisle positions are taken from the cabin elements of the fourth seat row
					SoapObject koridorRow = ((SoapObject) ((SoapObject) seatMapRowList.getProperty(3)).getProperty("cabinElement"));
					// Only the fourth row is inspected, so the list needs at least four rows and
					// treats the aisles as sitting at the same index in every row. For cells
					// [seat, seat, seat, cabinElement, seat, seat, seat] the list becomes ["3"].
					for (int i = 0; i < koridorRow.getPropertyCount(); i++) {
						SoapObject mySeatObject = ((SoapObject) koridorRow.getProperty(i));
						if (mySeatObject.getProperty("type").toString().equals("cabinElement")) {
							koridorBilgisi.add(Integer.toString(i));
						}
					}

					// One pass per seat row: the left side image, then each cabin cell, then the
					// right side image are added to a horizontal strip, which is appended to
					// anatablo.
					for (int counter = 0; counter < columnCount; counter++) {

						// Reset per row, so an exit marker on the left of one row does not turn
						// free seats in later rows into exit seats.
						isExit = false;
						LinearLayout tempLayout = new LinearLayout(getApplicationContext());
						tempLayout.setGravity(Gravity.CENTER);
						tempLayout.setBackgroundResource(R.drawable.rowarkaplan);
						tempLayout.setOrientation(LinearLayout.HORIZONTAL);
						seatMapRow = (SoapObject) seatMapRowList.getProperty(counter);
						String leftSideInfo = seatMapRow.getProperty("leftSideExternalElement").toString();
						String rightSideInfo = seatMapRow.getProperty("rightSideExternalElement").toString();
						// seatRowNumber must parse as an integer or parseInt throws; the label
						// drawn in aisle cells uses the string form.
						rowTagNumber = Integer.parseInt(seatMapRow.getProperty("seatRowNumber").toString());
						rowTagNumberString = seatMapRow.getProperty("seatRowNumber").toString();
						ImageView ivleft = new ImageView(getApplicationContext());
						// The left side code picks the image beside the row; EXIL also marks the
						// row as an exit row, and any unknown code falls back to the default image
						// and is logged.
						if (leftSideInfo.equals("LAIR"))
							ivleft.setImageResource(R.drawable.defaultyangorsell);
						else if (leftSideInfo.equals("WINL"))
							ivleft.setImageResource(R.drawable.kanatyangorsel);
						else if (leftSideInfo.equals("EXIL")) {
							ivleft.setImageResource(R.drawable.cikisyangorsel);
							isExit = true;
						} else if (leftSideInfo.equals("ENGL"))
							ivleft.setImageResource(R.drawable.motoryangorsel);
						else {
							ivleft.setImageResource(R.drawable.defaultyangorsell);
							Commons.infoLog("beklenmeyen koltuk tipi : ", leftSideInfo.toString());
						}
						LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						ivleft.setLayoutParams(lp);
						tempLayout.addView(ivleft);

						// Each cabin cell becomes one view; its type decides whether it is drawn
						// as a free seat, an occupied seat, an aisle or another cabin element.
						SoapObject seatRows = (SoapObject) seatMapRow.getProperty("cabinElement");
						for (int j = 0; j < seatRows.getPropertyCount(); j++) {

							final SoapObject seat = (SoapObject) seatRows.getProperty(j);
							LinearLayout tempo = new LinearLayout(getApplicationContext());
							final ImageView seatImageView = new ImageView(getApplicationContext());
							// While drawing the first row, each cell also adds one header entry: a
							// column letter, or a head image at aisle indices.
							if (counter == 0) {
								TextView tempSiraTextView = new TextView(getApplicationContext());
								tempSiraTextView.setTextColor(Color.BLACK);
								tempSiraTextView.setGravity(Gravity.CENTER);
								tempSiraTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT, 1));
								if (seat.getProperty("type").toString().equals("cabinElement")) {
									// A non-aisle cabin element in the first row has no letter of
									// its own, so the same column index is searched down the rows
									// for the first value whose last character is neither a space
									// nor a dot; if none qualifies, the last row's character is
									// used. Every value read must be non-empty, since
									// substring(length - 1) throws on an empty string.
									if (!koridorBilgisi.contains(Integer.toString(j))) {
										String hallCode = "";
										for (int p = 0; p < columnCount; p++) {
											hallCode = ((SoapObject) ((SoapObject) ((SoapObject) seatMapRowList.getProperty(p))
													.getProperty("cabinElement")).getProperty(j)).getProperty("value").toString();
											hallCode = hallCode.substring(hallCode.length() - 1);
											if (!hallCode.equals(" ") && !hallCode.equals("."))
												break;
										}
										tempSiraTextView.setText(hallCode);
										tempSiraBilgisitempo.addView(tempSiraTextView);
									} else {
										tempSiraTextView.setText("");
										ImageView tempBas = new ImageView(getApplicationContext());
										tempBas.setBackgroundResource(R.drawable.bas);
										LinearLayout textTempo = new LinearLayout(getApplicationContext());
										textTempo.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
												android.view.ViewGroup.LayoutParams.MATCH_PARENT));
										textTempo.setGravity(Gravity.BOTTOM);
										textTempo.addView(tempBas);
										tempSiraBilgisitempo.addView(textTempo);
									}
								} else {
									// For a seat the letter is the last character of its value, so
									// "12C" gives "C"; a trailing dot triggers the same column
									// search as above.
									String hallCode = seat.getProperty("value").toString()
											.substring((seat.getProperty("value").toString()).length() - 1);
									if (hallCode.equals(".")) {
										for (int p = 0; p < columnCount; p++) {
											hallCode = ((SoapObject) ((SoapObject) ((SoapObject) seatMapRowList.getProperty(p))
													.getProperty("cabinElement")).getProperty(j)).getProperty("value").toString();
											hallCode = hallCode.substring(hallCode.length() - 1);
											if (!hallCode.equals(" ") && !hallCode.equals("."))
												break;
										}
									}
									tempSiraTextView.setText(hallCode);
									tempSiraBilgisitempo.addView(tempSiraTextView);

								}
							}
							// Free seats in an exit row are drawn with the exit image and cannot
							// be chosen; elsewhere they are tappable and tagged with their value.
							if (seat.getProperty("type").toString().equals("unoccupiedSeat")) {
								if (!isExit) {
									seatImageView.setImageResource(R.drawable.boskoltuk);
									seatImageView.setTag(seat.getPropertySafelyAsString("value", ""));
									// If this is the passenger's reserved seat it is preselected
									// on load: drawn as selected, tagged "secili", counted against
									// the single allowed selection, and the user is asked whether
									// to change it. A missing value yields "----" instead of an
									// exception.
									if (Commons.seciliUcusObject.isReservationSeat
											&& Commons.seciliUcusObject.seatCode.equals(seat.getPropertySafelyAsString("value", "----"))) {
										seatImageView.setImageResource(R.drawable.secilikoltuk);
										seatImageView.setTag("secili");
										Commons.passengerCountBiletSatinAl--;
										selectedSeat = seat.getProperty("value").toString();
										Commons.seciliUcusObject.seatCode = selectedSeat;

										alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
										alert.setIcon(android.R.drawable.ic_dialog_alert);
										alert.setMessage(getResources().getString(R.string.MobilCheckInKoltuk_lbl_SeciliKoltuk) + " "
												+ selectedSeat + ". "
												+ getResources().getString(R.string.MobilCheckInKoltuk_lbl_KoltukDegisIstiyormu));

										// OK keeps the user on the map to pick another seat; No
										// keeps the current seat and opens the summary.
										alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Alert_Dialog_OK),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												});
										alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.Alert_Dialog_No),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														Intent koltukOzetIntent = new Intent(MobilCheckInKoltuk.this,
																MobilCheckInKoltukSonucuOzet.class);
														startActivity(koltukOzetIntent);
													}
												});
										alert.show();
									}

									// Tapping a free seat asks for confirmation; only the Yes
									// button changes anything.
									seatImageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
											alert.setIcon(android.R.drawable.ic_dialog_alert);
											alert.setMessage(getResources().getString(R.string.MobilCheckInKoltuk_lbl_SeciliKoltuk) + " "
													+ seat.getProperty("value").toString() + ". "
													+ getResources().getString(R.string.MobilCheckInKoltuk_lbl_Onayliyormusunuz));

											alert.setButton(AlertDialog.BUTTON_POSITIVE,
													getResources().getString(R.string.MobilCheckInKoltuk_lbl_Evet),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															// First choice on this screen: the seat is marked,
															// the counter drops from 1 to 0, and an assign
															// request carrying this seat as the new seat number
															// is sent.
															if (Commons.passengerCountBiletSatinAl > 0) {
																seatImageView.setImageResource(R.drawable.secilikoltuk);
																seatImageView.setTag("secili");
																Commons.passengerCountBiletSatinAl--;
																selectedSeat = seat.getProperty("value").toString();
																Commons.seciliUcusObject.seatCode = selectedSeat;
																// Same parameters as the seat map request plus the
																// new seat number, with METHOD_NAME switched to the
																// assign-seat operation.
																LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
																myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
																myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,
																		Commons.getUniqueID(getApplicationContext(), getContentResolver())));
																myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,
																		Constants.PLATFORM_TYPE_VALUE_NAME));
																myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,
																		Locale.getDefault().getLanguage()));
																myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,
																		Constants.SECURITY_KEY));
																myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME,
																		Commons.seciliUcusObject.number));
																myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME,
																		Commons.seciliUcusObject.departureDate));
																myPar.add(new Commons.SoapParameter(
																		Constants.METHODNAME_ASSIGNSEAT_PARAMETER_NEWSEATNUMBER_KEY_NAME,
																		Commons.seciliUcusObject.seatCode));
																myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME,
																		Commons.conversationID));
																myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME,
																		Commons.transactionID));
																myPar.add(new Commons.SoapParameter("METHOD_NAME",
																		Constants.METHODNAME_ASSIGNSEAT));

																for (int i = 0; i < myPar.size(); i++) {
																	Commons.SoapParameter temp = myPar.get(i);
																	Commons.infoLog(temp.key,
																			Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key) ? "****" : temp.value);
																}

																if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																	new assignSeat().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
																			myPar);
																} else {
																	new assignSeat().execute(myPar);
																}

															} else {
																// Counter already used: choosing a different seat
																// clears every view tagged "secili" back to the free
																// image, marks the new one and sends another assign
																// request; choosing the same seat again only opens
																// the summary, with no service call.
																if (!selectedSeat.equals(seat.getProperty("value").toString())) {
																	try {
																		// Occupied seats, exit seats and cabin elements sit
																		// in seatArrayList without a tag, so getTag returns
																		// null and the inner catch skips them.
																		for (ImageView myImageView : seatArrayList) {
																			try {
																				if (myImageView.getTag().equals("secili"))
																					myImageView.setImageResource(R.drawable.boskoltuk);
																			} catch (Exception e) {
																			}
																		}
																	} catch (Exception e) {
																		Commons.infoLog("size", "error");
																	}
																	seatImageView.setImageResource(R.drawable.secilikoltuk);
																	seatImageView.setTag("secili");
																	// The counter keeps dropping here, from 0 to -1 and
																	// so on; because it stays at or below zero, later
																	// taps keep taking this branch.
																	Commons.passengerCountBiletSatinAl--;
																	selectedSeat = seat.getProperty("value").toString();
																	Commons.seciliUcusObject.seatCode = selectedSeat;

																	LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
																	myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
																	myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME,
																			Commons.getUniqueID(getApplicationContext(), getContentResolver())));
																	myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,
																			Constants.PLATFORM_TYPE_VALUE_NAME));
																	myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,
																			Locale.getDefault().getLanguage()));
																	myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,
																			Constants.SECURITY_KEY));
																	myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME,
																			Commons.seciliUcusObject.number));
																	myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME,
																			Commons.seciliUcusObject.departureDate));
																	myPar.add(new Commons.SoapParameter(
																			Constants.METHODNAME_ASSIGNSEAT_PARAMETER_NEWSEATNUMBER_KEY_NAME,
																			Commons.seciliUcusObject.seatCode));
																	myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME,
																			Commons.conversationID));
																	myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME,
																			Commons.transactionID));
																	myPar.add(new Commons.SoapParameter("METHOD_NAME",
																			Constants.METHODNAME_ASSIGNSEAT));

																	for (int i = 0; i < myPar.size(); i++) {
																		Commons.SoapParameter temp = myPar.get(i);
																		Commons.infoLog(temp.key,
																				Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key) ? "****" : temp.value);
																	}

																	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																		new assignSeat().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
																				myPar);
																	} else {
																		new assignSeat().execute(myPar);
																	}

																} else {
																	Intent koltukOzetIntent = new Intent(MobilCheckInKoltuk.this,
																			MobilCheckInKoltukSonucuOzet.class);
																	startActivity(koltukOzetIntent);
																}
															}
														}
													});

											alert.setButton(AlertDialog.BUTTON_NEGATIVE,
													getResources().getString(R.string.MobilCheckInKoltuk_lbl_Hayir),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
											alert.show();
										}
									});
								} else {
									// Exit row seat: drawn with its own image, and a tap only
									// shows an information dialog.
									seatImageView.setImageResource(R.drawable.acilcikiskoltuk);
									seatImageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
											alert.setIcon(android.R.drawable.ic_dialog_alert);
											alert.setMessage(getResources().getString(R.string.MobilCheckInKoltuk_lbl_AcilCikisAcikDegil));
											alert.setButton(AlertDialog.BUTTON_POSITIVE,
													getString(R.string.Alert_Dialog_OK),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
											alert.show();
										}
									});
								}
							} else if (seat.getProperty("type").toString().equals("occupiedSeat")) {
								// Occupied seat: a tap shows a message and changes nothing.
								seatImageView.setImageResource(R.drawable.dolukoltuk);
								seatImageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
										alert.setIcon(android.R.drawable.ic_dialog_alert);
										alert.setMessage(getResources().getString(R.string.MobilCheckInKoltuk_lbl_KoltukDoluBaskaSec));
										alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Alert_Dialog_OK),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										alert.show();
									}
								});
							} else if (seat.getProperty("type").toString().equals("cabinElement")) {

								// At an aisle index the cabin element is drawn as a narrow strip
								// showing the row number, added straight to the row; isCabin keeps
								// the unused seat view from being added as well.
								LinearLayout rowNumberLayout = new LinearLayout(getApplicationContext());
								TextView rowNumberTextView = new TextView(getApplicationContext());
								rowNumberTextView.setTextColor(Color.BLACK);
								rowNumberTextView.setTextSize(14.0f);
								rowNumberTextView.setText("");
								if (koridorBilgisi.contains(Integer.toString(j))) {
									isCabin = true;
									rowNumberTextView.setText(rowTagNumberString);
									rowNumberLayout.setBackgroundResource(R.drawable.kori);
									rowNumberLayout.addView(rowNumberTextView);
									rowNumberLayout.setGravity(Gravity.CENTER);
									LinearLayout.LayoutParams koridorlp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
									koridorlp.setMargins(2, 0, 2, 0);
									rowNumberLayout.setLayoutParams(koridorlp);
									tempLayout.addView(rowNumberLayout);

								} else {
									// A cabin element off the aisle is drawn as a regular cell
									// with the cabin element image.
									isCabin = false;
									Commons.infoLog("farkl\ufffd koltk - cabin element", seat.toString());
									seatImageView.setImageResource(R.drawable.cabinelement);
								}

							} else {
								// Unknown types are drawn like a cabin element and logged, so they
								// still take up a cell in the row.
								seatImageView.setImageResource(R.drawable.cabinelement);
								Commons.infoLog("error seat cizimi", "seat type is unexpected");
							}
							// Adds the cell unless it was an aisle; the flag is reset either way
							// so it does not carry into the next cell.
							if (!isCabin) {
								seatArrayList.add(seatImageView);
								LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
								temp.setMargins(3, 0, 2, 0);
								tempo.addView(seatImageView, temp);
								tempLayout.addView(tempo);
							} else
								isCabin = false;
						}

						// The right side image uses the R codes in the same way as the left; it
						// does not change isExit.
						ImageView ivRight = new ImageView(getApplicationContext());
						if (rightSideInfo.equals("RAIR"))
							ivRight.setImageResource(R.drawable.defaultyangorsell);
						else if (rightSideInfo.equals("WINR"))
							ivRight.setImageResource(R.drawable.kanatyangorsel);
						else if (rightSideInfo.equals("EXIR"))
							ivRight.setImageResource(R.drawable.cikisyangorsel);
						else if (rightSideInfo.equals("ENGR"))
							ivRight.setImageResource(R.drawable.motoryangorsel);
						else
							ivRight.setImageResource(R.drawable.defaultyangorsell);
						LayoutParams lp1 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						ivRight.setLayoutParams(lp1);
						tempLayout.addView(ivRight);
						LayoutParams lp2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						tempLayout.setHorizontalGravity(Gravity.CENTER);
						tempLayout.setVerticalGravity(Gravity.CENTER);
						tempLayout.setLayoutParams(lp2);
						// The header is attached only once, before the first row's strip, so it
						// sits above all rows.
						if (counter == 0) {
							LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.MATCH_PARENT);
							tl.setMargins(25, 0, 25, 0);
							tl.gravity = Gravity.CENTER;
							tempSiraBilgisitempo.setGravity(Gravity.CENTER);
							tempSiraBilgisitempo.setLayoutParams(tl);
							tempSiraBilgisi.addView(tempSiraBilgisitempo);
							myTableLayout.addView(tempSiraBilgisi);
						}
						myTableLayout.addView(tempLayout);
					}

					for (String koridoString : koridorBilgisi)
						Commons.infoLog("koridor bilgisi :", koridoString);

					// Footer under the last row: a letter under each seat column and a reversed
					// head image under each aisle.
					LinearLayout tempSiraBilgisiArka = new LinearLayout(MobilCheckInKoltuk.this);
					tempSiraBilgisiArka.setBackgroundResource(R.drawable.sirabilgisiarka);
					tempSiraBilgisiArka.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams t3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
					t3.setMargins(0, 0, 0, 0);
					t3.gravity = Gravity.CENTER;
					tempSiraBilgisiArka.setLayoutParams(t3);
					LinearLayout tempSiraBilgisiArkaInside = new LinearLayout(MobilCheckInKoltuk.this);
					LinearLayout.LayoutParams t4 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
					t4.setMargins(20, 0, 20, 0);
					t4.gravity = Gravity.CENTER;
					tempSiraBilgisiArkaInside.setLayoutParams(t4);
					LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
					tl.setMargins(0, 0, 0, 0);
					tl.gravity = Gravity.CENTER;
					LinearLayout.LayoutParams t2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
					t2.setMargins(0, 0, 0, 0);
					t2.gravity = Gravity.TOP;
					// Thirteen letters, so the footer supports up to thirteen seat columns; more
					// would index past the array.
					String[] tempAlphabet = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M" };

					// k only advances on seat columns, so aisles do not consume a letter
					for (int i = 0, k = 0; i < rowCount - 2; i++, k++) {

						// With rowCount 9 and an aisle at "3", i runs 0 to 6: A, B, C, then the
						// aisle image at i = 3 (k drops back to 2 and the loop raises it to 3),
						// then D, E, F at i = 4 to 6.
						if (!koridorBilgisi.contains((Integer.toString(i)))) {

							TextView temp = new TextView(MobilCheckInKoltuk.this);
							temp.setTextColor(Color.BLACK);
							temp.setText(tempAlphabet[k]);
							temp.setGravity(Gravity.CENTER);
							temp.setLayoutParams(tl);
							tempSiraBilgisiArkaInside.addView(temp);
						} else {

							LinearLayout temp = new LinearLayout(MobilCheckInKoltuk.this);
							ImageView tempArkaTip = new ImageView(MobilCheckInKoltuk.this);
							tempArkaTip.setImageResource(R.drawable.tersbas);
							temp.setGravity(Gravity.TOP);
							temp.setLayoutParams(tl);
							temp.addView(tempArkaTip);
							tempSiraBilgisiArkaInside.addView(temp);
							k--;
						}
					}
					tempSiraBilgisiArka.addView(tempSiraBilgisiArkaInside);
					myTableLayout.addView(tempSiraBilgisiArka);
				} else {
					// Server error: its message is shown, and OK returns to NormeLiaActivity,
					// clearing the activities above it and finishing this one.
					alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						@Override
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

				// No reply at all: the generic error message, then the same return to
				// NormeLiaActivity.
				alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						finish();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Blocks the screen with a non-cancelable spinner until onPostExecute dismisses it.
			dialog = new ProgressDialog(MobilCheckInKoltuk.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// Hints the VM to collect garbage before a new map is requested and built.
			System.gc();
		}
	}

	/**
	 * Sends the chosen seat to the service. On code "0" the summary screen opens and this activity
	 * stays underneath; any other code, or no reply, shows an alert whose OK returns to
	 * NormeLiaActivity.
	 */
	private class assignSeat extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		private ProgressDialog	dialog;
		private AlertDialog		alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			// As in getSeatMapTask, the reply is read from Constants.lastSoapObject, not from the
			// return value.
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInKoltuk.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing())
				dialog.dismiss();

			if (Constants.lastSoapObject != null) {

				// Only code "0" counts as success; the server's message is shown for any other
				// code.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {

					Commons.infoLog("assignSeat result is", Constants.lastSoapObject.toString());
					Intent koltukOzetIntent = new Intent(MobilCheckInKoltuk.this, MobilCheckInKoltukSonucuOzet.class);
					startActivity(koltukOzetIntent);

				} else {
					alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						@Override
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

				alert = new AlertDialog.Builder(MobilCheckInKoltuk.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(anaSayfaIntent);
						finish();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Same blocking spinner as getSeatMapTask, without the garbage collection hint.
			dialog = new ProgressDialog(MobilCheckInKoltuk.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * The menu entries come from Commons.CreateMenu; returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;

	}

	/**
	 * Every item is handled the same way: the intent attached to it is started and this screen
	 * finishes, so each item is expected to carry its target intent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());
		finish();
		return true;

	}

	@Override
	protected void onResume() {
		// Stores this activity in Constants.mContext while it is in the foreground and records the
		// screen view with GALogger before the superclass call.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_MobilCheckInKoltukEkrani));
		super.onResume();
	}

}

/*
 * Shows the mobile check-in details screen. On first entry it builds the flight segment list from
 * the booking SOAP response in Constants.checkInSoapObject and adds one FlightInfoForCheckin row
 * per segment; on later entries it reuses the cached Commons.CheckinUcusListesi. The Continue
 * button needs both the flight-group checkbox and the rules agreement. If a frequent flyer number
 * was typed and not yet accepted, it first checks that number in the background; on success it
 * clicks Continue again. It then opens seat selection for the first segment that still needs a
 * seat, or the summary screen if none does, passing everything through static fields in Commons
 * and Constants.
 */
package com.normelia.CheckIn;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.KurallarKosullar;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.FlightInfoForCheckin;
import com.obvevex.normelia.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * State is shared with the following check-in screens through static lists and fields in Commons,
 * so the order in which they are set here matters to MobilCheckInKoltuk and MobilCheckInOzet.
 */
public class MobilCheckInBilgi extends BaseActivity {
	private LinearLayout mainFlightContent;
	private CheckBox checkinCheckBox;
	private TextView yolcuBilgileriTextView;
	private EditText FQTVNumberEditText;
	private ImageView kurallarImageView;
	private LinearLayout kurallarSayfasiLayout;
	private LinearLayout kurallarLinearLayout;
	private Button devamBtn;
	private LinearLayout flightContent;
	/**
	 * Toggled by tapping the rules row; Continue refuses to proceed while it is false.
	 */
	private Boolean isKurallarAgreed = false;
	/**
	 * Set only after the server accepts the typed frequent flyer number, so the next Continue
	 * skips validation and goes straight to the check-in path.
	 */
	private Boolean isFrequentReady = false;
	private Boolean isFirst=true;
	private Boolean isDoNothing=false;
	/**
	 * Counts segments already checked in by a route that needs no further action, compared against
	 * the segment count to set isDoNothing.
	 */
	private int shouldDoNothingCount=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_mobilcheckinbilgi_layout);
		// Clears any flight selected on an earlier pass, because Continue decides between seat
		// selection and summary by whether this ends up non-null.
		Commons.seciliUcusObject=null;
		mainFlightContent = (LinearLayout) findViewById(R.id.checkin_mobilcheckinbilgi_flightinfo_main_linearlayout);
		checkinCheckBox = (CheckBox) findViewById(R.id.checkin_mobilcheckinbilgi_flightinfo_checkBox);
		yolcuBilgileriTextView = (TextView) findViewById(R.id.frequent_passangerName_textView);
		FQTVNumberEditText = (EditText) findViewById(R.id.frequent_number_editText);
		kurallarImageView =(ImageView) findViewById(R.id.kurallaronay_imageView);
		kurallarSayfasiLayout = (LinearLayout)findViewById(R.id.checkin_mobilcheckinbilgi_kurallarvekosullar_header_linearLayout);
		kurallarLinearLayout = (LinearLayout) findViewById(R.id.checkin_mobilcheckinbilgi_kurallarvekosullar_linearLayout);
		devamBtn = (Button) findViewById(R.id.checkin_mobilcheckinbilgi_devam_btn);
		flightContent = (LinearLayout) findViewById(R.id.checkin_mobilcheckinbilgi_flightinfo_linearlayout);
		
		yolcuBilgileriTextView.setText(Commons.checkinUserInfo);
		
		
		// Tapping anywhere on the flight group area flips the checkbox, so the whole block acts as
		// its label.
		mainFlightContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				checkinCheckBox.setChecked(!checkinCheckBox.isChecked());
			}
		});
		
		//Soap Result
		if(Commons.CheckinUcusListesi.size()==0) {
			// Runs across all segment lists and picks the SSR entry paired with each segment by
			// read order; lists of 2 and 1 segments use SSR indices 0, 1 and 2.
			int flightIndex = 0;
			SoapObject result = (SoapObject) Constants.checkInSoapObject;
			// Kept in Commons because the frequent flyer request below sends both IDs back to the
			// server.
			Commons.conversationID = result.getProperty("conversationID").toString();
			Commons.transactionID = result.getProperty("transactionID").toString();
			SoapObject segmentLists = (SoapObject) result.getProperty("segmentLists");
			SoapObject segment;
			SoapObject CI_GetBooking_SegmentList;
			for(int z=0; z<segmentLists.getPropertyCount();z++) {
				CI_GetBooking_SegmentList = (SoapObject) segmentLists.getProperty(z);
				for (int j = 0; j < CI_GetBooking_SegmentList.getPropertyCount(); j++) {
					
					// Entries of a segment list that cannot be cast to SoapObject are skipped
					// instead of aborting the whole parse.
					try {
						segment = (SoapObject) CI_GetBooking_SegmentList.getProperty(j);
					} catch (Exception e) {
						continue;
					}
					Commons.infoLog("prevention is emtpy :", segment.toString());
					for (int i = 0; i < segment.getPropertyCount(); i++) { 
						SoapObject CI_GetBooking_Segment = (SoapObject) segment.getProperty(i);
						Boolean isFlightPreventionEmpty = false;
						// A missing flag defaults to "false", so such a segment counts as
						// prevention-free; only prevention-free segments survive the filter
						// applied on Continue.
						if (CI_GetBooking_Segment.getPropertySafelyAsString("isFlightPreventionExist", "false").equals("false")) {
							Commons.infoLog("prevention is emtpy :", "true");
							isFlightPreventionEmpty = true;
						}
						
						// Reads the SSR list under passengerList's CI_ociPassenger property; its
						// per-flight check-in and boarding pass flags feed the segment constructed
						// next.
						SoapObject CI_OciSSR = (SoapObject)((SoapObject)(((SoapObject)((SoapObject) result.getProperty("passengerList")).getProperty("CI_ociPassenger")).getProperty("sSRList"))).getProperty(flightIndex);
						Classes.GetBooking_Segment tempSegment = new Classes.GetBooking_Segment(CI_GetBooking_Segment.getProperty("departureTime")
								.toString(), CI_GetBooking_Segment.getPropertySafelyAsString("number").toString(), 
								CI_GetBooking_Segment.getPropertySafelyAsString("departureDate").toString(), CI_GetBooking_Segment.getPropertySafelyAsString("arrivalDate").toString(),
								new Classes.Port(((SoapObject) CI_GetBooking_Segment.getProperty("departurePort")).getPropertySafelyAsString("airportCode").toString(),
										((SoapObject) CI_GetBooking_Segment.getProperty("departurePort")).getPropertySafelyAsString("airportName").toString(), null, 
										((SoapObject) CI_GetBooking_Segment.getProperty("departurePort")).getPropertySafelyAsString("cityName").toString(), null, null, null),
								new Classes.Port(((SoapObject) CI_GetBooking_Segment.getProperty("arrivalPort")).getPropertySafelyAsString("airportCode").toString(),
										((SoapObject) CI_GetBooking_Segment.getProperty("arrivalPort")).getPropertySafelyAsString("airportName").toString(), null, 
										((SoapObject) CI_GetBooking_Segment.getProperty("arrivalPort")).getPropertySafelyAsString("cityName").toString(), null, null, null),
								CI_GetBooking_Segment.getPropertySafelyAsString("cabinCode").toString(), isFlightPreventionEmpty, z,
								Boolean.valueOf(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("checkedIn").toString())), 
								Boolean.valueOf(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("checkedInOnline").toString())),
								Boolean.valueOf(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("isBoardingPassPrintable").toString())), 
								Boolean.valueOf(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("isBoardingPassPrintedByIT").toString())),
								CI_OciSSR.getPropertySafelyAsString("seatNumber").toString(),
								Boolean.valueOf(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("isReservationSeat").toString())));
						
						// The seat code is copied only for reserved seats, so a later screen can
						// tell a pre-booked seat from none.
						if(Boolean.parseBoolean(CI_OciSSR.getPropertySafelyAsString("isReservationSeat", "false"))) {
							tempSegment.seatCode = CI_OciSSR.getPropertySafelyAsString("seatNumber", "");
						}
						
						flightIndex++;
						// A segment is already done if it was checked in but not online, or
						// checked in online with the boarding pass printed by IT. For example,
						// checkedIn=true, checkedInOnline=false counts; checkedIn=true,
						// checkedInOnline=true, printedByIT=false does not.
						if ((tempSegment.checkedIn && !tempSegment.checkedInOnline) || (tempSegment.checkedIn && tempSegment.checkedInOnline && tempSegment.isBoardingPassPrintedByIT)) {
							shouldDoNothingCount++;
							tempSegment.isCheckinDone = true;
						}
						
						FlightInfoForCheckin flightInfo = new FlightInfoForCheckin(this, tempSegment);
						flightContent.addView(flightInfo);
						Commons.CheckinUcusListesi.add(tempSegment);
						// These globals are overwritten on every segment, so they end up holding
						// the last segment read; MobilCheckInOzet sets them to the flight chosen for MBK.
						Constants.CHECKIN_FLIGHT_NUMBER = tempSegment.number;
						Constants.CHECKIN_SEAT_NUMBER = tempSegment.seatCode;
						Constants.CHECKIN_LOCATION_CODE = tempSegment.departurePort.portCode;
						Constants.CHECKIN_CABIN_CLASS = 	tempSegment.cabinCode;
						Constants.CHECKIN_DEPARTURE_DATE = 	tempSegment.departureDate;
						
						Commons.infoLog("segmeeeent numbeer :", i+" ");
						Commons.infoLog("flight no :", tempSegment.number);
						Commons.infoLog("checkedin :", tempSegment.checkedIn.toString());
						Commons.infoLog("checkedinonline :", tempSegment.checkedInOnline.toString());
						Commons.infoLog("isboardingIT :", tempSegment.isBoardingPassPrintedByIT.toString());
						Commons.infoLog("isprintable :", tempSegment.isBoardingPassPrintable.toString());
						Commons.infoLog("---------------------------", " ----------------");
						
						// On the last segment of a list, marks the screen as having nothing to do
						// when every counted segment was already done. Two segments, both done,
						// make the count reach 2 at i=1.
						if (i==segment.getPropertyCount()-1 && shouldDoNothingCount==segment.getPropertyCount()) {
							isDoNothing = true;
							// tim ucuslarda da check-in yapıldı
						}
					}
				}
			}
			
		}
		else  {
			// Returning to this screen rebuilds the rows from the cached segments instead of
			// reparsing the SOAP response, so earlier state such as isCheckinDone is kept.
			FlightInfoForCheckin flightInfo;
			for(Classes.GetBooking_Segment mySegment : Commons.CheckinUcusListesi) {
				flightInfo = new FlightInfoForCheckin(this, mySegment);
				Commons.infoLog("flight no :", flightInfo.bookingObject.number);
				Commons.infoLog("checkedin :", flightInfo.bookingObject.checkedIn.toString());
				Commons.infoLog("checkedinonline :", flightInfo.bookingObject.checkedInOnline.toString());
				Commons.infoLog("isboardingIT :", flightInfo.bookingObject.isBoardingPassPrintedByIT.toString());
				Commons.infoLog("isprintable :", flightInfo.bookingObject.isBoardingPassPrintable.toString());
				Commons.infoLog("---------------------------", " ----------------");
				flightContent.addView(flightInfo);
			}
		}
		
		kurallarSayfasiLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the shared rules page, with the type extra choosing the check-in rules.
				Intent rulesIntent = new Intent(MobilCheckInBilgi.this,KurallarKosullar.class);
				rulesIntent.putExtra("type", Constants.METHODNAME_GETRULES_PARAMETER_CHECKIN);
				startActivity(rulesIntent);
			}
		});
		
		kurallarLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the radio image and the flag in step; they change only together here.
				if(isKurallarAgreed) {
					kurallarImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isKurallarAgreed = false;
				}
				else {
					kurallarImageView.setImageResource(R.drawable.radiobutton_checked);
					isKurallarAgreed = true;
				}
			}
		});
		
		devamBtn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Resets the global before every attempt so a value from an earlier run cannot
				// leak into the following screens.
				Commons.isAllCheckInDone=false;
				if(isKurallarAgreed && checkinCheckBox.isChecked()) {
					// Replaces the shared list with only prevention-free segments. Later screens
					// see only these, and repeated clicks filter an already filtered list to the
					// same result.
					LinkedList<Classes.GetBooking_Segment> temp = new LinkedList<>();
					for (Classes.GetBooking_Segment myGetBooking_Segment : Commons.CheckinUcusListesi)
					{
						if (myGetBooking_Segment.isFlightPreventionEmpty)
						{
							temp.add(myGetBooking_Segment);
						}
					}
					
					Commons.CheckinUcusListesi = temp;
					String cardType = "TK";
					// No frequent flyer number typed, or one already accepted: go on with check-in
					// directly.
					if(FQTVNumberEditText.getText().toString().equals("") || isFrequentReady) {
						isDoNothing=true;
						// isDoNothing ends true only if no remaining segment is enabled. In that
						// case a warning toast is shown and the screen stays.
						for(Classes.GetBooking_Segment mySegment : Commons.CheckinUcusListesi) {
							if(mySegment.isEnabled)
								isDoNothing=false;
						}
						if (isDoNothing) {
							Commons.makeText(MobilCheckInBilgi.this, R.string.check_in_uyari_mesaji, Toast.LENGTH_SHORT).show();
						}
						
						else {
							try {
								Commons.CheckinAssignSeatListesi = new LinkedList<Classes.GetBooking_Segment>();
								for (Classes.GetBooking_Segment myGetBooking_Segment : Commons.CheckinUcusListesi) {
									// A segment still needs a seat if it is not checked in at all,
									// or if it is checked in online without an IT-printed boarding
									// pass; these fill the list the seat screen walks through.
									if ((!myGetBooking_Segment.checkedIn && !myGetBooking_Segment.checkedInOnline && !myGetBooking_Segment.isBoardingPassPrintedByIT)
											|| (myGetBooking_Segment.checkedIn && myGetBooking_Segment.checkedInOnline	&& !myGetBooking_Segment.isBoardingPassPrintedByIT)) {
										Commons.CheckinAssignSeatListesi.add(myGetBooking_Segment);
									}
								}
	
								// The loop breaks on its first pass, so index 0 and the first
								// segment needing a seat become the current selection.
								if (!Commons.CheckinAssignSeatListesi.isEmpty()) {
									for (Classes.GetBooking_Segment myGetBooking_Segment : Commons.CheckinAssignSeatListesi) {
										Commons.CheckinUcusListesiIndex = Commons.CheckinAssignSeatListesi.indexOf(myGetBooking_Segment);
										Commons.seciliUcusObject = Commons.CheckinAssignSeatListesi.get(Commons.CheckinUcusListesiIndex);
										break;
									}
								}
	
								// A selected segment leads to seat selection. With none, every
								// segment is already handled, so all are marked done and the
								// summary screen opens.
								if (Commons.seciliUcusObject != null) {
									Commons.infoLog(Commons.seciliUcusObject.number, Boolean.toString(Commons.seciliUcusObject.isCheckinDone));
									
									for (Classes.GetBooking_Segment myItem : Commons.CheckinUcusListesi) {
										Commons.infoLog(myItem.number + " :", Boolean.toString(myItem.isCheckinDone));
									}
									
									startActivity(new Intent(MobilCheckInBilgi.this, MobilCheckInKoltuk.class));
								} else {
									for (Classes.GetBooking_Segment myGetBooking_Segment : Commons.CheckinUcusListesi) {
											myGetBooking_Segment.isCheckinDone = true;
									}
									
									Commons.makeText(MobilCheckInBilgi.this, R.string.check_in_yapilmis, Toast.LENGTH_LONG).show();
									startActivity(new Intent(MobilCheckInBilgi.this, MobilCheckInOzet.class));
								}
							} catch (Exception e) {
								// Any failure while preparing the next screen is only logged; the
								// user stays on this screen with no message.
								Commons.exceptionLog(e);
							}
						}
					}
					else {
						String FQTVNumber = FQTVNumberEditText.getText().toString();
						// The number must be exactly 9 characters before a request is sent;
						// otherwise a toast reports it as incomplete.
						if(FQTVNumber.length()==9) {
							
							LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
							myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME,"test"));
							myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
							myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
							myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
							myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
							myPar.add(new SoapParameter(Constants.METHODNAME_ENTERFQTVNUMBER_PARAMETER_KABINSINIFITIPI_KEY_NAME, cardType));
							myPar.add(new SoapParameter(Constants.METHODNAME_ENTERFQTVNUMBER_PARAMETER_FQTVNUMBER_KEY_NAME, FQTVNumber));
							myPar.add(new SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID));
							myPar.add(new SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID));
							myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_ENTERFQTVNUMBER));
							
							// On API 11 and later, AsyncTask runs tasks one by one by default, so
							// the thread pool executor is chosen to run this request in parallel.
							if(Build.VERSION.SDK_INT >= 11) {
								new enterFQTVNumber().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myPar);
							}
							else {
								new enterFQTVNumber().execute(myPar);
							}
						}
						else
							Commons.makeText(getApplicationContext(), R.string.m_s_numarasi_eksik_girilmistir, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					String hataMesaji = "";
					if(!checkinCheckBox.isChecked())
						hataMesaji += MobilCheckInBilgi.this.getString(R.string.lutfen_checkin_yapmak_istedigniz_ucus_grubunu_seciniz);
					if(!isKurallarAgreed)
						hataMesaji += MobilCheckInBilgi.this.getResources().getString(R.string.AcceptTheRules);
					Commons.makeText(MobilCheckInBilgi.this, hataMesaji , Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Builds the shared app menu; each item carries the intent to launch.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu choice opens its target screen and closes this one, leaving the check-in flow.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	/**
	 * Checks the frequent flyer number. onPreExecute shows a blocking progress dialog,
	 * doInBackground makes the SOAP call, and onPostExecute reads the response from
	 * Constants.lastSoapObject, not from the task's null result.
	 */
	private class enterFQTVNumber extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInBilgi.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The progress dialog is dismissed before the outcome is handled, so the result alerts
			// are not shown beneath it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if(Constants.lastSoapObject != null) {
				SoapObject FQTVresult = (SoapObject) Constants.lastSoapObject;
				Commons.infoLog("enterFQTVNumber result is", Constants.lastSoapObject.toString());
				// Code "0" means the number was accepted: the field is locked and isFrequentReady
				// is set. performClick then reruns Continue, which this time takes the direct
				// check-in path.
				if(FQTVresult.getProperty("code").toString().equals("0")) {
					isFrequentReady=true;
					FQTVNumberEditText.setEnabled(false);
					devamBtn.performClick();
				}
				else {
					// Any other code shows the server's own message in an alert that only closes,
					// so the user can correct the number and retry.
					alert = new AlertDialog.Builder(MobilCheckInBilgi.this).create();
					alert.setTitle(MobilCheckInBilgi.this.getResources().getString(R.string.FQTVInvalidLoginError));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(MobilCheckInBilgi.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

					alert.show();
				}
			}
			else {
				// With no response at all, the generic error alert's OK sends the user to the main
				// activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
				alert = new AlertDialog.Builder(MobilCheckInBilgi.this).create();
				alert.setTitle(MobilCheckInBilgi.this.getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(MobilCheckInBilgi.this.getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(MobilCheckInBilgi.this.getString(R.string.Alert_Dialog_OK),	new DialogInterface.OnClickListener() {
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
			dialog = new ProgressDialog(MobilCheckInBilgi.this);
			dialog.setMessage(MobilCheckInBilgi.this.getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
    protected void onResume() {
    	// Points the shared context at this screen on every resume, so helpers that use
    	// Constants.mContext act on the visible activity; the screen view is also logged for
    	// analytics.
    	Constants.mContext = this;
    	GALogger.sendView(this, getString(R.string.GA_MobilCheckInBilgiEkrani));
	    super.onResume();
    }
}

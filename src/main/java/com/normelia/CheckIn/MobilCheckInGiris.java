/*
 * First step of mobile check-in: the user enters first and last name plus either a six-character
 * alphanumeric booking code or a thirteen-digit ticket number, and these are sent to a remote SOAP
 * booking lookup. getBookingsTask runs the lookup off the UI thread behind a progress dialog. It
 * then examines the shared response for a passenger-level prevention flag and counts prevented
 * flight segments. If the passenger is not blocked and at least one segment is free, the entered
 * details go into static Constants and Commons fields and MobilCheckInBilgi opens. Otherwise the
 * server's prevention or error message is shown.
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
import android.widget.EditText;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInGiris extends BaseActivity {

	private Button devamBtn;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText PNREditText;

 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.checkin_mobilcheckingiris_layout);

		firstNameEditText = (EditText) findViewById(R.id.MobileCheckInGiris_passengerInfo_EditTexts_name_editText);
		lastNameEditText = (EditText) findViewById(R.id.MobileCheckInGiris_passengerInfo_EditTexts_lastName_editText);
		PNREditText = (EditText) findViewById(R.id.MobileCheckInGiris_ReservationNo_number_editText);
		
		devamBtn = (Button) findViewById(R.id.MobileCheckInGiris_DevamBtn_button);
        devamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Clear leading and trailing whitespaces
                firstNameEditText.setText(firstNameEditText.getText().toString().trim());
                // The trimmed text is written back into the fields, so validation here and the
                // later reads in getBookingsTask all see values without surrounding spaces.
                lastNameEditText.setText(lastNameEditText.getText().toString().trim());
                PNREditText.setText(PNREditText.getText().toString().trim());

                //Reset the check-in flight list
                Commons.CheckinUcusListesi = new LinkedList<>();

                // Set true only when the booking field matches one of the two accepted formats.
                Boolean isPnrOrEticketNoOk = false;

                // "ABC123" passes as six alphanumeric characters, and "1234567890123" passes as
                // thirteen digits. "ABC12" or a thirteen-character value containing a letter
                // fails.
                if( (PNREditText.getText().toString().length() == 6 && Commons.alphaNumericValidation(PNREditText.getText().toString()) ) ||
                        ( PNREditText.getText().toString().length() == 13 && PNREditText.getText().toString().matches("[0-9]+") ) ) {

                    isPnrOrEticketNoOk = true;
                }


                // The request is sent only when both names pass Commons.nameValidation and the
                // booking number format is valid.
                if( Commons.nameValidation(firstNameEditText.getText().toString()) && Commons.nameValidation(lastNameEditText.getText().toString()) && isPnrOrEticketNoOk )
                {
                    LinkedList<Commons.SoapParameter> myPar = new LinkedList <Commons.SoapParameter>();

                    myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                    myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(MobilCheckInGiris.this.getApplicationContext(), MobilCheckInGiris.this.getContentResolver())));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                    myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                    // The field names are plain literals rather than Constants keys, and they are
                    // filled from the already-trimmed fields.
                    myPar.add(new Commons.SoapParameter("firstname", firstNameEditText.getText().toString()));
                    myPar.add(new Commons.SoapParameter("lastname", lastNameEditText.getText().toString()));
                    myPar.add(new Commons.SoapParameter("bookingNumber", PNREditText.getText().toString()));
                    myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETBOOKING));

                    // executeOnExecutor only exists from API 11. Older devices use execute().
                    if (Build.VERSION.SDK_INT >= 11)
                        new getBookingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                    else
                        new getBookingsTask().execute(myPar);

                }
                else
                {
                    // Messages accumulate. A bad name adds the name text. An empty booking field
                    // adds the missing-number text, and a non-empty but malformed one adds the
                    // invalid-format text instead, so at most one booking message appears.
                    String mesaj = "";

                    if( !Commons.nameValidation(firstNameEditText.getText().toString()) || !Commons.nameValidation(lastNameEditText.getText().toString()) )
                        mesaj += getResources().getString(R.string.invalid_name_or_lastname);

                    if( PNREditText.getText().toString().equals("") )
                        mesaj += getResources().getString(R.string.invalid_pnroreticketnumber);
                    else if( !isPnrOrEticketNoOk )
                        mesaj += getResources().getString(R.string.invalid_pnroreticket);

                    Commons.makeText(MobilCheckInGiris.this, mesaj, Toast.LENGTH_SHORT).show();
                }

            }
        });

	}//EndOf onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        // return true so that the menu pop up is opened
        return true;
    }//EndOf onCreateOptionsMenu

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Launches the intent carried by the selected item and closes this screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }//EndOf onOptionsItemSelected function

	@Override
	public void onBackPressed() {
		// Returns to NormeLiaActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
		Intent anaSayfaIntent = new Intent(getApplicationContext(),NormeLiaActivity.class);
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		finish();
	}//EndOf onBackPressed function
	
	/**
	 * Same shape as the other check-in tasks: the parameter list goes in, and the result is read
	 * from Constants.lastSoapObject rather than returned.
	 */
	private class getBookingsTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog =null;    
		private AlertDialog alert;
	
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The helper's return value is ignored, so the result argument of onPostExecute is
			// always null.
			Commons.getSoapResultRecoveryMode(params[0],MobilCheckInGiris.this); 
			return null;
		}

		protected void onPostExecute(Object result)
        {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }//EndOf 'dialog.isShowing' condition
            // A null response skips all parsing and shows the generic failure alert.
            if(Constants.lastSoapObject != null)
            {
            	// The booking response is kept in Constants.checkInSoapObject, which the rest of
            	// this method reads.
            	Constants.checkInSoapObject = Constants.lastSoapObject;
            	if(Constants.DEVELOPMENT_MODE)
            		Commons.infoLog("getBookingsTask result is" , Constants.checkInSoapObject.toString());

				// Only code "0" leads to the prevention checks. Any other code shows the server's
				// "message".
				if( ((SoapObject)(Constants.checkInSoapObject)).getProperty("code").toString().equals("0") )
                {
					String passengerPrevention;
					Boolean isPassPreventionEmpty;

					// A missing or non-object passengerList or CI_ociPassenger throws, and the
					// catch treats that as no passenger prevention.
					try {
						if (Constants.DEVELOPMENT_MODE)
						Commons.infoLog("prevention pass " , ((SoapObject)((SoapObject)((SoapObject)Constants.checkInSoapObject).getProperty("passengerList")).getProperty("CI_ociPassenger")).getPropertySafelyAsString("isPassengerPreventionExist", "za"));

						// A missing flag defaults to "false". Only a value other than exactly
						// "false" marks the passenger as prevented.
						passengerPrevention = ((SoapObject)((SoapObject)((SoapObject)Constants.checkInSoapObject).getProperty("passengerList")).getProperty("CI_ociPassenger")).getPropertySafelyAsString("isPassengerPreventionExist", "false");

						isPassPreventionEmpty = passengerPrevention.equals("false");


					}
					catch(Exception e){isPassPreventionEmpty = true; }


					if(isPassPreventionEmpty) {
						int totalCount = 0;
						int preventionCount = 0;
						SoapObject CI_GetBooking_SegmentList;
						SoapObject CI_GetBooking_Segment;
						// Walks three levels, segment lists, then their entries, then each entry's
						// properties, counting every flight segment and the ones marked as
						// prevented.
						SoapObject segmentLists = (SoapObject) ((SoapObject) Constants.checkInSoapObject).getProperty("segmentLists");

						for (int z = 0; z < segmentLists.getPropertyCount(); z++) {
							CI_GetBooking_SegmentList = (SoapObject) segmentLists.getProperty(z);
							for (int j = 0; j < CI_GetBooking_SegmentList.getPropertyCount(); j++) {
								//Skip entries that are not segment objects
								SoapObject segment;
								// Entries that are not SoapObjects throw on the cast and are
								// skipped without being counted.
								try {
									segment = (SoapObject) CI_GetBooking_SegmentList.getProperty(j);
								} catch(Exception e){
									continue;
								}

								for (int i = 0; i < segment.getPropertyCount(); i++) {
									CI_GetBooking_Segment = (SoapObject) segment.getProperty(i);
									if (Constants.DEVELOPMENT_MODE)
										Commons.infoLog("flight pass", CI_GetBooking_Segment.getPropertySafelyAsString("isFlightPreventionExist", "za"));
									// Only the exact string "true" counts as a prevention, so a
									// missing flag counts as an open segment.
									if (CI_GetBooking_Segment.getPropertySafelyAsString("isFlightPreventionExist", "false").equals("true"))
										preventionCount++;
									totalCount++;
								}
							}
						}

						if (Constants.DEVELOPMENT_MODE)
							Commons.infoLog("prevention count", preventionCount + " " + totalCount);

						// With three segments, two of them prevented, totalCount 3 differs from
						// preventionCount 2, so check-in proceeds. With all three prevented, the
						// prevention message is shown. Zero segments also gives 0 == 0 and shows
						// the message.
						if (totalCount != preventionCount) {
							//Save the passenger data
							Constants.CHECKIN_GIVEN_NAME = firstNameEditText.getText().toString();
							// Name and booking number are stored in static fields outside this
							// activity.
							Constants.CHECKIN_GIVEN_SURNAME = lastNameEditText.getText().toString();
							Constants.CHECKIN_PNR_NUMBER = PNREditText.getText().toString().trim();
							{
								try {
									// A missing passenger object leaves hasInfant as an empty
									// string. The result screen clears this field again after a
									// successful check-in.
									Constants.CHECKIN_HAS_INFANT = ((SoapObject) ((SoapObject) ((SoapObject) Constants.checkInSoapObject)
											.getProperty("passengerList")).getProperty("CI_ociPassenger"))
											.getPropertySafelyAsString("hasInfant", "za");
								} catch (Exception e) {
									Constants.CHECKIN_HAS_INFANT = "";
								}
							}
							// Passenger full name
							Commons.checkinUserInfo = firstNameEditText.getText()
									.toString()
									+ " " + lastNameEditText.getText().toString();

							// This activity is not finished, so pressing back on the next screen
							// returns here with the entered values still in place.
							Intent mobilCheckinBilgiIntent = new Intent(
									getApplicationContext(),
									MobilCheckInBilgi.class);
							startActivity(mobilCheckinBilgiIntent);
						} else {
							// Every segment is prevented, so the server's preventionMessage is
							// shown as a long toast, or an empty toast if it is absent.
							Commons.makeText(MobilCheckInGiris.this, ((SoapObject) Constants.checkInSoapObject)
									.getPropertySafelyAsString("preventionMessage", ""), Toast.LENGTH_LONG).show();
						}
					} else {
						// The passenger-level flag blocked check-in, and segments are not
						// examined.
						Commons.makeText(MobilCheckInGiris.this, ((SoapObject) Constants.checkInSoapObject)
								.getPropertySafelyAsString("preventionMessage", ""), Toast.LENGTH_LONG).show();
					}
                }	
				else
	            {
	            	alert = new AlertDialog.Builder(MobilCheckInGiris.this).create();
	        		alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	        		alert.setIcon(R.drawable.xx);
	        		// lastSoapObject is the same object stored in checkInSoapObject above, so this
	        		// shows that response's "message" property.
	        		alert.setMessage(((SoapObject)(Constants.lastSoapObject)).getProperty("message").toString());
	        		alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int which) {
	        				dialog.cancel();
	        			}
	        		});
	        		alert.show();
	            }
			}//EndOf 'lastSoapObject' null control condition
			else
			{
	        	alert = new AlertDialog.Builder(MobilCheckInGiris.this).create();
	    		alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	    		alert.setIcon(R.drawable.xx);
	    		alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
	    		alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();
	    			}
	    		});
	    		alert.show();
            }//Else clause of result null control
        }
    
        /**
         * The dialog is created on the UI thread before the lookup starts and cannot be cancelled
         * by the user.
         */
        protected void onPreExecute() {
            dialog = new ProgressDialog(MobilCheckInGiris.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
		
	}

	@Override
	protected void onResume(){
        // Records this activity in Constants.mContext, reports the screen view, and clears
        // Constants.splashIsView before the superclass resumes.
        Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_MobilCheckInGirisEkrani));
        Constants.splashIsView = false;
		super.onResume();
	}
}//EndOf class

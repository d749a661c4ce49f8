/*
 * Shows the seat chosen for the selected flight segment in Commons.seciliUcusObject. On Continue
 * it either moves to the next segment in Commons.CheckinAssignSeatListesi for seat selection or,
 * when none is left, sends one check-in request for every segment not yet checked in. The
 * doCheckIn AsyncTask shows a blocking progress dialog, calls the SOAP helper in the background,
 * then reads the shared Constants.lastSoapObject. Success opens the summary screen; a failed or
 * missing response shows an alert that returns home. The static Commons state (selected segment,
 * lists, index, isAllCheckInDone) must be set before this screen opens, since onCreate reads it at
 * once.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInKoltukSonucuOzet extends BaseActivity {

    private TextView txtSeatInfo;
    private Button btnDevam;
    private TextView txtFlightNumber;
    private TextView txtFrom;
    private TextView txtTo;
    private TextView txtDate;
    private TextView infoTextView;
    private LinearLayout koltukSonucuLinearLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_mobilcheckinkoltuksonucuozet);

        infoTextView = (TextView) this
                .findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_bilgi_textView);
        koltukSonucuLinearLayout = (LinearLayout) this
                .findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_linearlayout);
        txtSeatInfo = (TextView) findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_textView);
        txtFlightNumber = (TextView) findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_ucusnumarasi_textView);
        txtFrom = (TextView) findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_nereden_textView);
        txtTo = (TextView) findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_nereye_textView);
        txtDate = (TextView) findViewById(R.id.checkin_mobilcheckinkoltuksonucuozet_tarih_textView);
        btnDevam = (Button) findViewById(R.id.checkin_mobilcheckinkoltuksonucozet_devam_btn);

        infoTextView.setVisibility(View.GONE);
        // These calls read fields of Commons.seciliUcusObject and its ports directly, so a null
        // selected segment or null port fails here.
        txtSeatInfo.setText(Commons.seciliUcusObject.seatCode);
        txtFlightNumber.setText(Commons.seciliUcusObject.number);
        txtFrom.setText(Commons.seciliUcusObject.departurePort.cityName);
        txtTo.setText(Commons.seciliUcusObject.arrivalPort.cityName);
        txtDate.setText(Commons.seciliUcusObject.departureDate);

        btnDevam.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Stays false unless the scan below finds a later segment; if it stays false, the
                // click falls through to the final check-in request.
                Boolean isThereFlightToCheckIn = false;
                // The current segment is marked done before the scan, so the success branch of
                // doCheckIn can later tell which segments went through this screen.
                Commons.seciliUcusObject.isCheckinDone = true;
                Commons.infoLog("index " + Commons.CheckinUcusListesiIndex, "size "
                        + Commons.CheckinUcusListesi.size());
                if (!Commons.isAllCheckInDone) {
                    // move on to the next segment after the current one, if any
                    for (Classes.GetBooking_Segment myGetBooking_Segment : Commons.CheckinAssignSeatListesi) {
                        Commons.infoLog("dodi", "msg " + myGetBooking_Segment.number + " "
                                + myGetBooking_Segment.isCheckinDone.toString() + " "
                                + Commons.CheckinUcusListesi.indexOf(myGetBooking_Segment));
                        // Takes the first segment whose list position is past the current index.
                        // With index 0 and three segments, it moves to position 1, opens seat
                        // selection for it and breaks, so only one screen is started per click.
                        if (Commons.CheckinAssignSeatListesi.indexOf(myGetBooking_Segment) > Commons.CheckinUcusListesiIndex) {
                            isThereFlightToCheckIn = true;
                            // The index and selected segment change before the next screen starts,
                            // so the next pass through this screen compares against the new
                            // position.
                            Commons.CheckinUcusListesiIndex = Commons.CheckinAssignSeatListesi
                                    .indexOf(myGetBooking_Segment);
                            Commons.seciliUcusObject = Commons.CheckinAssignSeatListesi
                                    .get(Commons.CheckinUcusListesiIndex);
                            startActivity(new Intent(MobilCheckInKoltukSonucuOzet.this, MobilCheckInKoltuk.class));
                            break;
                        }

                    }

                }

                if (!isThereFlightToCheckIn) {
                    // Once set, the flag also skips the scan on later clicks, so every later click
                    // goes straight to the check-in branch.
                    Commons.isAllCheckInDone = true;
                }
                if (Commons.isAllCheckInDone) {

                    Boolean isDoCheckin = true;
                    String flightNumber = "";
                    String departureDate = "";
                    // Builds the request lists in segment order from the same list used for seat
                    // selection.
                    for (Classes.GetBooking_Segment mySeg : Commons.CheckinAssignSeatListesi) {

                        // A segment counts as pending only if it is not checked in, not checked in
                        // online and its boarding pass was not printed. Two pending segments A1
                        // and B2 give "A1;B2;" and the matching dates in the same order.
                        if (!mySeg.checkedIn && !mySeg.checkedInOnline && !mySeg.isBoardingPassPrintedByIT) {
                            flightNumber += mySeg.number + ";";
                            departureDate += mySeg.departureDate + ";";

                        }

                    }
                    try {
                        // Drops the trailing semicolon. With no pending segment the string is
                        // empty, so substring(0, -1) throws StringIndexOutOfBoundsException, which
                        // the catch turns into isDoCheckin = false.
                        flightNumber = flightNumber.substring(0, flightNumber.length() - 1);
                        departureDate = departureDate.substring(0, departureDate.length() - 1);
                    } catch (Exception e) {
                        // no segment left to check in
                        isDoCheckin = false;
                    }

                    if (isDoCheckin) {
                        // The request carries the device, platform and language identifiers, the
                        // security key, both joined lists, the conversation and transaction ids,
                        // and the operation name under "METHOD_NAME".
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                        myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(
                                getApplicationContext(), getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

                        myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME, flightNumber));
                        myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME, departureDate));
                        myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID));
                        myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID));
                        myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_DOCHECKIN));

                        // Every parameter is logged except the security code, which is skipped by
                        // key.
                        for (int i = 0; i < myPar.size(); i++) {
                            Commons.SoapParameter temp = myPar.get(i);
                            if (Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
                                continue;
                            }
                            Commons.infoLog(temp.key, temp.value);
                        }

                        // From Honeycomb on, plain execute() runs AsyncTasks one after another on
                        // a single background thread; the thread pool executor lets this call run
                        // without waiting behind other tasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new doCheckIn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new LinkedList[] { myPar });
                        } else {
                            new doCheckIn().execute(new LinkedList[] { myPar });
                        }

                    } else {

                        // Nothing left to send, so the summary screen opens without a network
                        // call.
                        startActivity(new Intent(MobilCheckInKoltukSonucuOzet.this, MobilCheckInOzet.class));

                    }

                }

            }
        });

    }

    /**
     * onPreExecute creates the dialog that onPostExecute dismisses, so the dialog field is only
     * valid after the task has been started through execute.
     */
    private class doCheckIn extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
        private ProgressDialog dialog;

        private AlertDialog alert;

        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            // The helper's return value is not used; the result is read from
            // Constants.lastSoapObject once the background call ends, and null is returned.
            Commons.getSoapResultRecoveryMode(params[0], MobilCheckInKoltukSonucuOzet.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null response means no usable reply arrived and leads to the generic alert in the
            // else branch.
            if (Constants.lastSoapObject != null) {
                Commons.infoLog("doCheckIN result is", Constants.lastSoapObject.toString());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Code "0" counts as success. Any other code shows the server's "message" property
                // to the user.
                if (((SoapObject) Constants.lastSoapObject).getProperty("code")
                        .toString().equals("0")) {
                    startActivity(new Intent(MobilCheckInKoltukSonucuOzet.this, MobilCheckInOzet.class));
                    // Walks CheckinUcusListesi, not the seat list, and sets both checked-in flags
                    // on the segments marked done, so a later pending scan leaves them out.
                    for (Classes.GetBooking_Segment mySeg : Commons.CheckinUcusListesi) {
                        if (mySeg.isCheckinDone) {
                            mySeg.checkedIn = true;
                            mySeg.checkedInOnline = true;
                        }
                    }

                } else {
                    alert = new AlertDialog.Builder(MobilCheckInKoltukSonucuOzet.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject)
                            .getProperty("message").toString());

                    // OK closes the alert and reopens the home activity with
                    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above it from the back
                    // stack; finish() also closes this screen.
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
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                alert = new AlertDialog.Builder(MobilCheckInKoltukSonucuOzet.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                // A fixed error text is used because there is no server message to show.
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {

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
            dialog = new ProgressDialog(MobilCheckInKoltukSonucuOzet.this);

            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user cannot leave the screen while the
            // request is running.
            dialog.setCancelable(false);
            dialog.show();

        }

    }

    /**
     * Back opens the check-in entry screen and finishes this one instead of returning to the
     * previous screen.
     */
    public void onBackPressed() {

        startActivity(new Intent(this, MobilCheckInGiris.class));
        finish();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts the intent attached to the chosen menu item, closes this screen and reports every
        // item as handled.
        startActivity((item.getIntent()));
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        // Stores this activity as the shared context in Constants before the base class resumes,
        // then logs the screen view for analytics.
        Constants.mContext = this;
        GALogger.sendView(this, getString(R.string.GA_MobilCheckInKoltukSonucuOzetEkrani));

        super.onResume();
    }

}

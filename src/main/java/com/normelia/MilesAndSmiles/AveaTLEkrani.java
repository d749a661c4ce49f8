/*
 * Collects and formats a mobile number, shows figures from the previous SOAP response, and on
 * Continue sends a GSM number validation request through GsmNumberValidationTask. onCreate fills
 * the text views from Constants.lastSoapObject only on first creation and freezes them so they
 * survive recreation. The click handler copies those texts and the digits-only number into the
 * static Commons.infoForAvea and Commons.phoneInfoForAvea fields for later screens. The task runs
 * the call off the UI thread, then reads the reply from Constants.lastSoapObject. Depending on its
 * code and gsmType, it opens AveaTLTalepEkrani, shows a message or returns to NormeLiaActivity.
 */
package com.normelia.MilesAndSmiles;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Number-entry screen of the Avea flow. Constants.lastSoapObject must still hold the previous
 * response, with every property read below, when this screen is first created.
 */
public class AveaTLEkrani extends BaseActivity {
    /**
     * Phone input; its focus and text listeners keep a leading "5" and a dash after the third
     * character, so a complete entry is 11 characters.
     */
    private EditText aveaCepTelefonNo;
    private Button btnDevam;
    /**
     * The seven text views declared here are filled once from the previous response and later
     * copied into Commons.infoForAvea indices 0 to 6 in this declaration order.
     */
    private TextView milBakiyeTextView;
    private TextView talepEdilenDakikaTextView;
    private TextView talepEdilecekDakikaTextView;
    private TextView talepEdilenTLTextView;
    private TextView talepEdilebilecekTLTextView;
    private TextView kampanyaTalepEdilebilecekDakika;
    private TextView kampanyaTalepEdilenTL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milesandsmiles_aveatldakika_giris_layout);
        aveaCepTelefonNo = (EditText)findViewById(R.id.milesandsmiles_aveatldakikagiris_ceptelno_edittext);
        milBakiyeTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_milbakiyesi_textview);
        talepEdilenDakikaTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_talepedilendakika_textview);
        talepEdilecekDakikaTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_talepedilecekdakika_textview);
        talepEdilenTLTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_talepedilentl_textview);
        talepEdilebilecekTLTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_talepedilebilecek_textview);
        kampanyaTalepEdilebilecekDakika = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_kampanyaboyuncatalepedilecek_textview);
        kampanyaTalepEdilenTL = (TextView)findViewById(R.id.milesandsmiles_aveatldakikagiris_bilgiform_kampanyaboyuncatalepedilen_textview);

        // Freezing makes each TextView save its text in the instance state, so after recreation
        // the values come back without reading Constants.lastSoapObject again; by then the
        // validation call below may have replaced that object with a different response.
        milBakiyeTextView.setFreezesText(true);
        talepEdilenDakikaTextView.setFreezesText(true);
        talepEdilecekDakikaTextView.setFreezesText(true);
        talepEdilenTLTextView.setFreezesText(true);
        talepEdilebilecekTLTextView.setFreezesText(true);
        kampanyaTalepEdilebilecekDakika.setFreezesText(true);
        kampanyaTalepEdilenTL.setFreezesText(true);

        //PreSet values to textviews
        if (savedInstanceState == null) {
            // Runs only on first creation, and every property read here must exist in the response
            // held by Constants.lastSoapObject at that moment.
            milBakiyeTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("totalMiles").toString());
            talepEdilenDakikaTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("requestedMinuteMonthly").toString());
            talepEdilenTLTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("requestedCounterMonthly").toString());
            // Ranges are shown as "min-max": for example, minRequestableMinute 10 and
            // requestableMinute 500 give "10-500".
            talepEdilecekDakikaTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("minRequestableMinute").toString()
                    + "-" + ((SoapObject)Constants.lastSoapObject).getProperty("requestableMinute").toString());
            talepEdilebilecekTLTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("minRequestableCounter").toString()
                    + "-" + ((SoapObject)Constants.lastSoapObject).getProperty("requestableCounter").toString());
            kampanyaTalepEdilenTL.setText(((SoapObject)Constants.lastSoapObject).getProperty("totalAllCounter").toString());
            kampanyaTalepEdilebilecekDakika.setText(((SoapObject)Constants.lastSoapObject).getProperty("totalAllMinute").toString());
        }

        btnDevam = (Button)findViewById(R.id.milesandsmiles_aveatldakikagiris_devambtn);

        // Pre-fills the leading "5" when an empty field gains focus and moves the cursor to the
        // end so typing continues after it.
        aveaCepTelefonNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && aveaCepTelefonNo.getText().toString().length() == 0) {
                    aveaCepTelefonNo.setText("5");
                    aveaCepTelefonNo.setSelection(aveaCepTelefonNo.getText().length());
                }

            }
        });

        aveaCepTelefonNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores the "5"; the setText call fires this watcher again,
                // but on that pass the length is 1, so neither branch repeats.
                if (aveaCepTelefonNo.getText().toString().length() == 0) {
                    aveaCepTelefonNo.setText("5");
                    aveaCepTelefonNo.setSelection(aveaCepTelefonNo.getText().toString().length());
                }
                // Inserts the dash when the fourth character is not already one: "5321" becomes
                // "532-1", and the re-entrant call sees length 5 and does nothing. Deleting back
                // to "532-" leaves it alone because index 3 is the dash.
                if (aveaCepTelefonNo.getText().toString().length() == 4 && aveaCepTelefonNo.getText().toString().charAt(3) != '-') {
                    aveaCepTelefonNo.setText(aveaCepTelefonNo.getText().toString().substring(0, 3) + "-" + aveaCepTelefonNo.getText().toString().substring(3, 4));
                    aveaCepTelefonNo.setSelection(aveaCepTelefonNo.getText().toString().length());
                }
            }
        });

        btnDevam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is only built when Commons.checkSession returns false.
                if(!Commons.checkSession(AveaTLEkrani.this))
                {
                    // With the watcher's formatting, 11 characters is three digits, the dash and
                    // seven digits. For example, "532-1234567" becomes the ten-digit "5321234567"
                    // below.
                    if (aveaCepTelefonNo.getText().toString().length() == 11) {

                        String phoneNumber = aveaCepTelefonNo.getText().toString().replace("-", "");
                        // These static copies outlive this screen; AveaTLOnayEkrani later sends
                        // phoneInfoForAvea as its phoneNumber parameter.
                        Commons.infoForAvea[0] = milBakiyeTextView.getText().toString();
                        Commons.infoForAvea[1] = talepEdilenDakikaTextView.getText().toString();
                        Commons.infoForAvea[2] = talepEdilecekDakikaTextView.getText().toString();
                        Commons.infoForAvea[3] = talepEdilenTLTextView.getText().toString();
                        Commons.infoForAvea[4] = talepEdilebilecekTLTextView.getText().toString();
                        Commons.infoForAvea[5] = kampanyaTalepEdilebilecekDakika.getText().toString();
                        Commons.infoForAvea[6] = kampanyaTalepEdilenTL.getText().toString();
                        Commons.phoneInfoForAvea = phoneNumber;

                        // Name/value pairs for the call: device id, platform, language, security
                        // key, the current user's username and PIN, company, the number, and a
                        // "METHOD_NAME" entry set to Constants.METHODNAME_GSMNUMBERVALIDATION.
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList<>();
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                        myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME, Commons.currentUser.username));
                        myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GSMNUMBERVALIDATION_PARAMETER_COMPANY_KEY_NAME,
                                Constants.PARAMETER_MILESANDSMILES_AVEA));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GSMNUMBERVALIDATION_PARAMETER_PHONENUMBER_KEY_NAME,
                                phoneNumber));
                        myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GSMNUMBERVALIDATION));

                        GsmNumberValidationTask aveaTask = new GsmNumberValidationTask();
                        aveaTask.execute(myPar);
                    } else {
                        // Any other length, including a half-typed number, only shows a toast and
                        // sends nothing.
                        Commons.makeText(getApplicationContext(), R.string.invalid_cellphone, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } );

    }

    @Override
    public void onResume() {
        // Sets the shared static Constants.mContext to this screen before the base class resumes.
        Constants.mContext = this;
        Commons.checkSession(this);
        GALogger.sendView(this, getString(R.string.GA_AveaTLEkrani));
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item carries its own Intent; this screen is finished after starting it.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    /**
     * Shows a non-cancelable progress dialog, runs the SOAP call in the background and routes the
     * user by the reply. Its result value is always null; the response is read from the static
     * Constants.lastSoapObject instead.
     */
    class GsmNumberValidationTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(@SuppressWarnings("unchecked")LinkedList<Commons.SoapParameter> ... params) {
            // The outcome is taken from Constants.lastSoapObject in onPostExecute, not from this
            // method's return value.
            Commons.getSoapResultRecoveryMode(params[0], AveaTLEkrani.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPreExecute always creates and shows the dialog before this runs on the UI thread,
            // so dialog is set here.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null lastSoapObject is treated as no response and leads to the alert that returns
            // to NormeLiaActivity.
            if(Constants.lastSoapObject != null) {
                // Only code "0" goes on to check gsmType. Any other code shows the service's
                // "message" property and keeps the user here with the entered number.
                if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
                    Commons.infoLog("GsmNumberValidationTask result is", Constants.lastSoapObject.toString());
                    if (((SoapObject)Constants.lastSoapObject).getProperty("gsmType").toString()
                            .equals(Constants.GSMNUMBERVALIDATION_GSMTYPE_UNDEFINED)) {
                        Commons.makeText(AveaTLEkrani.this, R.string.numara_dogrulama_basarisiz,Toast.LENGTH_LONG).show();
                    }
                    else if (((SoapObject)Constants.lastSoapObject).getProperty("gsmType").toString()
                            .equals(Constants.GSMNUMBERVALIDATION_GSMTYPE_MINUTE)) {
                        // The minute and lira types both open the same AveaTLTalepEkrani; only the
                        // static Commons.AveaTLDakikaType differs between them.
                        Commons.AveaTLDakikaType = Constants.GSMNUMBERVALIDATION_GSMTYPE_MINUTE;
                        startActivity(new Intent(AveaTLEkrani.this, AveaTLTalepEkrani.class));
                    }
                    else if (((SoapObject) Constants.lastSoapObject).getProperty("gsmType").toString()
                            .equals(Constants.GSMNUMBERVALIDATION_GSMTYPE_TURKISHLIRA)) {
                        Commons.AveaTLDakikaType = Constants.GSMNUMBERVALIDATION_GSMTYPE_TURKISHLIRA;
                        startActivity(new Intent(AveaTLEkrani.this, AveaTLTalepEkrani.class));
                    }
                    else {
                        // A gsmType that matches none of the three constants is logged and gets
                        // the same toast as an undefined number.
                        Commons.infoLog("unexpected avea tl dakika type", "GsmNumberValidationTask");
                        Commons.makeText(AveaTLEkrani.this, R.string.numara_dogrulama_basarisiz, Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // The alert only cancels itself, so the user stays on this screen and can edit
                    // the number.
                    alert = new AlertDialog.Builder(AveaTLEkrani.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
            }
            else {
                alert = new AlertDialog.Builder(AveaTLEkrani.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // OK clears the activities above NormeLiaActivity with
                        // FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
                        Intent anaSayfaIntent = new Intent(getApplicationContext(),
                                NormeLiaActivity.class);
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
            // Not cancelable, so the user cannot act on this screen until onPostExecute dismisses
            // it.
            dialog = new ProgressDialog(AveaTLEkrani.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

    }
}

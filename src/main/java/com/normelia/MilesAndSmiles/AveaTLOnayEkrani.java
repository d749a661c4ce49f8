/*
 * Confirms a miles redemption and sends it. onCreate reads the miles to be deducted and an
 * information text from Constants.lastSoapObject, and computes the remaining balance against the
 * static Commons.totalMileForAvea. When Commons.checkSession returns false, Continue shows a
 * confirm dialog. Its positive button builds the request from the static Commons.phoneInfoForAvea
 * and Commons.AVEAtalep and runs msGetMilesRedemptionTask. That task shows the service's message
 * and sends the user to MenuEkrani, or to NormeLiaActivity when there is no response.
 */
package com.normelia.MilesAndSmiles;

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
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class AveaTLOnayEkrani extends BaseActivity {
    /**
     * Shows the "Miles" property of the response, the amount subtracted in the remaining-balance
     * calculation.
     */
    private TextView dusulecekMilTextView;
    private TextView kalanMilTextView;
    private TextView formInfoTextView;
    private TextView InfoTextView;
    private Button btnDevam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milesandsmiles_aveatldakika_onay_layout);

        dusulecekMilTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakika_onay_dusulecekmil_textview);
        kalanMilTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakika_onay_kalanmil_textview);
        formInfoTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakika_onay_forminfo_textview);
        InfoTextView = (TextView)findViewById(R.id.milesandsmiles_aveatldakika_onay_info_textview);

        // Requires lastSoapObject to hold a response with "Miles" and "Information" properties
        // when this screen is created.
        dusulecekMilTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("Miles").toString());
        // Both values are parsed with Integer.parseInt, which throws NumberFormatException unless
        // each is a plain integer string. For example, totalMileForAvea "5000" and Miles "1200"
        // give 3800.
        int remainingMiles = Integer.parseInt(Commons.totalMileForAvea) -
                Integer.parseInt(((SoapObject)Constants.lastSoapObject).getProperty("Miles").toString());
        // Concatenating with "" turns the int into its decimal text, so a negative difference is
        // shown with its minus sign.
        kalanMilTextView.setText("" + remainingMiles);
        formInfoTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("Information").toString());


        btnDevam = (Button)findViewById(R.id.milesandsmiles_aveatldakika_onay_devambtn);

        btnDevam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog only appears when Commons.checkSession returns false.
                if(!Commons.checkSession(AveaTLOnayEkrani.this))
                {
                    AlertDialog alert = new AlertDialog.Builder(AveaTLOnayEkrani.this).create();
                    alert.setMessage(getResources().getString(R.string.MilesandSmiles_AVEATL_Onay_AlertMessage));
                    // Only this positive button sends the request, and it cancels the confirmation
                    // before building the parameters and starting the task.
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "TAMAM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            LinkedList<Commons.SoapParameter> myPar = new LinkedList<>();
                            myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                            myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                            myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                            myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                            myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                            myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_USERNAME_NAME,
                                    Commons.currentUser.username));
                            myPar.add(new Commons.SoapParameter(Constants.PARAMETER_MILESANDSMILES_PIN_NAME, Commons.currentUser.pinNumber));
                            myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETMEMBERAWARDGSMINFOMEMBER_PARAMETER_COMPANY_KEY_NAME,
                                    Constants.PARAMETER_MILESANDSMILES_AVEA));
                            // The number saved by AveaTLEkrani's click handler, already without
                            // its dash.
                            myPar.add(new Commons.SoapParameter("phoneNumber", Commons.phoneInfoForAvea));
                            // The quantity sent comes from the static Commons.AVEAtalep.
                            myPar.add(new Commons.SoapParameter(Constants.METHODNAME_MILESTOREDEEM_PARAMETER_QUANTITY_KEY_NAME, Commons.AVEAtalep));
                            // Selects the service method through the "METHOD_NAME" entry, the same
                            // way as the validation call on the number-entry screen.
                            myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMILESREDEMPTION));

                            msGetMilesRedemptionTask task = new msGetMilesRedemptionTask();
                            task.execute(myPar);
                        }
                    });
                    // Cancelling sends nothing and leaves the user on this screen.
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.vazgec),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alert.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Sets the shared static Constants.mContext to this screen before the base class resumes.
        Constants.mContext = this;
        Commons.checkSession(this);
        GALogger.sendView(this, getString(R.string.GA_AveaTLOnayEkrani));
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
        startActivity(item.getIntent());
        finish();
        return true;
    }

    /**
     * Runs the redemption call with the same progress-dialog and lastSoapObject pattern as the
     * validation task, but every outcome ends by leaving this screen.
     */
    class msGetMilesRedemptionTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            // An exception from the call is caught and logged, so onPostExecute still runs and
            // handles whatever lastSoapObject then holds.
            try {
                Commons.getSoapResultRecoveryMode(params[0], AveaTLOnayEkrani.this);
            }
            catch (Exception e) {
                Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            if(Constants.lastSoapObject != null) {
                //If returning a value
                if (((SoapObject)Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
                    // A zero code shows the service message with the tick icon, and OK clears back
                    // to MenuEkrani.
                    Commons.infoLog("msGetMilesRedemptionTask result is", ((SoapObject)Constants.lastSoapObject).toString());
                    alert = new AlertDialog.Builder(AveaTLOnayEkrani.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
                    alert.setIcon(R.drawable.tick);
                    alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent anaSayfaIntent = new Intent(getApplicationContext(),
                                    MenuEkrani.class);
                            anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(anaSayfaIntent);
                            finish();
                        }
                    });
                    alert.show();
                }
                else {
                    // A non-zero code also leaves the flow: the message is shown and OK clears
                    // back to MenuEkrani, so the request is not retried from this screen.
                    alert = new AlertDialog.Builder(AveaTLOnayEkrani.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject)Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent anaSayfaIntent = new Intent(getApplicationContext(),
                                    MenuEkrani.class);
                            anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(anaSayfaIntent);
                            finish();
                        }
                    });
                    alert.show();
                }
            }
            else {
                //No response, e.g. a connection error
                alert = new AlertDialog.Builder(AveaTLOnayEkrani.this).create();
                // With no response at all, OK clears the stack back to NormeLiaActivity instead of
                // the menu.
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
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
            dialog = new ProgressDialog(AveaTLOnayEkrani.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            // The user cannot dismiss the progress dialog; only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.show();
        }

    }
}

/*
 * Runs the member login screen. It checks for a 10-character phone number and a 6 to 10 character
 * password, then sends them with device, platform, language and security parameters to the login
 * web service. On success it stores the member data in Commons fields and opens JGMenu. A
 * remember-me toggle saves its state in default SharedPreferences, and after a successful login it
 * also saves the typed credentials there; these are reloaded into the form on the next start. The
 * new-member button first requests the university list and opens YeniUyelik only if that call
 * succeeds. Both service calls run in AsyncTasks that block the screen with a progress dialog and
 * read their outcome from Constants.lastSoapObject.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class GirisYap extends BaseActivity {

    // jetgenc_girisyap form objects
    private ToggleButton beniHatirlaToggleButton;
    /**
     * cepTelNoEditText holds the member number sent to the login service, and sifreEditText the
     * password.
     */
    private EditText cepTelNoEditText, sifreEditText;
    private Button btnGiris, btnYeniUye;
    private ImageView sifremiUnuttumImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jetgenc_girisyap_layout);
        // keep the login screen out of screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //jetgenc_girisyap form objects start
        beniHatirlaToggleButton = (ToggleButton) findViewById(R.id.jetgenc_girisyap_beniHatirla_toggleButton);
        cepTelNoEditText = (EditText) findViewById(R.id.jetgenc_girisyap_form_cepno_edittext);
        sifreEditText = (EditText) findViewById(R.id.jetgenc_girisyap_form_sifre_edittext);
        btnGiris = (Button) findViewById(R.id.jetgenc_girisyap_girisyap_btn);
        btnYeniUye = (Button) findViewById(R.id.jetgenc_girisyap_yeniuye_btn);
        sifremiUnuttumImageView = (ImageView) findViewById(R.id.jetgenc_girisyap_form_sifremiunuttum_imageview);

        sifremiUnuttumImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    Intent tmpIntent = new Intent(GirisYap.this, SifremiUnuttum.class);
                    startActivity(tmpIntent);
            }
        });

        //jetgenc_girisyap_beniHatirla_toggleButton is checked listener
        beniHatirlaToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Every toggle change is written at once, so the stored flag follows the toggle.
                // Turning it off clears the form but leaves any saved memberIDForJG and
                // memberPinForJG in preferences; those are read only while the flag is true.
                SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settingsSave.edit();
                editor.putBoolean("rememberMeJG", isChecked);
                editor.commit();
                if (isChecked==false)
                {
                    cepTelNoEditText.setText("");
                    sifreEditText.setText("");
                }
            }
        });

        //read rememberMe state from settings
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener above is already attached, so this call triggers it if the state changes.
        // It then just rewrites the same stored flag, and clearing fields that are still empty has
        // no effect.
        beniHatirlaToggleButton.setChecked(settings.getBoolean("rememberMeJG", false));
        if (beniHatirlaToggleButton.isChecked())
        {
            // Saved values are restored only when remember-me is on. Missing keys fall back to
            // empty text.
            cepTelNoEditText.setText(settings.getString("memberIDForJG", ""));
            sifreEditText.setText(settings.getString("memberPinForJG", ""));
        }
        //jetgenc_girisyap_beniHatirla_toggleButton is checked listener end



        //jetgenc_girisyap_form_yeniUye_btn is clicked
        //start
        btnYeniUye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //send method name for get getUniversities.service
                LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                // The university request carries the same device, platform, security and
                // locale-language parameters as the login request. METHOD_NAME selects the service
                // method.
                myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETUNIVERSITIES));

                //web service call
                if(Build.VERSION.SDK_INT >= 11)
                {
                    // executeOnExecutor exists only from API 11. There the thread pool is chosen
                    // so the task does not queue behind other AsyncTasks, which newer platform
                    // versions run one at a time under plain execute.
                    new getUniversityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                }
                else
                {
                    new getUniversityTask().execute(myPar);
                }
            }
        });
        //jetgenc_girisyap_form_yeniUye_btn is clicked
        //end



        //jetgenc_girisyap_form_girisyap_btn is clicked
        //start
        btnGiris.setOnClickListener(new View.OnClickListener()
        {

            // The request is sent only when the number has exactly 10 characters and the password
            // has 6 to 10. For example, a 10-character number with a 12-character password goes to
            // the error branch instead.
            @Override
            public void onClick(View arg0)
            {
                // check user informations
                if (cepTelNoEditText.getText().toString().length() == 10 && sifreEditText.getText().toString().length() >= 6
                        && sifreEditText.getText().toString().length() <= 10)
                {
                    //send method name for the login service
                    LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                    // Unlike the university request, this one also carries a METHODCODE_KEY_NAME
                    // parameter plus the typed member number and password.
                    myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                    myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                    myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                    myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, cepTelNoEditText.getText().toString()));
                    myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_PASSWORD_KEY_NAME, sifreEditText.getText().toString()));
                    myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCLOGIN));

                    //web service call
                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        new LoginUserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                    }
                    else {
                        new LoginUserTask().execute(myPar);
                    }
                }
                else
                {
                    // Each failing check appends its message with no separator, so one toast can
                    // show both. For example, a 9-character number and a 5-character password give
                    // the cellphone message followed directly by the password message.
                    String hataMesaji = "";
                    if (cepTelNoEditText.getText().toString().length() != 10)
                    {
                        hataMesaji += getResources().getString(R.string.invalid_cellphone);
                    }
                    if (sifreEditText.getText().toString().length() < 6
                            || sifreEditText.getText().toString().length() > 10)
                    {
                        hataMesaji += getResources().getString(R.string.invalid_password);
                    }
                    Commons.makeText(GirisYap.this, hataMesaji, Toast.LENGTH_LONG).show();

                }
            }
        });
        //jetgenc_girisyap_form_girisyap_btn is clicked
        //end
    }

    // android menu functions
    // start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu,this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the Intent carried by the chosen menu item and closes this screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }
    // android menu functions
    // end

    @Override
    public void onBackPressed()
    {
        // Back goes to NormeLiaActivity rather than the previous screen, removing any activities
        // above it.
        Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(anaSayfaIntent);
        finish();
    }


    @Override
    protected void onResume() {
        // Each time this screen comes to the front, it becomes the shared Constants.mContext and
        // splashIsView is reset to false before the screen view is reported.
        Constants.mContext = this;
        GALogger.sendView(this, getString(R.string.GA_JetGencGirisYapEkrani));
        Constants.splashIsView = false;
        super.onResume();
    }


    //	Async Task Class
    //	Web Service Metodu çağırır
    private class LoginUserTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog dialog;
        private AlertDialog alert;
        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            //send method and parameter list to WS Caller class
            Commons.getSoapResultRecoveryMode(params[0], GirisYap.this);
            return null;

        }
        @Override
        protected void onPostExecute(Object result)
        {
            // The dialog cannot be cancelled, so it is normally still showing. The check avoids
            // dismissing a dialog that has already gone.
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            // A null response gets the generic message. Otherwise the response's code decides, and
            // only "0" counts as success.
            if (Constants.lastSoapObject!=null)
            {
                //Process for jgLoginUser.service
                Commons.infoLog("jgLoginUser result is", Constants.lastSoapObject.toString());

                if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
                {
                    // The member id comes from the response's returnCode. The member number and
                    // password are taken from the form as typed, and the non-cancelable dialog
                    // keeps the fields from being edited during the call.
                    Commons.JetGencUniqueMemberId = ((SoapObject) Constants.lastSoapObject).getProperty("returnCode").toString();
                    Commons.JetGencMemberNo = cepTelNoEditText.getText().toString();
                    Commons.JetGencMemberName = ((SoapObject) Constants.lastSoapObject).getProperty("name").toString();
                    Commons.JetGencMemberSurname = ((SoapObject) Constants.lastSoapObject).getProperty("surName").toString();

                    Commons.JetGencMemberPassword = sifreEditText.getText().toString();

                    //beni hatirla ve login success ise
                    if (beniHatirlaToggleButton.isChecked())
                    {
                        //save settings
                        SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // Credentials are saved only after a successful login with remember-me on,
                        // and the flag is rewritten as true with them.
                        SharedPreferences.Editor editor = settingsSave.edit();
                        editor.putBoolean("rememberMeJG", true);
                        editor.putString("memberIDForJG", cepTelNoEditText.getText().toString());
                        editor.putString("memberPinForJG", sifreEditText.getText().toString());
                        editor.commit();
                    }
                    // This screen is not finished here, so it stays on the back stack under
                    // JGMenu.
                    Intent anaSayfaIntent = new Intent(GirisYap.this, JGMenu.class);
                    startActivity(anaSayfaIntent);
                }
                else
                {
                    // For a non-zero code, the server's own message property is shown. OK only
                    // closes the dialog, so the user stays here and can retry.
                    alert = new AlertDialog.Builder(GirisYap.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });

                    alert.show();
                }
            }
            else
            {
                //Bilinmeyen bir hata oluştuğu için web service istediğimiz sonucu dönemedi bilgilendirme mesajı gösteriliyor
                //start
                alert = new AlertDialog.Builder(GirisYap.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.ayarlar_menuicon);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

                alert.show();
                //end
            }

        }
        @Override
        protected void onPreExecute()
        {
            // Non-cancelable, so the user cannot leave or start another request while this one
            // runs. It is dismissed only in onPostExecute.
            dialog = new ProgressDialog( GirisYap.this );
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate( true );
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    /**
     * Requests the university list before new-member registration and reads the outcome from
     * Constants.lastSoapObject, as LoginUserTask does. Unlike a failed login, both failure alerts
     * here lead back to NormeLiaActivity when dismissed.
     */
    private class getUniversityTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
    {
        private ProgressDialog dialog;
        private AlertDialog alert;
        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            //send method and parameter list to WS Caller class
            Commons.getSoapResultRecoveryMode(params[0], GirisYap.this);
            return null;

        }
        @Override
        protected void onPostExecute(Object result)
        {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (Constants.lastSoapObject!=null)
            {
                Commons.infoLog("getuni", Constants.lastSoapObject.toString());

                if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
                {
                    //get university list is success
                    Intent anaSayfaIntent = new Intent(GirisYap.this, YeniUyelik.class);
                    // No extras go with this intent, so the response is left only in
                    // Constants.lastSoapObject.
                    startActivity(anaSayfaIntent);
                }
                else
                {
                    //get university list is not success
                    //start
                    alert = new AlertDialog.Builder(GirisYap.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();

                            //return to the first page when the service fails
                            Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
                            // CLEAR_TOP returns to an existing NormeLiaActivity by removing the
                            // activities above it, and finish closes this screen as well.
                            anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(anaSayfaIntent);
                            finish();
                        }
                    });
                    alert.show();
                    //end
                }
            }
            else
            {
                //Bilinmeyen bir hata oluştuğu için web service istediğimiz sonucu dönemedi bilgilendirme mesajı gösteriliyor
                //start
                alert = new AlertDialog.Builder(GirisYap.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                // A missing response shows the generic message instead of a server message, but
                // its OK button leaves this screen in the same way.
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                        //return to the first page when the service fails
                        Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
                        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(anaSayfaIntent);
                        finish();
                    }
                });

                alert.show();
                //end
            }

        }
        @Override
        protected void onPreExecute()
        {
            // Same blocking progress dialog as in LoginUserTask, and it is likewise dismissed only
            // in onPostExecute.
            dialog = new ProgressDialog( GirisYap.this );
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate( true );
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}

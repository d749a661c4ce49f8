/*
 * Runs the sign-up form for the youth membership: it collects name, surname, password, gender,
 * birth date, e-mail, mobile number, optional ID number and university, checks them locally, and
 * sends them as one SOAP request. The university spinner is filled from the response already held
 * in Constants.lastSoapObject, with a placeholder at index 0 kept in step across the names and
 * codes lists. The birth date goes through a picker dialog whose listener accepts only ages from
 * 16 up to but not including 26, and it writes the chosen day into mYear, mMonth, mDay and the
 * string sent to the server. On save, CreateMembershipTask calls the service off the main thread
 * and then reads the reply back from Constants.lastSoapObject to choose the next screen.
 */
package com.normelia.JetGenc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.KurallarKosullar;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class YeniUyelik extends BaseActivity {

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the birth-date picker.
     */
    static final int DATE_DIALOG_ID = 0;

    private EditText adEditText;
    private EditText soyadEditText;
    private EditText sifreEditText;
    private Spinner cinsiyetSpinner;
    private TextView dogumTarihiTextView;
    private EditText EPostaEditText;

    private ImageView kurallarKosullarImageView;
    private EditText cepTelNoEditText;
    private EditText tcKimlikNoEditText;

    private LinearLayout kurallarKosullarLinearLayout;
    private LinearLayout kurallarKosullarSayfasiLinearLayout;
    private Button kaydetButton;
    private Spinner universiteSpinner;
    /**
     * Parallel lists: the name at a spinner position in universityNames is paired with the code at
     * the same index here, and index 0 in both is the placeholder, so entries must always be added
     * to and removed from both together.
     */
    private ArrayList<String> universityCodes;
    private ArrayList<String> universityNames;

    /**
     * Day, month and year of the birth date currently held, with the month zero-based as in
     * Calendar; they seed the picker and are replaced only by an accepted date or by the date
     * click handler.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Checks the picked date against the age range before keeping it; a rejected date leaves the
     * stored fields unchanged and rolls the picker back to them.
     */
    private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Do something with the date chosen by the user
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            Boolean istenilenYas = false;

            Calendar now = Calendar.getInstance();
            Date dateWas = c.getTime();
            Date dateIs = now.getTime();
            long diffInMs = dateIs.getTime() - dateWas.getTime();
            // Age is the elapsed milliseconds divided by the year length in Constants, so it is a
            // fraction: a span equal to 15.9 such years is rejected, 16.0 is accepted, and 26.0 is
            // rejected again.
            double yearsDifference = (double) diffInMs / Constants.DATE_YEAR_IN_MILLISECONDS;

            // Membership is only for ages 16 to 25
            if ( yearsDifference>=16 && yearsDifference<26) {
                istenilenYas = true;
            }

            if (istenilenYas) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // updateDisplay must run after the fields are set, since it formats both the label
                // and the value sent to the server from them.
                updateDisplay();
                istenilenYas = false;
            } else {
                // Puts the picker back on the last accepted or seeded date so the rejected choice
                // is not left showing.
                view.updateDate(mYear, mMonth,mDay);
                Commons.makeText(getApplicationContext(), R.string.jetgence_uyelik_icin_16_25_yas_grubunda_olmaniz_gerekmektedir, 20000).show();
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // The theme is set before the dialog is built so the picker is created with this
                // style.
                setTheme(R.style.denemePicker);
                return new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay, null, null,"dialogTitle" , "", "", getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));
        }
        return null;
    }

    /**
     * Writes the stored date to the label in the English or Turkish pattern by locale, and always
     * stores the Turkish-pattern string in dogumTarihiBilgisi, which is sent as the birth date
     * whatever the display language.
     */
    private void updateDisplay() {
        if (Locale.getDefault().getLanguage().toString().equals("en")) {
            // The Date constructor gets mYear minus Constants.DATE_START_YEAR, the same offset the
            // date click handler adds back to getYear, so the two conversions invert each other.
            dogumTarihiTextView
                    .setText(android.text.format.DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear - Constants.DATE_START_YEAR, mMonth,
                            mDay)));

        } else {
            dogumTarihiTextView
                    .setText(android.text.format.DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth,
                            mDay)));
        }
        dogumTarihiBilgisi =(String) android.text.format.DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth,
                mDay));
    }

    /**
     * Toggled by the rules row; submission is refused while it is false.
     */
    private Boolean isRulesAccepted = false;
    private String passangerType = "";
    /**
     * Stays empty until a date within the age range is accepted; the submit check looks at the
     * label text, not at this field.
     */
    private String dogumTarihiBilgisi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.jetgenc_yeniuyelik_layout);
        kurallarKosullarSayfasiLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_yeniuyelik_ucuslistesi_header_linearLayout);
        kurallarKosullarLinearLayout = (LinearLayout) findViewById(R.id.jetgenc_yeniuyelik_ucuslistesi_kurallarvekosullar_linearLayout);
        kurallarKosullarImageView = (ImageView) findViewById(R.id.jetgenc_yeniuyelik_ucuslistesi_kurallaronay_imageView);
        cepTelNoEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_ceptelefonu_edittext);
        adEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_ad_edittext);
        soyadEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_soyad_edittext);
        tcKimlikNoEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_tckimlikno_edittext);
        EPostaEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_eposta_edittext);
        sifreEditText = (EditText) findViewById(R.id.jetgenc_yeniuyelik_form_sifre_edittext);
        kaydetButton = (Button) findViewById(R.id.jetgenc_yeniuyelik_devambutton_button);
        dogumTarihiTextView = (TextView) findViewById(R.id.jetgenc_yeniuyelik_form_dogumtarihi_textview);
        universiteSpinner = (Spinner)findViewById(R.id.jetgenc_yeniuyelik_form_universite_spinner);
        cinsiyetSpinner = (Spinner)findViewById(R.id.jetgenc_yeniuyelik_form_cinsiyet_spinner);

        // Position 0 is the placeholder, 1 male and 2 female; the submit code relies on this order
        // when mapping the selection to a gender value.
        String[] cinsiyetArray = new String[] { getResources().getString(R.string.lbl_seciniz), getResources().getString(R.string.lbl_cinsiyet_bay), getResources().getString(R.string.lbl_cinsiyet_bayan) };
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getBaseContext(), R.layout.spinner_line_layout, cinsiyetArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cinsiyetSpinner.setAdapter(adapter);


        // On recreation the saved lists are reused, so Constants.lastSoapObject is read only on a
        // fresh start; both keys must be present or the lists are rebuilt.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("universityNames") != null
                && savedInstanceState.getStringArrayList("universityCodes") != null) {
            universityNames = savedInstanceState.getStringArrayList("universityNames");
            universityCodes = savedInstanceState.getStringArrayList("universityCodes");
        } else {
            universityCodes = new ArrayList<String>();
            universityNames = new ArrayList<String>();
            // The placeholder goes into both lists so spinner positions can index universityCodes
            // directly.
            universityNames.add(getResources().getString(R.string.lbl_seciniz));
            universityCodes.add(getResources().getString(R.string.lbl_seciniz));

            // On a fresh start this needs Constants.lastSoapObject to hold a SoapObject with a
            // universities property, each child itself a SoapObject.
            SoapObject universities = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("universities");

            SoapObject JG_Universities;
            for (int i = 0; i < universities.getPropertyCount(); i++) {
                JG_Universities = (SoapObject) universities.getProperty(i);
                // Missing name or code properties come back as empty strings rather than null.
                universityNames.add(JG_Universities.getPropertySafelyAsString("name", "").toString());
                universityCodes.add(JG_Universities.getPropertySafelyAsString("code", "").toString());
            }

            // Only the last entry is checked: if its name is empty, that pair is dropped from both
            // lists at once so their indexes stay aligned.
            if (universityNames.get(universityNames.size() - 1).equalsIgnoreCase("")) {
                universityCodes.remove(universityCodes.size() - 1);
                universityNames.remove(universityNames.size() - 1);
            }
        }
        String[] universitySpinnerArray = universityNames.toArray( new String[universityNames.size() ] );
        ArrayAdapter<CharSequence> adapterUni = new ArrayAdapter(getBaseContext(),R.layout.spinner_line_layout,universitySpinnerArray);
        adapterUni.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        universiteSpinner.setAdapter(adapterUni);

        // Toggles acceptance of the rules and conditions
        kurallarKosullarLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips isRulesAccepted and swaps the radio image to match; each branch sets the
                // image for the new state before inverting the flag.
                if (isRulesAccepted) {
                    kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);

                    isRulesAccepted = isRulesAccepted ? false : true;
                } else {
                    kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked_jetgenc);
                    isRulesAccepted = isRulesAccepted ? false : true;
                }
            }
        });

        dogumTarihiTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    passangerType = getResources().getString(R.string.PARAMETER_STUDENT);

                    // Parses the label with the same locale-dependent pattern updateDisplay wrote
                    // it in, so an existing date reopens the picker on that day.
                    SimpleDateFormat curFormater;
                    if (Locale.getDefault().getLanguage().toString().equals("en")) {

                        curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
                    } else {
                        curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
                    }
                    Date dateObj;
                    try {
                        dateObj = curFormater.parse((String) dogumTarihiTextView.getText().toString());

                        // Adds Constants.DATE_START_YEAR back to the Date year, reversing the
                        // offset used in updateDisplay.
                        mYear = dateObj.getYear() + Constants.DATE_START_YEAR;
                        mMonth = dateObj.getMonth();
                        mDay = dateObj.getDate();

                    } catch (ParseException e) {


                        Calendar now = Calendar.getInstance();
                        // An empty or unparsable label, as on first open, falls back to 1 January
                        // 1988 as the picker's start; month 0 is January in Calendar numbering.
                        mYear = 1988;
                        mMonth = 0;
                        mDay = 1;
                    }


                    // The fields are set before showDialog so a picker built for the first time
                    // opens on them.
                    showDialog(DATE_DIALOG_ID);
            }
        });

        kurallarKosullarSayfasiLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the rules screen, passing this membership's rules-type constant as the
                // type extra.
                Intent KosullarKuraller = new Intent(YeniUyelik.this, KurallarKosullar.class);
                KosullarKuraller.putExtra("type",Constants.METHODNAME_GETRULES_PARAMETER_JETGENC);
                startActivity(KosullarKuraller);
            }
        });

        kaydetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Names are trimmed and written back into the fields first, so both the checks and
                // the request use the trimmed text.
                adEditText.setText(adEditText.getText().toString().trim());
                soyadEditText.setText(soyadEditText.getText().toString().trim());
                // Every rule must hold: rules accepted, password 6 to 10 characters, phone longer
                // than 9, ID number exactly 11 characters or empty, valid names and e-mail, a
                // birth date shown, and neither spinner on position 0. For example a 5-character
                // password or a 10-character ID number fails here.
                if  ((isRulesAccepted) && (sifreEditText.getText().toString().length() >= 6) && (sifreEditText.getText().toString().length() <= 10)
                        && (cepTelNoEditText.getText().toString().length() > 9) && ((tcKimlikNoEditText.getText().toString().length() == 11) ||(tcKimlikNoEditText.getText().toString().length() == 0))
                        && Commons.nameValidation(adEditText.getText().toString()) && Commons.nameValidation(soyadEditText.getText().toString())
                        && !dogumTarihiTextView.getText().toString().equals("")
                        && Commons.eMailValidation(EPostaEditText.getText().toString())
                        && cinsiyetSpinner.getSelectedItemPosition()!=0
                        && universiteSpinner.getSelectedItemPosition()!=0){

                        //Correct Values
                {
                        // Parameters are sent in the order added; the METHOD_NAME entry, added
                        // last, carries the service operation name.
                        LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

                        myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
                        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(),getContentResolver())));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                        // The mobile number is sent as the member number.
                        myPar.add(new Commons.SoapParameter(Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME, cepTelNoEditText.getText().toString()));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_BIRTHDATE_KEY_NAME, dogumTarihiBilgisi));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_EMAIL_KEY_NAME, EPostaEditText.getText().toString()));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_FIRSTNAME_KEY_NAME, adEditText.getText().toString()));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_LASTNAME_KEY_NAME, soyadEditText.getText().toString()));
                        // Position 1 maps to male and any other position to female; position 0
                        // cannot reach here because the check above excludes it.
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_GENDER_KEY_NAME, (cinsiyetSpinner.getSelectedItemPosition() == 1) ? Constants.PARAMETER_GENDER_MALE : Constants.PARAMETER_GENDER_FEMALE));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_PASSWORD_KEY_NAME, sifreEditText.getText().toString()));
                        // The spinner position indexes universityCodes directly, which works
                        // because both lists share the placeholder at index 0.
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_SCHOOLCODE_KEY_NAME, universityCodes.get(universiteSpinner.getSelectedItemPosition())));
                        myPar.add(new Commons.SoapParameter(Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_TCKIMLIKNO_KEY_NAME, tcKimlikNoEditText.getText().toString()));
                        myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_JETGENCCREATEMEMBERSHIP));

                        // Logs each parameter as key and value before the call.
                        for (int i=0;i<myPar.size();i++){
                            Commons.SoapParameter temp = myPar.get(i);
                            // Secrets are kept out of the log
                            if (Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)
                                    || Constants.METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_PASSWORD_KEY_NAME.equals(temp.key)) {
                                continue;
                            }
                            Commons.infoLog(temp.key, temp.value);
                        }


                        // The list is handed to the task, which runs the call off the main thread.
                        new CreateMembershipTask().execute(myPar);

                }

                }
                else{
                    // Builds one message by appending the text for each rule that fails, in a
                    // fixed order, so several problems are reported together; each check mirrors
                    // one condition of the test above.
                    String hataMesaji = "";
                    if(cepTelNoEditText.getText().toString().length() <= 9){hataMesaji += getResources().getString(R.string.invalid_cellphone);}
                    if(!Commons.nameValidation(adEditText.getText().toString()) || !Commons.nameValidation(soyadEditText.getText().toString())){hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);}
                    if(cinsiyetSpinner.getSelectedItemPosition()==0){hataMesaji += getResources().getString(R.string.invalid_genderselect);}
                    if((tcKimlikNoEditText.getText().toString().length() != 0) && (tcKimlikNoEditText.getText().toString().length() != 11)){
                        hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
                    }
                    if(dogumTarihiTextView.getText().toString().equals("")){hataMesaji += getResources().getString(R.string.invalid_dob);}
                    if(universiteSpinner.getSelectedItemPosition()==0){hataMesaji += getResources().getString(R.string.invalid_university);}
                    if(!Commons.eMailValidation(EPostaEditText.getText().toString())){hataMesaji += getResources().getString(R.string.invalid_email);}
                    if((sifreEditText.getText().toString().length() < 6) || (sifreEditText.getText().toString().length() > 10)){hataMesaji += getResources().getString(R.string.invalid_password);}
                    if(!isRulesAccepted){hataMesaji += getResources().getString(R.string.AcceptTheRules);}
                    Commons.makeText(YeniUyelik.this,hataMesaji,1).show();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item's intent is started as it is and this screen is closed, so any item
        // that reaches here needs an intent attached.
        startActivity(item.getIntent());
        this.finish();
        return true;
    }

    /**
     * Runs the membership request: a blocking progress dialog before, the SOAP call in the
     * background, and an alert afterwards that leads to the next screen. The reply is not passed
     * through the task result but read from Constants.lastSoapObject, and onPostExecute treats
     * null there as a failed call.
     */
    private class CreateMembershipTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {

            // onPostExecute reads the reply from Constants.lastSoapObject, not from this method's
            // result, which is always null.
            Commons.getSoapResultRecoveryMode(params[0], YeniUyelik.this);

            return null;

        }

        @Override
        protected void onPostExecute(Object result) {

            // The progress dialog is closed first, whatever the outcome.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (Constants.lastSoapObject != null) {
                Commons.infoLog("jgLoginUser result is", Constants.lastSoapObject.toString());

                // Code "0" means success, and OK leads to GirisYap. Any other code shows the
                // server message and returns to NormeLiaActivity.
                if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
                    alert = new AlertDialog.Builder(YeniUyelik.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
                    alert.setIcon(R.drawable.tick);

                    // The server's message text is shown as it is.
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Intent anaSayfaIntent = new Intent(getApplicationContext(), GirisYap.class);
                            // CLEAR_TOP removes activities above an existing instance of the
                            // target, and finishing this one keeps the form off the back stack.
                            anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(anaSayfaIntent);

                            YeniUyelik.this.finish();

                        }
                    });
                    alert.show();
                } else {

                    alert = new AlertDialog.Builder(YeniUyelik.this).create();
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

                            YeniUyelik.this.finish();

                        }
                    });
                    alert.show();

                }

            } else {

                // A null reply shows the generic message from resources and, on OK, returns to
                // NormeLiaActivity just as a server error does.
                alert = new AlertDialog.Builder(YeniUyelik.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.ayarlar_menuicon);

                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
                        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(anaSayfaIntent);

                        YeniUyelik.this.finish();

                    }
                });
                alert.show();

            }

        }

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(YeniUyelik.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot leave the dialog while the request runs; only
            // onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();

        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("universityNames", universityNames);
        outState.putStringArrayList("universityCodes", universityCodes);
    }

    @Override
    protected void onResume() {
        // Registers this activity as the shared context in Constants before the screen-view event
        // is sent.
        Constants.mContext = this;
        GALogger.sendView(this, getString(R.string.GA_JGYeniUyelikEkrani));
        super.onResume();
    }
}

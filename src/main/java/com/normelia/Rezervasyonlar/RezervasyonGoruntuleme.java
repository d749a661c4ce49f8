/*
 * Looks up a reservation by code and surname, and offers buttons that open the e-ticket and
 * pay-and-fly screens. The continue handler normalises both fields and sends a request only when
 * the code has six characters and passes Commons.alphaNumericValidation, and the surname passes
 * Commons.nameValidation; otherwise a toast names each invalid field. getPnrTask reads its outcome
 * from Constants.lastSoapObject and opens RezervasyonGoruntulemeSonuc when the code is "0", or
 * shows an alert. Pressing back always returns to NormeLiaActivity instead of the previous screen.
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
import android.widget.EditText;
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

public class RezervasyonGoruntuleme extends BaseActivity
{
   private Button btnOdeVeUc, btnEBiletGoruntule, btnDevam;
   private EditText editTextrezervasyonKodu, editTextSoyad;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.rezervasyonlar_rezervasyongoruntuleme_ekrani);
      
      editTextrezervasyonKodu = (EditText) findViewById(R.id.rezervasyon_kod_edittext);
      editTextSoyad = (EditText) findViewById(R.id.rezervasyon_soyad_edittext);
      btnDevam = (Button) findViewById(R.id.rezervasyon_devam_btn);
      btnOdeVeUc = (Button) findViewById(R.id.rezervasyon_odeVeUcButton);
      btnEBiletGoruntule = (Button) findViewById(R.id.rezervasyon_EBiletGoruntulemeButton);
      
      btnEBiletGoruntule.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            startActivity(new Intent(RezervasyonGoruntuleme.this, EBiletGoruntuleme.class));
         }
      });
      btnOdeVeUc.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            startActivity(new Intent(RezervasyonGoruntuleme.this, OdeveUc.class));
         }
      });
      
      btnDevam.setOnClickListener(new View.OnClickListener()
      {
         
         @Override
         public void onClick(View v)
         {
            Boolean isOk = false;
            // The trimmed text is written back into the field, so the user sees the value that is
            // actually validated and sent.
            editTextSoyad.setText(editTextSoyad.getText().toString().trim());
            // Locale.ENGLISH keeps the upper-casing independent of the device locale. For example,
            // " ab12cd " becomes "AB12CD" before the length check.
            editTextrezervasyonKodu.setText(editTextrezervasyonKodu.getText().toString().trim().toUpperCase(Locale.ENGLISH));
            editTextrezervasyonKodu.setText(editTextrezervasyonKodu.getText().toString().trim());
            String pnr = editTextrezervasyonKodu.getText().toString();
            if (Commons.alphaNumericValidation(pnr))
               isOk = true;
            // All three checks must pass. "AB12CD" has six characters, while "AB12C" fails the
            // length test even if alphaNumericValidation accepts it.
            if (editTextrezervasyonKodu.getText().toString().length() == 6 && isOk && Commons.nameValidation(editTextSoyad.getText().toString()))
            {
               
               LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
               myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
               myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
               myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
               myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
               myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
               // Unlike the pay-and-fly flow, the code and surname are taken from the normalised
               // fields, not from Commons.
               myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETPNR_PARAMETER_PNRCODE_KEY_NAME, editTextrezervasyonKodu.getText().toString()));
               myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETPNR_PARAMETER_SURNAME_KEY_NAME, editTextSoyad.getText().toString()));
               myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETPNR));
               new getPnrTask().execute(myPar);
            }
            else
            {
               String hataMesaji = "";
               // Each failing check appends its own message. If both the code and the surname are
               // invalid, the toast shows the two resource strings back to back.
               if (!(editTextrezervasyonKodu.getText().toString().length() == 6 && isOk))
               {
                  hataMesaji += getResources().getString(R.string.invalid_pnr);
               }
               if (!Commons.nameValidation(editTextSoyad.getText().toString()))
               {
                  hataMesaji += getResources().getString(R.string.invalid_lastname);
               }
               
               Commons.makeText(RezervasyonGoruntuleme.this, hataMesaji, Toast.LENGTH_LONG).show();
            }
         }
         
      });
   }
   
   /**
    * doInBackground returns null; onPostExecute decides the outcome by reading the shared
    * Constants.lastSoapObject after the call.
    */
   private class getPnrTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
   {
      private ProgressDialog dialog;
      private AlertDialog alert;
      
      @SuppressWarnings("unchecked")
      @Override
      protected Object doInBackground(LinkedList<Commons.SoapParameter>... params)
      
      {
         Commons.getSoapResultRecoveryMode(params[0], RezervasyonGoruntuleme.this);
         return null;
      }
      
      protected void onPostExecute(Object result)
      {
         // dialog is created in onPreExecute, which runs before the background work, so it is set
         // by the time this runs.
         if (dialog.isShowing())
         {
            dialog.dismiss();
         }
         
         if (Constants.lastSoapObject != null)
         {
            Commons.infoLog("getPnrTask result is", Constants.lastSoapObject.toString());
            
            // Only a code of "0" opens the result screen. Any other code shows the response's
            // message field in an alert.
            if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
            {
               Intent SonucEkrani = new Intent(RezervasyonGoruntuleme.this, RezervasyonGoruntulemeSonuc.class);
               // This screen is not finished, so it stays in the back stack beneath the result
               // screen.
               startActivity(SonucEkrani);
            }
            else
            {
               alert = new AlertDialog.Builder(RezervasyonGoruntuleme.this).create();
               alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
               alert.setIcon(R.drawable.xx);
               alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
               alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     dialog.cancel();
                  }
               });
               alert.show();
            }
         }
         else
         {
            // A null lastSoapObject means no response was obtained, so a generic message from
            // resources is shown.
            alert = new AlertDialog.Builder(RezervasyonGoruntuleme.this).create();
            alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
            alert.setIcon(R.drawable.xx);
            alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
            alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener()
            {
               
               @Override
               public void onClick(DialogInterface dialog, int which)
               {
                  dialog.dismiss();
               }
            });
            alert.show();
         }
         
      }
      
      @Override
      protected void onPreExecute()
      {
         dialog = new ProgressDialog(RezervasyonGoruntuleme.this);
         dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
         dialog.setIndeterminate(true);
         // The dialog cannot be cancelled, so the user cannot press continue again while a lookup
         // is running.
         dialog.setCancelable(false);
         dialog.show();
      }
      
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      super.onCreateOptionsMenu(menu);
      Commons.CreateMenu(menu, this);
      return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      
      startActivity(item.getIntent());
      finish();
      return true;
   }
   
   @Override
   public void onBackPressed()
   {
      Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP removes every activity above an existing NormeLiaActivity instead
      // of stacking a new copy on top of this screen.
      anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(anaSayfaIntent);
      finish();
   }
   
   @Override
   protected void onResume()
   {
      // Constants.mContext is pointed at this activity and splashIsView is set back to false on
      // every resume, not just at creation.
      Constants.mContext = this;
      GALogger.sendView(this, getString(R.string.GA_RezervasyonGoruntuleme));
      Constants.splashIsView = false;
      
      super.onResume();
      
   }
   
}

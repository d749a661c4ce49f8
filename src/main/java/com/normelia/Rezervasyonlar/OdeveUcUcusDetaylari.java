/*
 * Shows the details of a reservation fetched for pay-and-fly: a customer warning, the reservation
 * number and date, passenger names with a total, and flight segments split into outgoing and
 * return lists. onCreate parses the saved SOAP response and publishes the passengers, the segments
 * and the passenger-count node into static fields of Commons and Constants. The continue button
 * builds a fares request from the PNR code and surname held in Commons and runs it on
 * getFaresForPayAndFlyTask. When the task finishes, it reads the shared Constants.lastSoapObject
 * and either stores the response and opens OdeveUcUcretBilgileri or shows an alert.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class OdeveUcUcusDetaylari extends BaseActivity
{
   private TextView informationTextView;
   private TextView reservationCodeTextView;
   private TextView reservationDateTextView;
   private LinearLayout mainContentLinearLayout;
   private LinearLayout middleLinearLayout;
   private TextView toplamYolcuTextView;
   private Button devamBtn;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.rezervasyonlar_odeveuc_ucusdetaylari);
      
      informationTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_info_details_textview);
      reservationCodeTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_info_reservationCode_textview);
      reservationDateTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_info_reservationDate_textview);
      mainContentLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_main_ucusbilgileri_linearLayout);
      middleLinearLayout = (LinearLayout) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_yolcubilgileri_middle_linearlayout);
      toplamYolcuTextView = (TextView) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_yolcubilgileri_Toplam_sayi_textview);
      devamBtn = (Button) findViewById(R.id.rezervasyonlar_odeveuc_ucusdetaylari_devamBtn);
      
      // The previous screen's result is copied into its own field on first creation. The fares request below
      // also reports through Constants.lastSoapObject and replaces it, so everything here reads
      // from the copy.
      if (savedInstanceState == null)
      {
         Constants.payandflySoapObject = (SoapObject) Constants.lastSoapObject;
      }
      
      // When savedInstanceState is non-null, the copy made at first creation is reused, so a
      // rotation redraws the same reservation even after a fares request has run. Each cast below
      // assumes the response has this nested shape.
      SoapObject getPnrForPayAndFlyResult = (SoapObject) Constants.payandflySoapObject;
      SoapObject additionalInfoSoapObject = (SoapObject) getPnrForPayAndFlyResult.getProperty("additionalInfo");
      informationTextView.setText(additionalInfoSoapObject.getProperty("customerWarning").toString());
      reservationCodeTextView.setText(((SoapObject) getPnrForPayAndFlyResult.getProperty("descriptor")).getProperty("number").toString());
      reservationDateTextView.setText(((SoapObject) getPnrForPayAndFlyResult.getProperty("descriptor")).getProperty("date").toString());
      // The list is replaced rather than appended to, so re-creating the activity does not
      // duplicate passengers. The loop fills it in the same order as the rows it adds to
      // middleLinearLayout.
      Commons.passengerListPayAndFly = new LinkedList<Classes.Passenger>();
      // Each child of this node is one name entry, and each entry is read through a single
      // passengers/passenger/TG_GetPnrPassengerType path to build one Passenger.
      SoapObject name = (SoapObject) (((SoapObject) getPnrForPayAndFlyResult.getProperty("names")).getProperty("name"));
      Classes.Passenger temp;
      
      int i = 0;
      for (i = 0; i < name.getPropertyCount(); i++)
      {
         SoapObject TG_GetPnrPassengerType = (SoapObject) (((SoapObject) ((SoapObject) (((SoapObject) name.getProperty(i)).getProperty("passengers"))).getProperty("passenger")).getProperty("TG_GetPnrPassengerType"));
         // Boolean.parseBoolean yields true only for the text "true" in any letter case, so any
         // other value for adult, including an empty one, makes the passenger a non-adult.
         temp = new Classes.Passenger(TG_GetPnrPassengerType.getProperty("title").toString(), TG_GetPnrPassengerType.getProperty("firstname").toString(), TG_GetPnrPassengerType.getProperty("surname").toString(), Boolean.parseBoolean(TG_GetPnrPassengerType.getProperty("adult").toString()));
         middleLinearLayout.addView(new CustomUcretRow(OdeveUcUcusDetaylari.this, "-  " + temp.name + " " + temp.lastname, "", false, false));
         Commons.passengerListPayAndFly.add(temp);
      }
      // The total is the number of name entries read above; for example, three entries show "3".
      toplamYolcuTextView.setText(name.getPropertyCount() + "");
      
      ArrayList<Classes.Flight> gidisFlights = new ArrayList<Classes.Flight>();
      ArrayList<Classes.Flight> donusFlights = new ArrayList<Classes.Flight>();
      // This node is stored in Constants for use outside this screen; nothing here reads it again.
      Constants.payandflyUcretSoapObject = ((SoapObject) (((SoapObject) getPnrForPayAndFlyResult.getProperty("names")).getProperty("passengerCountList")));
      SoapObject itinerary = (SoapObject) getPnrForPayAndFlyResult.getProperty("itinerary");
      SoapObject segment = (SoapObject) itinerary.getProperty("segment");
      
      for (i = 0; i < segment.getPropertyCount(); i++)
      {
         SoapObject TG_GetPnrSegmentType = (SoapObject) segment.getProperty(i);
         SoapObject segmentInfo = (SoapObject) TG_GetPnrSegmentType.getProperty("segmentInfo");
         // The comparison is exact and case-sensitive, so any direction other than "outgoing" puts
         // the segment in the return list.
         if (TG_GetPnrSegmentType.getProperty("flightDirectionType").toString().equals("outgoing"))
         {
            gidisFlights.add(new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(), segmentInfo.getProperty("from").toString(), segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(), segmentInfo.getProperty("departureTime").toString(), segmentInfo.getProperty("arrivalDate").toString(), segmentInfo.getProperty("arrivalTime").toString(), segmentInfo.getProperty("classField").toString(), segmentInfo.getProperty("statusCode").toString(), false));
         }
         else
         {
            donusFlights.add(new Classes.Flight(segmentInfo.getProperty("flightNumber").toString(), segmentInfo.getProperty("from").toString(), segmentInfo.getProperty("to").toString(), segmentInfo.getProperty("departureDate").toString(), segmentInfo.getProperty("departureTime").toString(), segmentInfo.getProperty("arrivalDate").toString(), segmentInfo.getProperty("arrivalTime").toString(), segmentInfo.getProperty("classField").toString(), segmentInfo.getProperty("statusCode").toString(), false));
         }
      }
      
      for (Classes.Flight flight : gidisFlights)
      {
         // The index is numbered only when there is more than one flight in this direction. With
         // two outgoing flights, the first gets 1 and the second 2; a single flight gets -1.
         mainContentLinearLayout.addView(new TotalFlightInfo(getApplicationContext(),
               (gidisFlights.size() > 1) ? gidisFlights.indexOf(flight) + 1 : -1, false,
               flight.flightNumber,
               flight.departurePortName,
               flight.arrivalPortName,
               flight.departureDate + "/" + flight.departureTime,
               flight.arrivalDate + "/" + flight.arrivalTime,
               flight.availableFareCode,
               flight.operatedBy));
      }
      if (donusFlights.size() > 0)
      {
         for (Classes.Flight flight : donusFlights)
         {
            mainContentLinearLayout.addView(new TotalFlightInfo(getApplicationContext(),
                  (donusFlights.size() > 1) ? donusFlights.indexOf(flight) + 1 : -1, true,
                  flight.flightNumber,
                  flight.departurePortName,
                  flight.arrivalPortName,
                  flight.departureDate + "/" + flight.departureTime,
                  flight.arrivalDate + "/" + flight.arrivalTime,
                  flight.availableFareCode,
                  flight.operatedBy));
         }
      }
      
      // Built from the same two lists that were just drawn, so the stored segments match what the
      // user sees.
      Commons.gidisDonusSegmentsPayAndFly = new Classes.TotalFlights(gidisFlights, donusFlights);

      devamBtn.setOnClickListener(new View.OnClickListener()
      {
         
         @Override
         public void onClick(View v)
         {
            // The PNR code and surname come from Commons rather than from the parsed response. The
            // METHOD_NAME entry selects the fares service method.
            LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
            myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
            myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
            myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
            myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
            myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
            myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_PNRCODE_KEY_NAME, Commons.payAndFlyPNRCode));
            myPar.add(new Commons.SoapParameter(Constants.METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_SURNAME_KEY_NAME, Commons.payAndFlySurname));
            myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETFARESFORPAYANDFLY));

            // The request runs on a background thread; the progress dialog shown in onPreExecute
            // blocks the screen until onPostExecute.
            new getFaresForPayAndFlyTask().execute(myPar);
         }
      });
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
      
      // Opens the intent attached to the chosen menu item and finishes this screen; returning true
      // marks the selection as handled.
      startActivity(item.getIntent());
      finish();
      return true;
   }
   
   @Override
   protected void onResume()
   {
      // Constants.mContext is pointed at this activity on every resume, so it always refers to the
      // screen currently in front.
      Constants.mContext = this;
      GALogger.sendView(this, getString(R.string.GA_OdeveUcUcusDetaylari));
      super.onResume();
   }
   
   /**
    * Its result is not passed through the AsyncTask return value: doInBackground returns null, and
    * onPostExecute reads Constants.lastSoapObject instead.
    */
   private class getFaresForPayAndFlyTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object>
   {
      private ProgressDialog dialog;
      private AlertDialog alert;
      
      @SuppressWarnings("unchecked")
      @Override
      protected Object doInBackground(LinkedList<Commons.SoapParameter>... params)
      
      {
         Commons.getSoapResultRecoveryMode(params[0], OdeveUcUcusDetaylari.this);
         return null;
      }
      
      protected void onPostExecute(Object result)
      {
         // dialog is set in onPreExecute, which AsyncTask runs before doInBackground, so it is
         // never null here.
         if (dialog.isShowing())
         {
            dialog.dismiss();
         }
         
         if (Constants.lastSoapObject != null)
         {
            Commons.infoLog("getfares for pay and fly result is", Constants.lastSoapObject.toString());
            
            // A code of "0" means success. Any other code shows the message field from the same
            // response in an alert and keeps the user on this screen.
            if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0"))
            {
               // The fares response is saved to its own field before the next screen opens.
               Constants.faresPayAndFlyObject = Constants.lastSoapObject;
               startActivity(new Intent(OdeveUcUcusDetaylari.this, OdeveUcUcretBilgileri.class));
            }
            else
            {
               alert = new AlertDialog.Builder(OdeveUcUcusDetaylari.this).create();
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
            // A null lastSoapObject means no usable response arrived, so a generic message from
            // resources is shown instead of a server message.
            alert = new AlertDialog.Builder(OdeveUcUcusDetaylari.this).create();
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
         dialog = new ProgressDialog(OdeveUcUcusDetaylari.this);
         dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
         dialog.setIndeterminate(true);
         // Because the dialog cannot be cancelled, the user cannot interact with the screen until
         // onPostExecute dismisses it.
         dialog.setCancelable(false);
         dialog.show();
      }
         
   }
}

/*
 * Shows the bank installment plans as a list. onCreate builds a SOAP parameter list and starts a
 * background task whose doInBackground runs the request through Commons.getSoapResultRecoveryMode
 * and returns null. The response is never passed back through the task. Instead, onPostExecute
 * reads whatever the static Constants.ticketInstalmentObject holds when the task finishes. On the
 * UI thread that response is parsed into AllBankInstallment entries, which are flattened into
 * BankInstallmentModel rows for AvailablePaymentOptionsAdapter. A progress dialog covers the wait,
 * and a null or unreadable response shows a single-button error alert.
 */
package com.normelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.normelia.WSDLClasses.Classes;
import com.normelia.adapter.AvailablePaymentOptionsAdapter;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AllInstallmentOptions extends BaseActivity {
	private ListView installmentList;
	AvailablePaymentOptionsAdapter installmentListviewAdapter;
    /**
     * Rows handed to the adapter: one per non-null parsed bank entry, each holding bank id, group
     * id and the joined installment item strings.
     */
    ArrayList<Classes.BankInstallmentModel> tg_BankInstallmentModel;
    ArrayList<String> tg_BankSpinnerArray;
    /**
     * Intermediate parse result, with one AllBankInstallment per non-null item of the response's
     * bankInstallments.
     */
    ArrayList<Classes.AllBankInstallment> tg_BankArrayList;
    ArrayList<Classes.TG_Bank> tg_BankArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installment_fragment);
        installmentList = (ListView) findViewById(R.id.installmentList);
        makeInstalmentRequest();
	}
	
	
	
	/**
	 * Builds the parameter list for the installment-list call. It carries the common fields
	 * (method code, device id, platform type, device language, security key), five parameters sent
	 * as empty strings, and METHOD_NAME selecting Constants.METHODNAME_GETINSTALMENTLIST.
	 */
	private void makeInstalmentRequest(){
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
		myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		// getLanguage() yields a language code such as "en", so the server receives the device
		// language rather than an app setting.
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new Commons.SoapParameter("paymentType", ""));
		myPar.add(new Commons.SoapParameter("CurrencyCode", ""));
		myPar.add(new Commons.SoapParameter("expireDate", ""));
		myPar.add(new Commons.SoapParameter("extendedPaymentCode", ""));
		myPar.add(new Commons.SoapParameter("plaintext", ""));
		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETINSTALMENTLIST));
		

		// From API 11 plain execute() runs tasks one at a time on a serial executor;
		// THREAD_POOL_EXECUTOR lets this request run alongside other tasks. Before 11, execute()
		// already used a pool.
		if (Build.VERSION.SDK_INT >= 11) {
			new getPaymentInstalmentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);

		} else {
			new getPaymentInstalmentTask().execute(myPar);
		}
	}
	
	@Override
	protected void onResume() {
		// Reports the screen view each time the activity comes to the foreground, not only when it
		// is created.
		GALogger.sendView(this,getString(R.string.GA_TumTaksitSecenekleri));
		super.onResume();
	}

	/**
	 * The Object result is always null; the data travels through Constants.ticketInstalmentObject
	 * instead.
	 */
	private class getPaymentInstalmentTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... myPar) {
			// Blocking call on the worker thread; its return value is discarded, so success is
			// judged only by Constants.ticketInstalmentObject in onPostExecute.
			Commons.getSoapResultRecoveryMode(myPar[0], AllInstallmentOptions.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// dialog is created in onPreExecute, which AsyncTask runs before onPostExecute, so it
			// is non-null here.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
	        
	        if(Constants.ticketInstalmentObject != null){
		        try {
		        	// The lists are recreated on each completion, so a later run replaces the rows
		        	// rather than appending to them.
		        	tg_BankInstallmentModel = new ArrayList<Classes.BankInstallmentModel>();
		    		tg_BankSpinnerArray = new ArrayList<String>();
		    		tg_BankArrayList = new ArrayList<Classes.AllBankInstallment>();
		    		tg_BankArray = new ArrayList<Classes.TG_Bank>();
		    		
		    				SoapObject instalmentListSoapObject = (SoapObject) Constants.ticketInstalmentObject;
		    				// The response must have a bankInstallments child that is a
		    				// SoapObject; a child of another type throws ClassCastException, which
		    				// the outer catch turns into the error alert.
		    				SoapObject bankInstallmentSoapObject = (SoapObject) instalmentListSoapObject.getProperty("bankInstallments");
		    				
		    				for (int z = 0; z<bankInstallmentSoapObject.getPropertyCount(); z++) {
		    					
		    					SoapObject bankInstallmentSoapObjectItem = (SoapObject) bankInstallmentSoapObject.getProperty(z);
		    					
		    				// Null items are skipped and produce no row.
		    				if(bankInstallmentSoapObjectItem != null){	
		    					
		    					
		    					ArrayList<String> installmentItems = new ArrayList<String>();
		    					
		    					// Each child of installmentItems must be a SoapPrimitive; its
		    					// string form is kept in server order, and null children are
		    					// dropped.
		    					for (int j = 0; j<((SoapObject)bankInstallmentSoapObjectItem.getProperty("installmentItems")).getPropertyCount(); j++) {
		    						SoapPrimitive installmentItemsSoapObjectTaksit = (SoapPrimitive)((SoapObject)bankInstallmentSoapObjectItem.getProperty("installmentItems")).getProperty(j);


		    		    					if(installmentItemsSoapObjectTaksit != null){
		    		    						installmentItems.add(installmentItemsSoapObjectTaksit.toString());
		    		    					}
		            					 
		    		    				}
		    					
		    					// The four id fields are copied by property name as strings,
		    					// together with the collected installment items.
		    					tg_BankArrayList.add(new Classes.AllBankInstallment(bankInstallmentSoapObjectItem.getPropertyAsString("bankAndGroupId"), 
		        						bankInstallmentSoapObjectItem.getPropertyAsString("bankId"),
		        						bankInstallmentSoapObjectItem.getPropertyAsString("bankIndex"), 
		        						bankInstallmentSoapObjectItem.getPropertyAsString("groupId"), installmentItems));
		        				
		    				
		    				  }
		    					
		    				}
		    					
		    				
			
		    				
		    				try {
		    					tg_BankSpinnerArray.add(0, AllInstallmentOptions.this.getResources().getString(R.string.KrediKartiTaksitIstemiyorum));
		    					// Joins each bank's items with " - " after every item; for
		    					// example, items "2", "3", "6" give "2 - 3 - 6 - ".
		    					for(int i =0; i< tg_BankArrayList.size(); i++){
		    						String installmentValue = "";
		    						if(tg_BankArrayList.get(i) != null){
		    							for(int j = 0; j< tg_BankArrayList.get(i).installmentItems.size(); j++){
			    							installmentValue += tg_BankArrayList.get(i).installmentItems.get(j)+" - ";
			    						}
		    				tg_BankInstallmentModel.add(new Classes.BankInstallmentModel(tg_BankArrayList.get(i).bankId,tg_BankArrayList.get(i).groupId,installmentValue ));
		    						}
		    					}
		    								    					
		    				} catch (Exception e) {
								// Errors here are only logged, so the adapter below is still set
								// with whatever rows were built before the failure.
								Commons.infoLog("Exception: ", e.getMessage());
							}
		    				
		    				// An empty bankInstallments gives an empty list, not the error alert.
		    				installmentListviewAdapter = new AvailablePaymentOptionsAdapter(AllInstallmentOptions.this, tg_BankInstallmentModel);
				            installmentList.setAdapter(installmentListviewAdapter);
		    				
		            
		        } catch (Exception e) {
    				// Any parse failure outside the inner try is logged, and the user gets the
    				// same alert as for a missing response.
    				Commons.exceptionLog(e);
    				showErrorAlert();
    			} 
	        }else{
	        	showErrorAlert();
	        }
		}

		/** The single-button error alert, for a missing response and for one that can't be read. */
		private void showErrorAlert() {
	        	// Runs on the UI thread from onPostExecute; the alert closes only through its OK
	        	// button.
	        	alert = new AlertDialog.Builder(AllInstallmentOptions.this).create();
	            alert.setTitle(AllInstallmentOptions.this.getResources().getString(R.string.Alert_Dialog_Title));
	            alert.setIcon(R.drawable.xx);
	            alert.setMessage(AllInstallmentOptions.this.getResources().getString(R.string.Alert_Dialog_Message));
	            alert.setButton(AllInstallmentOptions.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            alert.show();
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(AllInstallmentOptions.this);
			dialog.setMessage(AllInstallmentOptions.this.getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}
}

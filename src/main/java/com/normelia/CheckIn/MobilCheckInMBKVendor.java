/*
 * Runs a check-in step where the user picks a device vendor and model from server lists, types a
 * phone number, and asks a SOAP service to issue boarding passes for every flight segment flagged
 * isMBKWanted. onCreate sends a vendors request at once. When the vendors arrive, selecting a
 * vendor sends a models request. The continue button sends the print request with both spinner
 * values. All three AsyncTasks show a blocking progress dialog, make the call off the UI thread,
 * and then read the reply from the shared Constants.lastSoapObject in onPostExecute, so each reply
 * is only meaningful right after its own task finishes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MobilCheckInMBKVendor extends BaseActivity {

	private LinearLayout modelLinearLayout;
	private LinearLayout phoneNumberLinearLayout;
	private LinearLayout devamButtonLinearLayout;
	private Spinner vendorSpinner;
	private Button devamBtn;
	private Spinner modelSpinner;
	private EditText phoneNumberEditText;
	/**
	 * Rebuilt from scratch each time a vendors reply succeeds; the previous adapter is simply
	 * replaced on the spinner.
	 */
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Replaced on every successful models reply, which also resets the model spinner's selection
	 * to its first entry.
	 */
	ArrayAdapter<CharSequence> modelsAdapter;
	/**
	 * Holds display names only. Entry i belongs to the same vendor as entry i of
	 * vendorsIDArrayList, because both lists are filled in one loop over the reply.
	 */
	ArrayList<String> vendorsArrayList;
	ArrayList<String> modelsArrayList;
	/**
	 * Indexed by the vendor spinner's selected position to find the ID sent with the models
	 * request, so it must stay the same length and order as vendorsArrayList.
	 */
	ArrayList<String> vendorsIDArrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_mobilecheckinmbkvendor_layout);

		modelLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_modeledittext_mobilecheckinmkbvendor_checkin);
		phoneNumberLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_phonenumberedittext_mobilecheckinmkbvendor_checkin);
		devamButtonLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_devambutton_mobilecheckinmkbvendor_checkin);
		vendorSpinner = (Spinner) findViewById(R.id.spinner_vendorspinner_mobilecheckinmkbvendor_checkin);
		devamBtn = (Button) findViewById(R.id.button_devambutton_mobilecheckinmkbvendor_checkin);
		modelSpinner = (Spinner) findViewById(R.id.spinner_modeledittext_mobilecheckinmkbvendor_checkin);
		phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumberedittext_mobilecheckinmkbvendor_checkin);

		// Devam butonu: cep telefonunu dogrular, MBK istenen ucuslar icin boarding pass ister.
		devamBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the length is checked, not the characters: a 10-character entry such as
				// "5321234567" passes, and a 9-character one falls through to the error toast in
				// the else branch.
				if (phoneNumberEditText.getText().toString().length() > 9) {
					// Leaves with no message while a spinner has nothing to select, for example
					// before the vendors or models reply has filled it.
					if (vendorSpinner.getSelectedItem() == null || modelSpinner.getSelectedItem() == null) {
						return;
					}
					String flightNumber = "";
					String flightDate = "";

					// Ucus numaralari ve tarihleri ";" ile birlestirilir
					for (Classes.GetBooking_Segment mySegs : Commons.CheckinUcusListesi) {
						if (mySegs.isMBKWanted) {
							flightNumber += mySegs.number + ";";
							flightDate += mySegs.departureDate + ";";
							Commons.infoLog("", mySegs.number);
						}
					}

					// Drops the trailing ";" so "A1;B2;" becomes "A1;B2". This requires at least
					// one flagged segment; otherwise the string is empty and substring(0, -1)
					// throws.
					flightNumber = flightNumber.substring(0, flightNumber.length() - 1);
					flightDate = flightDate.substring(0, flightDate.length() - 1);

					LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

					myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
					myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
					myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
					myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTNUMBER_KEY_NAME, flightNumber));
					myPar.add(new Commons.SoapParameter(Constants.PARAMETER_FLIGHTDATE_KEY_NAME, flightDate));
					myPar.add(new Commons.SoapParameter(Constants.CONVERSATION_KEY_NAME, Commons.conversationID));
					myPar.add(new Commons.SoapParameter(Constants.TRANSACTION_KEY_NAME, Commons.transactionID));
					// Both spinners have an item selected here: the check above sends nothing
					// while a spinner's adapter is empty and getSelectedItem returns null.
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PRINTBOARDINGPASS_PARAMETER_DEVICEMARKA_KEY_NAME, vendorSpinner.getSelectedItem().toString()));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PRINTBOARDINGPASS_PARAMETER_DEVICEMODEL_KEY_NAME, modelSpinner.getSelectedItem().toString()));
					myPar.add(new Commons.SoapParameter(Constants.METHODNAME_PRINTBOARDINGPASS_PARAMETER_PHONENUMBER_KEY_NAME, phoneNumberEditText.getText().toString()));
					myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_PRINTBOARDINGPASS));

					// Logs every request parameter except the security code, whose key is compared
					// against each entry.
					for (int i = 0; i < myPar.size(); i++) {
						Commons.SoapParameter temp = myPar.get(i);
						if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
							Commons.infoLog(temp.key, temp.value);
						}
					}

					// executeOnExecutor exists only from API level 11. On newer devices it runs
					// the task on the shared thread pool; older devices fall back to plain
					// execute.
					if (Build.VERSION.SDK_INT >= 11) {
						new printBoardingPass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
					} else {
						new printBoardingPass().execute(myPar);
					}
				} else {
					// Only the phone-length rule can reach this branch, so the message is either
					// the invalid-cellphone text or, in principle, empty.
					String hataMesaji = "";
					if (phoneNumberEditText.getText().toString().length() <= 9) {
						hataMesaji += getResources().getString(R.string.invalid_cellphone);
					}
					Commons.makeText(MobilCheckInMBKVendor.this, hataMesaji, Toast.LENGTH_LONG).show();
				}
			}
		});

		// The vendors request needs no selection or flight data, only device, platform, language,
		// security and method-name parameters.
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETVENDORS));

		for (int i = 0; i < myPar.size(); i++) {
			Commons.SoapParameter temp = myPar.get(i);
			if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
				Commons.infoLog(temp.key, temp.value);
			}
		}

		if (Build.VERSION.SDK_INT >= 11) {
			new getVendorsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
		} else {
			new getVendorsTask().execute(myPar);
		}
	}

	/**
	 * Class that execute the async task for getting the vendors
	 */
	private class getVendorsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute. Both run on the UI thread, so
		 * the dialog is never touched from the background thread.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInMBKVendor.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is created and shown in onPreExecute, so by now it is never null; the
			// check only skips a dismiss if it is already gone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				// A "code" property of "0" is treated as success. Any other code shows the
				// server's "message" and sends the user back to the home screen.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					Commons.infoLog("vendors--->", Constants.lastSoapObject.toString());
					// The property name "vedors" is read exactly as written here. Each of its
					// children is a SoapObject with vendorName and vendorID.
					SoapObject vendors = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("vedors");
					vendorsArrayList = new ArrayList<String>();
					vendorsIDArrayList = new ArrayList<String>();
					for (int i = 0; i < vendors.getPropertyCount(); i++) {
						SoapObject vendorItem = (SoapObject) vendors.getProperty(i);
						vendorsArrayList.add(vendorItem.getProperty("vendorName").toString());
						vendorsIDArrayList.add(vendorItem.getProperty("vendorID").toString());
					}

					String[] vendorsSpinnerArray = vendorsArrayList.toArray(new String[vendorsArrayList.size()]);

					// The spinner shows the same names, in the same order, as vendorsArrayList,
					// which keeps spinner positions aligned with vendorsIDArrayList.
					adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, vendorsSpinnerArray);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					vendorSpinner.setAdapter(adapter);
					// Secilen vendor icin modeller istenir
					vendorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

							LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

							myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
							myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
							myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
							myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
							// The selected position maps to the vendor ID through the parallel
							// list. For example, position 2 sends vendorsIDArrayList.get(2).
							myPar.add(new Commons.SoapParameter("vendorID", vendorsIDArrayList.get(vendorSpinner.getSelectedItemPosition()).toString()));
							myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETMODELS));

							for (int i = 0; i < myPar.size(); i++) {
								Commons.SoapParameter temp = myPar.get(i);
								if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(temp.key)) {
									Commons.infoLog(temp.key, temp.value);
								}
							}

							// Each selection starts a new task. Fast changes can therefore
							// overlap, and all of them write and read the same shared
							// lastSoapObject.
							if (Build.VERSION.SDK_INT >= 11) {
								new getModelsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
							} else {
								new getModelsTask().execute(myPar);
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

				} else {
					// Alert dialog göster ve ana sayfaya gönder
					alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
							// With CLEAR_TOP, if the home activity is already in the back stack,
							// the activities above it are removed instead of a new copy being
							// stacked.
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MobilCheckInMBKVendor.this.startActivity(anaSayfaIntent);
							MobilCheckInMBKVendor.this.finish();
						}
					});
					alert.show();
				}

			} else {
				// Alert dialog göster ve ana sayfaya gönder
				alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
				// A null reply means no usable response arrived, so a generic message is shown
				// instead of a server message.
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MobilCheckInMBKVendor.this.startActivity(anaSayfaIntent);
						MobilCheckInMBKVendor.this.finish();
					}
				});
				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MobilCheckInMBKVendor.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot touch the spinners or the button until the reply
			// is handled.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Class that execute the async task for getting the models of the selected vendor
	 */
	private class getModelsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInMBKVendor.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					Commons.infoLog("models--->", Constants.lastSoapObject.toString());
					SoapObject models = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("models");
					modelsArrayList = new ArrayList<String>();
					// Each child of "models" becomes one spinner entry through toString. A child
					// that throws is skipped silently, so the list can be shorter than the
					// property count.
					for (int i = 0; i < models.getPropertyCount(); i++) {
						try {
							modelsArrayList.add(models.getProperty(i).toString());
						} catch (Exception ex) {
						}
					}
					String[] modelsSpinnerArray = modelsArrayList.toArray(new String[modelsArrayList.size()]);
					modelsAdapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, modelsSpinnerArray);
					modelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Setting a new adapter changes the selected model, so the value sent by the
					// continue button always comes from the latest vendor's list.
					modelSpinner.setAdapter(modelsAdapter);
				} else {
					// Alert dialog göster ve ana sayfaya gönder
					alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					// A failed models request ends the flow the same way as a failed vendors
					// request: the server message, then a return to home.
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
							anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MobilCheckInMBKVendor.this.startActivity(anaSayfaIntent);
							MobilCheckInMBKVendor.this.finish();
						}
					});
					alert.show();
				}

			} else {
				// Alert dialog göster ve ana sayfaya gönder
				alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
						anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MobilCheckInMBKVendor.this.startActivity(anaSayfaIntent);
						MobilCheckInMBKVendor.this.finish();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MobilCheckInMBKVendor.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Class that execute the async task for printBoardingPass information
	 */
	private class printBoardingPass extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], MobilCheckInMBKVendor.this);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {
				// This reply is logged before the code is checked, so failures are logged too,
				// unlike in the other two tasks.
				Commons.infoLog("resulttt--->", Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString().equals("0")) {
					// Success ise mailsms ekranina gidiyoruz.
					// Bilgilendirme mesajini standart AlertDialog ile gösteriyoruz.
					for (Classes.GetBooking_Segment mySegs : Commons.CheckinUcusListesi) {
						if (mySegs.isMBKWanted) {
							mySegs.isEnabled = false;
						}
					}
					alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();

					alert.setTitle(getResources().getString(R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Success opens the email/SMS result screen. This activity is not
							// finished here, so it stays in the back stack.
							Intent emailSms = new Intent(MobilCheckInMBKVendor.this, MobilCheckInCheckinSonucuEmailSms.class);
							startActivity(emailSms);
						}
					});

					alert.show();

				} else {
					// Alert dialog göster
					alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
					alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}

			} else {
				// Alert dialog göster
				alert = new AlertDialog.Builder(MobilCheckInMBKVendor.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MobilCheckInMBKVendor.this);
			dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Commons.CreateMenu fills the menu. onOptionsItemSelected relies on each item it adds
		// carrying an Intent.
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu choice launches the item's Intent and closes this screen. An item without an
		// Intent would pass null to startActivity.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Makes this activity the app-wide context and logs an analytics screen view each time it
		// returns to the foreground, including after the email/SMS screen.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_MobilCheckInMBKVendorEkrani));
		super.onResume();
	}
}

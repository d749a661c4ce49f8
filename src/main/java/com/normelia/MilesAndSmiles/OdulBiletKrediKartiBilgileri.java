/*
 * Collects the card holder, card number, expiry, CVC and e-mail for an award-ticket payment, and
 * offers installment choices fetched from a SOAP service. As the card number is typed it is
 * grouped into four-digit blocks with dashes, and once six digits are in they are sent off on an
 * AsyncTask. The reply is read from the shared static Constants.ticketInstalmentObject and fills
 * both the installment spinner and a parallel list of TG_Bank entries. The expiry month and year
 * come from a month-year picker dialog. On continue, after a session check and field validation,
 * the card data and the chosen installment are written onto each master passenger in
 * Commons.passengerListOdulBilet and the confirmation screen opens; otherwise one toast lists
 * every failed check.
 */
package com.normelia.MilesAndSmiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.AllInstallmentOptions;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.MonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Screen for entering card details; its state lives in the fields below and is shared between the
 * text watcher, the installment task and the continue button.
 */
public class OdulBiletKrediKartiBilgileri extends BaseActivity {
	private Spinner taksitSecenekleriSpinner;
	private Button devamBtn;
	private TextView krediKartiSonKullanmaTextView, odulbilet_allInstallmentOptions;
	private EditText krediKartiSahibiEditText, krediKartiNumarasiEditText, krediKartiCVCNoEditText, EPostaEditText, EpostaTekrarEditText;
	/**
	 * Spinner labels, built in the same order as tg_BankArray so that a spinner position indexes
	 * both lists.
	 */
	ArrayList<String> tg_BankSpinnerArray;
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Banks parsed from the installment response, each with its raw list of installment counts,
	 * before they are flattened into tg_BankArray.
	 */
	ArrayList<Classes.BankInstallment> tg_BankArrayList;
	/**
	 * Null until an installment response has been parsed, and set back to null if parsing fails;
	 * the continue button treats null as a single payment.
	 */
	ArrayList<Classes.TG_Bank> tg_BankArray;
	final static int DATE_DIALOG_ID = 0;
	/**
	 * Chosen expiry year and month; the month is zero-based as in Calendar, so January is 0.
	 */
	private int mYear, mMonth;
	private MonthYearPickerDialog.OnDateSetListener mDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {

		// Accepts the picked date only if it is not before now. returnCalendar keeps the current
		// time of day, so only the year, month and day decide; a past month shows a toast and
		// leaves mYear and mMonth unchanged.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar today = Calendar.getInstance();
			Calendar returnCalendar = Calendar.getInstance();
			returnCalendar.set(year, monthOfYear, dayOfMonth);
			if (returnCalendar.getTime().compareTo(today.getTime()) >= 0) {
				mYear = year;
				mMonth = monthOfYear;
				updateDisplay_2(0);
			} else {
				Commons.makeText(OdulBiletKrediKartiBilgileri.this, getResources().getString(R.string.InvalidDate), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG_ID:
				// The picker range runs from today to 20 years ahead, so a card expiring in the
				// current month or later can be chosen.
				Calendar minDate = Calendar.getInstance();
				Calendar maxDate = Calendar.getInstance();

				maxDate.add(Calendar.YEAR, 20);
				setTheme(R.style.denemePicker);

				// The dialog opens on the stored mYear and mMonth, so it reopens on the last
				// accepted expiry.
				dialog = new MonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, 1, minDate, maxDate, "dialogTitle", "", "", getResources().getString(R.string.btn_Ayarla),
					getResources().getString(R.string.btn_Iptal));
				break;
		}
		return dialog;
	}

	/**
	 * Only type 0, the expiry text view, is handled; any other value does nothing.
	 */
	private void updateDisplay_2(int type) {

		switch (type) {
			case 0:
				// The deprecated java.util.Date constructor takes a year offset rather than a
				// calendar year, so Constants.DATE_START_YEAR is subtracted first; the day is
				// fixed at 1 because only month and year are shown.
				krediKartiSonKullanmaTextView.setText(DateFormat.format(Constants.DATEFORMAT_MONTHANDYEAR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, 1)));
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odulbilet_kredikarti_layout);

		//findings
		EPostaEditText = (EditText) findViewById(R.id.odulbilet_kredikartibilgisi_Eposta_EditText);
		EpostaTekrarEditText = (EditText) findViewById(R.id.odulbilet_kredikartibilgisi_EpostaTekrar_EditText);
		krediKartiSahibiEditText = (EditText) findViewById(R.id.odulbilet_kredikartibilgisi_KrediKartiSahibi_EditText);
		krediKartiNumarasiEditText = (EditText) findViewById(R.id.odulbilet_kredikartibilgisi_KrediKartiNumarasi_EditText);
		krediKartiSonKullanmaTextView = (TextView) findViewById(R.id.odulbilet_kredikartibilgisi_KrediKartiSonKullanma_TextView);
		odulbilet_allInstallmentOptions = (TextView) findViewById(R.id.odulbilet_allInstallmentOptions);
		krediKartiCVCNoEditText = (EditText) findViewById(R.id.odulbilet_kredikartibilgisi_KrediKartiCVCNo_EditText);
		taksitSecenekleriSpinner = (Spinner) findViewById(R.id.odulbilet_kredikartibilgisi_TaksitSecenekleri_Spinner);
		devamBtn = (Button) findViewById(R.id.odulbilet_kredikartibilgisi_devam_btn);

		// Formats the card number as groups of four digits and requests installments once the first six digits are in
		krediKartiNumarasiEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each branch inserts a dash once a fifth character is typed after a block, e.g.
				// "12345" becomes "1234-5", "1234-56789" becomes "1234-5678-9". The setText call
				// fires this watcher again, but the new length (6, 11 or 16) matches no branch, so
				// it does not loop.
				if (krediKartiNumarasiEditText.getText().toString().length() == 5 && krediKartiNumarasiEditText.getText().toString().charAt(4) != '-') {
					String text = krediKartiNumarasiEditText.getText().toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 4) + "-" + krediKartiNumarasiEditText.getText().toString().substring(4, 5));
					// Moves the cursor to the end, since setText would otherwise leave it at the
					// start.
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				} else if (krediKartiNumarasiEditText.getText().toString().length() == 10 && krediKartiNumarasiEditText.getText().toString().charAt(9) != '-') {
					String text = krediKartiNumarasiEditText.getText().toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 9) + "-" + krediKartiNumarasiEditText.getText().toString().substring(9, 10));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				} else if (krediKartiNumarasiEditText.getText().toString().length() == 15 && krediKartiNumarasiEditText.getText().toString().charAt(14) != '-') {
					String text = krediKartiNumarasiEditText.getText().toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 14) + "-" + krediKartiNumarasiEditText.getText().toString().substring(14, 15));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				} else if (krediKartiNumarasiEditText.getText().toString().length() == 7) {
					String ilkAltiText = krediKartiNumarasiEditText.getText().toString();
					ilkAltiText = ilkAltiText.replace("-", "");
					//get All bank installments
					makeInstalmentRequest(ilkAltiText);
				}

			}
		});

		odulbilet_allInstallmentOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OdulBiletKrediKartiBilgileri.this, AllInstallmentOptions.class));
			}
		});
		//Calendar
		Calendar c = Calendar.getInstance();
		// Starts the expiry at the current month so the text view is never empty on first display.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		updateDisplay_2(0);
		krediKartiSonKullanmaTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		//devam Listener
		devamBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The form is handled only when checkSession returns false.
				if (!Commons.checkSession(OdulBiletKrediKartiBilgileri.this)) {
					// The trimmed name is written back so the space check and the stored holder
					// name see no leading or trailing blanks.
					krediKartiSahibiEditText.setText(krediKartiSahibiEditText.getText().toString().trim());

					// A holder name needs a space between name and surname; length 19 means 16
					// digits plus three dashes as inserted by the watcher; the CVC must be exactly
					// three characters.
					if (Commons.nameValidation(krediKartiSahibiEditText.getText().toString())
							&& krediKartiSahibiEditText.getText().toString().contains(" ")
							&& Commons.cardHolderNameSurnameMinTwoCharacterValidation(krediKartiSahibiEditText.getText().toString())
							&& Commons.eMailValidation(EPostaEditText.getText().toString())
							&& EPostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString())
							&& krediKartiNumarasiEditText.getText().toString().length() == 19
							&& !krediKartiSonKullanmaTextView.getText().toString().equals("") && krediKartiCVCNoEditText.getText().toString().length() == 3) {
						//validation is right
						Commons.cardHolderEmail = EPostaEditText.getText().toString();
						String krediKartiNumarasiString = krediKartiNumarasiEditText.getText().toString().replace("-", "");
						//Save values for odeme bilgileri method
						for (Classes.Passenger item : Commons.passengerListOdulBilet) {
							if (item.isMaster) {
								//save
								item.ccCardHolder = krediKartiSahibiEditText.getText().toString();
								// The passenger keeps the digits without dashes, while
								// Commons.creditCardNumber below keeps the dashed form shown on
								// screen.
								item.ccCardNUmber = krediKartiNumarasiString;
								item.ccCvc = krediKartiCVCNoEditText.getText().toString();
								item.ccExpireDate = krediKartiSonKullanmaTextView.getText().toString();
								// The spinner position indexes tg_BankArray directly. Both lists
								// are filled in parallel, with the single-payment entry at index
								// 0. Until an installment response has been processed the array
								// is null, and the card pays in one go with that same entry.
								Classes.TG_Bank bank = tg_BankArray == null ? new Classes.TG_Bank("", "", "0") : tg_BankArray.get(taksitSecenekleriSpinner.getSelectedItemPosition());
								item.ccInstallmentBankID = bank.bankID;
								item.ccNumberOfInstallment = bank.installmentNumber;
								item.email = EPostaEditText.getText().toString();
								// Marked as a virtual card for every payment from this screen.
								item.ccVirtualCard = true;
							}
						}
						Commons.creditCardNumber = krediKartiNumarasiEditText.getText().toString();

						Intent intent = new Intent(OdulBiletKrediKartiBilgileri.this, OdulBiletKrediKartiOnay.class);
						startActivity(intent);
					} else {
						//wrong validation
						String hataMesaji = "";
						if (!Commons.nameValidation(krediKartiSahibiEditText.getText().toString()) || !krediKartiSahibiEditText.getText().toString().contains(" ")
								|| !Commons.cardHolderNameSurnameMinTwoCharacterValidation(krediKartiSahibiEditText.getText().toString())) {
							hataMesaji += getResources().getString(R.string.invalid_creditcardholder);
						}

						if (!Commons.eMailValidation(EPostaEditText.getText().toString())) {
							hataMesaji += getResources().getString(R.string.invalid_email);
						}

						if (!EPostaEditText.getText().toString().equals(EpostaTekrarEditText.getText().toString())) {
							hataMesaji += getResources().getString(R.string.invalid_email_match);
						}

						if (krediKartiNumarasiEditText.getText().toString().length() != 19) {
							hataMesaji += getResources().getString(R.string.invalid_creditcardnumber);
						}

						if (krediKartiSonKullanmaTextView.getText().toString().equals("")) {
							hataMesaji += getResources().getString(R.string.invalid_creditcardexpiredate);
						}

						if (krediKartiCVCNoEditText.getText().toString().length() != 3) {
							hataMesaji += getResources().getString(R.string.invalid_creditcardcvc);
						}

						Commons.makeText(getApplicationContext(), hataMesaji, Toast.LENGTH_SHORT).show();

					}
				}

			}
		});
	}

	public void onResume() {
		// check session
		Commons.checkSession(OdulBiletKrediKartiBilgileri.this);
		GALogger.sendView(this, this.getString(R.string.GA_OdulBiletKrediKartiBilgileri));
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	/**
	 * Builds the installment request from the six-digit card prefix; the prefix travels in the
	 * "paymentType" parameter, the remaining payment fields are sent empty, and METHOD_NAME
	 * selects the service operation.
	 */
	private void makeInstalmentRequest(String cNumber) {
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();

		myPar.add(new Commons.SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

		myPar.add(new Commons.SoapParameter("paymentType", cNumber));
		myPar.add(new Commons.SoapParameter("CurrencyCode", ""));
		myPar.add(new Commons.SoapParameter("expireDate", ""));
		myPar.add(new Commons.SoapParameter("extendedPaymentCode", ""));
		myPar.add(new Commons.SoapParameter("plaintext", ""));

		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETINSTALMENTLIST));

		// From Honeycomb on, the thread-pool executor lets this request run alongside other tasks;
		// older versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			new getPaymentInstalmentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
		} else {
			new getPaymentInstalmentTask().execute(myPar);
		}

	}

	//Task
	private class getPaymentInstalmentTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], OdulBiletKrediKartiBilgileri.this);
			return null;
		}

		private AlertDialog alert;

		@Override
		protected void onPostExecute(Object result) {

			// A null response shows an error alert and leaves the spinner and tg_BankArray as they
			// were.
			if (Constants.ticketInstalmentObject != null) {
				try {
					SoapObject response = null;
					// All three lists are replaced on every response, so a new prefix discards
					// choices from an earlier one.
					tg_BankSpinnerArray = new ArrayList<String>();
					tg_BankArrayList = new ArrayList<Classes.BankInstallment>();
					tg_BankArray = new ArrayList<Classes.TG_Bank>();

					response = (SoapObject) Constants.ticketInstalmentObject;
					SoapObject bankInstallmentSoapObject = (SoapObject) response.getProperty("bankInstallments");

					for (int z = 0; z < bankInstallmentSoapObject.getPropertyCount(); z++) {
						SoapObject bankInstallmentSoapObjectItem = (SoapObject) bankInstallmentSoapObject.getProperty(z);

						if (bankInstallmentSoapObjectItem != null) {
							ArrayList<String> installmentItems = new ArrayList<String>();

							// Entries whose bankIndex is empty or "anyType{}", ksoap2's text for
							// an empty element, are skipped.
							if (bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("") || bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("anyType{}")) {
								// Do nothing
							} else {

								for (int j = 0; j < ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getPropertyCount(); j++) {
									SoapPrimitive installmentItemsSoapObjectTaksit = (SoapPrimitive) ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getProperty(j);

									if (installmentItemsSoapObjectTaksit != null) {
										installmentItems.add(installmentItemsSoapObjectTaksit.toString());
									}
								}

								tg_BankArrayList.add(new Classes.BankInstallment(bankInstallmentSoapObjectItem.getPropertyAsString("bankAndGroupId"), bankInstallmentSoapObjectItem
									.getPropertyAsString("bankId"), bankInstallmentSoapObjectItem.getPropertyAsString("bankIndex"), bankInstallmentSoapObjectItem.getPropertyAsString("cardOrigin"),
									bankInstallmentSoapObjectItem.getPropertyAsString("cardType"), bankInstallmentSoapObjectItem.getPropertyAsString("groupId"), installmentItems));
							}
						}
					}

					try {
						// Index 0 is the "no installment" label, matched by the placeholder
						// TG_Bank added at index 0 below.
						tg_BankSpinnerArray.add(0, getResources().getString(R.string.KrediKartiTaksitIstemiyorum));

						for (int i = 0; i < tg_BankArrayList.size(); i++) {
							if (tg_BankArrayList.get(i) != null) {
								for (int j = 0; j < tg_BankArrayList.get(i).installmentItems.size(); j++) {

									// A count of "1" is left out because the single-payment entry
									// already covers it. For a bank with counts ["1","3","6"] the
									// labels become [no-installment, "bank - 3 Taksit", "bank - 6
									// Taksit"] and tg_BankArray [("","","0"), (bank,"3"),
									// (bank,"6")], aligned by position.
									if (!tg_BankArrayList.get(i).installmentItems.get(j).equals("1")) {
										tg_BankArray.add(new Classes.TG_Bank(tg_BankArrayList.get(i).bankId, tg_BankArrayList.get(i).bankIndex, tg_BankArrayList.get(i).installmentItems.get(j)));
										tg_BankSpinnerArray.add(tg_BankArrayList.get(i).bankId + " - " + tg_BankArrayList.get(i).installmentItems.get(j) + " Taksit");
									}
								}

							}
						}

					} catch (Exception e) {
						GALogger.trackException(OdulBiletKrediKartiBilgileri.this,e);
						Commons.infoLog("Exception: ", e.getMessage());
					}

					// Added after the inner try so index 0 is the single-payment entry even if the
					// flattening loop stopped early; its installment number "0" and empty bank ID
					// are what the continue button stores for a single payment.
					tg_BankArray.add(0, new Classes.TG_Bank("", "", "0"));
					String[] tg_BankSpinnerList = tg_BankSpinnerArray.toArray(new String[tg_BankSpinnerArray.size()]);
					// The spinner shows the labels built above; its selected position is later
					// used as an index into tg_BankArray.
					adapter = new ArrayAdapter(getBaseContext(), R.layout.spinner_line_layout, tg_BankSpinnerList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					taksitSecenekleriSpinner.setAdapter(adapter);
				} catch (Exception e) {
					GALogger.trackException(OdulBiletKrediKartiBilgileri.this, e);
					Commons.exceptionLog(e);
					// Any parse failure clears the installment choices, so continue falls back to
					// the single-payment entry.
					tg_BankArray = null;
					taksitSecenekleriSpinner.setAdapter(null);
				}

			} else {
				// The alert is kept in a field of the task; its OK button only closes it.
				alert = new AlertDialog.Builder(OdulBiletKrediKartiBilgileri.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				alert.show();
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts the intent carried by the selected menu item and closes this screen, so the back
		// button will not return here.
		startActivity(item.getIntent());
		OdulBiletKrediKartiBilgileri.this.finish();
		return true;
	}

}

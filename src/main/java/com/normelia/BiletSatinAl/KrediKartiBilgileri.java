/*
 * Collects the card holder, card number, expiry, CVC, e-mail and an optional ten-character JG
 * number for a ticket purchase, then hands them to the KrediKartiOnay screen. As the number is
 * typed, dashes are inserted after every fourth digit, and once the first six digits are present a
 * SOAP installment query runs in the background. Its response, read from
 * Constants.ticketInstalmentObject, fills the installment spinner and tg_BankArray in matching
 * order. Continue validates every field and writes the card data into shared Commons state: the
 * pay-and-fly passenger, or each master passenger in the normal list. The expiry comes from a
 * managed month-year dialog driven by mYear and mMonth.
 */
package com.normelia.BiletSatinAl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.AllInstallmentOptions;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes.BankInstallment;
import com.normelia.WSDLClasses.Classes.Passenger;
import com.normelia.WSDLClasses.Classes.TG_Bank;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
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

public class KrediKartiBilgileri extends BaseActivity {

	/**
	 * Id passed to showDialog and matched in onCreateDialog; any other id yields no dialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	private TextView headerTextView;
	private TextView allInstallmentOptions;
	/**
	 * Expiry year and zero-based month; they start at the current month and change only when the
	 * picker returns a date that is not in the past.
	 */
	private int mYear;
	private int mMonth;
	private Spinner taksitSecenekleriSpinner;
	private EditText krediKartiSahibiEditText;
	private EditText krediKartiNumarasiEditText;
	private EditText krediKartiCVCNoEditText;
	private EditText epostaEditText;
	private EditText epostaTekrarEditText;
	private EditText jgNoEditText;
	private Button devamBtn;
	private TextView krediKartiSonKullanmaTextView;
	private TextView tv_selectionInstallment;
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Spinner labels, index for index with tg_BankArray once onPostExecute has run.
	 */
	ArrayList<String> tg_BankSpinnerArray;
	/**
	 * Banks parsed from the installment response, each with its raw list of installment counts.
	 */
	ArrayList<BankInstallment> tg_BankArrayList;
	/**
	 * Bank and installment count for each spinner position; null until a response has been parsed,
	 * and set back to null when parsing fails.
	 */
	ArrayList<TG_Bank> tg_BankArray;

	/**
	 * Receives the picker's choice; a rejected date leaves mYear, mMonth and the expiry text
	 * unchanged.
	 */
	private MonthYearPickerDialog.OnDateSetListener mDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar today = Calendar.getInstance();
			Calendar returnCalendar = Calendar.getInstance();
			returnCalendar.set(year, monthOfYear, dayOfMonth);

			// Only the year, month and day are replaced, so returnCalendar keeps the current time
			// of day; a date is accepted when it is not earlier than this moment.
			if (returnCalendar.getTime().compareTo(today.getTime()) >= 0) {
				mYear = year;
				mMonth = monthOfYear;
				updateDisplay_2(0);
			} else {
				Commons.makeText(KrediKartiBilgileri.this,
						getResources().getString(R.string.InvalidDate),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Because the dialog is managed through showDialog, Android builds it once per id and reuses
	 * it, so its initial month and year are those current at the first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		MonthYearPickerDialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			Calendar minDate = Calendar.getInstance();
			Calendar maxDate = Calendar.getInstance();

			// Selectable range runs from now to twenty years ahead.
			maxDate.add(Calendar.YEAR, 20);

			// The theme is set before the dialog is constructed so the picker is built with that
			// style.
			setTheme(R.style.denemePicker);
			dialog = new MonthYearPickerDialog(this, mDateSetListener, mYear,
					mMonth, 1, minDate, maxDate,
					"dialogTitle", "", "", getResources().getString(
							R.string.btn_Ayarla),
					getResources().getString(R.string.btn_Iptal));

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Only id 0 (the expiry field) is handled; other ids do nothing.
	 */
	private void updateDisplay_2(int id) {

		if (id == 0) {
			// The deprecated Date constructor takes a year offset rather than a full year, so
			// Constants.DATE_START_YEAR is subtracted from mYear; the day is fixed at 1 because
			// only month and year are shown.
			krediKartiSonKullanmaTextView.setText(DateFormat.format(
					Constants.DATEFORMAT_MONTHANDYEAR, new Date(mYear
							- Constants.DATE_START_YEAR, mMonth, 1)));

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_kredikarti_layout);

		// FLAG_SECURE blocks screenshots and hides the window's content in the recent-apps view
		// while card data is on screen.
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);

		// headerTextView
		headerTextView = (TextView) findViewById(R.id.KrediKartiBilgisi_header_textview);
		allInstallmentOptions = (TextView) findViewById(R.id.allInstallmentOptions);
		// init

		taksitSecenekleriSpinner = (Spinner) findViewById(R.id.KrediKartiBilgisi_TaksitSecenekleri_Spinner);
		krediKartiSahibiEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_KrediKartiSahibi_EditText);
		krediKartiNumarasiEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_KrediKartiNumarasi_EditText);
		krediKartiSonKullanmaTextView = (TextView) findViewById(R.id.KrediKartiBilgisi_KrediKartiSonKullanma_TextView);
		tv_selectionInstallment = (TextView) findViewById(R.id.tv_selectionInstallment);
		krediKartiCVCNoEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_KrediKartiCVCNo_EditText);
		epostaEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_Email_EditText);
		epostaTekrarEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_EmailTekrar_EditText);
		jgNoEditText = (EditText) findViewById(R.id.KrediKartiBilgisi_JGNo_EditText);
		devamBtn = (Button) findViewById(R.id.KrediKartiBilgisi_devam_btn);

		// Groups the number as 1234-5678-9012-3456. When a fifth, tenth or fifteenth character is
		// typed without a dash before it, the text is rewritten with the dash inserted and the
		// cursor is moved to the end.
		krediKartiNumarasiEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Example: typing "12345" becomes "1234-5". The setText call fires this watcher
				// again at length 6, which matches no branch, so the rewrite does not loop.
				// Deleting back to "1234-" leaves length 5 with a dash at index 4, so no dash is
				// added again.
				if (krediKartiNumarasiEditText.getText().toString().length() == 5
						&& krediKartiNumarasiEditText.getText().toString()
								.charAt(4) != '-') {

					String text = krediKartiNumarasiEditText.getText()
							.toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 4)
							+ "-"
							+ krediKartiNumarasiEditText.getText().toString()
									.substring(4, 5));
					// setText puts the cursor at the start, so it is moved back to the end for
					// typing to continue.
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText
							.getText().toString().length());

				} else if (krediKartiNumarasiEditText.getText().toString()
						.length() == 10
						&& krediKartiNumarasiEditText.getText().toString()
								.charAt(9) != '-') {

					String text = krediKartiNumarasiEditText.getText()
							.toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 9)
							+ "-"
							+ krediKartiNumarasiEditText.getText().toString()
									.substring(9, 10));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText
							.getText().toString().length());
				} else if (krediKartiNumarasiEditText.getText().toString()
						.length() == 15
						&& krediKartiNumarasiEditText.getText().toString()
								.charAt(14) != '-') {

					String text = krediKartiNumarasiEditText.getText()
							.toString();

					krediKartiNumarasiEditText.setText(text.substring(0, 14)
							+ "-"
							+ krediKartiNumarasiEditText.getText().toString()
									.substring(14, 15));

					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText
							.getText().toString().length());
				} else if (krediKartiNumarasiEditText.getText().toString()
						.length() == 7) {

					// Length 7 means four digits, a dash and two digits, for example "1234-56",
					// which is sent as "123456". The request is sent again each time the text
					// passes through length 7, including when deleting.
					String ilkAltiText = krediKartiNumarasiEditText.getText()
							.toString().replace("-", "");

					makeInstalmentRequest(ilkAltiText);
				}
			}
		});

		// Value Init
		final Calendar c = Calendar.getInstance();
		// Initial expiry values for the first picker opening; the expiry text itself stays empty
		// until a date is picked.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		// Pick Date Icin ...

		krediKartiSonKullanmaTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the managed month-year dialog built in onCreateDialog.
				showDialog(DATE_DIALOG_ID); // kredi kartı son kullanma tarihi
											// için
			}
		});

		allInstallmentOptions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// taksit secenekleri icin
				Intent myIntent = new Intent(KrediKartiBilgileri.this,
						AllInstallmentOptions.class);
				startActivity(myIntent);
			}
		});

		// Devam butonuna basildiginda
		devamBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The holder name is trimmed and written back first, so that both the checks and
				// the stored value use the trimmed text.
				krediKartiSahibiEditText.setText(krediKartiSahibiEditText
						.getText().toString().trim());

				// Every condition must hold: JG number empty or exactly 10 characters, holder name
				// valid with a space and passing the Commons name-part check, number of 19
				// characters (16 digits plus 3 dashes), expiry chosen, e-mail valid and equal to
				// its repeat, and a 3-character CVC.
				if ((jgNoEditText.getText().toString().length() == 10 || jgNoEditText
						.getText().toString().equals(""))
						&& Commons.nameValidation(krediKartiSahibiEditText
								.getText().toString())
						&& krediKartiSahibiEditText.getText().toString()
								.contains(" ")
						&& Commons
								.cardHolderNameSurnameMinTwoCharacterValidation(krediKartiSahibiEditText
										.getText().toString())
						&& krediKartiNumarasiEditText.getText().toString()
								.length() == 19
						&& !krediKartiSonKullanmaTextView.getText().toString()
								.equals("")
						&& Commons.eMailValidation(epostaEditText.getText()
								.toString())
						&& epostaEditText.getText().toString()
								.equals(epostaTekrarEditText.getText()
										.toString())
						&& krediKartiCVCNoEditText.getText().toString().length() == 3) {
					// Stored in Commons so that later screens can reach the e-mail without it
					// being passed in the intent.
					Commons.cardHolderEmail = epostaEditText.getText()
							.toString();

					// The spinner position indexes tg_BankArray, which getPaymentInstalmentTask
					// fills once the number reaches seven characters. Position 0 gives an empty
					// bank ID and installment count "0". Until an installment response has been
					// processed the array is null, and the card pays in one go with that same entry.
					TG_Bank bank = tg_BankArray == null ? new TG_Bank("", "", "0")
							: tg_BankArray.get(taksitSecenekleriSpinner.getSelectedItemPosition());

					// Pay-and-fly writes into the standalone Passenger that OdeveUcOdemeSecenekleri
					// made, keeping the invoice data FaturaBilgileri put there. The normal flow writes
					// into the existing passenger list.
					if (Commons.isFromPayAndFly) {
						String krediKartiNumarasiString = krediKartiNumarasiEditText
								.getText().toString().replace("-", "");

						Commons.payAndFlyPassanger.ccCardHolder = krediKartiSahibiEditText
								.getText().toString();
						Commons.payAndFlyPassanger.ccCardNUmber = krediKartiNumarasiString;
						Commons.payAndFlyPassanger.ccCvc = krediKartiCVCNoEditText
								.getText().toString();
						Commons.payAndFlyPassanger.ccExpireDate = krediKartiSonKullanmaTextView
								.getText().toString();

						Commons.payAndFlyPassanger.ccInstallmentBankID = bank.bankID;
						Commons.payAndFlyPassanger.ccNumberOfInstallment = bank.installmentNumber;

						Commons.payAndFlyPassanger.ccVirtualCard = true;
						Commons.payAndFlyPassanger.masterJGNo = jgNoEditText
								.getText().toString();

						Commons.creditCardNumber = Commons.payAndFlyPassanger.ccCardNUmber;

					} else {

						String krediKartiNumarasiString = krediKartiNumarasiEditText
								.getText().toString().replace("-", "");

						// Every passenger flagged isMaster receives the card data; if several are
						// flagged, Commons.creditCardNumber ends up holding the last one written.
						for (Passenger passenger_item : Commons.passengerListBiletSatinAl) {
							if (passenger_item.isMaster) {
								passenger_item.ccCardHolder = krediKartiSahibiEditText
										.getText().toString();
								passenger_item.ccCardNUmber = krediKartiNumarasiString;
								passenger_item.ccCvc = krediKartiCVCNoEditText
										.getText().toString();
								passenger_item.ccExpireDate = krediKartiSonKullanmaTextView
										.getText().toString();

								passenger_item.ccInstallmentBankID = bank.bankID;
								passenger_item.ccNumberOfInstallment = bank.installmentNumber;
								passenger_item.ccVirtualCard = true;
								passenger_item.masterJGNo = jgNoEditText
										.getText().toString();

								// Digits only, because the dashes were stripped from the number
								// before it was stored.
								Commons.creditCardNumber = passenger_item.ccCardNUmber;
							}
						}
					}
					Intent i = new Intent(KrediKartiBilgileri.this,
							KrediKartiOnay.class);
					startActivity(i);
				} else {
					// On failure, one resource message per failed check is appended into a single
					// toast. The order here differs from the condition above; the name message
					// covers all three name checks together.
					String hataMesaji = "";

					if (!(Commons.nameValidation(krediKartiSahibiEditText
							.getText().toString())
							&& krediKartiSahibiEditText.getText().toString()
									.contains(" ") && Commons
							.cardHolderNameSurnameMinTwoCharacterValidation(krediKartiSahibiEditText
									.getText().toString()))) {
						hataMesaji = hataMesaji
								+ getResources().getString(
										R.string.invalid_creditcardholder);
					}

					if (!(epostaEditText.getText().toString()
							.equals(epostaTekrarEditText.getText().toString()))) {
						hataMesaji = hataMesaji
								+ getResources().getString(
										R.string.invalid_email_match);
					}
					if (!(Commons.eMailValidation(epostaEditText.getText()
							.toString()))) {
						hataMesaji = hataMesaji
								+ getResources()
										.getString(R.string.invalid_email);
					}

					if (!(jgNoEditText.getText().toString().length() == 10 || jgNoEditText
							.getText().toString().equals(""))) {
						hataMesaji = hataMesaji
								+ getResources()
										.getString(R.string.invalid_JGno);
					}
					if (krediKartiNumarasiEditText.getText().toString()
							.length() != 19) {
						hataMesaji = hataMesaji
								+ getResources().getString(
										R.string.invalid_creditcardnumber);

					}
					if (krediKartiSonKullanmaTextView.getText().toString()
							.equals("")) {
						hataMesaji = hataMesaji
								+ getResources()
										.getString(
												R.string.invalid_creditcardexpiredate);
					}
					if (krediKartiCVCNoEditText.getText().toString().length() != 3) {
						hataMesaji = hataMesaji
								+ getResources().getString(
										R.string.invalid_creditcardcvc);
					}

					Commons.makeText(getApplicationContext(), hataMesaji,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Builds the SOAP parameter list for the installment query and runs it on a background task.
	 * The six-digit card prefix is sent under the key "paymentType", and the remaining payment
	 * fields are sent empty.
	 */
	private void makeInstalmentRequest(String cNumber) {

		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();

		myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons
				.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,
				Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,
				Locale.getDefault().getLanguage()));
		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME,
				Constants.SECURITY_KEY));

		myPar.add(new SoapParameter("paymentType", cNumber));
		myPar.add(new SoapParameter("CurrencyCode", ""));
		myPar.add(new SoapParameter("expireDate", ""));
		myPar.add(new SoapParameter("extendedPaymentCode", ""));
		myPar.add(new SoapParameter("plaintext", ""));

		// The SOAP method name travels as the last entry of the same list, under the key
		// "METHOD_NAME".
		myPar.add(new SoapParameter("METHOD_NAME",
				Constants.METHODNAME_GETINSTALMENTLIST));

		// executeOnExecutor exists from API 11; using the thread pool lets this task run alongside
		// other AsyncTasks instead of queueing on the default serial executor.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new getPaymentInstalmentTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, myPar);
		} else {
			new getPaymentInstalmentTask().execute(myPar);
		}

	}

	/**
	 * Runs the installment query off the UI thread, then rebuilds the spinner on the UI thread
	 * from the stored response.
	 */
	private class getPaymentInstalmentTask extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private AlertDialog alert;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The result is discarded and null is returned; onPostExecute reads the response from
			// the shared Constants.ticketInstalmentObject instead of the result argument.
			Commons.getSoapResultRecoveryMode(params[0],
					KrediKartiBilgileri.this);

			return null;

		}

		@Override
		protected void onPostExecute(Object result) {

			// When there is no response object, no parsing is done and an alert is shown in the
			// else branch.
			if (Constants.ticketInstalmentObject != null) {
				try {
					// Dropdown menuya dolduruyor
					tg_BankSpinnerArray = new ArrayList<String>();
					tg_BankArrayList = new ArrayList<BankInstallment>();
					tg_BankArray = new ArrayList<TG_Bank>();

					SoapObject bankInstallmentSoapObject = (SoapObject) ((SoapObject) Constants.ticketInstalmentObject).getProperty("bankInstallments");
					SoapObject bankInstallmentSoapObjectItem;

					// Fill Soap Object to ArrayList
					// Correct Installments
					for (int z = 0; z < bankInstallmentSoapObject.getPropertyCount(); z++) {
						bankInstallmentSoapObjectItem = (SoapObject) bankInstallmentSoapObject.getProperty(z);

						if (bankInstallmentSoapObjectItem != null) {
							ArrayList<String> installmentItems = new ArrayList<String>();

							// Entries whose bankIndex is empty or "anyType{}" (ksoap2's text for
							// an empty element) are skipped, along with their installment counts.
							if (!bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("")
									&& !bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("anyType{}")) {
								for (int j = 0; j < ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getPropertyCount(); j++) {
									SoapPrimitive installmentItemsSoapObjectTaksit = (SoapPrimitive) ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getProperty(j);
									if (installmentItemsSoapObjectTaksit != null) {
										installmentItems.add(installmentItemsSoapObjectTaksit.toString());
									}
								}
								tg_BankArrayList.add(new BankInstallment(bankInstallmentSoapObjectItem.getPropertyAsString("bankAndGroupId"),
										bankInstallmentSoapObjectItem.getPropertyAsString("bankId"),
										bankInstallmentSoapObjectItem.getPropertyAsString("bankIndex"),
										bankInstallmentSoapObjectItem.getPropertyAsString("cardOrigin"),
										bankInstallmentSoapObjectItem.getPropertyAsString("cardType"),
										bankInstallmentSoapObjectItem.getPropertyAsString("groupId"),
										installmentItems));
							}

						}
					}
					try {
						tv_selectionInstallment.setVisibility(View.GONE);
						// Position 0 is the no-installment label, matched by the TG_Bank entry
						// inserted at index 0 of tg_BankArray below.
						tg_BankSpinnerArray.add(0, getResources().getString(R.string.KrediKartiTaksitIstemiyorum));
						for (int i = 0; i < tg_BankArrayList.size(); i++) {
							if (tg_BankArrayList.get(i) != null) {
								for (int j = 0; j < tg_BankArrayList.get(i).installmentItems.size(); j++) {

									// A count of "1" is left out, because position 0 already
									// covers paying in one go. Example: bank B with counts "1",
									// "3" and "6" adds "B - 3 Taksit" and "B - 6 Taksit", so the
									// spinner reads [no installment, B - 3, B - 6].
									if (!tg_BankArrayList.get(i).installmentItems.get(j).equals("1")) {
										tg_BankArray.add(new TG_Bank(tg_BankArrayList.get(i).bankId,
												tg_BankArrayList.get(i).bankIndex,
												tg_BankArrayList.get(i).installmentItems.get(j)));
										tg_BankSpinnerArray.add(tg_BankArrayList.get(i).bankId
												+ " - "
												+ tg_BankArrayList.get(i).installmentItems.get(j)
												+ " Taksit");
									}

								}
							}
						}

					} catch (Exception e) {
						GALogger.trackException(KrediKartiBilgileri.this, e);
						Commons.infoLog("Exception: ", e.getMessage());
					}

					// Inserted after the loop so that each spinner index picks the same entry in
					// tg_BankArray; for the example above this gives [("", "", "0"), (B, index,
					// "3"), (B, index, "6")].
					tg_BankArray.add(0, new TG_Bank("", "", "0"));

					String tg_BankSpinnerList[] = tg_BankSpinnerArray
							.toArray(new String[tg_BankSpinnerArray.size()]);
					adapter = new ArrayAdapter<CharSequence>(getBaseContext(),
							R.layout.spinner_line_layout, tg_BankSpinnerList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					taksitSecenekleriSpinner.setAdapter(adapter);

				} catch (Exception e) {
					GALogger.trackException(KrediKartiBilgileri.this, e);
					Commons.exceptionLog(e);
					// With the array null and no adapter set, Continue falls back to single
					// payment.
					tg_BankArray = null;
					taksitSecenekleriSpinner.setAdapter(null);
				}
			} else {

				// Shown when the response object is absent; OK only dismisses it, and the spinner
				// and tg_BankArray keep their earlier state.
				alert = new AlertDialog.Builder(KrediKartiBilgileri.this)
						.create();
				alert.setTitle(KrediKartiBilgileri.this.getResources()
						.getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(KrediKartiBilgileri.this.getResources()
						.getString(R.string.Alert_Dialog_Message));

				alert.setButton(KrediKartiBilgileri.this
						.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				alert.show();

			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Commons builds the menu items, and this method then returns true so the menu is shown.
		Commons.CreateMenu(menu, KrediKartiBilgileri.this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts the intent the chosen item carries, then closes this screen, so returning to it
		// needs a fresh start.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		
		// Reports this screen's view on every resume, including a return from the confirmation or
		// installment screens.
		GALogger.sendView(this, getString(R.string.GA_KrediKartBilgileriEkrani));
		super.onResume();
	}
	
	
}

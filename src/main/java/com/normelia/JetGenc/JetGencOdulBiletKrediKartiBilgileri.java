/*
 * Android screen that collects a payment card's holder name, number, expiry month and CVC, then
 * passes them on to a confirmation screen. As the number is typed, a text watcher inserts a dash
 * after every four digits. Once seven characters are present, the first six digits go to a SOAP
 * installment query, and the result fills the installment spinner. The expiry month comes from a
 * month/year picker, which reads and writes the shared mYear/mMonth fields. The continue button
 * validates all four fields, copies them into each master passenger in
 * Commons.passengerListJetgencOdulBilet, and starts JetGencOdulBiletKrediKartiOnay.
 */
package com.normelia.JetGenc;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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

public class JetGencOdulBiletKrediKartiBilgileri extends BaseActivity
{

	private Spinner					taksitSecenekleriSpinner;
	private EditText				krediKartiSahibiEditText;
	private EditText				krediKartiNumarasiEditText;
	private EditText				krediKartiCVCNoEditText;
	private Button					devamBtn;
	private TextView				krediKartiSonKullanmaTextView;
	private TextView				jetgenc_allInstallmentOptions;

	/**
	 * Id that showDialog passes to onCreateDialog to build the expiry picker.
	 */
	static final int				DATE_DIALOG_ID	= 0;

	/**
	 * Bank records parsed from the installment response, one per bank entry with a usable
	 * bankIndex.
	 */
	ArrayList<BankInstallment>		tg_BankArrayList;
	/**
	 * Selectable installment choices, kept index-aligned with tg_BankSpinnerArray so a spinner
	 * position selects its entry here; null until a response is parsed or after a parse failure.
	 */
	ArrayList<TG_Bank>				tg_BankArray;

	ArrayAdapter<CharSequence>		adapter;
	ArrayList<String>				tg_BankSpinnerArray;

	/**
	 * Chosen expiry year and zero-based month, initialised to the current month in onCreate and
	 * changed only by an accepted picker selection.
	 */
	private int						mYear;
	private int						mMonth;


	private MonthYearPickerDialog.OnDateSetListener mDateSetListener = new MonthYearPickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// gidis keeps the current time of day, so a pick on today's date passes the check and
			// any earlier date fails.
			final Calendar today = Calendar.getInstance();
			final Calendar gidis = Calendar.getInstance();
			gidis.set(year, monthOfYear, dayOfMonth);

			if (gidis.getTime().compareTo(today.getTime()) >= 0)
			{
				mYear = year;
				mMonth = monthOfYear;

				updateDisplay_2(0);
			}
			else
			{
				// A rejected pick resets the picker to the last accepted month and year, so
				// mYear/mMonth never hold a past date set through the picker.
				view.updateDate(mYear, mMonth, dayOfMonth);
				Commons.makeText(JetGencOdulBiletKrediKartiBilgileri.this, getResources().getString(R.string.InvalidDate_EksikMilIsleme), Toast.LENGTH_LONG).show();
			}
		}
	};


	@Override
	protected Dialog onCreateDialog(int id)
	{
		MonthYearPickerDialog dialog = null;

		switch (id)
		{
			case DATE_DIALOG_ID:
				// The picker range runs from now to twenty years ahead; the dialog opens on day 1
				// of the stored month.
				Calendar minDate = Calendar.getInstance();
				Calendar maxDate = Calendar.getInstance();
				maxDate.add(Calendar.YEAR, 20);
				// The theme is set before the dialog is constructed so the picker uses this style.
				setTheme(R.style.denemePicker);

				dialog = new MonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, 1, minDate, maxDate, "dialogTitle", "", "", getResources().getString(R.string.btn_Ayarla), getResources().getString(R.string.btn_Iptal));
				break;
		}
		return dialog;
	}


	/**
	 * Only fromDate 0 (the expiry label) is handled; other values leave the display unchanged.
	 */
	private void updateDisplay_2(final int fromDate)
	{
		if (fromDate == 0)
		{
			// Bu kart son kullanim tarihi tarih guncelleme ekrani icin
			krediKartiSonKullanmaTextView.setText(DateFormat.format(Constants.DATEFORMAT_MONTHANDYEAR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, 1)));
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jetgenc_odulbilet_kredikarti_layout);

		taksitSecenekleriSpinner = (Spinner) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_TaksitSecenekleri_Spinner);
		krediKartiSahibiEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiSahibi_EditText);
		krediKartiNumarasiEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiNumarasi_EditText);
		krediKartiSonKullanmaTextView = (TextView) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiSonKullanma_TextView);
		jetgenc_allInstallmentOptions = (TextView) findViewById(R.id.jetgenc_allInstallmentOptions);

		krediKartiCVCNoEditText = (EditText) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiCVCNo_EditText);

		devamBtn = (Button) findViewById(R.id.jetgenc_odulbilet_KrediKartiBilgisi_devam_btn);

		krediKartiNumarasiEditText.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}


			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}


			// setText below fires this watcher again, so each branch checks that the dash is not
			// already there; without that check the dash would be inserted again on every pass.
			public void afterTextChanged(Editable s)
			{
				String text = "";

				// 4lere form
				if (krediKartiNumarasiEditText.getText().toString().length() == 5 && krediKartiNumarasiEditText.getText().toString().charAt(4) != '-')
				{
					text = krediKartiNumarasiEditText.getText().toString();
					// Example: typing the fifth digit of "12345" gives length 5 with '5' at index
					// 4, so the text becomes "1234-5" and the cursor moves to the end.
					krediKartiNumarasiEditText.setText(text.substring(0, 4)+"-"+krediKartiNumarasiEditText.getText().toString().substring(4, 5));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				}
				else if (krediKartiNumarasiEditText.getText().toString().length() == 10 && krediKartiNumarasiEditText.getText().toString().charAt(9) != '-')
				{
					text = krediKartiNumarasiEditText.getText().toString();
					krediKartiNumarasiEditText.setText(text.substring(0, 9)+"-"+krediKartiNumarasiEditText.getText().toString().substring(9, 10));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				}
				else if (krediKartiNumarasiEditText.getText().toString().length() == 15 && krediKartiNumarasiEditText.getText().toString().charAt(14) != '-')
				{
					text = krediKartiNumarasiEditText.getText().toString();
					krediKartiNumarasiEditText.setText(text.substring(0, 14)+"-"+krediKartiNumarasiEditText.getText().toString().substring(14, 15));
					krediKartiNumarasiEditText.setSelection(krediKartiNumarasiEditText.getText().toString().length());
				}
				else if (krediKartiNumarasiEditText.getText().toString().length() == 7)
				{
					String text_pre = krediKartiNumarasiEditText.getText().toString();
					String ilkAltiText = text_pre.replace("-", "");
					makeInstalmentRequest(ilkAltiText);
				}
			}
		});

		jetgenc_allInstallmentOptions.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(JetGencOdulBiletKrediKartiBilgileri.this, AllInstallmentOptions.class));
			}
		});
		// bu tarihe baslangic yili olarak atiyoruz
		// texte yazmak icin
		final Calendar c = Calendar.getInstance();
		// Starting from the current month makes the label non-empty from the start and gives the
		// picker a valid opening value.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);

		updateDisplay_2(0); // Bu kart son kullanim tarihi tarih guncelleme icin

		krediKartiSonKullanmaTextView.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID); // Bu kart son kullanim tarihi icin
			}
		});

		devamBtn.setOnClickListener(new OnClickListener()
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v)
			{
				// Validation field
				if (krediKartiSahibiEditText.getText().toString().equals("") || krediKartiNumarasiEditText.getText().toString().length() != 19 || krediKartiSonKullanmaTextView.getText().toString().equals("") || krediKartiCVCNoEditText.getText().toString().length() != 3)
				{
					// The messages for every failing field are concatenated into one toast instead
					// of stopping at the first failure.
					String string = "";
					if (krediKartiSahibiEditText.getText().toString().equals(""))
					{
						string = string+getResources().getString(R.string.invalid_creditcardholder);
					}
					if (krediKartiNumarasiEditText.getText().toString().length() != 19)
					{
						string = string+getResources().getString(R.string.invalid_creditcardnumber);
					}
					if (krediKartiSonKullanmaTextView.getText().toString().equals(""))
					{
						string = string+getResources().getString(R.string.invalid_creditcardexpiredate);
					}
					if (krediKartiCVCNoEditText.getText().toString().length() != 3)
					{
						string = string+getResources().getString(R.string.invalid_creditcardcvc);
					}

					Commons.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Card data goes to every passenger marked isMaster; the confirmation screen
					// is started even if none is.
					for (final Passenger passenger_item : Commons.passengerListJetgencOdulBilet)
					{
						if (passenger_item.isMaster)
						{
							passenger_item.ccCardHolder = krediKartiSahibiEditText.getText().toString();
							// The number is stored without dashes; the same value is also copied
							// to Commons.creditCardNumber.
							passenger_item.ccCardNUmber = krediKartiNumarasiEditText.getText().toString().replace("-", "");
							passenger_item.ccCvc = krediKartiCVCNoEditText.getText().toString();
							passenger_item.ccExpireDate = krediKartiSonKullanmaTextView.getText().toString();
							// tg_BankArray exists only after an installment response has been
							// processed; before that the card pays in one go (the index-0 entry).
							TG_Bank bank = tg_BankArray == null ? new TG_Bank("", "", "0") : tg_BankArray.get(taksitSecenekleriSpinner.getSelectedItemPosition());
							passenger_item.ccInstallmentBankID = bank.bankID;
							passenger_item.ccNumberOfInstallment = bank.installmentNumber;
							passenger_item.ccVirtualCard = true;

							Commons.creditCardNumber = passenger_item.ccCardNUmber;
						}
					}
					startActivity(new Intent(JetGencOdulBiletKrediKartiBilgileri.this, JetGencOdulBiletKrediKartiOnay.class));
				}

			}
		});

	}


	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, JetGencOdulBiletKrediKartiBilgileri.this);
		return true;
	}


	/**
	 * Any menu item launches its attached intent and closes this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{

		startActivity(item.getIntent());
		finish();

		return true;
	}


	/**
	 * Taksit aramasi icin istegi gonderir
	 */
	private void makeInstalmentRequest(String cNumber)
	{
		LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
		myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME, "test"));
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
		myPar.add(new SoapParameter("paymentType", cNumber));
		myPar.add(new SoapParameter("CurrencyCode", ""));
		myPar.add(new SoapParameter("expireDate", ""));
		myPar.add(new SoapParameter("extendedPaymentCode", ""));
		myPar.add(new SoapParameter("plaintext", ""));
		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_GETINSTALMENTLIST));

		// From API 11 the task runs on the thread pool executor instead of the default serial
		// executor, so it does not wait behind other AsyncTasks.
		if (Build.VERSION.SDK_INT >= 11)
		{
			new getPaymentInstalmentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LinkedList[] { myPar });
		}
		else
		{
			new getPaymentInstalmentTask().execute(new LinkedList[] { myPar });
		}

	}

	private class getPaymentInstalmentTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object>
	{

		private AlertDialog	alert;


		@Override
		protected void onPreExecute()
		{
		}


		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params)
		{
			// The task result is always null; onPostExecute reads the response from the shared
			// Constants.ticketInstalmentObject instead.
			Commons.getSoapResultRecoveryMode(params[0], JetGencOdulBiletKrediKartiBilgileri.this);
			return null;
		}


		@Override
		protected void onPostExecute(Object result)
		{
			// A null response object leads to the alert below instead of updating the spinner.
			if (Constants.ticketInstalmentObject != null)
			{
				try
				{
					// All three lists are rebuilt on every response, so an earlier query's options
					// are dropped.
					tg_BankSpinnerArray = new ArrayList<String>();
					tg_BankArrayList = new ArrayList<BankInstallment>();
					tg_BankArray = new ArrayList<TG_Bank>();

					SoapObject bankInstallmentSoapObject = (SoapObject) ((SoapObject) Constants.ticketInstalmentObject).getProperty("bankInstallments");
					SoapObject bankInstallmentSoapObjectItem;
					SoapPrimitive installmentItemsSoapObjectTaksit;

					for (int z = 0; z < bankInstallmentSoapObject.getPropertyCount(); z++)
					{
						bankInstallmentSoapObjectItem = (SoapObject) bankInstallmentSoapObject.getProperty(z);
						if (bankInstallmentSoapObjectItem != null)
						{
							ArrayList<String> installmentItems = new ArrayList<String>();
							// Entries whose bankIndex is empty or reads as "anyType{}" are
							// skipped, along with their installment items.
							if (!bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("") && !bankInstallmentSoapObjectItem.getPropertySafelyAsString("bankIndex").equals("anyType{}"))
							{
								for (int j = 0; j < ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getPropertyCount(); j++)
								{
									installmentItemsSoapObjectTaksit = (SoapPrimitive) ((SoapObject) bankInstallmentSoapObjectItem.getProperty("installmentItems")).getProperty(j);

									if (installmentItemsSoapObjectTaksit != null)
									{
										installmentItems.add(installmentItemsSoapObjectTaksit.toString());
									}
								}

								tg_BankArrayList.add(new BankInstallment(bankInstallmentSoapObjectItem.getPropertyAsString("bankAndGroupId"), bankInstallmentSoapObjectItem.getPropertyAsString("bankId"), bankInstallmentSoapObjectItem.getPropertyAsString("bankIndex"), bankInstallmentSoapObjectItem.getPropertyAsString("cardOrigin"), bankInstallmentSoapObjectItem.getPropertyAsString("cardType"), bankInstallmentSoapObjectItem.getPropertyAsString("groupId"), installmentItems));
							}
						}
					}
					try
					{
						// The no-installment label takes spinner index 0, matching the TG_Bank("",
						// "", "0") added at index 0 of tg_BankArray after the loop.
						tg_BankSpinnerArray.add(0, getResources().getString(R.string.KrediKartiTaksitIstemiyorum));
						for (int i = 0; i < tg_BankArrayList.size(); i++)
						{
							if (tg_BankArrayList.get(i) != null)
							{
								for (int j = 0; j < tg_BankArrayList.get(i).installmentItems.size(); j++)
								{
									// A count of "1" is left out because single payment is already
									// covered by index 0. Example: bank X offering "1", "3" and
									// "6" adds "X - 3 Taksit" and "X - 6 Taksit", at the same
									// positions as their TG_Bank entries.
									if (!tg_BankArrayList.get(i).installmentItems.get(j).equals("1"))
									{
										tg_BankArray.add(new TG_Bank(tg_BankArrayList.get(i).bankId, tg_BankArrayList.get(i).bankIndex, tg_BankArrayList.get(i).installmentItems.get(j)));
										tg_BankSpinnerArray.add(tg_BankArrayList.get(i).bankId+" - "+tg_BankArrayList.get(i).installmentItems.get(j)+" Taksit");
									}
								}

							}
						}
					}
					catch (Exception e)
					{
						GALogger.trackException(JetGencOdulBiletKrediKartiBilgileri.this, e);
						Commons.infoLog("Exception: ", e.getMessage());
					}

					// Inserted after the loop so the single-payment entry sits at index 0,
					// shifting every bank entry up by one to line up with the labels.
					tg_BankArray.add(0, new TG_Bank("", "", "0"));

					final String[] tg_BankSpinnerList = tg_BankSpinnerArray.toArray(new String[tg_BankSpinnerArray.size()]);

					adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, tg_BankSpinnerList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					taksitSecenekleriSpinner.setAdapter(adapter);

				}

				catch (Exception e)
				{
					// After a parse failure tg_BankArray is null and the spinner is cleared, so
					// the continue button falls back to single payment.
					GALogger.trackException(JetGencOdulBiletKrediKartiBilgileri.this, e);
					Commons.exceptionLog(e);
					tg_BankArray = null;
					taksitSecenekleriSpinner.setAdapter(null);
				}

			}
			else
			{
				alert = new AlertDialog.Builder(JetGencOdulBiletKrediKartiBilgileri.this).create();
				alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
				// The alert's only button just dismisses it; the screen stays as it was.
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
	}

	@Override
	protected void onResume()
	{
		// The screen view is reported before super.onResume runs.
		GALogger.sendView(this, getString(R.string.GA_JetGencOdulBiletKrediKartiBilgileriEkrani));

		super.onResume();
	}
}

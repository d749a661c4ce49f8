/*
 * Shows a form for editing a member's stored personal details, pre-filled from
 * Classes.MilesAndSmilesMemberDetails, with meal, seat and language choices read from the SOAP
 * object held in Constants.lastSoapObject. Each spinner's shown names and sendable codes live in
 * parallel lists filled in the same order, so a selected position maps straight to the code sent
 * back. On save the input is checked, a parameter list is built and handed to an AsyncTask that
 * calls the update method. The task then reads the reply from Constants.lastSoapObject, so that
 * shared field carries the option lists in and the update result out.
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
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * onCreate expects Constants.lastSoapObject to be a SoapObject holding mealList, seatList and
 * languageList; otherwise it shows a blocking error dialog whose OK returns to NormeLiaActivity.
 */
public class KisiselBilgilerUpdateEkrani extends BaseActivity {

	private EditText TCKimlikNoEditText, EPostaEditText, EPostaTekrarEditText,
			CepTelefonuEditText;
	private Spinner YemekTercihiSpinner, KoltukTercihiSpinner,
			DilTercihiSpinner;
	private LinearLayout SMSRadioButtonLinearLayout,
			KampanyaRadioButtonLinearLayout;
	private ImageView SMSRadioButtonImageView, KampanyaRadioButtonImageView;
	private Button kaydetButton;

	/**
	 * Boolean objects rather than primitives so toString() yields "true" or "false" for the
	 * request; the initial false is replaced in onCreate from the stored member details.
	 */
	private Boolean isSMSWanted = false;
	private Boolean isKampanyaWanted = false;
	/**
	 * Set only by the nationality match in onCreate; it decides whether the identity number must
	 * be exactly 11 characters on save.
	 */
	private Boolean isUserTurk = false;

	/**
	 * Index i of each name list is the label at spinner position i, and index i of the matching
	 * code list is what gets sent. With meal names ["A","B"] and codes ["X","Y"], picking position
	 * 1 sends "Y".
	 */
	private ArrayList<String> mealListNameArrayList, mealListCodeArrayList,
			seatListNameArrayList, seatListCodeArrayList,
			languageListNameArrayList, languageListCodeArrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_kisiselbilgiler_update_layout);

		TCKimlikNoEditText = (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_tckimlikno_edittext);
		EPostaEditText = (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_eposta_edittext);
		EPostaTekrarEditText = (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_epostatekrar_edittext);
		CepTelefonuEditText = (EditText) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_cep_edittext);
		DilTercihiSpinner = (Spinner) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_diltercihi_Spinner);
		KoltukTercihiSpinner = (Spinner) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_koltuktercihi_Spinner);
		YemekTercihiSpinner = (Spinner) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_yemektercihi_spinner);
		SMSRadioButtonLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_smsbilgi_linearLayout);
		KampanyaRadioButtonLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_kampanyabilgi_LinearLayout);
		SMSRadioButtonImageView = (ImageView) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_smsbilgi_imageView);
		KampanyaRadioButtonImageView = (ImageView) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_kampanyabilgi_ImageView);
		kaydetButton = (Button) findViewById(R.id.milesandsmiles_kisiselbilgiler_update_btnkaydet);

		// Cleared and disabled by default, so members who fail the nationality match below send an
		// empty identity number.
		TCKimlikNoEditText.setText("");
		TCKimlikNoEditText.setEnabled(false);
		EPostaEditText
				.setText(Classes.MilesAndSmilesMemberDetails.EMAILADDRESS);
		EPostaTekrarEditText
				.setText(Classes.MilesAndSmilesMemberDetails.EMAILADDRESS);
		CepTelefonuEditText
				.setText(Classes.MilesAndSmilesMemberDetails.MOBILEPHONE);
		isSMSWanted = Classes.MilesAndSmilesMemberDetails.WANTSMS;
		isKampanyaWanted = Classes.MilesAndSmilesMemberDetails.WANTEMAIL;

		mealListNameArrayList = new ArrayList<String>();
		mealListCodeArrayList = new ArrayList<String>();
		seatListNameArrayList = new ArrayList<String>();
		seatListCodeArrayList = new ArrayList<String>();
		languageListNameArrayList = new ArrayList<String>();
		languageListCodeArrayList = new ArrayList<String>();

		// Only Turkish nationals can edit the identity number field
		if (Classes.MilesAndSmilesMemberDetails.NATIONALITY.toString()
				.equalsIgnoreCase("Turkiye")
				|| Classes.MilesAndSmilesMemberDetails.NATIONALITY
						.toString().equalsIgnoreCase("T\u00fcrkiye")
				|| Classes.MilesAndSmilesMemberDetails.NATIONALITY
						.toString().equalsIgnoreCase("Turkey")
				|| Classes.MilesAndSmilesMemberDetails.NATIONALITY
						.toString().equalsIgnoreCase("Turk")
				|| Classes.MilesAndSmilesMemberDetails.NATIONALITY
						.toString().equalsIgnoreCase("T\u00fcrk")
				|| Classes.MilesAndSmilesMemberDetails.NATIONALITY
						.toString().equalsIgnoreCase("TR")) {

			// The match is case-insensitive against six spellings, so values such as "turkey" or
			// "tr" also unlock the field.
			TCKimlikNoEditText
					.setText(Classes.MilesAndSmilesMemberDetails.IDENTITYCARDNO);
			TCKimlikNoEditText.setEnabled(true);
			isUserTurk = true;
		}

		// Only the checked image is set here; when a flag is false the image is left as the layout
		// provides it.
		if (isSMSWanted == true)
			SMSRadioButtonImageView
					.setImageResource(R.drawable.radiobutton_checked);
		if (isKampanyaWanted == true)
			KampanyaRadioButtonImageView
					.setImageResource(R.drawable.radiobutton_checked);

		// Any exception in this block, such as a missing list property or a failed cast, skips the
		// rest of the spinner setup and shows the dialog in the catch.
		try {
			SoapObject mealList = (SoapObject) ((SoapObject) Constants.lastSoapObject)
					.getProperty("mealList");
			SoapObject seatList = (SoapObject) ((SoapObject) Constants.lastSoapObject)
					.getProperty("seatList");
			SoapObject languageList = (SoapObject) ((SoapObject) Constants.lastSoapObject)
					.getProperty("languageList");
			SoapObject ListType;
			// Meal entries have their own try, so one malformed entry is logged and skipped. Both
			// values are read before either add, which keeps the name and code lists aligned.
			for (int i = 0; i < mealList.getPropertyCount(); i++) {
				ListType = (SoapObject) mealList.getProperty(i);
				try {
					String mealName = ListType.getProperty("mealsListName")
							.toString();
					String mealCode = ListType.getProperty("mealsListCode")
							.toString();
					mealListNameArrayList.add(mealName);
					mealListCodeArrayList.add(mealCode);
				} catch (Exception ex) {
					Commons.exceptionLog(ex);
				}
			}
			// Unlike the meal loop, a bad seat or language entry throws straight to the outer
			// catch and ends the whole setup.
			for (int i = 0; i < seatList.getPropertyCount(); i++) {
				ListType = (SoapObject) seatList.getProperty(i);
				seatListNameArrayList.add(ListType.getProperty("Seat")
						.toString());
				seatListCodeArrayList.add(ListType.getProperty("SeatCode")
						.toString());
			}
			for (int i = 0; i < languageList.getPropertyCount(); i++) {
				ListType = (SoapObject) languageList.getProperty(i);
				languageListNameArrayList.add(ListType
						.getProperty("languageMessage").toString());
				languageListCodeArrayList.add(ListType
						.getProperty("languageCode").toString());
			}

			// Adapters get only the names; the code lists stay behind as the position-to-code
			// lookup used on save.
			String[] mealSpinnerList = mealListNameArrayList
					.toArray(new String[mealListNameArrayList.size()]);
			ArrayAdapter<CharSequence> YemekTercihiAdapter = new ArrayAdapter<CharSequence>(
					getBaseContext(), R.layout.spinner_line_layout,
					mealSpinnerList);
			YemekTercihiAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			YemekTercihiSpinner.setAdapter(YemekTercihiAdapter);
			String[] seatSpinnerList = seatListNameArrayList
					.toArray(new String[seatListNameArrayList.size()]);
			ArrayAdapter<CharSequence> KoltukTercihiAdapter = new ArrayAdapter<CharSequence>(
					getBaseContext(), R.layout.spinner_line_layout,
					seatSpinnerList);
			KoltukTercihiAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			KoltukTercihiSpinner.setAdapter(KoltukTercihiAdapter);
			String[] languageSpinnerList = languageListNameArrayList
					.toArray(new String[languageListNameArrayList.size()]);
			ArrayAdapter<CharSequence> DilTercihiAdapter = new ArrayAdapter<CharSequence>(
					getBaseContext(), R.layout.spinner_line_layout,
					languageSpinnerList);
			DilTercihiAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			DilTercihiSpinner.setAdapter(DilTercihiAdapter);

			// Preselects the stored preference by code. If no code matches, the spinner keeps its
			// default first position. indexOf finds the first equal entry, which is the row the
			// loop has just reached.
			for (String row : mealListCodeArrayList) {
				if (Classes.MilesAndSmilesMemberDetails.MEALPREFERANCECODE
						.equals(row)) {
					YemekTercihiSpinner.setSelection(mealListCodeArrayList
							.indexOf(row));
					break;
				}
			}
			for (String row : seatListCodeArrayList) {
				if (Classes.MilesAndSmilesMemberDetails.SEATPREFERANCECODE
						.equals(row)) {
					KoltukTercihiSpinner.setSelection(seatListCodeArrayList
							.indexOf(row));
					break;
				}
			}
			for (String row : languageListCodeArrayList) {
				if (Classes.MilesAndSmilesMemberDetails.LANGUAGEPREFERANCECODE
						.equals(row)) {
					DilTercihiSpinner.setSelection(languageListCodeArrayList
							.indexOf(row));
					break;
				}
			}

		} catch (Exception e) {
			// Not cancelable, so the user must press OK. OK clears back to NormeLiaActivity with
			// FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
			alert.setIcon(R.drawable.ayarlar_menuicon);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(
					R.string.Alert_Dialog_Message));
			alert.setButton(getString(R.string.Alert_Dialog_OK),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent anaSayfaIntent = new Intent(
									getApplicationContext(),
									NormeLiaActivity.class);
							anaSayfaIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(anaSayfaIntent);
							finish();
						}
					});
			alert.show();

			Commons.exceptionLog(e);
		}

		// The image is chosen from the old flag value and then the flag is flipped, keeping the
		// image and the flag in step on every tap.
		SMSRadioButtonLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSMSWanted)
					SMSRadioButtonImageView
							.setImageResource(R.drawable.radiobutton_unchecked);
				else
					SMSRadioButtonImageView
							.setImageResource(R.drawable.radiobutton_checked);
				isSMSWanted = !isSMSWanted;
			}
		});

		KampanyaRadioButtonLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isKampanyaWanted)
					KampanyaRadioButtonImageView
							.setImageResource(R.drawable.radiobutton_unchecked);
				else
					KampanyaRadioButtonImageView
							.setImageResource(R.drawable.radiobutton_checked);
				isKampanyaWanted = !isKampanyaWanted;
			}
		});

		kaydetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saving goes ahead only when checkSession returns false; the same call also runs
				// in onResume.
				if (!Commons.checkSession(KisiselBilgilerUpdateEkrani.this)) {

					// Four rules must all hold: the two emails are equal, the email passes
					// Commons.eMailValidation, Turkish users enter exactly 11 identity characters,
					// and the phone is empty or longer than 9 characters. A 10-character phone
					// such as "5321234567" passes, while 9 characters fail.
					if (EPostaEditText.getText().toString()
							.equals(EPostaTekrarEditText.getText().toString())
							&& Commons.eMailValidation(EPostaEditText.getText()
									.toString())
							&& ((isUserTurk && TCKimlikNoEditText.getText()
									.toString().length() == 11) || !isUserTurk)
							&& (CepTelefonuEditText.getText().toString()
									.equals("") || CepTelefonuEditText
									.getText().toString().length() > 9)) {

						// Fixed header parameters come first, then the member fields, then
						// METHOD_NAME naming the service method to call.
						LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
						myPar.add(new SoapParameter(
								Constants.METHODCODE_KEY_NAME, "test"));
						myPar.add(new SoapParameter(
								Constants.DEVICE_ID_KEY_NAME, Commons
										.getUniqueID(getApplicationContext(),
												getContentResolver())));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_TYPE_KEY_NAME,
								Constants.PLATFORM_TYPE_VALUE_NAME));
						myPar.add(new SoapParameter(
								Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
										.getDefault().getLanguage()));
						myPar.add(new SoapParameter(
								Constants.SOAP_SECURITY_CODE_KEY_NAME,
								Constants.SECURITY_KEY));

						// The member id is taken from the logged-in user's username held in
						// Commons.currentUser.
						myPar.add(new SoapParameter(
								Constants.PARAMETER_MILESANDSMILES_MEMBERID,
								Commons.currentUser.username));
						// The language value sent is the code chosen in the language spinner.
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_LANGUAGEPREFERANCE_KEY_NAME,
								languageListCodeArrayList.get(DilTercihiSpinner.getSelectedItemPosition())));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_EMAILADDRESS_KEY_NAME,
								EPostaEditText.getText().toString()));
						// Trimmed here, but the length check above runs on the untrimmed text, so
						// surrounding spaces count toward the 9-character limit.
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_MOBILEPHONE_KEY_NAME,
								CepTelefonuEditText.getText().toString().trim()));
						// The flags are sent as their current toggle state, not as the values
						// loaded in onCreate.
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_WANTSMS_KEY_NAME,
								isSMSWanted.toString()));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_WANTEMAIL_KEY_NAME,
								isKampanyaWanted.toString()));
						// The code sent is looked up in the parallel list by the spinner's
						// selected position.
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_MEALPREFERANCECODE_KEY_NAME,
								mealListCodeArrayList
										.get(YemekTercihiSpinner
												.getSelectedItemPosition())));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_SEATPREFERANCECODE_KEY_NAME,
								seatListCodeArrayList.get(KoltukTercihiSpinner
										.getSelectedItemPosition())));
						myPar.add(new SoapParameter(
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_IDENTITYCARDNO_KEY_NAME,
								TCKimlikNoEditText.getText().toString().trim()));
						myPar.add(new SoapParameter("METHOD_NAME",
								Constants.METHODNAME_UPDATEMEMBERDATAFROMMOBILE));

						for (int i = 0; i < myPar.size(); i++) {
							SoapParameter temp = myPar.get(i);
							// The security code is not written to the log
							if (temp.key != null
									&& temp.key.equals(Constants.SOAP_SECURITY_CODE_KEY_NAME)) {
								continue;
							}
							Commons.infoLog(temp.key, temp.value);
						}

						// The task's own return value is always null. The outcome is read from
						// Constants.lastSoapObject in onPostExecute.
						new msUpdateMemberDataFromMobile().execute(myPar);
					} else {
						// Builds one message by appending the text for each failed rule in a fixed
						// order: identity number, email format, email match, phone. A badly
						// formatted email that also differs from its repeat shows both texts
						// joined.
						String hataMesaji = "";
						// The whole condition reduces to isUserTurk being true and the length not
						// being 11, so non-Turkish users never get the identity message.
						if ((isUserTurk != true || TCKimlikNoEditText.getText()
								.toString().length() != 11)
								&& isUserTurk) {

							hataMesaji += getResources().getString(
									R.string.invalid_tckimlikno);
						}
						if (Commons.eMailValidation(EPostaEditText.getText()
								.toString()) != true) {
							hataMesaji += getResources().getString(
									R.string.invalid_email);
						}
						if (!EPostaEditText
								.getText()
								.toString()
								.equals(EPostaTekrarEditText.getText()
										.toString())) {
							hataMesaji += getResources().getString(
									R.string.invalid_email_match);
						}
						// This is the exact negation of the phone rule above: non-empty and at
						// most 9 characters.
						if (!CepTelefonuEditText.getText().toString()
								.equals("")
								&& CepTelefonuEditText.getText().toString()
										.length() <= 9) {
							hataMesaji += getResources().getString(
									R.string.invalid_cellphone);
						}

						Commons.makeText(KisiselBilgilerUpdateEkrani.this,
								hataMesaji, Toast.LENGTH_LONG).show();
					}

				}

			}
		});

	}

	@Override
	public void onResume() {
		// Stores this activity as the shared context before the session check, so code reading
		// Constants.mContext sees this screen while it is in front.
		Constants.mContext = this;
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_KisiselBilgilerUpdateEkrani));
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu items are built by Commons.CreateMenu; the intents they carry are used in
		// onOptionsItemSelected.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item leaves this screen: its intent is started, this activity finishes, and true
		// is returned for all items.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	/**
	 * onPreExecute shows a blocking progress dialog on the UI thread, doInBackground makes the
	 * SOAP call off the UI thread, and onPostExecute closes the dialog and shows the result.
	 */
	private class msUpdateMemberDataFromMobile extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			try {
				// The return value is not kept; only the reply left in Constants.lastSoapObject is
				// used afterwards.
				Commons.getSoapResultRecoveryMode(params[0],
						KisiselBilgilerUpdateEkrani.this);

			} catch (Exception e) {
				// Any exception from the call is logged and swallowed. onPostExecute still runs
				// and decides from Constants.lastSoapObject alone.
				Commons.errorLog("XXXXXXXXXXXXXXX", "@@@@@@@@@");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is always created in onPreExecute, which runs before this method, so it
			// is not null here.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (Constants.lastSoapObject != null) {
				Commons.infoLog("msUpdateMemberDataFromMobile result is",
						Constants.lastSoapObject.toString());
				// A "code" of "0" counts as success. Any other code shows the server's "message"
				// with an error icon and leaves the form open for correction.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code")
						.toString().equals("0")) {
					alert = new AlertDialog.Builder(
							KisiselBilgilerUpdateEkrani.this).create();
					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_SuccessTitle));
					alert.setIcon(R.drawable.tick);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Success opens MenuEkrani without finishing this screen.
									startActivity(new Intent(
											KisiselBilgilerUpdateEkrani.this,
											MenuEkrani.class));
								}
							});
					alert.show();
				} else {
					alert = new AlertDialog.Builder(
							KisiselBilgilerUpdateEkrani.this).create();
					alert.setTitle(getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			} else {
				// A null reply is handled like the failure in onCreate: a generic message whose OK
				// clears back to NormeLiaActivity and finishes this screen.
				alert = new AlertDialog.Builder(KisiselBilgilerUpdateEkrani.this)
						.create();
				alert.setTitle(getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(
										getApplicationContext(),
										NormeLiaActivity.class);
								anaSayfaIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(anaSayfaIntent);
								finish();
							}
						});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user cannot interact with the form until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(KisiselBilgilerUpdateEkrani.this);
			dialog.setMessage(getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}
}

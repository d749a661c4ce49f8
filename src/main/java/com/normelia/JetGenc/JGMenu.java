/*
 * Shows the signed-in member's name and four buttons. Each button sends a SOAP request on a
 * background task and, on success, opens a follow-up screen. One shared click listener builds the
 * request parameters from Commons member fields and Constants. It picks the service method in a
 * first switch and the task class in a second. The tasks never pass a result from doInBackground
 * to onPostExecute: the background step calls Commons.getSoapResultRecoveryMode, and the UI step
 * reads Constants.lastSoapObject. That shared static field is therefore the only link between the
 * request and its handling.
 */
package com.normelia.JetGenc;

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
import android.widget.TextView;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * The four private AsyncTask classes follow the same shape, with a progress dialog, a blocking
 * SOAP call and a branch on the response. They differ only in the success target and in what the
 * error dialogs do when dismissed.
 */
public class JGMenu extends BaseActivity {

	private Button btnKisiselBilgilerim, btnPromosyonUcuslari, btnOdulBiletler,
			btnOdulBiletAl;

	/**
	 * Filled once in onCreate from the Commons name fields, so a later change to those fields is
	 * not shown until the activity is recreated.
	 */
	private TextView txtAdSoyad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_menu_layout);

		// Component initialization
		btnKisiselBilgilerim = (Button) findViewById(R.id.jetgenc_menu_button_bilgilerim_button);
		btnPromosyonUcuslari = (Button) findViewById(R.id.jetgenc_menu_button_promosyonucuslari_button);
		btnOdulBiletler = (Button) findViewById(R.id.jetgenc_menu_button_odulbiletler_button);
		btnOdulBiletAl = (Button) findViewById(R.id.jetgenc_menu_button_odulbiletal_button);

		txtAdSoyad = (TextView) findViewById(R.id.jetgenc_menu_topbar_text_textview);
		// Java string concatenation turns a null name or surname into the text "null" rather than
		// failing.
		txtAdSoyad.setText(Commons.JetGencMemberName + " "
				+ Commons.JetGencMemberSurname);

		// Button Click Event Listeners

		View.OnClickListener optionClickListeners = new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// Each button calls its own service method
				String methodName;
				// Picks the service method only. Both the personal-info button and the
				// award-ticket button fall to the default membership method, so they send
				// identical requests. They differ only in which task handles the reply. For
				// example, tapping the award-ticket button sends METHODNAME_JETGENCGETMEMBERSHIP
				// and runs GetMembershipTaskForAwardTicket.
				switch (v.getId()) {
				case R.id.jetgenc_menu_button_promosyonucuslari_button:
					methodName = Constants.METHODNAME_JETGENCGETPROMOTIONINFO;
					break;
				case R.id.jetgenc_menu_button_odulbiletler_button:
					methodName = Constants.METHODNAME_JETGENCGETAWARDEDTICKETS;
					break;
				default:
					methodName = Constants.METHODNAME_JETGENCGETMEMBERSHIP;
					break;
				}

				// A new list is built on every click, so device ID, locale language and member
				// fields are read fresh each time.
				LinkedList<SoapParameter> myPar = new LinkedList<SoapParameter>();
				myPar.add(new SoapParameter(Constants.METHODCODE_KEY_NAME,
						"test"));
				myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME,
						Commons.getUniqueID(getApplicationContext(),
								getContentResolver())));
				myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,
						Constants.PLATFORM_TYPE_VALUE_NAME));
				myPar.add(new SoapParameter(
						Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale
								.getDefault().getLanguage()));
				myPar.add(new SoapParameter(
						Constants.SOAP_SECURITY_CODE_KEY_NAME,
						Constants.SECURITY_KEY));
				myPar.add(new SoapParameter(
						Constants.JETGENC_PARAMETER_MEMBERNO_KEY_NAME,
						Commons.JetGencMemberNo));
				myPar.add(new SoapParameter(
						Constants.JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME,
						Commons.JetGencUniqueMemberId));
				// The chosen method name travels as an ordinary parameter under the key
				// "METHOD_NAME", added last after the fixed entries.
				myPar.add(new SoapParameter("METHOD_NAME", methodName));
				// Logs every parameter except the security-code entry, so that constant stays out
				// of the log, while the member number and unique ID are still logged.
				for (SoapParameter soapParameter : myPar)
					if (!Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key))
						Commons.infoLog(soapParameter.key, soapParameter.value);

				// Starts a new task instance per click, because an AsyncTask can be executed only
				// once. The default branch is not reached by the four buttons wired below.
				switch (v.getId()) {
				case R.id.jetgenc_menu_button_bilgilerim_button:
					new GetMembershipTask().execute(myPar);
					break;
				case R.id.jetgenc_menu_button_promosyonucuslari_button:
					new GetPromotionInfoTask().execute(myPar);
					break;
				case R.id.jetgenc_menu_button_odulbiletler_button:
					new GetAwardedTicketsTask().execute(myPar);
					break;
				case R.id.jetgenc_menu_button_odulbiletal_button:
					new GetMembershipTaskForAwardTicket().execute(myPar);
					break;
				default:
					break;
				}
			}
		};

		// All four buttons share one listener and are told apart inside it by view ID.
		btnKisiselBilgilerim.setOnClickListener(optionClickListeners);
		btnPromosyonUcuslari.setOnClickListener(optionClickListeners);
		btnOdulBiletler.setOnClickListener(optionClickListeners);
		btnOdulBiletAl.setOnClickListener(optionClickListeners);
	}

	// On Phone Menu Button Click Event
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu contents come from Commons.CreateMenu. Returning true makes the menu display.
		Commons.CreateMenu(menu, JGMenu.this);
		return true;
	}

	// When Menu Item Selected Start new Activity
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item must carry an Intent. This screen finishes after launching it, so Back
		// does not return here.
		startActivity(item.getIntent());
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Stores this activity in the shared Constants.mContext each time it comes to the
		// foreground, before the analytics screen view is sent.
		Constants.mContext = this;
		GALogger.sendView(this, getString(R.string.GA_JGMenuEkrani));
		super.onResume();
	}

	/**
	 * Fetches membership data for the personal-info button. On success it opens KisiselBilgilerim.
	 * On any failure the user is sent back to the main activity.
	 */
	private class GetMembershipTask extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		/**
		 * Created in onPreExecute, which runs on the UI thread before doInBackground, so the
		 * dialog is non-null by the time onPostExecute runs.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// The return value is ignored. onPostExecute relies on this call leaving its response
			// in Constants.lastSoapObject, or null there when there is no response.
			Commons.getSoapResultRecoveryMode(params[0], JGMenu.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object unused) {
			// Close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null response means no usable reply, and the generic Alert_Dialog_Message is shown
			// instead of a server message.
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getmember",
						Constants.lastSoapObject.toString());
				// Success is decided by comparing the "code" property's text with "0". Any other
				// value shows the server's own "message" property.
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString()
						.equals("0")) {

					Intent anaSayfaIntent = new Intent(JGMenu.this,
							KisiselBilgilerim.class);
					// Started with no extras. This menu stays underneath on the back stack.
					startActivity(anaSayfaIntent);

				} else {
					alert = new AlertDialog.Builder(JGMenu.this).create();
					alert.setTitle(JGMenu.this.getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(
							JGMenu.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

									// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
									// NormeLiaActivity instance, and finishing this screen keeps
									// it from lingering after the server error.
									Intent anaSayfaIntent = new Intent(JGMenu.this.getApplicationContext(),
											NormeLiaActivity.class);
					                anaSayfaIntent
					                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					                startActivity(anaSayfaIntent);

					                JGMenu.this.finish();
								}
							});

					alert.show();
				}

			} else {
				alert = new AlertDialog.Builder(JGMenu.this).create();
				alert.setTitle(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(
						JGMenu.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Same return-to-main path as the server-error case, used here
								// when no response came back.
								Intent anaSayfaIntent = new Intent(JGMenu.this.getApplicationContext(),
										NormeLiaActivity.class);
				                anaSayfaIntent
				                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(anaSayfaIntent);

				                JGMenu.this.finish();

							}
						});

				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot tap another menu button until
			// onPostExecute dismisses it.
			dialog = new ProgressDialog(JGMenu.this);
			dialog.setMessage(JGMenu.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Same request and error handling as GetMembershipTask. Only the log tag and the success
	 * screen, PromosyonUcuslari, differ.
	 */
	private class GetPromotionInfoTask
			extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0],JGMenu.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object unused) {
			// Close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {
				// The whole response is logged with its toString form for inspection.
				Commons.infoLog("getmemberproinfo", Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString()
						.equals("0")) {

					// Reached only when the "code" text equals "0"; PromosyonUcuslari is started
					// with no extras.
					Intent anaSayfaIntent = new Intent(JGMenu.this,
							PromosyonUcuslari.class);
					startActivity(anaSayfaIntent);

				} else {
					alert = new AlertDialog.Builder(JGMenu.this).create();
					alert.setTitle(JGMenu.this.getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(
							JGMenu.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

									Intent anaSayfaIntent = new Intent(JGMenu.this.getApplicationContext(),
											NormeLiaActivity.class);
					                anaSayfaIntent
					                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					                startActivity(anaSayfaIntent);

					                JGMenu.this.finish();
								}
							});

					alert.show();
				}

			} else {
				alert = new AlertDialog.Builder(JGMenu.this).create();
				alert.setTitle(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(
						JGMenu.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(JGMenu.this.getApplicationContext(),
										NormeLiaActivity.class);
				                anaSayfaIntent
				                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(anaSayfaIntent);

				                JGMenu.this.finish();

							}
						});

				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(JGMenu.this);
			dialog.setMessage(JGMenu.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Handles the awarded-tickets request. A server error only closes the alert and leaves the
	 * user on this menu, while a missing response still returns to the main activity.
	 */
	private class GetAwardedTicketsTask
			extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0], JGMenu.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object unused) {
			// Close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("jgLoginUser result is",
						Constants.lastSoapObject.toString());
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString()
						.equals("0")) {
					// A second check follows a successful code. The list screen opens only when
					// "isTicketsAvailable" reads exactly "true", so any other value ends the task
					// with no screen change or message.
					if (((SoapObject) Constants.lastSoapObject)
							.getProperty("isTicketsAvailable").toString()
							.equals("true")) {
						Intent anaSayfaIntent = new Intent(JGMenu.this,
								OdulBiletlerListe.class);
						startActivity(anaSayfaIntent);
					}

				} else {
					alert = new AlertDialog.Builder(JGMenu.this).create();
					alert.setTitle(JGMenu.this.getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(
							JGMenu.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Unlike the first two tasks, dismissing this server-error
									// alert keeps the user on the menu.
									dialog.cancel();
								}
							});

					alert.show();
				}

			} else {
				alert = new AlertDialog.Builder(JGMenu.this).create();
				alert.setTitle(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.ayarlar_menuicon);
				alert.setMessage(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(
						JGMenu.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent anaSayfaIntent = new Intent(JGMenu.this.getApplicationContext(),
										NormeLiaActivity.class);
				                anaSayfaIntent
				                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(anaSayfaIntent);

				                JGMenu.this.finish();
							}
						});

				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(JGMenu.this);
			dialog.setMessage(JGMenu.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Fetches membership data again, this time to prepare the award-ticket screen. It copies the
	 * member's details and ticket count into Commons statics, which JetGencOdulBilet is opened
	 * after.
	 */
	private class GetMembershipTaskForAwardTicket
			extends
			AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResultRecoveryMode(params[0],JGMenu.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object unused) {
			// Close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("getmember",
						Constants.lastSoapObject.toString());

				// Reset before the code check, so a failed or erroring reply leaves 0 rather than
				// the count from an earlier successful call.
				Commons.jetgencDeservedTicket = 0;
				if (((SoapObject) Constants.lastSoapObject).getProperty("code").toString()
						.equals("0")) {

					// A missing "deserved_ticket" property falls back to "0", so the count becomes
					// 0. A value such as "3" parses to 3, but text that is not an integer makes
					// Integer.parseInt throw NumberFormatException.
					Commons.jetgencDeservedTicket = Integer.parseInt(((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("deserved_ticket", "0"));

					// ksoap2 renders an empty element as the text "anyType{}". Removing it turns
					// an empty first_name into "", the same as the default used when the property
					// is absent.
					Commons.JetGencMemberInfoName = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("first_name", "").toString().replace("anyType{}", "");
					Commons.JetGencMemberInfoLastName = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("last_name", "").toString().replace("anyType{}", "");
					Commons.JetGencMemberInfoTCKimlikNo = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("tc_identity_no", "").toString().replace("anyType{}", "");
					Commons.JetGencMemberInfoEmail = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("email", "").toString().replace("anyType{}", "");
					Commons.JetGencMemberInfoBirthday = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("birth_date", "").toString().replace("anyType{}", "");

					// The "M" default applies only when gender is absent. An empty gender element
					// still ends up as "" after the replace.
					Commons.JetGencMemberInfoGender = ((SoapObject) Constants.lastSoapObject)
							.getPropertySafelyAsString("gender", "M").toString().replace("anyType{}", "");

					// Opened only after every Commons field above is set, so the next screen sees
					// the fresh values.
					Intent anaSayfaIntent = new Intent(JGMenu.this,
							JetGencOdulBilet.class);
					startActivity(anaSayfaIntent);
				} else {
					alert = new AlertDialog.Builder(JGMenu.this).create();
					alert.setTitle(JGMenu.this.getResources().getString(
							R.string.Alert_Dialog_Title));
					alert.setIcon(R.drawable.xx);
					alert.setMessage(((SoapObject) Constants.lastSoapObject)
							.getProperty("message").toString());
					alert.setButton(
							JGMenu.this.getString(R.string.Alert_Dialog_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The user stays on the menu after a server error here, with
									// the count already reset to 0.
									dialog.cancel();
								}
							});

					alert.show();
				}

			} else {
				alert = new AlertDialog.Builder(JGMenu.this).create();
				alert.setTitle(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(JGMenu.this.getResources().getString(
						R.string.Alert_Dialog_Message));
				alert.setButton(
						JGMenu.this.getString(R.string.Alert_Dialog_OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Unlike the other three tasks, a missing response here only
								// closes the alert and does not navigate to the main activity.
								dialog.dismiss();
							}
						});

				alert.show();
			}

		}

		@Override
		protected void onPreExecute() {
			// Same blocking spinner as the other tasks, which also keeps a second award-ticket
			// request from starting while this one runs.
			dialog = new ProgressDialog(JGMenu.this);
			dialog.setMessage(JGMenu.this.getResources().getString(
					R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

	}
}

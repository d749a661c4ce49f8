/*
 * Holds app-wide static state and shared helpers: input validators, Turkish-to-ASCII text folding,
 * session-timeout checks, locale setup, options-menu building, calendar events, toasts and a SOAP
 * call pipeline. Callers pass a SoapParameter list whose last entry carries the method name. A
 * blocking method clones the list and starts a first AsyncTask, then polls shared volatile flags
 * until that task reports or a deadline passes, and in the latter case starts a second task. Each
 * task calls getSoapResult2 or getSoapResult2Banner, which sends the request and leaves the
 * response in Constants.lastSoapObject or Constants.lastSoapObjectBanner for the caller to read.
 * Flags and result slots are static, so overlapping calls share them.
 */
package com.normelia.commons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.JetGenc.GirisYap;
import com.normelia.MilesAndSmiles.LoginEkrani;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.constants.Constants;
import com.crittercism.app.Crittercism;
import com.obvevex.normelia.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class Commons {

	/**
	 * All GUI elements Cross-Cutting variables ahead
	 */

	public static Context tempAnaSayfaContext;
	public static AppRater RateMe;
	public static int screenHeight;
	public static int screenWidth;

	// Miles & Smiles - Check-in
	public static Classes.MilesAndSmilesUser currentUser;
	public static Classes.MilesAndSmilesMemberDetails currentMilesAndSmiesMemberDetails;
	public static LinkedList<SoapParameter> eksikMilParams = null;
	public static Boolean isBiletSatinAlDomestic = true; // true domestiktir.
	public static Boolean isAllCheckInDone = false;
	public static Boolean isSingleSignOn = false;
	public static String AveaTLDakikaType = "";

	// ////////// JetGenc Degiskenler ////////////////
	public static int jetgencDeservedTicket = 0;
	public static String jetgencUcusSecimiLabel = "";
	public static String biletSatinAlUcusSecimiLabel = "";
	public static String odulBiletUcusSecimiLabel = "";
	public static String JetGencMemberNo = "";
	public static String JetGencUniqueMemberId = "";
	public static String JetGencMemberInfoActive = "";
	public static String JetGencMemberInfoAwardedCount = "";
	public static String JetGencMemberInfoAwardedFlightCount = "";
	public static String JetGencMemberInfoCorrected_birth_date = "";
	public static String JetGencMemberInfoDeserved_ticket = "";
	public static String JetGencMemberInfoFliedCount = "";
	public static String JetGencMemberInfoMember_date = "";
	public static String JetGencMemberInfoNonFliedCount = "";
	public static String JetGencMemberInfoSegment_count = "";
	public static String JetGencMemberName = "";
	public static String JetGencMemberSurname = "";
	public static String JetGencMemberPassword = "";
	public static String JetGencMemberInfoUniversity = "";
	public static String JetGencMemberInfoName = "";
	public static String JetGencMemberInfoLastName = "";
	public static String JetGencMemberInfoTCKimlikNo = "";
	public static String JetGencMemberInfoEmail = "";
	public static String JetGencMemberInfoGender = "";
	public static String JetGencMemberInfoBirthday = "";
	public static String JetGencSelectedAwardTicketIndex = "";
	public static Classes.EksikMilFlight msEksikMilIslemeFlight = null;
	public static Object JetGencAwardTicketObject = null;
	public static Object MSEksikMilFlightsObject = null;
	public static int requestTypeForDA = 0;
	public static Classes.GetBooking_Segment seciliUcusObject; // SinglePNR check-in icin
	public static Boolean JetGencMemberInfoRestrictedUpdate;
	public static Boolean autoLogIn = false; // Genis uygulamaya donusunce
												// login.
	public static String creditCardNumber = "";
	public static Classes.TotalFareInfo payAndFlyFareInfo = null;
	public static Boolean MilesAndSmilesIsOneWay = false;
	public static String MilesAndSmilesMilHarcamaIcinGidisSehirBilgisi = "";
	public static String MilesAndSmilesMilHarcamaIcinDonusSehirBilgisi = "";
	/**
	 * Set true by getSoapResult2 when a non-null response arrives, and false on a caught failure
	 * or when there is no network.
	 */
	public static Boolean isRecievedAsIntended = false;
	/**
	 * Raised by getSoapResultTask when an exception escapes its call, so getSoapResultRecoveryMode
	 * starts the second task without waiting out TIME_OUT; that task's onPreExecute resets it.
	 */
	public static volatile Boolean isException = false;
	public static Boolean isThereTime = true;
	public static Boolean isThereConnection = false;
	/**
	 * The polling loops break on this. The first task's onPostExecute raises it only if the first
	 * task has not been marked timed out, while a second task raises it unconditionally.
	 */
	public static volatile Boolean isResultReady = false;
	/**
	 * Set by the polling loop when the first deadline passes. From then on the first task's
	 * onPostExecute leaves isResultReady alone, and the second polling loop keeps waiting instead
	 * of returning at once.
	 */
	public static volatile Boolean isFirstTaskTimedOut = false;
	/**
	 * Raised only in a second task's onPostExecute; the second polling loop ends on it.
	 */
	public static volatile Boolean isSecondTaskFinished = false;
	/**
	 * Banner counterpart of isSecondTaskFinished, raised only by getSoapResultTaskRecoveryBanner.
	 */
	public static volatile Boolean isSecondTaskFinishedBanner = false;
	/**
	 * Banner counterpart of isResultReady, polled by getSoapResultRecoveryModeBanner.
	 */
	public static volatile Boolean isResultReadyBanner = false;
	/**
	 * Banner counterpart of isFirstTaskTimedOut.
	 */
	public static volatile Boolean isFirstTaskTimedOutBanner = false;
	public static Boolean isRecievedAsIntendedBanner = false;
	public static String MSMemberTotalMiles = "";

	// Miles & Smiles - Mil Harcama
	public static Classes.Passenger payAndFlyPassanger = null;
	public static LinkedList<Classes.Passenger> passengerListPayAndFly = null;
	public static Boolean isFromPayAndFly = false;
	public static String conversationID = "";
	public static String transactionID = "";
	public static String debugTest = "";
	public static String payAndFlySurname = "-";
	public static String payAndFlyPNRCode = "-";

	// Miles & Smiles - Odul Bilet
	public static String odulbilet_CabinType = "";
	public static int odulbilet_totalPassCount = 0;
	public static int odulbilet_YetiskinCount = 0;
	public static int odulbilet_CocukCount = 0;
	public static Boolean odulbilet_IsTwoWay;
	public static int passengerCountOdulBilet = 1;
	public static LinkedList<Classes.Passenger> passengerListOdulBilet = null;
	public static Classes.TotalFlights gidisDonusSegmentsPayAndFly = null;
	public static Classes.TotalFlights gidisDonusFlightsOdulBilet = null;

	// JetGenc - Odul Bilet
	public static int jetgenc_Odulbilet_totalPassCount = 0;
	public static int jetgenc_Odulbilet_YetiskinCount = 0;
	public static Boolean jetgenc_Odulbilet_IsTwoWay;
	public static int passengerCountJetgencOdulBilet = 1;
	public static LinkedList<Classes.Passenger> passengerListJetgencOdulBilet = null;
	public static Classes.TotalFlights gidisDonusFlightsJetgencOdulBilet = null;

	public static String checkinUserInfo = "";
	public static String cardHolderEmail = "";

	// Bilet Satin Al ve Kalkis Varis Tarifesi
	public static String biletSatinAl_UcusTipi = "";
	public static String biletSatinAl_FareType = "";

	public static String biletSatinAl_gidisDate = "";
	public static String biletSatinAl_donusDate = "";

	public static String kalkisvaris_Date = "";

	public static String odulbilet_gidisDate = "";
	public static String odulbilet_donusDate = "";

	public static int biletSatinAl_totalPassCount = 0;

	public static int passengerCountBiletSatinAl = 1;
	public static LinkedList<Classes.Passenger> passengerListBiletSatinAl = null;
	public static Classes.TotalFlights gidisDonusFlightsBiletSatinAl = null;

	public static String dateInfoForTarifeResult = "";
	public static String[] infoForAvea = new String[7];
	public static String infoForKalkisVarisResult = "";
	public static String AVEAtalep = "";
	public static String phoneInfoForAvea = "";
	public static String totalMileForAvea = "";

	// Banner Integration
	public static ArrayList<Object> bannerList = new ArrayList<Object>();
	public static ArrayList<String> bannerLinkList = new ArrayList<String>();

	// CheckIn + AssignSeat Integration
	public static LinkedList<Classes.GetBooking_Segment> CheckinUcusListesi = null;
	public static LinkedList<Classes.GetBooking_Segment> CheckinAssignSeatListesi = null;
	public static int CheckinUcusListesiIndex = 0;

	// Empty until init (or the language screen) fills it, so CreateMenu adds no entries after an offline start.
	public static LinkedList<Classes.MenuElement> menuList = new LinkedList<Classes.MenuElement>();
	public static String securityQuestion = "";
	/**
	 * One Toast reused by both makeText overloads, so a new message replaces the one on screen
	 * instead of queueing behind it.
	 */
	public static Toast toastMsg = null;
	/**
	 * Epoch milliseconds that checkSession compares with Constants.MS_TIMEOUT. While it is 0, the
	 * session counts as expired whenever the current epoch time exceeds MS_TIMEOUT.
	 */
	public static long loginTime = 0;
	/**
	 * Epoch milliseconds that checkPortRefreshSession compares with Constants.PORT_REFRESH_TIME;
	 * that method only reads it.
	 */
	public static long portRefreshTime = 0;

	public Commons() {

	}

	public static void initCrittercism(Context mContext) {

		Crittercism.init(mContext, "YOUR_CRITTERCISM_APP_ID");

	}

	/**
	 * Returns true only when the whole string matches the pattern below; a null argument makes
	 * Pattern.matcher throw.
	 */
	public static boolean eMailValidation(String emailstring) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = emailstring;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	public static boolean nameValidation(String namestring) {

		// Only ASCII and Turkish letters plus spaces, so digits, hyphens and apostrophes fail. The
		// + makes an empty string fail.
		Pattern namePattern = Pattern.compile("^[a-zçğıöşüA-ZÇĞİÖŞÜ ]+$");

		Matcher nameMatcher = namePattern.matcher(namestring);

		return nameMatcher.matches();
	}

	/**
	 * Expects "name surname": there must be a space, at least 4 non-space characters, a last word
	 * of at least 2 characters, and at least 2 non-space characters before it.
	 */
	public static boolean cardHolderNameSurnameMinTwoCharacterValidation(String namestring) {

		boolean z = false;

		String name = namestring.replace(" ", "");

		// "Al Bo" gives "AlBo" of length 4 and passes this check.
		if (name.length() >= 4 && namestring.contains(" ")) {

			// split drops trailing empty strings, so "Al Bo " still ends with "Bo". A leading
			// space gives an empty first element instead.
			String[] separated = namestring.split(" ");

			// "Al Bo": last word 2, 4 - 2 = 2, so true. "A Bcd": 4 - 3 = 1, so false. " AlBo":
			// last word 4, 4 - 4 = 0, so false.
			if (separated[separated.length - 1].length() >= 2 && name.length() - separated[separated.length - 1].length() >= 2)
				z = true;

		}

		return z;
	}

	/**
	 * True when at least 2 characters remain after all spaces are removed; "a b" passes and " a "
	 * fails.
	 */
	public static boolean textMinTwoCharacterValidation(String namestring) {

		boolean z = false;

		namestring = namestring.replace(" ", "");

		if (namestring.length() >= 2) {
			z = true;
		}

		return z;
	}

	/**
	 * Builds a yyyyMMdd string and stores it in Constants.buyTicketDepartureDate instead of
	 * returning it. Month and day are used as given, with no offset applied.
	 */
	public static void gidisTarihiStringDuzenleme(int yil, int ay, int gun) {
		String tarih = "" + yil + ay + gun;
		String yilsTR = "" + yil;
		String ayTR = "" + ay;
		String gunTR = "" + gun;
		// With a 4-digit year, the unpadded string is 8 characters only when month and day both
		// have two digits. For example, 2013, 5, 7 gives "201357" and then "20130507", and 2013,
		// 11, 1 gives "2013111" and then "20131101".
		if (tarih.length() != 8) { // demek ki ay ve gun icin basa sifir
									// koymamiz lazim.
			if (ay < 10) {
				ayTR = "0" + ay;
			}
			if (gun < 10) {
				gunTR = "0" + gun;
			}
			tarih = yilsTR + ayTR + gunTR;
		}
		Constants.buyTicketDepartureDate = tarih;
	}

	/**
	 * Folds Turkish letters to uppercase ASCII one character at a time. Among plain ASCII letters
	 * only lowercase 'i' changes, and the dotless 'ı' is not in the switch, so it passes through.
	 * For example, "şişli" becomes "SISlI".
	 */
	public static String textChanger(String text) {
		char[] chars = text.toString().toCharArray();

		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case 'i':
				chars[i] = 'I';
				break;
			case 'Ş':
				chars[i] = 'S';
				break;
			case 'ş':
				chars[i] = 'S';
				break;
			case 'Ğ':
				chars[i] = 'G';
				break;
			case 'ğ':
				chars[i] = 'G';
				break;
			case 'ü':
				chars[i] = 'U';
				break;
			case 'Ü':
				chars[i] = 'U';
				break;
			case 'ö':
				chars[i] = 'O';
				break;
			case 'Ö':
				chars[i] = 'O';
				break;
			case 'ç':
				chars[i] = 'C';
				break;
			case 'Ç':
				chars[i] = 'C';
				break;
			case 'İ':
				chars[i] = 'I';
				break;
			}
		}
		String changedtext = String.copyValueOf(chars);
		return changedtext;
	}

	/**
	 * ASCII letters and digits only, so Turkish letters and spaces fail, and so does an empty
	 * string.
	 */
	public static boolean alphaNumericValidation(String alphanumericstring) {
		Pattern alphanumericPattern = Pattern.compile("[a-zA-Z0-9]+");
		Matcher alphanumericMatcher = alphanumericPattern.matcher(alphanumericstring);
		return alphanumericMatcher.matches();
	}

	/**
	 * Returns true when the session has expired and, in that case, also shows a dialog. The dialog
	 * is asynchronous, so the caller gets true before the user taps OK. The context must be an
	 * Activity, because the button handler casts it.
	 */
	public static Boolean checkSession(final Context context) {
		Calendar now = Calendar.getInstance();
		if ((now.getTimeInMillis() - loginTime) > Constants.MS_TIMEOUT) {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle("");
			alert.setIcon(R.drawable.xx);
			alert.setMessage(context.getString(R.string.miles_and_smiles_oturumunuz_kapanmistir_tekrar_oturum_acmalisiniz));
			// OK returns to NormeLiaActivity and finishes the current screen, so the user must
			// sign in again.
			alert.setButton(context.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					((Activity) context).startActivity(new Intent((Activity) context, NormeLiaActivity.class));
					((Activity) context).finish();
				}

			});
			alert.show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same expiry test as the overload above, with no UI.
	 */
	public static Boolean checkSession() {
		Calendar now = Calendar.getInstance();
		if ((now.getTimeInMillis() - loginTime) > Constants.MS_TIMEOUT) {
			return true;
		} else {
			return false;
		}
	}

	public static void checkPortRefreshSession() {
		Calendar now = Calendar.getInstance();

		// Once the cache is older than PORT_REFRESH_TIME, the cached port objects are cleared so
		// the next lookup fetches them again.
		if (((now.getTimeInMillis() - portRefreshTime) > Constants.PORT_REFRESH_TIME)) {
			Constants.lastSoapObject = null;
			Constants.portsByCitySoapObject = null;
		}

	}

	/**
	 * Applies the saved language to the process default locale and to this context's resources,
	 * then returns the stored preference value, not the locale.
	 */
	public static String setLanguage(Context context) {
		String language = "default";

		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			// The preference defaults to Turkish when it is missing. If an exception occurs before
			// this assignment, the method returns "default".
			language = settings.getString("dil", Constants.LANGUAGE_NAME_TURKISH);

			Locale currentLocale;

			// Any stored value other than the Turkish constant selects English.
			if (language.equals(Constants.LANGUAGE_NAME_TURKISH))
				currentLocale = new Locale(Constants.LANGUAGE_NAME_TURKISH);
			else
				currentLocale = new Locale(Constants.LANGUAGE_NAME_ENGLISH);

			// Changing the JVM default locale also changes String.toUpperCase and toLowerCase
			// calls that take no locale, such as those in makeItCap and textChangedListener.
			Locale.setDefault(currentLocale);
			Configuration config = new Configuration();
			config.locale = currentLocale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		} catch (Exception e) {

			if (Constants.DEVELOPMENT_MODE) {
				infoLog("error persistent settings", e.getLocalizedMessage());
			}

		}

		return language;

	}

	/**
	 * Gives a per-install identifier. A random UUID is created on the first call and saved under
	 * "UUID"; later calls return the saved string.
	 */
	public static String getUniqueID(Context context, ContentResolver cres) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String id = settings.getString("UUID", null);
		// commit writes synchronously, so a second call right after this one reads the stored id
		// instead of creating another.
		if (id == null) {
			SharedPreferences.Editor editor = settings.edit();
			id = UUID.randomUUID().toString();
			editor.putString("UUID", id);
			editor.commit();
		}
		return id;
	}

	/**
	 * Blocks the calling thread until a response is stored or the deadlines pass, and hands back
	 * nothing directly; callers read Constants.lastSoapObject. The flags are raised in
	 * onPostExecute, which runs on the main thread, so a caller on the main thread could only
	 * leave by timeout.
	 */
	public static void getSoapResultMilesAndSmiles(LinkedList<SoapParameter> parameterList) {
		// getSoapResult2 removes the last element from the list it receives. Each task therefore
		// gets its own copy, so a retry still has the method name at its end and the caller's list
		// is untouched.
		LinkedList<SoapParameter> temp = (LinkedList<SoapParameter>) parameterList.clone();

		Long startTime = Calendar.getInstance().getTimeInMillis();

		// On API 11 and later the default AsyncTask executor is serial, so the thread pool is used
		// to let a second task run while the first may still be blocked.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			new getSoapResultTaskMilesAndSmiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
		else
			new getSoapResultTaskMilesAndSmiles().execute(temp);

		// Zaman asimi kontrolu yapiyoruz.
		while (true) {
			// The second task is launched only after at least 6 s have passed, because the integer
			// division must exceed 5.
			if (isResultReady) {
				break;
			}
			Long curTime = Calendar.getInstance().getTimeInMillis();
			if (((curTime - startTime) / 1000) > 5) {
				isFirstTaskTimedOut = true;
				isResultReady = false;
				// Clone again for the second task, because the first task has already removed the
				// last element from the earlier copy.
				temp = (LinkedList<SoapParameter>) parameterList.clone();
				if (android.os.Build.VERSION.SDK_INT >= 11)
					new getSoapResultTaskRecoveryMilesAndSmiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
				else
					new getSoapResultTaskRecoveryMilesAndSmiles().execute(temp);
				break;
			}

		}

		// If the first task finished in time, isFirstTaskTimedOut is false and this loop returns
		// immediately.
		while (true) {
			if (isSecondTaskFinished) {
				break;
			}
			if (isFirstTaskTimedOut) {
				Long curTime = Calendar.getInstance().getTimeInMillis();
				// The deadline counts from the original start time, so the second task gets
				// TIME_OUT seconds minus the roughly 6 already spent.
				if (((curTime - startTime) / 1000) > Constants.TIME_OUT) {
					isResultReady = false;
					Constants.lastSoapObject = null;
					break;
				}

			} else {
				break;
			}

		}
	}

	/**
	 * Two-stage call. The first task sends the request to Constants.URLRECOVERY. The second task
	 * goes to Constants.URLBENCH if the first one runs past TIME_OUT or reports an exception.
	 */
	public static void getSoapResultRecoveryMode(LinkedList<SoapParameter> parameterList, Context mContext) {

		LinkedList<SoapParameter> temp = (LinkedList<SoapParameter>) parameterList.clone();
		// Cleared before launch so that a true value left by an earlier call does not end the wait
		// loop at once.
		isResultReady = false;

		// Stored so that GALogger.sendEvent inside getSoapResult2 has a context.
		tempContext = mContext;
		Long startTime = Calendar.getInstance().getTimeInMillis();

		try {
			if (android.os.Build.VERSION.SDK_INT >= 11)
				new getSoapResultTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
			else
				new getSoapResultTask().execute(temp);
		} catch (Exception e) {
			if (Constants.DEVELOPMENT_MODE) {
				infoLog("recovery mode catch", "ilk task patladi");
			}
		}

		// Zaman asimi kontrolu yapiyoruz.
		while (true) {
			if (isResultReady) {
				break;
			}
			Long curTime = Calendar.getInstance().getTimeInMillis();
			// isException lets a failed first task hand over to the second one without waiting for
			// the full TIME_OUT.
			if (((curTime - startTime) / 1000) > Constants.TIME_OUT || isException) {
				isFirstTaskTimedOut = true;
				isResultReady = false;
				temp = (LinkedList<SoapParameter>) parameterList.clone();
				// The clock restarts here, so the second task gets a full TIME_OUT of its own. The
				// worst case is therefore about twice TIME_OUT plus two seconds, because each
				// check needs the whole-second quotient to exceed TIME_OUT.
				startTime = Calendar.getInstance().getTimeInMillis();
				try {
					if (android.os.Build.VERSION.SDK_INT >= 11)
						new getSoapResultTaskRecovery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
					else
						new getSoapResultTaskRecovery().execute(temp);
				} catch (Exception e) {
					if (Constants.DEVELOPMENT_MODE) {
						infoLog("recovery mode catch", "ikinci task patladi");
					}
				}

				break;
			}

		}

		// This loop returns at once if the first task reported in time; otherwise it waits for the
		// second task or its deadline.
		while (true) {
			if (isSecondTaskFinished) {
				break;
			}

			if (isFirstTaskTimedOut) {
				Long curTime = Calendar.getInstance().getTimeInMillis();
				// On this timeout the stored result is cleared, so callers see null instead of a
				// half-finished value.
				if (((curTime - startTime) / 1000) > Constants.TIME_OUT) {
					isResultReady = false;
					Constants.lastSoapObject = null;
					break;
				}
			} else {
				break;
			}

		}
	}

	/**
	 * Banner version of getSoapResultRecoveryMode. Both tasks target Constants.URLRECOVERY, the
	 * result goes to Constants.lastSoapObjectBanner, and the banner flags are used. Unlike
	 * getSoapResultRecoveryMode, there is no isException shortcut.
	 */
	public static void getSoapResultRecoveryModeBanner(LinkedList<SoapParameter> parameterList, Context mContext) {

		LinkedList<SoapParameter> temp = (LinkedList<SoapParameter>) parameterList.clone();

		tempContext = mContext;
		isResultReadyBanner = false;
		Long startTime = Calendar.getInstance().getTimeInMillis();

		if (android.os.Build.VERSION.SDK_INT >= 11)
			new getSoapResultTaskBanner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
		else
			new getSoapResultTaskBanner().execute(temp);

		// Zaman asimi kontrolu yapiyoruz.
		while (true) {
			if (isResultReadyBanner) {
				break;
			}
			Long curTime = Calendar.getInstance().getTimeInMillis();
			if (((curTime - startTime) / 1000) > Constants.TIME_OUT) {
				isFirstTaskTimedOutBanner = true;
				isResultReadyBanner = false;
				temp = (LinkedList<SoapParameter>) parameterList.clone();
				startTime = Calendar.getInstance().getTimeInMillis();
				if (android.os.Build.VERSION.SDK_INT >= 11)
					new getSoapResultTaskRecoveryBanner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, temp);
				else
					new getSoapResultTaskRecoveryBanner().execute(temp);
				break;
			}

		}

		while (true) {
			if (isSecondTaskFinishedBanner) {
				break;
			}

			if (isFirstTaskTimedOutBanner) {
				Long curTime = Calendar.getInstance().getTimeInMillis();
				if (((curTime - startTime) / 1000) > Constants.TIME_OUT) {
					isResultReadyBanner = false;
					Constants.lastSoapObjectBanner = null;
					break;
				}
			} else {
				break;
			}

		}
	}

	/**
	 * Sends one SOAP 1.1 request and stores the outcome in Constants.lastSoapObjectBanner and
	 * isRecievedAsIntendedBanner. The method name arrives as an argument, because the caller reads
	 * it from the list before the list is shortened here.
	 */
	public static void getSoapResult2Banner(String METHOD_NAME, String URL, LinkedList<SoapParameter> parameterList) {
		Object result = null;
		String SOAP_ACTION = Constants.NAMESPACE + METHOD_NAME;

		SoapObject request = new SoapObject(Constants.NAMESPACE, METHOD_NAME);

		parameterList.removeLast(); // METHODNAME parametresini son
									// turlemesi sebebiyle GALogger,
									// kayitlarda kalmamasi icin kaldiriyoruz..

		if (checkNet()) {
			// Every remaining list entry becomes a request property, in list order.
			for (SoapParameter parameter : parameterList) {
				if (Constants.DEVELOPMENT_MODE) {
					infoLog(parameter.key, parameter.value);
				}
				request.addProperty(parameter.key, parameter.value);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			final Element[] headerOutBanner = new Element[1];

			headerOutBanner[0] = buildAuthHeader("test", "test");

			envelope.headerOut = headerOutBanner;
			// dotNet is a ksoap2 switch that serialises the envelope in the form .NET web services
			// expect.
			envelope.dotNet = true;
			envelope.bodyOut = request;

			allowAllSSL();

			// The endpoint is the given base URL plus Constants.SERVICEPATH.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL + Constants.SERVICEPATH);
			try {
				GALogger.sendEvent(tempContext, METHOD_NAME);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (Object) envelope.getResponse();

			} catch (SoapFault e) {
				Commons.exceptionLog(e);
				isRecievedAsIntendedBanner = false;
				Constants.lastSoapObjectBanner = null;
				Commons.exceptionLog(e);
			} catch (XmlPullParserException e) {
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("XML Pull Parser Exception!!", " e.getMessage()");
				}
				Commons.exceptionLog(e);
				isRecievedAsIntendedBanner = false;
				Constants.lastSoapObjectBanner = null;
			} catch (Exception e) {
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("Hata Olustu", "general exception");
				}
				Commons.exceptionLog(e);
				isRecievedAsIntendedBanner = false;
				Constants.lastSoapObjectBanner = null;
			}
			// A null response that raised no exception leaves the stored object and the flag
			// unchanged.
			if (result != null) {
				isRecievedAsIntendedBanner = true;
				Constants.lastSoapObjectBanner = result;
			}
		} else {
			Constants.lastSoapObjectBanner = null;
		}
	}

	/**
	 * Same flow as getSoapResult2Banner, but the outcome goes to Constants.lastSoapObject and
	 * isRecievedAsIntended. Only Constants.URLPROD is used without Constants.SERVICEPATH appended.
	 */
	public static void getSoapResult2(String METHOD_NAME, String URL, LinkedList<SoapParameter> parameterList) {
		Object result = null;
		String SOAP_ACTION = Constants.NAMESPACE + METHOD_NAME;
		SoapObject request = new SoapObject(Constants.NAMESPACE, METHOD_NAME);

		parameterList.removeLast(); // METHODNAME parametresini son
									// turlemesi sebebiyle GALogger,
									// kayitlarda kalmamasi icin kaldiriyoruz..

		if (checkNet()) {
			for (SoapParameter parameter : parameterList) {
				if (Constants.DEVELOPMENT_MODE) {
					infoLog(parameter.key, parameter.value);
				}
				request.addProperty(parameter.key, parameter.value);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			final Element[] headerOut = new Element[1];

			headerOut[0] = buildAuthHeader("test", "test");

			envelope.headerOut = headerOut;
			envelope.dotNet = true;
			envelope.bodyOut = request;
			try {
				GALogger.sendEvent(tempContext, METHOD_NAME);

				if (URL.equals(Constants.URLPROD)) {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
				} else {
					allowAllSSL();
					HttpTransportSE androidHttpsTransport = new HttpTransportSE(URL + Constants.SERVICEPATH);

					androidHttpsTransport.call(SOAP_ACTION, envelope);
				}

				result = (Object) envelope.getResponse();

			} catch (SoapFault e) {
				Commons.exceptionLog(e);
				isRecievedAsIntended = false;
				Constants.lastSoapObject = null;
			} catch (XmlPullParserException e) {
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("XML Pull Parser Exception!!", " commons");
				}
				Commons.exceptionLog(e);
				isRecievedAsIntended = false;
				Constants.lastSoapObject = null;
			} catch (Exception e) {
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("Hata Olustu", "general exception");
				}
				Commons.exceptionLog(e);
				isRecievedAsIntended = false;
				Constants.lastSoapObject = null;
			}
			// Success is decided solely by a non-null response; whether it carries a "code"
			// property is checked later by the calling task.
			if (result != null) {
				isRecievedAsIntended = true;
				Constants.lastSoapObject = result;
				// The same response is also kept in Constants.ticketInstalmentObject, where a
				// later call does not overwrite it unless it also succeeds.
				Constants.ticketInstalmentObject = result;
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("RESULT...", result.toString());
				}
			}
		} else {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("No connection", "@@@@@@@@@@@@@@@@@@@@@");
			}
			// With no network, nothing is sent and the previous result is cleared, so callers see
			// a failed call.
			isRecievedAsIntended = false;
			Constants.lastSoapObject = null;
		}
	}

	/**
	 * Builds the SOAP header element ProxyAuthHeader, holding Username and Password child elements
	 * with text values, all in Constants.NAMESPACE.
	 */
	private static Element buildAuthHeader(String username, String password) {
		Element h = new Element().createElement(Constants.NAMESPACE, "ProxyAuthHeader");

		Element username_el = new Element().createElement(Constants.NAMESPACE, "Username");
		username_el.addChild(Node.TEXT, username);
		h.addChild(Node.ELEMENT, username_el);

		Element pass_el = new Element().createElement(Constants.NAMESPACE, "Password");
		pass_el.addChild(Node.TEXT, password);
		h.addChild(Node.ELEMENT, pass_el);

		return h;
	}

	/**
	 * Title-cases each space-separated word, for example "ISTANBUL ATATURK" becoming "Istanbul
	 * Ataturk". Runs of spaces yield empty words, so inner double spaces survive, and only the
	 * outer ones are trimmed.
	 */
	public static String makeItCap(String oldString) {
		String resultString = "";

		String[] wordsArray = oldString.split(" ");

		for (String word : wordsArray) {

			// One-letter words are kept unchanged. The case calls use the default locale, so under
			// a Turkish default, which setLanguage may install, "IZMIR" becomes "Izmır".
			if (word.length() > 1)
				resultString += word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase() + " ";
			else
				resultString += word + " ";
		}

		return resultString.trim();
	}

	/**
	 * Fills an options menu from menuList and may add a logout entry that depends on the current
	 * screen. Items use their list index as id and order, and every intent uses CLEAR_TOP so that
	 * an activity already on the stack is reused.
	 */
	public static void CreateMenu(Menu menu, Context current) {

		for (int i = 0; i < menuList.size(); i++) {

			// Entries whose activity shares the current activity's package are skipped, so a
			// section does not offer a link to itself.
			if (!menuList.get(i).itemClass.getPackage().toString().equals(current.getClass().getPackage().toString())) {

				MenuItem mnu = menu.add(0, i, i, menuList.get(i).stringValue);
				mnu.setIcon(menuList.get(i).icon);
				Intent myIntent = new Intent(current, menuList.get(i).itemClass);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mnu.setIntent(myIntent);

			}
		}

		// These checks look at the context's toString, which for an Activity normally begins with
		// its class name. Miles&Smiles screens other than LoginEkrani get a logout item that
		// passes isLogOut=true, and JetGenc screens get one that opens GirisYap.
		if (current.toString().contains("MilesAndSmiles") && !current.toString().contains("LoginEkrani")) {
			MenuItem mnu = menu.add(0, 0, 0, current.getResources().getString(R.string.MilesandSmiles_Cikis));
			mnu.setIcon(R.drawable.xx);
			Intent myIntent = new Intent(current, LoginEkrani.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("isLogOut", true);
			mnu.setIntent(myIntent);

		} else if (current.toString().contains("JetGenc")) {
			MenuItem mnu = menu.add(0, 0, 0, current.getResources().getString(R.string.JetGenc_Cikis));
			mnu.setIcon(R.drawable.xx);
			Intent myIntent = new Intent(current, GirisYap.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mnu.setIntent(myIntent);

		}

	}

	/**
	 * Scales a drawable resource to exactly w by h pixels, ignoring aspect ratio, and passes true
	 * to createBitmap to request filtered scaling.
	 */
	public static Drawable resizeImage(Context ctx, int resId, int w, int h) {
		// load the origial BitMap
		Bitmap BitmapOrg = BitmapFactory.decodeResource(ctx.getResources(), resId);

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		// calculate the scale
		float scaleWidth = (float) newWidth / width;
		// For example, a 200x100 source resized to 50x50 gives scales of 0.25 and 0.5.
		float scaleHeight = (float) newHeight / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

		return (new BitmapDrawable(resizedBitmap));
	}

	/**
	 * Regroups fares by passenger code in the order ADT, JG, CD, CNN, INF, comparing without case
	 * and keeping the original order inside each group. Fares with any other code are dropped, so
	 * [CNN, ADT, XYZ, ADT] becomes [ADT, ADT, CNN].
	 */
	public static ArrayList<Classes.Fare> sortFareArray(ArrayList<Classes.Fare> oldFareList) {
		ArrayList<Classes.Fare> newFareList = new ArrayList<Classes.Fare>();
		for (Classes.Fare fare : oldFareList) {
			if (fare.passengerDescriptionCode.equalsIgnoreCase("ADT")) {
				newFareList.add(fare);
			}
		}
		for (Classes.Fare fare : oldFareList) {
			if (fare.passengerDescriptionCode.equalsIgnoreCase("JG")) {
				newFareList.add(fare);
			}
		}
		for (Classes.Fare fare : oldFareList) {
			if (fare.passengerDescriptionCode.equalsIgnoreCase("CD")) {
				newFareList.add(fare);
			}
		}
		for (Classes.Fare fare : oldFareList) {
			if (fare.passengerDescriptionCode.equalsIgnoreCase("CNN")) {
				newFareList.add(fare);
			}
		}
		for (Classes.Fare fare : oldFareList) {
			if (fare.passengerDescriptionCode.equalsIgnoreCase("INF")) {
				newFareList.add(fare);
			}
		}
		return newFareList;
	}

	/* dont change this int sira */
	public static void setMenuBackground(final Activity current) {
		// Styles the old icon-menu item views by intercepting their inflation. An inflater accepts
		// only one factory, so Android rejects a second call for the same activity.
		current.getLayoutInflater().setFactory(new LayoutInflater.Factory() {

			// Counts the posted runnables over every menu item view this factory creates and is
			// never reset. Only the first one to run gets arkaplan; every later one gets
			// custom_seekbar.
			int sira = 0;

			// Returning null for any other view name lets the inflater create that view as usual.
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {
						LayoutInflater f = current.getLayoutInflater();
						final View view = f.createView(name, null, attrs);
						// The background is set in a posted runnable, so it is applied after this
						// method has returned the view.
						new Handler().post(new Runnable() {

							public void run() {
								if (sira == 0) {
									view.setBackgroundResource(R.drawable.arkaplan);
								} else {
									view.setBackgroundResource(R.drawable.custom_seekbar);
								}
								sira++;
							}
						});
						return view;
					} catch (InflateException e) {
						Commons.exceptionLog(e);
					} catch (ClassNotFoundException e) {
						Commons.exceptionLog(e);
					}
				}
				// Also reached when creating the view throws, so the inflater falls back to its
				// normal handling.
				return null;
			}
		});

	}

	/**
	 * Reads connectivity through Constants.mContext, which must be set before the first SOAP call
	 * or any other call here.
	 */
	public static Boolean checkNet() {
		ConnectivityManager cm = (ConnectivityManager) Constants.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// should check null because in airplane mode it will be null
		return (netInfo != null && netInfo.isAvailable() && netInfo.isConnectedOrConnecting());

	}

	public static Boolean isLetterString(String stringParameter) {
		Boolean response = true;
		try {
			// Returns false only for text that parses as an int. "12a", "" and null give true, and
			// "-5" gives false. "99999999999" gives true because it overflows int.
			Integer.parseInt(stringParameter);
			response = false;
		} catch (Exception e) {
			response = true;
		}

		return response;
	}

	/**
	 * Adds one event to the first calendar the provider lists, plus a reminder for that event. The
	 * SDK level picks between the two provider URIs.
	 */
	public static void AddToTheCalendar(Context act, Classes.Flight flight) {
		ContentResolver cr = act.getContentResolver();

		Cursor cursor;
		Calendar cal = Calendar.getInstance();

		if (android.os.Build.VERSION.SDK_INT >= 8)
			cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
		else
			cursor = cr.query(Uri.parse("content://calendar/calendars"), new String[] { "_id", "displayname" }, null, null, null);

		// With no calendars, nothing is inserted; the cursor is still closed below.
		if (cursor.moveToFirst()) {
			String[] CalName = new String[cursor.getCount()];
			int[] CalId = new int[cursor.getCount()];
			for (int i = 0; i < CalName.length; i++) {
				CalId[i] = cursor.getInt(0);
				CalName[i] = cursor.getString(1);
				cursor.moveToNext();
			}

			try {
				String departureDate = flight.departureDate + " " + flight.departureTime;
				// Departure date and time must look like "25.12.2013 14:30". On a ParseException
				// the event is skipped and the exception is only logged.
				SimpleDateFormat curFormater = new SimpleDateFormat("dd.MM.yyyy HH:mm");
				Date dateObjForDep = curFormater.parse(departureDate);

				cal.setTime(dateObjForDep);

				// EVENT
				ContentValues values = new ContentValues();
				values.put("calendar_id", CalId[0]);
				values.put("title", "Ucak Yolculugu " + flight.flightNumber);
				values.put("description", flight.departurePortName + "-" + flight.arrivalPortName + " Ucusu.");
				values.put("eventLocation", flight.departurePortName);
				// 86400000 ms is 24 hours, so the event runs from one day before departure until
				// departure.
				values.put("dtstart", cal.getTimeInMillis() - 86400000);
				values.put("dtend", cal.getTimeInMillis());
				values.put("allDay", 0);
				values.put("eventStatus", 1);
				values.put("eventTimezone", Time.getCurrentTimezone());
				values.put("hasAlarm", 1); // 0 for false, 1 for true

				Uri newEvent;

				if (android.os.Build.VERSION.SDK_INT >= 8)
					newEvent = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
				else
					newEvent = cr.insert(Uri.parse("content://calendar/events"), values);

				// The reminder needs the new event's id, which is the last path segment of the
				// returned URI.
				if (newEvent != null) {
					long id = Long.parseLong(newEvent.getLastPathSegment());
					ContentValues cv = new ContentValues();
					cv.put("event_id", id);
					cv.put("method", 1); // METHOD_ALERT
					cv.put("minutes", 15); // 15 minutes before the event begin

					if (android.os.Build.VERSION.SDK_INT >= 8)
						cr.insert(Uri.parse("content://com.android.calendar/reminders"), cv);
					else
						cr.insert(Uri.parse("content://calendar/reminders"), cv);

				}

			} catch (ParseException e) {
				Commons.exceptionLog(e);
			}
		}
		cursor.close();
	}

	/**
	 * All three logging helpers write only when Constants.DEVELOPMENT_MODE is on.
	 */
	public static void infoLog(String TAG, String message) {
		if (Constants.DEVELOPMENT_MODE)
			android.util.Log.i(TAG, message);
	}

	/**
	 * A null message is replaced by placeholder text before Log.e is called.
	 */
	public static void errorLog(String TAG, String message) {
		if (Constants.DEVELOPMENT_MODE) {
			if (message != null)
				android.util.Log.e(TAG, message);
			else
				android.util.Log.e(TAG, "message is null");

		}
	}

	public static void exceptionLog(Exception e) {
		if (Constants.DEVELOPMENT_MODE)
			e.printStackTrace();
	}

	/**
	 * Returns the shared toast without showing it, so the caller must call show(); the lint
	 * suppression covers that. Only the first call's context is used to create the toast, and
	 * later calls change only its text and duration.
	 */
	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, int textID, int duration) {
		if (toastMsg != null) {
			toastMsg.setText(context.getString(textID));
			toastMsg.setDuration(duration);
		} else {
			toastMsg = Toast.makeText(context, context.getString(textID), duration);
		}

		return toastMsg;

	}

	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, String text, int duration) {
		if (toastMsg != null) {
			toastMsg.setText(text);
			toastMsg.setDuration(duration);
		} else {
			toastMsg = Toast.makeText(context, text, duration);
		}

		return toastMsg;

	}

	/**
	 * Replaces every dot with a comma. "12.50" becomes "12,50", and "1.234.5" becomes "1,234,5".
	 */
	public static String convertPointToComma(String sayi) {
		String result = "";

		if (sayi.contains("."))
			result = sayi.replace(".", ",");
		else
			result = sayi;

		return result;

	}

	private static TrustManager[] trustManagers;

	public static class _FakeX509TrustManager implements X509TrustManager {
		private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		public boolean isClientTrusted(X509Certificate[] chain) {
			return (true);
		}

		public boolean isServerTrusted(X509Certificate[] chain) {
			return (true);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return (_AcceptedIssuers);
		}
	}

	public static void allowAllSSL() {
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		});

		javax.net.ssl.SSLContext context = null;

		if (trustManagers == null) {
			trustManagers = new javax.net.ssl.TrustManager[] { new _FakeX509TrustManager() };
		}

		try {
			context = javax.net.ssl.SSLContext.getInstance("TLS");
			context.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			Log.e("allowAllSSL", e.toString());
		} catch (KeyManagementException e) {
			Log.e("allowAllSSL", e.toString());
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	static {
		// Runs when the class is first loaded. If the library cannot be loaded, the error makes
		// every later use of Commons fail.
		System.loadLibrary("MethodCodes");
	}

	/**
	 * Implemented in the native library loaded by the static block above.
	 */
	public static native String generateMethodCode(String xModulCode, String xMethodCode);

	/**
	 * getSoapResultMilesAndSmiles does not set it, so its calls log with the context left by the
	 * last recovery-mode call, or with null if there was none.
	 */
	private static Context tempContext; // getSoapResultRecoveryMode metotlarinda
										// atanir, GALogger icin kullanilir.

	static class getSoapResultTaskBanner extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		/**
		 * First banner task. It sends the request to Constants.URLRECOVERY, then keeps the
		 * response only if it has a "code" property. It signals readiness only if the poller has
		 * not yet given up on it.
		 */
		private Boolean isTimeOutException;
		private String methodName = "";
		/**
		 * Results of the init method are exempt from the "code" check.
		 */
		private Boolean isInit;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			try {

				// Read before getSoapResult2Banner removes the last entry, while it is still the
				// method name.
				methodName = params[0].get(params[0].size() - 1).value;

				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("methodname", methodName);
				}

				if (params[0].get(params[0].size() - 1).value.equals(Constants.METHODNAME_INIT))
					isInit = true;

				// Only exceptions that escape getSoapResult2Banner reach the catch below, such as
				// getLast on an empty list; failures of the call itself are handled inside it.
				Commons.getSoapResult2Banner(params[0].getLast().value, Constants.URLRECOVERY, params[0]);

			} catch (Exception e) {
				Commons.exceptionLog(e);
				isTimeOutException = true;
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("timeout exception", "get soap result task " + methodName);
				}
				Constants.lastSoapObjectBanner = null;
			}

			// A response whose "code" property cannot be read, including a null one, makes the
			// cast or getProperty throw, and the stored banner result is cleared.
			if (!isTimeOutException && !isInit)
				try {
					((SoapObject) Constants.lastSoapObjectBanner).getProperty("code");
				} catch (Exception e) {
					Commons.exceptionLog(e);
					if (Constants.lastSoapObject != null) {
						if (Constants.DEVELOPMENT_MODE) {
							if (Constants.lastSoapObjectBanner != null)
								Commons.infoLog("result has no code", Constants.lastSoapObjectBanner.toString());
						}
					}
					Constants.lastSoapObjectBanner = null;
				}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Once the poller has flagged a timeout, a late first result no longer signals
			// readiness; the second task decides.
			if (!isFirstTaskTimedOutBanner)
				isResultReadyBanner = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task1", "launched");
			}
			// Reset on the thread that called execute, before doInBackground runs.
			isResultReadyBanner = false;
			isFirstTaskTimedOutBanner = false;
			isTimeOutException = false;
			isInit = false;

		}
	}

	/**
	 * Second banner task, also sent to Constants.URLRECOVERY. It applies the "code" check with no
	 * init exemption, and on finishing it always raises both banner flags.
	 */
	static class getSoapResultTaskRecoveryBanner extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private Boolean isTimeOutException;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			try {
				Commons.getSoapResult2Banner(params[0].getLast().value, Constants.URLRECOVERY, params[0]);

			} catch (Exception e) {
				Commons.exceptionLog(e);
				isTimeOutException = true;
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("timeout exception", "get soap result task recovery");
				}
				Constants.lastSoapObjectBanner = null;
			}

			// This banner retry checks the "code" property even for the init method.
			if (!isTimeOutException)
				try {
					((SoapObject) Constants.lastSoapObjectBanner).getProperty("code");
				} catch (Exception e) {
					Commons.exceptionLog(e);
					if (Constants.lastSoapObject != null) {
						if (Constants.DEVELOPMENT_MODE) {
							if (Constants.lastSoapObjectBanner != null)
								Commons.infoLog("result has no code", Constants.lastSoapObjectBanner.toString());
						}
					}
					Constants.lastSoapObjectBanner = null;
				}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Setting both flags ends both banner polling loops, whatever the outcome.
			isResultReadyBanner = true;
			isSecondTaskFinishedBanner = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task2", "launched");
			}
			isSecondTaskFinishedBanner = false;
			isTimeOutException = false;
			isResultReadyBanner = false;

		}
	}

	/**
	 * Second stage of getSoapResultRecoveryMode. It repeats the request against
	 * Constants.URLBENCH, applies the same "code" check with the init exemption, and on finishing
	 * always raises isResultReady and isSecondTaskFinished.
	 */
	static class getSoapResultTaskRecovery extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private Boolean isTimeOutException;
		private String methodName = "";
		private Boolean isInit;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			try {

				methodName = params[0].get(params[0].size() - 1).value;

				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("methodname", methodName);
				}

				if (params[0].get(params[0].size() - 1).value.equals(Constants.METHODNAME_INIT))
					isInit = true;

				// The shortened list is this task's own clone, so the caller's list keeps its
				// method name.
				Commons.getSoapResult2(params[0].getLast().value, Constants.URLBENCH, params[0]);

			} catch (Exception e) {
				Commons.exceptionLog(e);
				isTimeOutException = true;
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("timeout exception", "get soap result task recovery");
				}
				Constants.lastSoapObject = null;
			}

			if (!isTimeOutException && !isInit)
				try {
					((SoapObject) Constants.lastSoapObject).getProperty("code");
				} catch (Exception e) {
					Commons.exceptionLog(e);
					if (Constants.lastSoapObject != null) {
						if (Constants.DEVELOPMENT_MODE) {
							Commons.infoLog("result has no code", Constants.lastSoapObject.toString());
						}
					}
					Constants.lastSoapObject = null;
				}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Raised even when the result was cleared, so callers must check
			// Constants.lastSoapObject for null.
			isResultReady = true;
			isSecondTaskFinished = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task2", "launched");
			}
			isSecondTaskFinished = false;
			isTimeOutException = false;
			isResultReady = false;
			isInit = false;

		}
	}

	/**
	 * First stage of getSoapResultRecoveryMode, sent to Constants.URLRECOVERY. An escaping
	 * exception raises isException so the poller can start the URLBENCH retry early.
	 */
	static class getSoapResultTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {
		private Boolean isTimeOutException;
		private String methodName = "";
		private Boolean isInit;

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			try {

				methodName = params[0].get(params[0].size() - 1).value;

				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("methodname", methodName);
				}

				if (params[0].get(params[0].size() - 1).value.equals(Constants.METHODNAME_INIT))
					isInit = true;

				Commons.getSoapResult2(params[0].getLast().value, Constants.URLRECOVERY, params[0]);

			} catch (Exception e) {
				Commons.exceptionLog(e);
				isTimeOutException = true;
				// This flag is what lets the polling loop start the retry without waiting for
				// TIME_OUT.
				isException = true;
				if (Constants.DEVELOPMENT_MODE) {
					Commons.infoLog("timeout exception", "get soap result task " + methodName);
				}
				Constants.lastSoapObject = null;
			}

			if (!isTimeOutException && !isInit)
				try {
					((SoapObject) Constants.lastSoapObject).getProperty("code");
				} catch (Exception e) {
					Commons.exceptionLog(e);
					if (Constants.lastSoapObject != null) {
						if (Constants.DEVELOPMENT_MODE) {
							Commons.infoLog("result has no code", Constants.lastSoapObject.toString());
						}
					}
					Constants.lastSoapObject = null;
				}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Once the poller has flagged a timeout, a late first result no longer signals
			// readiness; the retry task decides.
			if (!isFirstTaskTimedOut)
				isResultReady = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task1", "launched");
			}
			isResultReady = false;
			isFirstTaskTimedOut = false;
			isTimeOutException = false;
			// Reset before each launch so that a failure from a previous call does not trigger an
			// immediate retry.
			isException = false;
			isInit = false;

		}
	}

	/**
	 * Second Miles&Smiles task. It repeats the request against Constants.URLMILESANDSMILES with no
	 * "code" check, then raises both flags so getSoapResultMilesAndSmiles stops waiting.
	 */
	static class getSoapResultTaskRecoveryMilesAndSmiles extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			// Passes the method name separately, because getSoapResult2 removes it from the list
			// before sending.
			Commons.getSoapResult2(params[0].getLast().value, Constants.URLMILESANDSMILES, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			isResultReady = true;
			isSecondTaskFinished = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task2", "launched");
			}
			isSecondTaskFinished = false;
			isResultReady = false;

		}
	}

	/**
	 * First Miles&Smiles task. It has the same request and the same lack of a "code" check, and it
	 * signals readiness only when the poller has not marked it timed out.
	 */
	static class getSoapResultTaskMilesAndSmiles extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			Commons.getSoapResult2(params[0].getLast().value, Constants.URLMILESANDSMILES, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (!isFirstTaskTimedOut)
				isResultReady = true;

		}

		@Override
		protected void onPreExecute() {
			if (Constants.DEVELOPMENT_MODE) {
				Commons.infoLog("task1", "launched");
			}
			isResultReady = false;
			isFirstTaskTimedOut = false;

		}
	}

	/**
	 * A key/value pair for a SOAP request. By convention, the last entry in a list holds the
	 * method name in value and is removed before sending.
	 */
	public static class SoapParameter {
		public String key;
		public String value;

		public SoapParameter(String paramKey, String paramValue) {
			key = paramKey;
			value = paramValue;
		}
	}

	/**
	 * One shared watcher that folds Turkish letters to ASCII and upper-cases the text, so "çağ"
	 * becomes "CAG". Its guard flag is shared by every field it is attached to.
	 */
	public static TextWatcher textChangedListener = new TextWatcher() {

		// Editable.replace triggers afterTextChanged again. This flag makes that nested call do
		// nothing, so the method does not loop forever.
		boolean acceptTextChange = true;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Not Used
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Not Used
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (acceptTextChange) {

				if (s.length() > 0) {

					// Set before the edit and restored after it. The nested callback fired by
					// replace sees false and returns at once.
					acceptTextChange = false;

					char[] chars = s.toString().toCharArray();

					for (int i = 0; i < chars.length; i++) {
						switch (chars[i]) {
						case 'i':
							chars[i] = 'I';
							break;
						case 'Ş':
							chars[i] = 'S';
							break;
						case 'ş':
							chars[i] = 'S';
							break;
						case 'Ğ':
							chars[i] = 'G';
							break;
						case 'ğ':
							chars[i] = 'G';
							break;
						case 'ü':
							chars[i] = 'U';
							break;
						case 'Ü':
							chars[i] = 'U';
							break;
						case 'ö':
							chars[i] = 'O';
							break;
						case 'Ö':
							chars[i] = 'O';
							break;
						case 'ç':
							chars[i] = 'C';
							break;
						case 'Ç':
							chars[i] = 'C';
							break;
						case 'İ':
							chars[i] = 'I';
							break;

						}
					}

					// toUpperCase uses the default locale. Under Turkish, any remaining 'ı'
					// becomes 'I', since every 'i' was already mapped above.
					s.replace(0, s.length(), new String(chars).toUpperCase(), 0, chars.length);

					acceptTextChange = true;

				}
			}

		}
	};

}

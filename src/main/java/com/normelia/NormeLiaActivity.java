/*
 * Hosts the app's main screen: onCreate applies the saved language, sizes the menu buttons, starts
 * a splash animation and wires each menu button to open its screen. If no security key is held yet
 * and the device is online, initTask calls the init service. Its reply stores the security key,
 * server date and passenger date rules in Constants, then either forces an update dialog or builds
 * the shared menu list and starts getBannersTask. getBannersTask fills the shared bannerList with
 * bitmaps or gif URLs, and its onPostExecute turns each entry into one screen-wide page of a
 * snapping horizontal banner strip. Much state is static and shared with other screens through
 * Commons and Constants, including both banner lists, menuList, mContext and the last SOAP
 * replies.
 */
package com.normelia;

import static com.normelia.commons.Commons.bannerLinkList;
import static com.normelia.commons.Commons.bannerList;
import static com.normelia.commons.Commons.getSoapResultRecoveryModeBanner;
import static com.normelia.commons.Commons.menuList;
import static com.normelia.constants.Constants.DEVELOPMENT_MODE;
import static com.normelia.constants.Constants.DEVICE_ID_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_LANGUAGE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_KEY_NAME;
import static com.normelia.constants.Constants.PLATFORM_TYPE_VALUE_NAME;
import static com.normelia.constants.Constants.SOAP_SECURITY_CODE_KEY_NAME;
import static com.normelia.constants.Constants.lastSoapObject;
import static com.normelia.constants.Constants.lastSoapObjectBanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BiletSatinAl.BiletSatinAl;
import com.normelia.CheckIn.MobilCheckInGiris;
import com.normelia.JetGenc.GirisYap;
import com.normelia.Kalkisvaris.SorguEkrani;
import com.normelia.MilesAndSmiles.LoginEkrani;
import com.normelia.MilesAndSmiles.MenuEkrani;
import com.normelia.Rezervasyonlar.RezervasyonGoruntuleme;
import com.normelia.WSDLClasses.Classes;
import com.normelia.WSDLClasses.Classes.MenuElement;
import com.normelia.WSDLClasses.Classes.PassengerDateData;
import com.normelia.analitik.GALogger;
import com.normelia.commons.AppRater;
import com.normelia.commons.Commons;
import com.normelia.commons.Commons.SoapParameter;
import com.normelia.constants.Constants;
import com.crashlytics.android.Crashlytics;
import com.obvevex.normelia.R;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * <pre>
 * 
 * Normelia<br/>
 * 
 * This class responsible for main activities of normelia mobile apps.
 * Example ::
 * - Get Banner
 * - Navigating activities on menu
 * 
 * </pre>
 * */

public class NormeLiaActivity extends BaseActivity{
	/**
	 * Log tag used when a banner image stream is opened.
	 */
	private static final String BANNER = "Banner";
	private ImageView ucaksplashImageView;
	static final int DIALOG_PAUSED_ID = 0;
	static final int	DIALOG_GAMEOVER_ID	= 1;
	/**
	 * Message code sent to splashHandler when a security key is already held and the banner
	 * request starts at once.
	 */
	private static final int STOPSPLASH = 0;
	private Button btnRezervasyon;
	private Button btnBiletSatinAl;
	private Button btnCheckIn;
	private Button btnTarife;
	private Button btnKalkisVaris;
	private Button btnAyarlar;
	private Button btnMilesSmiles;
	private Button btnJetGenc;
	private TextView dilSecimilbl;
	private TextView ekranDiliLbl;
	private String language = "tr";
	private LinearLayout scrollLinearLayout;
	private FrameLayout splashFrameLayout;
	private ConnectivityManager conMgr;
	private HorizontalScrollView kampanyalarScrollView;
	private LinearLayout kampanyalarMainLinearLayout;
	private Bitmap kampanyaPng;
	/**
	 * Set when the stored language differs from the current default locale; cleared again once
	 * written to preferences.
	 */
	private Boolean isRestartRequired=false;
	/**
	 * Paging state for the banner strip: currentPage is captured on the first touch event of a
	 * gesture and released on ACTION_UP, so the snap target is measured from where the drag began.
	 */
	private Boolean isCurrentPageSet = false;
	private int currentPage=-1;
	private Context mContext;
	
	/**
	 *  Receives splash messages; no message is handled yet.
	 * */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Called when the activity is first created.
	 * onCreate method of Normelia Activity. 
	 * Sets contents view , initialize views.
	 * 
	 *  */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts crash reporting before any other setup, so failures later in onCreate are
		// reported.
		Fabric.with(this, new Crashlytics());
		// prevents screenshots of the app
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
		mContext=this;
		// Shared code reads the current screen from Constants.mContext; onResume sets it again
		// each time this screen returns.
		Constants.mContext=this;
		try{
			Commons.initCrittercism(this);
		}catch(Exception e){
			Commons.infoLog("err", "Crittercism Hata verdi!");
			Commons.exceptionLog(e);
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored "dil" preference wins over the system language and defaults to Turkish when
		// unset.
		language = settings.getString("dil", Constants.LANGUAGE_NAME_TURKISH);
        // Compares the whole locale string, country included, so a default of "en_US" against a
        // stored "en" still counts as different and the locale is replaced.
        if (!Locale.getDefault().toString().equals(language)) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updates the base context's resources so layouts inflated below use the chosen
            // language's strings.
            getBaseContext().getResources().updateConfiguration(config, null);
            isRestartRequired = true;
        }
        if(isRestartRequired==true){
        	SharedPreferences restartRequired = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = restartRequired.edit();
            editor.putBoolean("isRestartRequired", isRestartRequired);
            editor.commit();
            isRestartRequired=false;
        }
        
        
        SharedPreferences restartRequiredInfo = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isRestart = restartRequiredInfo.getBoolean("isRestartRequired", false);
        if(isRestart == true){
        	SharedPreferences restartRequired = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = restartRequired.edit();
            editor.putBoolean("isRestartRequired", isRestartRequired);
            editor.commit();
        }
        
		// The layout is set only after the locale change, so its strings come from the selected
		// language.
		setContentView(R.layout.anaekran_layout);
		
		ucaksplashImageView = (ImageView) findViewById(R.id.anaekran_ucaksplash_ImageView);
		ucaksplashImageView.setVisibility(View.GONE);
		
		kampanyalarMainLinearLayout = (LinearLayout) findViewById(R.id.kampanyalar_horizontalScrollView_LinearLayout);
		
		splashFrameLayout = (FrameLayout) findViewById(R.id.anaekran_splash_FrameLayout);
		btnAyarlar = (Button) findViewById(R.id.btnAyarlar);
		btnBiletSatinAl = (Button) findViewById(R.id.btnBiletSatinAl);
		btnCheckIn = (Button) findViewById(R.id.btnCheckIn);
		btnRezervasyon = (Button) findViewById(R.id.btnRezervasyon);
		btnKalkisVaris = (Button) findViewById(R.id.btnKalkisVaris);
		btnTarife = (Button) findViewById(R.id.btnTarife);
		btnMilesSmiles = (Button) findViewById(R.id.btnMilesSmiles);
		btnJetGenc = (Button) findViewById(R.id.btnJetGenc);
		dilSecimilbl = (TextView) findViewById(R.id.dilSecimilbl);
		ekranDiliLbl = (TextView) findViewById(R.id.ekranDiliLbl);
		
		scrollLinearLayout = (LinearLayout) findViewById(R.id.dodi_scroll_linearLayout);
		kampanyalarScrollView = (HorizontalScrollView) findViewById(R.id.kampanyalar_horizontalScrollView);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is stored in Commons because banner pages, paddings and the gif HTML below
		// are all sized from it.
		Commons.screenWidth=dm.widthPixels;
		Commons.screenHeight=dm.heightPixels;
		
		// -- buradan aşağıya kadar olan kısım boyutları tamamlamak amaçlı yapılmaktadır. --//
		//genel alan düzenleme
		btnAyarlar.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		// Top padding is 5% of screen height, truncated to whole pixels; a 1920 px screen gives 96
		// px.
		btnBiletSatinAl.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnCheckIn.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnRezervasyon.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnKalkisVaris.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnTarife.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnMilesSmiles.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		btnJetGenc.setPadding(0, (int)(Commons.screenHeight*0.05), 0, 0);
		//banner sayfa kaydırma
		kampanyalarScrollView.setHorizontalScrollBarEnabled(false);
		kampanyalarScrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Passes the event to the scroll view's intercept logic by hand; because onTouch
				// returns false, the view still scrolls normally afterwards.
				kampanyalarScrollView.onInterceptTouchEvent(event);
				int scrollX=kampanyalarScrollView.getScrollX();
				
				if(isCurrentPageSet==false){
					// The start page uses screenWidth-10 as the divisor while the snapping below
					// uses screenWidth. With a width of 1080 and scrollX 2200, this gives
					// 2200/1070 = 2.
					currentPage=scrollX/(Commons.screenWidth-10);
					isCurrentPageSet=true;
				}
				
				if((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL){
					if(event.getAction() == MotionEvent.ACTION_CANCEL){
						Commons.infoLog("Action cancel","banner");
					}else{
						// Snaps by an eighth of a page, in integer math: width 1080 and page 2
						// give a threshold of 2160+135 = 2295. A release at 2400 moves to 3240,
						// one below 2025 moves to 1080, and anything between returns to 2160.
						if(kampanyalarScrollView.getScrollX()>(currentPage*Commons.screenWidth+(Commons.screenWidth*1/8))){
							kampanyalarScrollView.smoothScrollTo(Commons.screenWidth*((currentPage+1)), kampanyalarScrollView.getScrollY());
						}else if(kampanyalarScrollView.getScrollX()<(currentPage*Commons.screenWidth-(Commons.screenWidth*1/8))){
							kampanyalarScrollView.smoothScrollTo(Commons.screenWidth*((currentPage-1)), kampanyalarScrollView.getScrollY());					
						}else{
							kampanyalarScrollView.smoothScrollTo(Commons.screenWidth*(currentPage), kampanyalarScrollView.getScrollY());
						}
						// Cleared only on ACTION_UP, so after a cancel the next gesture keeps the
						// old start page.
						isCurrentPageSet=false;
					}
				}				
				
				return false;
			}
		});
		
		// Shows the active locale string, which after the code above is the stored language.
		dilSecimilbl.setText(Locale.getDefault().toString()+"");
		String txt = "Stackoverflow";
		ekranDiliLbl.setText(txt);
		ekranDiliLbl.setTextColor(Color.BLUE);

		RotateAnimation ranim;
		ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.myanim);
		// setFillAfter keeps the label at the rotation's end state once the animation finishes.
		ranim.setFillAfter(true);
		ekranDiliLbl.setAnimation(ranim);
		// ---------------------------------------------------------------------------------------------------------------------------------
		
		// -- version
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			Commons.infoLog("version name :", versionName);
			// The version name is stored globally because the init request below sends it as a
			// parameter.
			Constants.APPLICATION_VERSION_VALUE_NAME = versionName;
			Commons.infoLog("versionCode :", versionCode+" ");
		} catch (Exception e) {
			Commons.exceptionLog(e);
		}
		
		String tempLang = Locale.getDefault().getLanguage();
		
		// The init call accepts only the two supported languages; any other system language is
		// sent as English.
		if(!(tempLang.equals(Constants.LANGUAGE_NAME_TURKISH) || tempLang.equals(Constants.LANGUAGE_NAME_ENGLISH))){
			tempLang=Constants.LANGUAGE_NAME_ENGLISH;
		}
		
		// Parameters for the init service; the extra METHOD_NAME entry tells the SOAP helper which
		// operation to call.
		LinkedList<SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
		
		myPar.add(new SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME,Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME,tempLang));
		myPar.add(new SoapParameter(Constants.APPLICATION_VERSION_KEY_NAME, Constants.APPLICATION_VERSION_VALUE_NAME));
		myPar.add(new SoapParameter("METHOD_NAME", Constants.METHODNAME_INIT));
		
		Animation airPlaneAnimation = AnimationUtils.loadAnimation(this, R.anim.slideanim);
		
		airPlaneAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				ucaksplashImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ucaksplashImageView.setVisibility(View.GONE);
				
				// Checked when the splash ends rather than at start, so the no-connection dialog
				// shows after the animation. conMgr is assigned later in onCreate but before this
				// callback can run.
				if(conMgr.getActiveNetworkInfo() == null  || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()){
					splashFrameLayout.setVisibility(View.GONE);
					if(android.os.Build.VERSION.SDK_INT >= 11){
						// From API 11 on, AsyncTask runs tasks one at a time by default; the
						// thread pool executor lets this task run alongside others. Older versions
						// use plain execute.
						new noConnection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
					}else{
						new noConnection().execute("");
					}
				}
			}
		});
		
		ucaksplashImageView.startAnimation(airPlaneAnimation);
		
		conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// -Security kod gönderiliyor.
		if(!Constants.SECURITY_KEY.toString().equals("") || (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())){
			// No key yet: initTask fetches it, and getBannersTask is started later from the init
			// reply.
			if(Constants.SECURITY_KEY.toString().equals("")){

				if(android.os.Build.VERSION.SDK_INT >= 11){
					new initTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
				}else{
					new initTask().execute(myPar);				
				}
			}else{

				Message msg = new Message();
				msg.what = STOPSPLASH;
				// No case in splashHandler handles this message, so sending it has no effect
				// beyond the base handler.
				splashHandler.sendMessage(msg);
				
				LinkedList<SoapParameter> myPar3 = new LinkedList<Commons.SoapParameter>();
				myPar3.add(new SoapParameter(DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
				myPar3.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME,PLATFORM_TYPE_VALUE_NAME));
				// Unlike the init request, this sends the default language unfiltered.
				myPar3.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
				myPar3.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
				myPar3.add(new SoapParameter("METHOD_NAME", "getBanners"));
				
				if(android.os.Build.VERSION.SDK_INT >= 11){
					new getBannersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar3);
				}else{
					new getBannersTask().execute(myPar3);				
				}
			}
		}
		
		btnAyarlar.setOnClickListener(new OnClickListener() {
			public void onClick(View e) {
				

				// Passes the current language so the settings screen can show it.
				Bundle languageInfo = new Bundle();
				languageInfo.putString("dil", language);
				
				Intent ayarlarIntent = new Intent(getApplicationContext(), Ayarlar.class);
				ayarlarIntent.putExtras(languageInfo);
				startActivity(ayarlarIntent);
			}
		});

		btnBiletSatinAl.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent gecis = new Intent(getApplicationContext(),BiletSatinAl.class);
				startActivity(gecis);
				
			}
		});

		btnCheckIn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
				Intent checkInIntent = new Intent(getApplicationContext(), MobilCheckInGiris.class);
				startActivity(checkInIntent);
			}
		});

		btnRezervasyon.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent rezervasyonlarIntent = new Intent(getApplicationContext(),RezervasyonGoruntuleme.class);
				startActivity(rezervasyonlarIntent);
			}
		});

		btnKalkisVaris.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent kalkisVarisIntent = new Intent(getApplicationContext(),SorguEkrani.class);
				startActivity(kalkisVarisIntent);
			}
		});

		btnTarife.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent tarifelerIntent = new Intent(getApplicationContext(),com.normelia.Tarifeler.SorguEkrani.class);
				startActivity(tarifelerIntent);
			}
		});

		btnMilesSmiles.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// A false result opens MenuEkrani and a true result opens LoginEkrani.
				Boolean isCheckSession = Commons.checkSession();
				
				Commons.infoLog("dooddd", isCheckSession+" ");
				if(isCheckSession == false){
					Intent milesAndSmilesIntent = new Intent(NormeLiaActivity.this, MenuEkrani.class);
					startActivity(milesAndSmilesIntent);
				}else{
					Intent milesAndSmilesIntent = new Intent(NormeLiaActivity.this, LoginEkrani.class);
					startActivity(milesAndSmilesIntent);
				}	
			}
		});

		btnJetGenc.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(NormeLiaActivity.this,GirisYap.class);
				startActivity(intent);
			}
		});
		
		// AppRater is created and told of this launch on every creation of the main screen.
		Commons.RateMe = new AppRater(this,Constants.APPLICATION_NAME,Constants.PACKAGE_NAME,false);
		Commons.RateMe.app_launched(this);

		// Kept in Commons so other screens can refer back to the main screen's context.
		Commons.tempAnaSayfaContext=this;
		
		// When the splash is not meant to show, it is hidden at once instead of waiting for the
		// banner task.
		if(!Constants.splashIsView){
			splashFrameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only shows a no-connection alert: the work happens in onPreExecute on the UI thread, and
	 * doInBackground and onPostExecute do nothing.
	 */
	private class noConnection extends AsyncTask<String, Integer, Object> {

		 private AlertDialog alert ;

		@Override
		protected Object doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			
		}

		@Override
		protected void onPreExecute() {
			alert = new AlertDialog.Builder(NormeLiaActivity.this).create();
            alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
            alert.setIcon(R.drawable.ayarlar_menuicon);
            alert.setMessage(getResources().getString(R.string.NoConnection));
            alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
            
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
		}

	}
	
	/**
	 * Calls the init service, then applies its reply. The reply decides whether the app must
	 * update or may go on to load banners.
	 */
	private class initTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private ProgressDialog dialog;
		private AlertDialog alert;
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {
			try {
				// The helper's reply is read from the shared lastSoapObject in onPostExecute, not
				// from this method's return value, which is always null. Exceptions are logged
				// only in development mode.
				Commons.getSoapResultRecoveryMode(params[0], NormeLiaActivity.this);
			} catch (Exception e) {
				if (DEVELOPMENT_MODE) {
					Commons.exceptionLog(e);
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {

			if(lastSoapObject != null){
			
				try {
					// Every later request must carry this security code, which is why the banner
					// request is built only after this line.
					Constants.SECURITY_KEY = ((SoapObject)lastSoapObject).getProperty("securityCode").toString();
//					ServerDate
					
					Constants.SERVER_DATE = ((SoapObject)lastSoapObject).getProperty("ServerDate").toString().split(" ")[0];
					
					
					Commons.infoLog("initTask result is",lastSoapObject.toString());
				
					// Each child of PassengerTypeDates becomes one PassengerDateData. The entries
					// are appended to the shared passengerDateTypeArray without clearing it first.
					SoapObject passengerTypeDatesSoapObject = ((SoapObject)((SoapObject)lastSoapObject).getProperty("PassengerTypeDates"));
					
					if(passengerTypeDatesSoapObject!=null){
						
						for(int i=0;i<passengerTypeDatesSoapObject.getPropertyCount();i++){
							
							if(passengerTypeDatesSoapObject!=null){
								
								SoapObject passengerDateSoapObject=(SoapObject)((SoapObject)passengerTypeDatesSoapObject).getProperty(i);
								if(passengerDateSoapObject!=null){
									
									// PassengerType is split on "-", so one entry can list several
									// passenger types.
									Constants.passengerDateTypeArray.add(new PassengerDateData(
											passengerDateSoapObject.getPropertyAsString("ConditionText"), passengerDateSoapObject.getPropertyAsString("ConditonFinish"),
											passengerDateSoapObject.getPropertyAsString("ConditonStart"), passengerDateSoapObject.getPropertyAsString("FinishDate"),
											passengerDateSoapObject.getPropertyAsString("Id"), passengerDateSoapObject.getPropertyAsString("Language"),
											passengerDateSoapObject.getPropertyAsString("PassengerType").split("-"), passengerDateSoapObject.getPropertyAsString("StartDate"),
											passengerDateSoapObject.getPropertyAsString("IsForeign"),passengerDateSoapObject.getPropertyAsString("Type"),
											passengerDateSoapObject.getPropertyAsString("ShortType"),passengerDateSoapObject.getPropertyAsString("IsMaster"),
											passengerDateSoapObject.getPropertyAsString("LongType")));
								}
								 
							}
						}
					}
					
					
					// A missing updateIsNeeded makes getProperty throw, and the catch at the end
					// of this block hides the splash.
					Boolean isUpdateNeeded = Boolean.parseBoolean(((SoapObject)lastSoapObject).getProperty("updateIsNeeded").toString());
					if(isUpdateNeeded){
						try{
							// When an update is needed, the menu is not built and banners are not
							// requested; the update dialog is the only way forward.
							showUpdateDialog();
						}catch (Exception e) {
							Commons.exceptionLog(e);
						}
					}else{
						
						Commons.infoLog("isUpdateNeeded", "false");
						Commons.infoLog("isUpdateNeeded", "false");
						
						// A new shared menu list is built each time init succeeds without an
						// update; other screens read it from Commons.
						menuList = new LinkedList<Classes.MenuElement>();
						menuList.add(new MenuElement(R.drawable.biletsatinal_menuicon, BiletSatinAl.class, getResources().getString(R.string.AnaEkran_btn_BiletSatinAl)));
						menuList.add(new MenuElement(R.drawable.checkin_menuicon, MobilCheckInGiris.class, getResources().getString(R.string.AnaEkran_btn_CheckIn)));
						menuList.add(new MenuElement(R.drawable.anamenu_icon, NormeLiaActivity.class, getResources().getString(R.string.AnaEkran_btn_AnaMenu)));
						menuList.add(new MenuElement(R.drawable.tarifeler_menuicon, com.normelia.Tarifeler.SorguEkrani.class, getResources().getString(R.string.AnaEkran_btn_Tarife)));
						menuList.add(new MenuElement(R.drawable.milesandsmiles_menuicon, LoginEkrani.class, getResources().getString(R.string.AnaEkran_btn_MilesSmiles)));
						menuList.add(new MenuElement(R.drawable.rezervasyon_menuicon, RezervasyonGoruntuleme.class , getResources().getString(R.string.AnaEkran_btn_Rezervasyon)));
						menuList.add(new MenuElement(R.drawable.icon, GirisYap.class, getResources().getString(R.string.AnaEkran_btn_JetGenc)));
						menuList.add(new MenuElement(R.drawable.ayarlar_menuicon, Ayarlar.class, getResources().getString(R.string.AnaEkran_btn_Ayarlar)));
						menuList.add(new MenuElement(R.drawable.kalkisvaris_menuicon, SorguEkrani.class, getResources().getString(R.string.AnaEkran_btn_KalkisVaris)));
						
						LinkedList<SoapParameter> myPar2 = new LinkedList<Commons.SoapParameter>();
						myPar2.add(new SoapParameter(DEVICE_ID_KEY_NAME,Commons.getUniqueID(getApplicationContext(), getContentResolver())));
						myPar2.add(new SoapParameter(PLATFORM_TYPE_KEY_NAME,PLATFORM_TYPE_VALUE_NAME));
						myPar2.add(new SoapParameter(PLATFORM_LANGUAGE_KEY_NAME,Locale.getDefault().getLanguage()));
						myPar2.add(new SoapParameter(SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
						myPar2.add(new SoapParameter("METHOD_NAME", "getBanners"));

						if(android.os.Build.VERSION.SDK_INT >= 11){
							new getBannersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar2);
						}else{
							new getBannersTask().execute(myPar2);				
						}
					}
				} catch (Exception e) {
					// Any parse failure hides the splash, leaving the screen usable with an empty
					// banner strip.
					Commons.exceptionLog(e);
					splashFrameLayout.setVisibility(View.GONE);
				}
			}else{
				// A null reply means the init call failed. OK on this alert kills the process, so
				// the app cannot go on without a security key.
				alert = new AlertDialog.Builder(NormeLiaActivity.this).create();
	            alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
	            alert.setIcon(R.drawable.ayarlar_menuicon);
	            alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
	            alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
	            
	                @SuppressWarnings("static-access")
					public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    android.os.Process.killProcess(android.os.Process.myPid());
	                }
	            });
	            alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}
	
	/**
	 * Fills the shared bannerList in the background and builds one page per entry on the UI
	 * thread. Entries are either decoded Bitmaps or gif URLs left as URL objects.
	 */
	private class getBannersTask extends AsyncTask<LinkedList<SoapParameter>, Integer, Object> {

		private Boolean isFail = false;
		private Boolean isTimeOut = false;
		/**
		 * Set in doInBackground to mark a fresh fetch; when banners already exist in the shared
		 * list, no SOAP call is made.
		 */
		private Boolean isBannerListEmpty;
		private String[] myURLList;
		/**
		 * Holds decoded gif frames keyed by their index in bannerList, so onPostExecute can size
		 * each gif page.
		 */
		private HashMap<Integer, Bitmap> gifBitmaps = new HashMap<Integer, Bitmap>();
		private ProgressDialog dialog;
		
		
		@Override
		protected Object doInBackground(LinkedList<SoapParameter>... params) {

			// bannerList is static and shared, so a main screen created again reuses the banners
			// already loaded rather than calling the service again.
			if(!bannerList.isEmpty()){
				isBannerListEmpty=false;
				
			}else{
				Commons.infoLog("Commons.bannerList.isEmpty", bannerList.size()+"");
				getSoapResultRecoveryModeBanner(params[0],NormeLiaActivity.this);
				isBannerListEmpty=true;
			}
			
			if(isBannerListEmpty){
				if(lastSoapObjectBanner != null){
					
					Commons.infoLog("getBannersTask", lastSoapObjectBanner.toString());
					
					// A missing code reads as "9", so only an explicit "0" takes the success path;
					// any other code adds a single default banner.
					if(((SoapObject)lastSoapObjectBanner).getPropertySafelyAsString("code", "9").equals("0")){
						
								try {
									//code 0 ise Banner çekiliyor.
									if ((SoapObject) ((SoapObject) lastSoapObjectBanner).getProperty("banners") != null) {
										// One slot per banner returned; a slot stays null when its
										// FTPLink is empty.
										myURLList = new String[((SoapObject) ((SoapObject) lastSoapObjectBanner).getProperty("banners")).getPropertyCount()];
									} else {
										myURLList = new String[0];
									}
									
									for (int i = 0; i < ((SoapObject) ((SoapObject) lastSoapObjectBanner).getProperty("banners")).getPropertyCount(); i++) {
										
										SoapObject cmBanner = ((SoapObject) ((SoapObject) ((SoapObject) lastSoapObjectBanner).getProperty("banners")).getProperty(i));
										
										if(!cmBanner.getProperty("FTPLink").toString().equals("")){
											myURLList[i] = cmBanner.getProperty("FTPLink").toString(); 
										}
										
										// Links are appended in the same order as the images, so a
										// page's index in the strip is also its index in
										// bannerLinkList.
										bannerLinkList.add(cmBanner.getProperty("Link").toString());
									}		
									if(myURLList.length != 0){	
										// Only the first slot is checked here: if it is null, a
										// single default banner is added in place of all of them.
										if (myURLList[0] != null) {
											
											for (int i = 0; i < myURLList.length; i++) {
												
												URL myFileUrl = null;
												String extension = "";
												try{
													myFileUrl = new URL(myURLList[i]);
										
													// The extension is the text after the last dot, so
													// "x/banner.gif" gives "gif". Gifs are kept as URLs
													// for a WebView, because BitmapFactory decodes only
													// a single frame.
													String[] filenameArray = myURLList[i].split("\\.");
													extension = filenameArray[filenameArray.length-1];
													Commons.infoLog("", extension);
													
													if(extension.equals("gif")){
														bannerList.add(myFileUrl);
														continue;
													}
										
												}catch (MalformedURLException e) {
													Commons.exceptionLog(e);
												}
												
												try {
													if (myFileUrl != null) {
														HttpURLConnection conn = null;
														InputStream is = null;
														try {
															conn = (HttpURLConnection) myFileUrl.openConnection();
															conn.setDoInput(true);
															conn.connect();
															is = conn.getInputStream();
															Commons.infoLog(BANNER, is.toString());
															// Other formats are downloaded and decoded here. A
															// failed download adds the default banner so the
															// page count still matches the links.
															kampanyaPng = BitmapFactory.decodeStream(is);
															bannerList.add(kampanyaPng);
														}catch (Exception e) {
															Commons.exceptionLog(e);
															bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
														}finally {
															// The stream and connection are closed in finally,
															// so a failed download still frees them.
															if (is != null) {
																is.close();
															}
															if (conn != null) {
																conn.disconnect();
															}
														}
													}else{
														Commons.errorLog("NormeLiaActivity", "myFileUrl is null");
														// A banner with no image URL gets the default image, so each link keeps its page.
														bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
													}
												} catch (Exception e) {
													Commons.exceptionLog(e);
												}
											}
										}else{
											bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
										}
									}else{
										bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
									}
									
									isFail = false;
									
								} catch (Exception e) {
									bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
									Commons.exceptionLog(e);
								}
							
					}else{
						bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
						isFail = false;
					}	
					
					isTimeOut = false;
					
				}else{
					// With no banner reply at all, one default banner is shown and the request is
					// counted as a timeout.
					bannerList.add(drawableToBitmap(getResources().getDrawable(R.drawable.default_banner)));
					isFail = false;
					isTimeOut = true;
				}
			}
			// Runs over the whole list, cached or new, so each gif URL is downloaded again on
			// every run.
			for (int i = 0; i < bannerList.size(); i++) {
				// Only URL entries are fetched here; Bitmap entries are already decoded.
				if (bannerList.get(i) instanceof URL) {
					HttpURLConnection conn = null;
					InputStream is = null;
					try {
						conn = (HttpURLConnection) ((URL)bannerList.get(i)).openConnection();
						conn.setDoInput(true);
						conn.connect();
						is = conn.getInputStream();
						// The gif is decoded here only to read its size for the HTML
						// built in onPostExecute.
						gifBitmaps.put(i, BitmapFactory.decodeStream(is));
					}catch (Exception e) {
						Commons.exceptionLog(e);
					}finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								Commons.exceptionLog(e);
							}
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
				Commons.infoLog("isfail and banner size", isFail.toString()+ " "+ bannerList.size());
				// One screen-wide page is added for each entry, in list order, so touch paging and
				// link lookup by index both line up with bannerList.
				if (isFail == false && bannerList.size() != 0) {	
					
					for (int i = 0; i < bannerList.size(); i++) {
						try{
							
							
							// Matches on the exact class name: decoded images become ImageView
							// pages, and anything else is treated as a gif URL.
							if(bannerList.get(i).getClass().toString().equals("class android.graphics.Bitmap")){
								final LinearLayout tempLinearLayout = new LinearLayout(getApplicationContext()); 
								tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Commons.screenWidth, LayoutParams.FILL_PARENT ,1));
								tempLinearLayout.setGravity(Gravity.CENTER);
								ImageView tempImageView = new ImageView(getApplicationContext());
								tempImageView.setImageBitmap((Bitmap)bannerList.get(i));
								tempImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
								tempImageView.setScaleType(ScaleType.FIT_CENTER);
								tempLinearLayout.addView(tempImageView);
								
								tempLinearLayout.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// The link is found through the page's position in the
										// strip, not a stored index. This relies on the strip
										// holding exactly one page per bannerList entry in the
										// same order.
										Commons.infoLog("link is", bannerLinkList.get(kampanyalarMainLinearLayout.indexOfChild(tempLinearLayout)).toString());
										try{
											// A link that no app can open throws, and the error is
											// only logged.
											Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(bannerLinkList.get(kampanyalarMainLinearLayout.indexOfChild(tempLinearLayout))) ); 
											startActivity( browse );
										}catch (Exception e) {
											Commons.infoLog("browse link", "exception");
										}
									}
								});
								
								kampanyalarMainLinearLayout.addView(tempLinearLayout);
							}else{
								
								final LinearLayout tempLinearLayout = new LinearLayout(getApplicationContext()); 
								tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Commons.screenWidth, LayoutParams.FILL_PARENT ,1));
								tempLinearLayout.setGravity(Gravity.CENTER);
								WebView webview = new WebView(getApplicationContext());
								webview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
								webview.getSettings().setJavaScriptEnabled(true);
								webview.setBackgroundColor(Color.TRANSPARENT);
								// HelloWebViewClient sends taps on the gif's link to an outside
								// viewer instead of loading it in the small WebView.
								webview.setWebViewClient(new HelloWebViewClient());

								// The gif was decoded in doInBackground to read its size.
								kampanyaPng = gifBitmaps.get(i);
								
								// Scales the gif's width to a height of 27% of the screen. With a
								// 1920 px screen and a 400x200 gif, w = (518.4/200)*400 = 1036.
								// The tag's height is set separately to 33% of the screen, here
								// 633.
								int w = (int) (((Commons.screenHeight*0.27)/kampanyaPng.getHeight())*kampanyaPng.getWidth());
								int h = (int) (Commons.screenHeight*0.33);

								String width = " width=\""+w+"\"";
								String height = " height=\""+h+"\"";
								
								// The gif is shown by its URL inside an image tag wrapped in a
								// link to its banner target; the body margin is zeroed so it fills
								// the page.
								String html = "<style>body{ margin:0; padding:0; }  </style><CENTER><a href=\""+bannerLinkList.get(i)+"\"><img src="+ bannerList.get(i).toString()+ width + height+ "></img></a></CENTER>";
								webview.loadDataWithBaseURL("", html, null, "utf-8", null);
								webview.setFocusable(false);
								tempLinearLayout.addView(webview);
								kampanyalarMainLinearLayout.addView(tempLinearLayout);
							}
						}catch(Exception e){
							Commons.exceptionLog(e);
							// An empty page keeps later pages at their banner positions.
							LinearLayout emptyLinearLayout = new LinearLayout(getApplicationContext());
							emptyLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Commons.screenWidth, LayoutParams.FILL_PARENT ,1));
							kampanyalarMainLinearLayout.addView(emptyLinearLayout);
						}
					}
					
					// The splash is hidden in both branches, and the plane image below, so the
					// main screen always shows once banners finish.
					splashFrameLayout.setVisibility(View.GONE);
					
				} else {
					splashFrameLayout.setVisibility(View.GONE);
				}
				
				ucaksplashImageView.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPreExecute() {
			// Flags are reset before each run.
			isFail = false;
			isTimeOut = false;
			isBannerListEmpty=false;
		}
	}
		
		/** 
		 * Return Bitmap from drawble object.
		 * <b> Param Drawable(object)</b><br/>
		 * <b> Return Bitmap
		 * */
		public static Bitmap drawableToBitmap (Drawable drawable){
			// A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new
			// ARGB_8888 bitmap at its intrinsic size.
			Bitmap bitmap = null;
			
			if (drawable instanceof BitmapDrawable){
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}else{
				int width = drawable.getIntrinsicWidth();
				// Drawables with no intrinsic size report -1; the size is raised to 1 because
				// createBitmap rejects zero or negative dimensions, so such a drawable gives a 1x1
				// bitmap.
				if(width <= 0){
					width = 1;
				}
				int height = drawable.getIntrinsicHeight();
				if(height <= 0){
					height = 1;
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(bitmap);
				// The bounds must be set to the canvas size, or draw would paint into the
				// drawable's previous bounds.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
			return bitmap;
		}
		/** Shows the update dialog; its button opens the store link and closes the app.
		 * <title>Guncelleme Dialog</title><br/>
		 * */
		private void showUpdateDialog() {
			
			
			AlertDialog alert = new AlertDialog.Builder(NormeLiaActivity.this).create();
            alert.setTitle(getResources().getString(R.string.app_name));
            alert.setIcon(R.drawable.xx);
            // Message and store URL both come from the init reply in lastSoapObject, so this must
            // run only after initTask has read that reply.
            alert.setMessage(((SoapObject) lastSoapObject).getPropertyAsString("message"));
            alert.setButton(getString(R.string.guncelle), new DialogInterface.OnClickListener() {
            
                public void onClick(DialogInterface dialog, int which) {
                	Uri URL = Uri.parse(((SoapObject) lastSoapObject).getPropertyAsString("URL"));
            		Intent market = new Intent(Intent.ACTION_VIEW, URL);
            		startActivity(market);
            		dialog.cancel();
            		// Kills the process after starting the store intent, so the old version cannot
            		// be used.
            		android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            
            alert.setCanceledOnTouchOutside(false);
            // Neither back nor an outside tap closes the dialog; the update button is the only way
            // out.
            alert.setCancelable(false);
            alert.show();
        }
	
	/** function called on application result
	 * gets results from startActivityForResult method
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	/**
	 * Handles link taps inside banner WebViews.
	 */
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	try{
	    		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) ); 
				startActivity( browse );
			}catch(Exception e){
				Commons.infoLog("GIF URL EXCEPTION", "GIF'S URL: "+url);
				Commons.exceptionLog(e);
			}
			// Returning true stops the WebView from loading the link itself, even when opening the
			// outside viewer fails.
			return true;
	    }
	}

	@Override
	public void onBackPressed() {

		// Back on the main screen asks before leaving; yes kills the whole process, not just this
		// activity.
		AlertDialog alertExit = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertExit.setTitle(getResources().getString(R.string.ExitAlertTitle));

		// Setting Icon to Dialog
		alertExit.setIcon(R.drawable.ayarlar_menuicon);

		// Setting Dialog Message
		alertExit.setMessage(getResources().getString(R.string.ExitMessage));

		alertExit.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.FaturaSorgu_lbl_spinner_evet), new DialogInterface.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				
				dialogInterface.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		});

		alertExit.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.FaturaSorgu_lbl_spinner_hayir), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertExit.show();
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		Constants.mContext=this;
		// Reports a view of the home screen to analytics on each resume.
		GALogger.sendView(this, getString(R.string.GA_AnaSayfa));
	}
}

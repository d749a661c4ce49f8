/*
 * Lets the user switch the app between the Turkish and English language constants through a
 * spinner. onCreate preselects the spinner from the current default locale. The confirm button
 * compares the chosen position with currentLanguage. Only when they differ does it set the new
 * default Locale, push it into the base context's resource configuration and store the code under
 * the "dil" preference key. It then rebuilds the shared Commons.menuList from the now-active
 * resources, returns to NormeLiaActivity and finishes itself.
 */
package com.normelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelia.BiletSatinAl.BiletSatinAl;
import com.normelia.CheckIn.MobilCheckInGiris;
import com.normelia.JetGenc.GirisYap;
import com.normelia.MilesAndSmiles.LoginEkrani;
import com.normelia.Rezervasyonlar.RezervasyonGoruntuleme;
import com.normelia.Tarifeler.SorguEkrani;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

public class DilSecimi extends BaseActivity {

	private TextView lblDiller;
	/**
	 * Seeded from Locale.getDefault() in onCreate and updated on each switch, so a second confirm
	 * in the same instance compares against the language just applied.
	 */
	private String currentLanguage;
	private Button btnDilOnayla;
	private Spinner spinnerDiller;
	/**
	 * Set true inside the confirm handler only when the selected position names a language other
	 * than currentLanguage; it gates the locale and preference update.
	 */
	private Boolean isLangChanged;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anaekran_ayarlar_dilsecimi_layout);
		
		isLangChanged = false;

		lblDiller = (TextView) findViewById(R.id.lblDiller);
		btnDilOnayla = (Button) findViewById(R.id.btnDilOnayla);
		spinnerDiller = (Spinner) findViewById(R.id.spinnerDiller);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.DilSecimi_spinner_dilarray, R.layout.spinner_line_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDiller.setAdapter(adapter);

		// Any default language other than the Turkish constant preselects the English position; a
		// German device, for example, starts on English.
		currentLanguage = Locale.getDefault().getLanguage().toString();
		if (currentLanguage.equals(Constants.LANGUAGE_NAME_TURKISH))
			spinnerDiller.setSelection(Constants.LANGUAGE_TYPE_TURKISH);
		else
			spinnerDiller.setSelection(Constants.LANGUAGE_TYPE_ENGLISH);

		btnDilOnayla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Dropped on every confirm, even when the language stays the same.
				Constants.portsByCitySoapObject = null;

				Locale newLocale = null;
				// Only a real switch matches a branch: picking Turkish while currentLanguage is
				// already Turkish matches neither, so newLocale stays null.
				if (spinnerDiller.getSelectedItemPosition() == Constants.LANGUAGE_TYPE_TURKISH
						&& currentLanguage.equals(Constants.LANGUAGE_NAME_ENGLISH)) {
					isLangChanged = true;
					newLocale = new Locale(Constants.LANGUAGE_NAME_TURKISH);					
					currentLanguage = Constants.LANGUAGE_NAME_TURKISH;

				} else if (spinnerDiller.getSelectedItemPosition() == Constants.LANGUAGE_TYPE_ENGLISH
						&& currentLanguage.equals(Constants.LANGUAGE_NAME_TURKISH)) {
					isLangChanged = true;
					newLocale = new Locale(Constants.LANGUAGE_NAME_ENGLISH);					
					currentLanguage = Constants.LANGUAGE_NAME_ENGLISH;
				}
				if (isLangChanged) {
					// Locale.setDefault alone does not change which strings resources return;
					// updateConfiguration on the base context makes later getString calls use the
					// new locale.
					Locale.setDefault(newLocale);
					Configuration config = new Configuration();
					config.locale = newLocale;
					getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
											.getDisplayMetrics());
					
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());					
					SharedPreferences.Editor editor = settings.edit();
					// Stored under the "dil" key; commit writes synchronously, before the activity
					// is finished below.
					editor.putString("dil", currentLanguage);
					editor.commit();
				}

				// Must run after updateConfiguration so the menu labels are read in the newly
				// applied language.
				changeLanguageParamsForMenuItems();

				// Focus ana menü activite'ye geri dönülüyor.
				Intent mainPageIntent = new Intent(getApplicationContext(),
						NormeLiaActivity.class);
				// CLEAR_TOP reuses an existing NormeLiaActivity and removes the screens above it
				// in the task.
				mainPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainPageIntent);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, DilSecimi.this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(item.getIntent());

		// Focus bulunulan sayfadan başka bir sayfaya gönderiliyor.
		finish();

		return true;
	}

	@Override
	protected void onResume() {
		// Google Analytics
		GALogger.sendView(DilSecimi.this, getString(R.string.GA_DilSecimiEkrani));
		super.onResume();
	}
	
	
	
	/**
	 * Replaces Commons.menuList with a new list of nine entries. Each entry pairs an icon, a
	 * target activity class and a label read from the current resources, and the order of the adds
	 * is the order of the list.
	 */
	public void changeLanguageParamsForMenuItems()
	{
		Commons.menuList = new LinkedList<Classes.MenuElement>();
		Commons.menuList.add(new Classes.MenuElement(R.drawable.biletsatinal_menuicon, BiletSatinAl.class, getResources().getString(R.string.AnaEkran_btn_BiletSatinAl)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.checkin_menuicon, MobilCheckInGiris.class, getResources().getString(R.string.AnaEkran_btn_CheckIn)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.anamenu_icon, NormeLiaActivity.class, getResources().getString(R.string.AnaEkran_btn_AnaMenu)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.tarifeler_menuicon, SorguEkrani.class, getResources().getString(R.string.AnaEkran_btn_Tarife)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.milesandsmiles_menuicon, LoginEkrani.class, getResources().getString(R.string.AnaEkran_btn_MilesSmiles)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.rezervasyon_menuicon, RezervasyonGoruntuleme.class, getResources().getString(R.string.AnaEkran_btn_Rezervasyon)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.icon, GirisYap.class, getResources().getString(R.string.AnaEkran_btn_JetGenc)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.ayarlar_menuicon, Ayarlar.class, getResources().getString(R.string.AnaEkran_btn_Ayarlar)));
		Commons.menuList.add(new Classes.MenuElement(R.drawable.kalkisvaris_menuicon, com.normelia.Kalkisvaris.SorguEkrani.class, getResources().getString(R.string.AnaEkran_btn_KalkisVaris)));
	}
}

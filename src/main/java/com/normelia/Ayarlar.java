/*
 * Settings screen that opens the language, SikUcus, saved-passenger and saved-invoice screens and
 * holds two toggles. The first toggle rewrites the static Constants.URLRECOVERY and URLBENCH
 * together, so code reading those fields afterwards gets either URLPROD or URLSSL; this change
 * lives in memory only. The second toggle's state is saved in default SharedPreferences under the
 * key "toogleOn" and restored on create. Choosing a menu item or pressing back finishes this
 * activity, and back returns to an existing NormeLiaActivity.
 */
package com.normelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

public class Ayarlar extends BaseActivity {
	private Button btnDilSecimi;
	private Button btnSavedPassenger;
	private Button btnSavedRecipts;
	private Button btnSikUcus;
	private ToggleButton prodllinkToggle;
	private LinearLayout madeByTmobLinearLayout;
	private ScrollView myScrollView;
	private LinearLayout contentLinearLayout;
	private TextView versionInfoTextView;

	private ToggleButton toggleBtnTakvimeKaydet;
	private TextView lblTakvimeKaydet;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anaekran_ayarlar_layout);

		prodllinkToggle = (ToggleButton) findViewById(R.id.prodllinkToggle);
		madeByTmobLinearLayout = (LinearLayout) findViewById(R.id.anaekran_ayarlar_versionInfo_linearLayout);
		myScrollView = (ScrollView) findViewById(R.id.scrollView1);
		contentLinearLayout = (LinearLayout) findViewById(R.id.anaekran_ayarlar_all_linearLayout);
		btnDilSecimi = (Button) findViewById(R.id.btnDilSecimi);
		btnSikUcus = (Button) findViewById(R.id.btnSikUcus);

		btnSavedPassenger = (Button) findViewById(R.id.btnKayitliYolcu);
		btnSavedRecipts = (Button) findViewById(R.id.btnKayitliFatura);
		versionInfoTextView = (TextView) findViewById(R.id.anaekran_ayarlar_versionInfo_textview);
		madeByTmobLinearLayout.setVisibility(View.GONE);

		// The initial state mirrors the current endpoint, so any value other than URLPROD shows
		// unchecked. The listener is attached only after this, so setting the state here does not
		// rewrite the constants.
		if (Constants.URLRECOVERY.equals(Constants.URLPROD)) {
			prodllinkToggle.setChecked(true);
		} else {
			prodllinkToggle.setChecked(false);
		}

		prodllinkToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both fields are always assigned together, so after a toggle they point at the
				// same endpoint.
				if (prodllinkToggle.isChecked()) {
					Constants.URLRECOVERY = Constants.URLPROD;
					Constants.URLBENCH = Constants.URLPROD;
				} else {
					Constants.URLRECOVERY = Constants.URLSSL;
					Constants.URLBENCH = Constants.URLSSL;
				}

			}
		});

		// Logs the endpoints as they stand on create, before the user touches the toggle.
		Commons.infoLog("URLRECOVERY", Constants.URLRECOVERY);
		Commons.infoLog("URLBENCH", Constants.URLBENCH);
		// Reads versionName of the app's own package; if NameNotFoundException is thrown, the text
		// falls back to just "v".
		try {
			versionInfoTextView.setText(getResources().getString(
					R.string.copyrightInfo)
					+ " v"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			Commons.exceptionLog(e1);
			versionInfoTextView.setText("v");
		}
		toggleBtnTakvimeKaydet = (ToggleButton) findViewById(R.id.toggleBtnTakvimeKaydet);
		lblTakvimeKaydet = (TextView) findViewById(R.id.lblTakvimeKaydet);

		
		try {
			// The key "toogleOn" must match the one written in the click listener below. A missing
			// key reads as false, and then the toggle keeps its layout default.
			Boolean toggleOn = PreferenceManager.getDefaultSharedPreferences(
					this).getBoolean("toogleOn", false);
			if (toggleOn) {
				toggleBtnTakvimeKaydet.setChecked(toggleOn);
			}
		} catch (Exception e) {
			Commons.infoLog("restore", "exception");
		}

		btnSavedRecipts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent faturaBilgileriIntent = new Intent(Ayarlar.this,
						FaturaBilgileri.class);
				startActivity(faturaBilgileriIntent);

			}
		});

		btnDilSecimi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent dilSecimiIntent = new Intent(Ayarlar.this,
						DilSecimi.class);
				startActivity(dilSecimiIntent);
			}
		});

		btnSikUcus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent dilSecimiIntent = new Intent(Ayarlar.this, SikUcus.class);
				startActivity(dilSecimiIntent);
			}
		});

		btnSavedPassenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent savedPassengerIntent = new Intent(Ayarlar.this,
						YolcuBilgileri.class);
				startActivity(savedPassengerIntent);
			}
		});

		// The click listener runs after the ToggleButton has flipped, so isChecked() is already
		// the new state; commit() writes synchronously.
		toggleBtnTakvimeKaydet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("toogleOn",toggleBtnTakvimeKaydet.isChecked());
				editor.commit();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Commons.CreateMenu fills the menu, and returning true makes it display.
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu item carries its own Intent; finishing here keeps this screen off the back
		// stack.
		startActivity(item.getIntent());
		this.finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent anaSayfaIntent = new Intent(getApplicationContext(),
				NormeLiaActivity.class);
		// CLEAR_TOP brings an existing NormeLiaActivity forward and closes the activities above
		// it, so no second home screen is stacked.
		anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(anaSayfaIntent);
		this.finish();
	}

	@Override
	protected void onResume() {
		
		// Clears the shared splashIsView flag every time this screen resumes.
		Constants.splashIsView = false;
		super.onResume();
	}
}

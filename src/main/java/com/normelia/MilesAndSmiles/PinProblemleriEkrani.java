/*
 * Offers the PIN problem options as buttons, and each one starts its own screen. The
 * last-statement button is hidden right after lookup, so only the undefined-PIN and
 * security-question screens can be reached by a tap.
 */
package com.normelia.MilesAndSmiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

public class PinProblemleriEkrani extends BaseActivity {

	private Button btnPinKoduTanimlanmadi, btnSonEkstre, btnGuvenlikSorusuVeCevabi;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_pinproblemleri_layout);

		btnPinKoduTanimlanmadi = (Button) findViewById(R.id.milesandsmiles_pinproblemleri_PinKoduTanimlanmadi_button);
		btnSonEkstre = (Button) findViewById(R.id.milesandsmiles_pinproblemleri_SonEkstre_button);
		btnGuvenlikSorusuVeCevabi = (Button) findViewById(R.id.milesandsmiles_pinproblemleri_GuvenlikSorusuVeCevabi_button);

		// son ekstre butonu gizleniyor
		btnSonEkstre.setVisibility(View.GONE);

		// Buton click işlemleri
		btnPinKoduTanimlanmadi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pinKoduTanimlanmadiEkraniIntent = new Intent(PinProblemleriEkrani.this, PinKoduTanimlanmadiEkrani.class);
				startActivity(pinKoduTanimlanmadiEkraniIntent);
			}
		});

		btnSonEkstre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent sonEkstreEkraniIntent = new Intent(PinProblemleriEkrani.this, PinProblemleriSonEkstreEkrani.class);
				startActivity(sonEkstreEkraniIntent);
			}
		});

		btnGuvenlikSorusuVeCevabi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent guvenlikSorusuEkraniIntent = new Intent(PinProblemleriEkrani.this, GuvenlikSorusuVeCevabiSorguEkrani.class);
				startActivity(guvenlikSorusuEkraniIntent);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Starts the chosen menu item's intent and closes this screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }


	@Override
	protected void onResume() {
		// Logs the screen view on every return to the front, not only on first creation.
		GALogger.sendView(this, this.getString(R.string.GA_PinProblemleriEkrani));
		super.onResume();
	}

}

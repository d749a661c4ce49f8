/*
 * Shows the form for resetting the PIN through the last statement. It binds the member number,
 * statement closing amount, new PIN and repeated PIN fields and the continue button, adds the
 * shared menu, and logs the screen view on resume.
 */
package com.normelia.MilesAndSmiles;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

public class PinProblemleriSonEkstreEkrani extends BaseActivity {

	private EditText edtUyeNumarasi;
	private EditText edtSonEkstreKapanisMiktari;
	private EditText edtYeniPin;
	private EditText edtYeniPinTekrar;
	private Button btnDevam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.milesandsmiles_pinproblemleri_sonekstre_layout);

		edtUyeNumarasi = (EditText) findViewById(R.id.sonekstre_uyenumarasi_edittext);
		edtSonEkstreKapanisMiktari = (EditText) findViewById(R.id.sonekstre_sonekstrekapanismiktari_edittext);
		edtYeniPin = (EditText) findViewById(R.id.sonekstre_yenipin_edittext);
		edtYeniPinTekrar = (EditText) findViewById(R.id.sonekstre_yenipintekrar_edittext);
		// The continue button is looked up by the mileage-spending screen's id, so this layout
		// must contain a view with that id.
		btnDevam = (Button) findViewById(R.id.milesandsmiles_milharcama_btnDevam);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
		return true;
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the selected menu item's intent and finishes this screen, so Back does not return
        // to the form.
        startActivity(item.getIntent());
        finish();
        return true;
    }

	@Override
	protected void onResume() {
		GALogger.sendView(this, this.getString(R.string.GA_PinProblemleriSonEkstreEkrani));
		super.onResume();
	}

}

/*
 * Collects billing details (ID number, address, city, country, postal code, company, tax number,
 * tax office) and either feeds them into the reward-ticket flow or stores them as defaults. When
 * the launching intent carries extras, the button continues the flow: after validation it writes
 * the fields onto each master passenger in Commons.passengerListJetgencOdulBilet through
 * SetReceiptInfo, then starts the Activity class stored under "nextPage". Without extras, the
 * screen acts as a settings form and saves the fields into the default SharedPreferences. In both
 * modes the form is prefilled at the end of onCreate from those same preference keys, so saved
 * values reappear on later visits.
 */
package com.normelia.JetGenc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

public class  JetGencOdulBiletFaturaBilgileri extends BaseActivity {

	private TextView infoTextView;
	private EditText tcKimlikNoEditText;
	private EditText adresEditText;
	private EditText postaKoduEditText;
	private EditText sehirEditText;
	private EditText ulkeEditText;
	private EditText firmaEditText;
	private EditText vergiNumarasiEditText;
	private EditText vergiDairesiEditText;
	private Button kaydetButton;
	
	private Classes.Passenger masterPassenger;

	/**
	 * Set only in flow mode, from the "nextPage" extra, just before that Activity is started.
	 */
	private Class nextPageClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbilet_faturabilgileri_layout);

		infoTextView = (TextView)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_form_info_TextView);
		tcKimlikNoEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_tcKimlikNo_EditText);
		adresEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_adres_EditText);
		sehirEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_sehir_EditText);
		ulkeEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_ulke_EditText);
		postaKoduEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_postaKodu_EditText);
		firmaEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_firma_EditText);
		vergiNumarasiEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_vergiNumarasi_EditText);
		vergiDairesiEditText = (EditText)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_vergiDairesi_EditText);
		kaydetButton = (Button)findViewById(R.id.jetgenc_odulbilet_faturabilgileri_kaydet_Button);

		// Non-null extras select flow mode and null selects settings mode, for the button label
		// here and for the validation and save path in the click listener; it is final so the
		// listener can read this same bundle.
		final Bundle nextPageInfo = getIntent().getExtras();
		if(nextPageInfo != null)
		{
			kaydetButton.setText(getResources().getString(R.string.btn_Devam));

			// If several passengers have isMaster set, each overwrites the text, so the last one
			// in list order is shown; with none, the layout's own text stays.
			for (Classes.Passenger myPassenger : Commons.passengerListJetgencOdulBilet) {
				if(myPassenger.isMaster)
					infoTextView.setText(getResources().getString(R.string.FaturaBilgileri_lbl_Info) + " " + myPassenger.name.toUpperCase() + " " + myPassenger.lastname.toUpperCase());				
			}			
		}
		else
			kaydetButton.setText(getResources().getString(R.string.btn_Kaydet));

		// Reads all eight fields on each click, then branches on the mode captured above; only the
		// first five are validated, while company and tax fields pass through as typed, even when
		// empty.
		kaydetButton.setOnClickListener(new Button.OnClickListener() {  
			public void onClick(View v) {  

				String tcKimlikNo = tcKimlikNoEditText.getText().toString();
				String adres = adresEditText.getText().toString();
				String sehir = sehirEditText.getText().toString();
				String ulke = ulkeEditText.getText().toString();
				String postaKodu = postaKoduEditText.getText().toString();
				String firma = firmaEditText.getText().toString();
				String vergiNumarasi = vergiNumarasiEditText.getText().toString();
				String vergiDairesi = vergiDairesiEditText.getText().toString();

				// sayfa sonda birseyler var
				if(nextPageInfo != null)
				{
					// In flow mode the ID number is optional: "" passes, otherwise it must be
					// exactly 11 characters, so "123" fails.
					if(((tcKimlikNo.equals("")) || (tcKimlikNo.length() == 11)) &&
							(!adres.equals("")) &&
							(!sehir.equals("")) &&
							(!ulke.equals("")) &&
							(!postaKodu.equals("")))
					{
						// Every passenger flagged isMaster gets the same receipt data; the last
						// argument is always an empty string.
						for (Classes.Passenger masterPassanger : Commons.passengerListJetgencOdulBilet) {
							if(masterPassanger.isMaster)
								masterPassanger.SetReceiptInfo(tcKimlikNo, adres, sehir, ulke, postaKodu, firma, vergiNumarasi, vergiDairesi, "");  
						}

						// The destination comes from whoever launched this screen, so the previous
						// page decides where the flow goes after billing.
						nextPageClass = (Class)nextPageInfo.getSerializable("nextPage");
						startActivity(new Intent(JetGencOdulBiletFaturaBilgileri.this, nextPageClass));
					}
					else
					{
						// One message per failed field is appended in form order with no
						// separator; the checks repeat the condition above but read the EditTexts
						// again.
						String hataMesaji = "";

						if((!tcKimlikNo.equals("") && (tcKimlikNo.length() != 11)))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_tckimlikno);            
						if(adresEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_address);
						if(sehirEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_city);
						if(ulkeEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_country);

						if(postaKoduEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_zipcode);

						Commons.makeText(JetGencOdulBiletFaturaBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
					}
				}
				else 
				{
					// In settings mode the ID number is required: it must be exactly 11
					// characters, so an empty field fails here although it passes in flow mode.
					if((!tcKimlikNo.equals("")) && (tcKimlikNo.length() == 11) &&
							(!adres.equals("")) &&
							(!sehir.equals("")) &&
							(!ulke.equals("")) &&
							(!postaKodu.equals("")))
					{
						// commit() writes synchronously, and these keys are the ones read at the
						// end of onCreate, so a successful save prefills the form on the next
						// visit.
						SharedPreferences settingsSave = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = settingsSave.edit();

						editor.putString("tcKimlikNo", tcKimlikNo);
						editor.putString("adres", adres);
						editor.putString("sehir", sehir); 
						editor.putString("ulke", ulke);
						editor.putString("postaKodu", postaKodu);
						editor.putString("firma", firma);
						editor.putString("vergiNumarasi", vergiNumarasi);
						editor.putString("vergiDairesi", vergiDairesi);
						editor.commit();

						Commons.makeText(getApplicationContext(), getResources().getString(R.string.SettingsSavedMessage), Toast.LENGTH_SHORT).show();
					}
					else 
					{
						String hataMesaji = "";

						// Any length other than 11, including empty, adds the ID message, matching
						// the stricter settings-mode rule.
						if(tcKimlikNoEditText.getText().toString().length() != 11)
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_tckimlikno);            
						if(adresEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_address);
						if(sehirEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_city);
						if(ulkeEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_country);

						if(postaKoduEditText.getText().toString().equals(""))
							hataMesaji = hataMesaji + getResources().getString(R.string.invalid_zipcode);

						Commons.makeText(JetGencOdulBiletFaturaBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
					}
				}
			}  
		});	
		
		// Runs after the listener is attached and replaces whatever the layout held; missing keys
		// give empty strings. Values saved in settings mode therefore also prefill the form in
		// flow mode.
		SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(this);

		tcKimlikNoEditText.setText(settingsRestore.getString("tcKimlikNo", ""));
		adresEditText.setText(settingsRestore.getString("adres", ""));
		sehirEditText.setText(settingsRestore.getString("sehir", ""));
		ulkeEditText.setText(settingsRestore.getString("ulke", ""));
		postaKoduEditText.setText(settingsRestore.getString("postaKodu", ""));
		firmaEditText.setText(settingsRestore.getString("firma", ""));
		vergiNumarasiEditText.setText(settingsRestore.getString("vergiNumarasi", ""));
		vergiDairesiEditText.setText(settingsRestore.getString("vergiDairesi", ""));
	}
	
	@Override   
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu); 
		// Commons.CreateMenu fills the menu; returning true makes it shown.
		Commons.CreateMenu(menu, this);
		return true;
	}
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection    	
		startActivity(item.getIntent());
		// Finishing after starting the item's intent keeps this screen off the back stack.
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Reports a screen view on each resume, including returns from later screens.
		GALogger.sendView(this, getString(R.string.GA_JetGencOdulBiletFaturaBilgileriEkrani));
		super.onResume();
	}
}

/*
 * Collects billing details for an award ticket and passes them on to the next step. The form
 * starts filled from default SharedPreferences, empty where a key is missing. On the button, when
 * the session check returns false, the fields are trimmed, validated and copied into each master
 * passenger of Commons.passengerListOdulBilet. The screen then opens the class carried in the
 * "nextPage" extra. Without any extras, both creation and the button start NormeLiaActivity
 * instead.
 */
package com.normelia.MilesAndSmiles;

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

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

public class OdulBiletFaturaBilgileri extends BaseActivity {
	private Classes.Passenger masterPassenger;
	
	private EditText tcKimlikNoEditText;
	private EditText adresEditText;
	private EditText sehirEditText;
	private EditText ulkeEditText;
	private EditText postaKoduEditText;
	private EditText firmaEditText;
	private EditText vergiNumarasiEditText;
	private EditText vergiDairesiEditText;
	private Button dvmButton;
	private TextView infoTextView;
	/**
	 * Target read from the "nextPage" extra on a valid submit.
	 */
	private Class nextPageClass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odulbilet_faturabilgileri_layout);				
		
		infoTextView = (TextView)findViewById(R.id.odulbilet_faturabilgileri_form_info_TextView);
		tcKimlikNoEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_tcKimlikNo_EditText);
		adresEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_adres_EditText);
		sehirEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_sehir_EditText);
		ulkeEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_ulke_EditText);
		postaKoduEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_postaKodu_EditText);
		firmaEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_firma_EditText);
		vergiNumarasiEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_vergiNumarasi_EditText);
		vergiDairesiEditText = (EditText)findViewById(R.id.odulbilet_faturabilgileri_vergiDairesi_EditText);
		dvmButton = (Button)findViewById(R.id.odulbilet_faturabilgileri_kaydet_Button);			
		
		// Final so the click listener can read it; the extras are taken once, at creation.
		final Bundle nextPageInfo = getIntent().getExtras();
		
		// With extras the button gets the continue label; without, NormeLiaActivity is started
		// while the rest of onCreate still runs.
		if(nextPageInfo !=null){
			dvmButton.setText(getResources().getString(R.string.btn_Devam));
		}else{
			startActivity(new Intent(OdulBiletFaturaBilgileri.this, NormeLiaActivity.class));
		}
		
		dvmButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(!Commons.checkSession(OdulBiletFaturaBilgileri.this)){
					
					// Trimmed text is written back, so what is validated and stored matches what
					// the user sees; the identity number and tax number fields are not trimmed.
					adresEditText.setText(adresEditText.getText().toString().trim());
					sehirEditText.setText(sehirEditText.getText().toString().trim());
					ulkeEditText.setText(ulkeEditText.getText().toString().trim());
					firmaEditText.setText(firmaEditText.getText().toString().trim());
					vergiDairesiEditText.setText(vergiDairesiEditText.getText().toString().trim());
					postaKoduEditText.setText(postaKoduEditText.getText().toString().trim());
					
					//kontrol
					String tcKimlikNo = tcKimlikNoEditText.getText().toString();
					String adres = adresEditText.getText().toString();
					String sehir = sehirEditText.getText().toString();
					String ulke = ulkeEditText.getText().toString();
					String postaKodu = postaKoduEditText.getText().toString();
					String firma = firmaEditText.getText().toString();
					String vergiNumarasi = vergiNumarasiEditText.getText().toString();
					String vergiDairesi = vergiDairesiEditText.getText().toString();
					
					if(nextPageInfo !=null){
					//kontrol
					if(
							(
									!tcKimlikNo.equals("")
									&&
									tcKimlikNo.length() != 11
							)
							||
							!Commons.nameValidation(sehir)||
							!Commons.nameValidation(ulke)||
							!Commons.alphaNumericValidation(postaKodu)){
						// Each failing rule appends its message in fixed order (identity, city,
						// country, postal code) with no separator, and the joined text shows in
						// one long toast while the screen stays.
						String hataMesaji="";
						if (!tcKimlikNo.equals("") && tcKimlikNo.length() != 11)
						{
							hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
						}
						if(!Commons.nameValidation(sehir)){
							hataMesaji += getResources().getString(R.string.invalid_city);
						}
						if(!Commons.nameValidation(ulke))								{
							hataMesaji += getResources().getString(R.string.invalid_country);
						}
						if(!Commons.alphaNumericValidation(postaKodu)){
							hataMesaji += getResources().getString(R.string.invalid_zipcode);
						}										
						Commons.makeText(OdulBiletFaturaBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();
					}else{
							// Every passenger flagged isMaster gets the same receipt data, with an
							// empty last argument; if none is flagged, nothing is stored but
							// navigation still follows.
							for (Classes.Passenger masterPassanger : Commons.passengerListOdulBilet) {
								if (masterPassanger.isMaster) {
									masterPassanger.SetReceiptInfo(tcKimlikNo,adres,sehir,ulke,postaKodu,firma,vergiNumarasi,vergiDairesi,"");
								}
							}
							// The class comes from the "nextPage" extra, which
							// OdulBiletFaturaSorgu forwards when it has one.
							nextPageClass = (Class) nextPageInfo.getSerializable("nextPage");
							
							startActivity(new Intent(OdulBiletFaturaBilgileri.this, nextPageClass));
						}
					}else{
						startActivity(new Intent(OdulBiletFaturaBilgileri.this,NormeLiaActivity.class));
					}
				}				
			}
		});
		//preference: kayitli fatura bilgisi varsa getir
		SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(this);		
		// Each key defaults to "" when absent, leaving that field empty.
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
	public void onResume() {
		// Session check on each resume; its result is not used here.
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_OdulBiletFaturaBilgileri));
		super.onResume();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,this);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every menu item starts its attached Intent and finishes this screen.
	    startActivity(item.getIntent());
	    finish();
	    return true;
	}	
}

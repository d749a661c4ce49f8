/*
 * Collects billing details (ID number, address, city, country, postal code, company, tax number,
 * tax office) and either persists them or hands them to a purchase flow. The intent extras choose
 * the mode. With extras, the button reads as continue and a spinner lists eligible passengers from
 * the ticket-purchase or Pay&Fly list, depending on Commons.isFromPayAndFly. A valid form is then
 * written onto shared Commons passenger objects before the class under "nextPage" is started.
 * Without extras, the spinner row is hidden and a valid form is saved to default SharedPreferences
 * before the screen closes. Saved values prefill the fields in both modes.
 */
package com.normelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

import java.util.ArrayList;

public class FaturaBilgileri extends BaseActivity {
	private TextView headerTextView;
	private TextView infoTextView;
	private EditText firmaEditText;
	private EditText adresEditText;
	private EditText sehirEditText;
	private EditText ulkeEditText;
	private EditText tcKimlikNoEditText;
	private EditText postaKoduEditText;
	private EditText vergiNumarasiEditText;
	private EditText vergiDairesiEditText;
	private LinearLayout secilenYolcuLinearLayout;
	private Spinner secilenYolcuSpinner;
	private Button kaydetButton;
	private LinearLayout mainLinearLayout;
	/**
	 * Activity class read from the "nextPage" extra and started after a valid submit in purchase
	 * mode.
	 */
	private Class nextPageClass;
	private Classes.Passenger masterPassenger;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anaekran_ayarlar_faturabilgileri_layout);

		headerTextView = (TextView) findViewById(R.id.faturabilgileri_header_textview);
		infoTextView = (TextView) findViewById(R.id.faturabilgileri_form_info_TextView);
		tcKimlikNoEditText = (EditText) findViewById(R.id.faturabilgileri_tcKimlikNo_EditText);
		adresEditText = (EditText) findViewById(R.id.faturabilgileri_adres_EditText);
		sehirEditText = (EditText) findViewById(R.id.faturabilgileri_sehir_EditText);
		ulkeEditText = (EditText) findViewById(R.id.faturabilgileri_ulke_EditText);
		postaKoduEditText = (EditText) findViewById(R.id.faturabilgileri_postaKodu_EditText);
		firmaEditText = (EditText) findViewById(R.id.faturabilgileri_firma_EditText);
		vergiNumarasiEditText = (EditText) findViewById(R.id.faturabilgileri_vergiNumarasi_EditText);
		vergiDairesiEditText = (EditText) findViewById(R.id.faturabilgileri_vergiDairesi_EditText);

		mainLinearLayout = (LinearLayout) findViewById(R.id.faturabilgileri_form_LinearLayout);
		secilenYolcuSpinner = (Spinner) findViewById(R.id.faturabilgileri_SecilenYolcu_spinner);
		kaydetButton = (Button) findViewById(R.id.faturabilgileri_kaydet_Button);
		secilenYolcuLinearLayout = (LinearLayout) findViewById(R.id.faturabilgileri_SecilenYolcu_LinearLayout);

		// Kullanıcının Fatura Sorgu ekranından yönlendirilip yönlendirilmediği kontrol edilip
		// butonun metni değiştiriliyor. Kullanıcı Fatura Sorgu ekranından
		// yönlendirildiyse nextPage bilgisini aşağıya alıyoruz.
		Bundle nextPageInfo = getIntent().getExtras();
		// Any extras at all select purchase mode; the click handler then expects a "nextPage"
		// class among them.
		if (nextPageInfo != null) {
			kaydetButton.setText(getResources().getString(R.string.btn_Devam));

			// Eğer Pay&Fly akışından atıldıysak yolcu listesi Pay&Fly içinden gelmeli, yoksa bilet satın al listesinden.
			if(!Commons.isFromPayAndFly)
			{
				headerTextView.setText(getResources().getString(R.string.Ekran_BiletSatinAl));
				
				secilenYolcuLinearLayout.setVisibility(View.VISIBLE);	
				
				// Yolcu tipi bebek ya da çocuk ise isim listesine eklemiyoruz.
				ArrayList<String> yolcuArrayList = new ArrayList<String>();
				for (Classes.Passenger myPass : Commons.passengerListBiletSatinAl) {
					// Passengers whose type is "cnn" or "inf" (case ignored) are left out, so
					// spinner positions do not line up with indexes in passengerListBiletSatinAl;
					// only the selected display string is used later.
					if(!myPass.type.equalsIgnoreCase("cnn") && !myPass.type.equalsIgnoreCase("inf"))
						yolcuArrayList.add(myPass.name + " " + myPass.lastname);	
				}

				String[] yolcuArray = yolcuArrayList.toArray(new String[yolcuArrayList.size()]);
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(FaturaBilgileri.this.getBaseContext(),R.layout.spinner_line_layout,yolcuArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				secilenYolcuSpinner.setAdapter(adapter);
			}
			else
			{
				headerTextView.setText(getResources().getString(R.string.Ekran_OdeVeUc));
				
				secilenYolcuLinearLayout.setVisibility(View.VISIBLE);	
				
				// Sadece yetişkin yolcular isim listesine ekleniyor.
				ArrayList<String> yolcuArrayList = new ArrayList<String>();
				for (Classes.Passenger myPass : Commons.passengerListPayAndFly) {
					// Only passengers with isAdult set are listed; this branch filters on that
					// flag, while the ticket-purchase branch filters on type codes.
					if(myPass.isAdult)
						yolcuArrayList.add(myPass.name + " " + myPass.lastname);	
				}

				String[] yolcuArray = yolcuArrayList.toArray(new String[yolcuArrayList.size()]);
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(FaturaBilgileri.this.getBaseContext(),R.layout.spinner_line_layout,yolcuArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				secilenYolcuSpinner.setAdapter(adapter);
			}
		} else {
			kaydetButton.setText(getResources().getString(R.string.btn_Kaydet));
			// In save mode the form gets its own background, and the passenger row is removed from
			// the layout with GONE rather than just hidden.
			mainLinearLayout.setBackgroundResource(R.drawable.faturabilgileri);
			secilenYolcuLinearLayout.setVisibility(View.GONE);
		}

		kaydetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimmed text is written back so the fields show what is validated and stored;
				// the ID number and tax number fields are trimmed only in the local copies below.
				adresEditText.setText(adresEditText.getText().toString().trim());
				sehirEditText.setText(sehirEditText.getText().toString().trim());
				ulkeEditText.setText(ulkeEditText.getText().toString().trim());
				firmaEditText.setText(firmaEditText.getText().toString().trim());
				vergiDairesiEditText.setText(vergiDairesiEditText.getText().toString().trim());
				postaKoduEditText.setText(postaKoduEditText.getText().toString().trim());

				String tcKimlikNo = tcKimlikNoEditText.getText().toString().trim();
				String adres = adresEditText.getText().toString().trim();
				String sehir = sehirEditText.getText().toString().trim();
				String ulke = ulkeEditText.getText().toString().trim();
				String postaKodu = postaKoduEditText.getText().toString().trim();
				String firma = firmaEditText.getText().toString().trim();
				String vergiNumarasi = vergiNumarasiEditText.getText().toString().trim();
				String vergiDairesi = vergiDairesiEditText.getText().toString().trim();

				// T.C. kimlik no, şehir, ülke ve posta kodu için geçerlilik
				// kontrolü yapılır.

				// Eğer bir satın alma akışından yönlendirildiyse
				if (nextPageInfo != null) {
					// An empty ID number passes, and a non-empty one only needs a length of
					// eleven; its characters are not checked here. "" passes, "123" fails, and any
					// 11-character string passes. City and country go through
					// Commons.nameValidation and the postal code through
					// Commons.alphaNumericValidation.
					if ((tcKimlikNo.equals("") || tcKimlikNo.length() == 11)
							&& Commons.nameValidation(sehir)
							&& Commons.nameValidation(ulke) && Commons.alphaNumericValidation(postaKodu)) {

						// Eğer kullanıcı Pay&Fly akışından geldiyse, Pay&Fly akışının fatura bilgilerini yakalıyoruz.
						if(Commons.isFromPayAndFly)
						{
							// A new Passenger replaces any earlier Pay&Fly billing object on each
							// valid submit; it holds the billing fields plus the chosen name as
							// receiptName.
							Commons.payAndFlyPassanger = new Classes.Passenger();
							
							Commons.payAndFlyPassanger.receiptName = secilenYolcuSpinner.getSelectedItem().toString();
							Commons.payAndFlyPassanger.company = firma;
							Commons.payAndFlyPassanger.address = adres;
							Commons.payAndFlyPassanger.city = sehir;
							Commons.payAndFlyPassanger.country = ulke;
							Commons.payAndFlyPassanger.zipCode = postaKodu;
							Commons.payAndFlyPassanger.taxNumber = vergiNumarasi;
							Commons.payAndFlyPassanger.taxOffice = vergiDairesi;
							Commons.payAndFlyPassanger.TCKimlikNo = tcKimlikNo;		
						}
						// Aksi durumda bilet satın al akışının fatura bilgilerini yakalıyoruz.
						else
						{
							// Ana yolcunun fatura bilgileri güncellenir.			
							for (Classes.Passenger masterPassanger : Commons.passengerListBiletSatinAl) {
								if (masterPassanger.isMaster) 
								{
									masterPassanger.SetReceiptInfo(tcKimlikNo, adres, sehir, ulke, postaKodu, firma, vergiNumarasi, vergiDairesi, secilenYolcuSpinner.getSelectedItem().toString());
								}
							}
						}

						// Nothing is put on this intent, so the billing data travels only through
						// the Commons objects set above.
						nextPageClass = (Class)nextPageInfo.getSerializable("nextPage");
						startActivity(new Intent(FaturaBilgileri.this,nextPageClass));
					} else {
						// Each failed check appends its message with no separator added here, so
						// several problems appear together in one long toast.
						String hataMesaji = "";
						
						if(!tcKimlikNo.equals("") && tcKimlikNo.length() != 11)					
							hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
						
						if(!Commons.nameValidation(sehir))					
							hataMesaji += getResources().getString(R.string.invalid_city);
						
						if(!Commons.nameValidation(ulke))					
							hataMesaji += getResources().getString(R.string.invalid_country);
						
						if(!Commons.alphaNumericValidation(postaKodu))					
							hataMesaji += getResources().getString(R.string.invalid_zipcode);
						
						Commons.makeText(
								FaturaBilgileri.this,
								hataMesaji,
								Toast.LENGTH_LONG).show();						
					}
				}
				// Eğer Ayarlar menüsünden faturabilgileri'ne tıklanıp
				// girildiyse
				// (yani sadece profil eklemek için girildiyse)
				else {
					// Same rules as the purchase branch, so a profile that can be saved here is
					// also accepted when continuing a purchase.
					if ((tcKimlikNo.equals("") || tcKimlikNo.length() == 11)
							&& Commons.nameValidation(sehir)
							&& Commons.nameValidation(ulke) 
							&& Commons.alphaNumericValidation(postaKodu)) {

						// Fatura bilgileri local olarak kaydedilir.
						SharedPreferences settingsSave = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						// These keys must match the ones read back at the end of onCreate, or a
						// saved value would not reappear on the next visit.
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

						Commons.makeText(getApplicationContext(), getResources().getString(R.string.SettingsSavedMessage),
								Toast.LENGTH_SHORT).show();

						// Save mode closes the screen only after a successful commit; on invalid
						// input the screen stays open with the toast.
						finish();
					} else {
						String hataMesaji = "";
						
						if(!tcKimlikNo.equals("") && tcKimlikNo.length() != 11)					
							hataMesaji += getResources().getString(R.string.invalid_tckimlikno);
						
						if(!Commons.nameValidation(sehir))					
							hataMesaji += getResources().getString(R.string.invalid_city);
						
						if(!Commons.nameValidation(ulke))					
							hataMesaji += getResources().getString(R.string.invalid_country);
						
						if(!Commons.alphaNumericValidation(postaKodu))					
							hataMesaji += getResources().getString(R.string.invalid_zipcode);
						
						Commons.makeText(
								FaturaBilgileri.this,
								hataMesaji,
								Toast.LENGTH_LONG).show();																
					}
				}
			}
		});

		// Eğer local olarak bilgiler kaydedilmişse bunlar edittext'lere
		// basılıyor.
		SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(this);

		// Prefill runs at the end of onCreate in both modes, so purchase mode also starts with the
		// stored profile; a missing key yields an empty field.
		tcKimlikNoEditText.setText(settingsRestore.getString("tcKimlikNo", ""));
		adresEditText.setText(settingsRestore.getString("adres", ""));
		sehirEditText.setText(settingsRestore.getString("sehir", ""));
		ulkeEditText.setText(settingsRestore.getString("ulke", ""));
		postaKoduEditText.setText(settingsRestore.getString("postaKodu", ""));
		firmaEditText.setText(settingsRestore.getString("firma", ""));
		vergiNumarasiEditText.setText(settingsRestore.getString("vergiNumarasi",""));
		vergiDairesiEditText.setText(settingsRestore.getString("vergiDairesi", ""));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, FaturaBilgileri.this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the Intent carried by the chosen menu item and finishes this screen, so it is not
		// left beneath the new one.
		startActivity(item.getIntent());
		// Focus bulunulan sayfadan başka bir sayfaya gönderiliyor.
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Google Analytics
		GALogger.sendView(FaturaBilgileri.this,
				getString(R.string.GA_FaturaBilgileriEkrani));
		super.onResume();
	}
}

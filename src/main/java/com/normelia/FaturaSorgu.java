package com.normelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

/**
 * Asks whether an invoice is wanted. Without extras, both buttons lead to the main screen.
 */
public class FaturaSorgu extends BaseActivity {
	
	private Button istiyorumButton;
	private Button istemiyorumButton;
	private Class nextPageClass;
	private Class finalPageClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faturasorgu_layout);
		
		istiyorumButton = (Button)findViewById(R.id.faturasorgu_faturaistiyorum_button);
		istemiyorumButton = (Button)findViewById(R.id.faturasorgu_faturaistemiyorum_button);
		
		istiyorumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Extras are read at click time from the intent that opened this screen.
				Bundle navigationInfo = getIntent().getExtras();

				if(navigationInfo == null)
				{
					nextPageClass = NormeLiaActivity.class;
					startActivity(new Intent(FaturaSorgu.this, nextPageClass));
				}
				else
				{
					// Kullanıcıyı Fatura Bilgileri ekranına yönlendirir. 
					// Bilgileri kaydederken kaydet butonu yerine devam etmek için kullanılacak.
					nextPageClass = FaturaBilgileri.class;
					
					// Bu sayfadan sonra gidilecek sayfa belirlenir.
					finalPageClass = (Class)navigationInfo.getSerializable("nextPage");					
					// "Yes" routes through FaturaBilgileri, passing the original "nextPage" on
					// under the same key. If it is null, no extras are added and FaturaBilgileri
					// opens in settings mode, saving and closing instead of continuing.
					Intent nextPageIntent = new Intent(FaturaSorgu.this, nextPageClass);
					
					// Faturabilgileri sayfasından da sonra gidilecek sayfanın bilgisini saklamak gerekli. 
					// Bunun için yeni bir bundle oluşturulup ileriye gönderilir.
					if(finalPageClass != null)
					{
						Bundle finalPageData = new Bundle();
						finalPageData.putSerializable("nextPage", finalPageClass);
						nextPageIntent.putExtras(finalPageData);
					}
					
					startActivity(nextPageIntent);
				}				
			}
		});
		
		istemiyorumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle navigationInfo = getIntent().getExtras();
				
				if(navigationInfo == null)
				{
					nextPageClass = NormeLiaActivity.class;
					startActivity(new Intent(FaturaSorgu.this, nextPageClass));
				}
				else
				{
					// Kullanıcıyı önceki eski akışına yönlendiriyoruz.
					nextPageClass = (Class)navigationInfo.getSerializable("nextPage");
					finalPageClass = null;
					// "No" skips the billing form and goes straight to "nextPage".
					Intent nextPageIntent = new Intent(FaturaSorgu.this, nextPageClass);
					
					// Eğer fatura bilgileri sayfasının bir sonraki devamı belirlenmişse buna da aktarıyoruz bunu.
					if(finalPageClass != null)
					{
						Bundle finalPageData = new Bundle();
						finalPageData.putSerializable("nextPage", finalPageClass);
						nextPageIntent.putExtras(finalPageData);
					}
					
					startActivity(nextPageIntent);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu,FaturaSorgu.this);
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
		GALogger.sendView(FaturaSorgu.this, getString(R.string.GA_FaturaSorguEkrani));
		super.onResume();
	}
}

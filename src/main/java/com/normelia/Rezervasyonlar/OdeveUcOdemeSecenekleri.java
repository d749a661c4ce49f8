/*
 * Shows only the payment buttons that the pay-and-fly ticket options allow, and sends the user on
 * from there. Constants.ticketOptionsForPayAndFlyObject must already hold a SoapObject with a
 * "ticketOptions" child before onCreate runs. The credit-card and EFT buttons set
 * Commons.isFromPayAndFly, reset Commons.payAndFlyPassanger and open FaturaSorgu. Each passes,
 * under "nextPage", the class of the screen to continue to.
 */
package com.normelia.Rezervasyonlar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.normelia.BaseActivity;
import com.normelia.BiletSatinAl.EFTOnay;
import com.normelia.BiletSatinAl.KrediKartiBilgileri;
import com.normelia.FaturaSorgu;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class OdeveUcOdemeSecenekleri extends BaseActivity {

	private Button rezervasyonBtn, EFTBtn, krediKartiBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odeveuc_odemesecenekleri_layout);
		
		rezervasyonBtn=(Button) findViewById(R.id.odeveuc_odeme_secenekler_rezervasyon_button);
		EFTBtn=(Button) findViewById(R.id.odeveuc_odeme_secenekler_elektronikbilet_button);
		krediKartiBtn=(Button) findViewById(R.id.odeveuc_odeme_secenekler_kredikarti_button);
		
		// All three buttons start hidden, and each becomes visible only if some option names its
		// payment type. If nothing matches, no button shows.
		rezervasyonBtn.setVisibility(View.GONE);
		EFTBtn.setVisibility(View.GONE);
		krediKartiBtn.setVisibility(View.GONE);

		SoapObject ticketOptions=(SoapObject)((SoapObject)Constants.ticketOptionsForPayAndFlyObject).getProperty("ticketOptions");
		// Each option's "payment" value is compared exactly; a repeated type only sets the same
		// button visible again, and an unknown type is only logged.
		for(int i=0;i<ticketOptions.getPropertyCount();i++)
		{
			SoapObject TG_TicketOptionType=(SoapObject)ticketOptions.getProperty(i);
			
			if(TG_TicketOptionType.getProperty("payment").toString().equals("creditCard"))
			{
				krediKartiBtn.setVisibility(View.VISIBLE);
			}
			else if(TG_TicketOptionType.getProperty("payment").toString().equals("eft"))
			{
				EFTBtn.setVisibility(View.VISIBLE);
			}
			else if(TG_TicketOptionType.getProperty("payment").toString().equals("reservation"))
			{
				rezervasyonBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				Commons.infoLog("get ticket options", "beklenmeyen ticket option type!");
			}
		}
		krediKartiBtn.setOnClickListener(new  android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				// The shared flag is set before the activity starts, so it is already true when
				// FaturaSorgu is created.
				Commons.isFromPayAndFly=true;
				Commons.payAndFlyPassanger=new Classes.Passenger();
				Intent odeveUcKrediKartiIntent= new Intent(OdeveUcOdemeSecenekleri.this, FaturaSorgu.class);
				Bundle nextPageInfo=new Bundle();
				// The Class object itself goes in as a Serializable extra; here it is
				// KrediKartiBilgileri.
				nextPageInfo.putSerializable("nextPage", KrediKartiBilgileri.class);
				odeveUcKrediKartiIntent.putExtras(nextPageInfo);
				startActivity(odeveUcKrediKartiIntent);
			}
		});
		
		
		EFTBtn.setOnClickListener(new android.view.View.OnClickListener() {
            
           public void onClick(View arg0) {
				Commons.isFromPayAndFly=true;
				// Like the card path, this starts with a fresh passenger object.
				Commons.payAndFlyPassanger=new Classes.Passenger();
				Intent odeveUcKrediKartiIntent= new Intent(OdeveUcOdemeSecenekleri.this, FaturaSorgu.class);
				Bundle nextPageInfo=new Bundle();
				// This matches the card path step by step, except that the target passed under
				// "nextPage" is EFTOnay.
				nextPageInfo.putSerializable("nextPage", EFTOnay.class);
				odeveUcKrediKartiIntent.putExtras(nextPageInfo);
				startActivity(odeveUcKrediKartiIntent);
            
           }
	   });

		
		
		rezervasyonBtn.setOnClickListener(new android.view.View.OnClickListener() {
            
           public void onClick(View v) {
           }
	   });
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		Commons.CreateMenu(menu, this);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The menu item's own intent is started, and this screen is finished.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		// This screen only logs the view on resume; unlike OdeveUc, it does not set
		// Constants.mContext.
		GALogger.sendView(this, getString(R.string.GA_OdeveUcOdemeSecenekleri));
		super.onResume();
	}
}

/*
 * Payment option screen that shows only the methods offered in Constants.ticketOptionsObject:
 * credit card, EFT or reservation. All three buttons start hidden, and each "payment" value in the
 * ticket options reveals its button, so none show when the object is null. The card and EFT
 * buttons open FaturaSorgu and pass the screen to open after it under "nextPage". The reservation
 * button goes straight to RezervasyonyapGiris. Every button clears Commons.isFromPayAndFly, so the
 * result screen builds its flight list from the regular booking lists.
 */
package com.normelia.BiletSatinAl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.normelia.BaseActivity;
import com.normelia.FaturaSorgu;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class OdemeSecenekleri extends BaseActivity
{
	private Button rezervasyonBtn;
	private Button EFTBtn;
	private Button krediKartiBtn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biletsatinal_odemesecenekleri_layout);
		
		rezervasyonBtn = (Button) findViewById(R.id.biletsatinal_ucusbilgi_odeme_secenekler_rezervasyon_button);
		EFTBtn = (Button) findViewById(R.id.biletsatinal_ucusbilgi_odeme_secenekler_elektronikbilet_button);
		krediKartiBtn = (Button) findViewById(R.id.biletsatinal_ucusbilgi_odeme_secenekler_kredikarti_button);

		// Hidden first so that only methods the service lists become visible.
		rezervasyonBtn.setVisibility(View.GONE);
		EFTBtn.setVisibility(View.GONE);
		krediKartiBtn.setVisibility(View.GONE);

		if (Constants.ticketOptionsObject != null)
		{
			SoapObject ticketOptionsObject = (SoapObject) Constants.ticketOptionsObject;
			SoapObject ticketOptions = (SoapObject) ticketOptionsObject.getProperty("ticketOptions");
			// A repeated payment type just sets the same button visible again.
			for (int i = 0; i < ticketOptions.getPropertyCount(); i++)
			{
				SoapObject TG_TicketOptionType = (SoapObject) ticketOptions.getProperty(i);
				if (TG_TicketOptionType.getProperty("payment").toString().equals("creditCard"))
				{
					krediKartiBtn.setVisibility(View.VISIBLE);
				}
				else if (TG_TicketOptionType.getProperty("payment").toString().equals("eft"))
				{
					EFTBtn.setVisibility(View.VISIBLE);
				}
				else if (TG_TicketOptionType.getProperty("payment").toString().equals("reservation"))
				{
					rezervasyonBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					// Unknown payment values are only logged and show no button.
					Commons.infoLog("get ticket options", "beklenmeeen ticket option type!");
				}
			}
		}

		krediKartiBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				Commons.isFromPayAndFly = false;
				Intent krediKartiIntent = new Intent(OdemeSecenekleri.this, FaturaSorgu.class);
				Bundle nextPageInfo = new Bundle();
				// The target class is passed as a Serializable extra named "nextPage", so
				// FaturaSorgu knows which step follows it.
				nextPageInfo.putSerializable("nextPage", KrediKartiBilgileri.class);
				krediKartiIntent.putExtras(nextPageInfo);
				startActivity(krediKartiIntent);
			}
		});

		EFTBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				Commons.isFromPayAndFly = false;
				Intent EFTIntent = new Intent(OdemeSecenekleri.this, FaturaSorgu.class);
				Bundle nextPageInfo = new Bundle();
				nextPageInfo.putSerializable("nextPage", EFTOnay.class);
				EFTIntent.putExtras(nextPageInfo);
				startActivity(EFTIntent);
			}
		});

		rezervasyonBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				Commons.isFromPayAndFly = false;
				// The reservation flow skips FaturaSorgu and starts its entry screen directly.
				startActivity(new Intent(OdemeSecenekleri.this, RezervasyonyapGiris.class));
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back returns to the last passenger's screen, whose Devam took the shared counter to 0.
		// Adding one here undoes that, and pressing Devam there again lowers it back to 0.
		Commons.passengerCountBiletSatinAl++;
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The menu item's own intent is started, and this screen is finished so it is not returned
		// to.
		startActivity(item.getIntent());
		finish();
		return true;
	}
	
	@Override
	protected void onResume()
	{
		// A screen view is sent to analytics on every resume.
		GALogger.sendView(this, getString(R.string.GA_OdemeSecenekleriEkrani));
		super.onResume();
	}
}

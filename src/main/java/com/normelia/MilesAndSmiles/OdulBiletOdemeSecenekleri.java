/*
 * Lets the user pick how to pay for an award ticket. onCreate hides both payment buttons, then
 * walks the ticketOptions list in Constants.ticketOptionsForAwardTicketObject and shows a button
 * for each payment value it recognises: "creditCard" or "reservation". Any other value is only
 * logged. The credit-card button opens OdulBiletFaturaSorgu and names OdulBiletKrediKartiBilgileri
 * as the page to follow. The reservation button opens OdulBiletRezervasyonyapGiris. Both clicks go
 * ahead only when Commons.checkSession returns false.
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
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class OdulBiletOdemeSecenekleri extends BaseActivity
{
    private Button krediKartiBtn;
    private Button ofisteSatinAlBtn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odulbilet_odemesecenekleri_layout);

        krediKartiBtn = (Button) findViewById(R.id.odulbilet_ucusbilgi_odeme_secenekler_kredikarti_button);
        ofisteSatinAlBtn = (Button) findViewById(R.id.odulbilet_ucusbilgi_odeme_secenekler_ticketbyoffice_button);

        // Both buttons start hidden. If the options object is null, or lists neither payment type,
        // the screen shows no payment button at all.
        krediKartiBtn.setVisibility(View.GONE);
        ofisteSatinAlBtn.setVisibility(View.GONE);

        if (Constants.ticketOptionsForAwardTicketObject != null)
        {
            SoapObject ticketOptions = (SoapObject) ((SoapObject) Constants.ticketOptionsForAwardTicketObject).getProperty("ticketOptions");
            // Repeated entries with the same payment value just set the same button visible again,
            // so duplicates are harmless.
            for (int i = 0; i < ticketOptions.getPropertyCount(); i++)
            {
                SoapObject TG_TicketOptionType = (SoapObject) ticketOptions.getProperty(i);

                if (TG_TicketOptionType.getProperty("payment").toString().equals("creditCard"))
                {
                    krediKartiBtn.setVisibility(View.VISIBLE);
                }
                else if (TG_TicketOptionType.getProperty("payment").toString().equals("reservation"))
                {
                    ofisteSatinAlBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    Commons.infoLog("get ticket options","beklenmeeen ticket option type! "+TG_TicketOptionType.getProperty("payment").toString());
                }
            }
        }
        krediKartiBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Proceeds only when checkSession returns false. The shared isFromPayAndFly flag
                // is cleared before leaving, and the next page is passed as a Serializable Class
                // under the "nextPage" key.
                if(!Commons.checkSession(OdulBiletOdemeSecenekleri.this))
                {
                    Commons.isFromPayAndFly = false;
                    Intent krediKartiIntent = new Intent(OdulBiletOdemeSecenekleri.this, OdulBiletFaturaSorgu.class);
                    Bundle nextPageInfo = new Bundle();
                    nextPageInfo.putSerializable("nextPage",OdulBiletKrediKartiBilgileri.class);
                    krediKartiIntent.putExtras(nextPageInfo);
                    startActivity(krediKartiIntent);
                }
            }
        });
        ofisteSatinAlBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same session gate as the credit-card button, but it opens the reservation
                // summary directly with no extras.
                if(!Commons.checkSession(OdulBiletOdemeSecenekleri.this))
                {
                    Intent ofistenAlIntent = new Intent(OdulBiletOdemeSecenekleri.this,OdulBiletRezervasyonyapGiris.class);
                    startActivity(ofistenAlIntent);
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Each back press from this screen adds one to the shared passenger count before the
        // default back behaviour runs.
        Commons.passengerCountOdulBilet++;
        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        // Checks the session, then logs the screen view, then calls the superclass resume.
        Commons.checkSession(this);
        GALogger.sendView(this,getString(R.string.GA_OdulBiletOdemeSecenekleri));
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        startActivity(item.getIntent());
        finish();
        return true;
    }
}

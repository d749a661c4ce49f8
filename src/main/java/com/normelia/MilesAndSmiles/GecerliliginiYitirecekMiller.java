/*
 * Lists the miles that are due to expire, from "expiredAwards" in the last SOAP response. Each
 * entry becomes a CustomUcretRow holding its expiry date and mile amount. Every entry but the last
 * goes into the middle layout. The last entry goes into the bottom layout, with the third row flag
 * set to true.
 */
package com.normelia.MilesAndSmiles;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class GecerliliginiYitirecekMiller extends BaseActivity {
	private LinearLayout linearLayoutMiddle;
	private LinearLayout linearLayoutBottom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_gecerliliginiyitirecekmiller_layout);
		
		// This is read before the layouts are looked up, with no guard, so a null response or a
		// missing property throws.
		SoapObject expiredAwards = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("expiredAwards");
		
    	linearLayoutMiddle = (LinearLayout)findViewById(R.id.milesandsmiles_gecerliliginiyitirecekmiller_form_orta_linearlayout);
    	linearLayoutBottom = (LinearLayout)findViewById(R.id.milesandsmiles_gecerliliginiyitirecekmiller_form_alt_linearlayout);

		
		// the last row goes into the bottom layout
		for(int i=0;i<expiredAwards.getPropertyCount();i++)
		{
			SoapObject MS_ExpiredAwardType = (SoapObject) expiredAwards.getProperty(i);

			// Example: with 3 entries, indices 0 and 1 go to the middle and 2 goes to the bottom.
			// A single entry lands only in the bottom, and no entries add no rows.
			if(i==expiredAwards.getPropertyCount()-1)
				linearLayoutBottom.addView(new CustomUcretRow(getApplicationContext(),MS_ExpiredAwardType.getProperty("dateToExpire").toString(), MS_ExpiredAwardType.getProperty("milesToExpire").toString(), true,false));
			else
				linearLayoutMiddle.addView(new CustomUcretRow(getApplicationContext(),MS_ExpiredAwardType.getProperty("dateToExpire").toString(), MS_ExpiredAwardType.getProperty("milesToExpire").toString(), false,false));
		}
    		
	}
	@Override
	public void onResume() {
		// The session is checked before the analytics view is sent and before super.onResume.
		Commons.checkSession(GecerliliginiYitirecekMiller.this);
		GALogger.sendView(this, getString(R.string.GA_GecerliliginiYitirecekMillerEkrani));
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
		startActivity(item.getIntent());
		finish();
		
		return true;
	}

}

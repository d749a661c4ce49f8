/*
 * Branches the reward-ticket flow on the user's receipt choice. Each button reads the launching
 * extras at click time: with extras, one button opens JetGencOdulBiletFaturaBilgileri and forwards
 * the "nextPage" class to it, while the other skips billing and starts that class directly. The
 * two Class fields hold only the targets of the latest click.
 */
package com.normelia.JetGenc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;

/**
 * Asks, within the reward-ticket flow, whether a receipt is wanted. Without extras, both buttons
 * go to NormeLiaActivity.
 */
public class  JetGencOdulBiletFaturaSorgu extends BaseActivity {

	private Button istiyorumButton;
	private Button istemiyorumButton;

	/**
	 * Target of the latest click; rewritten on every click, never read between clicks.
	 */
	private Class nextPageClass;
	private Class finalPageClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jetgenc_odulbilet_faturasorgu_layout);

		istiyorumButton = (Button)findViewById(R.id.jetgenc_odulbilet_faturasorgu_faturaistiyorum_button);
		istemiyorumButton = (Button)findViewById(R.id.jetgenc_odulbilet_faturasorgu_faturaistemiyorum_button);

		istiyorumButton.setOnClickListener(new Button.OnClickListener() {  
			public void onClick(View v) {
				// Extras are read on each click rather than once, so they reflect the intent this
				// Activity currently holds.
				Bundle navigationInfo = getIntent().getExtras();
				if(navigationInfo == null ) {
					nextPageClass = NormeLiaActivity.class;
					startActivity(new Intent(JetGencOdulBiletFaturaSorgu.this, nextPageClass));
				} else {
					nextPageClass = JetGencOdulBiletFaturaBilgileri.class;
					finalPageClass = (Class)navigationInfo.getSerializable("nextPage");
					Intent nextPageIntent = new Intent(JetGencOdulBiletFaturaSorgu.this, nextPageClass);
					// If "nextPage" is missing, the billing screen gets no extras and so runs in
					// its settings mode, saving to preferences instead of continuing the flow.
					if(finalPageClass != null) {
						Bundle finalPageData = new Bundle();
						finalPageData.putSerializable("nextPage", finalPageClass);
						nextPageIntent.putExtras(finalPageData);
					}
					startActivity(nextPageIntent);	
				}
			}  
		});	

		istemiyorumButton.setOnClickListener(new Button.OnClickListener() {  
			public void onClick(View v) {  
				Bundle navigationInfo = getIntent().getExtras();
				if(navigationInfo == null) {
					nextPageClass = NormeLiaActivity.class;
					startActivity(new Intent(JetGencOdulBiletFaturaSorgu.this, nextPageClass));
				} else {
					nextPageClass = (Class)navigationInfo.getSerializable("nextPage");
					// Cleared right before the check below, so no extras are added and the started
					// page receives none.
					finalPageClass = null;
					Intent nextPageIntent = new Intent(JetGencOdulBiletFaturaSorgu.this, nextPageClass);
					if(finalPageClass != null) {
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
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu); 
		Commons.CreateMenu(menu, this);
		return true;
	}
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection    	
		startActivity(item.getIntent());
		// Finishing keeps this screen off the back stack after the menu item's intent starts.
		finish();

		return true;
	}

	@Override
	protected void onResume() {
		// Sends the screen view on each resume, before the superclass runs.
		GALogger.sendView(this, getString(R.string.GA_JetGencOdulBiletFaturaSorguEkrani));
		super.onResume();
	}

}

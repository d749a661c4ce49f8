/*
 * Asks whether an invoice is wanted for an award ticket and routes to the next screen. Both
 * buttons act only when Commons.checkSession returns false, and both send the user to
 * NormeLiaActivity if this screen was started without extras. Asking for an invoice opens
 * OdulBiletFaturaBilgileri and forwards the "nextPage" class to it; declining opens that
 * "nextPage" class directly. The two class fields keep the targets chosen by the last click.
 */
package com.normelia.MilesAndSmiles;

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

public class OdulBiletFaturaSorgu extends BaseActivity {
	
	private Button faturaIstemiyorumButton;
	private Button faturaIstiyorumButton;
	private Class nextPageClass;
	private Class finalPageClass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odulbilet_faturasorgu_layout);				
		
		faturaIstemiyorumButton = (Button)findViewById(R.id.odulbilet_faturasorgu_faturaistemiyorum_button);
		faturaIstiyorumButton = (Button)findViewById(R.id.odulbilet_faturasorgu_faturaistiyorum_button);
		
		faturaIstiyorumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Commons.checkSession(OdulBiletFaturaSorgu.this)){
					Bundle navigationInfo = getIntent().getExtras();
					
					if(navigationInfo == null){
						nextPageClass = NormeLiaActivity.class;
						startActivity(new Intent(OdulBiletFaturaSorgu.this, nextPageClass));
					}else{						
						nextPageClass = OdulBiletFaturaBilgileri.class;
						// When the extra is missing, the form starts with no extras at all, and
						// its button then leads to NormeLiaActivity instead of a next step.
						finalPageClass = (Class) navigationInfo.getSerializable("nextPage");
						Intent myIntent = new Intent(OdulBiletFaturaSorgu.this, nextPageClass);
						if(finalPageClass!=null)//null gelebiliyor
						{
							Bundle navigationInfo2 = new Bundle();
							navigationInfo2.putSerializable("nextPage", finalPageClass);						
							myIntent.putExtras(navigationInfo2);
						}
						startActivity(myIntent);
					}
				}
			}
		});
		
		faturaIstemiyorumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Commons.checkSession(OdulBiletFaturaSorgu.this)){
					Bundle navigationInfo = getIntent().getExtras();
					if(navigationInfo == null){
						nextPageClass = NormeLiaActivity.class;
						startActivity(new Intent(OdulBiletFaturaSorgu.this, nextPageClass));
					}else{
						// Declining skips the billing form and goes straight to the forwarded
						// target, with no extras passed on.
						nextPageClass = (Class) navigationInfo.getSerializable("nextPage");
						finalPageClass = null;
						Intent myIntent = new Intent(OdulBiletFaturaSorgu.this, nextPageClass);
						
						if(finalPageClass!=null)//null gelebiliyor
						{
							Bundle navigationInfo2 = new Bundle();
							navigationInfo2.putSerializable("nextPage", finalPageClass);
							myIntent.putExtras(navigationInfo2);
						}
						
						startActivity(myIntent);
						
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// Session check on each resume; its result is not used here.
		Commons.checkSession(this);
		GALogger.sendView(this, getString(R.string.GA_OdulBiletFaturaSorgu));
		super.onResume();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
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

/*
 * Shows the miles needed for a chosen route. The route text comes from two shared city strings in
 * Commons, the total from the "_mileage" property of Constants.lastSoapObject, and
 * Commons.MilesAndSmilesIsOneWay decides whether the return row shows and which background the
 * main layout gets. Nothing is saved to state, so each creation reads those shared values again.
 */
package com.normelia.MilesAndSmiles;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class MilHarcamaSonucEkrani extends BaseActivity {

	private TextView gidisTextView;
	private TextView donusTextView;
	private TextView toplamMilTextView;
	private LinearLayout donusLinearLayout;
	private LinearLayout mainLinearLayout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.milesandsmiles_milharcama_sonucekrani_layout);
            
            gidisTextView = (TextView)findViewById(R.id.milesandsmiles_milharcama_gidis_textview);
            donusTextView = (TextView)findViewById(R.id.milesandsmiles_milharcama_donus_textview);
            toplamMilTextView = (TextView)findViewById(R.id.milesandsmiles_milharcama_toplam_textview);
            donusLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_milharcama_donus_linearlayout);
			// Hidden up front; both branches below set the visibility again explicitly.
			donusLinearLayout.setVisibility(View.GONE);
			mainLinearLayout = (LinearLayout)findViewById(R.id.milesandsmiles_milharcama_main_linearlayout);
            
            // Outbound text is departure, dash, return, e.g. "AAA" and "BBB" give "AAA-BBB"; the
            // return row swaps them to "BBB-AAA".
            gidisTextView.setText(Commons.MilesAndSmilesMilHarcamaIcinGidisSehirBilgisi
            		+ "-"
            		+ Commons.MilesAndSmilesMilHarcamaIcinDonusSehirBilgisi);
            
            // Precondition: the shared last SOAP result must be a SoapObject with a "_mileage"
            // property when this screen is created.
            toplamMilTextView.setText(((SoapObject)Constants.lastSoapObject).getProperty("_mileage").toString());
            
    		// A round trip shows the return row on the first background; one way hides it and uses
    		// the second background.
    		if(!Commons.MilesAndSmilesIsOneWay){
    			donusTextView.setText(Commons.MilesAndSmilesMilHarcamaIcinDonusSehirBilgisi
    					+ "-" 
    					+ Commons.MilesAndSmilesMilHarcamaIcinGidisSehirBilgisi);	
    			mainLinearLayout.setBackgroundResource(R.drawable.milesandsmiles_milharcama_sonuc_background);
    			donusLinearLayout.setVisibility(View.VISIBLE);
    		}else{
    			donusLinearLayout.setVisibility(View.GONE);
    			mainLinearLayout.setBackgroundResource(R.drawable.milesandsmiles_milharcama_sonuc_background2);
    		}      
    }
	 	@Override
		public void onResume(){
			Commons.checkSession(MilHarcamaSonucEkrani.this);
			GALogger.sendView(this, getString(R.string.GA_MilHarcamaSonucEkrani));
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

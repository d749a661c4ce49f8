/*
 * Shows the "activities" records of the last SOAP response, capped at 20. Each record becomes an
 * EtkinliklerInfo row with its date, flight number, class, route, definition, bonus miles and
 * status miles. The header text changes only when the list is shorter than the cap. onResume
 * checks the session before logging the analytics view.
 */
package com.normelia.MilesAndSmiles;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelia.BaseActivity;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.EtkinliklerInfo;
import com.obvevex.normelia.R;

import org.ksoap2.serialization.SoapObject;

public class EtkinliklerEkrani extends BaseActivity {
	private LinearLayout mainContentLinearLayout;
	private TextView headerTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milesandsmiles_mildurumu_etkinlikler_layout);

		headerTextView = (TextView) findViewById(R.id.milesandsmiles_mildurumu_etkinlikler_label);
		mainContentLinearLayout = (LinearLayout) findViewById(R.id.milesandsmiles_mildurumu_etkinlikler_maincontent_linearlayout);
		
		// Nothing is guarded here, so a null response or a missing "activities" property throws
		// out of onCreate.
		SoapObject activities = (SoapObject) ((SoapObject) Constants.lastSoapObject).getProperty("activities");
		int recordCount=0;
		
		// at most 20 activities are listed
		if (activities.getPropertyCount() >= 20 ) {
			recordCount=20;
		}
		else{
			recordCount=activities.getPropertyCount();
			// The second header is used only below 20 records. For example, 25 records give 20
			// rows under the layout's own header, while 7 records give 7 rows under Header2.
			headerTextView.setText(getResources().getString(R.string.MilesandSmiles_EtkinliklerEkrani_Header2));
			
		}
		

			for (int i = 0; i <recordCount; i++) {
				final SoapObject activityItem = (SoapObject) activities.getProperty(i);
			
				// Every field is read with getProperty and toString, so a missing property throws.
				// The route is built as origin, " - ", destination.
				mainContentLinearLayout.addView(new EtkinliklerInfo(getApplicationContext(), activityItem.getProperty("activityDate").toString(), activityItem.getProperty("flightNumber").toString(),
						activityItem.getProperty("classCode").toString(), activityItem.getProperty("origin").toString() + " - " + activityItem.getProperty("destination").toString(),
						activityItem.getProperty("definition").toString(), activityItem.getProperty("bonusMiles").toString(), activityItem.getProperty("statusMiles").toString()));
			}
		

	}

	@Override
	public void onResume() {
		// The session is checked before the analytics view is sent and before super.onResume.
		Commons.checkSession(EtkinliklerEkrani.this);
		GALogger.sendView(this, getString(R.string.GA_EtkinliklerEkrani));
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
		startActivity(item.getIntent());
		finish();

		return true;
	}

}

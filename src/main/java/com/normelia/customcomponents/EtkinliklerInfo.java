/*
 * Inflates a fixed layout and copies seven strings into its seven text views, keeping no reference
 * to the views or values afterwards.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class EtkinliklerInfo extends LinearLayout {

	/**
	 * All seven parameters are Strings, so arguments passed in the wrong order still compile and
	 * land in the wrong text views; keep call sites in the declared order.
	 */
	public EtkinliklerInfo(Context context, String tarih, String ucus, String sinif, String etkinlik, String aciklama, String donusMil, String statuMil) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.customcomponent_etkinliklerinfo_layout, this);
		
		// The lookups search this row's own inflated tree, so several rows on one screen don't
		// clash over the shared ids.
		TextView tarihTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_tarih_textview);
		TextView ucusTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_ucus_textview);
		TextView sinifTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_sinif_textview);
		TextView etkinlikTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_etkinlik_textview);
		TextView aciklamaTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_aciklama_textview);
		TextView donusmilDateTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_donusmil_textview);
		TextView statumilTextView = (TextView) findViewById(R.id.customcomponent_etkinliklerinfo_aciklamalar_statumil_textview);
		
		// Nothing here formats or checks the values; each view shows its argument exactly as
		// passed.
		tarihTextView.setText(tarih);
		ucusTextView.setText(ucus);
		sinifTextView.setText(sinif);
		etkinlikTextView.setText(etkinlik);
		aciklamaTextView.setText(aciklama);
		donusmilDateTextView.setText(donusMil);
		sinifTextView.setText(sinif);
		statumilTextView.setText(statuMil);
		
	}
	
}

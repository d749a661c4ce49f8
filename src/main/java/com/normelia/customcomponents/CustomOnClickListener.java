package com.normelia.customcomponents;

import android.view.View;

import com.obvevex.framework.tools.L;

/**
 * Sometimes you don't want to take the same action for every view click.
 * 
 */
public abstract class CustomOnClickListener implements View.OnClickListener {
	/**
	 * @param viewsToBind
	 *            specify the views you want to set the click listener
	 */
	public void bindViews(View... viewsToBind) {
		// Every non-null view shares this one listener, so onClick must tell the views apart by
		// the View it receives.
		for (View v : viewsToBind) {
			if (v != null) {
				v.setOnClickListener(this);
			} else {
				// A null entry is logged and skipped instead of stopping the loop.
				L.e("View was null");
			}
		}
	}
}

/*
 * Shows a rate-the-app dialog and records in the "apprater" preferences whether it should stop
 * appearing. The "dontshowagain" flag is the shared state: the constructor can clear it,
 * showRateDialog checks it before building anything, and the rate and no-thanks buttons set it.
 * The dialog is built in code as a vertical layout of a message and three buttons.
 */
package com.normelia.commons;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

public class AppRater {

	private String APP_TITLE ;
	private String APP_PNAME;

	public AppRater(Context mContext, String appTitle, String appPackage, boolean reset){
		APP_TITLE = appTitle;
		APP_PNAME = appPackage;
		// With reset true the flag is cleared, so the dialog can show again even after the user
		// declined.
		if(reset){
			restartAppRater(mContext);
		}
	}
	
    public void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
	}

	private void restartAppRater(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("dontshowagain", false);
		editor.commit();
	}

	public void showRateDialog(final Context mContext, final SharedPreferences.Editor argEditor) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		mContext.setTheme(android.R.style.Theme_Black);
		// A passed editor is used for the flag writes, so they land in whichever preferences that
		// editor belongs to; otherwise one on "apprater" is opened.
		final SharedPreferences.Editor editor = (argEditor == null ? prefs.edit() : argEditor);

		if (!prefs.getBoolean("dontshowagain", false)) {
			final Dialog dialog = new Dialog(mContext);
			dialog.setTitle(APP_TITLE);

			LinearLayout ll = new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);

			TextView tv = new TextView(mContext);
			tv.setText(mContext.getString(R.string.rate_messagecontent));
			tv.setGravity(Gravity.CENTER);

			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int witdh = display.getWidth();
			// The message spans 90 percent of the display width, e.g. 1080 pixels gives 972.
			witdh = (90 * witdh) / 100;
			tv.setWidth(witdh);
			tv.setPadding(10, 0, 5, 10);
			ll.addView(tv);

			Button btnRateNow = new Button(mContext);
			btnRateNow.setText(mContext.getString(R.string.rate_rateNow));
			btnRateNow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// If no app handles the market URI, the dialog still closes and the flag is set.
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
					} catch (ActivityNotFoundException e) {
						// No app can open the market URI.
					}

					dialog.dismiss();
					if(editor != null){
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
				}
			});
			ll.addView(btnRateNow);

			Button btnRemindMeLater = new Button(mContext);
			btnRemindMeLater.setText(mContext.getString(R.string.rate_remindmelater));
			// Remind me later only closes the dialog and leaves the flag unset, so the next call
			// shows it again.
			btnRemindMeLater.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ll.addView(btnRemindMeLater);

			Button btnNoThanks = new Button(mContext);
			btnNoThanks.setText(mContext.getString(R.string.rate_noThanks));
			btnNoThanks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(editor != null){
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
			ll.addView(btnNoThanks);

			dialog.setContentView(ll);
			dialog.show();
			// The dialog can't be closed by tapping outside or pressing back, so only the three
			// buttons dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
	}
}

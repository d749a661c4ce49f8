/*
 * Fetches a rules text over SOAP and shows it as HTML. onCreate reads the "type" extra from the
 * launching intent, builds the request parameter list and starts rulesTask. The task shows a
 * progress dialog the user cannot cancel and runs the call off the UI thread. Its own return value
 * is always null, so it reads the response from the shared static Constants.lastSoapObject
 * instead. The response's "message" property goes into the WebView; with no response, an alert
 * closes the screen.
 */
package com.normelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class KurallarKosullar extends BaseActivity {

	private TextView contentTextview;
	private WebView contentWebView;
	private String type = ""; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kurallarvekosullar_layout);

		contentTextview = (TextView) findViewById(R.id.kurallarvekosullar_content_textview);
		contentWebView = (WebView) findViewById(R.id.kurallarvekosullar_content_webview);
		
		try {
			final Intent intent = getIntent();
			// getStringExtra returns null when the extra is absent, which replaces the "" default;
			// that null then goes into the rulesService parameter below.
			type = intent.getStringExtra("type");
		}
		catch (Exception e) {
			// After an exception here, type keeps its "" default and the request is still sent
			// below.
			Commons.makeText(this, R.string.eksik_bilgi , Toast.LENGTH_SHORT).show();
		}
		
		// The list holds the call's arguments plus the service method name under the METHOD_NAME
		// key. It is passed to the task as its single varargs element.
		LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
		
		myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
		myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
		myPar.add(new Commons.SoapParameter(Constants.APPLICATION_VERSION_KEY_NAME, Constants.APPLICATION_VERSION_VALUE_NAME));
		myPar.add(new Commons.SoapParameter("rulesService", type));
		myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_RULES));
		
		// The task runs asynchronously, so onCreate returns before any content is shown.
		new rulesTask().execute(myPar);
	}

	// BAGLANTI BASLIYOR BURADAN
	private class rulesTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {

		/**
		 * Created in onPreExecute, so onPostExecute depends on onPreExecute having run first.
		 */
		private ProgressDialog dialog;
		private AlertDialog alert;

		@Override
		protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
			
			// The return value is ignored; onPostExecute picks up the outcome from
			// Constants.lastSoapObject.
			Commons.getSoapResultRecoveryMode(params[0], KurallarKosullar.this);
			
			return null;
		}

		protected void onPostExecute(Object result) {
			// Success here means only that Constants.lastSoapObject is non-null; no response code
			// is checked.
			if (Constants.lastSoapObject != null) {
				Commons.infoLog("rulesTask result is", Constants.lastSoapObject.toString());
				contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
				String message = ((SoapObject) Constants.lastSoapObject).getProperty("message").toString();
				// The base URL is empty and the MIME type is null, so the WebView treats the
				// message as text/html decoded as utf-8.
				contentWebView.loadDataWithBaseURL("", message, null,"utf-8", null);	
			} 
			else {
				alert = new AlertDialog.Builder(KurallarKosullar.this).create();
				alert.setTitle(KurallarKosullar.this.getResources().getString(R.string.Alert_Dialog_Title));
				alert.setIcon(R.drawable.xx);
				alert.setMessage(KurallarKosullar.this.getResources().getString(R.string.Alert_Dialog_Message));
				alert.setButton(KurallarKosullar.this.getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Closing the alert also closes the screen, because there is nothing to
						// display.
						KurallarKosullar.this.finish();
					}
				});
				alert.show();
			}
			// This runs after both branches, so the progress dialog is dismissed whether or not
			// content loaded.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		};

		protected void onPreExecute() {
			
			dialog = new ProgressDialog(KurallarKosullar.this);
			dialog.setMessage(KurallarKosullar.this.getResources().getString(R.string.Progress_Dialog_Message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();		
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Commons.CreateMenu(menu, this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// Every selection leaves this screen: the item's own intent is started and this activity
		// finishes.
		startActivity(item.getIntent());
		this.finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Publishes this activity as the shared current context in Constants before the screen
		// view is logged.
		Constants.mContext = this;

		GALogger.sendView(this, getString(R.string.GA_KurallarKosullarEkrani));
		super.onResume();
	}

}

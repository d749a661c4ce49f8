/*
 * Sends screen views, purchase items, events and non-fatal exceptions to Google Analytics through
 * a tracker looked up by the static CUSTOMER_KEY. init must run first, since every other method
 * reads that key and it stays null until init sets it from resources. sendView and reportPurchase
 * catch and log their own failures; sendEvent and trackException let exceptions reach the caller.
 */
package com.normelia.analitik;

import android.content.Context;

import com.normelia.commons.Commons;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.obvevex.normelia.R;

import java.util.Map;

public class GALogger {

	/**
	 * Tracking ID shared by all methods; set once by init.
	 */
	private static String CUSTOMER_KEY;


	public static void sendView(Context context, String activityName) {
		try {
			Tracker mTracker = GoogleAnalytics.getInstance(context).getTracker(CUSTOMER_KEY);
			// Marks this hit as starting a session and names the screen. The screen name is set on
			// the tracker, so it stays on it for later hits.
			mTracker.set("&cd",activityName);
			mTracker.send(MapBuilder.createAppView().set("&sc", "start").build());
			Commons.infoLog("GA_Page_Tracker", activityName);
		} catch (Exception e) {
			Commons.exceptionLog(e);
		}
	}

	public static void init(Context context) {
		CUSTOMER_KEY = context.getString(R.string.ga_trackingId);
	}

	/**
	 * price must parse as a double, e.g. "149.90"; otherwise parseDouble throws and the failure is
	 * only logged. The PNR serves as both transaction ID and SKU, with quantity fixed at one.
	 */
	public static void reportPurchase(Context context, String _pnr, String paymentType, String price, String currency) {
		try {
			Map<String, String> params = (new HitBuilders.ItemBuilder())
					.setTransactionId(_pnr)
					.setName(paymentType)
					.setSku(_pnr)
					.setPrice(Double.parseDouble(price))
					.setQuantity(1L)
					.setCurrencyCode(currency)
					.build();
			getTracker(context, CUSTOMER_KEY).send(params);
		} catch (Exception e) {
			Commons.exceptionLog(e);
		}
	}

	private static Tracker getTracker(Context c, String key) {
		Tracker v3Tracker = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(c).getTracker(key);
		return v3Tracker;
	}

	public static void sendEvent(Context context, String methodName) {
		Tracker tracker = GoogleAnalytics.getInstance(context).getTracker(CUSTOMER_KEY);
		// The event label is the given method name; category and action come from string
		// resources.
		Map<String, String> params = new HitBuilders.EventBuilder()
				.setLabel(methodName)
				.setCategory(context.getString(R.string.go_method))
				.setAction(context.getString(R.string.GA_Action))
				.build();
		tracker.send(params);
	}

	public static void trackException(Context context, Exception e){
		// A null exception sends nothing.
		if (e != null) {
			Tracker tracker = GoogleAnalytics.getInstance(context).getTracker(CUSTOMER_KEY);
				tracker.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(context, null)
										.getDescription(Thread.currentThread().getName(), e))
						.setFatal(false)
						.build());

		}
	}
}

/*
 * Holds the SDK state for one app and queues its requests through TraceNetworkHelper. The
 * two-argument constructor reads the API key and the location flag from manifest meta-data.
 * setNotification and setBeacon store a pending push or beacon, and sendNotification or
 * sendBeaconRegion, called by ResponseHandler after init, report it once and clear it. Whether the
 * session is open is read from the Preferences flag that init sets, and trigger waits for that
 * flag on a single background thread.
 */
package com.peldalix.trace;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvevex.framework.network.model.ApplicationStatus;
import com.obvevex.framework.network.model.SegmentData;
import com.obvevex.framework.tools.L;
import com.obvevex.framework.tools.Preferences;
import com.peldalix.trace.beacon.Beacon;
import com.peldalix.trace.model.PushData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trace main class.
 */
public class Trace {
	/**
	 * Chooses which manifest key supplies the API key.
	 */
	private final boolean isTablet;
	private Context applicationContext;
	private boolean notificationEnabled;
	private List<String> passiveTriggerList;
	private ExecutorService executorService;

	private ApplicationStatus notificationApplicationStatus = null;
	private PushData notificationPushData = null;
	private String pushIdentifier = null;
	private Beacon beacon = null;

	private boolean locationServicesEnabled;

	/**
	 * Leaves the context, API key, list and executor null and the flags false; only the other
	 * constructor reads the manifest.
	 */
	public Trace() {
		super();
		this.isTablet = false;
	}
	
	public Trace(Context applicationContext, boolean isTablet) {
		super();

		this.notificationEnabled = true;
		this.applicationContext = applicationContext;
		this.isTablet = isTablet;
		// Also fills traceApiKey as a side effect; when the lookup fails, mApiKey becomes "" while
		// traceApiKey keeps its earlier value.
		this.mApiKey = this.getTraceApiKey(this.applicationContext, this.isTablet);
		
		this.passiveTriggerList = new ArrayList<String>();
		// With one thread, the trigger waits run one after another in the order they were
		// submitted.
		this.executorService = Executors.newSingleThreadExecutor();
		
		// Location services flag from the manifest meta-data
		ApplicationInfo ai = null;
		try {
			ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {}
		
		// An unknown package leaves ai null and location services off.
		if (ai == null) {
			this.locationServicesEnabled = false;
		} else {
			Bundle b = ai.metaData;
			// Location stays off unless the manifest meta-data holds this boolean.
			if (b != null && b.containsKey("com.peldalix.trace.permission.LOCATION")) {
				this.locationServicesEnabled = b.getBoolean("com.peldalix.trace.permission.LOCATION");
			} else {
				this.locationServicesEnabled = false;
			}
		}
		
		// start only logs a missing key; construction still completes.
		this.start();
	}
	
	private String mApiKey = null;
	/**
	 * Starts as "" and is replaced by the manifest lookup, which stores null when the key is
	 * absent, since Bundle.getString returns null for a missing key.
	 */
	private String traceApiKey = "";
	public String getTraceApiKey() {
		return traceApiKey;
	}
	/**
	 * The method gets Trace Api Key from your AndroidManifest.xml and sets it for t-race related calls.
	 */
	private String getTraceApiKey(Context applicationContext, boolean isTablet) {
		try {
			ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
	        Bundle bundle = ai.metaData;
	        if (isTablet) {
		        traceApiKey = bundle.getString("com.peldalix.trace.tablet.ApiKey");
	        } else {
	        	traceApiKey = bundle.getString("com.peldalix.trace.ApiKey");
	        }
	        return traceApiKey;
	    } catch (PackageManager.NameNotFoundException e) {
	        L.e("Failed to load meta-data, NameNotFound: " + e.getMessage());
	    } catch (NullPointerException e) {
	        L.e("Failed to load meta-data, NullPointer: " + e.getMessage());
	    }
		return "";
	}
	
	/**
	 * Initializes t-race framework.
	 */
	private void start() {
		// Covers both a missing key (null) and a failed lookup ("").
		if (mApiKey == null || mApiKey.equals("")) {
			L.e("t-race START ERROR: Trace api key is not set. You should set t-race api key by calling TraceApplication.setTraceApiKey before super.onCreate method at your main FragmentActivity's onCreate.");
		}
	}
	
	public void setNotification(PushData pushData) {
		notificationPushData = pushData;
		// Captures the application status when the push arrives, so sendNotification later reports
		// that status rather than the one at init.
		notificationApplicationStatus = TraceHelper.getInstance().getApplicationStatus();
	}

	/**
	 * Get push identifier
	 */
	public String getPushIdentifier() {
		return pushIdentifier;
	}
	
	public void setBeacon(Beacon beacon) {
		this.beacon = beacon;
	}
	
	protected void openSession() {
		// ResponseHandler.init handles the reply and sets the session flag.
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.init(mApiKey));
	}
	
	protected void closeSession() {
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.closeSession());
	}
	
	/**
	 * Add tags.
	 */
	public void addTag(final ArrayList<String> tagList) {
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.addTag(tagList));
	}
	
	/**
	 * Event trigger.
	 */
	public void trigger(final String parameter) {
		final Activity activity = TraceHelper.getInstance().getActiveActivity();
		
		// An open session queues the trigger at once; otherwise the request is deferred to the
		// executor.
		if (!isSessionAlive()) {
			executorService.execute(new Runnable() {
				public void run() {
					if (isSessionAlive()) {
						TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.trigger(parameter));
					} else {
						// Polls every 50 ms for up to 5000 ms; if the session opens 120 ms later,
						// the check after the third sleep, at about 150 ms, sees it. The trigger
						// is still sent after a timeout.
						long millis = System.currentTimeMillis();
						// Try to wait
						while (!isSessionAlive()) {
							if (System.currentTimeMillis() - millis >= 5000) {
								break;
							}
							
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {}
						}
						
						// After waiting
						if (activity != null && TraceHelper.getInstance().getActiveActivity() == null){
							return;
						} else if (activity != null && 
								TraceHelper.getInstance().getActiveActivity() != null && 
								!TraceHelper.getInstance().getActiveActivity().equals(activity)) {
							return;
						} else {
							System.err.println("[TRACE] - trigger waitted for " + (System.currentTimeMillis() - millis) + " ms");
							TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.trigger(parameter));
						}
					}
				}
			});
		} else {
			TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.trigger(parameter));
		}
	}
	
	/**
	 * Sends the pending notification info, if any.
	 */
	public boolean sendNotification() {
		if (notificationPushData == null) {
			return false;
		} else {
			// The app callback fires only when the app was not ACTIVE at receipt and a result
			// listener is set; otherwise the log line is written.
			if (notificationApplicationStatus != ApplicationStatus.ACTIVE && TraceHelper.getInstance().getTraceDialogResult() != null) {
				TraceHelper.getInstance().getTraceDialogResult().onTraceReceived(notificationPushData);
			} else {
				L.e("[TRACE] - t-race dialog result is null. Set t-race result to get notification.");
			}
			
			TraceNetworkHelper.getInstance().addToMainQueue(
					RequestGenerator.notification(notificationPushData.PushIdentifier, 
													notificationApplicationStatus));

			
			// For an active app, both fragments get the push so their buttons can report it.
			if (notificationApplicationStatus == ApplicationStatus.ACTIVE) {
				TraceDialogFragment.setPushData(notificationPushData);
				TraceJokerFragment.setPushData(notificationPushData);
			}
			
			// Kept for getPushIdentifier; clearing the pending data makes sure it is reported only
			// once.
			pushIdentifier = notificationPushData.PushIdentifier;
			
			notificationPushData = null;
			
			return true;
		}
	}
	
	public void segmentation(String scope, ArrayList<SegmentData> data) {
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.addSegmentation(scope, data));
	}
	
	/**
	 * Queues the pending beacon region, hands the pending push data, possibly null, to both
	 * fragments, and then clears both.
	 */
	public boolean sendBeaconRegion() {
		if (beacon == null) {
			return false;
		} else {
			TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.beaconRegion(
					beacon.getProximityUUID(), beacon.getMajor(), beacon.getMinor()));
			
			TraceDialogFragment.setPushData(notificationPushData);
			TraceJokerFragment.setPushData(notificationPushData);
			
			notificationPushData = null;
			beacon = null;
			
			return true;
		}
	}
	
	public void registerUser(String userIdentifier) {
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.registerUser(userIdentifier));
	}
	
	public void successNotification(String pushIdentifier) {
		TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.notificationSuccess(pushIdentifier));
	}
	
	/**
	 * Gets application context
	 */
	public Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Is notification enabled
	 */
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}

	/**
	 * Sets notification enable
	 * @param notificationEnable (true/false)
	 */
	public void setNotificationEnabled(boolean notificationEnable) {
		this.notificationEnabled = notificationEnable;
	}

	public boolean isTablet() {
		return isTablet;
	}
	
	public boolean isSessionAlive() {
		// Defaults to false until ResponseHandler.init stores true.
		return Preferences.getBoolean("key_session_opened", false);
	}

	public boolean isLocationServicesEnabled() {
		return locationServicesEnabled;
	}
}

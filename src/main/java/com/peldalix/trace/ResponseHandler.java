/*
 * Dispatches server responses by MethodID and acts on the four it knows: init, beacon list,
 * notification and trigger. An init response with data and a status code from 0 to 3 opens the
 * session in Preferences, stores the beacon configuration and starts BeaconService, may register
 * for GCM, and stores the device ID. It then sends a pending beacon region or notification through
 * TraceHelper and, if enabled, queues the last known location. Notification and trigger responses
 * show TraceDialogFragment or TraceJokerFragment on the active FragmentActivity's UI thread,
 * passing the framework message in the fragment arguments.
 */
package com.peldalix.trace;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.obvevex.framework.gcm.GcmHelper;
import com.obvevex.framework.network.model.FMDialog;
import com.obvevex.framework.network.model.FMJocker;
import com.obvevex.framework.network.model.GetBeaconConfigurationsResponse;
import com.obvevex.framework.network.model.InitResponse;
import com.obvevex.framework.network.model.base.TResponse;
import com.obvevex.framework.tools.L;
import com.obvevex.framework.tools.Preferences;
import com.peldalix.trace.beacon.BeaconService;

final class ResponseHandler {
	/**
	 * Returns true for any of the four handled IDs, even when that handler did nothing, because
	 * the handlers' own boolean results are discarded; false leaves other IDs, such as
	 * CLOSE_SESSION, to the caller.
	 */
	public static boolean handleResponse(TResponse response) {
		switch (response.MethodID) {
		case TraceConstants.Requests.INIT:
			init(response);
			break;
			
		case TraceConstants.Requests.GET_BEACON_MESSAGES_AND_UUIDS:
			beaconList(response);
			break;
			
		case TraceConstants.Requests.NOTIFICATION:
			notification(response);
			break;
			
		case TraceConstants.Requests.TRIGGER:
			trigger(response);
			break;

		default:
			return false;
		}

		return true;
	}

	/**
	 * Shows a dialog built from the given framework message.
	 */
	private static void CreateDialog(final FMDialog fmDialogMessage) {
		// When no activity comes back, or the message is null, nothing is shown.
		final FragmentActivity fragmentActivity = TraceHelper.getInstance().getActiveActivityDelayedIfNull();
		if (fragmentActivity != null && fmDialogMessage != null) {
	        // notification reaches this method from a background runnable, so the fragment is
	        // created and shown on the UI thread.
	        fragmentActivity.runOnUiThread(new Runnable() {
	            public void run() {
	            	try {
						DialogFragment newFragment = new TraceDialogFragment();
						Bundle args = newFragment.getArguments();
						// A freshly constructed fragment has no arguments, so a new Bundle is
						// made; onCreateDialog reads the FMDialog back under FM_DIALOG_KEY.
						if (args == null) {
							args = new Bundle();
						}
						
						args.putSerializable(TraceDialogFragment.FM_DIALOG_KEY, fmDialogMessage);
						newFragment.setArguments(args);
						newFragment.show(fragmentActivity.getSupportFragmentManager(), TraceDialogFragment.TAG);
	            	} catch (Exception e) {
	            		L.e("Your activity must be inherited by a FragmentActivity \n" + e.toString());
	            	}
	            }
	        });
		}
	}
	
	/**
	 * Shows a Joker built from the given framework message.
	 */
	private static void CreateJoker(final FMJocker fmJockerMessage) {
		final FragmentActivity fragmentActivity = TraceHelper.getInstance().getActiveActivityDelayedIfNull();
		if (fragmentActivity != null && fmJockerMessage != null) {
			// Same pattern as CreateDialog, with the joker fragment's literal key and tag.
			fragmentActivity.runOnUiThread(new Runnable() {
	            public void run() {
	            	try {
	            		DialogFragment newFragment = new TraceJokerFragment();
	            		Bundle args = newFragment.getArguments();
	            		if (args == null) {
	            			args = new Bundle();
	            		}
	            		
	            		args.putSerializable("fm_joker", fmJockerMessage);
	            		newFragment.setArguments(args);
	            		newFragment.show(fragmentActivity.getSupportFragmentManager(), "jocker_dialog");
	            	} catch (Exception e) {
	            		L.e("Your activity must be inherited by a FragmentActivity \n" + e.toString());
	            	}
	            }
	        });
		}
	}
	
	private static boolean init(final TResponse response) {
		boolean result = false;
		
		if(response.MethodID == TraceConstants.Requests.INIT){
			// Status codes 0 to 3 are all handled the same way; any other code leaves preferences
			// untouched and returns false.
			switch (response.StatusCode) {
			case 0:
			case 1:
			case 2:
			case 3:
				// A null or empty data list also returns false, and the session flag is not set.
				if (response.getData() != null && response.getData().size() > 0){
					
					InitResponse initResponse = (InitResponse) response.getData().get(0);					
					// Trace.isSessionAlive reads this key, so setting it releases triggers waiting
					// in Trace.trigger.
					Preferences.setBoolean("key_session_opened", true);
					
					GetBeaconConfigurationsResponse getBeaconConfigurationsResponse = null;
					// Without a "BeaconUUIDs" parameter, null is passed on: handleBeaconList then
					// stores Gson's JSON for null, the text "null", and still starts the service.
					if (initResponse.Params.containsKey("BeaconUUIDs")) {
						getBeaconConfigurationsResponse = (GetBeaconConfigurationsResponse) initResponse.Params.get("BeaconUUIDs");
					}
					
					handleBeaconList(getBeaconConfigurationsResponse);

					// An absent value stays null (String.valueOf would make it the text "null").
					String deviceId = java.util.Objects.toString(initResponse.Params.get("DeviceID"), null);
					String gsm_sender_id = java.util.Objects.toString(initResponse.Params.get("ANDROID_GCM_SENDER_ID"), null);
					// GCM registration runs only when the server supplies a sender ID.
					if (gsm_sender_id != null) {
						GcmHelper gcmHelper = new GcmHelper(TraceHelper.getInstance().getApplicationContext(), gsm_sender_id, new GcmHelper.GCMRegisterSuccessful() {
							public void onGsmRegisterd(Object registerID) {
								String regId = (String) registerID;
								// Clears the static registration flag once a result arrives, then
								// queues the token unless the result reports
								// SERVICE_NOT_AVAILABLE.
								GcmHelper.onRegistration = false;
								if (!regId.contains("SERVICE_NOT_AVAILABLE")) {
									TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.sendPushToken(regId));
								}
							}
						});
						gcmHelper.registerGcm();	
					}
					
					String storedDeviceId = Preferences.getStringValue("key_device_id");
					// Writes only when the ID differs from the stored one; a null ID from the
					// server is also written.
					if (storedDeviceId == null || !storedDeviceId.equals(deviceId)) {
						Preferences.setString("key_device_id", deviceId);
					}
					
					// At most one item is sent per init, and sendBeaconRegion clears the pending
					// push data as well, so a pending notification is dropped whenever a beacon
					// region goes first.
					if (TraceHelper.getInstance().sendBeaconRegion()) {
						L.d("Beacon region has been sent.");
					} else if (TraceHelper.getInstance().sendNotification()) {
						L.d("Notification info has been sent.");
					}
					
					// Location services
					if (TraceHelper.getInstance().isLocationServicesEnabled()) {
						// The builder's callbacks are empty; the work happens in the callback
						// registered below.
						final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(TraceHelper.getInstance().getApplicationContext())
							.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
								public void onConnectionSuspended(int arg0) {}
								public void onConnected(Bundle arg0) {}
							})
							.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
								public void onConnectionFailed(ConnectionResult arg0) {}
							})
							.addApi(LocationServices.API)
							.build();
						
						// When connected, this queues the fused provider's last known position
						// with its fix time, if there is one, and disconnects, so the client is
						// used for a single reading.
						mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
							public void onConnectionSuspended(int arg0) {}
							public void onConnected(Bundle arg0) {
								Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
								if(location != null){
									TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.insertLocation(location.getLatitude(), location.getLongitude(), location.getTime()));
								}
								mGoogleApiClient.disconnect();
							}
						});
						// connect returns at once; onConnected runs later.
						mGoogleApiClient.connect();
					}
					
					result = true;
				}
				break;

			default:
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Takes the first data element as the beacon configuration; returns false for any other ID or
	 * for empty data.
	 */
	private static boolean beaconList(final TResponse response) {
		boolean result = false;
		
		if(response.MethodID == TraceConstants.Requests.GET_BEACON_MESSAGES_AND_UUIDS){
			if (response.getData() != null && response.getData().size() > 0) {
				GetBeaconConfigurationsResponse getBeaconConfigurationsResponse = (GetBeaconConfigurationsResponse) response.getData().get(0);					
				result = handleBeaconList(getBeaconConfigurationsResponse);
			}
		}
		
		return result;
	}
	
	/**
	 * Overwrites the stored configuration on every call and always returns true; starting a
	 * service that is already running just delivers another start command.
	 */
	private static boolean handleBeaconList(
			GetBeaconConfigurationsResponse getBeaconConfigurationsResponse) {
		// Save beacon status to shared preferences
		Preferences.setString("key_beacon_status", new Gson().toJson(getBeaconConfigurationsResponse));
		
		// Start beacon service
		Intent intent = new Intent(TraceHelper.getInstance().getApplicationContext(), BeaconService.class);
		TraceHelper.getInstance().getApplicationContext().startService(intent);
		
		return true;
	}

	/**
	 * DIALOG and JOKER are checked separately, so one response can show both.
	 */
	private static void notification(TResponse response) {
		if (response.FrameworkMessage != null) {
			final Object dialogObject = response.FrameworkMessage.get("DIALOG");
			if (dialogObject != null) {
				Runnable r = new Runnable() {
					public void run() {
						CreateDialog((FMDialog) dialogObject);
					}
				};
				
				// AsyncTask.execute(Runnable) exists only from API 11, so older versions start a
				// plain thread.
				if (Build.VERSION.SDK_INT >= 11) {
					AsyncTask.execute(r);
				} else {
					new Thread(r).start();
				}
			}
			
			final Object jockerObject = response.FrameworkMessage.get("JOKER");
			if (jockerObject != null) {
				Runnable r = new Runnable() {
					public void run() {
						CreateJoker((FMJocker) jockerObject);
					}
				};
				
				if (Build.VERSION.SDK_INT >= 11) {
					AsyncTask.execute(r);
				} else {
					new Thread(r).start();
				}
			}
		}
	}
	
	/**
	 * Unlike notification, this calls CreateJoker on the current thread, which then posts to the
	 * UI thread; a DIALOG entry is ignored here.
	 */
	private static void trigger(TResponse response) {
		if (response.FrameworkMessage != null) {
			final Object jockerObject = response.FrameworkMessage.get("JOKER");
			if (jockerObject != null) {
				CreateJoker((FMJocker) jockerObject);
			}
		}
	}
}

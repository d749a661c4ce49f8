/*
 * Runs a duty-cycled Bluetooth LE scan that reports nearby configured beacons. initialize gets the
 * Bluetooth manager, adapter and alarm manager and registers the receiver for the alarm broadcast.
 * scan reloads the beacon configurations from shared preferences, starts a one-second scan and
 * posts a runnable that stops it and sets an alarm five seconds later; the alarm's broadcast
 * reaches bleScanReceiver, which calls scan again. Each sighting passes several filters before it
 * is queued as a network request. The last beacon, its time and the configurations are static, so
 * they outlive an instance and are cleared in onDestroy.
 */
package com.peldalix.trace.beacon;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.obvevex.framework.network.model.GetBeaconConfigurationsResponse;
import com.obvevex.framework.tools.L;
import com.obvevex.framework.tools.Preferences;
import com.peldalix.trace.RequestGenerator;
import com.peldalix.trace.TraceHelper;
import com.peldalix.trace.TraceNetworkHelper;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BeaconService extends Service {
    /**
     * Last reported beacon; sightings equal to it are dropped until a different listed beacon
     * replaces it or onDestroy clears it.
     */
    private static Beacon lastKnownBeacon;
    /**
     * Elapsed-realtime timestamp of when lastKnownBeacon was last set; reset to 0 in onDestroy.
     */
    private static long beaconFoundTime;
    /**
     * Replaced by getBeaconList at the start of every scan and read by the scan callback.
     */
    private static GetBeaconConfigurationsResponse getBeaconConfigurationsResponse;
    /**
     * Action used both for the alarm's PendingIntent and for the receiver's IntentFilter, so the
     * two always match.
     */
    private static final String BLE_SCAN = "com.peldalix.trace.beacon.BLE_SCAN";
    public final static String EXTRA_DATA = "com.peldalix.trace.beacon.EXTRA_DATA";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Period of time to be scanning.
     */
    private static final int SCAN_PERIOD = 1000; //in ms

    /**
     * Waiting time to wake up and start scanning.
     */
    private static final int WAITING_PERIOD = 5000; //in ms

    private AlarmManager mAlarmManager;
    private PendingIntent mAlarmPendingIntent;

    /**
     * True from the start of scan until the stop runnable runs or a check in scan fails; while
     * true, onCreate and onStartCommand skip initialization.
     */
    private boolean isScanning = false;
    private boolean isTablet = false;
    /**
     * Keeps initialize from registering the receiver twice when both onCreate and onStartCommand
     * call it.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Created with the thread that builds the service, and the stop runnable runs on that thread.
     */
    private final Handler scanHandler = new Handler();

    /**
     * ****************************************************************
     * Service Methods
     * ****************************************************************
     */

    private final BroadcastReceiver bleScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each alarm broadcast starts the next scan cycle.
            scan(); //wake up and scan
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The LE scan calls used here need API 18, so older devices stop the service at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            stopSelf();
        else if (!isScanning)
            initialize();
    }

    @Override
    public void onDestroy() {
        // Removing the pending stop first keeps it from running after the adapter is set to null
        // below.
        scanHandler.removeCallbacks(m_stopBLEScan_Runnable);
        if (mBluetoothAdapter != null && beaconScanCallback != null)
            mBluetoothAdapter.stopLeScan(beaconScanCallback);
        if (mAlarmManager != null && mAlarmPendingIntent != null)
            mAlarmManager.cancel(mAlarmPendingIntent);
        mBluetoothManager = null;
        mBluetoothAdapter = null;
        mAlarmManager = null;
        mAlarmPendingIntent = null;
        // Clearing the statics makes the next service instance start with no last beacon and
        // reload the configurations.
        beaconFoundTime = 0;
        lastKnownBeacon = null;
        getBeaconConfigurationsResponse = null;
        isScanning = false;

        // unregisterReceiver throws IllegalArgumentException when initialize returned before
        // registering, so that case is swallowed.
        try {
            unregisterReceiver(bleScanReceiver);
        } catch (IllegalArgumentException e) {
            // Ignore
        }
        isReceiverRegistered = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            // initialize's result is not checked; if the adapter is missing, scan sees the null
            // adapter and stops the service.
            if (!isScanning) {
                initialize();
                scan();
            }
            // START_STICKY asks the system to recreate the service after it is killed;
            // onStartCommand then runs again and restarts the cycle.
            return START_STICKY;
        }
    }

    /**
     * Service Binder
     */
    @Override
    public IBinder onBind(Intent intent) {

        // The service is only started, never bound.
        return null;
    }

    /**
     * ****************************************************************
     * BLE Methods
     * ****************************************************************
     */

    /**
     * Initializes the bluetooth manager and the bluetooth adapter.
     */
    public boolean initialize() {

        // For API level 18 and above, get a reference to
        // BluetoothAdapter through bluetooth manager
        if (mBluetoothManager == null) {
            // Fetched once; later initialize calls reuse the stored manager.
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

            if (mBluetoothManager == null) {
                L.e("Unable to initialize BluetoothManager.");
                stopSelf();
                return false;
            }
        }

        // Initialize alarm manager to wait before scanning.
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (mAlarmPendingIntent == null) {
            Intent alarmIntent = new Intent(BLE_SCAN);
            // Request code 0 with the same action yields the same PendingIntent on every call, so
            // the alarm set in the stop runnable can be cancelled in onDestroy.
            mAlarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // The adapter is looked up again on every initialize call.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            L.e("Unable to obtain a BluetoothAdapter.");
            return false;
        }

        // Registration is done after the adapter check, so a device without an adapter never
        // registers the receiver. Only the app's own alarm sends BLE_SCAN, so it is not exported
        // (API 34 requires saying which).
        if (!isReceiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                registerReceiver(bleScanReceiver, new IntentFilter(BLE_SCAN), Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(bleScanReceiver, new IntentFilter(BLE_SCAN));
            isReceiverRegistered = true;
        }
        // stopLeScan is passed this field, so it must still hold the instance that startLeScan
        // received; callers run initialize only while isScanning is false.
        beaconScanCallback = new BeaconScanCallBack();


        isTablet = Preferences.getBoolean("key_is_tablet", false);

        return true;
    }

    /**
     * Null until initialize runs; onDestroy checks for that before stopping the scan.
     */
    private BeaconScanCallBack beaconScanCallback = null;

    // Device scan callback.
    private class BeaconScanCallBack implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            if (device == null) {
                L.d("Not processing beacon - Device not found. Unable to connect.");
                return;
            }

            Beacon beacon = Utils.beaconFromLeScan(device, rssi, scanRecord);
            if (beacon == null) {
                L.d("Not processing beacon - Device " + device + " is not a beacon");
                return;
            }

            // Compared with Beacon.equals, so the same beacon seen again is ignored even after
            // others have been seen, unless a different listed beacon has replaced it.
            if (beacon.equals(lastKnownBeacon)) {
                L.d("Not processing beacon - Same beacon");
                return;
            }

            Utils.Proximity proximity = Utils.computeProximity(beacon);
            // Only proximities other than FAR and UNKNOWN go on to the list check.
            if (proximity.equals(Utils.Proximity.FAR) || proximity.equals(Utils.Proximity.UNKNOWN)) {
                L.d("Not processing beacon - Proximity is far or unknown");
                return;
            }

            L.d("Process - " + beacon);
            // Only beacons from the configured list are reported.
            GetBeaconConfigurationsResponse configurations = getBeaconConfigurationsResponse;
            // The static is read once into a local, so the null checks and contains() use one
            // object even if getBeaconList or onDestroy replaces the field meanwhile.
            if (configurations != null && configurations.BeaconList != null && configurations.BeaconList.contains(beacon)) {
                beaconFoundTime = SystemClock.elapsedRealtime();
                lastKnownBeacon = beacon;

                // In the background the beacon is stored on the helper and a beacon-in-range
                // request carrying isTablet is queued; in the foreground a region request goes on
                // the main queue.
                if (TraceHelper.getInstance().isApplicationBroughtToBackground(getApplicationContext())) {
                    L.d("Beacon Discovered - sending in background");

                    TraceHelper.getInstance().setBeacon(beacon);
                    TraceNetworkHelper.getInstance().addToNewQueue(getApplicationContext(), RequestGenerator.sendBeaconInRange(getApplicationContext(), beacon.getProximityUUID(), beacon.getMajor(), beacon.getMinor(), isTablet));
                } else {
                    L.d("Beacon Discovered - sending in the main queue");
                    TraceNetworkHelper.getInstance().addToMainQueue(RequestGenerator.beaconRegion(beacon.getProximityUUID(), beacon.getMajor(), beacon.getMinor()));
                }
            } else {
                L.d("Not in the beacon list - " + beacon);
            }
        }
    }

    /**
     * Runs SCAN_PERIOD after scan posts it. Example: a scan starts at t=0 ms, stops at 1000 ms,
     * and the alarm fires at 6000 ms, so the radio scans about 1 s in every 6 s.
     * ELAPSED_REALTIME_WAKEUP lets the alarm wake the device.
     */
    Runnable m_stopBLEScan_Runnable = new Runnable() {
        @Override
        public void run() {
            // Stop BLE scanning after SCAN_PERIOD.
            mBluetoothAdapter.stopLeScan(beaconScanCallback);
            isScanning = false;
            // The next cycle is scheduled only if initialize set up the alarm manager and
            // PendingIntent.
            if (mAlarmManager != null && mAlarmPendingIntent != null) {
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + WAITING_PERIOD, // number of ms from now
                        mAlarmPendingIntent);
            }
        }
    };

    /**
     * Start scanning if conditions are met:
     * 1. Bluetooth adapter is enabled
     * 2. Active beacon configurations with a non-empty beacon list are stored
     */
    public boolean scan() {
        // Set before the checks; each failing check resets it to false after stopSelf.
        isScanning = true;

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            L.w("BluetoothAdapter is not enabled.");
            stopSelf();
            isScanning = false;
            return false;
        }

        // Reloading on every call lets a newly stored configuration take effect at the next cycle.
        getBeaconList();
        if (getBeaconConfigurationsResponse == null ||
                getBeaconConfigurationsResponse.BeaconList == null ||
                getBeaconConfigurationsResponse.BeaconList.size() == 0 ||
                !getBeaconConfigurationsResponse.IsActive) {

            L.w("Beacon Configurations are not set.");
            stopSelf();
            isScanning = false;
            return false;
        }

        // The stop runnable is posted before scanning starts, so every started scan has a stop
        // scheduled on the service's handler.
        scanHandler.postDelayed(m_stopBLEScan_Runnable, SCAN_PERIOD);

        mBluetoothAdapter.startLeScan(beaconScanCallback);
        // Always true on this path.
        return isScanning;
    }

    private void getBeaconList() {
        Gson gson = new Gson();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String json = preferences.getString("key_beacon_status", "");

        // Parsed fresh on each call; scan stops the service when the result is null, has no list,
        // has an empty list, or is inactive.
        getBeaconConfigurationsResponse = gson.fromJson(json, GetBeaconConfigurationsResponse.class);
    }
}

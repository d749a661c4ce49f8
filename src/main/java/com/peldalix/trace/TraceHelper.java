/*
 * Keeps one shared helper that tracks the app's current activity and status from lifecycle
 * callbacks and passes most feature calls on to a static Trace object. init must run once at
 * startup: it builds Trace from the application context and hands that context to
 * TraceNetworkHelper. onResume marks the app ACTIVE, opens a session and starts BeaconService.
 * onPause marks it BACKGROUND and closes the session. When Trace is missing, most forwarding
 * methods log a warning and return a default such as false, an empty string or an empty
 * DisplayMetrics.
 */
package com.peldalix.trace;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;

import com.obvevex.framework.network.json.DeserializedJsonToObjectConverter;
import com.obvevex.framework.network.model.ApplicationStatus;
import com.obvevex.framework.network.model.SegmentData;
import com.obvevex.framework.tools.L;
import com.obvevex.framework.tools.Preferences;
import com.peldalix.trace.beacon.Beacon;
import com.peldalix.trace.beacon.BeaconService;
import com.peldalix.trace.model.PushData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class TraceHelper {

    /**
     * Shared by all callers; set by init, or set by the constructor to a no-argument Trace if
     * getInstance runs before init.
     */
    private static Trace trace;
    private static TraceHelper instance;

    /**
     * Device feature flags, computed once in the constructor and then read by hasNFC() and
     * hasGPS().
     */
    private boolean hasNFC = false;
    private boolean hasGPS = false;

    /**
     * Both set by onCreate; the button stays null when no layout id is given.
     */
    private TraceDialogResult mDialogResult;
    private Button mDialogButton;

    private DisplayMetrics metrics;

    /**
     * Starts INACTIVE, becomes ACTIVE in onResume and BACKGROUND in onPause.
     */
    private ApplicationStatus applicationStatus = ApplicationStatus.INACTIVE;
    /**
     * Volatile, so a thread polling in getActiveActivityDelayedIfNull sees a value written by
     * another thread's lifecycle callback.
     */
    private volatile FragmentActivity activeActivity = null;
    private Class<?> activeActivityClass = null;

    /**
     * Both stay at -1 until the matching setter is called.
     */
    private int notificationLargeIconId = -1;
    private int notificationIconColor = -1;

    /**
     * Reads the device features only when Trace already exists. If getInstance is called before
     * init, the flags stay false and metrics stays null, and because the instance is cached they
     * are never computed again.
     */
    private TraceHelper() {
        if (null == trace) {
            trace = new Trace();
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            PackageManager pm = trace.getApplicationContext().getPackageManager();

            hasNFC = hasNFC(pm);
            hasGPS = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);

            metrics = trace.getApplicationContext().getResources().getDisplayMetrics();
        }
    }

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static TraceHelper getInstance() {
        if (instance == null) {
            instance = new TraceHelper();
        }
        return instance;
    }

    //region Activity Life Cycle & Application Status
    public static void init(Context context, boolean isTablet) {
        // The application context is stored instead of the passed context, so Trace and the
        // network helper do not hold a reference to an activity.
        trace = new Trace(context.getApplicationContext(), isTablet);
        TraceNetworkHelper.getInstance().setContext(context.getApplicationContext());
    }

    public ApplicationStatus getApplicationStatus() {
        return applicationStatus;
    }

    public void onCreate(FragmentActivity _activity, TraceDialogResult dialogResult) {
        onCreate(_activity, dialogResult, 0);
    }

    /**
     * Records the dialog callback and the current activity. It reads trace.isTablet() without a
     * null check, so init must already have run.
     */
    public void onCreate(FragmentActivity _activity, TraceDialogResult dialogResult, int dialogButtonViewId) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        }
        mDialogResult = dialogResult;
        activeActivity = _activity;
        // A dialogButtonViewId of 0 means no custom button. Any other value is inflated with no
        // parent and cast to Button, so that layout's root must be a Button.
        if (dialogButtonViewId != 0) {
            LayoutInflater inflater = (LayoutInflater) activeActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialogButton = (Button) inflater.inflate(dialogButtonViewId, null);
        } else {
            mDialogButton = null;
        }
        // Stores the tablet flag and marks tracing as enabled in shared preferences for code that
        // reads these keys later.
        Preferences.setBoolean("key_is_tablet", trace.isTablet());
        Preferences.setBoolean("key_is_trace_enabled", true);
    }

    public void onFragmentResume(FragmentActivity _activity) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            activeActivity = _activity;
            activeActivityClass = activeActivity.getClass();
        }
    }

    public void onFragmentPause(FragmentActivity _activity) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            activeActivity = _activity;
            activeActivityClass = activeActivity.getClass();
        }
    }

    public void onResume(FragmentActivity _activity) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            // The status is set and the session opened on every resume, and BeaconService is
            // started each time; the service handles repeated start requests itself.
            applicationStatus = ApplicationStatus.ACTIVE;
            activeActivity = _activity;
            L.d("[TRACE] - Application Status changed to " + applicationStatus);

            trace.openSession();

            Intent intent = new Intent(getApplicationContext(), BeaconService.class);
            getApplicationContext().startService(intent);
        }
    }

    public void onPause(FragmentActivity _activity) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            activeActivity = _activity;
            // Clears the session-opened preference before closeSession runs, so the stored flag
            // already reads false during the close.
            Preferences.setBoolean("key_session_opened", false);
            applicationStatus = ApplicationStatus.BACKGROUND;
            L.d("[TRACE] - Application Status changed to " + applicationStatus);

            activeActivityClass = activeActivity.getClass();

            // A finishing activity is dropped so that no reference to a destroyed activity is
            // kept. A paused activity that is not finishing stays stored and can be resumed.
            if (activeActivity.isFinishing()) {
                activeActivity = null;
                activeActivityClass = null;
            }

            trace.closeSession();
        }
    }

    public boolean isSessionAlive() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return false;
        } else {
            return trace.isSessionAlive();
        }
    }
    //endregion

    //region Getter Methods
    public FragmentActivity getActiveActivity() {
        return activeActivity;
    }

    /**
     * When no activity is stored, checks up to 5 times and sleeps 500 ms after each check. If none
     * ever appears, it blocks the calling thread for about 2.5 seconds and returns null.
     */
    protected FragmentActivity getActiveActivityDelayedIfNull() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        }

        if (null == activeActivity) {
            for (int i = 0; i < 5; i++) {
                L.e("activeActivity - getActivity - " + (i + 1));
                if (activeActivity != null) {
                    break;
                } else if (i == 2 && activeActivity == null) {
                    L.e("ActiveActivity is null - call trace onStart method, when the application begins.");
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return activeActivity;
    }

    public Class<?> getActiveActivityClass() {
        return activeActivityClass;
    }

    public TraceDialogResult getTraceDialogResult() {
        return mDialogResult;
    }

    protected Button getTraceDialogButton() {
        return mDialogButton;
    }

    public Context getApplicationContext() {
        return trace.getApplicationContext();
    }
    //endregion

    public PushData GetPushData(Bundle gcmData) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        }
        PushData pushData = new PushData();
        pushData.collapse_key = gcmData.getString("collapse_key");
        pushData.Message = gcmData.getString("Message");
        pushData.from = gcmData.getString("from");
        pushData.Title = gcmData.getString("Title");

        String pushParams = gcmData.getString("PushParameters");

        pushData.PushIdentifier = gcmData.getString("PushIdentifier");
        // Any failure here, whether the parameter string is missing, the JSON is invalid or the
        // result is not a LinkedHashMap, leaves PushParameters null instead of throwing.
        try {

            DeserializedJsonToObjectConverter deserializer = new DeserializedJsonToObjectConverter();
            pushData.PushParameters = (LinkedHashMap<Object, Object>) deserializer
                    .convertJsonToObject(pushParams);

        } catch (Exception e) {
            pushData.PushParameters = null;
        }
        return pushData;
    }

    public boolean isApplicationBroughtToBackground(final Context context) {
        // Asks for only the top running task. It returns true only when that task's top activity
        // belongs to another package, and false when the list is empty.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * FEATURE_NFC exists only from API 9, so older devices report no NFC.
     */
    @TargetApi(9)
    private boolean hasNFC(PackageManager pm) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= 9) {
            result = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        }

        return result;
    }

    /**
     * Returns the metrics cached by the constructor, which are null if getInstance ran before
     * init.
     */
    public DisplayMetrics getMetrics() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return new DisplayMetrics();
        } else {
            return metrics;
        }
    }

    /**
     * This and the forwarding methods below all follow the same pattern: check Trace, log if it is
     * missing, otherwise delegate.
     */
    public String getTraceApiKey() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return "";
        } else {
            return trace.getTraceApiKey();
        }
    }

    //Methods
    public boolean sendBeaconRegion() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return false;
        } else {
            return trace.sendBeaconRegion();
        }
    }

    public boolean sendNotification() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return false;
        } else {
            return trace.sendNotification();
        }
    }

    public void setBeacon(Beacon beacon) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.setBeacon(beacon);
        }
    }

    public boolean isNotificationEnabled() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return false;
        } else {
            return trace.isNotificationEnabled();
        }
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.setNotificationEnabled(notificationEnabled);
        }
    }

    public String getPushIdentifier() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return "";
        } else {
            return trace.getPushIdentifier();
        }
    }

    public void setNotification(PushData pushData) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.setNotification(pushData);
        }
    }

    public void trigger(String id) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.trigger(id);
        }
    }

    public void segmentation(String id, ArrayList<SegmentData> segmentDatas) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.segmentation(id, segmentDatas);
        }
    }

    public void addTag(ArrayList<String> tags) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.addTag(tags);
        }
    }

    public void registerUser(final String email) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.registerUser(email);
        }
    }

    public void successNotification(final String actionId) {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
        } else {
            trace.successNotification(actionId);
        }
    }

    public boolean hasNFC() {
        return hasNFC;
    }

    public boolean hasGPS() {
        return hasGPS;
    }

    public int getNotificationLargeIconId() {
        return notificationLargeIconId;
    }

    /**
     * Stored only here; notification-building code reads it back through the getter.
     */
    public void setNotificationLargeIconId(int notificationLargeIconId) {
        this.notificationLargeIconId = notificationLargeIconId;
    }

    public void setNotificationSmallIconColor(int notificationSmallIconColor) {
        this.notificationIconColor = notificationSmallIconColor;
    }

    public int getNotificationIconColor() {
        return notificationIconColor;
    }

    public boolean isLocationServicesEnabled() {
        if (null == trace) {
            L.d("[TRACE] - TraceHelper is not initted. TraceHelper.init() method must be called on application start for once.");
            return false;
        } else {
            return trace.isLocationServicesEnabled();
        }
    }
}

/*
 * Handles taps on push notifications posted by GcmIntentService. It reads PushData from the
 * extras, stores it on the helper and forwards it at once when the app is active, then opens an
 * activity with the data attached. The target is the helper's active activity class when the app
 * is in the background or active and that class is known; otherwise it is the package's launch
 * intent.
 */
package com.peldalix.trace.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvevex.framework.network.model.ApplicationStatus;
import com.peldalix.trace.TraceHelper;
import com.peldalix.trace.model.PushData;

public class PushClickBroadcastReceiver extends BroadcastReceiver {
    /**
     * GcmIntentService sets this constant as the click intent's action.
     */
    public static final String PUSH_CLICK_ACTION = "com.peldalix.traceSample.trace.PUSH_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The key matches the extra written by GcmIntentService.
            PushData data = (PushData) extras.getSerializable("pushData");

            if (data != null) {
                TraceHelper.getInstance().setNotification(data);

                ApplicationStatus appStatus = TraceHelper.getInstance().getApplicationStatus();
                Class<?> ActiveActivity = TraceHelper.getInstance().getActiveActivityClass();

                if (TraceHelper.getInstance().getApplicationStatus() == ApplicationStatus.ACTIVE) {
                    TraceHelper.getInstance().sendNotification();
                }

                String packageName = context.getApplicationInfo().packageName;
                Intent launchIntent;

                if ((appStatus == ApplicationStatus.BACKGROUND || appStatus == ApplicationStatus.ACTIVE) && ActiveActivity != null)
                    launchIntent = new Intent(context, ActiveActivity);
                else
                    launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

                launchIntent.putExtra("pushData", data);
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance of the target instead of stacking a new
                // one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                // If starting from the receiver context throws, it retries from the helper's
                // active activity; with none, the tap opens nothing.
                try {
                    context.startActivity(launchIntent);
                } catch (Exception e) {
                    if (TraceHelper.getInstance().getActiveActivity() != null)
                        TraceHelper.getInstance().getActiveActivity().startActivity(launchIntent);
                }
            }
        }
    }
}

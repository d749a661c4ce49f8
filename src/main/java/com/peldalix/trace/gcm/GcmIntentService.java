/*
 * Handles incoming push intents on IntentService's worker thread. When notifications are enabled
 * it builds PushData from the extras and drops pushes without parameters. If the app status is
 * ACTIVE the data goes straight to the helper, skipping a repeat of the stored push identifier;
 * otherwise a system notification is posted. Tapping it broadcasts to PushClickBroadcastReceiver
 * with the data attached.
 */
package com.peldalix.trace.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obvevex.framework.network.model.ApplicationStatus;
import com.obvevex.framework.tools.L;
import com.peldalix.trace.TraceHelper;
import com.peldalix.trace.model.PushData;

import java.util.Date;

public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super("GcmIntentService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With notifications disabled the push is only logged and dropped.
        if (TraceHelper.getInstance().isNotificationEnabled()) {
            PushData data = TraceHelper.getInstance().GetPushData(intent.getExtras());
            L.v("[TRACE] - " + data);

            // A push without parameters is dropped before any status check or notification.
            if (data.PushParameters == null)
                return;

            ApplicationStatus appStatus = TraceHelper.getInstance().getApplicationStatus();
            L.d("[TRACE] - Application Status : " + appStatus);

            if (appStatus == ApplicationStatus.ACTIVE) {
                // Delivered only when the stored identifier is null or differs; e.g. stored "A"
                // and incoming "A" is skipped, incoming "B" is delivered.
                String oldPushIdentifier = TraceHelper.getInstance().getPushIdentifier();

                if(oldPushIdentifier == null ||
                        (oldPushIdentifier != null && !oldPushIdentifier.equals(data.PushIdentifier))){

                    TraceHelper.getInstance().setNotification(data);
                    TraceHelper.getInstance().sendNotification();
                }
            } else {
                // Used for every status other than ACTIVE.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(this.getApplicationInfo().icon)
                        .setContentTitle(data.Title)
                        .setContentText(data.Message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.Message))
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(Color.YELLOW, 500, 1000)
                        .setVibrate(new long[]{500, 500})
                        .setWhen(new Date(System.currentTimeMillis()).getTime());

                // -1 means no custom large icon is set; the app icon is used instead.
                if (TraceHelper.getInstance().getNotificationLargeIconId() != -1) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), TraceHelper.getInstance().getNotificationLargeIconId()));
                } else {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), this.getApplicationInfo().icon));
                }

                // The accent color is applied only when it is not -1.
                if (TraceHelper.getInstance().getNotificationIconColor() != -1) {
                    notificationBuilder.setColor(TraceHelper.getInstance().getNotificationIconColor());
                }

                // Explicit intent, so only PushClickBroadcastReceiver gets the click.
                Intent pushIntent = new Intent(this, PushClickBroadcastReceiver.class);

                if (Build.VERSION.SDK_INT > 11) {
                    pushIntent.addFlags(0x00000020);
                }

                pushIntent.setAction(PushClickBroadcastReceiver.PUSH_CLICK_ACTION);
                // The receiver reads this back with getSerializable under the same key.
                pushIntent.putExtra("pushData", data);

                // The identifier's hash serves as both the request code and the notification id. A
                // push with the same identifier replaces the earlier notification, and without
                // FLAG_UPDATE_CURRENT an existing matching PendingIntent is reused along with its old
                // extras. FLAG_IMMUTABLE: from API 31 a PendingIntent must say whether it is mutable.
                int requestCode = String.valueOf(data.PushIdentifier).hashCode();

                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, pushIntent, PendingIntent.FLAG_IMMUTABLE);

                notificationBuilder.setContentIntent(pendingIntent);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(requestCode, notificationBuilder.build());
            }
        } else {
            L.e("[TRACE] - Notification Enable Degil");
        }
    }
}

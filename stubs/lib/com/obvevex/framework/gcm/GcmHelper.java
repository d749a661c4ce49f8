// Stand-in for the obvevex framework's GcmHelper, which registered with the GCM push service: no push service is reached; it gives back a locally made token.
package com.obvevex.framework.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * registerGcm() answers on the main looper, as the real registration's callback would, with a token
 * kept in the default SharedPreferences ("key_push_token"), so it stays the same across runs. An
 * empty or "null" sender id answers "SERVICE_NOT_AVAILABLE", which callers treat as a failure. A
 * call made while one is pending (onRegistration) is ignored.
 */
public class GcmHelper {

    public interface GCMRegisterSuccessful {
        void onGsmRegisterd(Object registerID);
    }

    public static final String KEY_TOKEN = "key_push_token";

    /** True from registerGcm() until the callback clears it. */
    public static boolean onRegistration = false;

    private final Context context;
    private final String senderId;
    private final GCMRegisterSuccessful callback;

    public GcmHelper(Context context, String senderId, GCMRegisterSuccessful callback) {
        this.context = context;
        this.senderId = senderId;
        this.callback = callback;
    }

    public void registerGcm() {
        if (onRegistration) {
            return;
        }
        onRegistration = true;
        final String token = token();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onGsmRegisterd(token);
            } else {
                onRegistration = false;
            }
        });
    }

    private String token() {
        if (senderId == null || senderId.isEmpty() || senderId.equals("null") || context == null) {
            return "SERVICE_NOT_AVAILABLE";
        }
        android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        String token = p.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "stub-" + UUID.randomUUID();
            p.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}

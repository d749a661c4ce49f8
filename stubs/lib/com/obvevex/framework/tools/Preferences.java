// Stand-in for the obvevex framework's Preferences: static access to the application's default SharedPreferences.
package com.obvevex.framework.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Callers pass no Context, so the running application is looked up through ActivityThread. Values
 * go to the default SharedPreferences, which other code reads directly. Without an application
 * nothing is stored and the defaults are returned.
 */
public final class Preferences {

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : PreferenceManager.getDefaultSharedPreferences(app);
        } catch (Exception e) {
            L.e("Preferences: no application context, " + e);
            return null;
        }
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public static void setString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString(key, value).apply();
    }

    /** Null when the key is absent. */
    public static String getStringValue(String key) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getInt(key, defaultValue);
    }
}

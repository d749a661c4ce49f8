// Stand-in for the obvevex framework's AndroidUtilities: the device's current connection type.
package com.obvevex.framework.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class AndroidUtilities {

    public static final String CONNECTION_NONE = "NONE";
    public static final String CONNECTION_WIFI = "WIFI";
    public static final String CONNECTION_MOBILE = "MOBILE";
    public static final String CONNECTION_OTHER = "OTHER";

    private AndroidUtilities() {
    }

    /** Needs ACCESS_NETWORK_STATE; without it (or a context) the answer is NONE. */
    public static String connectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return CONNECTION_NONE;
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return CONNECTION_WIFI;
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return CONNECTION_MOBILE;
            }
            return CONNECTION_OTHER;
        } catch (Exception e) {
            return CONNECTION_NONE;
        }
    }
}

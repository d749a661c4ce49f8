// Stand-in for Google Play services' LocationServices: the last location comes from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    /** Token for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        /** The newest last-known fix of the enabled providers; null without one or without permission. */
        public Location getLastLocation(GoogleApiClient client) {
            Context context = client == null ? null : client.getContext();
            if (context == null) {
                return null;
            }
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location best = null;
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
                return best;
            } catch (SecurityException | NullPointerException e) {
                return null;
            }
        }
    }
}

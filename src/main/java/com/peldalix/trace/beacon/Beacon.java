package com.peldalix.trace.beacon;

import java.util.Locale;

/**
 * An iBeacon id (proximity UUID, major, minor). The same shape comes from the server's beacon list
 * (Gson, field names as on the wire) and from a scan, which also fills txPower and rssi. Two
 * beacons are equal when their ids are, with the UUID compared case-insensitively.
 */
public class Beacon {

    private String ProximityUUID;
    private int Major;
    private int Minor;

    /** Calibrated RSSI at 1 m, from the advertisement; scan only, not serialised. */
    private transient int txPower;
    /** Received signal strength; scan only, not serialised. */
    private transient int rssi;

    Beacon() {
    }

    public Beacon(String proximityUUID, int major, int minor, int txPower, int rssi) {
        this.ProximityUUID = proximityUUID;
        this.Major = major;
        this.Minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    public String getProximityUUID() {
        return ProximityUUID;
    }

    public int getMajor() {
        return Major;
    }

    public int getMinor() {
        return Minor;
    }

    public int getTxPower() {
        return txPower;
    }

    public int getRssi() {
        return rssi;
    }

    private String uuidKey() {
        return ProximityUUID == null ? null : ProximityUUID.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Beacon)) return false;
        Beacon b = (Beacon) o;
        String u = uuidKey();
        return Major == b.Major && Minor == b.Minor && (u == null ? b.uuidKey() == null : u.equals(b.uuidKey()));
    }

    @Override
    public int hashCode() {
        String u = uuidKey();
        return 31 * (31 * (u == null ? 0 : u.hashCode()) + Major) + Minor;
    }

    @Override
    public String toString() {
        return "Beacon{" + ProximityUUID + ", major=" + Major + ", minor=" + Minor
                + ", txPower=" + txPower + ", rssi=" + rssi + "}";
    }
}

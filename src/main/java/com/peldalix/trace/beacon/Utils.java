package com.peldalix.trace.beacon;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/**
 * Reads iBeacon advertisements and estimates how near a beacon is.
 */
public final class Utils {

    public enum Proximity {
        UNKNOWN, IMMEDIATE, NEAR, FAR
    }

    /** Upper bounds, in metres, of IMMEDIATE and NEAR. */
    private static final double IMMEDIATE_DISTANCE = 0.5;
    private static final double NEAR_DISTANCE = 3.0;

    private Utils() {
    }

    /**
     * Looks through the advertisement's AD structures (length, type, data) for manufacturer data
     * (type 0xFF) in the iBeacon layout: 2-byte company id, 0x02 0x15, 16-byte UUID, major and
     * minor (big-endian), signed tx power. Null when there is none.
     */
    public static Beacon beaconFromLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            int d = i + 2;
            if (type == 0xFF && len >= 26 && (scanRecord[d + 2] & 0xFF) == 0x02 && (scanRecord[d + 3] & 0xFF) == 0x15) {
                int u = d + 4;
                StringBuilder hex = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    hex.append(String.format(Locale.ENGLISH, "%02x", scanRecord[u + k] & 0xFF));
                }
                String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                        + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
                int major = ((scanRecord[u + 16] & 0xFF) << 8) | (scanRecord[u + 17] & 0xFF);
                int minor = ((scanRecord[u + 18] & 0xFF) << 8) | (scanRecord[u + 19] & 0xFF);
                int txPower = scanRecord[u + 20];
                return new Beacon(uuid, major, minor, txPower, rssi);
            }
            i += len + 1;
        }
        return null;
    }

    /** Distance in metres from the log-distance path loss model (exponent 2); negative if unknown. */
    public static double computeDistance(Beacon beacon) {
        if (beacon == null || beacon.getRssi() == 0 || beacon.getTxPower() == 0) {
            return -1;
        }
        return Math.pow(10.0, (beacon.getTxPower() - beacon.getRssi()) / 20.0);
    }

    public static Proximity computeProximity(Beacon beacon) {
        double distance = computeDistance(beacon);
        if (distance < 0) {
            return Proximity.UNKNOWN;
        } else if (distance < IMMEDIATE_DISTANCE) {
            return Proximity.IMMEDIATE;
        } else if (distance < NEAR_DISTANCE) {
            return Proximity.NEAR;
        }
        return Proximity.FAR;
    }
}

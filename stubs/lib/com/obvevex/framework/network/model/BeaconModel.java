// Stand-in for the obvevex framework's BeaconModel: a beacon id as sent to the trace service.
package com.obvevex.framework.network.model;

public class BeaconModel {
    public String ProximityUUID;
    public int Major;
    public int Minor;
}

// Stand-in for the obvevex framework's SendBeaconPushRequest: payload of MethodID 11.
package com.obvevex.framework.network.model;

public class SendBeaconPushRequest {
    public String TushAPIKey;
    public String DeviceID;
    public BeaconModel Beacon;
}

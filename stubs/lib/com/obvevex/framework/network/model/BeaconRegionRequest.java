// Stand-in for the obvevex framework's BeaconRegionRequest: payload of MethodID 9.
package com.obvevex.framework.network.model;

public class BeaconRegionRequest {
    public BeaconModel Beacon;
}

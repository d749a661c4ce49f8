// Stand-in for the obvevex framework's GetBeaconConfigurationsResponse: the beacons to report and whether scanning is on.
package com.obvevex.framework.network.model;

import com.peldalix.trace.beacon.Beacon;

import java.util.List;

public class GetBeaconConfigurationsResponse {
    public List<Beacon> BeaconList;
    public boolean IsActive;
}

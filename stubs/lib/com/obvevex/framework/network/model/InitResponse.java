// Stand-in for the obvevex framework's InitResponse: Data[0] of the trace init answer.
package com.obvevex.framework.network.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitResponse {
    /** e.g. "DeviceID", "ANDROID_GCM_SENDER_ID", "BeaconUUIDs" (a GetBeaconConfigurationsResponse). */
    public Map<String, Object> Params = new LinkedHashMap<>();
}

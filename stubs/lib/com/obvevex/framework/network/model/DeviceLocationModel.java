// Stand-in for the obvevex framework's DeviceLocationModel: one location fix (TimeInterval in seconds).
package com.obvevex.framework.network.model;

public class DeviceLocationModel {
    public float Latitude;
    public float Longitude;
    public long TimeInterval;
}

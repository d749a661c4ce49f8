// Stand-in for the obvevex framework's DeviceInformation: device details sent with the trace init call.
package com.obvevex.framework.network.model;

public class DeviceInformation {
    public int ScreenDensity;
    public int ScreenHeight;
    public int ScreenWidth;
    public String OperationSystemVersion;
    public String DeviceCode;
    public String DeviceOSType;
    public String DeviceManufacturer;
    public String AndroidId;
}

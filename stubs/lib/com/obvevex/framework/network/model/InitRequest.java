// Stand-in for the obvevex framework's InitRequest: payload of the trace init call (MethodID 0).
package com.obvevex.framework.network.model;

public class InitRequest {
    public String ApplicationVersion;
    public String DeviceID;
    public DeviceInformation DeviceInfo;
    public String TushAPIKey;
    /** One of the AndroidUtilities.CONNECTION_* names. */
    public String ConnectionType;
    public int LanguageCode;
}

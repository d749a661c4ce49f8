// Stand-in for the obvevex framework's NotificationSuccessRequest: payload of MethodID 12.
package com.obvevex.framework.network.model;

public class NotificationSuccessRequest {
    public String NotificationIdentity;
}

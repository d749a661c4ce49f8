// Stand-in for the obvevex framework's NotificationResponseRequest: payload of MethodID 5.
package com.obvevex.framework.network.model;

public class NotificationResponseRequest {
    public String NotificationIdentity;
    /** ApplicationStatus.getValue() when the push arrived. */
    public int ApplicationState;
}

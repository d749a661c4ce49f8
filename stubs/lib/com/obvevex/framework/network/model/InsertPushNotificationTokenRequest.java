// Stand-in for the obvevex framework's InsertPushNotificationTokenRequest: payload of MethodID 2.
package com.obvevex.framework.network.model;

public class InsertPushNotificationTokenRequest {
    public String NotificationToken;
}

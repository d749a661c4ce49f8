// Stand-in for the obvevex framework's RegisterApiUserIdRequest: payload of MethodID 10.
package com.obvevex.framework.network.model;

public class RegisterApiUserIdRequest {
    public String UserId;
}

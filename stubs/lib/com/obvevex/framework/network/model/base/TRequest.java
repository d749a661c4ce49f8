// Stand-in for the obvevex framework's TRequest: the envelope of every trace service call.
package com.obvevex.framework.network.model.base;

import java.util.ArrayList;

public class TRequest {
    public int MethodID;
    public String SessionID;
    public ArrayList<Object> Data;

    public TRequest(int methodId, String sessionId, ArrayList<Object> data) {
        this.MethodID = methodId;
        this.SessionID = sessionId;
        this.Data = data;
    }
}

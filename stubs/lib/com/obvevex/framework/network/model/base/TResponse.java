// Stand-in for the obvevex framework's TResponse: the envelope of every trace service answer.
package com.obvevex.framework.network.model.base;

import java.util.List;
import java.util.Map;

public class TResponse {
    public int MethodID;
    public int StatusCode;
    public Map<String, Object> FrameworkMessage;
    private List<Object> Data;

    public List<Object> getData() {
        return Data;
    }
}

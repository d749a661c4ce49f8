// Stand-in for the framework's bundled Volley Response: the listener interfaces a BaseRequest calls back.
package com.obvevex.framework.network.volley;

public final class Response {

    private Response() {
    }

    /** Called on the main thread with the parsed response. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Called on the main thread when sending or parsing failed. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}

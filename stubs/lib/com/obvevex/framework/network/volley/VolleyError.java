// Stand-in for the framework's bundled Volley VolleyError: a failed request (I/O, HTTP status or parse error).
package com.obvevex.framework.network.volley;

public class VolleyError extends Exception {

    /** HTTP status of the failed response, or -1 when none was received. */
    public final int statusCode;

    public VolleyError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }
}

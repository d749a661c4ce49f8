// Stand-in for the obvevex framework's Connection: hands out the application-wide RequestQueue.
package com.obvevex.framework.network;

import android.content.Context;

import com.obvevex.framework.network.volley.RequestQueue;

public final class Connection {

    private static RequestQueue queue;

    private Connection() {
    }

    /** Null when there is no context, e.g. before TraceHelper.init. */
    public static synchronized RequestQueue applicationRequestQueue(Context context) {
        if (context == null) {
            return null;
        }
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}

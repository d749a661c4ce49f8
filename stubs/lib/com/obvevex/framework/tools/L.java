// Stand-in for the obvevex framework's L logger: forwards to android.util.Log under one tag.
package com.obvevex.framework.tools;

import android.util.Log;

public final class L {
    public static final String TAG = "obvevex";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}

// Stand-in for the Crittercism crash reporting SDK: init only records the app ids it was given.
package com.crittercism.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Crittercism {

    /** App ids passed to init, in order. */
    public static final List<String> INITS = Collections.synchronizedList(new ArrayList<>());

    private Crittercism() {
    }

    public static void init(Context context, String appId) {
        INITS.add(appId);
    }
}

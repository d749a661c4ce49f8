// Stand-in for Fabric's entry point: with() only records the kits it is given and never throws (no io.fabric.ApiKey check).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    /** Kits passed to with(), in order. */
    public static final List<Object> KITS = Collections.synchronizedList(new ArrayList<>());

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Object... kits) {
        if (kits != null) {
            Collections.addAll(KITS, kits);
        }
        return INSTANCE;
    }
}

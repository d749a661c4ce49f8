/*
 * Gives the display height in pixels from the application instance's resources.
 */
package com.normelia.customcomponents;

import com.normelia.NormeLiaApplication;

public class AppHelpers {
    public static int getScreenHeight() {
        return NormeLiaApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}

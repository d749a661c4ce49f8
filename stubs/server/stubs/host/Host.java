// The app's host here: starts the stand-in servers once, points the app at them (the one place that sets the
// service address) and lets the main looper and the app's background tasks settle.
package stubs.host;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelia.constants.Constants;

import java.util.concurrent.ThreadPoolExecutor;

import stubs.soap.SoapServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static SoapServer soap;

    private Host() {
    }

    /** Starts the web service stand-in once and points Constants' service address at it. */
    public static synchronized SoapServer soap() {
        try {
            if (soap == null) soap = new SoapServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Constants.URLRECOVERY = soap.baseUrl();
        Constants.URLBENCH = soap.baseUrl();
        return soap;
    }

    /** Runs the main looper until the app's background tasks are done and nothing is left to run. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The visible texts under a view, one a line, for printing a screen. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}

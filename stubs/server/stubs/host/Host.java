// The app's host here: starts the stand-in servers once, points the app at them (the one place that sets the
// service address) and lets the main looper and the app's background tasks settle.
package stubs.host;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelia.constants.Constants;
import com.obvevex.framework.network.Connection;
import com.obvevex.framework.network.volley.RequestQueue;
import com.peldalix.trace.gcm.GcmIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.soap.SoapServer;
import stubs.trace.TraceServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static SoapServer soap;
    private static TraceServer trace;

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

    /**
     * Starts the trace service stand-in once, on the loopback port of the address the manifest's meta-data
     * com.peldalix.trace.env gives the library, and brings it up if it was set down.
     */
    public static synchronized TraceServer trace() {
        try {
            if (trace == null) {
                Context app = RuntimeEnvironment.getApplication();
                String env = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("com.peldalix.trace.env");
                trace = new TraceServer(Uri.parse(env).getPort());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        trace.down = false;
        return trace;
    }

    /**
     * The push service's delivery: the data fields of a push become the extras of the intent GcmIntentService
     * handles (what a GCM receiver would start it with), and the service handles it.
     */
    public static void push(Map<String, String> data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GcmIntentService.class);
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent().destroy();
    }

    /**
     * The air around the device's Bluetooth (Robolectric's adapter): an iBeacon advertisement (company 0x004C,
     * type 0x02 0x15, UUID, major, minor, tx power at 1 m) reaches every LE scan running now.
     */
    public static void advertise(String uuid, int major, int minor, int txPower, int rssi) {
        UUID u = UUID.fromString(uuid);
        byte[] record = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) txPower).array();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback c : shadowOf(adapter).getLeScanCallbacks()) {
            c.onLeScan(adapter.getRemoteDevice("C4:7C:8D:6A:21:0E"), rssi, record);
        }
    }

    /** Like settle(), and also until the trace library's request queue has been answered and the answers handled. */
    public static void traceSettle() {
        RequestQueue queue = Connection.applicationRequestQueue(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            settle();
            quiet = queue.isIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Runs the main looper until the app's background tasks are done and nothing is left to run. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        int waits = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            // A call's progress dialog that still shows is closed by a delayed post: let that time pass.
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (idle && d instanceof ProgressDialog && d.isShowing() && waits++ < 10) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
                idle = false;
            }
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

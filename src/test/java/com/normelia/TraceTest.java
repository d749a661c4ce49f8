/*
 * Robolectric tests for the trace integration: opening and closing a session with device id, push
 * token and location, push notifications and the dialog they lead to, and beacon reporting. They
 * also cover trigger-driven joker dialogs, tags, user and segmentation calls, analytics and
 * crash-reporting set-up, and the app staying usable when the trace service is down. Each test
 * takes the TraceServer from Host.trace() and starts the app through Screens.home(). It then calls
 * Host.traceSettle(), so pending trace traffic has reached that server before its recorded
 * devices, counts and pushes are read. The background helper pauses and stops a screen to model
 * leaving the app.
 */
package com.normelia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.crittercism.app.Crittercism;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.gson.JsonObject;
import com.normelia.JetGenc.GirisYap;
import com.obvevex.framework.gcm.GcmHelper;
import com.obvevex.framework.network.model.SegmentData;
import com.obvevex.normelia.R;
import com.peldalix.trace.TraceDialogFragment;
import com.peldalix.trace.TraceHelper;
import com.peldalix.trace.TraceJokerFragment;
import com.peldalix.trace.beacon.BeaconService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import stubs.host.Host;
import stubs.soap.Data;
import stubs.trace.TraceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    /**
     * Runs after every test, so trace work a test started finishes before the next test begins.
     */
    @After
    public void quiet() {
        Host.traceSettle();
    }

    @Test
    public void eachScreenOpensAndClosesATraceSessionWithPushTokenAndLocation() {
        TraceServer trace = Host.trace();
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted and a fix is simulated before home starts, so the app can
        // read the fix during start-up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.9769);
        here.setLongitude(28.8146);
        here.setTime(1_700_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Taken before start-up, so the assertion below counts only this start's init call.
        int inits = trace.count(TraceServer.INIT);

        NormeLiaActivity home = Screens.home();
        Host.traceSettle();
        TraceServer.Device device = trace.device();
        assertEquals(inits + 1, trace.count(TraceServer.INIT));
        assertNotNull(device.session);
        // The device id the service recorded must be the one stored under key_device_id, and the
        // token must be the one stored under GcmHelper.KEY_TOKEN.
        assertEquals(device.id, PreferenceManager.getDefaultSharedPreferences(app).getString("key_device_id", null));
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app).getString(GcmHelper.KEY_TOKEN, null), device.token);
        // The newest reported location is checked; latitude and longitude must be within 1e-4 of
        // the simulated fix.
        JsonObject location = device.locations.get(device.locations.size() - 1);
        assertEquals(40.9769, location.get("Latitude").getAsDouble(), 1e-4);
        assertEquals(28.8146, location.get("Longitude").getAsDouble(), 1e-4);
        // The fix time of 1_700_000_000_000 ms is sent in seconds: divided by 1000 it gives
        // 1_700_000_000.
        assertEquals(1_700_000_000L, location.get("TimeInterval").getAsLong());

        // Pausing and stopping the only screen must close the session, leaving it null on the
        // device.
        background(home);
        assertNull(device.session);
    }

    @Test
    public void aPushIsShownAndItsClickOpensTheAppWithTheServersDialog() throws Exception {
        TraceServer trace = Host.trace();
        NormeLiaActivity home = Screens.home();
        Host.traceSettle();
        // The app is put in the background before the push arrives. The push is then shown as a
        // notification, and its click starts the app again.
        background(home);

        Map<String, String> push = trace.push("fareSale");
        Host.push(push);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be shown, with the Title and Message fields of the push as
        // its title and text.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals(push.get("Title"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(push.get("Message"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts an activity from home. follow builds it as a home
        // activity, which must hold the trace dialog fragment.
        n.contentIntent.send();
        Host.settle();
        NormeLiaActivity opened = Screens.follow(home);
        Host.traceSettle();
        // The service's record for this push is keyed by its PushIdentifier. It must have
        // ApplicationState 2, and is marked Opened only after the positive button is clicked.
        JsonObject sent = trace.pushes.get(push.get("PushIdentifier"));
        assertEquals(2, sent.get("ApplicationState").getAsInt());
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag(TraceDialogFragment.TAG));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(push.get("Title"), shadowOf(dialog).getTitle().toString());
        assertEquals(push.get("Message"), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.traceSettle();
        assertFalse(dialog.isShowing());
        assertTrue(sent.get("Opened").getAsBoolean());
    }

    @Test
    public void aListedBeaconNearbyIsReportedToTheService() {
        TraceServer trace = Host.trace();
        // Bluetooth is enabled before start-up, and the home screen must then start BeaconService.
        // Robolectric only records started services, so the test builds the service and runs
        // onStartCommand itself.
        BluetoothAdapter.getDefaultAdapter().enable();
        Screens.home();
        Host.traceSettle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BeaconService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BeaconService.class, started).create().startCommand(0, 1);

        // The second entry of the first app's beacon list is the beacon advertised below.
        JsonObject gate = TraceServer.DATA.getAsJsonArray("apps").get(0).getAsJsonObject()
                .getAsJsonObject("Beacons").getAsJsonArray("BeaconList").get(1).getAsJsonObject();
        String uuid = Data.s(gate, "ProximityUUID");
        // First comes an advertisement with the gate's UUID but major 999 and minor 1, then one
        // matching the gate exactly. The reported list must hold only the gate's name, so the
        // first advertisement must not be reported.
        Host.advertise(uuid, 999, 1, -59, -60);
        Host.advertise(uuid, gate.get("Major").getAsInt(), gate.get("Minor").getAsInt(), -59, -60);
        Host.traceSettle();
        assertEquals(List.of(Data.s(gate, "Name")), trace.device().beacons);
    }

    @Test
    public void aTriggerShowsItsJokerOverTheScreenInFrontAndItsButtonReachesTheService() {
        TraceServer trace = Host.trace();
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnJetGenc);
        GirisYap login = Screens.follow(home);
        Host.traceSettle();
        // An unknown trigger name must add no joker fragment to the screen in front.
        TraceHelper.getInstance().trigger("noSuchTrigger");
        Host.traceSettle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag(TraceJokerFragment.TAG));

        TraceHelper.getInstance().trigger("checkInOpen");
        Host.traceSettle();
        Dialog dialog = ((TraceJokerFragment) login.getSupportFragmentManager().findFragmentByTag(TraceJokerFragment.TAG)).getDialog();
        assertTrue(dialog.isShowing());
        // The layout walked here: the dialog content's first child is the root. The root's child 0
        // holds the web view with the joker's Html at index 0 and the button at index 1. The
        // root's child 1 is an image view that must have a drawable.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        JsonObject joker = TraceServer.DATA.getAsJsonObject("jokers").getAsJsonObject("checkInOpen");
        assertEquals(Data.s(joker, "Html"), shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        assertNotNull(((ImageView) root.getChildAt(1)).getDrawable());
        Button button = (Button) content.getChildAt(1);
        assertEquals(Data.s(joker.getAsJsonObject("Button"), "Text"), button.getText().toString());

        // Clicking the joker button dismisses the dialog and must leave the checkin-reminder tag
        // on the device.
        button.performClick();
        Host.traceSettle();
        assertFalse(dialog.isShowing());
        assertTrue(trace.device().tags.contains("checkin-reminder"));
    }

    @Test
    public void tagsTheUsersEmailAndASegmentationReachTheServiceForTheDevice() {
        TraceServer trace = Host.trace();
        NormeLiaActivity home = Screens.home();
        Host.traceSettle();
        SegmentData age = new SegmentData();
        age.Key = "age";
        age.Value = "24";
        // Tags, the user's email and one segment with key age and value 24 are sent. They are then
        // read back from the device stored under this app's key_device_id.
        TraceHelper.getInstance().addTag(new ArrayList<>(List.of("frequent-flyer", "ist")));
        TraceHelper.getInstance().registerUser("ayse.demir@example.com");
        TraceHelper.getInstance().segmentation("JetGencGirisYap", new ArrayList<>(List.of(age)));
        Host.traceSettle();

        TraceServer.Device device = trace.devices.get(PreferenceManager.getDefaultSharedPreferences(home).getString("key_device_id", null));
        assertTrue(device.tags.containsAll(List.of("frequent-flyer", "ist")));
        assertEquals("ayse.demir@example.com", device.email);
        JsonObject segment = device.segments.get("JetGencGirisYap").get(0).getAsJsonObject();
        assertEquals("age", Data.s(segment, "Key"));
        assertEquals("24", Data.s(segment, "Value"));
    }

    @Test
    public void aScreenViewAndCrashReportingAreRecorded() {
        // Analytics hits are cleared first, so the newest appview hit belongs to the login screen
        // opened below. That hit's &cd must be the screen's analytics name and its &tid the
        // tracking id.
        GoogleAnalytics.HITS.clear();
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnJetGenc);
        GirisYap login = Screens.follow(home);

        List<Map<String, String>> views = GoogleAnalytics.hits("appview");
        assertEquals(login.getString(R.string.GA_JetGencGirisYapEkrani), views.get(views.size() - 1).get("&cd"));
        assertEquals(login.getString(R.string.ga_trackingId), views.get(views.size() - 1).get("&tid"));
        // Crash reporting counts as set up when the newest Fabric kit is Crashlytics and
        // Crittercism has recorded at least one init.
        assertTrue(Fabric.KITS.get(Fabric.KITS.size() - 1) instanceof Crashlytics);
        assertFalse(Crittercism.INITS.isEmpty());
    }

    @Test
    public void aTraceServiceThatIsDownLeavesTheAppUsable() {
        TraceServer trace = Host.trace();
        // With the service down, start-up must send no init and must not mark a session opened in
        // preferences. The login screen must still open with its button shown.
        trace.down = true;
        int inits = trace.count(TraceServer.INIT);
        NormeLiaActivity home = Screens.home();
        Host.traceSettle();
        Screens.tap(home, R.id.btnJetGenc);
        GirisYap login = Screens.follow(home);
        Host.traceSettle();

        assertEquals(inits, trace.count(TraceServer.INIT));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("key_session_opened", false));
        assertTrue(login.findViewById(R.id.jetgenc_girisyap_girisyap_btn).isShown());
    }

    /** The user leaves the screen (home button): it pauses and stops. */
    private static void background(NormeLiaActivity screen) {
        // Pause, then stop, in the order the system uses when the user leaves. traceSettle lets
        // the trace calls these steps trigger complete.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        Host.traceSettle();
    }
}

package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelia.CustomSpinnerActivity;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.normelia.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubs.host.Host;
import stubs.soap.SoapServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens the way a person would: start, tap, follow the screen a tap opens. */
public final class Screens {

    /** The home screen's eight buttons, in their order on the screen. */
    public static final int[] HOME_BUTTONS = {R.id.btnBiletSatinAl, R.id.btnCheckIn, R.id.btnRezervasyon, R.id.btnKalkisVaris,
            R.id.btnTarife, R.id.btnMilesSmiles, R.id.btnJetGenc, R.id.btnAyarlar};

    private Screens() {
    }

    /** The stand-in web service, started and with the app pointed at it. */
    public static SoapServer server() {
        return Host.soap();
    }

    /** Taps a field that opens the list picker, taps the entry's row, hands the choice back and returns the list's first entry. */
    public static String pick(Activity from, int field, String entry) {
        tap(from, field);
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        CustomSpinnerActivity picker = follow(from);
        ListView rows = picker.findViewById(R.id.popupwindow_main_listView);
        int i = 0;
        while (!entry.equals(rows.getAdapter().getItem(i))) i++;
        rows.performItemClick(null, i, i);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
        return (String) rows.getAdapter().getItem(0);
    }

    /** The last request of that method the stand-in web service saw, or null. */
    public static SoapServer.Req last(String method) {
        SoapServer.Req found = null;
        synchronized (server().seen) {
            for (SoapServer.Req r : server().seen) if (r.method.equals(method)) found = r;
        }
        return found;
    }

    /** The home screen after the start-up handshake and banners through the stand-in. */
    public static NormeLiaActivity home() {
        server();
        NormeLiaActivity home = Robolectric.buildActivity(NormeLiaActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.settle();
        return home;
    }

    /** Taps a view of the activity and lets what it starts finish. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        v.performClick();
        Host.settle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen" + dialogText());
        try {
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            T a = Robolectric.buildActivity(c, next).setup().get();
            Host.settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen as the system makes it again after a configuration change: its state saved, a new instance built from it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T a) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(a, state);
        T again = (T) Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
        Host.settle();
        return again;
    }

    /** The title and message of the dialog shown last, "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        if (d instanceof AlertDialog) {
            return " [" + shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage() + "]";
        }
        return " [dialog " + d.getClass().getSimpleName() + "]";
    }

    /** Taps a screen's rules link and returns the text of the rules screen it opens. */
    public static String rules(Activity a, int link) {
        tap(a, link);
        KurallarKosullar rules = follow(a);
        return shadowOf((WebView) rules.findViewById(R.id.kurallarvekosullar_content_webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a date field and sets the date (month 0-based) in the picker dialog it opens. */
    public static void pickDate(Activity a, int field, int year, int month, int day) {
        tap(a, field);
        DayMonthYearPickerDialog d = (DayMonthYearPickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Taps a date field, sets the day so many days from today in its picker dialog and returns that day. */
    public static Calendar pickDay(Activity a, int field, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        pickDate(a, field, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}

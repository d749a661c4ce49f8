/*
 * Exercises the flight status (Kalkisvaris) and weekly timetable (Tarifeler) queries, the
 * favourite-airport settings, and CustomTimePickerDialog's half-hour minute wheel, all under
 * Robolectric. A query is built by opening CustomSpinnerActivity from an airport label, filtering
 * and picking the first row, handing the result back by hand, choosing a day a set number of days
 * ahead with Screens.pickDay, and tapping continue. Result screens are read through the row views
 * their LinearLayout holds: the helpers t and id find each field by its resource name in the app
 * package, and statusRows and timetableRows flatten every row into strings that can be compared
 * whole.
 */
package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    @Test
    public void departuresAndArrivalsBetweenTwoCitiesOnADate() {
        com.normelia.Kalkisvaris.SorguEkrani query = statusQuery();
        pick(query, R.id.KalkisYeriBilgisi_TextView, "İstanbul");
        pick(query, R.id.VarisYeriBilgisi_TextView, "Ankara");
        // pickDay returns the day it set, one day ahead here, so the header text and the weekday
        // rule are both derived from it.
        Calendar day = Screens.pickDay(query, R.id.KalkisTarihiBilgisi_TextView, 1);
        Screens.tap(query, R.id.sorguEkrani_btnDevam);
        com.normelia.Kalkisvaris.SonucEkrani result = Screens.follow(query);

        assertEquals(dayText(day, result), Screens.text(result, R.id.kalkisvaris_sonucekrani_sehirVeTarihBilgisi_textview));
        List<String[]> rows = statusRows(result);
        boolean weekday = day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        // The pair has three flights on weekdays and two at weekends, in line with TK7005's
        // Monday-to-Friday pattern in the timetable test.
        assertEquals(weekday ? 3 : 2, rows.size());
        // Only the first element of each row, the joined number, cities and times, is compared.
        assertEquals("TK7001 İstanbul Ankara 07:00 08:05", rows.get(0)[0]);
        assertEquals("TK7003 İstanbul Ankara 12:30 13:35", rows.get(1)[0]);
    }

    @Test
    public void oneFlightByNumberShowsItsLegsWithTheWeekdayInEnglish() {
        // The language preference "dil" is set to English before the query screen opens, since the
        // weekday in the header is expected in English.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("dil", "en").commit();
        try {
            com.normelia.Kalkisvaris.SorguEkrani query = statusQuery();
            // The flight number field is hidden until the slider moves to flight-number mode.
            assertFalse(query.findViewById(R.id.UcusNumarasiBilgisi_EditText).isShown());
            ((SeekBar) query.findViewById(R.id.BiletTipi_slider)).setProgress(49);
            assertFalse(query.findViewById(R.id.VarisYeriBilgisi_TextView).isShown());
            assertTrue(query.findViewById(R.id.UcusNumarasiBilgisi_EditText).isShown());
            Screens.type(query, R.id.UcusNumarasiBilgisi_EditText, "7801");
            Calendar day = Screens.pickDay(query, R.id.KalkisTarihiBilgisi_TextView, 2);
            Screens.tap(query, R.id.sorguEkrani_btnDevam);
            com.normelia.Kalkisvaris.SonucEkrani result = Screens.follow(query);

            String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime());
            // The date part is the same dd.MM.yyyy form; only the weekday follows the English
            // setting.
            assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()) + " " + weekday,
                    Screens.text(result, R.id.kalkisvaris_sonucekrani_sehirVeTarihBilgisi_textview));
            List<String[]> rows = statusRows(result);
            assertEquals(2, rows.size());
            assertTrue(rows.get(0)[0], rows.get(0)[0].startsWith("TK7801 İzmir Trabzon 07:30 08:40"));
            // Flight 7801 is listed twice for the same city pair with different times, and only
            // the start of each row is fixed.
            assertTrue(rows.get(1)[0], rows.get(1)[0].startsWith("TK7801 İzmir Trabzon 09:30 11:00"));
        } finally {
            // The default locale is set back to Turkish even if an assertion fails, since the
            // other tests expect Turkish texts.
            Locale.setDefault(new Locale("tr"));
        }
    }

    @Test
    public void departuresOfOneAirportFromATime() {
        com.normelia.Kalkisvaris.SorguEkrani query = statusQuery();
        ((SeekBar) query.findViewById(R.id.BiletTipi_slider)).setProgress(80);
        Host.settle();
        pick(query, R.id.KalkisYeriBilgisi_TextView, "Esenboğa");
        // In this mode the label shows the airport name, a space and a line break, then its city.
        assertEquals("Esenboğa \nAnkara", Screens.text(query, R.id.KalkisYeriBilgisi_TextView));
        Calendar day = Screens.pickDay(query, R.id.KalkisTarihiBilgisi_TextView, 0);
        Screens.tap(query, R.id.ZamanBilgisi_TextView);
        CustomTimePickerDialog time = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(10, 0) sets the hour and puts the minute wheel at index 0, so the positive
        // button reports 0 × 30 = 0 minutes, shown as "10:00".
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("10:00", Screens.text(query, R.id.ZamanBilgisi_TextView));
        Screens.tap(query, R.id.ZamanBilgisi_TextView);
        time = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's minute wheel is the platform NumberPicker that CustomTimePickerDialog
        // narrowed to two values, found by the same system id the dialog uses.
        NumberPicker minutes = time.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // The private setValueInternal moves the wheel to index 1 and notifies listeners, as a
        // user scroll would; the dialog turns index 1 into 1 × 30 = 30, so "10:30" is expected.
        ReflectionHelpers.callInstanceMethod(minutes, "setValueInternal", ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("10:30", Screens.text(query, R.id.ZamanBilgisi_TextView));
        Screens.tap(query, R.id.sorguEkrani_btnDevam);
        com.normelia.Kalkisvaris.SonucEkrani result = Screens.follow(query);

        assertEquals(dayText(day, result), Screens.text(result, R.id.kalkisvaris_sonucekrani_sehirVeTarihBilgisi_textview));
        List<String[]> rows = statusRows(result);
        assertEquals(3, rows.size());
        // Three Ankara departures are expected after the 10:30 time, in this order by departure
        // time.
        assertEquals("TK7201 Ankara Antalya 11:20 12:35", rows.get(0)[0]);
        assertEquals("TK7401 Ankara Adana 15:00 16:05", rows.get(1)[0]);
        assertEquals("TK7004 Ankara İstanbul 17:45 18:50", rows.get(2)[0]);
    }

    @Test
    public void weeklyTimetableBetweenTwoAirports() {
        com.normelia.Tarifeler.SorguEkrani query = timetableQuery();
        pick(query, R.id.Tarifeler_SorguEkrani_KalkisYeriBilgisi_TextView, "Sabiha Gökçen");
        pick(query, R.id.Tarifeler_SorguEkrani_VarisYeriBilgisi_TextView, "Esenboğa");
        // Seven days ahead is passed, and the header names the week that contains that day.
        Calendar day = Screens.pickDay(query, R.id.Tarifeler_SorguEkrani_KalkisTarihiBilgisi_TextView, 7);
        Screens.tap(query, R.id.Tarifeler_SorguEkrani_Devam_Button);
        com.normelia.Tarifeler.SonucEkrani result = Screens.follow(query);

        // The header gives departure and arrival as airport / city, then the formatted day
        // followed by "haftası".
        assertEquals("Kalkış: Sabiha Gökçen / İstanbul\nVarış: Esenboğa / Ankara\n" + dayText(day, result) + " haftası",
                Screens.text(result, R.id.tarifeler_sonucekrani_sehirBilgisi_textview));
        List<String> rows = timetableRows(result);
        // Each seven-digit pattern runs Monday first; TK7005's 1111100 means Monday to Friday
        // only.
        assertEquals(List.of("TK7001 07:00 08:05 1111111", "TK7003 12:30 13:35 1111111", "TK7005 19:15 20:20 1111100"), rows);
        // The first day label of the first row reads "Pzt", showing that the patterns begin on
        // Monday.
        assertEquals("Pzt", t(((LinearLayout) result.findViewById(R.id.tarifeler_sonucekrani_linearlayout)).getChildAt(0), "customcomponent_tarifeinfohaftalik_pzt_label"));
    }

    @Test
    public void favouriteAirportsHeadTheAirportPickersAndTheRightOneIsSent() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnAyarlar);
        Ayarlar settings = Screens.follow(home);
        Screens.tap(settings, R.id.btnSikUcus);
        SikUcus favourites = Screens.follow(settings);
        pick(favourites, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi1_textview, "Schiphol");
        pick(favourites, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview, "Adana Şakirpaşa");
        // Saving writes Schiphol and Adana Şakirpaşa as the two favourite departure points.
        Screens.tap(favourites, R.id.anaekran_ayarlar_sikucus_kaydetBtn_button);

        com.normelia.Tarifeler.SorguEkrani query = timetableQuery();
        // The favourites head the departure picker in their saved order, ahead of the other
        // airports.
        assertEquals(List.of("Schiphol", "Adana Şakirpaşa", "Sabiha Gökçen"),
                entries(query, R.id.Tarifeler_SorguEkrani_KalkisYeriBilgisi_TextView).subList(0, 3));
        // Adana takes no arrivals, so Schiphol alone heads the arrival list.
        assertEquals(List.of("Schiphol", "Sabiha Gökçen"), entries(query, R.id.Tarifeler_SorguEkrani_VarisYeriBilgisi_TextView).subList(0, 2));
        pick(query, R.id.Tarifeler_SorguEkrani_KalkisYeriBilgisi_TextView, "Sabiha Gökçen");
        pick(query, R.id.Tarifeler_SorguEkrani_VarisYeriBilgisi_TextView, "Schiphol");
        Screens.pickDay(query, R.id.Tarifeler_SorguEkrani_KalkisTarihiBilgisi_TextView, 0);
        Screens.tap(query, R.id.Tarifeler_SorguEkrani_Devam_Button);
        com.normelia.Tarifeler.SonucEkrani result = Screens.follow(query);
        // The timetable is queried for the favourite Schiphol as arrival; TK7503's 1010101 gives
        // it four days a week.
        assertEquals(List.of("TK7501 10:00 12:45 1111111", "TK7503 18:00 20:45 1010101"), timetableRows(result));
    }

    @Test
    public void anEmptyAirportSearchShowsTheWarning() {
        com.normelia.Kalkisvaris.SorguEkrani query = statusQuery();
        ((SeekBar) query.findViewById(R.id.BiletTipi_slider)).setProgress(80);
        Host.settle();
        Screens.tap(query, R.id.sorguEkrani_btnDevam);
        // All three warnings are joined into one toast in this order: airport, date, time.
        assertEquals(query.getString(R.string.InvalidAirPort) + query.getString(R.string.InvalidDepDate) + query.getString(R.string.InvalidTime),
                ShadowToast.getTextOfLatestToast());
        // A failed validation must not start the result screen.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void aCityPairWithoutFlightsShowsTheServersMessage() {
        com.normelia.Kalkisvaris.SorguEkrani query = statusQuery();
        pick(query, R.id.KalkisYeriBilgisi_TextView, "İzmir");
        pick(query, R.id.VarisYeriBilgisi_TextView, "Trabzon");
        Screens.pickDay(query, R.id.KalkisTarihiBilgisi_TextView, 0);
        Screens.tap(query, R.id.sorguEkrani_btnDevam);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The server's "no flight found" message is shown as it is in an alert dialog, and no
        // result screen starts.
        assertEquals("Aradığınız kriterlere uygun uçuş bulunamadı.", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    private static com.normelia.Kalkisvaris.SorguEkrani statusQuery() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnKalkisVaris);
        return Screens.follow(home);
    }

    private static com.normelia.Tarifeler.SorguEkrani timetableQuery() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnTarife);
        return Screens.follow(home);
    }

    /** Opens the picker the label starts, types the entry's start, taps the first row and brings the answer back. */
    private static void pick(Activity from, int label, String entry) {
        Screens.tap(from, label);
        // The request code is only peeked, so the started intent stays queued for Screens.follow
        // and can be used afterwards to deliver the result.
        int request = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        CustomSpinnerActivity picker = Screens.follow(from);
        Screens.type(picker, R.id.popupwindow_main_editText, entry);
        ListView list = picker.findViewById(R.id.popupwindow_main_listView);
        // The entry must be typed in full, since after filtering it has to be exactly the first
        // row of the list.
        assertEquals(entry, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The picker's result code and intent are passed back to the screen that started it, using
        // the request code read earlier.
        shadowOf(from).callOnActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
    }

    /** The entries the picker that the label opens lists, in order. */
    private static List<String> entries(Activity from, int label) {
        Screens.tap(from, label);
        CustomSpinnerActivity picker = Screens.follow(from);
        ListView list = picker.findViewById(R.id.popupwindow_main_listView);
        List<String> names = new ArrayList<>();
        // Every adapter row is read, including those past the visible part of the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }


    private static String dayText(Calendar day, Activity a) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes daysOfWeek
        // from Sunday: a Monday, 2, reads element 1.
        return new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()) + " "
                + a.getResources().getStringArray(R.array.daysOfWeek)[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Each status row as "number from to std sta", then its estimated and actual texts. */
    private static List<String[]> statusRows(Activity result) {
        LinearLayout list = result.findViewById(R.id.kalkisvaris_sonucekrani_linearlayout);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            // Every field id in a status row shares this prefix.
            String p = "customcomponent_kalkisvarisinfo_aciklamalar_";
            rows.add(new String[]{
                    String.join(" ", t(row, p + "ucusno_textview"), t(row, p + "kalkisYeri_textview"), t(row, p + "varisYeri_textview"),
                            t(row, p + "kalkis_textview"), t(row, p + "varis_textview")),
                    t(row, p + "tahminikalkis_textview"), t(row, p + "gercekkalkis_textview")});
        }
        return rows;
    }

    /** Each timetable row as "number dep arr" and a 1 for each day from Monday the flight operates (its logo shown). */
    private static List<String> timetableRows(Activity result) {
        LinearLayout list = result.findViewById(R.id.tarifeler_sonucekrani_linearlayout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            String p = "customcomponent_tarifeinfohaftalik_";
            StringBuilder days = new StringBuilder();
            for (String d : new String[]{"pzt", "sa", "crs", "prs", "cu", "cmt", "pz"}) {
                // A day with no drawable on its logo counts as '0', any set drawable as '1'.
                days.append(((ImageView) row.findViewById(id(p + d + "_ImageView"))).getDrawable() == null ? '0' : '1');
            }
            rows.add(t(row, p + "ucusno_textview") + " " + t(row, p + "kalkis_saat_textview") + " " + t(row, p + "varis_saat_textview") + " " + days);
        }
        return rows;
    }

    private static String t(android.view.View row, String name) {
        // Reads the text of a row's TextView found by its id name.
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }

    private static int id(String name) {
        // Resolves an id by name in the app's package, so the helpers can build field names from a
        // prefix and a suffix.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.obvevex.normelia");
    }
}

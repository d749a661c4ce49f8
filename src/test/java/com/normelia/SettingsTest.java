/*
 * Robolectric tests that drive the home screen, the settings screen and the settings sub-screens
 * through Screens. They check navigation, the exit prompt, the language switch, saved favourite
 * airports, passenger and invoice profiles, the calendar toggle and banner paging. Each test
 * starts from Screens.home(), reaches settings through the settings helper, and opens sub-screens
 * with open, which taps a button and builds the activity the tap started. Saved values are checked
 * by opening a fresh instance of the same screen from the same settings activity and reading its
 * fields back. The banner test edits HomeMethods.DATA and the Commons banner lists in place, and
 * restores them in a finally block.
 */
package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normelia.BiletSatinAl.BiletSatinAl;
import com.normelia.CheckIn.MobilCheckInGiris;
import com.normelia.JetGenc.GirisYap;
import com.normelia.Kalkisvaris.SorguEkrani;
import com.normelia.MilesAndSmiles.LoginEkrani;
import com.normelia.Rezervasyonlar.RezervasyonGoruntuleme;
import com.normelia.commons.Commons;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.soap.HomeMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theHomeButtonsAndTheOptionsMenuOpenTheirScreensAndBackOnHomeAsksBeforeQuitting() {
        NormeLiaActivity home = Screens.home();
        int[] buttons = Screens.HOME_BUTTONS;
        // Kept in the same order as Screens.HOME_BUTTONS, so screens[i] is the activity button i
        // must start. Index 4 is written with its full package because a class of the same simple
        // name is imported for index 3. Index 7 is Ayarlar.
        Class<?>[] screens = {BiletSatinAl.class, MobilCheckInGiris.class, RezervasyonGoruntuleme.class, SorguEkrani.class,
                com.normelia.Tarifeler.SorguEkrani.class, LoginEkrani.class, GirisYap.class, Ayarlar.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns. Each pass therefore checks
            // only the start caused by its own click, and the queue is empty when settings() taps
            // the settings button again below.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        Ayarlar settings = settings(home);
        Menu menu = shadowOf(settings).getOptionsMenu();
        List<String> targets = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) targets.add(menu.getItem(i).getIntent().getComponent().getClassName());
        // The menu lists seven screens, screens[0] to screens[6]: every home-button target except
        // Ayarlar itself. contains only checks membership, so the menu's order is not fixed by
        // this test.
        assertEquals(7, targets.size());
        for (int i = 0; i < 7; i++) assertTrue(targets.contains(screens[i].getName()));
        // Looks up the menu item whose intent targets screens[4] and runs its action. The settings
        // screen must then both start that screen and finish itself.
        menu.performIdentifierAction(menu.getItem(targets.indexOf(screens[4].getName())).getItemId(), 0);
        Host.settle();
        Activity opened = Screens.follow(settings);
        assertEquals(screens[4], opened.getClass());
        assertTrue(settings.isFinishing());

        // The first back press is answered with the negative button: the dialog closes and the
        // process is not marked killed. The second back press is answered positively and must kill
        // this process, which ShadowProcess records by pid.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.ExitMessage), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertFalse(ask.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Spinner position 1 is the English entry and position 0 the Turkish one, as the labels
     * asserted after each switch show. Each switch returns a new home activity, and the second
     * switch starts from the English one.
     */
    @Test
    public void englishBringsTheAppBackInEnglishAndTurkishBackInTurkish() {
        NormeLiaActivity home = Screens.home();
        NormeLiaActivity english = language(home, 1);
        assertEquals("Settings", Screens.text(english, R.id.btnAyarlar));
        assertEquals("Buy Ticket", Screens.text(english, R.id.btnBiletSatinAl));
        Menu menu = shadowOf(settings(english)).getOptionsMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // Titles are collected into a list so that a failure prints every title the English
        // settings menu had.
        assertTrue(titles.toString(), titles.contains("Timetable") && titles.contains("Reservations"));

        NormeLiaActivity turkish = language(english, 0);
        assertEquals("Ayarlar", Screens.text(turkish, R.id.btnAyarlar));
        assertEquals("Bilet Satın Al", Screens.text(turkish, R.id.btnBiletSatinAl));
    }

    /**
     * The check runs once on the Turkish start-up screens and once on the same screens after
     * switching to English, so id-like or hint-like texts are caught in either language.
     */
    @Test
    public void theFirstScreensShowNoIdOrEdittextHintInTurkishOrEnglish() {
        NormeLiaActivity home = Screens.home();
        assertNoScaffolding(home);
        assertNoScaffolding(language(home, 1));
    }

    @Test
    public void favouriteAirportsAreSavedAndShownAgain() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        SikUcus airports = open(settings, R.id.btnSikUcus);
        // pick taps the field, chooses the list row whose text equals the entry and hands the
        // result back. The field then reads as airport and city, e.g. the row Antalya is shown as
        // Antalya / Antalya.
        Screens.pick(airports, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi1_textview, "Esenboğa");
        Screens.pick(airports, R.id.anaekran_ayarlar_sikucus_varisNoktasi1_textview, "Antalya");
        Screens.tap(airports, R.id.anaekran_ayarlar_sikucus_kaydetBtn_button);
        // Saving finishes the airports screen. The next open builds a new instance from the same
        // settings activity, so what it shows comes from what was saved.
        assertTrue(airports.isFinishing());

        SikUcus again = open(settings, R.id.btnSikUcus);
        assertEquals("Esenboğa / Ankara", Screens.text(again, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi1_textview));
        assertEquals("Antalya / Antalya", Screens.text(again, R.id.anaekran_ayarlar_sikucus_varisNoktasi1_textview));
    }

    @Test
    public void theClearEntryEmptiesASavedFavouriteAirport() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        SikUcus airports = open(settings, R.id.btnSikUcus);
        Screens.pick(airports, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview, "Esenboğa");
        Screens.tap(airports, R.id.anaekran_ayarlar_sikucus_kaydetBtn_button);

        SikUcus again = open(settings, R.id.btnSikUcus);
        // Picking the empty entry relies on the list holding a row whose text is "". pick scans
        // rows until one equals the entry, and with no such row it would run past the adapter's
        // end. The field must read empty both before and after saving.
        Screens.pick(again, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview, "");
        assertEquals("", Screens.text(again, R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview));
        Screens.tap(again, R.id.anaekran_ayarlar_sikucus_kaydetBtn_button);
        assertEquals("", Screens.text(open(settings, R.id.btnSikUcus), R.id.anaekran_ayarlar_sikucus_kalkisNoktasi2_textview));
    }

    @Test
    public void theSavedPassengerIsKeptForTheNextVisit() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        YolcuBilgileri form = open(settings, R.id.btnKayitliYolcu);
        fillPassenger(form, "ayse@example.com");
        Screens.tap(form, R.id.yolcuBilgileri_btnKaydet);
        assertEquals(form.getString(R.string.SettingsSavedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        YolcuBilgileri again = open(settings, R.id.btnKayitliYolcu);
        assertEquals("Ayşe", Screens.text(again, R.id.yolcubilgileri_form_isim_edittext));
        assertEquals("Yılmaz", Screens.text(again, R.id.yolcubilgileri_form_soyad_edittext));
        // pickDate takes the month 0-based, so the 2 passed in fillPassenger appears as 03 in the
        // day.month.year text asserted here.
        assertEquals("15.03.1985", Screens.text(again, R.id.yolcubilgileri_form_dogumtarihi_textview));
        assertEquals("ayse@example.com", Screens.text(again, R.id.yolcubilgileri_form_eposta_edittext));
        // Position 1 is the title fillPassenger selected; it must survive the save too.
        assertEquals(1, ((Spinner) again.findViewById(R.id.yolcubilgileri_form_unvan_spinner)).getSelectedItemPosition());
    }

    @Test
    public void anInvalidEmailIsCaughtAndNothingIsSaved() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        YolcuBilgileri form = open(settings, R.id.btnKayitliYolcu);
        // The address has no dot-separated suffix after the host part. The form must reject it
        // with the invalid_email toast and stay open.
        fillPassenger(form, "ayse@example");
        Screens.tap(form, R.id.yolcuBilgileri_btnKaydet);
        assertEquals(form.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // An empty name field on a fresh passenger screen shows that the rejected form wrote
        // nothing.
        assertEquals("", Screens.text(open(settings, R.id.btnKayitliYolcu), R.id.yolcubilgileri_form_isim_edittext));
    }

    @Test
    public void theInvoiceProfileIsKeptForTheNextVisit() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        FaturaBilgileri form = open(settings, R.id.btnKayitliFatura);
        // On this first visit the selected-passenger spinner is not shown.
        assertFalse(form.findViewById(R.id.faturabilgileri_SecilenYolcu_spinner).isShown());
        fillInvoice(form, "12345678901");
        Screens.tap(form, R.id.faturabilgileri_kaydet_Button);
        assertEquals(form.getString(R.string.SettingsSavedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        FaturaBilgileri again = open(settings, R.id.btnKayitliFatura);
        assertEquals("12345678901", Screens.text(again, R.id.faturabilgileri_tcKimlikNo_EditText));
        assertEquals("Ankara", Screens.text(again, R.id.faturabilgileri_sehir_EditText));
        assertEquals("06100", Screens.text(again, R.id.faturabilgileri_postaKodu_EditText));
        assertEquals("Örnek Ltd", Screens.text(again, R.id.faturabilgileri_firma_EditText));
    }

    @Test
    public void aShortIdNumberIsCaughtByTheInvoiceForm() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        FaturaBilgileri form = open(settings, R.id.btnKayitliFatura);
        // This id is one digit shorter than the 11 digits used in the saving test. The form must
        // report the id number as invalid and not finish.
        fillInvoice(form, "1234567890");
        Screens.tap(form, R.id.faturabilgileri_kaydet_Button);
        assertEquals(form.getString(R.string.invalid_tckimlikno), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theCalendarToggleIsKept() {
        NormeLiaActivity home = Screens.home();
        Ayarlar settings = settings(home);
        ToggleButton calendar = settings.findViewById(R.id.toggleBtnTakvimeKaydet);
        assertFalse(calendar.isChecked());
        // Tapping the toggle turns it on. Back then finishes settings, and a newly built settings
        // screen must show the toggle still on.
        Screens.tap(settings, R.id.toggleBtnTakvimeKaydet);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(((ToggleButton) settings(home).findViewById(R.id.toggleBtnTakvimeKaydet)).isChecked());
    }

    @Test
    public void aBannerWithoutAnImageKeepsEveryLinkOnItsOwnPage() {
        // Edits the shared HomeMethods.DATA in place. Removing index 1, then appending the
        // no-image banner and the removed one, turns banners [a, b] into [a, no-image, b], which
        // gives the three pages asserted below.
        JsonArray banners = HomeMethods.DATA.getAsJsonArray("banners");
        JsonObject noImage = new JsonObject();
        noImage.addProperty("image", "");
        noImage.addProperty("link", "https://www.airline.example/campaign/noimage");
        JsonElement last = banners.remove(1);
        banners.add(noImage);
        banners.add(last);
        // Both static banner lists are emptied before home is built and again in finally. The
        // pages thus come from this banner data alone, and none of it is left behind for later
        // tests.
        Commons.bannerList.clear();
        Commons.bannerLinkList.clear();
        try {
            NormeLiaActivity home = Screens.home();
            LinearLayout pages = home.findViewById(R.id.kampanyalar_horizontalScrollView_LinearLayout);
            assertEquals(3, pages.getChildCount());
            // Page 1 is the no-image banner and must still open its own link. Page 2 must open the
            // link of the banner that followed it, so an imageless banner shifts no link onto a
            // neighbour.
            pages.getChildAt(1).performClick();
            assertEquals("https://www.airline.example/campaign/noimage", shadowOf(home).getNextStartedActivity().getDataString());
            pages.getChildAt(2).performClick();
            assertEquals("https://www.airline.example/campaign/miles", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            // Removing index 1 takes out the no-image banner and restores the original order.
            banners.remove(1);
            Commons.bannerList.clear();
            Commons.bannerLinkList.clear();
        }
    }

    /** Fails on a visible text that reads like an id or a hint "edittext", an empty field without hint, a blank label or a tap target with nothing to show, on home, the screens its buttons open and settings' screens. */
    private static void assertNoScaffolding(NormeLiaActivity home) {
        // Index 0 is home and indexes 1 to 8 are the screens of the eight home buttons in
        // HOME_BUTTONS order. Index 8 is therefore the settings screen opened by the last button.
        List<Activity> screens = new ArrayList<>();
        screens.add(home);
        for (int b : Screens.HOME_BUTTONS) screens.add(open(home, b));
        Ayarlar settings = (Ayarlar) screens.get(8);
        // Adds the language, favourite airports, saved passenger and saved invoice screens, all
        // opened from that one settings instance.
        for (int b : new int[] {R.id.btnDilSecimi, R.id.btnSikUcus, R.id.btnKayitliYolcu, R.id.btnKayitliFatura}) screens.add(open(settings, b));
        // Runs pending main-looper work before any collected screen's views are inspected.
        ShadowLooper.idleMainLooper();
        List<String> bad = new ArrayList<>();
        for (Activity a : screens) scaffolding(a.findViewById(android.R.id.content), bad);
        assertTrue(bad.toString(), bad.isEmpty());
        // These two settings labels are also checked directly, and must have non-empty text.
        assertFalse(Screens.text(settings, R.id.lblTakvimeKaydet).isEmpty());
        assertFalse(Screens.text(settings, R.id.prodllinkToggle).isEmpty());
    }

    /**
     * Walks the view tree depth first, children before the view itself, and adds one message to
     * bad for each problem found.
     */
    private static void scaffolding(View v, List<String> bad) {
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scaffolding(((ViewGroup) v).getChildAt(i), bad);
        // && binds tighter than ||. A shown clickable view is therefore flagged when it has no
        // width, no height, or is a TextView with empty text and no hint.
        if (v.isShown() && v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() == null)) bad.add(name(v) + " shows nothing to tap");
        if (!(v instanceof TextView) || !v.isShown()) return;
        // String.valueOf turns a null hint into the text null, which the hint rules below match
        // on.
        String text = ((TextView) v).getText().toString(), hint = String.valueOf(((TextView) v).getHint());
        // Texts containing a space pass. Single words are flagged when they look like identifiers:
        // four or more lowercase letters, camelCase, a btn or lbl prefix, Btn anywhere, or two or
        // more capitalised parts run together. A single capitalised word such as Settings matches
        // none of these, because the last pattern needs at least two parts.
        if (!text.contains(" ") && text.matches("[a-z]{4,}|[a-z]+[A-Z]\\w*|(?i:btn|lbl).*|.*Btn.*|([A-Z][a-z]+){2,}")) bad.add(text);
        // Matches edittext or editext in any case.
        if (hint.matches("(?i)edit?text")) bad.add(hint);
        // An enabled, empty EditText whose hint is null or empty is flagged; disabled fields are
        // skipped.
        if (v instanceof EditText && v.isEnabled() && text.isEmpty() && hint.matches("null|")) bad.add(name(v) + " without hint");
        // A view with an id whose name contains label, lbl or header must not be blank.
        if (text.isEmpty() && v.getId() != View.NO_ID && name(v).matches("(?i).*(label|lbl|header).*")) bad.add(name(v) + " blank");
    }

    /** The view's id name, or its class for a view the code made without an id (a banner page, say). */
    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /**
     * Every call taps the home settings button again and builds a new Ayarlar instance, so tests
     * compare fresh screens.
     */
    private static Ayarlar settings(NormeLiaActivity home) {
        Screens.tap(home, R.id.btnAyarlar);
        return Screens.follow(home);
    }

    /**
     * T comes from the caller's assignment. If the started activity is of another class, the cast
     * fails there with ClassCastException.
     */
    private static <T extends Activity> T open(Activity from, int button) {
        Screens.tap(from, button);
        return Screens.follow(from);
    }

    /** Chooses a language on the language screen and follows the app back to its home screen. */
    private static NormeLiaActivity language(NormeLiaActivity home, int position) {
        // Builds a fresh settings screen, opens the language screen from it, selects the spinner
        // position and confirms. The screen that the confirmation starts is returned as the new
        // home.
        DilSecimi languages = open(settings(home), R.id.btnDilSecimi);
        ((Spinner) languages.findViewById(R.id.spinnerDiller)).setSelection(position);
        Screens.tap(languages, R.id.btnDilOnayla);
        return Screens.follow(languages);
    }

    private static void fillPassenger(YolcuBilgileri form, String email) {
        ((Spinner) form.findViewById(R.id.yolcubilgileri_form_unvan_spinner)).setSelection(1);
        Screens.type(form, R.id.yolcubilgileri_form_isim_edittext, "ayşe");
        Screens.type(form, R.id.yolcubilgileri_form_soyad_edittext, "YILMAZ");
        Screens.pickDate(form, R.id.yolcubilgileri_form_dogumtarihi_textview, 1985, 2, 15);
        Screens.type(form, R.id.yolcubilgileri_form_eposta_edittext, email);
        Screens.type(form, R.id.yolcubilgileri_form_eposta_tekrar_edittext, email);
        Screens.type(form, R.id.yolcubilgileri_form_irtibattel_edittext, "03125551234");
    }

    private static void fillInvoice(FaturaBilgileri form, String idNumber) {
        Screens.type(form, R.id.faturabilgileri_tcKimlikNo_EditText, idNumber);
        Screens.type(form, R.id.faturabilgileri_adres_EditText, "Atatürk Bulvarı 1");
        Screens.type(form, R.id.faturabilgileri_sehir_EditText, "Ankara");
        Screens.type(form, R.id.faturabilgileri_ulke_EditText, "Türkiye");
        Screens.type(form, R.id.faturabilgileri_postaKodu_EditText, "06100");
        Screens.type(form, R.id.faturabilgileri_firma_EditText, "Örnek Ltd");
        Screens.type(form, R.id.faturabilgileri_vergiNumarasi_EditText, "1234567890");
        Screens.type(form, R.id.faturabilgileri_vergiDairesi_EditText, "Çankaya");
    }
}

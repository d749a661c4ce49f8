/*
 * Robolectric tests that walk the youth-membership screens from start to finish. They cover
 * signing in and out, password recovery, joining, editing details, changing the password,
 * promotion counts, awarded tickets and buying an award ticket. Each flow starts from a fresh home
 * activity through login(), taps or types through the Screens helper, and calls Screens.follow to
 * move to the activity that the last tap started, so the steps must run in screen order. Alert
 * outcomes are read through ok(), which also presses OK and settles Host before the next follow.
 * The expected names, counts and messages are the ones the tests rely on for each member number
 * used.
 */
package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.normelia.JetGenc.GirisYap;
import com.normelia.JetGenc.JGMenu;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouthTest {

    @Test
    public void aRememberedMemberSignsInAndOutAndFindsTheFormFilled() {
        // remember=true checks the toggle, so after signing out the login form is expected to come
        // back with the same number and password already filled in.
        JGMenu menu = signIn("5301110001", "genc1234", true);
        assertEquals("Deniz Yıldız", Screens.text(menu, R.id.jetgenc_menu_topbar_text_textview));
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        // The exit item is found by its localized title, so this lookup works only while
        // R.string.JetGenc_Cikis matches the title of the inflated menu item.
        MenuItem exit = options.findMenuItem(menu.getString(R.string.JetGenc_Cikis));
        menu.onOptionsItemSelected(exit);
        // Choosing exit is expected to start the login activity, which follow returns typed as
        // GirisYap.
        GirisYap login = Screens.follow(menu);
        assertTrue(((ToggleButton) login.findViewById(R.id.jetgenc_girisyap_beniHatirla_toggleButton)).isChecked());
        assertEquals("5301110001", Screens.text(login, R.id.jetgenc_girisyap_form_cepno_edittext));
        assertEquals("genc1234", Screens.text(login, R.id.jetgenc_girisyap_form_sifre_edittext));
    }

    @Test
    public void aForgottenPasswordIsSentToThePhone() {
        GirisYap login = login();
        Screens.tap(login, R.id.jetgenc_girisyap_form_sifremiunuttum_imageview);
        Activity forgot = Screens.follow(login);
        Screens.type(forgot, R.id.jetgenc_sifremiunuttum_form_uyeno_edittext, "5301110001");
        Screens.tap(forgot, R.id.jetgenc_sifremiunuttum_gonder_btn);
        // The expected text hides all but the first three and last three digits: 5301110001 is
        // shown as 530****001.
        assertEquals("Şifreniz 530****001 numaralı telefonunuza SMS ile gönderildi.", ok(forgot));
        // Pressing OK inside ok() is expected to lead back to the login screen.
        assertTrue(Screens.follow(forgot) instanceof GirisYap);
    }

    @Test
    public void aNewMemberJoinsAndSignsIn() {
        GirisYap login = login();
        Screens.tap(login, R.id.jetgenc_girisyap_yeniuye_btn);
        Activity join = Screens.follow(login);
        // Every join field is filled and the rules are accepted, so the surname is the only thing
        // that differs from the empty-surname test.
        fillJoinForm(join, "Yılmaz");
        Screens.tap(join, R.id.jetgenc_yeniuyelik_devambutton_button);
        assertEquals("Sayın Arda Yılmaz, JetGenç üyeliğiniz oluşturuldu.", ok(join));
        // The new member signs in with the number and password that fillJoinForm typed; remember
        // is left off.
        JGMenu menu = signIn("5301119999", "arda1234", false);
        assertEquals("Arda Yılmaz", Screens.text(menu, R.id.jetgenc_menu_topbar_text_textview));
    }

    @Test
    public void theMemberUpdatesEmailAndUniversityAndSeesThem() {
        Activity details = details(signIn("5301110003", "mert1234", false));
        assertEquals("Ankara Üniversitesi", Screens.text(details, R.id.jetgenc_kisiselbilgilerim_universite_textview));
        assertEquals("Erkek", Screens.text(details, R.id.jetgenc_kisiselbilgilerim_cinsiyet_textview));
        Screens.tap(details, R.id.jetgenc_kisiselbilgilerim_btnbilgiguncelle_button);
        Activity update = Screens.follow(details);
        Screens.type(update, R.id.jetgenc_uyelikdegistirme_form_eposta_edittext, "mert.demir@example.com");
        ((Spinner) update.findViewById(R.id.jetgenc_uyelikdegistirme_form_universite_spinner)).setSelection(2);
        // Spinner position 2 is expected to show as Ege Üniversitesi once the details are
        // reopened.
        Screens.tap(update, R.id.jetgenc_uyelikdegistirme_degistirbutton_button);
        assertEquals("Üyelik bilgileriniz güncellendi.", ok(update));
        // details() taps the details button on whatever activity OK leads to, so that activity
        // must have the button; this reopens the screen to read the saved values.
        details = details(Screens.follow(update));
        assertEquals("mert.demir@example.com", Screens.text(details, R.id.jetgenc_kisiselbilgilerim_email_textview));
        assertEquals("Ege Üniversitesi", Screens.text(details, R.id.jetgenc_kisiselbilgilerim_universite_textview));
    }

    @Test
    public void aChangedPasswordSignsInNextTime() {
        Activity details = details(signIn("5301110002", "ece12345", false));
        Screens.tap(details, R.id.jetgenc_kisiselbilgilerim_btnsifredegistirme_button);
        Activity change = Screens.follow(details);
        Screens.type(change, R.id.jetgenc_sifredegistirme_form_eskisifre_edittext, "ece12345");
        Screens.type(change, R.id.jetgenc_sifredegistirme_form_yenisifre_edittext, "ece67890");
        Screens.type(change, R.id.jetgenc_sifredegistirme_form_yenisifretekrar_edittext, "ece67890");
        Screens.tap(change, R.id.jetgenc_sifredegistirme_form_degistir_button);
        assertEquals("Şifreniz değiştirildi.", ok(change));
        // After a password change, OK returns to the menu rather than to the details screen.
        assertTrue(Screens.follow(change) instanceof JGMenu);
        // Signing in again with the new password shows that the change outlives the current
        // activity.
        assertEquals("Ece Kaya", Screens.text(signIn("5301110002", "ece67890", false), R.id.jetgenc_menu_topbar_text_textview));
    }

    @Test
    public void promotionShowsTheCountsAndTheFlownFlights() {
        JGMenu menu = signIn("5301110001", "genc1234", false);
        Screens.tap(menu, R.id.jetgenc_menu_button_promosyonucuslari_button);
        Activity promo = Screens.follow(menu);
        // Counts expected for this member are 2 earned, 9 flown and 1 not flown, so the not-flown
        // list opened below must have exactly one row.
        assertEquals("2", Screens.text(promo, R.id.jetgenc_promosyonucuslari_hakedilen_textview));
        assertEquals("9", Screens.text(promo, R.id.jetgenc_promosyonucuslari_uculanucus_textview));
        assertEquals("1", Screens.text(promo, R.id.jetgenc_promosyonucuslari_uculmayanucus_textview));
        Screens.tap(promo, R.id.jetgenc_promosyonucuslari_uculmayanucuslar_button);
        Activity flights = Screens.follow(promo);
        LinearLayout rows = flights.findViewById(R.id.jetgenc_promosyonucuslar_ucuslar_linearLayout);
        assertEquals(1, rows.getChildCount());
        // With a single row, the ids inside the row component are unique on the screen, so reading
        // them by id reads that row.
        assertEquals("TK7003", Screens.text(flights, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucusno_textview));
        assertEquals("10.02.2027", Screens.text(flights, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucustarihi_textview));
    }

    @Test
    public void anAwardedTicketOpensItsFlight() {
        JGMenu menu = signIn("5301110001", "genc1234", false);
        Screens.tap(menu, R.id.jetgenc_menu_button_odulbiletler_button);
        Activity list = Screens.follow(menu);
        LinearLayout rows = list.findViewById(R.id.jetgenc_odulbiletler_linearLayout);
        assertEquals("2357700000011", Screens.text(list, R.id.customcomponent_jetgenc_odulbilet_textview));
        // Clicking the first row is expected to open that ticket's flight details.
        rows.getChildAt(0).performClick();
        Activity detail = Screens.follow(list);
        assertEquals("TK7001", Screens.text(detail, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucusno_textview));
        assertEquals("SAW", Screens.text(detail, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_kalkis_textview));
        assertEquals("ESB", Screens.text(detail, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_varis_textview));
    }

    @Test
    public void anAwardTicketIsBoughtAndShowsAmongTheAwardedTickets() {
        // Seeds the stored departure preference before signing in, so the search screen is
        // expected to start with Adana Şakirpaşa as the departure.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("kalkisYeri1", "Adana Şakirpaşa").commit();
        JGMenu menu = signIn("5301110004", "can12345", false);
        Screens.tap(menu, R.id.jetgenc_menu_button_odulbiletal_button);
        Activity search = Screens.follow(menu);
        // The adult count label starts hidden and is not used in this flow.
        assertFalse(search.findViewById(R.id.jetgenc_odulbilet_YolcuTipiBilgisi_Yetiskin_SayiLabel).isShown());
        ((SeekBar) search.findViewById(R.id.jetgenc_odulbilet_BiletTipi_slider)).setProgress(66);
        // These assertions expect pick to give the field's text before the new choice: first the
        // seeded departure, then Sabiha Gökçen on the arrival field.
        assertEquals("Adana Şakirpaşa", Screens.pick(search, R.id.jetgenc_odulbilet_KalkisYeri_TextView, "Sabiha Gökçen"));
        assertEquals("Sabiha Gökçen", Screens.pick(search, R.id.jetgenc_odulbilet_VarisYeri_TextView, "Esenboğa"));
        // A date a week ahead keeps the departure in the future; the same LocalDate is compared in
        // dd.MM.yyyy form on the bought ticket at the end.
        LocalDate day = LocalDate.now().plusDays(7);
        pickDate(search, R.id.jetgenc_odulbilet_KalkisTarihBilgisi_TextView, day);
        Screens.tap(search, R.id.jetgenc_odulbilet_DevamButton);
        Activity flights = Screens.follow(search);
        assertEquals("TK7001", Screens.text(flights, R.id.jetgenc_odulbilet_ucussecimi_gidis_flightnumber_textview));
        Screens.tap(flights, R.id.jetgenc_odulbilet_ucussecimi_devamBtn);
        Activity summary = Screens.follow(flights);
        // The total is expected in Turkish number format, with a comma as the decimal mark and the
        // currency code after it.
        assertEquals("24,50 TRY", Screens.text(summary, R.id.jetgenc_odulbilet_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview));
        // Tapping the terms row accepts the terms, which must happen before continuing.
        Screens.tap(summary, R.id.jetgenc_odulbilet_ucuslistesi_kurallarvekosullar_linearLayout);
        Screens.tap(summary, R.id.jetgenc_odulbilet_ucuslistesi_ucusbilgileri_devam_btn);
        Activity passenger = Screens.follow(summary);
        assertEquals("Can", Screens.text(passenger, R.id.jetgenc_odulbilet_yolcubilgileri_form_isim_edittext));
        // The contact phone is typed because the form is only expected to prefill the name.
        Screens.type(passenger, R.id.jetgenc_odulbilet_yolcubilgileri_form_irtibattel_edittext, "2125550101");
        Screens.tap(passenger, R.id.jetgenc_odulbilet_yolcuBilgileri_btnKaydet);
        Activity invoice = Screens.follow(passenger);
        Screens.tap(invoice, R.id.jetgenc_odulbilet_faturasorgu_faturaistemiyorum_button);
        Activity card = Screens.follow(invoice);
        Screens.type(card, R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiSahibi_EditText, "Can Aydin");
        Screens.type(card, R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiNumarasi_EditText, "4111-1111-1111-1111");
        Screens.type(card, R.id.jetgenc_odulbilet_KrediKartiBilgisi_KrediKartiCVCNo_EditText, "123");
        Screens.tap(card, R.id.jetgenc_odulbilet_KrediKartiBilgisi_devam_btn);
        Activity confirm = Screens.follow(card);
        Screens.tap(confirm, R.id.jetgenc_odulbilet_kredikartionay_onay_linearlayout);
        Screens.tap(confirm, R.id.jetgenc_odulbilet_kredikartionay_ucusbilgileri_devam_btn);
        Activity result = Screens.follow(confirm);
        // Only the length of the reservation code, six characters, is checked, not its value.
        assertEquals(6, Screens.text(result, R.id.jetgenc_odulbilet_kredikartisonuc_rezervasyonkodu_value).length());

        // A fresh sign-in must list the ticket just bought first among the awarded tickets, on the
        // same flight and date.
        menu = signIn("5301110004", "can12345", false);
        Screens.tap(menu, R.id.jetgenc_menu_button_odulbiletler_button);
        Activity list = Screens.follow(menu);
        ((LinearLayout) list.findViewById(R.id.jetgenc_odulbiletler_linearLayout)).getChildAt(0).performClick();
        Activity detail = Screens.follow(list);
        assertEquals("TK7001", Screens.text(detail, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucusno_textview));
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), Screens.text(detail, R.id.customcomponent_jetgenc_ucuslar_aciklamalar_ucustarihi_textview));
    }

    @Test
    public void aWrongPasswordShowsTheServiceMessageAndStays() {
        GirisYap login = login();
        Screens.type(login, R.id.jetgenc_girisyap_form_cepno_edittext, "5301110001");
        Screens.type(login, R.id.jetgenc_girisyap_form_sifre_edittext, "wrong123");
        Screens.tap(login, R.id.jetgenc_girisyap_girisyap_btn);
        // The alert's message is compared, and no next activity must have been started, so the
        // user stays on the login screen.
        assertEquals("Üye numaranız veya şifreniz hatalı.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theJoinFormCatchesAnEmptySurname() {
        GirisYap login = login();
        Screens.tap(login, R.id.jetgenc_girisyap_yeniuye_btn);
        Activity join = Screens.follow(login);
        fillJoinForm(join, "");
        // Server calls are counted before the tap; the same count afterwards shows the empty
        // surname stopped the form before any request was made.
        int calls = Screens.server().seen.size();
        Screens.tap(join, R.id.jetgenc_yeniuyelik_devambutton_button);
        assertEquals(join.getString(R.string.invalid_name_or_lastname), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, Screens.server().seen.size());
        // The join screen stays open so the member can correct the form.
        assertFalse(join.isFinishing());
    }

    /**
     * Every flow begins from a new home activity built by Screens.home, by tapping the
     * youth-membership button.
     */
    private static GirisYap login() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnJetGenc);
        return Screens.follow(home);
    }

    /**
     * Remember is set explicitly on each call rather than relying on the toggle's starting state.
     */
    private static JGMenu signIn(String memberNo, String password, boolean remember) {
        GirisYap login = login();
        ((ToggleButton) login.findViewById(R.id.jetgenc_girisyap_beniHatirla_toggleButton)).setChecked(remember);
        Screens.type(login, R.id.jetgenc_girisyap_form_cepno_edittext, memberNo);
        Screens.type(login, R.id.jetgenc_girisyap_form_sifre_edittext, password);
        Screens.tap(login, R.id.jetgenc_girisyap_girisyap_btn);
        return Screens.follow(login);
    }

    /** Taps a date field and sets the day in the date picker it opens. */
    private static void pickDate(Activity a, int field, LocalDate day) {
        // The month is passed minus one because Android's date picker counts months from zero, so
        // March is passed as 2.
        Screens.pickDate(a, field, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    private static Activity details(Activity menu) {
        Screens.tap(menu, R.id.jetgenc_menu_button_bilgilerim_button);
        return Screens.follow(menu);
    }

    /** The message of the alert showing now; taps its OK. */
    private static String ok(Activity a) {
        // Takes the most recently created alert; if it is not showing, the assertion fails with
        // Screens.dialogText() as its message.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Screens.dialogText(), alert.isShowing());
        String message = shadowOf(alert).getMessage().toString();
        // Pressing OK runs the activity's handler, and Host.settle runs before the caller follows
        // to the next activity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        return message;
    }

    private static void fillJoinForm(Activity join, String surname) {
        Screens.type(join, R.id.jetgenc_yeniuyelik_form_ceptelefonu_edittext, "5301119999");
        Screens.type(join, R.id.jetgenc_yeniuyelik_form_ad_edittext, "Arda");
        Screens.type(join, R.id.jetgenc_yeniuyelik_form_soyad_edittext, surname);
        Screens.type(join, R.id.jetgenc_yeniuyelik_form_eposta_edittext, "arda@example.com");
        Screens.type(join, R.id.jetgenc_yeniuyelik_form_sifre_edittext, "arda1234");
        ((Spinner) join.findViewById(R.id.jetgenc_yeniuyelik_form_cinsiyet_spinner)).setSelection(1);
        ((Spinner) join.findViewById(R.id.jetgenc_yeniuyelik_form_universite_spinner)).setSelection(2);
        // The birth date is twenty years before today, moved to the first day of that month.
        pickDate(join, R.id.jetgenc_yeniuyelik_form_dogumtarihi_textview, LocalDate.now().minusYears(20).withDayOfMonth(1));
        // Checks the rules header text before tapping the row that accepts the rules.
        assertTrue(Screens.rules(join, R.id.jetgenc_yeniuyelik_ucuslistesi_header_linearLayout).contains("JetGenç Üyelik Koşulları"));
        Screens.tap(join, R.id.jetgenc_yeniuyelik_ucuslistesi_kurallarvekosullar_linearLayout);
    }
}

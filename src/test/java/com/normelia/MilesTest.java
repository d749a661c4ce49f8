/*
 * Robolectric tests of the miles programme screens, driven through Screens helpers from the home
 * screen against stub services in MilesMethods: sign-in and session expiry, miles status and
 * activities, expiring miles, the award calculator, missing-miles claims, profile and PIN changes,
 * PIN recovery, joining, and award tickets from search to payment or reservation. Most tests begin
 * with signIn, which first clears Commons.loginTime through login() so the home button opens the
 * login screen. Tests change stub state such as members' miles, PINs and bookings, so some
 * expected values are read from MilesMethods.DATA at run time instead of being fixed.
 */
package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.normelia.MilesAndSmiles.EtkinliklerEkrani;
import com.normelia.MilesAndSmiles.LoginEkrani;
import com.normelia.MilesAndSmiles.MenuEkrani;
import com.normelia.MilesAndSmiles.OdulBiletKrediKartiOnay;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.host.Host;
import stubs.soap.MilesMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MilesTest {

    @Test
    public void signInShowsTheMemberAndSignOutOrTimeoutEndsTheSession() {
        MenuEkrani menu = signIn("100200300", "246810");
        assertEquals("AYŞE YILMAZ", Screens.text(menu, R.id.milesandsmiles_menu_header_username_textview));
        assertEquals("TK100200300", Screens.text(menu, R.id.milesandsmiles_menu_header_usernumber_textview));
        NormeLiaActivity home = Screens.home();
        // While the session is live, the home button goes straight to the programme menu instead
        // of the login screen.
        Screens.tap(home, R.id.btnMilesSmiles);
        assertEquals(MenuEkrani.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Moving the stored sign-in time back by the whole timeout makes the session count as
        // expired, so the next menu action shows the session-closed dialog and OK leads back to
        // the home activity.
        Commons.loginTime -= Constants.MS_TIMEOUT;
        Screens.tap(menu, R.id.milesandsmiles_menu_milDurumButton);
        dialogHas(menu.getString(R.string.miles_and_smiles_oturumunuz_kapanmistir_tekrar_oturum_acmalisiniz));
        ok();
        assertEquals(NormeLiaActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // A fresh sign-in, then sign-out through the options item found by its title; afterwards
        // loginTime is 0 and the home button leads to the login screen again.
        menu = signIn("100200300", "246810");
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        MenuItem out = options.findMenuItem(menu.getString(R.string.MilesandSmiles_Cikis));
        menu.onOptionsItemSelected(out);
        Screens.follow(menu);
        assertEquals(0, Commons.loginTime);
        Screens.tap(home, R.id.btnMilesSmiles);
        LoginEkrani login = Screens.follow(home);
        assertFalse(login.findViewById(R.id.milesandsmiles_login_beniHatirla_toggleButton).isShown());
    }

    @Test
    public void milesStatusShowsTheSummaryAndTheActivities() {
        MenuEkrani menu = signIn("100200300", "246810");
        // Expected values come from the stub member record at run time, so they follow any change
        // made to it earlier.
        JsonObject ayse = member("TK100200300");
        Screens.tap(menu, R.id.milesandsmiles_menu_milDurumButton);
        Activity status = Screens.follow(menu);
        assertEquals(ayse.get("miles").getAsString(), Screens.text(status, R.id.milesandsmiles_mildurumu_ozet_toplammil_textview));
        assertEquals("Elite " + status.getString(R.string.MilesandSmiles_MilDurumuEkrani_ElitGecerlilik),
                Screens.text(status, R.id.milesandsmiles_mildurumu_ozet_elitgecerlilik_Label));
        Screens.tap(status, R.id.milesandsmiles_mildurumu_etkinliklerButton);
        EtkinliklerEkrani list = Screens.follow(status);
        LinearLayout rows = list.findViewById(R.id.milesandsmiles_mildurumu_etkinlikler_maincontent_linearlayout);
        int count = ayse.getAsJsonArray("activities").size();
        // At least three activities are needed so the last two rows checked below exist; the row
        // count must match the stub's activity count.
        assertTrue(count >= 3);
        assertEquals(count, rows.getChildCount());
        // The last row must carry the date MilesMethods.date(-500) gives, and the row before it
        // flight TK7501.
        assertEquals(MilesMethods.date(-500), textOf(rows, count - 1, R.id.customcomponent_etkinliklerinfo_aciklamalar_tarih_textview));
        assertEquals("TK7501", textOf(rows, count - 2, R.id.customcomponent_etkinliklerinfo_aciklamalar_ucus_textview));
    }

    @Test
    public void expiringMilesListEachDateAndAmount() {
        MenuEkrani menu = signIn("100200300", "246810");
        Screens.tap(menu, R.id.milesandsmiles_menu_gecerliliginiYitirecekButton);
        Activity expiring = Screens.follow(menu);
        LinearLayout middle = expiring.findViewById(R.id.milesandsmiles_gecerliliginiyitirecekmiller_form_orta_linearlayout);
        LinearLayout bottom = expiring.findViewById(R.id.milesandsmiles_gecerliliginiyitirecekmiller_form_alt_linearlayout);
        // Each block's first row pairs a date label with a miles amount: 1200 for date(45) in the
        // middle block, 3400 for date(140) in the bottom block.
        assertEquals(MilesMethods.date(45), textOf(middle, 0, R.id.customUcretRow_PassType_label));
        assertEquals("1200", textOf(middle, 0, R.id.customUcretRow_PassType_textview));
        assertEquals(MilesMethods.date(140), textOf(bottom, 0, R.id.customUcretRow_PassType_label));
        assertEquals("3400", textOf(bottom, 0, R.id.customUcretRow_PassType_textview));
    }

    @Test
    public void theAwardCalculatorPricesARoundTripByRouteAndAwardType() {
        MenuEkrani menu = signIn("100200300", "246810");
        // a saved frequent departure moves to the front of both port lists
        android.preference.PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("kalkisYeri1", "Schiphol / Amsterdam").commit();
        Screens.tap(menu, R.id.milesandsmiles_menu_milHarcamaButton);
        Activity calc = Screens.follow(menu);
        // Ports are picked by name and dates by day offsets 10 and 17; the spinner's second award
        // type is chosen before continuing.
        Screens.pick(calc, R.id.KalkisYeriBilgisi_TextView, "Sabiha Gökçen");
        Screens.pick(calc, R.id.VarisYeriBilgisi_TextView, "Schiphol");
        Screens.pickDay(calc, R.id.milesandsmiles_milharcama_sorgu_gidisTarihi_textview, 10);
        Screens.pickDay(calc, R.id.milesandsmiles_milharcama_sorguekrani_donusTarihi_textview, 17);
        ((Spinner) calc.findViewById(R.id.milesandsmiles_milharcama_odultipi_spinner)).setSelection(1);
        Screens.tap(calc, R.id.milesandsmiles_milharcama_btnDevam);
        Activity result = Screens.follow(calc);
        // Both legs show as city pairs, and the round trip totals 80000 for this route and award
        // type.
        assertEquals("İstanbul-Amsterdam", Screens.text(result, R.id.milesandsmiles_milharcama_gidis_textview));
        assertEquals("Amsterdam-İstanbul", Screens.text(result, R.id.milesandsmiles_milharcama_donus_textview));
        assertEquals("80000", Screens.text(result, R.id.milesandsmiles_milharcama_toplam_textview));
    }

    @Test
    public void aMissingMilesClaimForAThroughFlightAsksTheSectorAndAddsItsMiles() {
        MenuEkrani menu = signIn("100200300", "246810");
        // Miles are read before the claim so the final check can expect exactly 500 more.
        int before = member("TK100200300").get("miles").getAsInt();
        // A claim for flight 7201 sixty days back with a non-empty surname; the service answers
        // with a dialog about the through flight before listing its sectors.
        Activity claim = claimForm(menu, 60, "7201", "2352100000102", "YILMAZ");
        Screens.tap(claim, R.id.milesandsmiles_eksikmilisleme_devam_button);
        dialogHas("birden çok bacaklı");
        ok();
        Activity sectors = Screens.follow(claim);
        LinearLayout rows = sectors.findViewById(R.id.milesandsmiles_eksikmilisleme_scrollview_flights_linearlayout);
        // Two sectors are listed; picking the second credits 500 miles, shown first by dialog,
        // then by the status total, e.g. 12000 before gives 12500.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        Host.settle();
        dialogHas("500 mil hesabınıza eklendi");
        Screens.tap(menu, R.id.milesandsmiles_menu_milDurumButton);
        Activity status = Screens.follow(menu);
        assertEquals(String.valueOf(before + 500), Screens.text(status, R.id.milesandsmiles_mildurumu_ozet_toplammil_textview));
    }

    @Test
    public void anUpdatedProfileShowsOnTheNextView() {
        MenuEkrani menu = signIn("100200300", "246810");
        Screens.tap(menu, R.id.milesandsmiles_menu_kisiselBilgiButton);
        Activity profile = Screens.follow(menu);
        assertEquals("Ayşe Yılmaz", Screens.text(profile, R.id.milesandsmiles_kisiselbilgiler_form_isim_textview));
        assertEquals("Türkçe", Screens.text(profile, R.id.milesandsmiles_kisiselbilgiler_form_diltercihi_textview));
        Screens.tap(profile, R.id.milesandsmiles_kisiselbilgiler_tuslar_BilgiGuncelleButton);
        Activity update = Screens.follow(profile);
        Spinner language = update.findViewById(R.id.milesandsmiles_kisiselbilgiler_update_diltercihi_Spinner);
        // The language spinner opens on its first entry; choosing the second shows as İngilizce on
        // the next profile view, together with the new e-mail typed twice.
        assertEquals(0, language.getSelectedItemPosition());
        language.setSelection(1);
        Screens.type(update, R.id.milesandsmiles_kisiselbilgiler_update_eposta_edittext, "ayse.y@mail.test");
        Screens.type(update, R.id.milesandsmiles_kisiselbilgiler_update_epostatekrar_edittext, "ayse.y@mail.test");
        Screens.tap(update, R.id.milesandsmiles_kisiselbilgiler_update_btnkaydet);
        dialogHas("Bilgileriniz güncellendi.");
        ok();
        Screens.tap(menu, R.id.milesandsmiles_menu_kisiselBilgiButton);
        profile = Screens.follow(menu);
        assertEquals("İngilizce", Screens.text(profile, R.id.milesandsmiles_kisiselbilgiler_form_diltercihi_textview));
        assertEquals("ayse.y@mail.test", Screens.text(profile, R.id.milesandsmiles_kisiselbilgiler_form_eposta_textview));
    }

    @Test
    public void aChangedPinWorksAtTheNextSignIn() {
        // Uses a member of its own, whose PIN changes from 1357 to 975310; the final sign-in with
        // the new PIN must reach the menu showing that member's name.
        MenuEkrani menu = signIn("200300400", "1357");
        Screens.tap(menu, R.id.milesandsmiles_menu_kisiselBilgiButton);
        Activity profile = Screens.follow(menu);
        Screens.tap(profile, R.id.milesandsmiles_kisiselbilgiler_tuslar_PinKoduDegisimiButton);
        Activity change = Screens.follow(profile);
        Screens.type(change, R.id.milesandsmiles_kisiselbilgiler_pindegistir_pinkodu_EditText, "1357");
        Screens.type(change, R.id.milesandsmiles_kisiselbilgiler_pindegistir_yenipin_EditText, "975310");
        Screens.type(change, R.id.milesandsmiles_kisiselbilgiler_pindegistir_yenipintekrar_editText, "975310");
        Screens.tap(change, R.id.milesandsmiles_kisiselbilgiler_pindegistir_Devam_Button);
        dialogHas("PIN kodunuz değiştirildi.");
        assertEquals("CAN DEMİR", Screens.text(signIn("200300400", "975310"), R.id.milesandsmiles_menu_header_username_textview));
    }

    @Test
    public void aForgottenPinIsSentByEmailOrAfterTheSecurityQuestion() {
        Activity login = login();
        // One help screen serves both recovery routes: by member number and e-mail, and by
        // security question.
        Screens.tap(login, R.id.milesandsmiles_login_pinProblemleri_button);
        Activity help = Screens.follow(login);
        Screens.tap(help, R.id.milesandsmiles_pinproblemleri_PinKoduTanimlanmadi_button);
        Activity byEmail = Screens.follow(help);
        Screens.type(byEmail, R.id.pinkodutanimlanmadi_uyenumarasi_edittext, "200300400");
        Screens.type(byEmail, R.id.pinkodutanimlanmadi_eposta_edittext, "can.demir@mail.test");
        Screens.tap(byEmail, R.id.pinkodutanimlanmadi_devam_btn);
        dialogHas("PIN kodunuz can.demir@mail.test adresine gönderildi.");

        // The same help activity is reused for the second route without reopening it.
        Screens.tap(help, R.id.milesandsmiles_pinproblemleri_GuvenlikSorusuVeCevabi_button);
        Activity question = Screens.follow(help);
        Screens.type(question, R.id.guvenliksorusuvecevabi_uyenumarasi_edittext, "200300400");
        Screens.tap(question, R.id.guvenliksorusuvecevabi_devam_btn);
        Activity answer = Screens.follow(question);
        assertEquals("City you were born in?", Screens.text(answer, R.id.guvenliksorusuvecevabi_guvenliksorusu_textview));
        Screens.type(answer, R.id.guvenliksorusuvecevabi_cevap_edittext, "bremen");
        Screens.tap(answer, R.id.guvenliksorusuvecevabisonucekrani_devam_btn);
        dialogHas("sonu 4321 olan");
    }

    @Test
    public void aNewMemberCanSignIn() {
        Activity login = login();
        Screens.tap(login, R.id.milesandsmiles_login_uyeolbutton);
        Activity join = Screens.follow(login);
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_isim_editText, "Deniz");
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_soyad_EditText, "Kara");
        Screens.pick(join, R.id.milesandsmiles_yeniuyeyarat_uyruk_textview, "Hollanda");
        Screens.pickDay(join, R.id.milesandsmiles_yeniuyeyarat_dogumtarihi_TextView, 0);
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_eposta_EditText, "deniz.kara@mail.test");
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_epostatekrar_EditText, "deniz.kara@mail.test");
        // A seven-digit PIN brings the invalid_pin toast; the six-digit PIN typed next is
        // accepted.
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_pin_EditText, "1122334");
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_pintekrar_EditText, "1122334");
        // The expected text keeps the &amp; entity, so it matches what Screens.rules returns with
        // the ampersand still escaped.
        assertTrue(Screens.rules(join, R.id.milesandsmiles_yeniuyeyarat_kurallarvekosullar_label).contains("Miles&amp;Smiles Üyelik Koşulları"));
        Screens.tap(join, R.id.milesandsmiles_yeniuyeyarat_kurallarvekosullar_linearLayout);
        Screens.tap(join, R.id.milesandsmiles_yeniuyeyarat_DevamButton);
        assertEquals(join.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_pin_EditText, "112233");
        Screens.type(join, R.id.milesandsmiles_yeniuyeyarat_pintekrar_EditText, "112233");
        Screens.tap(join, R.id.milesandsmiles_yeniuyeyarat_DevamButton);
        // Pulls the nine digits after TK out of the result dialog; (?s) lets .* cross line breaks,
        // so "Welcome\nTK123456789 ok" gives 123456789. Without a match the whole text is returned
        // unchanged, and the sign-in below fails.
        String number = Screens.dialogText().replaceAll("(?s).*TK(\\d{9}).*", "$1");
        assertEquals("DENİZ KARA", Screens.text(signIn(number, "112233"), R.id.milesandsmiles_menu_header_username_textview));
    }

    @Test
    public void anAwardSearchWithExactlyTheNeededMilesChoosesAFlightAndShowsItsTaxes() {
        // awardFlights asserts this member's miles on the choice screen; the test name calls them
        // exactly the 15000 needed.
        Activity list = awardFlights("300400500", "864200");
        LinearLayout flights = list.findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_main_linearlayout);
        // The flight picked at list position 1 in awardFlights appears here as TK7003.
        assertEquals("TK7003", textOf(flights, 0, R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview));
        LinearLayout taxes = list.findViewById(R.id.odulbilet_ucuslistesi_ucusbilgileri_middle_linearlayout);
        // Two tax rows; the first label starts with the count 2 for the two adults searched.
        assertEquals(2, taxes.getChildCount());
        assertTrue(textOf(taxes, 0, R.id.customUcretRow_PassType_label).startsWith("2 "));
        assertEquals("15000", Screens.text(list, R.id.odulbilet_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview));
    }

    @Test
    public void awardTicketTaxesArePaidByCardOrTheTicketIsReservedAndTheMilesAreTaken() {
        // Miles are read before two awards: one ticketed by card, then one held for ticketing at
        // an office, each taking 15000.
        int before = member("TK100200300").get("miles").getAsInt();
        Activity options = awardPaymentOptions();
        Screens.tap(options, R.id.odulbilet_ucusbilgi_odeme_secenekler_kredikarti_button);
        Activity invoice = Screens.follow(options);
        Screens.tap(invoice, R.id.odulbilet_faturasorgu_faturaistemiyorum_button);
        Activity card = Screens.follow(invoice);
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiSahibi_EditText, "Emre Koç");
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_Eposta_EditText, "emre.koc@mail.test");
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_EpostaTekrar_EditText, "emre.koc@mail.test");
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiCVCNo_EditText, "123");
        // pasted at once, so no instalment lookup has run: the card pays in one go
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiNumarasi_EditText, "5400-6100-0000-0019");
        // The pasted number reaches the confirmation activity; the card screen is then filled
        // again below.
        Screens.tap(card, R.id.odulbilet_kredikartibilgisi_devam_btn);
        assertTrue(Screens.follow(card) instanceof OdulBiletKrediKartiOnay);
        // The number is typed this time in two steps with a settle in between, unlike the single
        // paste above, and the CVC is entered again.
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiNumarasi_EditText, "5400-61");
        Host.settle();
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiNumarasi_EditText, "5400-6100-0000-0019");
        Screens.type(card, R.id.odulbilet_kredikartibilgisi_KrediKartiCVCNo_EditText, "123");
        Screens.tap(card, R.id.odulbilet_kredikartibilgisi_devam_btn);
        Activity confirm = Screens.follow(card);
        Screens.tap(confirm, R.id.odulbilet_kredikartionay_kurallarvekosullar_linearLayout);
        Screens.tap(confirm, R.id.odulbilet_kredikartionay_ucusbilgileri_devam_btn);
        Activity receipt = Screens.follow(confirm);
        String pnr = Screens.text(receipt, R.id.odulbilet_kredikartisonuc_rezervasyonkodu_value);
        // The stub booking store shows that the card path ticketed the booking for both
        // passengers.
        assertEquals("ticketed", stubs.soap.Bookings.get(pnr).get("status").getAsString());
        assertEquals(2, stubs.soap.Bookings.get(pnr).getAsJsonArray("passengers").size());
        MenuEkrani menu = signIn("100200300", "246810");
        Screens.tap(menu, R.id.milesandsmiles_menu_milDurumButton);
        // After ticketing, the total is 15000 lower, e.g. 50000 becomes 35000.
        assertEquals(String.valueOf(before - 15000), Screens.text(Screens.follow(menu), R.id.milesandsmiles_mildurumu_ozet_toplammil_textview));

        // A second award through the same flow, this time left for an office, must leave the
        // booking held.
        options = awardPaymentOptions();
        Screens.tap(options, R.id.odulbilet_ucusbilgi_odeme_secenekler_ticketbyoffice_button);
        Activity review = Screens.follow(options);
        Screens.tap(review, R.id.odulbilet_rezervasyonyapgiris_devam_button);
        Activity reserved = Screens.follow(review);
        pnr = Screens.text(reserved, R.id.odulbilet_rezervasyonyapsonuc_rezervasyonkodu_value);
        assertEquals("held", stubs.soap.Bookings.get(pnr).get("status").getAsString());
        // rebuilt after a rotation, the screen keeps its code and reserves nothing again
        reserved = Screens.recreate(reserved);
        assertEquals(pnr, Screens.text(reserved, R.id.odulbilet_rezervasyonyapsonuc_rezervasyonkodu_value));
        // An empty dialog text shows that the rebuilt screen raised no new dialog.
        assertEquals("", Screens.dialogText());
        // the same choice again, with the miles of the held award gone: the service refuses it
        Screens.tap(options, R.id.odulbilet_ucusbilgi_odeme_secenekler_ticketbyoffice_button);
        review = Screens.follow(options);
        Screens.tap(review, R.id.odulbilet_rezervasyonyapgiris_devam_button);
        Screens.follow(review);
        // Both earlier awards have taken their miles, so the refusal quotes before minus 30000;
        // with 40000 at the start it reads 10000.
        dialogHas("Bu ödül bilet için 15000 mil gerekiyor, hesabınızda " + (before - 30000) + " mil var.");
    }

    @Test
    public void aWrongPinShowsTheServiceMessageAndEndsTheSession() {
        // The session is live when the wrong PIN is entered through the settings screen's miles
        // menu item.
        signIn("100200300", "246810");
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnAyarlar);
        Activity settings = Screens.follow(home);
        RoboMenu options = new RoboMenu(settings);
        settings.onCreateOptionsMenu(options);
        settings.onOptionsItemSelected(options.findMenuItem(home.getString(R.string.AnaEkran_btn_MilesSmiles)));
        Activity login = Screens.follow(settings);
        Screens.type(login, R.id.milesandsmiles_login_uyebilgileri_uyenumarasi_edittext, "100200300");
        Screens.type(login, R.id.milesandsmiles_login_uyebilgileri_pinnumarasi_editext, "246811");
        Screens.tap(login, R.id.milesandsmiles_login_girisbutton);
        dialogHas("PIN kodunuz hatalı.");
        // No activity starts after the failed sign-in, and the home button now opens the login
        // screen, so the earlier session has ended.
        assertNull(shadowOf(login).getNextStartedActivity());
        Screens.tap(home, R.id.btnMilesSmiles);
        assertEquals(LoginEkrani.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAwardReturnSearchWithoutAReturnDateIsStoppedByTheForm() {
        MenuEkrani menu = signIn("300400500", "864200");
        Screens.tap(menu, R.id.milesandsmiles_menu_odulBiletButton);
        Activity search = Screens.follow(menu);
        Screens.pick(search, R.id.milesandsmiles_odulbilet_KalkisYeri_TextView, "Sabiha Gökçen");
        Screens.pick(search, R.id.milesandsmiles_odulbilet_VarisYeri_TextView, "Esenboğa");
        android.widget.SeekBar slider = search.findViewById(R.id.milesandsmiles_odulbilet_BiletTipi_slider);
        // The slider passes 66, the value awardFlights uses for its one-way search, and ends at
        // 29, which this test treats as a return trip with only a departure date picked.
        slider.setProgress(66);
        slider.setProgress(29);
        Screens.pickDay(search, R.id.milesandsmiles_odulbilet_KalkisTarihBilgisi_TextView, 0);
        // Comparing the stub server's count of seen requests before and after the tap shows the
        // form stopped the search without sending anything.
        int sent = Screens.server().seen.size();
        Screens.tap(search, R.id.milesandsmiles_odulbilet_DevamButton);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(search.getString(R.string.InvalidReturnDate)));
        assertEquals(sent, Screens.server().seen.size());
    }

    @Test
    public void theClaimFormCatchesAnEmptySurnameBeforeSending() {
        MenuEkrani menu = signIn("100200300", "246810");
        int sent = Screens.server().seen.size();
        // The empty surname is the only missing field; the check at the end shows no request went
        // out.
        Activity claim = claimForm(menu, 30, "7101", "2352100000101", "");
        Screens.tap(claim, R.id.milesandsmiles_eksikmilisleme_devam_button);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(claim.getString(R.string.invalid_name_or_lastname)));
        assertEquals(sent, Screens.server().seen.size());
    }

    // ---- helpers of this area ----

    private static LoginEkrani login() {
        // Resetting the sign-in time ends any session, so the home button opens the login screen
        // instead of the menu.
        Commons.loginTime = 0;
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnMilesSmiles);
        return Screens.follow(home);
    }

    /** Signs in from the home screen's miles button and returns the programme's menu. */
    private static MenuEkrani signIn(String number, String pin) {
        LoginEkrani login = login();
        Screens.type(login, R.id.milesandsmiles_login_uyebilgileri_uyenumarasi_edittext, number);
        Screens.type(login, R.id.milesandsmiles_login_uyebilgileri_pinnumarasi_editext, pin);
        Screens.tap(login, R.id.milesandsmiles_login_girisbutton);
        return Screens.follow(login);
    }

    private static Activity claimForm(MenuEkrani menu, int daysAgo, String flight, String ticket, String surname) {
        Screens.tap(menu, R.id.milesandsmiles_menu_eksikMilButton);
        Activity claim = Screens.follow(menu);
        // pickDay takes a signed day offset, so daysAgo is negated for a past flight date: 60
        // becomes -60.
        Screens.pickDay(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_tarih_textview, -daysAgo);
        Screens.type(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_ucusnumarasi_edittext, flight);
        // Class Y and first name AYSE are fixed; only date, flight, ticket and surname vary per
        // test.
        Screens.type(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_sinif_edittext, "Y");
        Screens.type(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_biletnumarasi_edittext, ticket);
        Screens.type(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_yolcuad_edittext, "AYSE");
        Screens.type(claim, R.id.milesandsmiles_eksikmilisleme_bilgilerform_yolcusoyad_edittext, surname);
        return claim;
    }

    /** Searches a one-way award for two adults (15000 miles) as the member, picks the second flight, gets its taxes. */
    private static Activity awardFlights(String number, String pin) {
        MenuEkrani menu = signIn(number, pin);
        Screens.tap(menu, R.id.milesandsmiles_menu_odulBiletButton);
        Activity search = Screens.follow(menu);
        Screens.pick(search, R.id.milesandsmiles_odulbilet_KalkisYeri_TextView, "Sabiha Gökçen");
        Screens.pick(search, R.id.milesandsmiles_odulbilet_VarisYeri_TextView, "Esenboğa");
        ((android.widget.SeekBar) search.findViewById(R.id.milesandsmiles_odulbilet_BiletTipi_slider)).setProgress(66);
        Screens.pickDay(search, R.id.milesandsmiles_odulbilet_KalkisTarihBilgisi_TextView, 23);
        ((Spinner) search.findViewById(R.id.milesandsmiles_odulbilet_kabinsinifi_Spinner)).setSelection(1);
        Screens.tap(search, R.id.milesandsmiles_odulbilet_YolcuTipiBilgisi_Yetiskin_ArtiButton);
        Screens.tap(search, R.id.milesandsmiles_odulbilet_DevamButton);
        Activity choice = Screens.follow(search);
        // The choice screen must show the member's miles from the stub and a total of 15000 for
        // the two adults.
        assertEquals(member("TK" + number).get("miles").getAsString(), Screens.text(choice, R.id.odulbilet_ucussecimi_fiyat_kullanilabilirmil_textview));
        assertEquals("15000", Screens.text(choice, R.id.odulbilet_ucussecimi_toplamTutar_TextView));
        android.widget.ListView outbound = choice.findViewById(R.id.odulbilet_ucussecimi_flights_ListView);
        assertTrue(outbound.getAdapter().getCount() >= 2);
        // Clicks the second outbound row, position 1 with id 1, after checking that at least two
        // rows exist.
        outbound.performItemClick(null, 1, 1);
        Screens.tap(choice, R.id.odulbilet_ucussecimi_devamBtn);
        return Screens.follow(choice);
    }

    /** From Ayşe's award taxes through both passengers' forms to the payment choice. */
    private static Activity awardPaymentOptions() {
        Activity list = awardFlights("100200300", "246810");
        // The award rules must be in the terms text before the terms row is tapped and the list
        // continued.
        assertTrue(Screens.rules(list, R.id.odulbilet_ucuslistesi_header_linearLayout).contains("Ödül Bilet Kuralları"));
        Screens.tap(list, R.id.odulbilet_ucuslistesi_kurallarvekosullar_linearLayout);
        Screens.tap(list, R.id.odulbilet_ucuslistesi_ucusbilgileri_devam_btn);
        Activity master = Screens.follow(list);
        // The first passenger form comes filled with the member's first name; the second hides its
        // e-mail field and is filled in by hand.
        assertEquals("Ayşe", Screens.text(master, R.id.odulbilet_yolcubilgileri_form_isim_edittext));
        Screens.tap(master, R.id.odulbilet_yolcuBilgileri_btnKaydet);
        Activity second = Screens.follow(master);
        assertFalse(second.findViewById(R.id.odulbilet_yolcubilgileri_form_eposta_edittext).isShown());
        Screens.type(second, R.id.odulbilet_yolcubilgileri_form_isim_edittext, "Selin");
        Screens.type(second, R.id.odulbilet_yolcubilgileri_form_soyad_edittext, "Koç");
        // The birth date is an offset of -10950 days (30 × 365).
        Screens.pickDay(second, R.id.odulbilet_yolcubilgileri_form_dogumtarihi_textview, -30 * 365);
        Screens.tap(second, R.id.odulbilet_yolcuBilgileri_btnKaydet);
        return Screens.follow(second);
    }

    private static void dialogHas(String text) {
        // Passes the whole dialog text as the failure message, so a mismatch shows what the dialog
        // said.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(text));
    }

    private static void ok() {
        // Presses the latest dialog's positive button and settles, so the activity it starts can
        // be followed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    private static String textOf(LinearLayout rows, int row, int id) {
        // Finds the view by id inside the given row; it must be a TextView or the cast fails.
        return ((android.widget.TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static JsonObject member(String number) {
        // Linear scan of the stub members by their number field, e.g. TK100200300; an unknown
        // number returns null, and a caller's get on it throws NullPointerException.
        for (com.google.gson.JsonElement m : MilesMethods.DATA.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("number").getAsString().equals(number)) return m.getAsJsonObject();
        }
        return null;
    }
}

/*
 * Drives the ticket purchase screens end to end under Robolectric, from the home screen through
 * search, flight choice, fare summary, passenger forms and payment options, then checks both what
 * the screens show and what the `Bookings` store holds afterwards. Most tests build on a chain of
 * private helpers: `search` fills the search form, `toFares` continues to the fare summary,
 * `accept` opens the first passenger form, `passengers` fills every passenger form, and `card`
 * continues to the card confirmation. Each helper returns the screen it reached, so a test can
 * continue the flow from any of those steps. `freshStart` clears static state before each test.
 */
package com.normelia;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.normelia.BiletSatinAl.BiletSatinAl;
import com.normelia.BiletSatinAl.EFTBilgi;
import com.normelia.BiletSatinAl.KrediKartiBilgileri;
import com.normelia.BiletSatinAl.KrediKartiOnay;
import com.normelia.BiletSatinAl.KrediKartiSonuc;
import com.normelia.BiletSatinAl.OdemeSecenekleri;
import com.normelia.BiletSatinAl.RezervasyonyapSonuc;
import com.normelia.BiletSatinAl.UcusListesi;
import com.normelia.BiletSatinAl.UcusSecimi;
import com.normelia.BiletSatinAl.YolcuBilgileri;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.host.CalendarProvider;
import stubs.host.Host;
import stubs.soap.Bookings;
import stubs.soap.Data;
import stubs.soap.PurchaseMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Card number typed key by key in the instalment payment test; the refused-card test passes a
     * different number written with dashes.
     */
    private static final String CARD = "5400611234567898";

    /**
     * The `Constants` fields are static, so a value left by one test could otherwise reach the
     * next one. Each test starts with an empty security key, no passenger types and no cached
     * ports. The calendar provider is registered again so the calendar query in the card payment
     * test has something to answer it.
     */
    @Before
    public void freshStart() {
        Constants.SECURITY_KEY = "";
        Constants.passengerDateTypeArray.clear();
        Constants.portsByCitySoapObject = null;
        CalendarProvider.register();
    }

    @Test
    public void domesticSearchPricesEachFlightPairAndShowsTheTicketingRules() {
        // A round trip five and eight days ahead, with two adults and one child.
        UcusSecimi flights = search("Sabiha Gökçen", "Esenboğa", 5, 8, 2, 1);
        assertEquals("857,00 TRY", Screens.text(flights, R.id.ucussecimi_toplamTutar_TextView));
        ListView back = flights.findViewById(R.id.ucussecimi_donusflights_ListView);
        // Position 1 selects the second return row. `Host.settle` lets the posted work run before
        // the total is read; here the total rises by 82,00, from 857,00 to 939,00.
        back.performItemClick(back.getChildAt(1), 1, 1);
        Host.settle();
        assertEquals("939,00 TRY", Screens.text(flights, R.id.ucussecimi_toplamTutar_TextView));
        Screens.tap(flights, R.id.ucussecimi_devamBtn);
        UcusListesi fares = Screens.follow(flights);
        // In the saved-passenger test the same spinner is used. Here it must be hidden.
        assertFalse(fares.findViewById(R.id.biletsatinal_ucuslistesi_masteryolcu_Spinner).isShown());
        String shown = Host.texts(fares.getWindow().getDecorView());
        // `Host.texts` returns the screen's texts, each line prefixed with its view type, so "2
        // Yetişkin" and its price sit on adjacent lines. The whole dump is the failure message.
        assertTrue(shown, shown.contains("TK7001") && shown.contains("TK7004") && shown.contains("2 Yetişkin\nTextView: 576,00 TRY"));
        assertEquals("939,00 TRY", Screens.text(fares, R.id.biletsatinal_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview));
        assertTrue(Screens.rules(fares, R.id.biletsatinal_ucuslistesi_header_linearLayout).contains("Bilet Satış Kuralları"));
    }

    @Test
    public void internationalSearchPricesTheChosenFlightsForEveryPassenger() {
        UcusSecimi flights = search("Sabiha Gökçen", "Schiphol", 5, 8, 2, 1);
        Screens.tap(flights, R.id.ucussecimi_devamBtn);
        UcusListesi fares = Screens.follow(flights);
        // Recreating the flight choice screen must rebuild the outbound list with the same number
        // of rows.
        ListView outbound = Screens.recreate(flights).findViewById(R.id.ucussecimi_flights_ListView);
        assertEquals(((ListView) flights.findViewById(R.id.ucussecimi_flights_ListView)).getCount(), outbound.getCount());
        String shown = Host.texts(fares.getWindow().getDecorView());
        // The adult line of 1256,00 plus the child line of 504,00 gives the 1760,00 total checked
        // below.
        assertTrue(shown, shown.contains("2 Yetişkin\nTextView: 1256,00 TRY\nTextView: 1 Çocuk\nTextView: 504,00 TRY"));
        assertTrue(shown, shown.contains("Toplam Vergi\nTextView: 390,00 TRY"));
        assertEquals("1760,00 TRY", Screens.text(fares, R.id.biletsatinal_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview));
        YolcuBilgileri first = accept(fares);
        assertEquals("1.Yetişkin", Screens.text(first, R.id.biletsatinal_yolcubilgileri_form_passenger_label));
    }

    @Test
    public void favouritesHeadTheArrivalPickerOnlyWhereTheyTakeArrivalsAndAFavouriteArrivalSendsItsCode() {
        // Three favourites are stored under the keys the app reads. The arrival picker lists the
        // qualifying ones first, in key order, and then the other ports.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("kalkisYeri1", "Schiphol / Amsterdam")
                .putString("kalkisYeri2", "Adana Şakirpaşa / Adana").putString("kalkisYeri5", "Trabzon").commit();
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnBiletSatinAl);
        BiletSatinAl form = Screens.follow(home);
        Screens.tap(form, R.id.VarisYeri_TextView);
        // Adana Şakirpaşa takes departures only
        assertEquals("[Schiphol, Trabzon, Sabiha Gökçen, Esenboğa, Adnan Menderes, Antalya, Berlin Brandenburg]",
                Arrays.toString(shadowOf(form).getNextStartedActivity().getStringArrayExtra("portNames")));
        // Reuses the same home screen, so the search runs with the favourites still in place.
        search(home, "Sabiha Gökçen", "Schiphol", 5, 8, 1, 0, null);
        // The last `getAvailabilityV1` call records one destination code per leg, separated by a
        // semicolon: AMS outbound and SAW on the return.
        assertEquals("AMS;SAW", Screens.last("getAvailabilityV1").get("riDestination"));
    }

    @Test
    public void passengersAreEnteredOneByOneTheSavedOneFirstAndThePaymentOptionsFollow() {
        // A passenger is saved in the settings first, so the fare screen has someone to offer in
        // its master passenger spinner.
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnAyarlar);
        Ayarlar settings = Screens.follow(home);
        Screens.tap(settings, R.id.btnKayitliYolcu);
        com.normelia.YolcuBilgileri saved = Screens.follow(settings);
        Screens.type(saved, R.id.yolcubilgileri_form_isim_edittext, "Deniz");
        Screens.type(saved, R.id.yolcubilgileri_form_soyad_edittext, "Yıldız");
        birth(saved, R.id.yolcubilgileri_form_dogumtarihi_textview, 1984);
        Screens.type(saved, R.id.yolcubilgileri_form_eposta_edittext, "deniz@example.com");
        Screens.type(saved, R.id.yolcubilgileri_form_eposta_tekrar_edittext, "deniz@example.com");
        Screens.type(saved, R.id.yolcubilgileri_form_irtibattel_edittext, "5321234567");
        Screens.tap(saved, R.id.yolcuBilgileri_btnKaydet);

        // One adult plus one traveller from the picker row tagged "jt", which the second form
        // labels "2.Genç".
        UcusListesi fares = toFares(home, "Sabiha Gökçen", "Esenboğa", 1, 1, "jt");
        Spinner master = fares.findViewById(R.id.biletsatinal_ucuslistesi_masteryolcu_Spinner);
        choose(master, "Yetişkin");
        YolcuBilgileri first = accept(fares);
        // The saved passenger's name comes back upper-cased, and the phone number comes back as
        // entered.
        assertEquals("DENIZ", Screens.text(first, R.id.biletsatinal_yolcubilgileri_form_isim_edittext));
        assertEquals("5321234567", Screens.text(first, R.id.biletsatinal_yolcubilgileri_form_irtibattel_edittext));
        Screens.tap(first, R.id.biletsatinal_yolcuBilgileri_btnKaydet);
        YolcuBilgileri youth = Screens.follow(first);
        // Only the first passenger form shows the e-mail field.
        assertFalse(youth.findViewById(R.id.biletsatinal_yolcubilgileri_form_eposta_edittext).isShown());
        assertEquals("2.Genç", Screens.text(youth, R.id.biletsatinal_yolcubilgileri_form_passenger_label));
        Screens.type(youth, R.id.biletsatinal_yolcubilgileri_form_isim_edittext, "ELIF NUR");
        Screens.type(youth, R.id.biletsatinal_yolcubilgileri_form_soyad_edittext, "ARSLAN");
        birth(youth, R.id.biletsatinal_yolcubilgileri_form_dogumtarihi_textview, 2006);
        // Typed key by key so the field's watchers run for each digit.
        keys(youth, R.id.biletsatinal_yolcubilgileri_jetgenc_no_edittext, "5551234567");
        Screens.tap(youth, R.id.biletsatinal_yolcuBilgileri_btnKaydet);
        OdemeSecenekleri pay = Screens.follow(youth);
        // After the last passenger, all three payment choices must be visible.
        for (int id : new int[]{R.id.biletsatinal_ucusbilgi_odeme_secenekler_kredikarti_button,
                R.id.biletsatinal_ucusbilgi_odeme_secenekler_elektronikbilet_button, R.id.biletsatinal_ucusbilgi_odeme_secenekler_rezervasyon_button}) {
            assertEquals(View.VISIBLE, pay.findViewById(id).getVisibility());
        }
    }

    @Test
    public void payByCardWithInstalmentsAndInvoiceIssuesTheTicketAndFillsTheCalendar() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnAyarlar);
        Ayarlar settings = Screens.follow(home);
        ((ToggleButton) settings.findViewById(R.id.toggleBtnTakvimeKaydet)).performClick();
        // The saved invoice profile has the city Ankara. `card` checks that city when the invoice
        // form opens already filled.
        Screens.tap(settings, R.id.btnKayitliFatura);
        FaturaBilgileri profile = Screens.follow(settings);
        invoice(profile, "Ankara", "Normelia Ltd");
        Screens.tap(profile, R.id.faturabilgileri_kaydet_Button);

        // Uses the instalment row "Garanti - 3 Taksit", which the booking must record as 3
        // instalments.
        KrediKartiOnay confirm = card(home, CARD, "Garanti - 3 Taksit");
        Screens.tap(confirm, R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);
        KrediKartiSonuc result = Screens.follow(confirm);
        String pnr = Screens.text(result, R.id.biletsatinal_kredikartisonuc_rezervasyonkodu_value);
        JsonObject booking = Bookings.get(pnr);
        assertEquals("ticketed", Data.s(booking, "status"));
        assertEquals("3", Data.s(booking, "instalments"));
        // Only the first four and last four digits of the card stay readable.
        assertEquals("5400********7898", Screens.text(result, R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_kredikart_textview));
        assertEquals(Data.s(booking, "authorizationCode"), Screens.text(result, R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_otorizasyonkodu_textview));
        assertEquals("614,00 TRY", Screens.text(result, R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_toplamucret_textview));
        assertEquals("Uçuş No:", Screens.text(result, R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label));
        // The flight-number label must sit immediately before its value in the same parent: the
        // value's index minus 1 equals the label's index.
        assertEquals(((ViewGroup) result.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview).getParent()).indexOfChild(result.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview)) - 1,
                ((ViewGroup) result.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label).getParent()).indexOfChild(result.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label)));
        assertEquals("[ALI KAYA, AYSE KAYA]", names(booking));
        assertEquals("Normelia Ltd", booking.getAsJsonObject("invoice").get("company").getAsString());
        // One event per flight, with the title built from the flight number: TK7001 out and TK7002
        // back.
        Cursor events = result.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
        List<String> titles = new ArrayList<>();
        while (events.moveToNext()) titles.add(events.getString(events.getColumnIndex("title")));
        events.close();
        assertEquals("[Ucak Yolculugu TK7001, Ucak Yolculugu TK7002]", titles.toString());
    }

    @Test
    public void aRefusedCardStaysOnTheConfirmationWithTheServiceMessage() {
        // pasted at once, so no instalment lookup runs and the card pays in one go
        KrediKartiOnay confirm = card(Screens.home(), "5400-6112-3456-7890", "");
        // After the refused payment, the number of stored bookings must not change.
        int before = count();
        Screens.tap(confirm, R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Kart numarası geçersiz."));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(before, count());
    }

    @Test
    public void payByTransferBooksWithTheBankDetailsAndADeadline() {
        // Two adults on the international round trip, paying by transfer.
        OdemeSecenekleri pay = passengers(toFares(Screens.home(), "Sabiha Gökçen", "Schiphol", 2, 0, null));
        Screens.tap(pay, R.id.biletsatinal_ucusbilgi_odeme_secenekler_elektronikbilet_button);
        FaturaSorgu ask = Screens.follow(pay);
        Screens.tap(ask, R.id.faturasorgu_faturaistiyorum_button);
        FaturaBilgileri bill = Screens.follow(ask);
        invoice(bill, "Ankara", "");
        ((Spinner) bill.findViewById(R.id.faturabilgileri_SecilenYolcu_spinner)).setSelection(1);
        Screens.tap(bill, R.id.faturabilgileri_kaydet_Button);
        Activity confirm = Screens.follow(bill);
        ((CheckBox) confirm.findViewById(R.id.biletsatinal_kredikartionay_onay_checkbox)).setChecked(true);
        Screens.tap(confirm, R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);
        EFTBilgi eft = Screens.follow(confirm);
        String pnr = Screens.text(eft, R.id.biletsatinal_eft_rezervasyonkodu_value);
        JsonObject booking = Bookings.get(pnr);
        assertEquals("held", Data.s(booking, "status"));
        assertEquals(PurchaseMethods.DATA.getAsJsonObject("eft").get("IBAN").getAsString(), Screens.text(eft, R.id.biletsatinal_eft_rezervasyonbilgi_bankaIBAN_value));
        // The amount on this screen uses a dot as its decimal separator, while the fare screens
        // use a comma. It equals the 1256,00 two-adult fare of the international search.
        assertEquals("1256.00 TRY", Screens.text(eft, R.id.biletsatinal_eft_rezervasyonbilgi_tutar_value));
        // The stored deadline's space is shown as " / " on screen.
        assertEquals(Data.s(booking, "deadline").replace(" ", " / "), Screens.text(eft, R.id.biletsatinal_eft_rezervasyonbilgi_sonodemetarihi_value));
        assertEquals("AYSE KAYA", booking.getAsJsonObject("invoice").get("billFullName").getAsString());
        assertEquals("bestBuy", Data.s(booking, "fareType"));
        // rebuilt after a rotation, the screen keeps the booking's details and books nothing again
        int before = count();
        eft = Screens.recreate(eft);
        assertEquals(before, count());
        assertEquals(pnr, Screens.text(eft, R.id.biletsatinal_eft_rezervasyonkodu_value));
        assertEquals(PurchaseMethods.DATA.getAsJsonObject("eft").get("IBAN").getAsString(), Screens.text(eft, R.id.biletsatinal_eft_rezervasyonbilgi_bankaIBAN_value));
    }

    @Test
    public void reserveWithoutPayingHoldsTheBookingUntilItsDeadline() {
        // One adult and one child. `passengers` gives the child a 2018 birth date.
        OdemeSecenekleri pay = passengers(toFares(Screens.home(), "Sabiha Gökçen", "Esenboğa", 1, 1, null));
        Screens.tap(pay, R.id.biletsatinal_ucusbilgi_odeme_secenekler_rezervasyon_button);
        Activity hold = Screens.follow(pay);
        Screens.tap(hold, R.id.biletsatinal_rezervasyonyapgiris_devam_button);
        RezervasyonyapSonuc result = Screens.follow(hold);
        JsonObject booking = Bookings.get(Screens.text(result, R.id.biletsatinal_rezervasyonyapsonuc_rezervasyonkodu_value));
        assertEquals("held", Data.s(booking, "status"));
        assertEquals("[ALI KAYA, AYSE KAYA]", names(booking));
        // The info text must quote the stored deadline verbatim.
        assertTrue(Screens.text(result, R.id.biletsatinal_rezervasyonyapgiris_info_label).contains(Data.s(booking, "deadline")));
    }

    @Test
    public void anEmptySurnameIsCaughtByThePassengerForm() {
        // The surname is left empty, and every other required field is filled.
        YolcuBilgileri first = accept(toFares(Screens.home(), "Sabiha Gökçen", "Esenboğa", 2, 0, null));
        Screens.type(first, R.id.biletsatinal_yolcubilgileri_form_isim_edittext, "Ali");
        birth(first, R.id.biletsatinal_yolcubilgileri_form_dogumtarihi_textview, 1980);
        Screens.type(first, R.id.biletsatinal_yolcubilgileri_form_eposta_edittext, "ali@example.com");
        Screens.type(first, R.id.biletsatinal_yolcubilgileri_form_eposta_tekrar_edittext, "ali@example.com");
        Screens.type(first, R.id.biletsatinal_yolcubilgileri_form_irtibattel_edittext, "5321234567");
        Screens.tap(first, R.id.biletsatinal_yolcuBilgileri_btnKaydet);
        // The form must show its own invalid-name toast and open nothing.
        assertEquals(first.getString(R.string.invalid_name_or_lastname), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void anEarlierDepartureCanBeChosenAgainAndARoundTripAsksForItsReturnDateAfterTheTripTypeChanges() {
        NormeLiaActivity home = Screens.home();
        Screens.tap(home, R.id.btnBiletSatinAl);
        BiletSatinAl form = Screens.follow(home);
        Screens.pick(form, R.id.KalkisYeri_TextView, "Sabiha Gökçen");
        Screens.pick(form, R.id.VarisYeri_TextView, "Esenboğa");
        // Day 8 is picked first, then the earlier day 5 replaces it.
        Screens.pickDay(form, R.id.KalkisTarihBilgisi_TextView, 8);
        Calendar out = Screens.pickDay(form, R.id.KalkisTarihBilgisi_TextView, 5);
        Screens.pickDay(form, R.id.DonusTarihBilgisi_TextView, 9);
        SeekBar tripType = form.findViewById(R.id.BiletTipi_slider);
        // The trip type is moved away and back again after the return day was set.
        tripType.setProgress(66);
        tripType.setProgress(29);
        Screens.tap(form, R.id.DevamButton);
        // After the trip type changes, the earlier return day no longer counts, so Devam asks for
        // a return date again.
        assertEquals(form.getString(R.string.InvalidReturnDate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        Calendar back = Screens.pickDay(form, R.id.DonusTarihBilgisi_TextView, 7);
        Screens.tap(form, R.id.DevamButton);
        SimpleDateFormat day = new SimpleDateFormat(Constants.DATEFORMAT_TR);
        // `riDate` holds the outbound and return days in `DATEFORMAT_TR`, separated by a
        // semicolon.
        assertEquals(day.format(out.getTime()) + ";" + day.format(back.getTime()), Screens.last("getAvailabilityV1").params.get("riDate"));
    }

    /** From the home screen: the search form filled and sent (round trip when backDays > 0), the flight choice it opens. */
    private static UcusSecimi search(String from, String to, int outDays, int backDays, int adults, int children) {
        return search(Screens.home(), from, to, outDays, backDays, adults, children, null);
    }

    /**
     * `otherType` names the picker row tag for the non-adult travellers; null means the "ck" row.
     * `others` is how many of them to add.
     */
    private static UcusSecimi search(NormeLiaActivity home, String from, String to, int outDays, int backDays, int adults, int others,
                                     String otherType) {
        Screens.tap(home, R.id.btnBiletSatinAl);
        BiletSatinAl form = Screens.follow(home);
        Screens.pick(form, R.id.KalkisYeri_TextView, from);
        Screens.pick(form, R.id.VarisYeri_TextView, to);
        Screens.pickDay(form, R.id.KalkisTarihBilgisi_TextView, outDays);
        // Without a return day, the slider is set to progress 66 instead.
        if (backDays > 0) Screens.pickDay(form, R.id.DonusTarihBilgisi_TextView, backDays);
        else ((SeekBar) form.findViewById(R.id.BiletTipi_slider)).setProgress(66);
        Screens.tap(form, R.id.YolcuTipiBilgisi_LinearLayout);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is clicked `adults - 1` times on the "ye" row, so one adult is already
        // counted; for two adults that is one click.
        plus(picker, "ye", adults - 1);
        plus(picker, otherType == null ? "ck" : otherType, others);
        picker.findViewById(R.id.picker_passengers_confirm).performClick();
        Screens.tap(form, R.id.DevamButton);
        return Screens.follow(form);
    }

    /** Searches a round trip five and eight days ahead and takes the offered flights to the fare summary. */
    private static UcusListesi toFares(NormeLiaActivity home, String from, String to, int adults, int others, String otherType) {
        UcusSecimi flights = search(home, from, to, 5, 8, adults, others, otherType);
        Screens.tap(flights, R.id.ucussecimi_devamBtn);
        return Screens.follow(flights);
    }

    /**
     * The rules row is tapped before Devam so the rules count as accepted.
     */
    private static YolcuBilgileri accept(UcusListesi fares) {
        Screens.tap(fares, R.id.biletsatinal_ucuslistesi_kurallarvekosullar_linearLayout);
        Screens.tap(fares, R.id.biletsatinal_ucuslistesi_ucusbilgileri_devam_btn);
        return Screens.follow(fares);
    }

    /** Accepts the rules and enters the passengers (Ali, Ayse, Can Kaya, in order; the first one with contact details). */
    private static OdemeSecenekleri passengers(UcusListesi fares) {
        Activity form = accept(fares);
        String[] names = {"Ali", "Ayse", "Can"};
        // Loops until the screen that opens is no longer a passenger form. `names` has three
        // entries, so this helper covers at most three passengers.
        for (int i = 0; form instanceof YolcuBilgileri; i++) {
            Screens.type(form, R.id.biletsatinal_yolcubilgileri_form_isim_edittext, names[i]);
            Screens.type(form, R.id.biletsatinal_yolcubilgileri_form_soyad_edittext, "Kaya");
            // Any passenger labelled "Çocuk" gets a 2018 birth date. Otherwise the year is 1980
            // plus the passenger's index.
            boolean child = Screens.text(form, R.id.biletsatinal_yolcubilgileri_form_passenger_label).contains("Çocuk");
            birth(form, R.id.biletsatinal_yolcubilgileri_form_dogumtarihi_textview, child ? 2018 : 1980 + i);
            // Contact details go on the first form only.
            if (i == 0) {
                Screens.type(form, R.id.biletsatinal_yolcubilgileri_form_eposta_edittext, "ali@example.com");
                Screens.type(form, R.id.biletsatinal_yolcubilgileri_form_eposta_tekrar_edittext, "ali@example.com");
                Screens.type(form, R.id.biletsatinal_yolcubilgileri_form_irtibattel_edittext, "5321234567");
            }
            Screens.tap(form, R.id.biletsatinal_yolcuBilgileri_btnKaydet);
            form = Screens.follow(form);
        }
        return (OdemeSecenekleri) form;
    }

    /** Two adults, SAW-ESB round trip, card with the invoice profile; the instalment row to pick ("" for none). */
    private static KrediKartiOnay card(NormeLiaActivity home, String number, String instalment) {
        OdemeSecenekleri pay = passengers(toFares(home, "Sabiha Gökçen", "Esenboğa", 2, 0, null));
        Screens.tap(pay, R.id.biletsatinal_ucusbilgi_odeme_secenekler_kredikarti_button);
        FaturaSorgu ask = Screens.follow(pay);
        Screens.tap(ask, R.id.faturasorgu_faturaistiyorum_button);
        FaturaBilgileri bill = Screens.follow(ask);
        // An empty city means no invoice profile was saved, so İzmir is entered. Otherwise the
        // form must already hold Ankara from the saved profile.
        if (Screens.text(bill, R.id.faturabilgileri_sehir_EditText).isEmpty()) invoice(bill, "İzmir", "");
        else assertEquals("Ankara", Screens.text(bill, R.id.faturabilgileri_sehir_EditText));
        Screens.tap(bill, R.id.faturabilgileri_kaydet_Button);
        KrediKartiBilgileri entry = Screens.follow(bill);
        Screens.type(entry, R.id.KrediKartiBilgisi_KrediKartiSahibi_EditText, "Ali Kaya");
        // A number with dashes is set in one go; any other number is typed key by key so the
        // instalment lookup runs.
        if (number.contains("-")) Screens.type(entry, R.id.KrediKartiBilgisi_KrediKartiNumarasi_EditText, number);
        else keys(entry, R.id.KrediKartiBilgisi_KrediKartiNumarasi_EditText, number);
        // The card expiry date is set two years from the current year.
        Screens.pickDate(entry, R.id.KrediKartiBilgisi_KrediKartiSonKullanma_TextView, Calendar.getInstance().get(Calendar.YEAR) + 2, 5, 1);
        Screens.type(entry, R.id.KrediKartiBilgisi_KrediKartiCVCNo_EditText, "123");
        Screens.type(entry, R.id.KrediKartiBilgisi_Email_EditText, "ali@example.com");
        Screens.type(entry, R.id.KrediKartiBilgisi_EmailTekrar_EditText, "ali@example.com");
        Spinner instalments = entry.findViewById(R.id.KrediKartiBilgisi_TaksitSecenekleri_Spinner);
        // After choosing the row, the full instalment list must show one row per bank in
        // `PurchaseMethods.DATA`.
        if (!instalment.isEmpty()) {
            choose(instalments, instalment);
            Screens.tap(entry, R.id.allInstallmentOptions);
            AllInstallmentOptions all = Screens.follow(entry);
            ListView banks = all.findViewById(R.id.installmentList);
            assertEquals(PurchaseMethods.DATA.getAsJsonArray("banks").size(), banks.getAdapter().getCount());
        }
        Screens.tap(entry, R.id.KrediKartiBilgisi_devam_btn);
        KrediKartiOnay confirm = Screens.follow(entry);
        ((CheckBox) confirm.findViewById(R.id.biletsatinal_kredikartionay_onay_checkbox)).setChecked(true);
        return confirm;
    }

    /**
     * An empty `company` argument leaves the company field blank.
     */
    private static void invoice(Activity form, String city, String company) {
        Screens.type(form, R.id.faturabilgileri_adres_EditText, "Atatürk Bulvarı 1");
        Screens.type(form, R.id.faturabilgileri_sehir_EditText, city);
        Screens.type(form, R.id.faturabilgileri_ulke_EditText, "Türkiye");
        Screens.type(form, R.id.faturabilgileri_postaKodu_EditText, "06100");
        Screens.type(form, R.id.faturabilgileri_firma_EditText, company);
    }

    private static void birth(Activity form, int id, int year) {
        Screens.pickDate(form, id, year, 2, 15);
    }

    /**
     * Finds the passenger type row by its view tag, then clicks its plus button `times` times.
     * Zero clicks leaves the count as it was.
     */
    private static void plus(Dialog picker, String type, int times) {
        View row = ((ViewGroup) picker.findViewById(R.id.picker_passengers_area)).findViewWithTag(type);
        for (int i = 0; i < times; i++) row.findViewById(R.id.picker_passengers_plus).performClick();
    }

    private static void choose(Spinner spinner, String item) {
        // Every matching item is selected, so the last match wins. The assert fails if no item
        // matched.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        assertEquals(item, spinner.getSelectedItem().toString());
    }

    /** Types the text key by key, as the field's watchers see it. */
    private static void keys(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            // Settling after each character lets the work posted by the watchers run before the
            // next key.
            Host.settle();
        }
    }

    private static String names(JsonObject booking) {
        List<String> names = new ArrayList<>();
        // Each passenger becomes "name surname" in stored order, for example "[ALI KAYA, AYSE
        // KAYA]".
        for (JsonObject p : Data.each(booking.getAsJsonArray("passengers"))) names.add(Data.s(p, "name") + " " + Data.s(p, "surname"));
        return names.toString();
    }

    private static int count() {
        int n = 0;
        // Counts the stored bookings one by one, so tests can check that nothing new was booked.
        for (JsonObject ignored : Bookings.all()) n++;
        return n;
    }
}

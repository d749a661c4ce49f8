/*
 * Exercises the reservation screens reached from the home screen: looking up a booking by code and
 * surname, viewing an e-ticket, and paying for a held booking by card. Lookups go through
 * `lookUp`, which types the code and surname and taps Devam, so the results depend on those
 * inputs. For example, a code is read back trimmed and upper-cased, a surname typed with Turkish
 * letters still matches, and a surname not on the booking gets a dialog with the service message.
 * The payment test adds a copy of a stored booking under a new code and follows it through every
 * step down to the stored invoice.
 */
package com.normelia;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.normelia.BiletSatinAl.KrediKartiBilgileri;
import com.normelia.BiletSatinAl.KrediKartiOnay;
import com.normelia.BiletSatinAl.KrediKartiSonuc;

import com.normelia.Rezervasyonlar.EBiletBilgi;
import com.normelia.Rezervasyonlar.EBiletGoruntuleme;
import com.normelia.Rezervasyonlar.OdeveUc;
import com.normelia.Rezervasyonlar.OdeveUcOdemeSecenekleri;
import com.normelia.Rezervasyonlar.OdeveUcUcretBilgileri;
import com.normelia.Rezervasyonlar.OdeveUcUcusDetaylari;
import com.normelia.Rezervasyonlar.RezervasyonGoruntuleme;
import com.normelia.Rezervasyonlar.RezervasyonGoruntulemeSonuc;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.soap.Bookings;

import static com.normelia.Screens.follow;
import static com.normelia.Screens.tap;
import static com.normelia.Screens.text;
import static com.normelia.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @Test
    public void aReservationShowsItsPassengersAndBothFlights() {
        // The code has surrounding spaces and is lower case. The result screen shows it trimmed
        // and upper-cased.
        RezervasyonGoruntuleme find = lookUp(" kq7tr2 ", "Yilmaz");
        RezervasyonGoruntulemeSonuc shown = follow(find);
        assertEquals("KQ7TR2", text(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationCode_textview));
        assertEquals("2", text(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_Toplam_sayi_textview));
        String people = texts(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_middle_linearlayout);
        assertTrue(people, people.contains("AYSE YILMAZ") && people.contains("MEHMET YILMAZ"));
        String flights = texts(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_main_ucusbilgileri_linearLayout);
        // The outbound flight must be listed before the return, with the SAW airport and both
        // departure times.
        assertTrue(flights, flights.indexOf("TK7001") < flights.indexOf("TK7002") && flights.contains("İstanbul (SAW)"));
        assertTrue(flights, flights.contains("07:00") && flights.contains("09:00"));
    }

    @Test
    public void aLowerCaseCodeWithAnIFindsItsReservationInTurkish() {
        // The lower-case "i" must become a plain "I" when the code is upper-cased, not the dotted
        // capital of Turkish casing, or the code would not match BB2INF.
        RezervasyonGoruntuleme find = lookUp("bb2inf", "Kaya");
        RezervasyonGoruntulemeSonuc shown = follow(find);
        assertEquals("BB2INF", text(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationCode_textview));
    }

    @Test
    public void anETicketShowsItsPassengerFareAndFlights() {
        RezervasyonGoruntuleme find = reservations();
        tap(find, R.id.rezervasyon_EBiletGoruntulemeButton);
        EBiletGoruntuleme ticket = follow(find);
        type(ticket, R.id.ebiletgoruntule_kod_edittext, "2352100000012");
        type(ticket, R.id.ebiletgoruntule_soyad_edittext, "yilmaz");
        tap(ticket, R.id.ebiletgoruntule_devam_btn);
        EBiletBilgi shown = follow(ticket);
        assertEquals("YILMAZ MEHMET Mr.", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_yolcuismi_textview));
        assertEquals("KQ7TR2", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altilibirinci_rezervasyonno_textview));
        // The ticket number is expected with a trailing space.
        assertEquals("2352100000012 ", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_biletno_textview));
        assertEquals("348.00 TRY", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_esasucret_textview));
        // The total of 397.00 is 49.00 above the 348.00 base fare.
        assertEquals("397.00 TRY", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_toplam_textview));
        String flights = texts(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_ucus_linearlayout);
        assertTrue(flights, flights.contains("TK7001") && flights.contains("TK7002") && flights.contains("20 KG"));
    }

    @Test
    public void aHeldReservationIsPaidByCardWithItsInvoiceAddress() {
        // The copy has no deadline field and is stored under a fresh code, which the rest of the
        // test uses.
        JsonObject copy = Bookings.get("HB4MX9").deepCopy();
        copy.remove("deadline");
        String pnr = Bookings.add(copy);
        RezervasyonGoruntuleme find = reservations();
        tap(find, R.id.rezervasyon_odeVeUcButton);
        OdeveUc start = follow(find);
        type(start, R.id.odeveuc_kod_edittext, pnr);
        type(start, R.id.odeveuc_soyad_edittext, "Demir");
        tap(start, R.id.odeveuc_devam_btn);
        OdeveUcUcusDetaylari details = follow(start);
        assertEquals("2", text(details, R.id.rezervasyonlar_odeveuc_ucusdetaylari_yolcubilgileri_Toplam_sayi_textview));
        // The first Devam opens a screen that is followed and left. Only the second tap's screen
        // is used, as the fare step.
        tap(details, R.id.rezervasyonlar_odeveuc_ucusdetaylari_devamBtn);
        follow(details);
        tap(details, R.id.rezervasyonlar_odeveuc_ucusdetaylari_devamBtn);
        OdeveUcUcretBilgileri fares = follow(details);
        // Recreating the details screen must keep the passenger count at 2.
        assertEquals("2", text(Screens.recreate(details), R.id.rezervasyonlar_odeveuc_ucusdetaylari_yolcubilgileri_Toplam_sayi_textview));
        assertEquals("742,00 TRY", text(fares, R.id.rezervasyonlar_odeveuc_ucretbilgileri_main_ucret_Toplam_ucret_textview));
        assertTrue(Screens.rules(fares, R.id.rezervasyonlar_odeveuc_ucretbilgileri_kurallarvekosullar_label).contains("Öde ve Uç Kuralları"));
        tap(fares, R.id.rezervasyonlar_odeveuc_ucretbilgileri_kurallarvekosullar_linearLayout);
        tap(fares, R.id.rezervasyonlar_odeveuc_ucretbilgileri_devamBtn);
        OdeveUcOdemeSecenekleri options = follow(fares);
        tap(options, R.id.odeveuc_odeme_secenekler_kredikarti_button);
        FaturaSorgu ask = follow(options);
        tap(ask, R.id.faturasorgu_faturaistiyorum_button);
        FaturaBilgileri invoice = follow(ask);
        type(invoice, R.id.faturabilgileri_tcKimlikNo_EditText, "12345678901");
        type(invoice, R.id.faturabilgileri_adres_EditText, "Ataturk Bulvari 10");
        type(invoice, R.id.faturabilgileri_sehir_EditText, "Ankara");
        type(invoice, R.id.faturabilgileri_ulke_EditText, "Turkiye");
        type(invoice, R.id.faturabilgileri_postaKodu_EditText, "06100");
        tap(invoice, R.id.faturabilgileri_kaydet_Button);
        KrediKartiBilgileri card = follow(invoice);
        EditText number = card.findViewById(R.id.KrediKartiBilgisi_KrediKartiNumarasi_EditText);
        // The number is typed key by key, with a settle after each key, so the field's watchers
        // see each digit.
        for (char c : "5400611234567898".toCharArray()) {
            number.append(String.valueOf(c));
            Host.settle();
        }
        type(card, R.id.KrediKartiBilgisi_KrediKartiSahibi_EditText, "CAN DEMIR");
        // The expiry is typed straight into its text view as "12.30".
        type(card, R.id.KrediKartiBilgisi_KrediKartiSonKullanma_TextView, "12.30");
        type(card, R.id.KrediKartiBilgisi_KrediKartiCVCNo_EditText, "123");
        type(card, R.id.KrediKartiBilgisi_Email_EditText, "can.demir@mail.test");
        type(card, R.id.KrediKartiBilgisi_EmailTekrar_EditText, "can.demir@mail.test");
        tap(card, R.id.KrediKartiBilgisi_devam_btn);
        KrediKartiOnay confirm = follow(card);
        // The confirmation lists one row per passenger, two here.
        assertEquals(2, ((ViewGroup) confirm.findViewById(R.id.biletsatinal_kredikartionay_ucusbilgileri_middle_linearlayout)).getChildCount());
        // Here the confirmation is accepted by tapping its row; `PurchaseTest` ticks the checkbox
        // directly.
        tap(confirm, R.id.biletsatinal_kredikartionay_onay_linearlayout);
        tap(confirm, R.id.biletsatinal_kredikartionay_ucusbilgileri_devam_btn);
        KrediKartiSonuc paid = follow(confirm);
        assertEquals(pnr, text(paid, R.id.biletsatinal_kredikartisonuc_rezervasyonkodu_value));
        assertEquals("5400********7898", text(paid, R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_kredikart_textview));
        assertEquals("742,00 TRY", text(paid, R.id.biletsatinal_kredikartisonuc_odemedetaylari_detaylar_toplamucret_textview));
        JsonObject booking = Bookings.get(pnr);
        assertEquals("ticketed", booking.get("status").getAsString());
        // The stored invoice must match field for field. Company, tax number and tax office stay
        // empty, because this form never fills them.
        assertEquals("{\"company\":\"\",\"taxNumber\":\"\",\"taxOffice\":\"\",\"city\":\"Ankara\",\"country\":\"Turkiye\",\"tcKimlikNo\":\"12345678901\","
                + "\"ZipCode\":\"06100\",\"adress\":\"Ataturk Bulvari 10\"}", booking.get("invoice").toString());
    }

    @Test
    public void aSurnameNotOnTheReservationGetsTheServiceMessage() {
        RezervasyonGoruntuleme find = lookUp("KQ7TR2", "Demir");
        // The dialog must carry the service's mismatch message, and nothing opens.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Soyadı rezervasyondaki yolcularla eşleşmiyor."));
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void aSurnameTypedWithTurkishLettersFindsTheReservation() {
        // The surname is typed with a Turkish "Ş".
        RezervasyonGoruntuleme find = lookUp("CK2SEG", "Şahin");
        assertEquals("CK2SEG", text(follow(find), R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationCode_textview));
    }

    @Test
    public void aTicketedReservationCannotBePaidAgain() {
        RezervasyonGoruntuleme find = reservations();
        tap(find, R.id.rezervasyon_odeVeUcButton);
        OdeveUc start = follow(find);
        // The booking is already ticketed, so the pay-and-fly start screen must stop on a dialog.
        type(start, R.id.odeveuc_kod_edittext, "bb2inf");
        type(start, R.id.odeveuc_soyad_edittext, "Kaya");
        tap(start, R.id.odeveuc_devam_btn);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Bu rezervasyonun biletleri zaten düzenlenmiş"));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    private static RezervasyonGoruntuleme reservations() {
        NormeLiaActivity home = Screens.home();
        tap(home, R.id.btnRezervasyon);
        return follow(home);
    }

    /** Types a booking code and a surname on the reservations screen and taps Devam. */
    private static RezervasyonGoruntuleme lookUp(String code, String surname) {
        RezervasyonGoruntuleme find = reservations();
        type(find, R.id.rezervasyon_kod_edittext, code);
        type(find, R.id.rezervasyon_soyad_edittext, surname);
        tap(find, R.id.rezervasyon_devam_btn);
        return find;
    }

    /**
     * Returns the texts under the given view as one string, so a test can search across a whole
     * section.
     */
    private static String texts(Activity a, int id) {
        return Host.texts(a.findViewById(id));
    }
}

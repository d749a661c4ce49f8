package com.normelia;

import android.app.Activity;

import com.normelia.Rezervasyonlar.EBiletBilgi;
import com.normelia.Rezervasyonlar.EBiletGoruntuleme;
import com.normelia.Rezervasyonlar.RezervasyonGoruntuleme;
import com.normelia.Rezervasyonlar.RezervasyonGoruntulemeSonuc;
import com.obvevex.normelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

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
        RezervasyonGoruntuleme find = reservations();
        type(find, R.id.rezervasyon_kod_edittext, " kq7tr2 ");
        type(find, R.id.rezervasyon_soyad_edittext, "Yilmaz");
        tap(find, R.id.rezervasyon_devam_btn);
        RezervasyonGoruntulemeSonuc shown = follow(find);
        assertEquals("KQ7TR2", text(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_info_reservationCode_textview));
        assertEquals("2", text(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_Toplam_sayi_textview));
        String people = texts(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_yolcubilgileri_middle_linearlayout);
        assertTrue(people, people.contains("AYSE YILMAZ") && people.contains("MEHMET YILMAZ"));
        String flights = texts(shown, R.id.rezervasyonlar_rezervasyongoruntulesonuc_main_ucusbilgileri_linearLayout);
        assertTrue(flights, flights.indexOf("TK7001") < flights.indexOf("TK7002") && flights.contains("İstanbul (SAW)"));
        assertTrue(flights, flights.contains("07:00") && flights.contains("09:00"));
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
        assertEquals("2352100000012 ", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_biletno_textview));
        assertEquals("258.00 TRY", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_esasucret_textview));
        assertEquals("307.00 TRY", text(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_altiliikinci_toplam_textview));
        String flights = texts(shown, R.id.rezervasyonlar_ebiletgoruntuleme_bilgi_ucus_linearlayout);
        assertTrue(flights, flights.contains("TK7001") && flights.contains("TK7002") && flights.contains("20 KG"));
    }

    @Test
    public void aSurnameNotOnTheReservationGetsTheServiceMessage() {
        RezervasyonGoruntuleme find = reservations();
        type(find, R.id.rezervasyon_kod_edittext, "KQ7TR2");
        type(find, R.id.rezervasyon_soyad_edittext, "Demir");
        tap(find, R.id.rezervasyon_devam_btn);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Soyadı rezervasyondaki yolcularla eşleşmiyor."));
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }

    private static RezervasyonGoruntuleme reservations() {
        NormeLiaActivity home = Screens.home();
        tap(home, R.id.btnRezervasyon);
        return follow(home);
    }

    private static String texts(Activity a, int id) {
        return Host.texts(a.findViewById(id));
    }
}

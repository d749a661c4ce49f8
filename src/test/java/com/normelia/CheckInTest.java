/*
 * Drives the mobile check-in flow end to end under Robolectric against stubbed SOAP services, from
 * the home screen through booking lookup, rules acceptance, seat choice and the check-in summary,
 * then on to the mobile boarding pass or the email and SMS step. Each private helper taps a
 * control and then calls Screens.follow on the current screen to get the next one, so helpers
 * return screens that later helpers build on: checkedIn chains firstSeatMap, chooseSeat and
 * keepReservedSeat. Assertions read screen texts, the latest alert dialog through
 * Screens.dialogText, and the last recorded request of a named SOAP method through Screens.last.
 */
package com.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.normelia.CheckIn.MobilCheckInBilgi;
import com.normelia.CheckIn.MobilCheckInCheckinSonucuEmailSms;
import com.normelia.CheckIn.MobilCheckInGiris;
import com.normelia.CheckIn.MobilCheckInKoltuk;
import com.normelia.CheckIn.MobilCheckInKoltukSonucuOzet;
import com.normelia.CheckIn.MobilCheckInMBKVendor;
import com.normelia.CheckIn.MobilCheckInOzet;
import com.normelia.CheckIn.MobilCheckInSelectedBabyPassengerInformation;
import com.normelia.CheckIn.MobilCheckInSelectedPassengerInformation;
import com.obvevex.normelia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;
import stubs.soap.CheckInMethods;
import stubs.soap.SoapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.normelia.Screens.follow;
import static com.normelia.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities inside the JVM, so screen changes are followed through shadows
 * and started intents rather than on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Before
    public void freshCheckIn() {
        // The stubbed check-in service is reset before each test, so every test looks its booking
        // up from the same starting state; a seat stored by a check-in is only expected to
        // reappear later within the same test.
        CheckInMethods.reset();
    }

    @Test
    public void findsTheBookingAndChoosesItsFlightsWithMembershipAndRules() {
        // CK2SEG is the two-flight booking: Ankara to Istanbul Sabiha Gökçen, then on to
        // Amsterdam.
        MobilCheckInBilgi bilgi = booking("Emre", "Sahin", "CK2SEG");
        String flights = Host.texts(bilgi.findViewById(R.id.checkin_mobilcheckinbilgi_flightinfo_linearlayout));
        // The first flight's expected date and departure time come from the stub's booking data,
        // so the test keeps passing whatever date the stub gives that flight.
        com.google.gson.JsonObject first = stubs.soap.Bookings.get("CK2SEG").getAsJsonArray("flights").get(0).getAsJsonObject();
        assertTrue(flights, flights.contains("Ankara (ESB) - İstanbul (SAW)")
                && flights.contains("TK7002 - " + first.get("date").getAsString() + " / " + first.get("dep").getAsString()));
        // Only the second flight's number is checked there, not its date or time.
        assertTrue(flights, flights.contains("İstanbul (SAW) - Amsterdam (AMS)") && flights.contains("TK7503 - "));
        tap(bilgi, R.id.checkin_mobilcheckinbilgi_kurallarvekosullar_header_linearLayout);
        KurallarKosullar rules = follow(bilgi);
        WebView page = rules.findViewById(R.id.kurallarvekosullar_content_webview);
        // The rules page is a WebView, so its text is checked through the shadow's last
        // loadDataWithBaseURL call rather than through a rendered view.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Mobil check-in kalkıştan 24 saat önce açılır"));
        Screens.type(bilgi, R.id.frequent_number_editText, "123456789");
        accept(bilgi);
        // Once the booking is accepted with a membership number, the number field is disabled.
        assertTrue(!bilgi.findViewById(R.id.frequent_number_editText).isEnabled());
        MobilCheckInKoltuk koltuk = follow(bilgi);
        // The seat map opens on the first flight of the booking, TK7002.
        assertEquals("TK7002", Screens.text(koltuk, R.id.mobilecheckinkoltuk_infotk_textview));
    }

    @Test
    public void choosesASeatOnOneFlightAndKeepsTheReservedSeatOnTheOther() {
        MobilCheckInKoltuk koltuk = firstSeatMap();
        MobilCheckInKoltukSonucuOzet first = chooseSeat(koltuk, "2A");
        assertEquals("2A", Screens.text(first, R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_textView));
        assertEquals("TK7002", Screens.text(first, R.id.checkin_mobilcheckinkoltuksonucuozet_ucusnumarasi_textView));
        // The second flight is not picked from the map: its reserved seat 3C is kept through the
        // dialog that keepReservedSeat confirms.
        MobilCheckInKoltukSonucuOzet second = keepReservedSeat(first);
        assertEquals("3C", Screens.text(second, R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_textView));
        assertEquals("Amsterdam", Screens.text(second, R.id.checkin_mobilcheckinkoltuksonucuozet_nereye_textView));
    }

    @Test
    public void checksInBothFlightsAndTheNextLookupKeepsTheSeat() {
        MobilCheckInOzet ozet = checkedIn();
        String rows = Host.texts(ozet.findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_linearlayout));
        // Seat numbers are matched with a leading space, so " 2A" cannot be matched by a longer
        // seat label such as 12A.
        assertTrue(rows, rows.contains(" 2A") && rows.contains(" 3C") && rows.contains("Amsterdam (AMS)"));
        // the last flight has no mobile pass, the first has: the choice stays offered
        assertEquals(View.VISIBLE, ozet.findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_linearlayout).getVisibility());

        // This second lookup uses upper-case names and a different reference, yet it reaches the
        // same checked-in passenger, since the seat map then reports the seat 2A chosen earlier.
        MobilCheckInBilgi again = booking("EMRE", "SAHIN", "2352100000041");
        accept(again);
        MobilCheckInKoltuk koltuk = follow(again);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(koltuk.getString(R.string.MobilCheckInKoltuk_lbl_SeciliKoltuk) + " 2A."));
        // Pressing the negative button in the dialog that names the already-selected seat leads
        // straight to the seat summary with 2A kept.
        press(DialogInterface.BUTTON_NEGATIVE);
        MobilCheckInKoltukSonucuOzet kept = follow(koltuk);
        assertEquals("2A", Screens.text(kept, R.id.checkin_mobilcheckinkoltuksonucuozet_koltuknumarasi_textView));
    }

    @Test
    public void sendsAMobileBoardingPassForTheDomesticFlight() {
        MobilCheckInOzet ozet = checkedIn();
        MobilCheckInSelectedPassengerInformation adult = chooseMobilePass(ozet);
        Screens.type(adult, R.id.YolcuNoBilgisi_EditText, "U4455667");
        tap(adult, R.id.devamButton);
        // EnterApisInfoV1 is the request sent after the document number is entered; it must carry
        // the first flight and the seat chosen for it.
        SoapServer.Req apis = Screens.last("EnterApisInfoV1");
        assertEquals("TK7002", apis.get("flightNumber"));
        assertEquals("2A", apis.get("seatNumber"));
        MobilCheckInMBKVendor vendor = follow(adult);
        // The vendor screen comes up with the device model already selected in its spinner.
        assertEquals("Galaxy S24", ((Spinner) vendor.findViewById(R.id.spinner_modeledittext_mobilecheckinmkbvendor_checkin)).getSelectedItem());
        Screens.type(vendor, R.id.edittext_phonenumberedittext_mobilecheckinmkbvendor_checkin, "05359876543");
        tap(vendor, R.id.button_devambutton_mobilecheckinmkbvendor_checkin);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("TK7002 (2A) mobil biniş kartı 05359876543 numarasına gönderildi."));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the "boarding pass sent" dialog moves on to the email and SMS screen.
        assertTrue(follow(vendor) instanceof MobilCheckInCheckinSonucuEmailSms);
    }

    @Test
    public void sendsTheCheckInResultByEmailAndSms() {
        MobilCheckInOzet ozet = checkedIn();
        // The negative mobile-pass button skips the boarding pass and goes directly to sending the
        // result.
        tap(ozet, R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_negatifButton);
        MobilCheckInCheckinSonucuEmailSms send = follow(ozet);
        Screens.type(send, R.id.mobilcheckinsonucu_emailsms_email_edittext, "emre.sahin@posta.test");
        Screens.type(send, R.id.mobilcheckinsonucu_emailsms_sms_edittext, "05359876543");
        tap(send, R.id.mobilcheckinsonucu_emailsms_devamBtn);
        // Screens.dialogText renders a dialog as " [title: message]", so the whole success text is
        // compared exactly.
        assertEquals(" [" + send.getString(R.string.Alert_Dialog_SuccessTitle) + ": " + send.getString(R.string.check_in_basarili_mesaj) + "]",
                Screens.dialogText());
        assertEquals("emre.sahin@posta.test", Screens.last("sendEmailOrSms").get("email"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog returns to the home activity.
        assertTrue(follow(send) instanceof NormeLiaActivity);
    }

    @Test
    public void anInfantIsSentWithTheAdultsDocument() {
        // BB2INF is the booking with an infant, which adds an infant-details screen after the
        // adult's document.
        MobilCheckInBilgi bilgi = booking("Zeynep", "Kaya", "BB2INF");
        accept(bilgi);
        MobilCheckInKoltukSonucuOzet seat = chooseSeat(follow(bilgi), "3B");
        tap(seat, R.id.checkin_mobilcheckinkoltuksonucozet_devam_btn);
        MobilCheckInSelectedPassengerInformation adult = chooseMobilePass(follow(seat));
        Screens.type(adult, R.id.YolcuNoBilgisi_EditText, "U7654321");
        tap(adult, R.id.devamButton);
        MobilCheckInSelectedBabyPassengerInformation infant = follow(adult);
        // The month is passed as 5 and expected back as 06, so pickDate takes a zero-based
        // Calendar month: 15 June 2026 is sent as "15.06.2026".
        Screens.pickDate(infant, R.id.DogumTarihBilgisi_TextView, 2026, 5, 15);
        tap(infant, R.id.devamButton);
        SoapServer.Req apis = Screens.last("EnterApisInfoV1");
        // The infant has no document of its own in this flow; the adult's passport number is sent
        // with hasInfant set to "true".
        assertEquals("U7654321", apis.get("passportNo"));
        assertEquals("15.06.2026", apis.get("infantBirthday"));
        assertEquals("true", apis.get("hasInfant"));
        assertTrue(follow(infant) instanceof MobilCheckInMBKVendor);
    }

    @Test
    public void aReferenceThatMatchesNoBookingShowsTheServiceMessage() {
        NormeLiaActivity home = Screens.home();
        tap(home, R.id.btnCheckIn);
        MobilCheckInGiris giris = follow(home);
        fill(giris, "Emre", "Sahin", "ZX9QW8");
        // Only the end of the dialog is checked, which is the service's own message after the
        // title.
        assertTrue(Screens.dialogText(), Screens.dialogText().endsWith(": Bu bilgilerle bir rezervasyon bulunamadı.]"));
        // A failed lookup must stay on the entry screen, so no next activity may have been
        // started.
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    /**
     * Opens check-in from the home screen, fills the entry form and returns the booking
     * information screen.
     */
    private static MobilCheckInBilgi booking(String first, String last, String reference) {
        NormeLiaActivity home = Screens.home();
        tap(home, R.id.btnCheckIn);
        MobilCheckInGiris giris = follow(home);
        fill(giris, first, last, reference);
        return follow(giris);
    }

    private static void fill(MobilCheckInGiris giris, String first, String last, String reference) {
        Screens.type(giris, R.id.MobileCheckInGiris_passengerInfo_EditTexts_name_editText, first);
        Screens.type(giris, R.id.MobileCheckInGiris_passengerInfo_EditTexts_lastName_editText, last);
        Screens.type(giris, R.id.MobileCheckInGiris_ReservationNo_number_editText, reference);
        // The continue button is tapped last, after all three fields are typed.
        tap(giris, R.id.MobileCheckInGiris_DevamBtn_button);
    }

    /** Ticks the flight group, accepts the rules and continues. */
    private static void accept(MobilCheckInBilgi bilgi) {
        ((CheckBox) bilgi.findViewById(R.id.checkin_mobilcheckinbilgi_flightinfo_checkBox)).setChecked(true);
        // Accepting needs both the ticked flight group and the tapped rules row before continue is
        // tapped.
        tap(bilgi, R.id.checkin_mobilcheckinbilgi_kurallarvekosullar_linearLayout);
        tap(bilgi, R.id.checkin_mobilcheckinbilgi_devam_btn);
    }

    private static MobilCheckInKoltuk firstSeatMap() {
        MobilCheckInBilgi bilgi = booking("Emre", "Sahin", "CK2SEG");
        accept(bilgi);
        return follow(bilgi);
    }

    private static MobilCheckInKoltukSonucuOzet chooseSeat(MobilCheckInKoltuk koltuk, String seat) {
        // Seats are found by a view tag equal to the seat label inside the seat table; the click
        // opens a confirmation dialog, whose positive button takes the seat.
        koltuk.findViewById(R.id.anatablo).findViewWithTag(seat).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        return follow(koltuk);
    }

    private static MobilCheckInKoltukSonucuOzet keepReservedSeat(MobilCheckInKoltukSonucuOzet previous) {
        tap(previous, R.id.checkin_mobilcheckinkoltuksonucozet_devam_btn);
        MobilCheckInKoltuk koltuk = follow(previous);
        // Continuing from the first flight's summary opens the next flight's seat map with a
        // dialog offering the reservation seat; the positive button keeps that seat.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(koltuk.getString(R.string.MobilCheckInKoltuk_lbl_RezervasyonKoltugu)));
        press(DialogInterface.BUTTON_POSITIVE);
        return follow(koltuk);
    }

    /** Seat 2A on the first flight, the reserved seat on the second, then check-in. */
    private static MobilCheckInOzet checkedIn() {
        // Two-flight check-in: 2A chosen on the first flight, the reserved 3C kept on the second.
        MobilCheckInKoltukSonucuOzet second = keepReservedSeat(chooseSeat(firstSeatMap(), "2A"));
        tap(second, R.id.checkin_mobilcheckinkoltuksonucozet_devam_btn);
        return follow(second);
    }

    /** Picks the first flight for the mobile boarding pass and says yes. */
    private static MobilCheckInSelectedPassengerInformation chooseMobilePass(MobilCheckInOzet ozet) {
        ((LinearLayout) ozet.findViewById(R.id.checkin_mobilcheckinozet_ucusozeti_linearlayout)).getChildAt(0).performClick();
        // The first summary row is clicked to select the first flight before the positive button
        // asks for its boarding pass.
        tap(ozet, R.id.checkin_mobilcheckinozet_ucusozeti_mbktuslari_pozitifButton);
        return follow(ozet);
    }

    private static void press(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        // Host.settle runs after the click, so the screen that the button starts is there when the
        // caller follows it.
        Host.settle();
    }

}

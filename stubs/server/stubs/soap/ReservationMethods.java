// Methods of the web service stand-in for reservations: a booking, an e-ticket, paying for a held booking.
package stubs.soap;

public final class ReservationMethods {

    private ReservationMethods() {
    }

    static void register(SoapServer server) {
    }
}

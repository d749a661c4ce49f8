// Methods of the web service stand-in for ticket purchase: availability, fares, passengers, payment options, card and transfer payment, reservation.
package stubs.soap;

public final class PurchaseMethods {

    private PurchaseMethods() {
    }

    static void register(SoapServer server) {
    }
}

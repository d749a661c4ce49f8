// Methods of the web service stand-in for check-in: booking, seats, check-in, boarding pass, e-mail/SMS.
package stubs.soap;

public final class CheckInMethods {

    private CheckInMethods() {
    }

    static void register(SoapServer server) {
    }
}

// Methods of the web service stand-in for the miles programme.
package stubs.soap;

public final class MilesMethods {

    private MilesMethods() {
    }

    static void register(SoapServer server) {
    }
}

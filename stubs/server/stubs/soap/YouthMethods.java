// Methods of the web service stand-in for the youth programme.
package stubs.soap;

public final class YouthMethods {

    private YouthMethods() {
    }

    static void register(SoapServer server) {
    }
}

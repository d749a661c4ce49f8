// Methods of the web service stand-in for flight status, departures/arrivals and the timetable.
package stubs.soap;

public final class FlightMethods {

    private FlightMethods() {
    }

    static void register(SoapServer server) {
    }
}

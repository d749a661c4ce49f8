// The stand-in's bookings: those of the data (stubs/data/bookings.json) and those the purchase calls make.
// A booking is a JSON object (pnr, status, passengers, flights, ...) that the methods read and change. A flight of the
// data given in hours from now (inHours, as check-in needs) gets its date and times, as a purchase stores them, at the start.
package stubs.soap;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class Bookings {

    private static final Map<String, JsonObject> byPnr = new LinkedHashMap<>();
    private static final Random random = new Random();

    static {
        for (JsonObject b : Data.each(Data.load("bookings.json").getAsJsonArray("bookings"))) {
            for (JsonObject f : Data.each(b.getAsJsonArray("flights"))) {
                if (!f.has("inHours")) continue;
                LocalDateTime dep = LocalDateTime.now().plusHours(f.get("inHours").getAsInt()).truncatedTo(ChronoUnit.MINUTES);
                JsonObject plan = PurchaseMethods.flight(Data.s(f, "number"));
                f.addProperty("date", PurchaseMethods.DAY.format(dep));
                f.addProperty("dateOffset", ChronoUnit.DAYS.between(LocalDate.now(), dep.toLocalDate()));
                f.addProperty("dep", PurchaseMethods.TIME.format(dep));
                f.addProperty("arr", PurchaseMethods.TIME.format(dep.plusMinutes(
                        ChronoUnit.MINUTES.between(LocalTime.parse(Data.s(plan, "dep")), LocalTime.parse(Data.s(plan, "arr"))))));
            }
            byPnr.put(Data.s(b, "pnr"), b);
        }
    }

    private Bookings() {
    }

    /** The booking with this PNR, null when there is none. */
    public static synchronized JsonObject get(String pnr) {
        return byPnr.get(pnr.trim().toUpperCase(java.util.Locale.ENGLISH));
    }

    /** Stores a new booking under a fresh PNR, which it returns. */
    public static synchronized String add(JsonObject booking) {
        String pnr;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append("ABCDEFGHJKLMNPRSTUVYZ23456789".charAt(random.nextInt(29)));
            pnr = sb.toString();
        } while (byPnr.containsKey(pnr));
        booking.addProperty("pnr", pnr);
        byPnr.put(pnr, booking);
        return pnr;
    }

    public static synchronized Iterable<JsonObject> all() {
        return new java.util.ArrayList<>(byPnr.values());
    }
}

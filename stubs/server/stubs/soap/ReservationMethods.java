// Methods of the web service stand-in for reservations: a booking (getPnr), an e-ticket (getETicket) and paying for a
// held booking (getPnrForPayAndFly, getFaresForPayAndFly, getTicketOptionForPayAndFly, payAndFly). They answer from
// Bookings (the data's and those the purchase calls made), priced and card-checked as the purchase methods do; texts,
// baggage and ticket numbering from stubs/data/reservations.json. A held booking paid by card becomes ticketed and its
// passengers get e-ticket numbers; a transfer leaves it held with a reference. Later calls see both.
package stubs.soap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.soap.Data.s;
import static stubs.soap.PurchaseMethods.DAY;
import static stubs.soap.PurchaseMethods.TIME;

public final class ReservationMethods {

    static final JsonObject DATA = Data.load("reservations.json");
    /** The invoice fields payAndFly sends and the names the purchase calls store them under in a booking. */
    static final String[][] INVOICE = {{"adCompany", "company"}, {"adTaxNumber", "taxNumber"}, {"adTaxOffice", "taxOffice"}, {"adCity", "city"},
            {"adCountry", "country"}, {"adTcKimlik", "tcKimlikNo"}, {"adZipCode", "ZipCode"}, {"adAdress", "adress"}};

    private ReservationMethods() {
    }

    static void register(SoapServer server) {
        server.add("getPnr", (req, r) -> pnr(req, r, booking(req, req.get("pnrCode"), req.get("surName"))));
        server.add("getPnrForPayAndFly", (req, r) -> pnr(req, r, held(req)));
        server.add("getFaresForPayAndFly", (req, r) -> {
            PurchaseMethods.Quote q = quote(held(req));
            r.ok();
            SoapServer.X fares = r.child("fares").add("currency", s(PurchaseMethods.DATA, "currency")).add("grandTotal", money(q.total()));
            SoapServer.X items = fares.child("fareItems");
            for (Map.Entry<String, double[]> e : q.byType.entrySet()) {
                double[] v = e.getValue();
                items.child("TG_FareItemType").add("passengerDescription", e.getKey()).add("quantity", (int) v[0]).add("fare", money(v[1]))
                        .add("taxes", money(v[2])).add("totalPerPassenger", money(v[1] + v[2])).add("subtotal", money((v[1] + v[2]) * v[0]));
            }
        });
        server.add("getTicketOptionForPayAndFly", (req, r) -> {
            held(req);
            r.ok();
            SoapServer.X options = r.child("ticketOptions");
            for (JsonElement o : DATA.getAsJsonArray("payAndFlyOptions")) {
                options.child("TG_TicketOptionType").add("payment", o.getAsString()).add("delivery", "electronicTicket");
            }
        });
        server.add("payAndFly", (req, r) -> {
            JsonObject b = held(req);
            String pay = req.get("ticoPayment");
            if (pay.equals("creditCard")) PurchaseMethods.card(req);
            else if (!pay.equals("eft")) throw new SoapServer.Fail("5", msg(req, "payment"));
            JsonObject invoice = new JsonObject();
            for (String[] k : INVOICE) invoice.addProperty(k[1], req.get(k[0]).equals("null") ? "" : req.get(k[0]));
            b.add("invoice", invoice);
            b.addProperty("payment", pay);
            LocalDateTime now = LocalDateTime.now();
            String card = req.get("ccCardNUmber").replaceAll("[\\s-]", "");
            if (pay.equals("creditCard")) {
                b.addProperty("status", "ticketed");
                b.addProperty("ticketedOn", DAY.format(now));
                b.addProperty("card", card.substring(0, 4) + "*".repeat(card.length() - 8) + card.substring(card.length() - 4));
                b.addProperty("authorizationCode", String.format("%06d", Math.abs((card + s(b, "pnr") + now).hashCode()) % 1000000));
                for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) p.addProperty("eticket", nextTicket());
                r.add("code", "0").add("message", msg(req, "ticketedWarning"));
                pnrData(r, b).add("hostDate", DAY.format(now) + " " + TIME.format(now)).add("authorizationCode", s(b, "authorizationCode"));
            } else {
                b.addProperty("eftReference", "EFT" + s(b, "pnr"));
                String deadline = deadline(b);
                r.add("code", "0").add("message", String.format(msg(req, "eftMessage"), deadline, s(b, "eftReference")));
                pnrData(r, b).add("eftReference", s(b, "eftReference")).add("timeLimitDate", deadline.substring(0, 10)).add("timeLimitTime", deadline.substring(11));
            }
        });
        server.add("getETicket", (req, r) -> {
            String number = req.get("ticketNumber");
            for (JsonObject b : Bookings.all()) {
                for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) {
                    if (number.isEmpty() || !s(p, "eticket").equals(number)) continue;
                    if (!norm(s(p, "surname")).equals(norm(req.get("surName")))) throw new SoapServer.Fail("2", msg(req, "surname"));
                    ticket(req, r, b, p, number);
                    return;
                }
            }
            throw new SoapServer.Fail("1", msg(req, "noTicket"));
        });
    }

    /** The booking with this PNR when one of its passengers has this surname; otherwise the error answer. */
    static JsonObject booking(SoapServer.Req req, String pnr, String surname) {
        JsonObject b = Bookings.get(pnr);
        if (b == null) throw new SoapServer.Fail("1", msg(req, "noBooking"));
        for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) {
            if (norm(s(p, "surname")).equals(norm(surname))) return b;
        }
        throw new SoapServer.Fail("2", msg(req, "surname"));
    }

    /** The pay-and-fly booking of the request (the screens send pfSurName or pfSurname); it must still be unpaid. */
    static JsonObject held(SoapServer.Req req) {
        String surname = req.get("pfSurName").isEmpty() ? req.get("pfSurname") : req.get("pfSurName");
        JsonObject b = booking(req, req.get("pfPnrCode"), surname);
        if (!s(b, "status").equals("held")) throw new SoapServer.Fail("3", msg(req, "notHeld"));
        return b;
    }

    /** The getPnr answer: warning, code and date, passengers with their counts and prices, segments by direction. */
    static void pnr(SoapServer.Req req, SoapServer.X r, JsonObject b) {
        r.ok();
        boolean held = s(b, "status").equals("held");
        r.child("additionalInfo").add("customerWarning", held ? String.format(msg(req, "heldWarning"), deadline(b)) : msg(req, "ticketedWarning"));
        r.child("descriptor").add("number", s(b, "pnr")).add("date", created(b));
        SoapServer.X names = r.child("names");
        SoapServer.X name = names.child("name");
        for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) {
            name.child("TG_GetPnrNameType").child("passengers").child("passenger").child("TG_GetPnrPassengerType").add("title", or(s(p, "title")))
                    .add("firstname", s(p, "name")).add("surname", s(p, "surname")).add("adult", adult(p));
        }
        int[] count = new int[3];
        double[] price = new double[2];
        for (Map.Entry<String, double[]> e : quote(b).byType.entrySet()) {
            int kind = e.getKey().equals("CNN") ? 1 : e.getKey().equals("INF") ? 2 : 0;
            count[kind] += (int) e.getValue()[0];
            price[Math.min(kind, 1)] += (e.getValue()[1] + e.getValue()[2]) * e.getValue()[0];
        }
        names.child("passengerCountList").add("numberOfAdults", count[0]).add("numberOfChildren", count[1]).add("numberOfInfants", count[2])
                .add("priceOfAdults", money(price[0])).add("priceOfChildren", money(price[1]));
        SoapServer.X segments = r.child("itinerary").child("segment");
        List<PurchaseMethods.Leg> legs = legs(b);
        for (int i = 0; i < legs.size(); i++) {
            SoapServer.X seg = segments.child("TG_GetPnrSegmentType").add("flightDirectionType", legs.get(i).direction == 0 ? "outgoing" : "incoming");
            leg(seg.child("segmentInfo"), legs.get(i)).add("classField", s(flight(b, i), "fareClass")).add("statusCode", held ? "HK" : "TK");
        }
    }

    /** The getETicket answer for one passenger's ticket. */
    static void ticket(SoapServer.Req req, SoapServer.X r, JsonObject b, JsonObject p, String number) {
        r.ok();
        r.add("date", s(b, "ticketedOn").isEmpty() ? created(b) : s(b, "ticketedOn")).add("isim", s(DATA, "issuer"))
                .add("serino", number.substring(0, 3)).add("sirano", number.substring(3)).add("confno", s(b, "pnr"))
                .add("warning", msg(req, "ticketedWarning"));
        JsonObject invoice = b.has("invoice") ? b.getAsJsonObject("invoice") : new JsonObject();
        SoapServer.X pax = r.child("pax").add("lastname", s(p, "surname")).add("firstname", s(p, "name")).add("title", or(s(p, "title")))
                .add("tcno", or(s(invoice, "tcKimlikNo")));
        JsonObject contact = b.has("contact") ? b.getAsJsonObject("contact") : new JsonObject();
        String[] lines = s(invoice, "adress").isEmpty() ? new String[]{s(contact, "email"), s(contact, "phone")}
                : new String[]{s(invoice, "adress"), (s(invoice, "ZipCode") + " " + s(invoice, "city")).trim(), s(invoice, "country")};
        SoapServer.X adrs = pax.child("adrs");
        for (String line : lines) adrs.child("line").add("string", or(line));
        SoapServer.X endorsements = pax.child("endorsements");
        for (JsonElement e : DATA.getAsJsonArray("endorsements")) endorsements.child("line").add("string", e.getAsString());
        r.child("ticketnumbers").child("ticket").add("string", number);
        String cur = s(PurchaseMethods.DATA, "currency"), pay = s(b, "payment");
        double[] v = quote(b).byType.get(type(p));
        SoapServer.X invoiceX = r.child("invoice");
        invoiceX.child("payments").child("payment").add("string", pay.equals("eft") ? "EFT" : ("CC " + s(b, "card")).trim());
        invoiceX.child("basefare").add("amount", money(v[1])).add("currency", cur);
        invoiceX.child("taxes").child("tax").add("string", money(v[2]) + " " + cur);
        invoiceX.child("total").add("amount", money(v[1] + v[2])).add("currency", cur);
        SoapServer.X list = r.child("flights").child("flight");
        List<PurchaseMethods.Leg> legs = legs(b);
        for (int i = 0; i < legs.size(); i++) {
            String day = DAY.format(legs.get(i).date);
            leg(list.child("TG_TicketFlightTyp"), legs.get(i)).add("classField", s(flight(b, i), "fareClass"))
                    .add("baggage", s(DATA.getAsJsonObject("baggage"), type(p))).add("status", "OK").add("cpn", i + 1).add("before", day).add("after", day);
        }
    }

    static JsonObject flight(JsonObject b, int i) {
        return b.getAsJsonArray("flights").get(i).getAsJsonObject();
    }

    /** Number, ports, dates and times of a flight (times from the flight or else the schedule). */
    static SoapServer.X leg(SoapServer.X x, PurchaseMethods.Leg leg) {
        String dep = s(leg.flight, "dep"), arr = s(leg.flight, "arr");
        return x.add("flightNumber", s(leg.flight, "number")).add("from", port(s(leg.flight, "from"))).add("to", port(s(leg.flight, "to")))
                .add("departureDate", DAY.format(leg.date)).add("departureTime", dep)
                .add("arrivalDate", DAY.format(arr.compareTo(dep) < 0 ? leg.date.plusDays(1) : leg.date)).add("arrivalTime", arr);
    }

    static SoapServer.X pnrData(SoapServer.X r, JsonObject b) {
        SoapServer.X commit = r.child("commitPnr");
        commit.child("fares").add("grandTotal", money(quote(b).total())).add("currency", s(PurchaseMethods.DATA, "currency"));
        return commit.child("pnrData").add("reservationCode", s(b, "pnr"));
    }

    static String port(String code) {
        JsonObject a = CommonMethods.airport(code);
        return a == null ? code : s(a, "cityName") + " (" + code + ")";
    }

    /**
     * The booking's flights as legs of the schedule on their dates: a flight's date (dd.MM.yyyy) or today plus its
     * dateOffset; its direction (1 = return) or, for a round trip without one, return from the longest stay on.
     */
    static List<PurchaseMethods.Leg> legs(JsonObject b) {
        List<JsonObject> flights = new ArrayList<>();
        for (JsonObject f : Data.each(b.getAsJsonArray("flights"))) flights.add(f);
        int n = flights.size(), back = n;
        LocalDate[] days = new LocalDate[n];
        for (int i = 0; i < n; i++) {
            JsonObject f = flights.get(i);
            days[i] = f.has("date") ? LocalDate.parse(s(f, "date"), DAY) : LocalDate.now().plusDays(f.has("dateOffset") ? f.get("dateOffset").getAsInt() : 0);
        }
        long stay = -1;
        for (int i = 1; i < n && s(flights.get(n - 1), "to").equals(s(flights.get(0), "from")); i++) {
            if (ChronoUnit.DAYS.between(days[i - 1], days[i]) > stay) {
                stay = ChronoUnit.DAYS.between(days[i - 1], days[i]);
                back = i;
            }
        }
        List<PurchaseMethods.Leg> legs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JsonObject f = flights.get(i), plan = PurchaseMethods.flight(s(f, "number"));
            String d = s(f, "direction");
            legs.add(new PurchaseMethods.Leg(f.has("dep") || plan == null ? f : plan, days[i], d.isEmpty() ? (i < back ? 0 : 1) : d.equals("1") ? 1 : 0));
        }
        return legs;
    }

    /** The booking's price by passenger type, as the purchase calls price it (its fare type, economy when it names none). */
    static PurchaseMethods.Quote quote(JsonObject b) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) counts.merge(type(p), 1, Integer::sum);
        return PurchaseMethods.quote(legs(b), counts, s(b, "fareType"), false);
    }

    static String created(JsonObject b) {
        if (s(b, "created").isEmpty()) b.addProperty("created", DAY.format(LocalDate.now()));
        return s(b, "created");
    }

    /** The payment deadline of a held booking; one the data lacks is fixed at the first look-up, deadlineHours (24) on. */
    static String deadline(JsonObject b) {
        if (s(b, "deadline").isEmpty()) {
            LocalDateTime t = LocalDateTime.now().plusHours(b.has("deadlineHours") ? b.get("deadlineHours").getAsInt() : 24);
            b.addProperty("deadline", DAY.format(t) + " " + TIME.format(t));
        }
        return s(b, "deadline");
    }

    static String type(JsonObject p) {
        return s(p, "type").isEmpty() ? "ADT" : s(p, "type").toUpperCase(Locale.ENGLISH);
    }

    static boolean adult(JsonObject p) {
        return !type(p).equals("CNN") && !type(p).equals("INF");
    }

    /** The next e-ticket number: one past the highest any booking holds. */
    static String nextTicket() {
        long max = Long.parseLong(s(DATA, "ticketPrefix") + "0000000000");
        for (JsonObject b : Bookings.all()) {
            for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) if (s(p, "eticket").matches("\\d{13}")) max = Math.max(max, Long.parseLong(s(p, "eticket")));
        }
        return Long.toString(max + 1);
    }

    static String money(double v) {
        return PurchaseMethods.money(v);
    }

    static String or(String v) {
        return v.isEmpty() ? "-" : v;
    }

    /** A typed or stored name as the stand-ins compare it: trimmed, upper case, Turkish letters folded (Koç, KOÇ and KOC alike). */
    static String norm(String name) {
        return name.trim().toUpperCase(Locale.ENGLISH).replace('İ', 'I').replace('Ç', 'C').replace('Ğ', 'G').replace('Ö', 'O').replace('Ş', 'S').replace('Ü', 'U');
    }

    /** A text of the data in the request's language (Turkish unless it asks for English). */
    static String msg(SoapServer.Req req, String key) {
        return s(DATA.getAsJsonObject("messages").getAsJsonObject(key), req.get("WSlanguage").equals("en") ? "en" : "tr");
    }
}

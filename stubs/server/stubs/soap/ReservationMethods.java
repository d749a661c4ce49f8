// Methods of the web service stand-in for reservations: a booking (getPnr), an e-ticket (getETicket) and paying for a
// held booking (getPnrForPayAndFly, getFaresForPayAndFly, getTicketOptionForPayAndFly, payAndFly). They answer from
// Bookings (the data's and those the purchase calls made) and stubs/data/reservations.json (fare shares, taxes, texts);
// a booking paid by card becomes ticketed and gets e-ticket numbers that later calls see.
package stubs.soap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.soap.Data.s;

public final class ReservationMethods {

    static final JsonObject DATA = Data.load("reservations.json");
    static final JsonObject SCHEDULE = Data.load("schedule.json");

    private ReservationMethods() {
    }

    static void register(SoapServer server) {
        server.add("getPnr", (req, r) -> pnr(req, r, booking(req, req.get("pnrCode"), req.get("surName"))));
        server.add("getPnrForPayAndFly", (req, r) -> pnr(req, r, held(req)));
        server.add("getFaresForPayAndFly", (req, r) -> {
            JsonObject b = held(req);
            r.ok();
            SoapServer.X fares = r.child("fares").add("currency", s(DATA, "currency")).add("grandTotal", money(total(b)));
            SoapServer.X items = fares.child("fareItems");
            for (Map.Entry<String, Integer> e : counts(b).entrySet()) {
                double each = base(b, e.getKey()) + tax(b, e.getKey());
                items.child("TG_FareItemType").add("passengerDescription", e.getKey()).add("taxes", money(tax(b, e.getKey())))
                        .add("totalPerPassenger", money(each)).add("subtotal", money(each * e.getValue()));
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
            JsonObject invoice = new JsonObject();
            for (String key : new String[]{"adCompany", "adTaxNumber", "adTaxOffice", "adCity", "adCountry", "adTcKimlik", "adZipCode", "adAdress"}) {
                invoice.addProperty(key, req.get(key).equals("null") ? "" : req.get(key));
            }
            String now = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
            SoapServer.X data;
            if (pay.equals("creditCard")) {
                String card = req.get("ccCardNUmber");
                if (!card.matches("\\d{13,19}") || !luhn(card) || !req.get("ccCvc").matches("\\d{3}") || expired(req.get("ccExpireDate"))) {
                    throw new SoapServer.Fail("4", msg(req, "card"));
                }
                b.addProperty("status", "ticketed");
                b.addProperty("ticketedOn", now.substring(0, 10));
                b.addProperty("payment", "CC " + card.substring(0, 4) + "********".substring(0, card.length() - 8) + card.substring(card.length() - 4));
                for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) p.addProperty("eticket", nextTicket());
                b.add("invoice", invoice);
                r.ok();
                data = pnrData(r, b);
                data.add("hostDate", now).add("authorizationCode", String.format("%06d", Math.abs((card + s(b, "pnr") + now).hashCode()) % 1000000));
            } else if (pay.equals("eft")) {
                b.addProperty("payment", "EFT");
                b.addProperty("eftReference", "EFT" + s(b, "pnr"));
                b.add("invoice", invoice);
                String deadline = deadline(b);
                r.add("code", "0").add("message", String.format(msg(req, "eftMessage"), deadline, s(b, "eftReference")));
                data = pnrData(r, b);
                data.add("eftReference", s(b, "eftReference")).add("timeLimitDate", deadline.substring(0, 10)).add("timeLimitTime", deadline.substring(11));
            } else {
                throw new SoapServer.Fail("5", msg(req, "payment"));
            }
        });
        server.add("getETicket", (req, r) -> {
            String number = req.get("ticketNumber");
            for (JsonObject b : Bookings.all()) {
                for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) {
                    if (!s(p, "eticket").equals(number) || number.isEmpty()) continue;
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
                    .add("firstname", s(p, "name")).add("surname", s(p, "surname")).add("adult", !type(p).equals("CNN") && !type(p).equals("INF"));
        }
        Map<String, Integer> counts = counts(b);
        double adults = 0, children = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            double sum = (base(b, e.getKey()) + tax(b, e.getKey())) * e.getValue();
            if (e.getKey().equals("CNN") || e.getKey().equals("INF")) children += sum;
            else adults += sum;
        }
        names.child("passengerCountList").add("numberOfAdults", b.getAsJsonArray("passengers").size() - n(counts, "CNN") - n(counts, "INF"))
                .add("numberOfChildren", n(counts, "CNN")).add("numberOfInfants", n(counts, "INF"))
                .add("priceOfAdults", money(adults)).add("priceOfChildren", money(children));
        SoapServer.X segments = r.child("itinerary").child("segment");
        List<JsonObject> flights = flights(b);
        int back = returnStart(flights);
        for (int i = 0; i < flights.size(); i++) {
            SoapServer.X seg = segments.child("TG_GetPnrSegmentType").add("flightDirectionType", i < back ? "outgoing" : "incoming");
            leg(seg.child("segmentInfo"), flights.get(i)).add("classField", s(flights.get(i), "fareClass")).add("statusCode", held ? "HK" : "TK");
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
                .add("tcno", or(s(invoice, "adTcKimlik")));
        SoapServer.X adrs = pax.child("adrs");
        JsonObject contact = b.has("contact") ? b.getAsJsonObject("contact") : new JsonObject();
        List<String> lines = new ArrayList<>();
        if (!s(invoice, "adAdress").isEmpty()) {
            lines.add(s(invoice, "adAdress"));
            lines.add((s(invoice, "adZipCode") + " " + s(invoice, "adCity")).trim());
            lines.add(s(invoice, "adCountry"));
        } else {
            lines.add(s(contact, "email"));
            lines.add(s(contact, "phone"));
        }
        for (String line : lines) adrs.child("line").add("string", or(line));
        SoapServer.X endorsements = pax.child("endorsements");
        for (JsonElement e : DATA.getAsJsonArray("endorsements")) endorsements.child("line").add("string", e.getAsString());
        r.child("ticketnumbers").child("ticket").add("string", number);
        String cur = s(DATA, "currency");
        SoapServer.X invoiceX = r.child("invoice");
        invoiceX.child("payments").child("payment").add("string", or(s(b, "payment").isEmpty() ? "CC" : s(b, "payment")));
        invoiceX.child("basefare").add("amount", money(base(b, type(p)))).add("currency", cur);
        invoiceX.child("taxes").child("tax").add("string", money(tax(b, type(p))) + " " + cur);
        invoiceX.child("total").add("amount", money(base(b, type(p)) + tax(b, type(p)))).add("currency", cur);
        SoapServer.X list = r.child("flights").child("flight");
        List<JsonObject> flights = flights(b);
        for (int i = 0; i < flights.size(); i++) {
            JsonObject f = flights.get(i);
            String day = date(f, 0);
            leg(list.child("TG_TicketFlightTyp"), f).add("classField", s(f, "fareClass")).add("baggage", s(DATA.getAsJsonObject("baggage"), type(p)))
                    .add("status", "OK").add("cpn", i + 1).add("before", day).add("after", day);
        }
    }

    /** Number, ports, dates and times of a flight; times from the flight or else the schedule of the data. */
    static SoapServer.X leg(SoapServer.X x, JsonObject f) {
        JsonObject plan = new JsonObject();
        for (JsonObject e : Data.each(SCHEDULE.getAsJsonArray("flights"))) if (s(e, "number").equals(s(f, "number"))) plan = e;
        String dep = s(f, "dep").isEmpty() ? s(plan, "dep") : s(f, "dep"), arr = s(f, "arr").isEmpty() ? s(plan, "arr") : s(f, "arr");
        return x.add("flightNumber", s(f, "number")).add("from", port(s(f, "from"))).add("to", port(s(f, "to")))
                .add("departureDate", date(f, 0)).add("departureTime", dep).add("arrivalDate", date(f, arr.compareTo(dep) < 0 ? 1 : 0)).add("arrivalTime", arr);
    }

    static SoapServer.X pnrData(SoapServer.X r, JsonObject b) {
        SoapServer.X commit = r.child("commitPnr");
        commit.child("fares").add("grandTotal", money(total(b))).add("currency", s(DATA, "currency"));
        return commit.child("pnrData").add("reservationCode", s(b, "pnr"));
    }

    static String port(String code) {
        JsonObject a = CommonMethods.airport(code);
        return a == null ? code : s(a, "cityName") + " (" + code + ")";
    }

    static List<JsonObject> flights(JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Data.each(b.getAsJsonArray("flights"))) list.add(f);
        return list;
    }

    /** Index of the first return segment (size when one-way): a flight marked so, else the longest stay of a round trip. */
    static int returnStart(List<JsonObject> flights) {
        for (int i = 0; i < flights.size(); i++) {
            String d = s(flights.get(i), "direction");
            if (!d.isEmpty() && !d.equals("outgoing")) return i;
        }
        int n = flights.size(), back = n;
        if (n < 2 || !s(flights.get(n - 1), "to").equals(s(flights.get(0), "from"))) return n;
        long gap = -1;
        for (int i = 1; i < n; i++) {
            long g = day(flights.get(i), 0).getTime() - day(flights.get(i - 1), 0).getTime();
            if (g > gap) {
                gap = g;
                back = i;
            }
        }
        return back;
    }

    /** A flight's day: its date (dd.MM.yyyy) or today plus its dateOffset, plus extra days. */
    static Date day(JsonObject f, int extra) {
        Calendar c = Calendar.getInstance();
        try {
            if (!s(f, "date").isEmpty()) c.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(s(f, "date")));
            else c.add(Calendar.DATE, f.has("dateOffset") ? f.get("dateOffset").getAsInt() : 0);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        c.add(Calendar.DATE, extra);
        return c.getTime();
    }

    static String date(JsonObject f, int extra) {
        return new SimpleDateFormat("dd.MM.yyyy").format(day(f, extra));
    }

    static String created(JsonObject b) {
        if (s(b, "created").isEmpty()) b.addProperty("created", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        return s(b, "created").substring(0, 10);
    }

    /** The payment deadline of a held booking, fixed at its first look-up from deadlineHours (24 when absent). */
    static String deadline(JsonObject b) {
        if (s(b, "deadline").isEmpty()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, b.has("deadlineHours") ? b.get("deadlineHours").getAsInt() : 24);
            b.addProperty("deadline", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(c.getTime()));
        }
        return s(b, "deadline");
    }

    static String type(JsonObject p) {
        return s(p, "type").isEmpty() ? "ADT" : s(p, "type").toUpperCase(Locale.ENGLISH);
    }

    /** Passenger counts by type, in the order the types first appear. */
    static Map<String, Integer> counts(JsonObject b) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) m.merge(type(p), 1, Integer::sum);
        return m;
    }

    static int n(Map<String, Integer> counts, String type) {
        return counts.getOrDefault(type, 0);
    }

    /** One passenger's base fare: the flights' prices times the type's share (1 when the data names none). */
    static double base(JsonObject b, String type) {
        double sum = 0;
        for (JsonObject f : flights(b)) sum += f.has("price") ? f.get("price").getAsDouble() : 0;
        JsonObject share = DATA.getAsJsonObject("fareShare");
        return Math.round(sum * (share.has(type) ? share.get(type).getAsDouble() : 1) * 100) / 100.0;
    }

    static double tax(JsonObject b, String type) {
        JsonObject t = DATA.getAsJsonObject("taxPerSegment");
        return (t.has(type) ? t.get(type).getAsDouble() : t.get("ADT").getAsDouble()) * b.getAsJsonArray("flights").size();
    }

    static double total(JsonObject b) {
        double sum = 0;
        for (Map.Entry<String, Integer> e : counts(b).entrySet()) sum += (base(b, e.getKey()) + tax(b, e.getKey())) * e.getValue();
        return sum;
    }

    /** The next e-ticket number: one past the highest any booking holds. */
    static String nextTicket() {
        long max = Long.parseLong(s(DATA, "ticketPrefix") + "0000000000");
        for (JsonObject b : Bookings.all()) {
            for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) if (s(p, "eticket").matches("\\d{13}")) max = Math.max(max, Long.parseLong(s(p, "eticket")));
        }
        return Long.toString(max + 1);
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** True when an MM.yy expiry is unreadable or its month has passed. */
    static boolean expired(String mmyy) {
        if (!mmyy.matches("\\d{2}\\.\\d{2}")) return true;
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(mmyy.substring(0, 2)), year = 2000 + Integer.parseInt(mmyy.substring(3));
        return year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String or(String v) {
        return v.isEmpty() ? "-" : v;
    }

    static String norm(String name) {
        return name.trim().toUpperCase(Locale.ENGLISH).replace('İ', 'I');
    }

    /** A text of the data in the request's language (Turkish unless it asks for English). */
    static String msg(SoapServer.Req req, String key) {
        return s(DATA.getAsJsonObject("messages").getAsJsonObject(key), req.get("WSlanguage").equals("en") ? "en" : "tr");
    }
}

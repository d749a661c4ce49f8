// Methods of the web service stand-in for ticket purchase: availability, fares, passengers, payment options, card and transfer payment, reservation.
// Flights come from schedule.json, fare rules, banks and the rest from purchase.json; bookings go to Bookings.
package stubs.soap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stubs.soap.Data.s;

public final class PurchaseMethods {

    public static final JsonObject DATA = Data.load("purchase.json");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    /** The passenger-count parameters of the fare calls and the passenger type each one counts. */
    static final String[][] PC = {{"pcAdult", "ADT"}, {"pcChild", "CNN"}, {"pcInfant", "INF"}, {"pcSenior", "SRC"}, {"pcStudent", "STU"}, {"pcYouth", "JG"}};
    private static final Random random = new Random();

    private PurchaseMethods() {
    }

    /** A flight of the schedule on a date, in direction 0 (outbound) or 1 (return). */
    static final class Leg {
        final JsonObject flight;
        final LocalDate date;
        final int direction;

        Leg(JsonObject flight, LocalDate date, int direction) {
            this.flight = flight;
            this.date = date;
            this.direction = direction;
        }

        LocalDateTime departure() {
            return date.atTime(LocalTime.parse(s(flight, "dep")));
        }
    }

    /** The price of some legs for some passengers: per type {count, fare per passenger, taxes per passenger}. */
    static final class Quote {
        final Map<String, double[]> byType = new LinkedHashMap<>();
        double fare, taxes;

        double total() {
            return fare + taxes;
        }
    }

    static void register(SoapServer server) {
        server.add("getAvailabilityV1", (req, r) -> availability(req, r, true));
        server.add("getAvailability", (req, r) -> availability(req, r, false));
        server.add("getFares", (req, r) -> {
            List<Leg> legs = legs(req);
            Quote q = quote(legs, counts(req), req.get("fareType"), award(req));
            r.ok();
            SoapServer.X fares = r.child("fares");
            fares.add("currency", s(DATA, "currency")).add("grandTotal", money(q.total()));
            SoapServer.X items = fares.child("fareItems");
            for (Map.Entry<String, double[]> e : q.byType.entrySet()) {
                double[] v = e.getValue();
                items.child("TG_FareItemType").add("passengerDescription", e.getKey()).add("quantity", (int) v[0]).add("fare", money(v[1]))
                        .add("taxes", money(v[2])).add("totalPerPassenger", money(v[1] + v[2])).add("subtotal", money((v[1] + v[2]) * v[0]));
            }
        });
        server.add("getJgPassengerInfo", (req, r) -> {
            String phone = req.need("PhoneNumber");
            for (JsonObject m : Data.each(DATA.getAsJsonArray("jgMembers"))) {
                if (s(m, "phone").equals(phone)) {
                    r.ok().add("Surname", s(m, "surname")).child("GivenName").add("string", s(m, "givenName"));
                    return;
                }
            }
            throw fail(req, "2", "jgNotFound");
        });
        server.add("getTicketOptions", (req, r) -> {
            List<Leg> legs = legs(req);
            seatsLeft(legs, seated(counts(req)), req);
            r.ok();
            SoapServer.X options = r.child("ticketOptions");
            for (String payment : new String[]{"creditCard", "eft", "reservation"}) {
                if (open(legs, payment)) options.child("TG_TicketOptionType").add("payment", payment).add("delivery", "electronicTicket");
            }
        });
        server.add("getPaymentInstalment", (req, r) -> {
            String bin = req.get("paymentType").replaceAll("\\D", "");
            if (!req.get("paymentType").isEmpty() && bin.length() != 6) throw fail(req, "2", "badBin");
            r.ok();
            SoapServer.X list = r.child("bankInstallments");
            for (JsonObject b : Data.each(DATA.getAsJsonArray("banks"))) {
                if (!bin.isEmpty() && !b.getAsJsonArray("bins").contains(new com.google.gson.JsonPrimitive(bin))) continue;
                SoapServer.X row = list.child("TG_BankInstallment").add("bankAndGroupId", s(b, "bankIndex") + "-" + s(b, "groupId"));
                for (String key : new String[]{"bankId", "bankIndex", "cardOrigin", "cardType", "groupId"}) row.add(key, s(b, key));
                SoapServer.X items = row.child("installmentItems");
                for (com.google.gson.JsonElement n : b.getAsJsonArray("installments")) items.add("string", n.getAsString());
            }
        });
        server.add("getEftInfo", (req, r) -> {
            r.ok();
            JsonObject eft = DATA.getAsJsonObject("eft");
            for (String key : eft.keySet()) r.add(key, s(eft, key));
        });
        server.add("buyTicket", (req, r) -> book(req, r, req.get("ticoPayment").isEmpty() ? "creditCard" : req.get("ticoPayment")));
        server.add("reserveTicket", (req, r) -> book(req, r, "reservation"));
    }

    /** getAvailabilityV1 (with the best-buy matrix) and getAvailability: the flights for riDate/riOrigin/riDestination. */
    static void availability(SoapServer.Req req, SoapServer.X r, boolean matrix) {
        String[] dates = req.need("riDate").split(";", -1), from = req.need("riOrigin").split(";"), to = req.need("riDestination").split(";");
        Map<String, Integer> counts = counts(req);
        String fareType = fareTypeName(req.get("fareType"));
        List<List<Leg>> found = new ArrayList<>();
        for (int d = 0; d < from.length; d++) {
            LocalDate date = date(d < dates.length ? dates[d] : "", req);
            List<Leg> list = new ArrayList<>();
            for (JsonObject f : Data.each(FlightMethods.SCHEDULE.getAsJsonArray("flights"))) {
                Leg leg = new Leg(f, date, d);
                if (s(f, "from").equalsIgnoreCase(from[d].trim()) && s(f, "to").equalsIgnoreCase(to[d].trim()) && flies(f, date)
                        && leg.departure().isAfter(LocalDateTime.now()) && seats(leg) >= seated(counts)) list.add(leg);
            }
            if (list.isEmpty()) throw fail(req, "3", "noFlights");
            found.add(list);
        }
        r.ok();
        SoapServer.X avail = r.child("availabilityList");
        for (List<Leg> list : found) {
            SoapServer.X flights = avail.child("TG_AvailabilityType").child("flights");
            for (Leg leg : list) segment(flights.child("TG_FlightType").child("segments"), leg, bookingClass(fareType));
        }
        if (!matrix || !domestic(found.get(0))) return;
        SoapServer.X cells = r.child("bestBuyMatrix");
        List<Leg> none = new ArrayList<>();
        none.add(null);
        for (Leg out : found.get(0)) {
            for (Leg back : found.size() > 1 ? found.get(1) : none) {
                List<Leg> legs = new ArrayList<>();
                legs.add(out);
                if (back != null) legs.add(back);
                Quote q = quote(legs, counts, fareType, false);
                SoapServer.X cell = cells.child("TG_BestBuyType");
                SoapServer.X sel = cell.child("itinerarySelection");
                for (Leg leg : legs) sel.child("TG_SegmentSelectionType").add("flightNumber", s(leg.flight, "number")).add("bookingClass", bookingClass(fareType));
                double airline = q.taxes * (1 - DATA.get("ticketingTaxShare").getAsDouble());
                SoapServer.X fs = cell.child("fareSelection").add("total", money(q.total())).add("taxes", money(q.taxes))
                        .add("airlineTaxes", money(airline)).add("ticketingTaxes", money(q.taxes - airline));
                SoapServer.X byType = fs.child("fareByPassengerType");
                for (Map.Entry<String, double[]> e : q.byType.entrySet()) {
                    byType.child("TG_FareByPassengerTypeType").add("passengerDescription", e.getKey()).add("quantity", (int) e.getValue()[0])
                            .add("fare", money(e.getValue()[0] * e.getValue()[1]));
                }
            }
        }
    }

    /** One TG_SegmentType of a leg. */
    static void segment(SoapServer.X segments, Leg leg, String bookingClass) {
        JsonObject f = leg.flight, from = CommonMethods.airport(s(f, "from")), to = CommonMethods.airport(s(f, "to"));
        segments.child("TG_SegmentType").add("flightNumber", s(f, "number"))
                .add("cityAirportFormDeparture", s(from, "cityName") + " " + s(from, "airportName")).add("departure", s(f, "from"))
                .add("cityAirportFormArrival", s(to, "cityName") + " " + s(to, "airportName")).add("arrival", s(f, "to"))
                .add("departureDate", DAY.format(leg.date)).add("departureTime", s(f, "dep"))
                .add("arrivalDate", DAY.format(leg.date)).add("arrivalTime", s(f, "arr")).add("availableFareCode", bookingClass)
                .add("operatedBy", s(FlightMethods.SCHEDULE, "carrier")).add("isNormeLiaSegment", true).add("isCodeShare", false)
                .add("isElectronicTicketAvailable", true).add("aircraft", s(f, "aircraft"));
    }

    /** buyTicket (card or transfer) and reserveTicket: checks and prices the request and stores the booking. */
    static void book(SoapServer.Req req, SoapServer.X r, String payment) {
        List<Leg> legs = legs(req);
        String[] names = list(req.need("piName")), surnames = list(req.get("piSurname")), types = list(req.get("piPassengerType")),
                births = list(req.get("piDateOfBirth")), male = list(req.get("IsMale")), ff = list(req.get("frequentFlyerId"));
        String count = req.get("piPassengerInfoCount");
        if (!count.isEmpty() && !count.equals(String.valueOf(names.length))) throw fail(req, "2", "noPassengers");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            String code = shortType(at(types, i));
            if (code == null || names[i].isEmpty() || at(surnames, i).isEmpty()) throw fail(req, "2", "noPassengers");
            counts.merge(code, 1, Integer::sum);
        }
        seatsLeft(legs, seated(counts), req);
        if (!open(legs, payment)) throw fail(req, "4", "optionClosed");
        if (payment.equals("creditCard")) card(req);
        Quote q = quote(legs, counts, req.get("fareType"), award(req));
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDateTime deadline = now.plusHours(DATA.get(payment.equals("eft") ? "eftHoldHours" : "reservationHoldHours").getAsInt());
        if (deadline.isAfter(legs.get(0).departure().minusHours(3))) deadline = legs.get(0).departure().minusHours(3);
        boolean ticketed = payment.equals("creditCard");

        JsonObject b = new JsonObject();
        b.addProperty("status", ticketed ? "ticketed" : "held");
        b.addProperty("payment", payment);
        b.addProperty("fareType", fareTypeName(req.get("fareType")));
        b.addProperty("currency", s(DATA, "currency"));
        b.addProperty("grandTotal", money(q.total()));
        if (!ticketed) {
            b.addProperty("deadline", DAY.format(deadline) + " " + TIME.format(deadline));
            b.addProperty("deadlineHours", ChronoUnit.HOURS.between(now, deadline));
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("email", req.get("email"));
        contact.addProperty("phone", req.get("piContactPhoneNumber"));
        contact.addProperty("mobile", req.get("mobilePhone"));
        contact.addProperty("sms", req.get("receiveSMS"));
        b.add("contact", contact);
        JsonObject invoice = new JsonObject();
        for (String key : new String[]{"billFullName", "tcKimlikNo", "adress", "city", "country", "ZipCode", "company", "taxNumber", "taxOffice"}) {
            invoice.addProperty(key, req.get(key));
        }
        b.add("invoice", invoice);
        JsonArray passengers = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("title", "true".equalsIgnoreCase(at(male, i)) ? "Mr." : "Mrs.");
            p.addProperty("name", names[i].toUpperCase(Locale.ENGLISH));
            p.addProperty("surname", at(surnames, i).toUpperCase(Locale.ENGLISH));
            p.addProperty("type", shortType(at(types, i)));
            p.addProperty("birthDate", at(births, i));
            p.addProperty("frequentFlyerId", at(ff, i));
            // The e-ticket number is a fixed prefix plus eight random digits made up here; no
            // ticketing system issues it.
            if (ticketed) p.addProperty("eticket", "23521" + String.format("%08d", random.nextInt(100000000)));
            passengers.add(p);
        }
        b.add("passengers", passengers);
        JsonArray flights = new JsonArray();
        for (Leg leg : legs) {
            JsonObject f = new JsonObject();
            for (String key : new String[]{"number", "from", "to", "dep", "arr"}) f.addProperty(key, s(leg.flight, key));
            f.addProperty("date", DAY.format(leg.date));
            f.addProperty("dateOffset", ChronoUnit.DAYS.between(LocalDate.now(), leg.date));
            f.addProperty("direction", leg.direction);
            f.addProperty("fareClass", bookingClass(fareTypeName(req.get("fareType"))));
            f.addProperty("price", leg.flight.get("price").getAsDouble());
            flights.add(f);
        }
        b.add("flights", flights);
        String pnr = Bookings.add(b);
        // The authorization code is a random six-digit number made up here, not one returned by a
        // card issuer.
        String auth = ticketed ? String.format("%06d", random.nextInt(1000000)) : "";
        if (ticketed) {
            b.addProperty("authorizationCode", auth);
            b.addProperty("instalments", req.get("ccNumberOfInstallment").matches("[2-9]|1\\d") ? req.get("ccNumberOfInstallment") : "1");
        }

        r.add("code", "0").add("message", payment.equals("reservation") ? String.format(msg(req, "reserved"), s(b, "deadline"))
                : msg(req, ticketed ? "purchased" : "eftBooked"));
        SoapServer.X commit = r.child("commitPnr");
        commit.child("fares").add("grandTotal", money(q.total())).add("currency", s(DATA, "currency"));
        SoapServer.X data = commit.child("pnrData").add("reservationCode", pnr).add("hostDate", DAY.format(now) + " " + TIME.format(now));
        if (ticketed) {
            data.add("authorizationCode", auth);
        } else {
            data.add("timeLimitDate", DAY.format(deadline)).add("timeLimitTime", TIME.format(deadline));
            if (payment.equals("eft")) data.add("eftReference", "EFT" + pnr);
            else data.add("customerWarning", String.format(msg(req, "reserved"), s(b, "deadline")));
        }
    }

    /** Checks the card the way a payment service would: number (Luhn), expiry (MM.yy, not past), CVC and the chosen instalment. */
    static void card(SoapServer.Req req) {
        // This stub checks only the card's form and never contacts a bank. Any number that passes
        // Luhn, has a non-past MM.yy expiry and a 3- or 4-digit CVC is accepted. A real card
        // payment can still be declined by the issuer after passing these checks.
        String number = req.get("ccCardNUmber").replaceAll("[\\s-]", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) throw fail(req, "5", "badCard");
        try {
            String[] e = req.get("ccExpireDate").split("[./]");
            if (YearMonth.of(2000 + Integer.parseInt(e[1]), Integer.parseInt(e[0])).isBefore(YearMonth.now())) throw fail(req, "6", "cardExpired");
        } catch (RuntimeException ex) {
            if (ex instanceof SoapServer.Fail) throw ex;
            throw fail(req, "6", "cardExpired");
        }
        if (!req.get("ccCvc").matches("\\d{3,4}")) throw fail(req, "7", "badCvc");
        String n = req.get("ccNumberOfInstallment");
        if (n.isEmpty() || n.equals("0") || n.equals("1")) return;
        for (JsonObject b : Data.each(DATA.getAsJsonArray("banks"))) {
            if (s(b, "bankIndex").equals(req.get("ccInstallmentBankID")) && b.getAsJsonArray("bins").contains(new com.google.gson.JsonPrimitive(number.substring(0, 6)))
                    && b.getAsJsonArray("installments").contains(new com.google.gson.JsonPrimitive(n))) return;
        }
        throw fail(req, "8", "badInstalment");
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The legs of the IT_* itinerary parameters; an unknown flight or a date it does not fly answers the error. */
    public static List<Leg> legs(SoapServer.Req req) {
        String[] num = list(req.need("itFlightNumber")), dates = list(req.get("itDepartureDate")), from = list(req.get("itOrigin")),
                to = list(req.get("itDestination")), segs = req.get("IT_SegmentCount").split(";");
        int outbound = segs[0].matches("\\d+") ? Integer.parseInt(segs[0]) : num.length;
        List<Leg> legs = new ArrayList<>();
        for (int i = 0; i < num.length; i++) {
            JsonObject f = flight(num[i]);
            LocalDate date = date(at(dates, i), req);
            if (f == null || !s(f, "from").equalsIgnoreCase(at(from, i)) || !s(f, "to").equalsIgnoreCase(at(to, i)) || !flies(f, date)) {
                throw fail(req, "2", "unknownFlight");
            }
            legs.add(new Leg(f, date, i < outbound ? 0 : 1));
        }
        return legs;
    }

    /** The price of the legs for the passengers by type; an award ticket pays the taxes only. */
    static Quote quote(List<Leg> legs, Map<String, Integer> counts, String fareType, boolean award) {
        Quote q = new Quote();
        double factor = award ? 0 : DATA.getAsJsonObject("fareTypes").getAsJsonObject(fareTypeName(fareType)).get("factor").getAsDouble();
        JsonObject typeFactors = DATA.getAsJsonObject("typeFactors"), tax = DATA.getAsJsonObject("taxPerSegment");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            double fare = 0, taxes = 0;
            for (Leg leg : legs) {
                fare += Math.round(leg.flight.get("price").getAsDouble() * factor * typeFactors.get(e.getKey()).getAsDouble());
                if (!e.getKey().equals("INF")) taxes += tax.get(domestic(leg) ? "domestic" : "international").getAsDouble();
            }
            q.byType.put(e.getKey(), new double[]{e.getValue(), fare, taxes});
            q.fare += fare * e.getValue();
            q.taxes += taxes * e.getValue();
        }
        return q;
    }

    /** Passenger counts by short type (ADT, CNN, ...): from passengerTypes/passengerCounts, else from the pc* parameters; none is one adult. */
    static Map<String, Integer> counts(SoapServer.Req req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (!req.get("passengerTypes").isEmpty()) {
            String[] types = req.get("passengerTypes").split(";"), n = req.get("passengerCounts").split(";");
            for (int i = 0; i < types.length; i++) {
                int c = i < n.length && n[i].trim().matches("\\d+") ? Integer.parseInt(n[i].trim()) : 0;
                String code = shortType(types[i]);
                if (code != null && c > 0) counts.merge(code, c, Integer::sum);
            }
        } else {
            for (String[] pc : PC) {
                String v = req.get(pc[0]);
                if (v.matches("\\d+") && Integer.parseInt(v) > 0) counts.put(pc[1], Integer.parseInt(v));
            }
        }
        if (counts.isEmpty()) counts.put("ADT", 1);
        if (counts.getOrDefault("INF", 0) > seated(counts)) throw fail(req, "2", "noPassengers");
        return counts;
    }

    /** Passengers who take a seat (infants sit on a lap). */
    static int seated(Map<String, Integer> counts) {
        int n = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) if (!e.getKey().equals("INF")) n += e.getValue();
        return n;
    }

    /** Seats left on the leg's flight that day: the data's seats less the seated passengers of the bookings on it. */
    static int seats(Leg leg) {
        int taken = 0;
        for (JsonObject b : Bookings.all()) {
            if ("cancelled".equals(s(b, "status"))) continue;
            for (JsonObject f : Data.each(b.getAsJsonArray("flights"))) {
                LocalDate d = f.has("date") ? LocalDate.parse(s(f, "date"), DAY) : LocalDate.now().plusDays(f.get("dateOffset").getAsInt());
                if (!s(f, "number").equals(s(leg.flight, "number")) || !d.equals(leg.date)) continue;
                for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) if (!"INF".equals(s(p, "type"))) taken++;
            }
        }
        return DATA.get("seatsPerFlight").getAsInt() - taken;
    }

    static void seatsLeft(List<Leg> legs, int wanted, SoapServer.Req req) {
        for (Leg leg : legs) if (seats(leg) < wanted) throw fail(req, "3", "noSeats");
    }

    /** A payment option is open while the first departure is at least its minimum days away. */
    static boolean open(List<Leg> legs, String payment) {
        JsonObject min = DATA.getAsJsonObject("optionMinDays");
        return min.has(payment) && !legs.get(0).departure().isBefore(LocalDateTime.now().plusDays(min.get(payment).getAsInt()));
    }

    static boolean award(SoapServer.Req req) {
        return "jetGenc".equals(req.get("coverage")) || "awardTicket".equals(req.get("application"));
    }

    static boolean domestic(List<Leg> legs) {
        for (Leg leg : legs) if (!domestic(leg)) return false;
        return true;
    }

    static boolean domestic(Leg leg) {
        return "true".equals(s(CommonMethods.airport(s(leg.flight, "from")), "isDomestic")) && "true".equals(s(CommonMethods.airport(s(leg.flight, "to")), "isDomestic"));
    }

    /** The schedule's flight with this number, null when there is none. */
    public static JsonObject flight(String number) {
        for (JsonObject f : Data.each(FlightMethods.SCHEDULE.getAsJsonArray("flights"))) if (s(f, "number").equalsIgnoreCase(number.trim())) return f;
        return null;
    }

    /** True when the flight flies on that date (its days: 1 = Monday ... 7 = Sunday). */
    static boolean flies(JsonObject f, LocalDate date) {
        return s(f, "days").indexOf((char) ('0' + date.getDayOfWeek().getValue())) >= 0;
    }

    static LocalDate date(String text, SoapServer.Req req) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            throw fail(req, "3", "noFlights");
        }
    }

    /** The ShortType (ADT, ...) of a passenger type given by LongType, ShortType or Type; null when unknown. */
    public static String shortType(String type) {
        for (JsonObject t : Data.each(HomeMethods.DATA.getAsJsonArray("passengerTypes"))) {
            for (String key : new String[]{"LongType", "ShortType", "Type"}) if (s(t, key).equalsIgnoreCase(type.trim())) return s(t, "ShortType");
        }
        return null;
    }

    static String fareTypeName(String fareType) {
        return DATA.getAsJsonObject("fareTypes").has(fareType) ? fareType : "economy";
    }

    static String bookingClass(String fareType) {
        return s(DATA.getAsJsonObject("fareTypes").getAsJsonObject(fareTypeName(fareType)), "bookingClass");
    }

    static String[] list(String value) {
        return value.split(";", -1);
    }

    static String at(String[] values, int i) {
        return i < values.length ? values[i].trim() : "";
    }

    static String money(double v) {
        return String.format(Locale.ENGLISH, "%.2f", v);
    }

    static String msg(SoapServer.Req req, String key) {
        return s(DATA.getAsJsonObject("messages").getAsJsonObject(key), "en".equals(req.get("WSlanguage")) ? "en" : "tr");
    }

    static SoapServer.Fail fail(SoapServer.Req req, String code, String key) {
        return new SoapServer.Fail(code, msg(req, key));
    }
}

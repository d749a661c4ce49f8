// Methods of the web service stand-in for check-in: booking, seats, check-in, boarding pass, e-mail/SMS.
// Check-in state (seats held, flights checked in, passes sent, documents given) lives here, keyed by booking,
// passenger and flight; the seats of the data (a passenger's "seats") count as held until changed.
package stubs.soap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.soap.Data.s;

public final class CheckInMethods {

    static final JsonObject DATA = Data.load("checkin.json");

    /** Seat held per "PNR|passenger index|flight number". */
    private static final Map<String, String> seats = new HashMap<>();
    private static final Set<String> checkedIn = new HashSet<>();
    private static final Set<String> passSent = new HashSet<>();
    /** Documents given by EnterApisInfoV1, and membership numbers, per "PNR|passenger index". */
    private static final Map<String, String> documents = new HashMap<>();
    private static final Map<String, String> memberships = new HashMap<>();
    /** conversationID -> the passenger getBooking found, with its transactionID. */
    private static final Map<String, Pax> sessions = new HashMap<>();

    /** A passenger of a booking. */
    static final class Pax {
        final JsonObject booking;
        final int index;
        String transaction;

        Pax(JsonObject booking, int index) {
            this.booking = booking;
            this.index = index;
        }

        JsonObject p() {
            return booking.getAsJsonArray("passengers").get(index).getAsJsonObject();
        }

        String key() {
            return s(booking, "pnr") + "|" + index;
        }

        String key(JsonObject flight) {
            return key() + "|" + s(flight, "number");
        }

        String seat(JsonObject flight) {
            String k = key(flight);
            if (seats.containsKey(k)) return seats.get(k);
            JsonObject own = p().getAsJsonObject("seats");
            return own == null ? null : own.has(s(flight, "number")) ? s(own, s(flight, "number")) : null;
        }

        boolean hasInfant() {
            return infant() != null;
        }

        /** The infant this adult travels with: the n-th infant of the list goes with its n-th adult; null when none does. */
        JsonObject infant() {
            if (!"ADT".equals(s(p(), "type"))) return null;
            int adult = 0;
            for (int i = 0; i < index; i++) if ("ADT".equals(s(booking.getAsJsonArray("passengers").get(i).getAsJsonObject(), "type"))) adult++;
            for (JsonObject p : Data.each(booking.getAsJsonArray("passengers"))) if ("INF".equals(s(p, "type")) && adult-- == 0) return p;
            return null;
        }
    }

    private CheckInMethods() {
    }

    /** Forgets every seat, check-in, pass and session made since the start. */
    public static synchronized void reset() {
        seats.clear();
        checkedIn.clear();
        passSent.clear();
        documents.clear();
        memberships.clear();
        sessions.clear();
    }

    static void register(SoapServer server) {
        server.add("getBooking", (req, r) -> {
            Pax pax = find(req.need("bookingNumber"), req.need("firstname"), req.need("lastname"));
            if (pax == null) throw fail(req, "2", "Bu bilgilerle bir rezervasyon bulunamadı.",
                    "No booking was found with these details.");
            if ("INF".equals(s(pax.p(), "type"))) throw fail(req, "3", "Bebek yolcular yanındaki yetişkinle birlikte check-in yapar.",
                    "An infant is checked in with the adult travelling with it.");
            String conversation = UUID.randomUUID().toString();
            pax.transaction = Long.toString(System.nanoTime(), 36).toUpperCase(Locale.ENGLISH);
            sessions.put(conversation, pax);
            boolean ticketed = "ticketed".equals(s(pax.booking, "status"));
            boolean anyOpen = false;
            for (JsonObject f : flights(pax)) anyOpen |= open(f);
            r.ok().add("conversationID", conversation).add("transactionID", pax.transaction);
            r.add("preventionMessage", !ticketed ? msg(req, "Bilet kesilmemiş rezervasyonlar için check-in yapılamaz.",
                    "A booking that is not ticketed cannot be checked in.") : anyOpen ? "" : msg(req,
                    "Mobil check-in kalkıştan 24 saat önce açılır, 60 dakika önce kapanır.",
                    "Mobile check-in opens 24 hours and closes 60 minutes before departure."));
            SoapServer.X p = r.child("passengerList").child("CI_ociPassenger");
            p.add("givenName", s(pax.p(), "name")).add("surname", s(pax.p(), "surname")).add("hasInfant", pax.hasInfant())
                    .add("isPassengerPreventionExist", !ticketed);
            SoapServer.X ssrs = p.child("sSRList");
            for (JsonObject f : flights(pax)) {
                String seat = pax.seat(f);
                boolean in = checkedIn.contains(pax.key(f));
                ssrs.child("CI_OciSSR").add("flightNumber", s(f, "number")).add("checkedIn", in).add("checkedInOnline", in)
                        .add("isBoardingPassPrintable", in && domestic(f)).add("isBoardingPassPrintedByIT", passSent.contains(pax.key(f)))
                        .add("seatNumber", seat).add("isReservationSeat", seat != null);
            }
            SoapServer.X lists = r.child("segmentLists");
            SoapServer.X segments = null;
            JsonObject last = null;
            for (JsonObject f : flights(pax)) {
                // a connection (leaving where the last one landed, within a day of it) stays in the same journey
                if (last == null || !s(last, "to").equals(s(f, "from")) || departure(f).isAfter(departure(last).plusDays(1))) {
                    segments = lists.child("CI_GetBooking_SegmentList").child("segments");
                }
                JsonObject t = times(f);
                SoapServer.X seg = segments.child("CI_GetBooking_Segment");
                seg.add("number", s(f, "number")).add("departureDate", date(f)).add("departureTime", s(t, "dep"))
                        .add("arrivalDate", date(f)).add("arrivalTime", s(t, "arr")).add("cabinCode", s(f, "fareClass"))
                        .add("isFlightPreventionExist", !open(f));
                port(seg.child("departurePort"), s(f, "from"));
                port(seg.child("arrivalPort"), s(f, "to"));
                last = f;
            }
        });
        server.add("enterFQTVNumber", (req, r) -> {
            Pax pax = session(req);
            String number = req.need("fqtvNumber");
            if (!number.matches("[0-9]{9}") || !"TK".equals(req.get("cardType"))) {
                throw fail(req, "4", "Üyelik numarası geçersiz.", "The membership number is not valid.");
            }
            memberships.put(pax.key(), number);
            r.ok();
        });
        server.add("getSeatMap", (req, r) -> {
            Pax pax = session(req);
            JsonObject f = flight(pax, req.need("flightNumber"), req.get("flightDate"));
            JsonObject plane = plane(f);
            Set<String> taken = taken(f, pax);
            String letters = s(plane, "letters");
            r.ok().add("planeGridWidth", letters.length() + 2);
            SoapServer.X rows = r.child("seatMapRow");
            for (int n = 1; n <= plane.get("rows").getAsInt(); n++) {
                String side = has(plane, "exitRows", n) ? "EXI" : has(plane, "wingRows", n) ? "WIN" : "";
                SoapServer.X row = rows.child("CI_SeatMapRow");
                row.add("leftSideExternalElement", side.isEmpty() ? "LAIR" : side + "L");
                row.add("rightSideExternalElement", side.isEmpty() ? "RAIR" : side + "R");
                row.add("seatRowNumber", n);
                SoapServer.X cells = row.child("cabinElement");
                for (char c : letters.toCharArray()) {
                    String seat = n + String.valueOf(c);
                    String type = c == ' ' ? "cabinElement" : taken.contains(seat) ? "occupiedSeat" : "unoccupiedSeat";
                    cells.child("CI_CabinElement").add("type", type)
                            .add("value", c == ' ' ? String.valueOf(n) : seat);
                }
            }
        });
        server.add("assignSeat", (req, r) -> {
            Pax pax = session(req);
            JsonObject f = flight(pax, req.need("flightNumber"), req.get("flightDate"));
            JsonObject plane = plane(f);
            String seat = req.need("newSeatNumber").toUpperCase(Locale.ENGLISH);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9]+)([A-Z])").matcher(seat);
            if (!m.matches() || Integer.parseInt(m.group(1)) > plane.get("rows").getAsInt()
                    || s(plane, "letters").indexOf(m.group(2)) < 0) {
                throw fail(req, "5", "Bu uçakta " + seat + " numaralı koltuk yok.", "There is no seat " + seat + " on this aircraft.");
            }
            if (taken(f, pax).contains(seat)) throw fail(req, "6", seat + " numaralı koltuk dolu.", "Seat " + seat + " is taken.");
            if (has(plane, "exitRows", Integer.parseInt(m.group(1)))) {
                throw fail(req, "7", "Acil çıkış koltukları havalimanında verilir.", "Exit row seats are given at the airport.");
            }
            seats.put(pax.key(f), seat);
            r.ok().add("seatNumber", seat);
        });
        server.add("doCheckIn", (req, r) -> {
            Pax pax = session(req);
            String[] numbers = req.need("flightNumber").split(";"), dates = req.get("flightDate").split(";", -1);
            List<JsonObject> todo = new ArrayList<>();
            for (int i = 0; i < numbers.length; i++) {
                JsonObject f = flight(pax, numbers[i], i < dates.length ? dates[i] : "");
                if (!open(f)) throw fail(req, "8", s(f, "number") + " uçuşu check-in'e açık değil.",
                        "Flight " + s(f, "number") + " is not open for check-in.");
                if (pax.seat(f) == null) throw fail(req, "9", s(f, "number") + " uçuşu için önce koltuk seçin.",
                        "Choose a seat for flight " + s(f, "number") + " first.");
                todo.add(f);
            }
            r.ok();
            SoapServer.X list = r.child("checkedinSegment");
            String carrier = s(FlightMethods.SCHEDULE, "carrier");
            for (JsonObject f : todo) {
                checkedIn.add(pax.key(f));
                list.child("CI_DoCheckedin_Segment").add("flightNumber", s(f, "number").substring(carrier.length()))
                        .add("flightDate", date(f)).add("seatNumber", pax.seat(f)).add("isBoardingPassPrintable", domestic(f));
            }
        });
        server.add("GetApisDocList", (req, r) -> {
            String lang = "en".equals(req.get("WSlanguage")) ? "en" : "tr";
            r.ok();
            SoapServer.X types = r.child("ApisDocTypeList");
            for (JsonObject d : Data.each(DATA.getAsJsonArray("docTypes"))) {
                SoapServer.X t = types.child("ApisDocType").add("Code", s(d, "code"));
                t.child("NameList").add("name", s(d, lang)).add("LanguageCode", lang);
            }
            SoapServer.X nations = r.child("NationalityList");
            for (JsonObject n : Data.each(DATA.getAsJsonArray("nationalities"))) {
                nations.child("Nationality").add("Code", s(n, "code")).add("Name", s(n, lang));
            }
        });
        server.add("EnterApisInfoV1", (req, r) -> {
            Pax pax = find(req.need("pnrNumber"), req.need("givenName"), req.need("givenSurname"));
            if (pax == null) throw fail(req, "2", "Rezervasyon bulunamadı.", "No booking was found.");
            JsonObject f = flight(pax, req.need("flightNumber"), req.get("departureDate"));
            if (!checkedIn.contains(pax.key(f))) throw fail(req, "10", s(f, "number") + " uçuşunda check-in yapılmamış.",
                    "Flight " + s(f, "number") + " is not checked in.");
            if (!req.get("seatNumber").equalsIgnoreCase(pax.seat(f))) throw fail(req, "11",
                    req.get("seatNumber") + " yolcunun " + s(f, "number") + " uçuşundaki koltuğu değil.",
                    "Seat " + req.get("seatNumber") + " is not the passenger's seat on flight " + s(f, "number") + ".");
            String type = req.need("docType");
            String number = "U".equals(type) ? req.get("identityNumber") : req.get("passportNo");
            if (!code(DATA.getAsJsonArray("docTypes"), type) || !code(DATA.getAsJsonArray("nationalities"), req.need("nationality"))
                    || ("U".equals(type) ? !number.matches("[1-9][0-9]{10}") : !number.matches("[A-Za-z0-9]{5,15}"))) {
                throw fail(req, "12", "Belge bilgileri geçersiz.", "The travel document details are not valid.");
            }
            if (!req.get("birthday").isEmpty() && !req.get("birthday").equals(s(pax.p(), "birthDate"))) {
                throw fail(req, "13", "Doğum tarihi rezervasyondakiyle aynı değil.", "The birth date does not match the booking.");
            }
            if (pax.hasInfant() && (!req.get("infantBirthday").equals(s(pax.infant(), "birthDate"))
                    || !code(DATA.getAsJsonArray("nationalities"), req.get("infantNationality")))) {
                throw fail(req, "14", "Bebek yolcunun bilgileri rezervasyondakiyle aynı değil.",
                        "The infant's details do not match the booking.");
            }
            documents.put(pax.key(), type + " " + number);
            r.ok();
        });
        server.add("getVendors", (req, r) -> {
            r.ok();
            SoapServer.X list = r.child("vedors");
            for (JsonObject v : Data.each(DATA.getAsJsonArray("vendors"))) {
                list.child("CI_Vendor").add("vendorName", s(v, "name")).add("vendorID", s(v, "id"));
            }
        });
        server.add("getModels", (req, r) -> {
            JsonObject vendor = vendor("id", req.need("vendorID"));
            if (vendor == null) throw new SoapServer.Fail("15", "Unknown vendor " + req.get("vendorID"));
            r.ok();
            SoapServer.X list = r.child("models");
            for (JsonElement m : vendor.getAsJsonArray("models")) list.add("string", m.getAsString());
        });
        server.add("printBoardingPass", (req, r) -> {
            Pax pax = session(req);
            JsonObject vendor = vendor("name", req.need("deviceMarka"));
            if (vendor == null || !vendor.getAsJsonArray("models").toString().contains("\"" + req.need("deviceModel") + "\"")) {
                throw fail(req, "16", "Bu telefon modeli desteklenmiyor.", "This phone model is not supported.");
            }
            String phone = req.need("mobilePhoneNumber");
            if (!phone.matches("0?5[0-9]{9}")) throw fail(req, "17",
                    "Cep telefonu numarası geçersiz.", "The mobile number is not valid.");
            if (!documents.containsKey(pax.key())) throw fail(req, "18", "Önce belge bilgilerini girin.",
                    "Enter the travel document details first.");
            String[] numbers = req.need("flightNumber").split(";"), dates = req.get("flightDate").split(";", -1);
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < numbers.length; i++) {
                JsonObject f = flight(pax, numbers[i], i < dates.length ? dates[i] : "");
                if (!checkedIn.contains(pax.key(f)) || !domestic(f)) throw fail(req, "19",
                        s(f, "number") + " uçuşu için mobil biniş kartı verilemez.",
                        "No mobile boarding pass can be given for flight " + s(f, "number") + ".");
                sent.add(s(f, "number") + " (" + pax.seat(f) + ")");
            }
            for (int i = 0; i < numbers.length; i++) passSent.add(pax.key(flight(pax, numbers[i], "")));
            String list = String.join(", ", sent);
            r.add("code", "0").add("message", msg(req, list + " mobil biniş kartı " + phone + " numarasına gönderildi.",
                    "The mobile boarding pass for " + list + " was sent to " + phone + "."));
        });
        server.add("sendEmailOrSms", (req, r) -> {
            Pax pax = session(req);
            String email = req.need("email"), phone = req.need("phoneNumber");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+") || !phone.matches("0?5[0-9]{9}")) {
                throw fail(req, "20", "E-posta ya da telefon geçersiz.", "The e-mail address or phone number is not valid.");
            }
            List<String> done = new ArrayList<>();
            for (JsonObject f : flights(pax)) if (checkedIn.contains(pax.key(f))) done.add(s(f, "number") + " " + pax.seat(f));
            if (done.isEmpty()) throw fail(req, "21", "Check-in yapılmış uçuş yok.", "No flight is checked in.");
            r.add("code", "0").add("message", msg(req,
                    String.join(", ", done) + " bilgileri " + email + " ve " + phone + " adresine gönderildi.",
                    "The details of " + String.join(", ", done) + " were sent to " + email + " and " + phone + "."));
        });
    }

    /** The passenger with these names on the booking with this PNR or e-ticket number, null when none. */
    static Pax find(String reference, String first, String last) {
        for (JsonObject b : Bookings.all()) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : Data.each(b.getAsJsonArray("passengers"))) ps.add(p);
            for (int i = 0; i < ps.size(); i++) {
                JsonObject p = ps.get(i);
                boolean ref = s(b, "pnr").equalsIgnoreCase(reference) || s(p, "eticket").equals(reference);
                if (ref && ReservationMethods.norm(s(p, "name")).equals(ReservationMethods.norm(first))
                        && ReservationMethods.norm(s(p, "surname")).equals(ReservationMethods.norm(last))) return new Pax(b, i);
            }
        }
        return null;
    }

    private static Pax session(SoapServer.Req req) {
        Pax pax = sessions.get(req.get("conversationID"));
        if (pax == null || !pax.transaction.equals(req.get("transactionID"))) {
            throw fail(req, "22", "Oturumun süresi doldu, lütfen yeniden başlayın.", "The session has expired; please start again.");
        }
        return pax;
    }

    static List<JsonObject> flights(Pax pax) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Data.each(pax.booking.getAsJsonArray("flights"))) list.add(f);
        return list;
    }

    /** The booking's flight with this number (and date, when one is given). */
    private static JsonObject flight(Pax pax, String number, String date) {
        for (JsonObject f : flights(pax)) {
            if (s(f, "number").equalsIgnoreCase(number.trim()) && (date.trim().isEmpty() || date(f).equals(date.trim()))) return f;
        }
        throw new SoapServer.Fail("23", "Flight " + number + " " + date + " is not in the booking");
    }

    /** Seats taken by others on this flight and day: the aircraft's sold seats and those held on every booking. */
    private static Set<String> taken(JsonObject flight, Pax me) {
        JsonObject plane = plane(flight);
        Set<String> taken = new HashSet<>();
        for (JsonElement e : plane.getAsJsonArray("taken")) taken.add(e.getAsString());
        for (JsonObject b : Bookings.all()) {
            for (int i = 0; i < b.getAsJsonArray("passengers").size(); i++) {
                Pax other = new Pax(b, i);
                for (JsonObject f : flights(other)) {
                    boolean same = s(f, "number").equals(s(flight, "number")) && date(f).equals(date(flight));
                    if (same && !other.key().equals(me.key()) && other.seat(f) != null) taken.add(other.seat(f));
                }
            }
        }
        return taken;
    }

    /** Mobile check-in is open from openHours until closeMinutes before the flight's departure (the CK rules). */
    static boolean open(JsonObject f) {
        LocalDateTime now = LocalDateTime.now(), dep = departure(f);
        return !now.isBefore(dep.minusHours(DATA.get("openHours").getAsInt())) && now.isBefore(dep.minusMinutes(DATA.get("closeMinutes").getAsInt()));
    }

    /** The flight's date at its departure time. */
    static LocalDateTime departure(JsonObject f) {
        return LocalDate.parse(date(f), PurchaseMethods.DAY).atTime(LocalTime.parse(s(times(f), "dep")));
    }

    /** Where the flight's dep and arr times stand: on the flight itself when it has them, else in the timetable. */
    static JsonObject times(JsonObject f) {
        return f.has("dep") ? f : timetable(s(f, "number"));
    }

    /** A mobile boarding pass is given for domestic flights only. */
    static boolean domestic(JsonObject f) {
        return "true".equals(s(CommonMethods.airport(s(f, "from")), "isDomestic"))
                && "true".equals(s(CommonMethods.airport(s(f, "to")), "isDomestic"));
    }

    static String date(JsonObject f) {
        if (f.has("date")) return s(f, "date");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, f.get("dateOffset").getAsInt());
        return new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(c.getTime());
    }

    static JsonObject plane(JsonObject f) {
        return DATA.getAsJsonObject("aircraft").getAsJsonObject(s(timetable(s(f, "number")), "aircraft"));
    }

    static JsonObject timetable(String number) {
        JsonObject t = PurchaseMethods.flight(number);
        if (t == null) throw new SoapServer.Fail("24", "No timetable for " + number);
        return t;
    }

    private static void port(SoapServer.X x, String code) {
        JsonObject a = CommonMethods.airport(code);
        x.add("airportCode", code).add("airportName", s(a, "airportName")).add("cityName", s(a, "cityName"));
    }

    private static boolean has(JsonObject o, String key, int n) {
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsInt() == n) return true;
        return false;
    }

    private static boolean code(com.google.gson.JsonArray list, String code) {
        for (JsonObject o : Data.each(list)) if (s(o, "code").equals(code)) return true;
        return false;
    }

    private static JsonObject vendor(String key, String value) {
        for (JsonObject v : Data.each(DATA.getAsJsonArray("vendors"))) if (s(v, key).equals(value)) return v;
        return null;
    }

    private static SoapServer.Fail fail(SoapServer.Req req, String code, String tr, String en) {
        return new SoapServer.Fail(code, msg(req, tr, en));
    }

    private static String msg(SoapServer.Req req, String tr, String en) {
        return "en".equals(req.get("WSlanguage")) ? en : tr;
    }
}

// Methods of the web service stand-in for the youth programme (JetGenc): sign-in, password reminder and change,
// joining, membership details and update, promotion flights and awarded tickets, from stubs/data/youth.json and
// from what earlier calls changed; and the award-ticket side of buyTicket (coverage jetGenc), which checks the
// member's PIN and deserved tickets, lets the purchase method make the booking and links its PNR to the member.
package stubs.soap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.soap.Data.s;

public final class YouthMethods {

    static final JsonObject DATA = Data.load("youth.json");
    /** The members by member number (mobile phone), those of the data and those that joined. */
    private static final Map<String, JsonObject> members = new LinkedHashMap<>();
    private static final String[] DETAILS = {"first_name", "last_name", "tc_identity_no", "email", "birth_date", "gender"};

    static {
        for (JsonObject m : Data.each(DATA.getAsJsonArray("members"))) {
            m.add("awardPnrs", new JsonArray());
            members.put(s(m, "memberNo"), m);
        }
    }

    private YouthMethods() {
    }

    static void register(SoapServer server) {
        server.add("jgLoginUser", (req, r) -> {
            JsonObject m = members.get(req.get("memberNo"));
            if (m == null || !s(m, "password").equals(req.get("password"))) throw fail(req, "2", "wrongLogin");
            r.ok().add("returnCode", s(m, "uniqueMemberId")).add("name", s(m, "first_name")).add("surName", s(m, "last_name"));
        });
        server.add("jgRememberPassword", (req, r) -> {
            String no = req.need("memberNo");
            if (!members.containsKey(no)) throw fail(req, "3", "noMember");
            r.add("code", "0").add("message", text(req, "reminded", no.substring(0, 3) + "****" + no.substring(7)));
        });
        server.add("jgGetUniversities", (req, r) -> {
            r.ok();
            SoapServer.X list = r.child("universities");
            for (JsonObject u : Data.each(DATA.getAsJsonArray("universities"))) list.child("JG_University").add("code", s(u, "code")).add("name", s(u, "name"));
        });
        server.add("jgCreateMembership", (req, r) -> {
            String no = req.need("memberNo");
            if (members.containsKey(no)) throw fail(req, "4", "memberExists");
            if (school(req.need("schoolCode")) == null) throw fail(req, "5", "noSchool");
            checkAge(req, req.need("birthDate"));
            JsonObject m = new JsonObject();
            m.addProperty("memberNo", no);
            m.addProperty("password", req.need("password"));
            m.addProperty("uniqueMemberId", String.valueOf(7001 + members.size()));
            String[] from = {"firstName", "lastName", "tckimlikNo", "email", "birthDate", "gender"};
            for (int i = 0; i < from.length; i++) m.addProperty(DETAILS[i], req.get(from[i]));
            m.addProperty("school_code", req.get("schoolCode"));
            m.addProperty("member_date", new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime()));
            m.addProperty("isRestrictedUpdate", "false");
            m.add("flights", new JsonArray());
            m.add("awarded", new JsonArray());
            m.add("awardPnrs", new JsonArray());
            members.put(no, m);
            r.add("code", "0").add("message", text(req, "created", req.get("firstName"), req.get("lastName")));
        });
        server.add("jgGetMembership", (req, r) -> {
            JsonObject m = member(req);
            r.ok().add("memberNo", s(m, "memberNo"));
            for (String key : DETAILS) r.add(key, s(m, key));
            r.add("school_code", s(m, "school_code")).add("school_name", s(school(s(m, "school_code")), "name"));
            r.add("isRestrictedUpdate", s(m, "isRestrictedUpdate")).add("active", "true").add("member_date", s(m, "member_date"));
            r.add("corrected_birth_date", s(m, "birth_date")).add("fliedCount", flights(m, true).size()).add("nonFliedCount", flights(m, false).size());
            r.add("segment_count", m.getAsJsonArray("flights").size()).add("awardedCount", awardedTickets(m))
                    .add("awardedFlightCount", awarded(m).size()).add("deserved_ticket", deserved(m));
        });
        server.add("jgMembershipUpdate", (req, r) -> {
            JsonObject m = member(req);
            if (!s(m, "password").equals(req.get("password"))) throw fail(req, "2", "wrongPassword");
            JsonObject school = school(req.need("school_code"));
            if (school == null) throw fail(req, "5", "noSchool");
            boolean restricted = Boolean.parseBoolean(s(m, "isRestrictedUpdate"));
            if (!restricted) checkAge(req, req.need("birth_date"));
            for (String key : DETAILS) {
                if (!restricted || key.equals("email")) m.addProperty(key, key.equals("tc_identity_no") ? req.get(key) : req.need(key));
            }
            m.addProperty("school_code", s(school, "code"));
            r.add("code", "0").add("message", text(req, "updated"));
        });
        server.add("jgPassChange", (req, r) -> {
            JsonObject m = member(req);
            if (!s(m, "password").equals(req.get("oldPassword"))) throw fail(req, "2", "wrongPassword");
            if (!req.need("newPassword").equals(req.get("newPasswordAgain"))) throw fail(req, "6", "passwordsDiffer");
            m.addProperty("password", req.get("newPassword"));
            r.add("code", "0").add("message", text(req, "passChanged"));
        });
        server.add("jgGetPromotionInfo", (req, r) -> {
            JsonObject m = member(req);
            r.ok().add("name", s(m, "first_name")).add("surname", s(m, "last_name")).add("deserved_tickets", deserved(m))
                    .add("fliedCount", flights(m, true).size()).add("nonFliedCount", flights(m, false).size());
        });
        server.add("jgGetAwardableTicketsFlight", (req, r) -> tickets(r, flights(member(req), true)));
        server.add("jgGetAwardableTicketsUnFlight", (req, r) -> tickets(r, flights(member(req), false)));
        server.add("jgGetAwardedTickets", (req, r) -> tickets(r, awarded(member(req))));
        SoapServer.Method buy = server.method("buyTicket");
        server.add("buyTicket", (req, r) -> {
            if (!"jetGenc".equals(req.get("coverage"))) {
                buy.call(req, r);
                return;
            }
            // An award ticket: the member's PIN and enough deserved tickets for every passenger's segments.
            JsonObject m = members.get(req.get("jgNumberForPriceTicket"));
            if (m == null || !s(m, "password").equals(req.get("jgPinForPriceTicket"))) throw fail(req, "2", "wrongLogin");
            int segments = req.need("itFlightNumber").split(";").length * Math.max(1, req.get("piName").split(";").length);
            if (segments > deserved(m)) throw fail(req, "8", "notDeserved", deserved(m));
            buy.call(req, r);
            String pnr = text(r, "commitPnr", "pnrData", "reservationCode");
            if (!pnr.isEmpty()) m.getAsJsonArray("awardPnrs").add(pnr);
        });
    }

    /** The text of the element at this path under x, "" when there is none. */
    private static String text(SoapServer.X x, String... path) {
        for (String name : path) {
            SoapServer.X next = null;
            for (SoapServer.X c : x.children) if (c.name.equals(name)) next = c;
            if (next == null) return "";
            x = next;
        }
        return x.text == null ? "" : x.text;
    }

    /** The member that memberNo and uniqueMemberId name together; any other pair answers the error. */
    private static JsonObject member(SoapServer.Req req) {
        JsonObject m = members.get(req.get("memberNo"));
        if (m == null || !s(m, "uniqueMemberId").equals(req.get("uniqueMemberId"))) throw fail(req, "3", "noMember");
        return m;
    }

    private static JsonObject school(String code) {
        for (JsonObject u : Data.each(DATA.getAsJsonArray("universities"))) {
            if (s(u, "code").equals(code)) return u;
        }
        return null;
    }

    /** Answers the age error unless the birth date (dd.MM.yyyy) gives an age within the programme's range today. */
    private static void checkAge(SoapServer.Req req, String birthDate) {
        int min = DATA.get("minAge").getAsInt(), max = DATA.get("maxAge").getAsInt();
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(birthDate));
        } catch (java.text.ParseException e) {
            throw fail(req, "7", "age", min, max);
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR) - (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
        if (age < min || age > max) throw fail(req, "7", "age", min, max);
    }

    /** The member's flight segments that were flown (or are still to fly). */
    private static List<JsonObject> flights(JsonObject m, boolean flown) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Data.each(m.getAsJsonArray("flights"))) {
            if (f.get("flown").getAsBoolean() == flown) list.add(f);
        }
        return list;
    }

    /** The member's award ticket segments: those of the data and those of the award tickets bought (in Bookings). */
    private static List<JsonObject> awarded(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Data.each(m.getAsJsonArray("awarded"))) list.add(a);
        for (com.google.gson.JsonElement pnr : m.getAsJsonArray("awardPnrs")) {
            JsonObject b = Bookings.get(pnr.getAsString());
            if (b == null || "cancelled".equals(s(b, "status"))) continue;
            JsonObject p = b.getAsJsonArray("passengers").get(0).getAsJsonObject();
            for (JsonObject f : Data.each(b.getAsJsonArray("flights"))) {
                JsonObject a = new JsonObject();
                a.addProperty("eticket_no", s(p, "eticket"));
                a.addProperty("a_flight_no", s(f, "number"));
                a.addProperty("dep_station", s(f, "from"));
                a.addProperty("dest_station", s(f, "to"));
                a.addProperty("str_flight_date", s(f, "date"));
                list.add(a);
            }
        }
        return list;
    }

    private static long awardedTickets(JsonObject m) {
        return awarded(m).stream().map(a -> s(a, "eticket_no")).distinct().count();
    }

    /** Award tickets earned (one per flownPerAward flown segments) less the award segments already taken. */
    private static int deserved(JsonObject m) {
        return Math.max(0, flights(m, true).size() / DATA.get("flownPerAward").getAsInt() - awarded(m).size());
    }

    /** Answers a ticket list: isTicketsAvailable and tickets with each segment's fields. */
    private static void tickets(SoapServer.X r, List<JsonObject> segments) {
        r.ok().add("isTicketsAvailable", !segments.isEmpty());
        SoapServer.X list = r.child("tickets");
        for (JsonObject f : segments) {
            SoapServer.X t = list.child("JG_Ticket");
            for (String key : f.keySet()) {
                if (!key.equals("flown")) t.add(key, s(f, key));
            }
        }
    }

    private static String text(SoapServer.Req req, String key, Object... args) {
        JsonObject texts = DATA.getAsJsonObject("messages").getAsJsonObject("en".equals(req.get("WSlanguage")) ? "en" : "tr");
        return String.format(s(texts, key), args);
    }

    private static SoapServer.Fail fail(SoapServer.Req req, String code, String key, Object... args) {
        return new SoapServer.Fail(code, text(req, key, args));
    }
}

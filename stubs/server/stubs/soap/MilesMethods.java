// Methods of the web service stand-in for the miles programme: sign-in, miles and activities, the award calculator,
// missing-miles claims, the profile, PIN help, joining, and award-ticket availability; and the award side of
// buyTicket/reserveTicket (application awardTicket), which checks the member's PIN and miles, lets the purchase method
// make the booking and takes the miles. Members are those of stubs/data/members.json plus those msCreateNewMember adds;
// PIN, profile and miles changes stay for later calls.
package stubs.soap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static stubs.soap.Data.s;

public final class MilesMethods {

    public static final JsonObject DATA = Data.load("members.json");
    static final JsonArray MEMBERS = DATA.getAsJsonArray("members");

    private MilesMethods() {
    }

    static void register(SoapServer server) {
        server.add("msAuthenticateMember", (req, r) -> {
            JsonObject m = member(req);
            r.ok().add("name", s(m, "name")).add("surname", s(m, "surname")).add("memberStatus", s(m, "status"));
        });
        server.add("msGetMemberActivitiesSummary", (req, r) -> {
            JsonObject m = member(req);
            int status = 0;
            for (JsonObject a : Data.each(m.getAsJsonArray("activities"))) {
                if (a.get("daysAgo").getAsInt() <= 365) status += a.get("statusMiles").getAsInt();
            }
            int elite = m.get("eliteInDays").getAsInt();
            r.ok().add("statusMilesForLastYear", status).add("totalMiles", m.get("miles").getAsInt())
                    .add("totalMilesSinceEnrollment", m.get("milesSinceEnrollment").getAsInt()).add("cardType", s(m, "cardType"))
                    .add("eliteDate", elite > 0 ? date(elite) : "");
        });
        server.add("msGetMemberActivities", (req, r) -> {
            JsonObject m = member(req);
            r.ok();
            SoapServer.X list = r.child("activities");
            for (JsonObject a : Data.each(m.getAsJsonArray("activities"))) {
                SoapServer.X row = list.child("MS_ActivityType").add("activityDate", date(-a.get("daysAgo").getAsInt()));
                for (String key : new String[]{"flightNumber", "classCode", "origin", "destination", "definition", "bonusMiles", "statusMiles"}) {
                    row.add(key, s(a, key));
                }
            }
        });
        server.add("msCalculateExpiredAwards", (req, r) -> {
            JsonObject m = member(req);
            r.ok();
            SoapServer.X list = r.child("expiredAwards");
            for (JsonObject e : Data.each(m.getAsJsonArray("expiring"))) {
                list.child("MS_ExpiredAwardType").add("dateToExpire", date(e.get("inDays").getAsInt())).add("milesToExpire", s(e, "miles"));
            }
        });
        server.add("msReturnAwardType", (req, r) -> {
            r.ok();
            SoapServer.X list = r.child("awardTypes");
            for (JsonObject t : Data.each(DATA.getAsJsonArray("awardTypes"))) {
                list.child("MS_AwardType").add("Title", s(t, lang(req))).add("Value", s(t, "value"));
            }
        });
        server.add("msCalculateAward", (req, r) -> {
            member(req);
            JsonObject type = find(DATA.getAsJsonArray("awardTypes"), "value", req.need("awardType"));
            if (type == null) throw new SoapServer.Fail("3", t(req, "Ödül tipi bulunamadı.", "Unknown award type."));
            req.need("departureDate");
            boolean oneWay = "T".equals(req.get("isOneWay"));
            if (!oneWay) req.need("arrivalDate");
            double miles = awardMiles(cityAirport(req.need("departureOrigin")), cityAirport(req.need("departureDestination")))
                    * type.get("factor").getAsDouble() * (oneWay ? 1 : 2);
            if ("T".equals(req.get("wantMoreMiles"))) miles *= DATA.getAsJsonObject("awardMiles").get("guaranteedFactor").getAsDouble();
            r.ok().add("_mileage", Math.round(miles));
        });
        server.add("msProcessOnlineRetro", (req, r) -> {
            JsonObject m = member(req);
            JsonObject ticket = find(m.getAsJsonArray("tickets"), "ticket", req.need("ticketNumber"));
            if (ticket == null || !s(ticket, "flight").equalsIgnoreCase(req.get("flightNumber"))
                    || !ReservationMethods.norm(s(ticket, "name")).equals(ReservationMethods.norm(req.get("ticketedName")))
                    || !ReservationMethods.norm(s(ticket, "surname")).equals(ReservationMethods.norm(req.get("ticketedSurname")))
                    || !date(-ticket.get("daysAgo").getAsInt()).equals(req.get("flightDate"))) {
                throw new SoapServer.Fail("4", t(req, "Bu bilgilerle bir uçuş bulunamadı.", "No flight was found with these details."));
            }
            if (ticket.has("claimed")) throw new SoapServer.Fail("5", t(req, "Bu uçuşun milleri daha önce eklendi.", "The miles of this flight were already added."));
            JsonArray sectors = ticket.getAsJsonArray("sectors");
            JsonArray sector = sectors.size() == 1 ? sectors.get(0).getAsJsonArray() : null;
            for (JsonElement e : sectors) {
                JsonArray p = e.getAsJsonArray();
                if (p.get(0).getAsString().equals(req.get("originPortCode")) && p.get(1).getAsString().equals(req.get("destinationPortCode"))) sector = p;
            }
            if (sector == null) {
                r.add("code", "FL").add("message", t(req, "Uçuşunuz birden çok bacaklı. Lütfen uçtuğunuz bacağı seçin.",
                        "Your flight has more than one sector. Please choose the sector you flew."));
                SoapServer.X list = r.child("flightList");
                for (JsonElement e : sectors) {
                    String from = e.getAsJsonArray().get(0).getAsString(), to = e.getAsJsonArray().get(1).getAsString();
                    list.child("MS_RetroClaimFlightPortPairs").add("destinationCityName", s(CommonMethods.airport(to), "cityName"))
                            .add("destinationPort", to).add("originCityName", s(CommonMethods.airport(from), "cityName")).add("originPort", from);
                }
                return;
            }
            String from = sector.get(0).getAsString(), to = sector.get(1).getAsString(), cls = req.need("flightClass").toUpperCase();
            JsonObject earn = DATA.getAsJsonObject("earnMiles");
            double miles = earn.get(domestic(CommonMethods.airport(from), CommonMethods.airport(to)) ? "domestic" : "international").getAsInt();
            if (s(earn, "businessClasses").contains(cls)) miles *= earn.get("businessFactor").getAsDouble();
            int added = (int) Math.round(miles);
            JsonObject a = new JsonObject();
            a.addProperty("daysAgo", ticket.get("daysAgo").getAsInt());
            a.addProperty("flightNumber", s(ticket, "flight"));
            a.addProperty("classCode", cls);
            a.addProperty("origin", from);
            a.addProperty("destination", to);
            a.addProperty("definition", t(req, "Eksik mil", "Missing miles"));
            a.addProperty("bonusMiles", added);
            a.addProperty("statusMiles", added);
            m.getAsJsonArray("activities").asList().add(0, a);
            m.addProperty("miles", m.get("miles").getAsInt() + added);
            m.addProperty("milesSinceEnrollment", m.get("milesSinceEnrollment").getAsInt() + added);
            ticket.addProperty("claimed", true);
            r.add("code", "0").add("message", t(req, added + " mil hesabınıza eklendi.", added + " miles were added to your account."));
        });
        server.add("msGetMemberDetails", (req, r) -> {
            JsonObject m = member(req);
            JsonObject nat = find(DATA.getAsJsonArray("nationalities"), "code", s(m, "nationality"));
            r.ok().add("memberTotalMiles", m.get("miles").getAsInt()).add("memberName", s(m, "name")).add("memberSurname", s(m, "surname"))
                    .add("dateOfBirth", s(m, "dateOfBirth")).add("memberTitle", s(m, "title"))
                    .add("memberNationality", nat == null ? "" : s(nat, lang(req))).add("memberIdentityCardNo", s(m, "identityCardNo"))
                    .add("memberPassportNo", s(m, "passportNo")).add("memberLanguagePreferance", s(m, "language"))
                    .add("memberCorrespondanceLanguage", name(req, "languages", s(m, "language"))).add("memberEmailAddress", s(m, "email"))
                    .add("memberMarriageStatus", s(m, "marriage")).add("memberSeatPreference", s(m, "seat"))
                    .add("memberMealPreferanceCode", s(m, "meal")).add("memberMealName", name(req, "meals", s(m, "meal")))
                    .add("memberAddressPreferance", s(m, "addressPreference")).add("memberAddress", s(m, "address"))
                    .add("memberCity", s(m, "city")).add("memberCountry", s(m, "country")).add("memberMobilePhone", s(m, "mobilePhone"))
                    .add("memberHomePhone", s(m, "homePhone")).add("memberOfficePhone", s(m, "officePhone")).add("memberOfficePhoneExtension", "")
                    .add("memberWantSms", s(m, "wantSms")).add("memberWantEmail", s(m, "wantEmail"))
                    .add("memberSecurityQuestion", s(m, "securityQuestion")).add("memberSecurityAnswer", "");
        });
        server.add("msGetMealSeatLanguagePreferences", (req, r) -> {
            r.ok();
            list(req, r.child("mealList"), "meals", "MS_MealType", "mealsListName", "mealsListCode");
            list(req, r.child("seatList"), "seats", "MS_SeatType", "Seat", "SeatCode");
            list(req, r.child("languageList"), "languages", "MS_LanguageType", "languageMessage", "languageCode");
        });
        server.add("msUpdateMemberDataFromMobile", (req, r) -> {
            JsonObject m = byNumber(req.need("memberId"));
            if (m == null) throw unknown(req);
            m.addProperty("language", req.need("languagePreferance"));
            m.addProperty("email", req.need("emailAddress"));
            m.addProperty("mobilePhone", req.get("mobilePhone"));
            m.addProperty("wantSms", Boolean.parseBoolean(req.get("wantSms")));
            m.addProperty("wantEmail", Boolean.parseBoolean(req.get("wantEmail")));
            m.addProperty("meal", req.get("mealPreferanceCode"));
            m.addProperty("seat", req.get("seatPreferanceCode"));
            if (!req.get("tcNo").isEmpty()) m.addProperty("identityCardNo", req.get("tcNo"));
            r.add("code", "0").add("message", t(req, "Bilgileriniz güncellendi.", "Your details have been updated."));
        });
        server.add("msChangePin", (req, r) -> {
            JsonObject m = member(req);
            String pin = req.need("newPinNumber");
            if (!pin.matches("\\d{6}")) throw new SoapServer.Fail("6", t(req, "PIN 6 rakamdan oluşmalıdır.", "The PIN must have 6 digits."));
            m.addProperty("pin", pin);
            r.add("code", "0").add("message", t(req, "PIN kodunuz değiştirildi.", "Your PIN has been changed."));
        });
        server.add("msRemindPinWithEmail", (req, r) -> {
            JsonObject m = byNumber(req.need("Username"));
            if (m == null) throw unknown(req);
            if (!s(m, "email").equalsIgnoreCase(req.need("email"))) {
                throw new SoapServer.Fail("7", t(req, "E-posta adresi üyelik kaydıyla eşleşmiyor.", "The e-mail address does not match the membership record."));
            }
            // The reply only names the member's stored address; this stub sends no e-mail, even
            // though its message says the PIN has been sent.
            r.ok().add("explanation", t(req, "PIN kodunuz " + s(m, "email") + " adresine gönderildi.", "Your PIN has been sent to " + s(m, "email") + "."));
        });
        server.add("msGetMemberSecurityQuestion", (req, r) -> {
            JsonObject m = byNumber(req.need("Username"));
            if (m == null) throw unknown(req);
            r.ok().add("memberSecurityQuestion", s(m, "securityQuestion"));
        });
        server.add("msRemindPinWithSecurityQuestion", (req, r) -> {
            JsonObject m = byNumber(req.need("Username"));
            if (m == null) throw unknown(req);
            if (!s(m, "securityAnswer").equalsIgnoreCase(req.get("securityAnswer"))) {
                throw new SoapServer.Fail("8", t(req, "Güvenlik sorusunun cevabı yanlış.", "The answer to the security question is wrong."));
            }
            String phone = s(m, "mobilePhone");
            String end = phone.substring(Math.max(0, phone.length() - 4));
            // Only the last four characters of the stored mobile number are echoed back; this stub
            // sends no SMS, even though its message says the PIN has been sent to that phone.
            r.ok().add("explanation", t(req, "PIN kodunuz sonu " + end + " olan cep telefonunuza gönderildi.",
                    "Your PIN has been sent to your mobile phone ending in " + end + "."));
        });
        server.add("getAvailibilityForAwardTicket", (req, r) -> {
            if (byNumber(req.need("frequentFlyerId")) == null) throw unknown(req);
            PurchaseMethods.availability(req, r, false);
            r.child("milesRequired").add("miles", awardTicketMiles(req));
        });
        for (String name : new String[]{"buyTicket", "reserveTicket"}) {
            SoapServer.Method book = server.method(name);
            server.add(name, (req, r) -> {
                if (!"awardTicket".equals(req.get("application"))) {
                    book.call(req, r);
                    return;
                }
                // An award ticket: the member's PIN and the miles the award search asks for, taken once it is booked.
                JsonObject m = member(req, "frequentFlyerId", "pinNumber");
                String[] from = req.need("itOrigin").split(";"), to = req.need("itDestination").split(";");
                int adults = 0, children = 0;
                for (String type : req.get("piPassengerType").split(";")) {
                    String code = PurchaseMethods.shortType(type);
                    if ("ADT".equals(code)) adults++;
                    if ("CNN".equals(code)) children++;
                }
                long miles = awardTicketMiles(from, to, req.get("fareType"), adults, children), left = m.get("miles").getAsLong();
                if (miles > left) {
                    throw new SoapServer.Fail("10", t(req, "Bu ödül bilet için " + miles + " mil gerekiyor, hesabınızda " + left + " mil var.",
                            "This award ticket needs " + miles + " miles; your account has " + left + " miles."));
                }
                book.call(req, r);
                JsonObject a = new JsonObject();
                a.addProperty("daysAgo", 0);
                a.addProperty("flightNumber", req.get("itFlightNumber").split(";")[0]);
                a.addProperty("classCode", req.get("itAvailableFareCode").split(";")[0]);
                a.addProperty("origin", from[0]);
                a.addProperty("destination", to[0]);
                a.addProperty("definition", t(req, "Ödül bilet", "Award ticket"));
                a.addProperty("bonusMiles", -miles);
                a.addProperty("statusMiles", 0);
                m.getAsJsonArray("activities").asList().add(0, a);
                m.addProperty("miles", left - miles);
            });
        }
        server.add("msGetNationalityList", (req, r) -> {
            r.ok();
            SoapServer.X list = r.child("nationalities");
            for (JsonObject n : Data.each(DATA.getAsJsonArray("nationalities"))) {
                list.child("MS_NationalityType").add("nationalityDescription", s(n, lang(req))).add("nationalityCode", s(n, "code"));
            }
        });
        server.add("msCreateNewMember", (req, r) -> {
            String email = req.need("emailAddress"), pin = req.need("pin");
            if (!pin.matches("\\d{6}")) throw new SoapServer.Fail("6", t(req, "PIN 6 rakamdan oluşmalıdır.", "The PIN must have 6 digits."));
            for (JsonObject m : Data.each(MEMBERS)) {
                if (s(m, "email").equalsIgnoreCase(email)) {
                    throw new SoapServer.Fail("9", t(req, "Bu e-posta adresiyle kayıtlı bir üye var.", "A member with this e-mail address already exists."));
                }
            }
            long number = 100000000L;
            for (JsonObject m : Data.each(MEMBERS)) number = Math.max(number, Long.parseLong(s(m, "number").substring(2)));
            JsonObject m = new JsonObject();
            m.addProperty("number", "TK" + (number + 1));
            m.addProperty("pin", pin);
            m.addProperty("name", req.need("name"));
            m.addProperty("surname", req.need("surname"));
            m.addProperty("status", "CLASSIC");
            m.addProperty("cardType", "Classic");
            m.addProperty("eliteInDays", 0);
            m.addProperty("title", req.get("title"));
            m.addProperty("gender", req.get("gender"));
            m.addProperty("dateOfBirth", req.need("dateOfBirth"));
            m.addProperty("nationality", req.need("nationality"));
            m.addProperty("identityCardNo", req.get("identityCardNo"));
            m.addProperty("email", email);
            m.addProperty("language", "en".equals(lang(req)) ? "EN" : "TR");
            m.addProperty("wantSms", false);
            m.addProperty("wantEmail", false);
            m.addProperty("miles", 0);
            m.addProperty("milesSinceEnrollment", 0);
            for (String key : new String[]{"activities", "expiring", "tickets"}) m.add(key, new JsonArray());
            MEMBERS.add(m);
            r.ok().add("msID", s(m, "number"));
        });
    }

    /** Award miles for the searched legs: per leg by route, by cabin (a guaranteed seat costs more) and passengers. */
    static long awardTicketMiles(SoapServer.Req req) {
        return awardTicketMiles(req.need("riOrigin").split(";"), req.need("riDestination").split(";"), req.get("fareType"),
                num(req.get("pcAdult")), num(req.get("pcChild")));
    }

    /** The same for an award booking's legs, fare type and passengers. */
    static long awardTicketMiles(String[] from, String[] to, String fareType, int adults, int children) {
        JsonObject a = DATA.getAsJsonObject("awardMiles");
        double miles = 0;
        for (int i = 0; i < from.length; i++) miles += awardMiles(CommonMethods.airport(from[i]), CommonMethods.airport(to[i]));
        if ("economy".equals(fareType)) miles *= a.get("guaranteedFactor").getAsDouble();
        return Math.round(miles * (adults + children * a.get("childFactor").getAsDouble()));
    }

    static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /** The member the request's Username and pin sign in as; an unknown member or a wrong PIN answers its error. */
    static JsonObject member(SoapServer.Req req) {
        return member(req, "Username", "pin");
    }

    /** The same for a request that sends the number and the PIN under these names. */
    static JsonObject member(SoapServer.Req req, String number, String pin) {
        JsonObject m = byNumber(req.need(number));
        if (m == null) throw unknown(req);
        if (!s(m, "pin").equals(req.get(pin))) throw new SoapServer.Fail("2", t(req, "PIN kodunuz hatalı.", "Your PIN is wrong."));
        return m;
    }

    static JsonObject byNumber(String number) {
        return find(MEMBERS, "number", number.toUpperCase());
    }

    static SoapServer.Fail unknown(SoapServer.Req req) {
        return new SoapServer.Fail("1", t(req, "Bu numarayla kayıtlı bir üye bulunamadı.", "No member with this number was found."));
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : Data.each(a)) {
            if (s(o, key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** "en" for a request in English, else "tr". */
    static String lang(SoapServer.Req req) {
        return "en".equals(req.get("WSlanguage")) ? "en" : "tr";
    }

    static String t(SoapServer.Req req, String tr, String en) {
        return "en".equals(lang(req)) ? en : tr;
    }

    /** The name in the request's language of the entry with this code in a list of the data. */
    static String name(SoapServer.Req req, String list, String code) {
        JsonObject o = find(DATA.getAsJsonArray(list), "code", code);
        return o == null ? "" : s(o, lang(req));
    }

    static void list(SoapServer.Req req, SoapServer.X to, String list, String item, String nameKey, String codeKey) {
        for (JsonObject o : Data.each(DATA.getAsJsonArray(list))) to.child(item).add(nameKey, s(o, lang(req))).add(codeKey, s(o, "code"));
    }

    /** Today plus the given days, as dd.MM.yyyy. */
    public static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    /** An airport of the city with this code. */
    static JsonObject cityAirport(String city) {
        for (JsonObject a : Data.each(CommonMethods.AIRPORTS.getAsJsonArray("airports"))) {
            if (s(a, "cityCode").equalsIgnoreCase(city)) return a;
        }
        throw new SoapServer.Fail("3", "Unknown city: " + city);
    }

    static boolean domestic(JsonObject from, JsonObject to) {
        return from.get("isDomestic").getAsBoolean() && to.get("isDomestic").getAsBoolean();
    }

    /** The miles one economy award seat costs one way between the two airports. */
    static int awardMiles(JsonObject from, JsonObject to) {
        return DATA.getAsJsonObject("awardMiles").get(domestic(from, to) ? "domestic" : "international").getAsInt();
    }
}

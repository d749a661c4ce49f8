// Methods of the web service stand-in for flight status, departures/arrivals and the timetable: byCity, byFlight,
// byAirport and getTimeTable, computed from the schedule (schedule.json: "days" holds the weekdays flown, 1 = Monday)
// and the airports (airports.json) for the date and places asked.
package stubs.soap;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubs.soap.Data.s;

public final class FlightMethods {

    static final JsonObject SCHEDULE = Data.load("schedule.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private FlightMethods() {
    }

    static void register(SoapServer server) {
        server.add("byCity", (req, r) -> {
            String from = req.need("departure"), to = req.need("arival");
            LocalDate day = date(req.need("calendar"));
            status(req, r, "deparrCityList", "DA_DeparrCity", day, "dep",
                    f -> city(f, "from", "cityCode").equals(from) && city(f, "to", "cityCode").equals(to));
        });
        server.add("byFlight", (req, r) -> {
            String no = req.need("flightNo");
            LocalDate day = date(req.need("calendar"));
            status(req, r, "deparrFlightList", "DA_DeparrFlight", day, "dep", f -> s(f, "number").endsWith(no));
        });
        server.add("byAirport", (req, r) -> {
            String port = req.need("airport").toUpperCase();
            if (CommonMethods.airport(port) == null) throw new SoapServer.Fail("1", text(req, "Havalimanı bulunamadı: ", "Unknown airport: ") + port);
            LocalDate day = date(req.need("date"));
            LocalTime from = LocalTime.parse(req.need("time"));
            boolean arrivals = "A".equals(req.get("dep_arr"));
            String side = arrivals ? "to" : "from", time = arrivals ? "arr" : "dep";
            status(req, r, "deparrAirportList", "DA_DeparrAirport", day, time,
                    f -> s(f, side).equals(port) && !LocalTime.parse(s(f, time)).isBefore(from));
        });
        server.add("getTimeTable", (req, r) -> {
            date(req.need("date"));
            String from = req.need("from"), to = req.need("to");
            List<JsonObject> flights = flights(f -> s(f, "from").equals(from) && s(f, "to").equals(to), "dep");
            if (flights.isEmpty()) throw new SoapServer.Fail("2", text(req, "Bu iki havalimanı arasında tarifeli uçuş yoktur.",
                    "There are no scheduled flights between these airports."));
            SoapServer.X list = r.ok().child("fligtItem");
            for (JsonObject f : flights) {
                SoapServer.X item = list.child("TG_FlightItem").add("flightNumber", s(f, "number"))
                        .add("departureTime", s(f, "dep")).add("arrivalTime", s(f, "arr"));
                for (int d = 0; d < 7; d++) item.add(WEEK[d], s(f, "days").contains(String.valueOf(d + 1)));
            }
        });
    }

    /** Answers the flights of the day that match, in order of the given time, as rows of the status screens. */
    private static void status(SoapServer.Req req, SoapServer.X r, String listName, String rowName, LocalDate day, String order,
                               Predicate<JsonObject> match) {
        String weekday = String.valueOf(day.getDayOfWeek().getValue());
        List<JsonObject> flights = flights(match.and(f -> s(f, "days").contains(weekday)), order);
        if (flights.isEmpty()) throw new SoapServer.Fail("2", text(req, "Aradığınız kriterlere uygun uçuş bulunamadı.",
                "No flights match your search."));
        SoapServer.X list = r.ok().child(listName);
        // kcity/vcity: where the rows' journey starts and ends (the legs of one flight number run on from one another).
        String start = city(flights.get(0), "from", "cityName"), end = city(flights.get(flights.size() - 1), "to", "cityName");
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject f : flights) {
            LocalDateTime dep = day.atTime(LocalTime.parse(s(f, "dep"))), arr = day.atTime(LocalTime.parse(s(f, "arr")));
            list.child(rowName).add("sefer", s(f, "number")).add("kcity", start).add("vcity", end)
                    .add("departureCityName", city(f, "from", "cityName")).add("arrivalCityName", city(f, "to", "cityName"))
                    .add("std", s(f, "dep")).add("sta", s(f, "arr"))
                    .add("atd", DAY.format(day) + " " + s(f, "dep")).add("ata", DAY.format(day) + " " + s(f, "arr"))
                    .add("kalkti", dep.isBefore(now) ? s(f, "dep") : "").add("indi", arr.isBefore(now) ? s(f, "arr") : "");
        }
    }

    private static List<JsonObject> flights(Predicate<JsonObject> match, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Data.each(SCHEDULE.getAsJsonArray("flights"))) {
            if (match.test(f)) list.add(f);
        }
        list.sort(Comparator.comparing(f -> s(f, order)));
        return list;
    }

    /** A member (cityCode, cityName) of the flight's airport at one end ("from" or "to"). */
    private static String city(JsonObject flight, String end, String key) {
        JsonObject a = CommonMethods.airport(s(flight, end));
        return a == null ? "" : s(a, key);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (Exception e) {
            throw new SoapServer.Fail("1", "Invalid date: " + text);
        }
    }

    private static String text(SoapServer.Req req, String tr, String en) {
        return "en".equals(req.get("WSlanguage")) ? en : tr;
    }
}

// Methods of the web service stand-in that several areas of the app call: the airport list and the rules texts.
package stubs.soap;

import com.google.gson.JsonObject;

import static stubs.soap.Data.s;

public final class CommonMethods {

    static final JsonObject AIRPORTS = Data.load("airports.json");
    static final JsonObject RULES = Data.load("rules.json");

    private CommonMethods() {
    }

    static void register(SoapServer server) {
        server.add("getPortsForByCity", (req, r) -> {
            r.ok();
            SoapServer.X list = r.child("portList");
            for (JsonObject a : Data.each(AIRPORTS.getAsJsonArray("airports"))) {
                SoapServer.X port = list.child("TG_Port");
                for (String key : new String[]{"airportName", "airportCode", "cityCode", "cityName", "isDomestic", "isDepartureAllowed",
                        "isArrivalAllowed"}) {
                    port.add(key, s(a, key));
                }
            }
        });
        server.add("getRulesAndConditions", (req, r) -> {
            String type = req.need("rulesService");
            JsonObject texts = RULES.getAsJsonObject(type);
            if (texts == null) throw new SoapServer.Fail("2", "No rules for " + type);
            String lang = "en".equals(req.get("WSlanguage")) ? "en" : "tr";
            r.add("code", "0").add("message", s(texts, lang));
        });
    }

    /** The airport of the data with this code, null when there is none. */
    public static JsonObject airport(String code) {
        for (JsonObject a : Data.each(AIRPORTS.getAsJsonArray("airports"))) {
            if (s(a, "airportCode").equalsIgnoreCase(code.trim())) return a;
        }
        return null;
    }
}

// The start-up handshake (init) and the campaign banners (getBanners) of the web service stand-in.
package stubs.soap;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubs.soap.Data.s;

public final class HomeMethods {

    /** Where the stand-in serves the banner images of the data. */
    public static final String FILES = "/files/";

    public static final JsonObject DATA = Data.load("home.json");
    /** The app version the service asks for; an older one sent to init gets the forced update. */
    public static String currentVersion = s(DATA, "currentVersion");
    private static final Map<String, String> securityCodes = new HashMap<>();

    private HomeMethods() {
    }

    static void register(SoapServer server) {
        server.add("init", (req, r) -> {
            String device = req.need("WSdeviceID");
            String code = UUID.randomUUID().toString().replace("-", "");
            securityCodes.put(device, code);
            r.add("securityCode", code);
            r.add("ServerDate", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
            SoapServer.X types = r.child("PassengerTypeDates");
            for (JsonObject t : Data.each(DATA.getAsJsonArray("passengerTypes"))) {
                SoapServer.X row = types.child("PassengerTypeDate");
                for (String key : new String[]{"ConditionText", "ConditonFinish", "ConditonStart", "Id", "PassengerType", "IsForeign",
                        "Type", "ShortType", "IsMaster", "LongType"}) {
                    row.add(key, s(t, key));
                }
                row.add("StartDate", "01.01.1900").add("FinishDate", "31.12.2099").add("Language", req.get("WSlanguage"));
            }
            boolean update = older(req.get("WSversionInfo"), currentVersion);
            r.add("updateIsNeeded", update);
            r.add("message", update ? s(DATA, "updateMessage") : "");
            r.add("URL", update ? s(DATA, "updateUrl") : "");
        });
        server.add("getBanners", (req, r) -> {
            String base = "http://127.0.0.1:" + server.port();
            r.ok();
            SoapServer.X list = r.child("banners");
            for (JsonObject b : Data.each(DATA.getAsJsonArray("banners"))) {
                String image = s(b, "image");
                list.child("Banner").add("FTPLink", image.isEmpty() ? "" : base + FILES + image).add("Link", s(b, "link"));
            }
        });
    }

    /** The security code init gave this device, null when it had none. */
    public static String securityCode(String device) {
        return securityCodes.get(device);
    }

    /** True when version a is older than b, compared number by number. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Serves an image file of the data; an unknown one answers 404. */
    static void serveFile(HttpExchange ex) throws IOException {
        byte[] bytes = Data.bytes(ex.getRequestURI().getPath().substring(FILES.length()));
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

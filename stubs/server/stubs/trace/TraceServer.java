// Stand-in for the trace (push campaign) service that com.peldalix.trace calls: JSON over HTTP on 127.0.0.1, one
// envelope for every call (TRequest {MethodID, SessionID, Data} in, TResponse {MethodID, StatusCode, FrameworkMessage,
// Data} out) with the method ids of TraceConstants. Answers come from stubs/data/trace.json and from what earlier
// calls stored: devices and their sessions, push tokens, locations, beacons seen, tags, registered e-mails, segment
// data, pushes sent and their replies. A trigger the data's "jokers" name is answered with that joker.
package stubs.trace;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import stubs.soap.Data;

public class TraceServer {

    public static final int INIT = 0, CLOSE_SESSION = 1, PUSH_TOKEN = 2, ADD_TAG = 3, LOCATIONS = 4, NOTIFICATION = 5,
            TRIGGER = 6, ADD_SEGMENTATION = 7, BEACON_REGION = 9, REGISTER_USER = 10, BEACON_PUSH = 11, NOTIFICATION_SUCCESS = 12;
    /** A status outside 0-3, which the library does not take as success. */
    public static final int REFUSED = 4;
    public static final JsonObject DATA = Data.load("trace.json");

    /** A device as the service knows it. */
    public static class Device {
        public String id, androidId, apiKey, session, token, email;
        public final Set<String> tags = new LinkedHashSet<>();
        /** Segment data by page identity: the page's SegmentDataList as last sent. */
        public final Map<String, JsonArray> segments = new LinkedHashMap<>();
        public final List<JsonObject> locations = new ArrayList<>();
        /** Names (from the data) of the listed beacons the device reported. */
        public final List<String> beacons = new ArrayList<>();
    }

    private final HttpServer http;
    /** Every request body seen, in order. */
    public final List<JsonObject> seen = new ArrayList<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Pushes sent, by PushIdentifier: Title, Message, Token, then ApplicationState and Opened as the app replies. */
    public final Map<String, JsonObject> pushes = new LinkedHashMap<>();
    /** The device of the last init: calls carry no session id (the library never sets one), so they are its. */
    private Device current;
    private int sessions;
    /** When true every call is answered 503, as a service that is down. */
    public volatile boolean down;

    public TraceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The library upper-cases its address, so every path is taken.
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public synchronized int count(int method) {
        int n = 0;
        for (JsonObject r : seen) if (r.get("MethodID").getAsInt() == method) n++;
        return n;
    }

    /** The device of the last init, null before one. */
    public synchronized Device device() {
        return current;
    }

    /**
     * Sends the data set's push {@code key} to the current device's token: the GCM data fields (as the push
     * service hands them to the app) with a new PushIdentifier.
     */
    public synchronized Map<String, String> push(String key) {
        if (current == null || current.token == null) throw new IllegalStateException("no device has registered a push token");
        JsonObject p = DATA.getAsJsonObject("pushes").getAsJsonObject(key);
        String id = "PN" + (pushes.size() + 1001);
        JsonObject sent = new JsonObject();
        sent.addProperty("Title", Data.s(p, "Title"));
        sent.addProperty("Message", Data.s(p, "Message"));
        sent.addProperty("Token", current.token);
        pushes.put(id, sent);
        Map<String, String> gcm = new LinkedHashMap<>();
        gcm.put("from", Data.s(app(current.apiKey), "SenderId"));
        gcm.put("collapse_key", "do_not_collapse");
        gcm.put("Title", sent.get("Title").getAsString());
        gcm.put("Message", sent.get("Message").getAsString());
        gcm.put("PushIdentifier", id);
        gcm.put("PushParameters", p.get("Parameters").toString());
        return gcm;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            if (down) throw new IllegalStateException("down");
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                seen.add(req);
                answer = answer(req).toString();
            }
        } catch (Exception e) {
            status = down ? 503 : 500;
            answer = "{\"Message\":" + new Gson().toJson(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(JsonObject req) {
        int method = req.get("MethodID").getAsInt();
        JsonArray in = req.has("Data") && req.get("Data").isJsonArray() ? req.getAsJsonArray("Data") : new JsonArray();
        JsonObject d = in.size() > 0 && in.get(0).isJsonObject() ? in.get(0).getAsJsonObject() : new JsonObject();
        JsonObject res = new JsonObject();
        res.addProperty("MethodID", method);
        res.addProperty("StatusCode", 0);
        JsonArray out = new JsonArray();
        res.add("Data", out);
        if (method != INIT && current == null) return refused(res);
        switch (method) {
            case INIT: {
                JsonObject app = app(Data.s(d, "TushAPIKey"));
                if (app == null) return refused(res);
                Device dev = devices.get(Data.s(d, "DeviceID"));
                String androidId = d.has("DeviceInfo") ? Data.s(d.getAsJsonObject("DeviceInfo"), "AndroidId") : "";
                for (Device x : devices.values()) if (dev == null && !androidId.isEmpty() && androidId.equals(x.androidId)) dev = x;
                if (dev == null) {
                    dev = new Device();
                    dev.id = "TD" + (devices.size() + 501);
                    dev.androidId = androidId;
                    devices.put(dev.id, dev);
                }
                dev.apiKey = Data.s(d, "TushAPIKey");
                dev.session = "S" + (++sessions);
                current = dev;
                JsonObject params = new JsonObject();
                params.addProperty("DeviceID", dev.id);
                params.addProperty("SessionID", dev.session);
                params.addProperty("ANDROID_GCM_SENDER_ID", Data.s(app, "SenderId"));
                params.add("BeaconUUIDs", app.get("Beacons"));
                JsonObject init = new JsonObject();
                init.add("Params", params);
                out.add(init);
                break;
            }
            case CLOSE_SESSION:
                current.session = null;
                break;
            case PUSH_TOKEN:
                current.token = Data.s(d, "NotificationToken");
                break;
            case ADD_TAG:
                for (JsonElement t : in.get(0).getAsJsonArray()) current.tags.add(t.getAsString());
                break;
            case REGISTER_USER:
                current.email = Data.s(d, "UserId");
                break;
            case ADD_SEGMENTATION:
                for (JsonObject m : Data.each(d.getAsJsonArray("SegmentDatas"))) {
                    current.segments.put(Data.s(m, "PageIdentity"), m.getAsJsonArray("SegmentDataList"));
                }
                break;
            case TRIGGER: {
                JsonObject joker = DATA.getAsJsonObject("jokers").getAsJsonObject(in.get(0).getAsString());
                if (joker == null) break;
                JsonObject fm = new JsonObject();
                fm.add("JOKER", joker);
                res.add("FrameworkMessage", fm);
                break;
            }
            case LOCATIONS:
                for (JsonElement l : d.getAsJsonArray("LocationList")) current.locations.add(l.getAsJsonObject());
                break;
            case NOTIFICATION: {
                JsonObject push = pushes.get(Data.s(d, "NotificationIdentity"));
                if (push == null) return refused(res);
                push.addProperty("ApplicationState", d.get("ApplicationState").getAsInt());
                JsonObject buttons = DATA.getAsJsonObject("dialogButtons");
                JsonObject dialog = new JsonObject();
                dialog.add("Title", push.get("Title"));
                dialog.add("Message", push.get("Message"));
                dialog.addProperty("Cancelable", true);
                // The first button reports the push as opened, the second only closes the dialog.
                JsonObject success = new JsonObject();
                success.add("NotificationIdentity", d.get("NotificationIdentity"));
                dialog.add("Button1", button(Data.s(buttons, "open"), NOTIFICATION_SUCCESS, success));
                dialog.add("Button2", button(Data.s(buttons, "close"), -3, null));
                JsonObject fm = new JsonObject();
                fm.add("DIALOG", dialog);
                res.add("FrameworkMessage", fm);
                break;
            }
            case BEACON_REGION:
            case BEACON_PUSH: {
                Device dev = method == BEACON_PUSH ? devices.get(Data.s(d, "DeviceID")) : current;
                JsonObject seenBeacon = d.getAsJsonObject("Beacon");
                String name = dev == null ? null : beaconName(app(dev.apiKey), seenBeacon);
                if (name == null) return refused(res);
                dev.beacons.add(name);
                break;
            }
            case NOTIFICATION_SUCCESS: {
                JsonObject push = pushes.get(Data.s(d, "NotificationIdentity"));
                if (push == null) return refused(res);
                push.addProperty("Opened", true);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown MethodID " + method);
        }
        return res;
    }

    private static JsonObject refused(JsonObject res) {
        res.addProperty("StatusCode", REFUSED);
        return res;
    }

    private static JsonObject button(String text, int action, JsonObject data) {
        JsonObject b = new JsonObject();
        b.addProperty("Text", text);
        b.addProperty("Action", action);
        JsonArray a = new JsonArray();
        if (data != null) a.add(data);
        b.add("ActionRequestData", a);
        return b;
    }

    private static JsonObject app(String apiKey) {
        for (JsonObject a : Data.each(DATA.getAsJsonArray("apps"))) if (Data.s(a, "ApiKey").equals(apiKey)) return a;
        return null;
    }

    private static String beaconName(JsonObject app, JsonObject b) {
        if (app == null || b == null) return null;
        for (JsonObject l : Data.each(app.getAsJsonObject("Beacons").getAsJsonArray("BeaconList"))) {
            if (Data.s(l, "ProximityUUID").equalsIgnoreCase(Data.s(b, "ProximityUUID"))
                    && l.get("Major").getAsInt() == b.get("Major").getAsInt() && l.get("Minor").getAsInt() == b.get("Minor").getAsInt()) {
                return Data.s(l, "Name");
            }
        }
        return null;
    }
}

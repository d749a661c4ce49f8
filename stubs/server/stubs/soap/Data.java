// Reads the stand-in servers' small data set (stubs/data, on the class path under stubdata/).
package stubs.soap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Data {

    private Data() {
    }

    /** The JSON file stubdata/{name} from the class path. */
    public static JsonObject load(String name) {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read stub data " + name, e);
        }
    }

    public static byte[] bytes(String name) {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /** The string member of an object, "" when absent. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static Iterable<JsonObject> each(JsonArray a) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }
}

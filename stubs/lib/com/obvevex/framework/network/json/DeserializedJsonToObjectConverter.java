// Stand-in for the obvevex framework's DeserializedJsonToObjectConverter: JSON text to plain Java objects.
package com.obvevex.framework.network.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects become LinkedHashMap (keys in document order), arrays ArrayList, numbers Long or Double,
 * and the rest String, Boolean or null. Null or malformed text throws.
 */
public class DeserializedJsonToObjectConverter {

    public Object convertJsonToObject(String json) {
        if (json == null) {
            throw new IllegalArgumentException("json is null");
        }
        return convert(JsonParser.parseString(json));
    }

    private static Object convert(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(convert(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException notLong) {
                return Double.parseDouble(s);
            }
        }
        return p.getAsString();
    }
}

package aym.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the aym JSON helper: parses JSON text with org.json into JsonMap / List trees.
 * Bad or missing input gives an empty map or list.
 */
public class JsonUtil {

    public static JsonMap<String, Object> parse(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return new JsonMap<>();
        }
    }

    /** The object under key of the JSON text. */
    public static JsonMap<String, Object> getObject(String json, String key) {
        Object v = parse(json).get(key);
        return v instanceof JsonMap ? (JsonMap<String, Object>) v : new JsonMap<String, Object>();
    }

    /** The objects of the array under key of the JSON text. */
    public static List<JsonMap<String, Object>> getList(String json, String key) {
        List<JsonMap<String, Object>> list = new ArrayList<>();
        Object v = parse(json).get(key);
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                if (item instanceof JsonMap) {
                    list.add((JsonMap<String, Object>) item);
                }
            }
        }
        return list;
    }

    private static JsonMap<String, Object> toMap(JSONObject object) throws JSONException {
        JsonMap<String, Object> map = new JsonMap<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String name = it.next();
            map.put(name, toValue(object.get(name)));
        }
        return map;
    }

    private static Object toValue(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}

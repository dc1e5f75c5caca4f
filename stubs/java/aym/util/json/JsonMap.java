package aym.util.json;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the aym JSON helper's map: a parsed JSON object with typed reads; toString gives JSON text. */
public class JsonMap<K, V> extends HashMap<K, V> {

    /** The value as an int; 0 when missing or not a number. */
    public int getInt(K key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as text; "" when missing. */
    public String getString(K key) {
        return getString(key, "");
    }

    public String getString(K key, String defaultValue) {
        Object v = get(key);
        return v == null ? defaultValue : v.toString();
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}

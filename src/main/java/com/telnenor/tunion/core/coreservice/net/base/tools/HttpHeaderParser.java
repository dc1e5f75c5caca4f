/*
 * Pulls values out of the header map a NetworkResponse carries: the charset named in Content-Type,
 * and the caching headers. Lookups use exact keys, so a header stored under other casing is not
 * found; a null map gives the default charset or an empty entry.
 */
package com.telnenor.tunion.core.coreservice.net.base.tools;

import com.telnenor.tunion.core.coreservice.net.base.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaderParser {
    /** Charset of the Content-Type header, ISO-8859-1 when none is named (HTTP default). */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                // Example: "application/json; charset=utf-8" splits into "application/json" and
                // "charset=utf-8", which yields "utf-8"; the parameter name is matched without
                // case.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "ISO-8859-1";
    }

    /** The answer's caching headers. */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        Map<String, String> entry = new HashMap<>();
        for (String name : new String[]{"Cache-Control", "Expires", "ETag", "Last-Modified"}) {
            String value = response.headers == null ? null : response.headers.get(name);
            if (value != null) {
                entry.put(name, value);
            }
        }
        return entry;
    }
}

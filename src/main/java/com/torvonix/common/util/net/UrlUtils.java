/*
 * Turns a string map into a form-encoded query string, used both for GET queries and for POST
 * bodies.
 */
package com.torvonix.common.util.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Builds URL query strings. */
public final class UrlUtils {

    /** Gives "k1=v1&k2=v2" in UTF-8 form encoding; a null value is sent as "". */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, which a HashMap does not fix; an empty map gives
        // an empty string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Form encoding turns a space into '+' and reserved signs into %XX, e.g. key "a b"
            // with value "c&d" gives a+b=c%26d.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}

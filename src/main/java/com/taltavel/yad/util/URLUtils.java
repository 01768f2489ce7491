/*
 * Parses a URL's query string into an ordered map from names to values.
 */
package com.taltavel.yad.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLUtils {

    /**
     * The URL's query parameters, URL-decoded; a name without "=" gets "".
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        // LinkedHashMap keeps first-seen order; a repeated name keeps its first position but takes
        // the last value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                // The split is at the first '=', so "k=a=b" gives the value "a=b"; URLDecoder also
                // turns '+' into a space.
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}

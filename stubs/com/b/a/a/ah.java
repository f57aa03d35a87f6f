// Stand-in for the obfuscated request parameters (RequestParams of android-async-http 1.4.9):
// string pairs from a Map, those with a null key or value left out, sent form-encoded in UTF-8.
package com.b.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ah {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ah(Map<String, String> source) {
        for (Map.Entry<String, String> e : source.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }

    /** application/x-www-form-urlencoded, UTF-8: used as the query of a GET and the body of a POST. */
    String encoded() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}

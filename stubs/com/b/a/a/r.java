// Stand-in for the obfuscated JSON response handler (JsonHttpResponseHandler of android-async-http
// 1.4.9): turns the raw callbacks of h into the JSONObject success and the failure overloads.
package com.b.a.a;

import b.a.a.a.e_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class r extends h {

    public void a(int statusCode, e_2[] headers, JSONObject response) {
    }

    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
    }

    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
        String text = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8).trim();
        if (statusCode == 204) {
            a(statusCode, headers, new JSONObject());
        } else if (!text.startsWith("{")) {
            a(statusCode, headers, text, new JSONException("Response cannot be parsed as JSON data"));
        } else {
            try {
                a(statusCode, headers, new JSONObject(text));
            } catch (JSONException e) {
                a(statusCode, headers, e, (JSONObject) null);
            }
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
        String text = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            a(statusCode, headers, error, (JSONObject) null);
            return;
        }
        try {
            a(statusCode, headers, error, new JSONObject(text));
        } catch (JSONException e) {
            a(statusCode, headers, text, error);
        }
    }
}

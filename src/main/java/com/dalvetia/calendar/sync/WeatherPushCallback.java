/*
 * Receives the reply to uploadPushSettings; its JSON overload does nothing, so the upload's result
 * is ignored.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;

import org.json.JSONObject;

final class WeatherPushCallback extends r {
    @Override
    public void a(int statusCode, e_2[] headers,
                  JSONObject response) {
    }
}

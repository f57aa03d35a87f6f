/*
 * Turns the holiday array of a JSON reply into CityEntry objects and saves them with one
 * saveHolidays call on a new HolidayDao. Every entry must carry id, _date and _type. Because the
 * save happens only after the loop, one bad entry throws and nothing is saved.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.HolidayDao;
import com.dalvetia.calendar.model.data.CityEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HolidayResponseHandler extends r {

    final Context context;

    HolidayResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONArray holidays = response.getJSONArray("holiday");
                List<CityEntry> holiday = new ArrayList<CityEntry>();
                for (int i = 0; i < holidays.length(); i++) {
                    JSONObject v = holidays.getJSONObject(i);
                    int _id = v.getInt("id");
                    String date = v.getString("_date");
                    int type = v.getInt("_type");
                    // Each CityEntry takes the integer id, the _date string as received and the
                    // integer _type, in that order.
                    holiday.add(new CityEntry(_id, date, type));
                }
                new HolidayDao(context).saveHolidays(holiday);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

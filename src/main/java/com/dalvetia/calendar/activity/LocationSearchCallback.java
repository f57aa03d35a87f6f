/*
 * Turns a location search response into a new LocationListAdapter on LocationSearchActivity's
 * result list, building one CityItem per entry of the area array when code is 0.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.dalvetia.calendar.model.data.CityItem;
import com.dalvetia.calendar.adapter4.LocationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationSearchCallback extends com.b.a.a.r {
    final LocationSearchActivity activity;

    LocationSearchCallback(LocationSearchActivity locationSearchActivity) {
        super();
        activity = locationSearchActivity;
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            // The code is checked here rather than through HttpHelper, so a non-zero code leaves
            // the previous results in place with no message.
            if (code == 0) {
                List<CityItem> items = new ArrayList<CityItem>();
                JSONArray jsonArray = jsonObject.getJSONArray("area");
                for (int index = 0; index < jsonArray.length(); ++index) {
                    JSONObject areaJson = jsonArray.getJSONObject(index);
                    String cityName = areaJson.getString("name_cn");
                    String districtName = areaJson.getString("district_cn");
                    String provinceName = areaJson.getString("prov_cn");
                    // CityItem takes the city, district and province names in that order, from
                    // name_cn, district_cn and prov_cn.
                    items.add(new CityItem(cityName, districtName, provinceName));
                }

                // A missing field throws before this line, so one bad entry discards the whole
                // result.
                LocationListAdapter adapter = new LocationListAdapter(activity, items);
                activity.resultList.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

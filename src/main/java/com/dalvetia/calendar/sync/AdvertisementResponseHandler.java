/*
 * Turns an advertisement list from a JSON reply into app-wide state held by MyApplication. A
 * nonzero code leaves that state untouched. Otherwise each entry's fields are read, switched-on
 * entries become AdvertisementTag objects, and a type 3 entry instead flags a new version. The
 * result goes through setHasNewVersion and setAdvertisements, then notifyDataChanged. All three
 * calls come after the loop, so a JSONException at any point skips them and no partial parse
 * reaches MyApplication.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.AdvertisementTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdvertisementResponseHandler extends r {

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code != 0) {
                return;
            }
            JSONArray entries = response.getJSONArray("advertisement");
            List<AdvertisementTag> advertisement = new ArrayList<>();
            boolean hasNewVersion = false;
            for (int i = 0; i < entries.length(); i++) {
                JSONObject v = entries.getJSONObject(i);
                // All five fields are required on every entry, including a type 3 one. Any missing
                // or mistyped field throws and abandons the whole reply.
                String title = v.getString("title");
                String image_url = v.getString("image_url");
                String link = v.getString("link");
                int type = v.getInt("type");
                int is_on = v.getInt("is_on");
                // Only is_on equal to 1 counts as on, so 0, 2 or any other value drops a
                // non-type-3 entry.
                boolean isOn = (is_on == 1);
                // An entry of type 3 sets the flag and ends the scan
                if (type == 3) {
                    hasNewVersion = true;
                    break;
                } else if (isOn) {
                    advertisement.add(new AdvertisementTag(title, image_url, link, type));
                }
            }
            // The type 3 flag wins over tags already collected. For example, with entries [on type
            // 1, type 3] the list holds one tag, yet advertisements are still set to null. An
            // empty or all-off list also stores null rather than an empty list.
            if (hasNewVersion) {
                MyApplication.getInstance().setHasNewVersion(true);
                MyApplication.getInstance().setAdvertisements(null);
            } else if (advertisement.size() > 0) {
                MyApplication.getInstance().setHasNewVersion(false);
                MyApplication.getInstance().setAdvertisements(advertisement);
            } else {
                MyApplication.getInstance().setHasNewVersion(false);
                MyApplication.getInstance().setAdvertisements(null);
            }
            MyApplication.getInstance().notifyDataChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Reads the skin array of a reply into SkinInfo objects and hands the whole list to
 * SkinRepository.syncSkins. Every entry needs id, name, package_name, color and version, with
 * version read as an int and color kept as a string. Parsing finishes before syncSkins is called,
 * so a bad entry means no sync at all, while code 0 with an empty array syncs an empty list.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.SkinRepository;
import com.dalvetia.calendar.model.data.SkinInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SkinResponseHandler extends r {

    final Context context;

    SkinResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONArray skins = response.getJSONArray("skin");
                List<SkinInfo> skin = new ArrayList<>();
                for (int i = 0; i < skins.length(); i++) {
                    JSONObject v = skins.getJSONObject(i);
                    int _id = v.getInt("id");
                    String name = v.getString("name");
                    String package_name = v.getString("package_name");
                    String color = v.getString("color");
                    int version = v.getInt("version");
                    // The constructor order is id, name, package name, color, version.
                    skin.add(new SkinInfo(_id, name, package_name, color, version));
                }
                SkinRepository repository = new SkinRepository(context);
                repository.syncSkins(skin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

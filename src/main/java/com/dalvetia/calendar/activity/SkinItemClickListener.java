/*
 * Applies the skin picked in the skin settings list. Row 0 removes any skin and refreshes the
 * application. Every other row maps to the skin at position minus one, whose file in the app cache
 * directory is passed to SkinManager together with a SkinChangeCallback.
 */
package com.dalvetia.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.adapter.list.SkinSettingAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.dalvetia.calendar.util.FileUtil;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.util.List;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    private final SettingSkinActivity activity;
    final SkinSettingAdapter adapter;
    private final List skins;

    SkinItemClickListener(SettingSkinActivity activity, SkinSettingAdapter adapter, List skins) {
        this.activity = activity;
        this.adapter = adapter;
        this.skins = skins;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The selection moves before the change is attempted, so the highlight shows the pick even
        // if changing the skin fails.
        adapter.setSelectedIndex(position);
        if (position == 0) {
            SkinManager.getInstance().removeAnySkin();
            MyApplication.getInstance().refreshSkin();
        } else {
            // The list has one extra leading row, so position 3 reads skins index 2.
            SkinInfo skinInfo = (SkinInfo) skins.get(position - 1);
            // The file is named after the skin's name inside the cache directory.
            File destFile = new File(FileUtil.getCacheDirectory(activity), skinInfo.getName());
            try {
                SkinManager.getInstance().changeSkin(destFile.toString(),
                        skinInfo.getPackageName(), new SkinChangeCallback(this));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Skin picker that lists a default entry followed by each stored skin in a horizontal list. It
 * marks the entry whose package name equals the plugin package name saved in PrefUtils. Position 0
 * is always the default, and stored skins take positions 1 to n, one past their index in skins.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.list.SkinSettingAdapter;
import com.dalvetia.calendar.database.SkinRepository;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.zhy.changeskin.utils.PrefUtils;

import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.HorizontalListView;

public class SettingSkinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_skin);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting_skin);

        // 列表
        HorizontalListView listView = (HorizontalListView) findViewById(R.id.setting_skin_list);
        // 当前皮肤插件包名
        String selected = new PrefUtils(this).getPluginPkgName();

        // 加载皮肤信息
        SkinRepository skinRepository = new SkinRepository(this);
        List<SkinInfo> skins = skinRepository.getSkins();

        // 创建名称列表
        String[] skinNames = new String[1 + skins.size()];
        int i = 0;
        // Stays 0, the default entry, when no stored skin matches the saved package name. For
        // example, with two skins where the second matches, it becomes 2.
        int selectedIndex = 0;
        skinNames[i] = "#1f9bf1";  // 默认皮肤
        for (SkinInfo skinInfo : skins) {
            // Pre-increment writes stored names from slot 1 on, after the default at slot 0, and i
            // then equals the list position used for selectedIndex.
            skinNames[++i] = skinInfo.getName();
            // 记录当前皮肤所在位置
            if (selected.equals(skinInfo.getPackageName())) {
                selectedIndex = i;
            }
        }

        SkinSettingAdapter adapter = new SkinSettingAdapter(this, skinNames, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SkinItemClickListener(this, adapter, skins));
    }

}

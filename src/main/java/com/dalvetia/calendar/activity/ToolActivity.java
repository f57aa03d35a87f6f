/*
 * Grid of nine tool tiles, each a PushWeatherTag holding an icon, a title and a background
 * drawable. A tap looks up the tile's title through ToolDao. It then opens WebBrowserActivity with
 * that title and the URL and JS string of the record found. The titles shown in the grid therefore
 * also serve as keys into the stored tool records.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.grid.ToolGridAdapter;
import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.data.SearchSource;
import com.dalvetia.calendar.model.tool.PushWeatherTag;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class ToolActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Titles are lookup keys in onItemClick, so each needs a matching title in ToolDao's data. The
     * grid shows tiles in this array's order.
     */
    private PushWeatherTag[] tools = {
            new PushWeatherTag(R.mipmap.icon_tool_chaweizhang, "查违章", R.drawable.icon_tool1_bg),
            new PushWeatherTag(R.mipmap.icon_tool_chakuaidi, "查快递", R.drawable.icon_tool2_bg),
            new PushWeatherTag(R.mipmap.icon_tool_chagongjiao, "查公交", R.drawable.icon_tool3_bg),
            new PushWeatherTag(R.mipmap.icon_tool_riqijisuan, "日期计算", R.drawable.icon_tool4_bg),
            new PushWeatherTag(R.mipmap.icon_tool_bazisuanming, "八字算命", R.drawable.icon_tool5_bg),
            new PushWeatherTag(R.mipmap.icon_tool_xingmingceshi, "姓名测试", R.drawable.icon_tool6_bg),
            new PushWeatherTag(R.mipmap.icon_tool_baguazhanbu, "八卦占卜", R.drawable.icon_tool1_bg),
            new PushWeatherTag(R.mipmap.icon_tool_haomajixiong, "号码吉凶", R.drawable.icon_tool2_bg),
            new PushWeatherTag(R.mipmap.icon_tool_xingzuomingli, "星座命理", R.drawable.icon_tool7_bg)
    };

    private ToolDao toolRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.tool);
        GridView view = (GridView) findViewById(R.id.tool_grid);
        view.setAdapter(new ToolGridAdapter(this, tools));
        view.setOnItemClickListener(this);

        // Created in onCreate, which runs before any grid tap can be delivered to onItemClick.
        toolRepository = new ToolDao(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes tools directly, which relies on the adapter showing tiles in array
        // order.
        String title = tools[position].getTitle().toString();
        SearchSource tool = toolRepository.findToolByTitle(title);
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title_key", title);
        // URL and JS both come from the stored record, so changing a tool's target means changing
        // its stored row, not this array.
        intent.putExtra("url_key", tool.getUrl());
        intent.putExtra("js_key", tool.getJs());
        startActivity(intent);
    }

}

/*
 * Click handler for the home panel's news list. It reads the News at the tapped position and, when
 * that item has a URL, opens WebBrowserActivity with the URL and the news details. Otherwise it
 * shows a long toast.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

/**
 * 主页资讯列表的每一项对应的点击事件监听器，负责打开对应的网页
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
    
    final HomeCardAdapter panel;
    
    NewsItemClickListener(HomeCardAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // The adapter behind the list must return News objects, or this cast throws
        // ClassCastException.
        News _news = (News) adapterView.getItemAtPosition(position);
        String url = _news.getUrl();
        // 检查是否有url
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(panel.getContext(), R.string.news_url_null, Toast.LENGTH_LONG).show();
        } else {
            Intent dayIntent = new Intent(panel.getContext(), WebBrowserActivity.class);
            // The page title is passed as a string resource id, while the news section title is
            // turned into text here with getString on the id that News.resolveTitleResId derives
            // from the item id.
            dayIntent.putExtra("title_res_key", R.string.detail);
            dayIntent.putExtra("url_key", url);
            dayIntent.putExtra("news_key", true);
            dayIntent.putExtra("news_title_key", 
                    panel.getContext().getString(News.resolveTitleResId(_news.getId())));
            dayIntent.putExtra("news_text_key", _news.getTitle());
            dayIntent.putExtra("news_icon_key", _news.getIconUrl());
            ((MainCalendarActivity) panel.getActivity()).startActivity(dayIntent);
        }
    }
    
}

/*
 * Handles a tap on the header of a news row. With no URL it shows a toast. Otherwise it opens
 * WebBrowserActivity with the URL, a title resolved from the item id, and the title text and icon
 * URL captured when the row was bound.
 */
package com.dalvetia.calendar.adapter.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalvetia.calendar.activity.NewsDetailActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

class NewsClickListener implements View.OnClickListener {
    final NewsDetailAdapter adapter;
    final News item;
    final String text, icon;

    NewsClickListener(NewsDetailAdapter adapter, News item, String text, String icon) {
        this.adapter = adapter;
        this.item = item;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        String url = item.getUrl();
        // Covers both a null and an empty URL.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(adapter.getContext(), R.string.news_url_null, Toast.LENGTH_LONG).show();
        } else {
            // The extras use the same keys as NewsDetailAdapter.onItemClick, so both tap paths
            // open the browser the same way.
            Intent intent = new Intent(adapter.getContext(), WebBrowserActivity.class);
            intent.putExtra("title_res_key", R.string.detail);
            intent.putExtra("url_key", url);
            intent.putExtra("news_key", true);
            // The title string comes from the resource id that News.resolveTitleResId picks for
            // this item's id.
            intent.putExtra("news_title_key", adapter.getContext().getString(
                    News.resolveTitleResId(item.getId())));
            intent.putExtra("news_text_key", text);
            intent.putExtra("news_icon_key", icon);
            ((NewsDetailActivity) adapter.getActivity()).startActivity(intent);
        }
    }
}

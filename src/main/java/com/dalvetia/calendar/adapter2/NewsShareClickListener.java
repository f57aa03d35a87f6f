/*
 * Opens a news item's page in WebBrowserActivity. Along with the page, it carries the title, the
 * text and the icon URL captured when the listener was built.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

class NewsShareClickListener implements View.OnClickListener {
    final News info;
    final String text;
    final HomeCardAdapter adapter;
    final String title;
    final String iconUrl;

    NewsShareClickListener(HomeCardAdapter homeCardAdapter, News news, String str, String str2, String str3) {
        this.adapter = homeCardAdapter;
        this.info = news;
        this.title = str;
        this.text = str2;
        this.iconUrl = str3;
    }

    @Override
    public void onClick(View view) {
        String url = this.info.getUrl();
        // A null or empty URL shows a long toast and returns, so no browser is opened.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this.adapter.getContext(), R.string.news_url_null, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this.adapter.getContext(), WebBrowserActivity.class);
        // These extras carry a title resource id, the page URL, a true news flag and the three
        // strings given to the constructor. The receiving activity can only find them under these
        // exact key names.
        intent.putExtra("title_res_key", R.string.detail);
        intent.putExtra("url_key", url);
        intent.putExtra("news_key", true);
        intent.putExtra("news_title_key", this.title);
        intent.putExtra("news_text_key", this.text);
        intent.putExtra("news_icon_key", this.iconUrl);
        ((MainCalendarActivity) this.adapter.getActivity()).startActivity(intent);
    }
}

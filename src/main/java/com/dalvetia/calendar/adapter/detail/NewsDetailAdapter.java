/*
 * Lays out a flat list of News in rows of four. The first item of each group becomes a large
 * header with an image and a title, and the next three go into a nested ListView backed by a new
 * NewsItemAdapter. Header taps go to a NewsClickListener and nested taps to onItemClick here, and
 * both open WebBrowserActivity with the same extras. The g_2 instance in imageLoader is obtained
 * in the constructor and handed to every nested adapter.
 */
package com.dalvetia.calendar.adapter.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.j;
import com.dalvetia.calendar.activity.NewsDetailActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter extends ActivityContextAdapter implements AdapterView.OnItemClickListener {

    private List items;
    /**
     * Half the screen width in pixels, used as the header height; on a 1080-pixel-wide screen it
     * is 540.
     */
    private int itemWidth;

    private g_2 imageLoader;

    public NewsDetailAdapter(NewsDetailActivity activity, List items) {
        super(activity);
        setItems(items);

        imageLoader = g_2.a();
        if (!imageLoader.b()) {
            d_2 defaultOptions = new f_2().b(true).a(true).a();
            imageLoader.a(new j(getContext()).a(defaultOptions).a());
        }

        itemWidth = getContext().getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int getCount() {
        // Integer division drops any tail of fewer than four items: 10 items give 2 rows, and
        // items 8 and 9 are not shown.
        return items.size() / 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's header item; position 2 maps to index 8.
        return items.get(position * 4);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewGroup firstLayout;
        ImageView firstImage;
        TextView firstTitle;
        ListView list;
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.item_news_detail_list, null);

            firstLayout = (ViewGroup) contentView.findViewById(R.id.item_news_content_first);
            firstImage = (ImageView) contentView.findViewById(R.id.item_news_content_first_image);
            firstTitle = (TextView) contentView.findViewById(R.id.item_news_content_first_title);
            list = (ListView) contentView.findViewById(R.id.item_news_content_list);

            // Set only at inflation, because recycled rows keep these layout params.
            firstLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));

            contentView.setTag(new NewsDetailViewHolder(this, firstLayout, firstImage, firstTitle, list));
        } else {
            NewsDetailViewHolder holder = (NewsDetailViewHolder) contentView.getTag();
            firstLayout = holder.firstLayout;
            firstImage = holder.firstImage;
            firstTitle = holder.firstTitle;
            list = holder.list;
        }


        // Clears the image left from the row's previous use before the new icon URL is passed to
        // imageLoader.
        firstImage.setImageResource(0);
        int index = position * 4;
        News news = (News) items.get(index);
        String iconUrl = news.getIconUrl();
        imageLoader.a(iconUrl, firstImage);
        String text = news.getTitle();
        firstTitle.setText(text);

        List temp = new ArrayList();
        // For position p the loop reads indices 4p+1 to 4p+3. These always exist because p is
        // below size/4; position 1 takes items 5, 6 and 7.
        for (int i = index + 1; i < index + 4; i++) {
            temp.add(items.get(i));
        }

        // A new nested adapter on each bind, over a fresh three-item list.
        list.setAdapter(new NewsItemAdapter(getContext(), temp, imageLoader));

        firstLayout.setOnClickListener(new NewsClickListener(this, news, text, iconUrl));
        // The nested list reports its taps to this adapter's onItemClick.
        list.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The parent is the nested ListView, so the item comes from NewsItemAdapter.getItem.
        News news = (News) parent.getItemAtPosition(position);
        String url = news.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.news_url_null, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(getContext(), WebBrowserActivity.class);
            intent.putExtra("title_res_key", R.string.detail);
            intent.putExtra("url_key", url);
            intent.putExtra("news_key", true);
            intent.putExtra("news_title_key", getContext().getString(
                    News.resolveTitleResId(news.getId())));
            intent.putExtra("news_text_key", news.getTitle());
            intent.putExtra("news_icon_key", news.getIconUrl());
            ((NewsDetailActivity) getActivity()).startActivity(intent);
        }
    }

    public void setItems(List data) {
        // Copies the caller's list into a new one rather than sharing it.
        items = new ArrayList();
        for (Object o : data) {
            items.add(o);
        }
    }

    public void addItems(List data) {
        // Appends items, but rows only grow in steps of four, per getCount.
        for (Object o : data) {
            items.add(o);
        }
    }
}

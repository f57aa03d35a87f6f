/*
 * Shows the news items nested under a header row, each with a title and an icon. It keeps the list
 * it is given without copying it and uses the g_2 instance passed in from NewsDetailAdapter, so it
 * does no setup of its own. Views are cached in a NewsItemViewHolder when a row is first inflated.
 */
package com.dalvetia.calendar.adapter.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.g_2;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class NewsItemAdapter extends ActivityContextAdapter {

    private g_2 imageLoader;

    private List items;

    public NewsItemAdapter(Context context, List items, g_2 imageLoader) {
        super(context);
        // Held by reference; NewsDetailAdapter passes a new three-item list on each bind.
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TextView title;
        ImageView image;
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.item_news_item_list, null);
            title = (TextView) contentView.findViewById(R.id.item_news_item_list_title);
            image = (ImageView) contentView.findViewById(R.id.item_news_item_list_image);

            contentView.setTag(new NewsItemViewHolder(this, title, image));
        } else {
            NewsItemViewHolder holder = (NewsItemViewHolder) contentView.getTag();
            title = holder.title;
            image = holder.image;
        }

        // Clears any image from the view's previous use before the new icon URL is passed on.
        image.setImageResource(0);
        News news = (News) items.get(position);

        title.setText(news.getTitle());

        imageLoader.a(news.getIconUrl(), image);

        return contentView;
    }
}

/*
 * Shows a list of JestItem rows, each with its text and a share button. The constructor copies the
 * given list. getView inflates a row once, caches its views in a JestViewHolder stored as the
 * view's tag, and on every bind sets the normalized content text and a new ShareClickListener that
 * holds that text. addItems appends to the same internal list that setItems replaces.
 */
package com.dalvetia.calendar.adapter.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.activity.JestDetailActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.data.JestItem;
import com.dalvetia.calendar.util.TextUtil;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class JestDetailAdapter extends ActivityContextAdapter {
    /**
     * Private copy filled by setItems; getCount and getView read it, and addItems appends to it.
     */
    private List items;

    public JestDetailAdapter(JestDetailActivity activity, List items) {
        super(activity);
        setItems(items);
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
        TextView contentView1;
        ViewGroup shareButton;
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.item_jest_detail_list, null);
            ViewGroup contentLayout = (ViewGroup) contentView.findViewById(R.id.item_jest_content_layout);
            // Set to false so the content area does not take clicks itself.
            contentLayout.setClickable(false);
            contentView1 = (TextView) contentView.findViewById(R.id.item_jest_content);
            shareButton = (ViewGroup) contentView.findViewById(R.id.item_main_share);
            // Skin is injected only when a row is first inflated, and recycled rows keep it.
            SkinManager.getInstance().injectSkin(shareButton);
            contentView.setTag(new JestViewHolder(this, contentLayout, contentView1, shareButton));
        } else {
            JestViewHolder holder = (JestViewHolder) contentView.getTag();
            contentView1 = holder.contentView;
            shareButton = holder.shareLayout;
        }
        JestItem jest = (JestItem) items.get(position);

        String text = TextUtil.normalize(jest.getContent());
        contentView1.setText(text);
        // A new listener on each bind, so a recycled row shares its current item's text, not the
        // text it was built with.
        shareButton.setOnClickListener(new ShareClickListener(this, text));

        return contentView;
    }

    public void setItems(List data) {
        // Builds a new list on each call, so later changes to the caller's list do not show here;
        // a null argument throws in the loop.
        items = new ArrayList();
        for (Object o : data) {
            items.add(o);
        }
    }

    public void addItems(List data) {
        for (Object o : data) {
            items.add(o);
        }
    }
}

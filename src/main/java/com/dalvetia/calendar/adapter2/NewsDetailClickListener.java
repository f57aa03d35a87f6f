/*
 * Opens NewsDetailActivity for one news item when its view is clicked, going through the adapter's
 * MainCalendarActivity without awaiting a result.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.NewsDetailActivity;

class NewsDetailClickListener implements View.OnClickListener {
    /**
     * Identifier fixed at construction and sent as the intent's id extra, so each news item needs
     * its own listener instance.
     */
    final String id;
    final HomeCardAdapter adapter;

    NewsDetailClickListener(HomeCardAdapter homeCardAdapter, String str) {
        this.adapter = homeCardAdapter;
        this.id = str;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.getContext(), NewsDetailActivity.class);
        intent.putExtra("id", this.id);
        ((MainCalendarActivity) this.adapter.getActivity()).startActivity(intent);
    }
}

/*
 * Opens JestDetailActivity on a click, launched through the adapter's activity cast to
 * MainCalendarActivity. It passes no extras and waits for no result.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.JestDetailActivity;

class JestDetailClickListener implements View.OnClickListener {
    final HomeCardAdapter adapter;

    JestDetailClickListener(HomeCardAdapter homeCardAdapter) {
        this.adapter = homeCardAdapter;
    }

    @Override
    public void onClick(View view) {
        ((MainCalendarActivity) this.adapter.getActivity()).startActivity(new Intent(this.adapter.getActivity(), JestDetailActivity.class));
    }
}

/*
 * Starts JestDetailActivity when the view is clicked. It uses the adapter's activity, cast to
 * MainCalendarActivity, and sends no extras and no request code.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.JestDetailActivity;

class JestDetailEntryClickListener implements View.OnClickListener {
    final HomeCardAdapter adapter;

    JestDetailEntryClickListener(HomeCardAdapter homeCardAdapter) {
        this.adapter = homeCardAdapter;
    }

    @Override
    public void onClick(View view) {
        ((MainCalendarActivity) this.adapter.getActivity()).startActivity(new Intent(this.adapter.getActivity(), JestDetailActivity.class));
    }
}

/*
 * Opens CardManagerActivity when a home card is clicked. It starts it for a result with request
 * code 10 through the adapter's activity, which must be a MainCalendarActivity so that the result
 * returns there.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.CardManagerActivity;

class CardManagerClickListener implements View.OnClickListener {
    final HomeCardAdapter adapter;

    CardManagerClickListener(HomeCardAdapter homeCardAdapter) {
        this.adapter = homeCardAdapter;
    }

    @Override
    public void onClick(View view) {
        ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(new Intent(this.adapter.getContext(), CardManagerActivity.class), 10);
    }
}

/*
 * Advances the owner's jest index by one, wrapping from 19 back to 0, then rebuilds and redraws
 * the card list.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;

class CardCycleListener implements View.OnClickListener {

    final HomeCardAdapter owner;

    CardCycleListener(HomeCardAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.cardIndex = (owner.cardIndex + 1) % 20;
        owner.notifyDataSetChanged();
    }
}

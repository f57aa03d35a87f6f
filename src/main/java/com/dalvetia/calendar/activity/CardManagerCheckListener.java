package com.dalvetia.calendar.activity;

import android.widget.CompoundButton;

import com.dalvetia.calendar.model.CardItem;

/**
 * Toggle of a switched-off card in the header list. Switching it on moves the card back to the
 * draggable list; the card adapter's CardToggleListener does the reverse.
 */
class CardManagerCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CardManagerActivity activity;
    final CardItem card;

    CardManagerCheckListener(CardManagerActivity activity, CardItem card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.setConfirmEnabled(true);
            card.setOn(true);
            activity.refreshLists();
            activity.refreshHeaderViews();
            activity.adapter.notifyDataSetChanged();
        }
    }
}

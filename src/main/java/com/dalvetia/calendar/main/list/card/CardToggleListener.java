/*
 * Reacts to a card's toggle by marking the card off and refreshing the manager screen.
 */
package com.dalvetia.calendar.main.list.card;

import android.widget.CompoundButton;

import com.dalvetia.calendar.activity.CardManagerActivity;
import com.dalvetia.calendar.model.CardItem;

class CardToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CardAdapter adapter;
    final CardItem item;

    CardToggleListener(CardAdapter cardAdapter, CardItem cardItem) {
        this.adapter = cardAdapter;
        this.item = cardItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Switching a toggle on does nothing here. Switching one off enables the confirm action,
        // clears the item's flag, and asks the activity to rebuild its lists and headers before
        // this adapter redraws.
        if (!z) {
            ((CardManagerActivity) this.adapter.getActivity()).setConfirmEnabled(true);
            this.item.setOn(false);
            ((CardManagerActivity) this.adapter.getActivity()).refreshLists();
            ((CardManagerActivity) this.adapter.getActivity()).refreshHeaderViews();
            this.adapter.notifyDataSetChanged();
        }
    }
}

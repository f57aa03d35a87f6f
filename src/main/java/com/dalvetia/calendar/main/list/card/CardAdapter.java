/*
 * Lists card items for CardManagerActivity, each with an on/off toggle. getView inflates
 * item_table_toggle_layout against the parent without attaching it and caches the title and toggle
 * in a CardToggleViewHolder. It then shows the item's title and on state. Each bind gives the
 * toggle a new CardToggleListener tied to the current item.
 */
package com.dalvetia.calendar.main.list.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.activity.CardManagerActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.CardItem;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class CardAdapter extends ActivityContextAdapter {
    /**
     * Raw list of CardItem entries; setItems replaces it without redrawing, so callers need
     * notifyDataSetChanged afterwards.
     */
    private List items;

    public CardAdapter(CardManagerActivity cardManagerActivity, List<CardItem> list) {
        super(cardManagerActivity);
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        ToggleButton toggleButton;
        if (view == null) {
            // Inflation goes through the activity's inflater, so the adapter must have been
            // created with a CardManagerActivity.
            CardManagerActivity cardManagerActivity = (CardManagerActivity) getActivity();
            view = cardManagerActivity.getLayoutInflater().inflate(R.layout.item_table_toggle_layout, viewGroup, false);
            textView = (TextView) view.findViewById(R.id.item_table_title);
            toggleButton = (ToggleButton) view.findViewById(R.id.item_table_toggle);
            view.setTag(new CardToggleViewHolder(this, textView, toggleButton));
        } else {
            CardToggleViewHolder tag = (CardToggleViewHolder) view.getTag();
            textView = tag.title;
            toggleButton = tag.toggle;
        }
        // Removing the old listener before setChecked matters: otherwise setting a recycled
        // toggle's state would fire the previous row's listener and change the wrong item.
        toggleButton.setOnCheckedChangeListener(null);
        CardItem cardItem = (CardItem) this.items.get(i);
        textView.setText(cardItem.getTitleRes());
        toggleButton.setChecked(cardItem.isOn());
        toggleButton.setOnCheckedChangeListener(new CardToggleListener(this, cardItem));
        return view;
    }

    public void setItems(List<CardItem> list) {
        this.items = list;
    }
}

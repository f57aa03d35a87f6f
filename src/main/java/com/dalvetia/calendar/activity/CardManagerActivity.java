/*
 * Lets the user reorder the enabled cards by dragging, and shows the disabled ones as toggle rows
 * above them. The full list comes from CardConfigs and is split into enabled and disabled lists in
 * its stored order. The enabled list feeds the drag adapter, the disabled list becomes list header
 * rows, and a divider header separates the two. A drop moves the card inside the full list and the
 * split is rebuilt; confirming saves the full list.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobeta.android.dslv.DragSortListView;
import com.dalvetia.calendar.main.list.card.CardAdapter;
import com.dalvetia.calendar.model.CardItem;
import com.dalvetia.calendar.reminder.CardConfigs;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;

public class CardManagerActivity extends BaseActivity implements DragSortListView.DropListener {

	private DragSortListView dragListView;
	CardAdapter adapter;
	private ZPActionBar actionBar;
	
	/**
	 * Full card list as loaded; the enabled and disabled lists hold its CardItem objects and are
	 * rebuilt from it.
	 */
	private List allCards;
	private List enabledCards;
	private List disabledCards;
	/**
	 * Header rows kept across refreshes and reused by position, so a rebuild inflates a row only
	 * when there are more disabled cards than cached rows.
	 */
	private List toggleViews = new ArrayList();
	private View dividerView;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_card_manager);
		
		actionBar = getZPActionBar();
		actionBar.setTitle(R.string.card_manager);
		actionBar.setRightButtonTitle(R.string.confirm);
		
		setConfirmEnabled(false);

		dragListView = (DragSortListView) findViewById(R.id.card_manager_draglist);
		dragListView.setDropListener(this);

		allCards = CardConfigs.loadCards(this);

		refreshLists();

		refreshHeaderViews();
		
		adapter = new CardAdapter(this, enabledCards);
		dragListView.setAdapter(adapter);
		
		// The first header build always adds the divider because adapter is still null at that
		// point, so it is removed here when no disabled cards sit above it.
		if(disabledCards.size() == 0)
			dragListView.removeHeaderView(dividerView);
	}
	
	public void refreshLists() {
		enabledCards = new ArrayList();
		disabledCards = new ArrayList();
		
		for(Iterator it = allCards.iterator(); it.hasNext(); ) {
			CardItem card = (CardItem) it.next();
			if(card.isOn()) {
				enabledCards.add(card);
			} else {
				disabledCards.add(card);
			}
		}
		
		if(adapter != null)
			adapter.setItems(enabledCards);
	}
	
	public void refreshHeaderViews() {
		for(int i = 0; i < toggleViews.size(); i ++) {
			View view = (View) toggleViews.get(i);
			dragListView.removeHeaderView(view);
		}
		
		dragListView.removeHeaderView(dividerView);

		for(int i = 0; i < disabledCards.size(); i ++) {
			CardItem card = (CardItem) disabledCards.get(i);
			
			View view;
			
			if(toggleViews.size() > i) {
				view = (View) toggleViews.get(i);
			} else {
				view = View.inflate(this, R.layout.item_table_toggle_layout, null);
				toggleViews.add(view);
			}
			
			TextView titleView = (TextView) view.findViewById(R.id.item_table_title);
			ToggleButton toggle = (ToggleButton) view.findViewById(R.id.item_table_toggle);

			// Cleared before setChecked so that a reused row does not fire the listener of the
			// card it showed before.
			toggle.setOnCheckedChangeListener(null);
			
			titleView.setText(card.getTitleRes());
			toggle.setChecked(card.isOn());
			toggle.setOnCheckedChangeListener(new CardManagerCheckListener(this, card));
			
			dragListView.addHeaderView(view);
		}

		// After the first build, the divider is added only when both groups have cards.
		if(adapter == null || (disabledCards.size() > 0 && enabledCards.size() > 0)) {
			dividerView = View.inflate(this, R.layout.item_card_manager_header_divider, null);
			dragListView.addHeaderView(dividerView);
		}
	}
	
	@Override
	public void drop(int i, int j) {
		if(i == j)
			return;
		
		setConfirmEnabled(true);
		
		CardConfigs.moveCard(allCards,
				((CardItem) enabledCards.get(i)).getIndex(),
				((CardItem) enabledCards.get(j)).getIndex());
		
		refreshLists();
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActionBarClick(int i) {
		switch(i) {
		// Only index 1 is handled: it saves the full order and returns result code 11 before
		// leaving.
		case 1:
			CardConfigs.saveCards(this, allCards);
			setResult(11);
			onBackPressed();
			break;
		}
	}
	
	public void setConfirmEnabled(boolean enable) {
		actionBar.setRightButtonEnable(enable);
	}
}

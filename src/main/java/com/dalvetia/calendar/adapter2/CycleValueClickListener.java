/*
 * Steps a per-key index held in HomeCardAdapter.newsIndexes and redraws the list so the new index
 * takes effect.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;

class CycleValueClickListener implements View.OnClickListener {
    final String key;
    final HomeCardAdapter adapter;

    CycleValueClickListener(HomeCardAdapter homeCardAdapter, String str) {
        this.adapter = homeCardAdapter;
        this.key = str;
    }

    @Override
    public void onClick(View view) {
        // Advance the stored index for this key by 4, wrapping around at 20
        int intValue = (((Integer) this.adapter.newsIndexes.get(this.key)).intValue() + 4) % 20;
        this.adapter.newsIndexes.put(this.key, intValue);
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Caches one contaminant cell's three text views, so AqiContaminantAdapter.getView can rebind
 * recycled cells without looking the views up again.
 */
package com.dalvetia.calendar.adapter4;

import android.widget.TextView;

class ContaminantHolder {
    TextView numView;
    TextView nameView;
    TextView cnameView;
    final AqiContaminantAdapter adapter;

    public ContaminantHolder(AqiContaminantAdapter adapter, TextView numView, TextView nameView, TextView cnameView) {
        this.adapter = adapter;
        this.numView = numView;
        this.nameView = nameView;
        this.cnameView = cnameView;
    }
}

/*
 * Asks for confirmation before deleting an event on a long press. It shows a CheckableAlertDialog
 * at warning level 1. Its confirm button hands the list and the position to
 * ItemDialogClickListener, and its cancel button has no handler.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

class EventListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeCardAdapter host;

    EventListItemLongClickListener(HomeCardAdapter homeCardAdapter) {
        this.host = homeCardAdapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        new CheckableAlertDialog(this.host.getContext()).setWarningLevel(1).setTitleRes(R.string.warn).setMessageRes(R.string.event_list_affirm_delete).setConfirmButton(R.string.confirm, new ItemDialogClickListener(this, adapterView, i)).setCancelButton(R.string.cancel, null).show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

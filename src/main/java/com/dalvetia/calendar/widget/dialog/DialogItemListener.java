/*
 * Receives the clicked row position from a BaseDialog, which cancels itself afterwards.
 */
package com.dalvetia.calendar.widget.dialog;

public interface DialogItemListener {
    void onItemClick(BaseDialog dialog, int position);
}

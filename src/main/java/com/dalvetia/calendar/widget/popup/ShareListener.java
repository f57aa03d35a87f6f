/*
 * Callback through which a SharePopup reports the tapped action row.
 */
package com.dalvetia.calendar.widget.popup;

public interface ShareListener {

    void onSelected(SharePopup popup, int position, int imageResId, int titleResId);

}

/*
 * Callback through which a TextPopup reports the tapped row and its text.
 */
package com.dalvetia.calendar.widget.popup;

public interface TextListener {

    void onSelected(TextPopup popup, int position, String label);

}

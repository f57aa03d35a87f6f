/*
 * Callback through which a MoodPopup reports the mood tapped in its grid.
 */
package com.dalvetia.calendar.widget.popup;

public interface MoodListener {

    void onSelected(MoodPopup popup, int mood, int imageResId, int titleResId);

}

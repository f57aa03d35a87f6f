/*
 * Passes every touch event on the attached view to the owner's gestureDetector and returns
 * whatever the detector reports as handled.
 */
package library.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
    HorizontalTouchListener(HorizontalListView owner) {
        this.owner = owner;
    }

    final HorizontalListView owner;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return owner.gestureDetector.onTouchEvent(motionEvent);
    }
}

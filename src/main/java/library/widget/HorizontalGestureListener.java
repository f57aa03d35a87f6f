/*
 * Turns GestureDetector callbacks into actions on a HorizontalListView. Down and fling events go
 * straight to the owner's own handlers. Scrolls mark touch scrolling, add the horizontal distance
 * to the owner's scroll offset and ask for a relayout. Taps and long presses map the touch point
 * to a visible child and convert it to an adapter position by adding firstPosition. They then call
 * the owner's item listeners unless clickSuppressed is set.
 */
package library.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    HorizontalGestureListener(HorizontalListView owner) {
        this.owner = owner;
    }

    final HorizontalListView owner;

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return owner.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        owner.setTouchScrolling(true);
        owner.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        owner.reset();
        // GestureDetector reports distanceX as the change since the previous scroll callback,
        // positive when the finger moves left, so scrollOffset accumulates the whole drag.
        owner.scrollOffset += (int) distanceX;
        owner.scrollByDelta(Math.round(distanceX));
        owner.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        owner.reset();
        AdapterView.OnItemClickListener itemListener = owner.getOnItemClickListener();
        int X = (int) event.getX();
        int Y = (int) event.getY();
        int position = owner.pointToPosition(X, Y);
        if (position >= 0 && !owner.clickSuppressed) {
            // The result of pointToPosition is used both as a child index and, after adding
            // firstPosition, as an adapter position; e.g. child 2 with firstPosition 10 reports
            // position 12.
            View item = owner.getChildAt(position);
            int rawPos = position + owner.firstPosition;
            if (itemListener != null) {
                itemListener.onItemClick(owner, item, rawPos, owner.adapter.getItemId(rawPos));
                return true;
            }
        }
        // Reached when the tap hit no child, no item listener is set, or clicks are suppressed;
        // the view-level click listener fires unless suppressed, and false is still returned.
        if (owner.clickListener != null && !owner.clickSuppressed) {
            owner.clickListener.onClick(owner);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        owner.reset();

        int X = (int) e.getX();
        int Y = (int) e.getY();
        int position = owner.pointToPosition(X, Y);
        if (position >= 0 && !owner.clickSuppressed) {
            View item = owner.getChildAt(position);
            AdapterView.OnItemLongClickListener itemListener = owner.getOnItemLongClickListener();
            if (itemListener != null) {
                int rawPos = position + owner.firstPosition;
                // Haptic feedback is given only when the listener reports that it consumed the
                // long press.
                if (itemListener.onItemLongClick(owner, item, rawPos, owner.adapter.getItemId(rawPos))) {
                    owner.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }
}

/*
 * While a row is held, nothing moves on screen: no floating copy follows the finger and the other
 * rows stay put, unlike the library, which draws the dragged row under the finger and shifts the
 * others aside.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Stands in for the drag-sort library's DragSortListView: a ListView whose rows are picked up by
 * a long press and dropped where the finger lifts; the drop listener then gets both positions,
 * counted in the adapter's items without the header views.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int from = INVALID_POSITION;
    private boolean dragging;
    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            dragging = from != INVALID_POSITION;
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) event.getX(), (int) event.getY()) - getHeaderViewsCount();
                from = position >= 0 && position < itemCount() ? position : INVALID_POSITION;
                dragging = false;
                postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                if (dragging) {
                    dragging = false;
                    // lifted off the rows: above them drops first, below them last
                    int to = pointToPosition((int) event.getX(), (int) event.getY());
                    to = to == INVALID_POSITION ? (event.getY() < 0 ? 0 : itemCount()) : to - getHeaderViewsCount();
                    to = Math.max(0, Math.min(itemCount() - 1, to));
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) {
                        dropListener.drop(from, to);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private int itemCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }
}

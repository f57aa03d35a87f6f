/*
 * ListView that can hold back vertical drags while a StateSource observer is not ready. Each touch
 * or intercept call records the Y of the down event and, for moves and ups, the distance from that
 * point. With an observer that is not ready, events that moved beyond the touch slop are refused,
 * while taps and small moves still reach the list. Without an observer, or when it is ready, every
 * event goes straight to ListView.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ZPViewPagerListView extends ListView {

    private StateSource scrollObserver;
    private int touchSlop;
    /**
     * Shared by onTouchEvent and onInterceptTouchEvent; each of them overwrites it on every
     * ACTION_DOWN it sees.
     */
    private float lastTouchY;

    public ZPViewPagerListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZPViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZPViewPagerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollObserver(StateSource observer) {
        this.scrollObserver = observer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // delta stays 0 for a down and for any other action, such as cancel, so those always pass
        // the slop check.
        int delta = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Distance is measured from the down point, not from the previous move; with a
                // slop of 16, a down at y=100 and a move to y=120 give a delta of 20, and the
                // event is refused.
                delta = (int) (ev.getY() - lastTouchY);
                break;
        }
        if (scrollObserver != null) {
            if (scrollObserver.isReady()) {
                return super.onTouchEvent(ev);
            } else {
                //判断滑动的距离, 小于TouchSlop, 就认为没有滑动
                if (Math.abs(delta) <= touchSlop) {
                    return super.onTouchEvent(ev);
                }
            }
        } else {
            return super.onTouchEvent(ev);
        }
        // Returning false drops the event while the observer is not ready and the finger has moved
        // past the slop.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int delta = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                delta = (int) (ev.getY() - lastTouchY);
                break;
        }
        if (scrollObserver != null) {
            if (scrollObserver.isReady()) {
                return super.onInterceptTouchEvent(ev);
            } else {
                //判断滑动的距离, 小于TouchSlop, 就认为没有滑动
                if (Math.abs(delta) <= touchSlop) {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        // Declining to intercept leaves the gesture with the child views.
        return false;
    }
}

/*
 * ViewPager with a lower minimum fling velocity and an optional gate on touch handling. At
 * construction, the superclass's private minimum-velocity field is set by reflection to 50 dp in
 * pixels. While a StateSource observer is set and not ready, both touch and intercept events are
 * refused. An IllegalArgumentException from the superclass handlers is printed, and the event is
 * then reported as unhandled.
 */
package library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class ZPSlideViewPager extends ViewPager {

    private StateSource scrollObserver;

    public ZPSlideViewPager(Context context) {
        this(context, null);
    }

    public ZPSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp converted to pixels and truncated; at density 3.0 this is 150 px.
        int minimumVelocity = (int) (50.0f * (context.getResources().getDisplayMetrics().density));
        try {
            // Writes the value into the superclass field mMinimumVelocity by reflection. Any failure
            // is printed and ignored, so construction still succeeds.
            Field field = ViewPager.class.getDeclaredField("mMinimumVelocity");
            field.setAccessible(true);
            field.setInt(this, minimumVelocity);
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScrollObserver(StateSource observer) {
        this.scrollObserver = observer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollObserver != null) {
                // Returning false refuses the event so it goes elsewhere; with no observer, events
                // are always handled normally.
                if (!scrollObserver.isReady()) {
                    return false;
                }
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollObserver != null) {
                // Declining to intercept leaves the gesture with the child views while the
                // observer is not ready.
                if (!scrollObserver.isReady()) {
                    return false;
                }
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

}

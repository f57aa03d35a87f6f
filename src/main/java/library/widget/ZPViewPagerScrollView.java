/*
 * ScrollView that intercepts a touch only when its own interception logic wants it and its gesture
 * detector also sees a mainly vertical scroll. Mainly horizontal drags stay with the child views.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ZPViewPagerScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public ZPViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}

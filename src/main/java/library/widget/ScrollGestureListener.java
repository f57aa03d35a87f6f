/*
 * Reports a scroll step as handled only when its vertical distance exceeds its horizontal one, so
 * ZPViewPagerScrollView can separate vertical drags; equal distances count as not vertical.
 */
package library.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
    ScrollGestureListener(ZPViewPagerScrollView scrollView) {
        this.scrollView = scrollView;
    }
    final ZPViewPagerScrollView scrollView;
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}

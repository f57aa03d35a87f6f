package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

/**
 * Stands in for the swipe-back library's activity base, SwipeBackActivity: a FragmentActivity that
 * finishes when a touch starting at its left edge is drawn right across a third of the window,
 * unless setSwipeBackEnabled(false) turned that off.
 */
public class SwipeBackActivity extends android.support.v4.app.FragmentActivity {

    private boolean swipeBackEnabled = true;
    private float startX = -1;

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atEdge = event.getX() < 20 * getResources().getDisplayMetrics().density;
            startX = swipeBackEnabled && atEdge ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && startX >= 0
                && event.getX() - startX > getWindow().getDecorView().getWidth() / 3f) {
            startX = -1;
            finish();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}

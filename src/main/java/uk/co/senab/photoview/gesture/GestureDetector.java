package uk.co.senab.photoview.gesture;

import android.view.MotionEvent;

/**
 * Turns a view's touch stream into drags, flings and scales for an OnGestureListener.
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setListener(OnGestureListener listener);
}

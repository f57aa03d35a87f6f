package uk.co.senab.photoview.gesture;

/**
 * Receives what a GestureDetector makes of the touches.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    /** Velocities come negated, in pixels per second. */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}

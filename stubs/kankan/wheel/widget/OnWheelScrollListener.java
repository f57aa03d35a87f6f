package kankan.wheel.widget;

/**
 * Stands in for the wheel library's OnWheelScrollListener.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /** The wheel's current item is the one scrolled to. */
    void onScrollingFinished(WheelView wheel);
}

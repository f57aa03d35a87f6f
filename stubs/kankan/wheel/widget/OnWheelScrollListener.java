package kankan.wheel.widget;

/**
 * Stands in for the wheel library's OnWheelScrollListener: the same listener as d, for callers
 * that implement it under either the plain or the shrunk method names.
 */
public interface OnWheelScrollListener extends d {

    default void onScrollingStarted(WheelView wheel) {
    }

    default void onScrollingFinished(WheelView wheel) {
    }

    @Override
    default void a(WheelView wheel) {
        onScrollingStarted(wheel);
    }

    @Override
    default void b(WheelView wheel) {
        onScrollingFinished(wheel);
    }
}

package kankan.wheel.widget;

/**
 * Stands in for the wheel library's scrolling listener under its shrunk name.
 */
public interface d {

    /** onScrollingStarted. */
    void a(WheelView wheel);

    /** onScrollingFinished: the wheel's current item is the one scrolled to. */
    void b(WheelView wheel);
}

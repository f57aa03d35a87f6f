package library.widget;

/**
 * The listener interface for receiving scroll state changes
 * of a scrolling widget.
 *
 * @see ScrollState
 */
public interface ScrollStateListener {
    /**
     * On scroll state changed.
     *
     * @param newState the new state of the scroll
     */
    void onScrollStateChanged(ScrollState newState);
}

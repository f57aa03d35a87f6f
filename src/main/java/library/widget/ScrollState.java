package library.widget;

/**
 * The Enumeration ScrollState.
 * Identifies possible states that a scrolling widget
 * is found in.
 * 
 * @see ScrollStateListener
 */
public enum ScrollState {

    /** Not scrolling. */
    SCROLL_STATE_IDLE,
    /** User is scrolling. */
    SCROLL_STATE_TOUCH_SCROLL,
    /** User is flinging. */
    SCROLL_STATE_FLING;
}

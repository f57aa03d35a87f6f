package com.handmark.pulltorefresh.library;

/**
 * Stands in for the pull-to-refresh library's refresh listener under its shrunk name.
 */
public interface o {

    /** onRefresh: the user pulled refreshView to refresh it. */
    void a(g refreshView);
}

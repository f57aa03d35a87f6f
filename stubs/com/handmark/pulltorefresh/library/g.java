package com.handmark.pulltorefresh.library;

/**
 * Stands in for the pull-to-refresh library's view interface (IPullToRefresh) under its shrunk
 * name: the view handed to an o listener. The callers use none of its members.
 */
public interface g {
}

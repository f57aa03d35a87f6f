package com.handmark.pulltorefresh.library;

/**
 * Stands in for the pull-to-refresh library's pull start check under its shrunk name: asked by a
 * PullToRefreshLinearLayout whether a pull may start now.
 */
public interface v {

    boolean h_();
}

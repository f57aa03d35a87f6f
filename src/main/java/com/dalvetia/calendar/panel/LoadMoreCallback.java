/*
 * Gives LoadMoreController a check for whether more items exist and a hook that loads them.
 */
package com.dalvetia.calendar.panel;

public interface LoadMoreCallback {
  void onLoadMore();
  boolean hasMore();
}

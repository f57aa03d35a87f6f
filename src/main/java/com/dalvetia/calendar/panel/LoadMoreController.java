/*
 * Adds a footer and asks the callback to load more once the list is scrolled to its last item.
 * attachLoadMore must run first, because it inflates the footer and installs this class as the
 * list's scroll listener. footerAdded blocks further loads until resetFooter clears it.
 */
package com.dalvetia.calendar.panel;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.srewrl.cdfgdr.R;

public class LoadMoreController implements AbsListView.OnScrollListener {

  private Context context;
  private ListView listView;
  private LoadMoreCallback callback;
  private View footerView;

  private boolean footerAdded;

  public LoadMoreController(Context context, ListView listView, LoadMoreCallback callback) {
    this.context = context;
    this.listView = listView;
    this.callback = callback;
  }

  public void attachLoadMore() {
    footerView = View.inflate(context, R.layout.item_footer_more, null);
    listView.setOnScrollListener(this);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Example: 20 items with 5 visible from index 15 gives 15 + 5 >= 20, so loading fires. An
    // empty list (total 0) never triggers.
    if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)
        && !footerAdded && callback.hasMore()) {
      listView.addFooterView(footerView);
      footerAdded = true;
      callback.onLoadMore();
    }
  }

  public void resetFooter() {
    listView.removeFooterView(footerView);
    footerAdded = false;
  }

  /**
   * showFooter and removeFooter leave footerAdded as it is, so neither re-arms loading nor blocks
   * it.
   */
  public void showFooter() {
    listView.addFooterView(footerView);
  }

  public void removeFooter() {
    listView.removeFooterView(footerView);
  }

}

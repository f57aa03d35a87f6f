package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stands in for the pull-to-refresh library's variant over a LinearLayout: whether a pull may
 * start is asked of the observer set with setPullStartObserver (always, without one).
 */
public class PullToRefreshLinearLayout extends PullToRefreshBase<LinearLayout> {

    private v pullStartObserver;

    public PullToRefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullStartObserver(v observer) {
        pullStartObserver = observer;
    }

    @Override
    protected LinearLayout createRefreshableView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        return layout;
    }

    @Override
    protected boolean isReadyForPull() {
        return pullStartObserver == null || pullStartObserver.h_();
    }
}

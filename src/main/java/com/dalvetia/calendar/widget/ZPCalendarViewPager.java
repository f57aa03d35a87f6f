/*
 * Sizes the pager's height to its tallest page. onMeasure measures every child at the given width
 * and keeps the largest measured height, never below the suggested minimum. It then hands that
 * height to the superclass as an AT_MOST limit.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import library.widget.ZPSlideViewPager;

public class ZPCalendarViewPager extends ZPSlideViewPager {

    public ZPCalendarViewPager(Context context) {
        this(context, null);
    }

    public ZPCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = getSuggestedMinimumHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.AT_MOST));
            int measuredHeight = child.getMeasuredHeight();
            // Any child taller than the current maximum raises it, e.g. pages of 300 and 420 px
            // give 420.
            if (measuredHeight > defaultHeight) {
                defaultHeight = measuredHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.AT_MOST));
    }
}

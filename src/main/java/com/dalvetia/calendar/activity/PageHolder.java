/*
 * Holds the owning activity and the views of one almanac page; the constructor copies each
 * argument into the field of the same name and does nothing else.
 */
package com.dalvetia.calendar.activity;

import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of one almanac page of LunarDetailActivity, kept in the page's default tag so the lookups
 * run once per inflated page.
 */
class PageHolder {
    final LunarDetailActivity activity;
    /**
     * The view fields are not final and can be replaced after construction; only the activity
     * reference is fixed.
     */
    ScrollView scrollView;
    TextView weekdayView, weekView, dateView, yearMonthView, ganZhiMonthView, ganZhiDateView;
    TextView wuxingView, chongshaView, pengzu0View, pengzu1View, taishenView, xingxiuView;
    TextView shouldTitleView;
    ListView shouldList;
    /**
     * Each title view is paired with the ListView declared right after it.
     */
    TextView avoidTitleView;
    ListView avoidList;

    /**
     * Arguments follow the field order. The compiler only tells TextView, ListView and ScrollView
     * apart, so two swapped TextView arguments still compile and fill the wrong fields.
     */
    PageHolder(LunarDetailActivity activity, ScrollView scrollView, TextView weekdayView,
            TextView weekView, TextView dateView, TextView yearMonthView, TextView ganZhiMonthView,
            TextView ganZhiDateView, TextView wuxingView, TextView chongshaView,
            TextView pengzu0View, TextView pengzu1View, TextView taishenView, TextView xingxiuView,
            TextView shouldTitleView, ListView shouldList, TextView avoidTitleView,
            ListView avoidList) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.weekdayView = weekdayView;
        this.weekView = weekView;
        this.dateView = dateView;
        this.yearMonthView = yearMonthView;
        this.ganZhiMonthView = ganZhiMonthView;
        this.ganZhiDateView = ganZhiDateView;
        this.wuxingView = wuxingView;
        this.chongshaView = chongshaView;
        this.pengzu0View = pengzu0View;
        this.pengzu1View = pengzu1View;
        this.taishenView = taishenView;
        this.xingxiuView = xingxiuView;
        this.shouldTitleView = shouldTitleView;
        this.shouldList = shouldList;
        this.avoidTitleView = avoidTitleView;
        this.avoidList = avoidList;
    }
}

/*
 * Keeps the month pager's recycled CalendarView array in step with the selection. On a page
 * change, the view ahead in the scroll direction moves on by a full cycle of months. It selects
 * today if its month contains today, and otherwise the date from getMonthStart. The selected page
 * then sets selectedDate and refreshes the week pager and header, while the list pager refreshes
 * only once scrolling stops.
 */
package com.dalvetia.calendar;

import android.support.v4.view.ViewPager;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.CalendarView;

import java.util.Calendar;

class MonthPageListener implements ViewPager.OnPageChangeListener {

    final MainCalendarActivity activity;

    MonthPageListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the list refresh waits until the swipe
        // settles.
        if (state == 0) {
            activity.refreshListPager(activity.selectedDate);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int offset = position - activity.monthPageIndex;
        // The recycled view ahead in the scroll direction moves on by a full cycle of views
        int index = (offset + position) % activity.monthViews.length;
        index = index < 0 ? index + activity.monthViews.length : index;
        CalendarView monthView = activity.monthViews[index];
        Calendar currentDate = monthView.getSelectDate();
        if (offset > 0) {
            currentDate = CalendarHelper.getMonthStart(currentDate, activity.monthViews.length);
        } else if (offset < 0) {
            currentDate = CalendarHelper.getMonthStart(currentDate, -activity.monthViews.length);
        }
        Calendar today = monthView.getCurrentDate();
        // Only year and month are compared, so any day in today's month counts as a match.
        boolean flag = today.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH);
        monthView.setSelectDate(flag ? today : currentDate);
        activity.monthPageIndex = position;
        activity.selectedDate = new CalendarDay(activity.monthViews[position % activity.monthViews.length].getSelectDate());
        activity.refreshWeekPager(activity.selectedDate);
        activity.updateHeader(activity.selectedDate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}

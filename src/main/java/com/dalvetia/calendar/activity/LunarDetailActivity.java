/*
 * Shows a day-by-day lunar almanac in a swipeable pager that reuses just three page views.
 * fillPages binds the selected day, the next day and the previous day into slots picked by pager
 * position modulo 3. On each swipe, onPageSelected moves the slot beyond the new page three days
 * forward or back, so the ring always holds the days around the current page. The action-bar
 * header follows selectedDate, and the today button and date dialog go through jumpToDate, which
 * refills the ring without firing the page listener; on back the last viewed date is returned to
 * the caller.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.adapter.ViewPagerAdapter;
import com.dalvetia.calendar.adapter.lunar.LunarDetailAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;
import library.widget.ZPSlideViewPager;

public class LunarDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The three recycled pages; slot i serves every pager position p with p % 3 == i.
     */
    private View[] pageViews = new View[3];
    private ZPSlideViewPager viewPager;
    CalendarDay selectedDate;
    private Calendar today;
    /**
     * Pager position of the shown day, set by fillPages and advanced by onPageSelected, which
     * compares against it to tell swipe direction.
     */
    private int currentPosition;
    private TextView solarDateView, lunarDateView;
    private ImageButton todayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunar_detail);

        ZPActionBar bar = getZPActionBar();
        bar.setCustomView(R.layout.actionbar_date);

        solarDateView = (TextView) bar.findViewById(R.id.actionbar_date_solar);
        lunarDateView = (TextView) bar.findViewById(R.id.actionbar_date_lunar);
        todayButton = (ImageButton) bar.findViewById(R.id.actionbar_today);
        todayButton.setOnClickListener(this);

        today = CalendarHelper.getToday();

        // Precondition: the launching intent carries a CalendarDay under "calendate"; without it
        // updateHeader fails on the next line.
        selectedDate = getIntent().getParcelableExtra("calendate");
        updateHeader(selectedDate);

        viewPager = (ZPSlideViewPager) findViewById(R.id.lunar_detail_viewpager);
        fillPages(selectedDate);
        // Page count is the day index of the end date built here, while bindPage separately skips
        // years after 2100.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews, MainCalendarActivity.dayIndexOf(CalendarHelper.createCalendar(2100, 11, 31))));
        // currentPosition was set by fillPages just above, so the pager opens on the selected
        // date.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("calendate", selectedDate);
        // Result code 7 carries the date last viewed so the caller can move to it.
        setResult(7, intent);
        super.onBackPressed();
    }

    @Override
    public void onActionBarClick(int itemId) {
        // Item id 2 opens the date dialog preset to the current date, with a confirm listener
        // built on this activity.
        if (itemId == 2) {
            new DateSelectDialog(this, selectedDate).setConfirmButton(R.string.confirm, new LunarDetailChoiceListener(this)).setCancelButton(R.string.cancel, null).show();
        }
    }

    void updateHeader(CalendarDay date) {
        solarDateView.setText(date.formatDate("yyyy.MM.dd"));
        lunarDateView.setText(date.getFullLunarText());
        // Hiding the button when the shown day is already today leaves nothing to jump to; onClick
        // checks the same case.
        if (CalendarHelper.isSameDay(date.getCalendar(), today)) {
            todayButton.setVisibility(View.INVISIBLE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trace: if dayIndexOf(c) is 101, currentPosition becomes 100 and index 100 % 3 = 1, so slot 1
     * gets c, slot 2 the next day and slot 0 the previous day, matching pages 100, 101 and 99 by
     * position % 3.
     */
    void fillPages(CalendarDay date) {
        Calendar c = date.getCalendar();
        Calendar nextDay = CalendarHelper.addDays(c, 1);
        Calendar previousDay = CalendarHelper.addDays(c, -1);

        // Positions are zero-based, one less than dayIndexOf.
        int index = MainCalendarActivity.dayIndexOf(c) - 1;
        currentPosition = index;
        Calendar[] dates = new Calendar[3];
        index = index % 3;
        dates[index % 3] = c;
        dates[(index + 1) % 3] = nextDay;
        dates[(index + 2) % 3] = previousDay;

        for (int i = 0; i < dates.length; i++) {
            Calendar calendar = dates[i];
            View page = pageViews[i];
            // Views are inflated only on the first fill; later fills rebind the same three objects
            // the pager adapter already holds.
            if (page == null) {
                page = View.inflate(this, R.layout.lunar_detail_view, null);
            }
            bindPage(page, calendar);
            pageViews[i] = page;
        }
    }
    void jumpToDate(CalendarDay date) {
        // Detaching the listener keeps setCurrentItem from running onPageSelected, which would
        // shift a slot of the new ring and overwrite selectedDate; the jump is also not animated.
        viewPager.setOnPageChangeListener(null);
        fillPages(date);
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Stores the page's CalendarDay under tag_first, which onPageSelected reads back, and caches
     * the child views in a PageHolder under the default tag.
     */
    private void bindPage(View page, Calendar calendar) {
        CalendarDay date = new CalendarDay(calendar);
        // Tagged before the year check, so even a skipped date keeps a CalendarDay that later
        // swipes can step from.
        page.setTag(R.id.tag_first, date);

        TextView weekdayView;
        TextView weekView;
        TextView dateView;
        TextView yearMonthView;
        TextView ganZhiMonthView;
        TextView ganZhiDateView;
        ScrollView scrollView;
        TextView wuxingView;
        TextView chongshaView;
        TextView pengzu0View;
        TextView pengzu1View;
        TextView xingxiuView;
        TextView taishenView;
        TextView shouldTitleView;
        TextView avoidTitleView;
        ListView shouldList;
        ListView avoidList;

        // First bind of a page looks up its views and builds the holder; later binds reuse it
        // instead of searching again.
        Object holder = page.getTag();
        if (holder == null) {
            scrollView = (ScrollView) page.findViewById(R.id.lunar_detail_scrollview);
            weekdayView = (TextView) page.findViewById(R.id.lunar_detail_weekday);
            weekView = (TextView) page.findViewById(R.id.lunar_detail_week);
            dateView = (TextView) page.findViewById(R.id.lunar_detail_date);
            yearMonthView = (TextView) page.findViewById(R.id.lunar_detail_year_month);
            ganZhiMonthView = (TextView) page.findViewById(R.id.lunar_detail_gzmonth);
            ganZhiDateView = (TextView) page.findViewById(R.id.lunar_detail_gzdate);
            wuxingView = (TextView) page.findViewById(R.id.lunar_detail_wuxing);
            chongshaView = (TextView) page.findViewById(R.id.lunar_detail_chongsa);
            pengzu0View = (TextView) page.findViewById(R.id.lunar_detail_pengzu0);
            pengzu1View = (TextView) page.findViewById(R.id.lunar_detail_pengzu1);
            taishenView = (TextView) page.findViewById(R.id.lunar_detail_taishen);
            xingxiuView = (TextView) page.findViewById(R.id.lunar_detail_xingxiu);
            shouldTitleView = (TextView) page.findViewById(R.id.lunar_detail_should_title);
            shouldList = (ListView) page.findViewById(R.id.lunar_detail_should_list);
            // Both lists are display-only, so taps on their rows do nothing.
            shouldList.setEnabled(false);
            shouldList.setClickable(false);
            avoidTitleView = (TextView) page.findViewById(R.id.lunar_detail_avoid_title);
            avoidList = (ListView) page.findViewById(R.id.lunar_detail_avoid_list);
            avoidList.setEnabled(false);
            avoidList.setClickable(false);

            holder = new PageHolder(this,
                    scrollView, weekdayView, weekView, dateView, yearMonthView,
                    ganZhiMonthView, ganZhiDateView, wuxingView, chongshaView,
                    pengzu0View, pengzu1View, taishenView, xingxiuView,
                    shouldTitleView, shouldList, avoidTitleView, avoidList);
            page.setTag(holder);
        } else {
            PageHolder pageHolder = (PageHolder) holder;

            scrollView = pageHolder.scrollView;
            weekdayView = pageHolder.weekdayView;
            weekView = pageHolder.weekView;
            dateView = pageHolder.dateView;
            yearMonthView = pageHolder.yearMonthView;
            ganZhiMonthView = pageHolder.ganZhiMonthView;
            ganZhiDateView = pageHolder.ganZhiDateView;
            wuxingView = pageHolder.wuxingView;
            chongshaView = pageHolder.chongshaView;
            pengzu0View = pageHolder.pengzu0View;
            pengzu1View = pageHolder.pengzu1View;
            taishenView = pageHolder.taishenView;
            xingxiuView = pageHolder.xingxiuView;
            shouldTitleView = pageHolder.shouldTitleView;
            shouldList = pageHolder.shouldList;
            avoidTitleView = pageHolder.avoidTitleView;
            avoidList = pageHolder.avoidList;
        }

        // Years after 2100 return here, leaving the page's previous text in place.
        if (date.getYear() > 2100) {//unsupported date
            return;
        }

        Typeface numberTypeface = MyApplication.getInstance().getLunarNumberTypeface();
        if (numberTypeface != null) {
            dateView.setTypeface(numberTypeface);
        }

        Typeface sa_typeface = MyApplication.getInstance().getLunarSaTypeface();
        if (sa_typeface != null) {
            shouldTitleView.setTypeface(sa_typeface);
            avoidTitleView.setTypeface(sa_typeface);
        }

        String weekday_text = date.formatDate("EEEE");
        // Stacks the weekday name vertically: a three-character name ABC becomes "A\nBC" and then
        // "A\nB\nC".
        weekday_text = new StringBuilder(weekday_text).insert(1, '\n').insert(3, '\n').toString();
        String weekNumStr = "第\n" + calendar.get(Calendar.WEEK_OF_YEAR) + "\n周";
        String dayStr = date.getLunarDayName();
        String lunarYearMonthStr = date.getGanZhiYear() + date.getAnimalYear()+"年  "+date.getLunarMonthName() + date.getMonthLength();
        String gzMonthStr = date.getGanZhiMonth();
        // Break after the first character, then a unit character on a third line, gives a
        // three-line vertical label.
        gzMonthStr = new StringBuilder(gzMonthStr).insert(1, '\n').toString();
        gzMonthStr += "\n月";
        String gzDateStr = date.getGanZhiDate();
        gzDateStr = new StringBuilder(gzDateStr).insert(1, '\n').toString();
        gzDateStr += "\n日";
        String wx_str = date.getWuxing();
        String chongsa_str = date.getChongsha();
        String[] pengzuStr = date.getPengzu();
        String taishenStr = date.getTaishen();
        String xingxiuStr = date.getXingxiu();
        String[] shouldStr = date.getYi();
        String[] avoidStr = date.getJi();

        // A recycled page may still be scrolled from the day it showed before.
        scrollView.scrollTo(0, 0);
        weekdayView.setText(weekday_text);
        weekView.setText(weekNumStr);
        dateView.setText(dayStr);
        yearMonthView.setText(lunarYearMonthStr);
        ganZhiMonthView.setText(gzMonthStr);
        ganZhiDateView.setText(gzDateStr);
        wuxingView.setText(wx_str);
        chongshaView.setText(chongsa_str);
        // getPengzu is expected to return at least two lines.
        pengzu0View.setText(pengzuStr[0]);
        pengzu1View.setText(pengzuStr[1]);
        taishenView.setText(taishenStr);
        xingxiuView.setText(xingxiuStr);
        shouldList.setAdapter(new LunarDetailAdapter(this, shouldStr));
        avoidList.setAdapter(new LunarDetailAdapter(this, avoidStr));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Trace: from position 100 to 101, delta is 1 and index (1 + 101) % 3 = 0; slot 0 held
        // page 99 and moves three days forward to page 102. Back from 100 to 99 gives index 98 % 3
        // = 2; slot 2 held page 101 and moves back to page 98.
        int delta = position - currentPosition;//left or right scroll
        // the recycled page is the one beyond the newly selected page
        int index = (delta + position) % pageViews.length;
        // Java's % keeps the sign: going from 1 to 0 gives -1 % 3 = -1, corrected to slot 2.
        if (index < 0) {
            index += pageViews.length;
        }
        View view = pageViews[index];
        CalendarDay date = (CalendarDay) view.getTag(R.id.tag_first);
        Calendar c = date.getCalendar();
        // Stepping by the slot count keeps each slot's day congruent with its positions.
        if (delta > 0) {
            c = CalendarHelper.addDays(c, pageViews.length);
        } else if (delta < 0) {
            c = CalendarHelper.addDays(c, -pageViews.length);
        }
        bindPage(view, c);
        currentPosition = position;
        // The new page's slot was bound earlier, so its tag already holds the day now shown.
        selectedDate = (CalendarDay) pageViews[position % pageViews.length].getTag(R.id.tag_first);
        updateHeader(selectedDate);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Only the today button is wired to this handler; selectedDate is set here because
        // jumpToDate bypasses onPageSelected.
        CalendarDay today = new CalendarDay(this.today);
        if (!selectedDate.equals(today)) {
            jumpToDate(today);
            updateHeader(today);
            selectedDate = today;
        }
    }
}

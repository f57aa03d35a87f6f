/*
 * Draws a single week row of day cells with the same labels, marks, icons and backgrounds as
 * CalendarView, using a WeekGrid in place of the month grid. It keeps its own measured size, cell
 * size and press position and has its own measure helpers, because the parent's are private.
 * setSelectDate swaps the WeekGrid only when the date leaves the current week, and it must run
 * before drawing because every draw step reads weekModel. Unlike the parent, measuring and drawing
 * here never call the OnCalculateListener.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.WeekGrid;
import com.dalvetia.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * 周历
 */
public class WeekCalendarView extends CalendarView {

    /**
     * Week holding selectDate; supplies dates, days and dayItems by column.
     */
    private WeekGrid weekModel;

    /**
     * These hide the parent's private fields of the same names, which this class cannot reach.
     */
    private float cellWidth;
    private float cellHeight;

    private float downX;

    /**
     * Set in onMeasure and read in onDraw.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    public WeekCalendarView(Context context) {
        super(context);
    }

    /**
     * The CalendarView constructor calls init before this class's field initializers run, so an
     * override here must not rely on this class's fields.
     */
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The single row takes the whole content height as its cell height.
        cellWidth = (float) contentWidth / DAYS_PER_WEEK;
        cellHeight = contentHeight;

        drawSelected(canvas);
        drawToday(canvas);
        drawCells(canvas);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    @Override
    protected void drawCells(Canvas canvas) {

        //绘制文字
        for (int dayColumn = 0; dayColumn < weekModel.dates.length; dayColumn++) {
            // Entries below 1 mark empty cells, which are skipped both here and on tap.
            int day = weekModel.dates[dayColumn];

            //在有效范围内
            if (day >= 1) {

                //格子（可点击区域）中心x坐标
                float centerX = cellWidth * dayColumn + (cellWidth / 2) + getPaddingLeft();
                //格子（可点击区域）中心y坐标
                float centerY =  (cellHeight / 2) - dayBaselineOffset + getPaddingTop() + dayTextOffsetY;

                //绘制日期
                drawDayNumber(canvas, weekModel.days[dayColumn], centerX, centerY, dayPaint, dayColumn);

                //绘制农历或者节气或者节日
                float lunarY = centerY + lunarOffsetY;
                CalendarDay dayItem = weekModel.dayItems[dayColumn];

                drawLunarText(canvas, dayItem, centerX, lunarY, lunarPaint);

                // Same horizontal rule as the month view: 6dp right of center for one-digit days,
                // 12dp for two-digit days.
                float markOffY = centerY + markOffsetY;
                float markOffX;
                if (day < 10) {
                    markOffX = centerX + markOffsetX;
                } else {
                    markOffX = centerX + 2 * markOffsetX;
                }


                int holiday = dayItem.getHolidayType();//休假
                //绘制休假或者上班标识
                if (holiday > 0) {
                    if (holiday == 1) {
                        // 节假日
                        drawMark(canvas, holidayBitmap, markOffX, markOffY, markPaint);
                    } else if (holiday == 2) {
                        // 调休上班
                        drawMark(canvas, workBitmap, markOffX, markOffY, markPaint);
                    }
                }

                int eventCount = dayItem.getScheduleCount();

                Bitmap eventBitmap = application.getBitmap(eventCount);
                //绘制日程
                if (eventBitmap != null) {
                    drawEventIcon(canvas, eventBitmap, centerX, centerY + eventOffsetY, eventPaint);
                }
            }
        }
    }

    /**
     * 绘制今天
     *
     * @param canvas
     */
    @Override
    protected void drawToday(Canvas canvas) {
        // A position above -1 means today falls in this week.
        int todayPosition = weekModel.indexOf(today);
        if (todayPosition > -1) {
            float todayCenterX = cellWidth * todayPosition + (cellWidth / 2) + getPaddingLeft();
            float todayCenterY = (cellHeight / 2) + getPaddingTop();
            drawTodayBackground(canvas, todayCenterX, todayCenterY, todayPaint);
        }
    }

    /**
     * 绘制选中日期的背景
     *
     * @param canvas
     */
    @Override
    protected void drawSelected(Canvas canvas) {
        //如果选中日期非空，且选中日期不等于今天
        if (selectDate != null && !CalendarHelper.isSameDay(selectDate, today)) {
            // Column of the selected date, placed the same way as today's background.
            int sePosition = weekModel.indexOf(selectDate);
            float selectedCenterX = cellWidth * sePosition + (cellWidth / 2) + getPaddingLeft();
            float selectedCenterY = (cellHeight / 2) + getPaddingTop();
            drawSelectedCircle(canvas, selectedCenterX, selectedCenterY, selectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录x坐标
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                //判断抬起的x位置与按下的x位置，从而来确定是否点击，而不用OnClickListener
                float x = (event.getX() - downX);

                // Only horizontal movement is checked, and taps are ignored unless isShown reports
                // the view and its ancestors visible.
                if (Math.abs(x) < touchSlop && isShown()) {

                    // A press in the left padding truncates to column 0, and the clamp below keeps
                    // right-padding presses in the last column.
                    int dayColumn = (int) ((downX - getPaddingLeft()) / cellWidth);

                    //此格上的日期
                    if (dayColumn >= DAYS_PER_WEEK) dayColumn = DAYS_PER_WEEK - 1;

                    //在有效范围内
                    if (weekModel.dates[dayColumn] >= 1) {
                        Calendar selectDay = weekModel.days[dayColumn];

                        setSelectDate(selectDay);
                        if (clickListener != null) {
                            clickListener.onCellClick(this, selectDay, weekModel.dayItems[dayColumn]);
                        }
                    }

                }

                break;

            default:
                break;
        }
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentWidth = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = measureHeight(heightMeasureSpec, contentWidth);
        //设置此日历View的宽高，加上padding以及headerHeight

        setMeasuredDimension(contentWidth + getPaddingLeft() + getPaddingRight(), contentHeight + getPaddingTop() + getPaddingBottom() + headerHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = getSuggestedMinimumWidth();
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private int measureHeight(int measureSpec, int widthSize) {
        int result = getSuggestedMinimumHeight();
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                float density = getResources().getDisplayMetrics().density;
                //一行的高度
                result = Math.round(320 * density / 6);
                break;
        }
        return result;
    }


    //设置选择的日期
    @Override
    public void setSelectDate(Calendar date) {
        selectDate = date;
        // Replaces the grid only when the date falls outside the current week.
        if (weekModel == null || !weekModel.containsDate(date)) {
            weekModel = WeekGrid.getInstance(date);
        }
        invalidate();
    }

    public void refreshWeek() {
        // Fetches the week for selectDate again after WeekGrid.reset(), even when the week is
        // unchanged.
        WeekGrid.reset();
        weekModel = WeekGrid.getInstance(selectDate);
        invalidate();
    }

}

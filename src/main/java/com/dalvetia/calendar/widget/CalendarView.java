/*
 * Draws one month as a grid of day cells, each with its day number, a lunar, festival or
 * solar-term label, a holiday or make-up-workday mark and a schedule icon, and turns taps into
 * date selection. setSelectDate picks the MonthGrid that supplies each cell's Calendar and
 * CalendarDay, and it must run before the first draw because onDraw reads monthModel and
 * selectDate. onMeasure fixes the content size, onDraw derives the cell size from it, and
 * onTouchEvent maps a tap back to a cell using that same cell size. Each draw paints the selected
 * circle, then today's background, then the cell contents, so text stays on top. Listeners receive
 * taps, measure events and the row holding the selected date.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.MonthGrid;
import com.dalvetia.calendar.model.WeekGrid;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.List;

/**
 * 月历
 */
public class CalendarView extends View {

    protected MyApplication application=MyApplication.getInstance();
    /**
     * Static, so all instances share it; init and refreshColors overwrite it with the
     * application's tint color, and weekend day numbers are drawn in it.
     */
    protected static int weekendColor = 0xff39aaf3;//周末

    /**
     * Also static and set from the tint color; drawLunarText uses it for solar-term labels.
     */
    protected static int holidayColor = 0xff39aaf3;//节假日

    /**
     * Column count of every grid row, the same count WeekGrid uses for its day order.
     */
    protected static final int DAYS_PER_WEEK = WeekGrid.dayOrder.length;

    protected int touchSlop; //最小滑动距离
    /**
     * Extra 6dp added to the measured height under the content; the cell rows use only the content
     * height, not this.
     */
    protected int headerHeight; //额外高度
    protected int sidePadding; //左右间距

    protected Paint dayPaint; //日期绘制
    /**
     * Midpoint of the font's top and bottom metrics; subtracting it from a y value moves the text
     * so its vertical middle, not its baseline, sits on that y.
     */
    protected float dayBaselineOffset; //日期基线偏移
    protected float dayTextOffsetY; //日期文字偏移y


    protected Paint lunarPaint; //农历绘制
    protected float lunarBaselineOffset;  //农历文字基线偏移
    protected float lunarOffsetY;  //农历偏移y

    protected Paint markPaint; //标记 休、班
    protected Bitmap holidayBitmap;
    protected Bitmap workBitmap;
    protected float markSize;//标记大小
    protected float markOffsetY;  //标记偏移y
    /**
     * Horizontal shift from the cell center to the mark's left edge; doubled for two-digit days.
     */
    protected float markOffsetX;  //标记偏移x

    protected Paint eventPaint; //日程标记
    protected float eventSize; //日程标记大小
    protected float eventOffsetY;    //日程标记偏移y

    protected Paint todayPaint; //今天
    protected Bitmap todayBitmap;//今天背景
    protected float todayBitmapSize;//今天大小


    /**
     * Reused and reset on every draw rather than allocated per call, as are markRect and
     * eventRect.
     */
    protected RectF todayRect = new RectF();//今天背景区域

    protected Paint selectPaint;//选中日期

    protected float selectRadius; //选中日期半径

    protected OnCellClickListener clickListener;

    protected Calendar today = CalendarHelper.getToday();//今天

    protected RectF markRect = new RectF(); //节日 上班图标区域
    protected RectF eventRect = new RectF(); //日程图标区域

    protected Calendar selectDate;//选中的日期

    /**
     * Grid for the month holding selectDate; replaced by setSelectDate and reloadMonth.
     */
    private MonthGrid monthModel;

    /**
     * Recomputed in onDraw from the measured content size and reused by onTouchEvent, so taps are
     * mapped with the size of the latest draw.
     */
    private float cellWidth;
    private float cellHeight;


    /**
     * Press position from ACTION_DOWN; the tapped cell is chosen from this point, not from the
     * release point.
     */
    private float downX, downY;
    private OnCalculateListener calculateListener;


    /**
     * Content size without padding or header, set in onMeasure and read by onDraw;
     * getMeasuredHeight2 returns the height.
     */
    private int contentWidth2 = 0;
    private int contentHeight2 = 0;


    /**
     * Delegates to the three-argument constructor, so init runs whichever constructor is used.
     */
    public CalendarView(Context context) {
        this(context, null, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        //最小滑动距离
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        //额外高度
        headerHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm));
        //左右间距
        sidePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // Replaces only the left and right padding; top and bottom keep the padding the view
        // already has.
        setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());


        weekendColor = application.getTintColor();
        //初始化日期绘制
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, dm));
        dayPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = dayPaint.getFontMetrics();
        dayBaselineOffset = (fm.top + fm.bottom) / 2;
        // Negative, so the day number is lifted 6dp above the cell's vertical middle.
        dayTextOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -6, dm);

        holidayColor = application.getTintColor();
        //初始化农历绘制
        lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, dm));
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        fm = lunarPaint.getFontMetrics();
        lunarBaselineOffset = (fm.top + fm.bottom) / 2;
        // The label baseline sits 14dp below the day number's baseline.
        lunarOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);

        //休、班
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The casts require these mipmaps to load as BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable holidayDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.icon_calendar_holiday);
        BitmapDrawable workDrawable = (BitmapDrawable)  getResources().getDrawable(R.mipmap.icon_calendar_work);
        holidayBitmap =holidayDrawable.getBitmap();
        workBitmap =workDrawable.getBitmap();


        markSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, dm);
        markOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        markOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20, dm);


        //日程标记
        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        eventOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, dm);


        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapDrawable todayDrawable = (BitmapDrawable)  getResources().getDrawable(R.mipmap.icon_today_bg);
        todayBitmap =todayDrawable.getBitmap();
        // Sized from the screen width, not this view's width, with integer division before the
        // float store: a 1080px-wide screen gives 154.
        todayBitmapSize = dm.widthPixels / 7;

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(0xffeaeaea);
        // Both divisions are integer: 1080px gives 1080 / 7 = 154, then 154 / 2 = 77px radius.
        selectRadius = dm.widthPixels / 7 / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell height divides the fixed content height by the month's row count, so a month with
        // more rows gets shorter cells.
        cellWidth = (float) contentWidth2 / DAYS_PER_WEEK;
        cellHeight = (float) contentHeight2 / monthModel.weekRows;


        // Backgrounds are painted first so the text and icons from drawCells land on top of them.
        drawSelected(canvas);
        drawToday(canvas);
        drawCells(canvas);

        if (calculateListener != null) {
            // Flat cell index of the selected day: day of month minus one plus the leading blank
            // cells (firstWeekday - 1). With firstWeekday 3, the 10th gives 9 + 2 = 11, which is
            // row 1 when rows hold 7 days. selectDate must be set here.
            int index = selectDate.get(Calendar.DAY_OF_MONTH) - 1 + (monthModel.firstWeekday - 1);
            int weekRowSelectedOn = index / DAYS_PER_WEEK;
            calculateListener.onCalculate(this, monthModel.weekRows, weekRowSelectedOn);
        }

    }

    /**
     * Walks every cell row by row, converts it to a day of the month, and draws only cells inside
     * the month, so leading and trailing cells stay blank.
     */
    protected void drawCells(Canvas canvas) {
        //绘制文字
        for (int weekRow = 0; weekRow < monthModel.weekRows; weekRow++) {
            for (int dayColumn = 0; dayColumn < DAYS_PER_WEEK; dayColumn++) {

                //这个格子里面日期所在这一月的下标
                int day = 1 + (weekRow * DAYS_PER_WEEK + dayColumn) - (monthModel.firstWeekday - 1);

                //在有效范围内
                if (day >= 1 && day <= monthModel.daysInMonth) {

                    //格子（可点击区域）中心x坐标
                    float centerX = cellWidth * dayColumn + (cellWidth / 2) + getPaddingLeft();
                    //格子（可点击区域）中心y坐标
                    float centerY = cellHeight * weekRow + (cellHeight / 2) - dayBaselineOffset + getPaddingTop() + dayTextOffsetY;

                    //绘制日期
                    drawDayNumber(canvas, monthModel.days[day - 1], centerX, centerY, dayPaint, dayColumn);

                    //绘制农历或者节气或者节日
                    float lunarY = centerY + lunarOffsetY;
                    CalendarDay dayItem = monthModel.dayItems[day - 1];

                    drawLunarText(canvas, dayItem, centerX, lunarY, lunarPaint);


                    int holiday = dayItem.getHolidayType();//休假
                    //绘制休假或者上班标识
                    if (holiday > 0) {
                        float markOffY = centerY + markOffsetY;
                        float markOffX;
                        // A two-digit number is wider, so the mark moves a further markOffsetX
                        // right to clear it.
                        if (day < 10) {
                            markOffX = centerX + markOffsetX;
                        } else {
                            markOffX = centerX + 2 * markOffsetX;
                        }
                        // Only types 1 and 2 have a bitmap; any other positive type draws no mark.
                        if (holiday == 1) {
                            // 节假日
                            drawMark(canvas, holidayBitmap, markOffX, markOffY, markPaint);
                        } else if (holiday == 2) {
                            // 调休上班
                            drawMark(canvas, workBitmap, markOffX, markOffY, markPaint);
                        }
                    }

                    int eventCount = dayItem.getScheduleCount();

                    // The application supplies the icon for this schedule count; a null result
                    // draws no icon.
                    Bitmap eventBitmap = application.getBitmap(eventCount);
                    //绘制日程
                    if (eventBitmap!=null){
                        drawEventIcon(canvas,eventBitmap,centerX, centerY + eventOffsetY, eventPaint);
                    }

                }

            }
        }

    }


    /**
     * 绘制日期
     *
     * @param canvas       画布
     * @param day          日期
     * @param centerX      日期X坐标
     * @param centerY      日期Y坐标
     * @param dayPaint     画笔
     * @param dayOfTheWeek 所在列
     */
    protected void drawDayNumber(Canvas canvas, Calendar day, float centerX, float centerY, Paint dayPaint, int dayOfTheWeek) {
        // The shared paint's color is set on every call; the weekend color follows the date's own
        // DAY_OF_WEEK, not the column index passed in.
        String dayNumber = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            dayPaint.setColor(weekendColor);
        } else {
            dayPaint.setColor(0xff202020);
        }
        canvas.drawText(dayNumber, centerX, centerY, dayPaint);
    }


    /**
     * 绘制农历或者节日内容
     *
     * @param canvas
     * @param day
     * @param centerX
     * @param centerY
     * @param lunarPaint
     */
    protected void drawLunarText(Canvas canvas, CalendarDay day, float centerX, float centerY, Paint lunarPaint) {
        // Picks one label by priority: the last festival in orange, else the last solar term in
        // holidayColor, else the lunar day name in gray. Both lists are read with size(), so they
        // must be non-null.
        String lunarText = "";
        List<String> festivalList = day.getFestivals();
        int festivalSize = festivalList.size();

        List<String> solarTermList = day.getSolarTerms();
        int solarTermSize = solarTermList.size();

        if (festivalSize > 0) {

            lunarPaint.setColor(0xffff650d);

            lunarText = festivalList.get(festivalSize - 1);
        } else if (solarTermSize > 0) {
            lunarPaint.setColor(holidayColor);
            lunarText = solarTermList.get(solarTermSize - 1);
        } else {
            lunarPaint.setColor(0xff707070);
            lunarText = day.getLunarDayName();
        }

        canvas.drawText(lunarText, centerX, centerY, lunarPaint);
    }

    /**
     * 绘制标记（休假或者上班）
     *
     * @param canvas     画布
     * @param bitmap        休假或者上班
     * @param centerX    图标X坐标
     * @param centerY    图标Y坐标
     * @param markPaint  图标画笔
     */
    protected void drawMark(Canvas canvas, Bitmap  bitmap, float centerX, float centerY, Paint markPaint) {
        // The given point is the mark's top-left corner, not its center; the markSize square
        // extends right and down from it.
        float markLeft = centerX;
        float markRight = markLeft + markSize;
        float markTop = centerY;
        float markBottom = markTop + markSize;
        markRect.set(markLeft, markTop, markRight, markBottom);
        // Draw marker.
        canvas.drawBitmap(bitmap, null, markRect, markPaint);

    }

    /**
     * 绘制日程标记
     *
     * @param canvas    画布
     * @param bitmap    日程图标
     * @param centerX   日程X坐标
     * @param centerY   日程Y坐标
     * @param eventPaint 日程画笔
     */
    protected void drawEventIcon(Canvas canvas, Bitmap bitmap, float centerX, float centerY, Paint eventPaint) {

        // Unlike drawMark, this icon is centered on the point, with half of its 15dp size on each
        // side.
        float eventLeft = centerX - eventSize / 2;
        float eventRight = centerX + eventSize / 2;
        float eventTop = centerY - eventSize / 2;
        float eventBottom = centerY + eventSize / 2;

        eventRect.set(eventLeft, eventTop, eventRight, eventBottom);
        // Draw marker.
        canvas.drawBitmap(bitmap, null, eventRect, eventPaint);

    }

    /**
     * 绘制今天
     *
     * @param canvas
     */
    protected void drawToday(Canvas canvas) {
        // Today's background is drawn only when the shown month contains today.
        if (monthModel.isSameMonth(today)) {
            // Same flat index as in drawCells, split into a row by division and a column by
            // remainder: index 11 with 7 columns is row 1, column 4. The y used here is the true
            // cell center, not the text baseline.
            int day = (today.get(Calendar.DAY_OF_MONTH) - 1) + (monthModel.firstWeekday - 1);
            int todayWeekRow = day / DAYS_PER_WEEK;
            int todayDayColumn = day % DAYS_PER_WEEK;
            float todayCenterX = cellWidth * todayDayColumn + (cellWidth / 2) + getPaddingLeft();
            float todayCenterY = cellHeight * todayWeekRow + (cellHeight / 2) + getPaddingTop();
            drawTodayBackground(canvas, todayCenterX, todayCenterY, todayPaint);
        }
    }

    /**
     * 绘制今天的背景
     *
     * @param canvas
     * @param centerX   X坐标
     * @param centerY   Y坐标
     * @param todayPaint
     */
    protected void drawTodayBackground( Canvas canvas,float centerX, float centerY,Paint todayPaint) {
        float left = centerX - todayBitmapSize / 2;
        float top = centerY - todayBitmapSize / 2;
        float right = left + todayBitmapSize;
        float bottom = top + todayBitmapSize;
        todayRect.set(left, top, right, bottom);
        canvas.drawBitmap(todayBitmap, null, todayRect, todayPaint);
    }


    /**
     * 绘制选中日期的背景
     *
     * @param canvas
     */
    protected void drawSelected(Canvas canvas) {
        //如果选中日期非空，且选中日期不等于今天
        if (selectDate != null && !CalendarHelper.isSameDay(selectDate, today)) {
            // Skipped when the selected day is today, leaving today's background as its only
            // highlight. The index is built from monthModel, so selectDate is expected in the
            // shown month.
            int day = (selectDate.get(Calendar.DAY_OF_MONTH) - 1) + (monthModel.firstWeekday - 1);
            int selectWeekRow = day / DAYS_PER_WEEK;
            int selectDayColumn = day % DAYS_PER_WEEK;
            float selectedCenterX = cellWidth * selectDayColumn + (cellWidth / 2) + getPaddingLeft();
            float selectedCenterY = cellHeight * selectWeekRow + (cellHeight / 2) + getPaddingTop();
            drawSelectedCircle(canvas, selectedCenterX, selectedCenterY, selectPaint);
        }
    }

    /**
     * 绘制选中日期圆圈
     *
     * @param canvas
     * @param x      X坐标
     * @param y      Y坐标
     * @param paint
     */
    protected void drawSelectedCircle(Canvas canvas, float x, float y, Paint paint) {
        // The radius comes from the screen width, so the circle does not scale with this view's
        // cell size.
        canvas.drawCircle(x, y, selectRadius, paint);
    }

    /**
     * OnTouchEvent
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press and release that moved less than touchSlop on both axes counts as a tap;
        // returning true for every event keeps the view receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录x，y坐标
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //判断抬起的x，y位置与按下的x，y位置，从而来确定是否点击，而不用OnClickListener
                float x = (event.getX() - downX);
                float y = (event.getY() - downY);

                if (Math.abs(x) < touchSlop && Math.abs(y) < touchSlop) {
                    // A press in the left or top padding gives a value between -1 and 0, which the
                    // int cast truncates to 0, so it lands in the first column or row.
                    int dayColumn = (int) ((downX - getPaddingLeft()) / cellWidth);
                    int dayRow = (int) ((downY - getPaddingTop()) / cellHeight);//点击定位了哪一行

                    //当月此格上的日期
                    if (dayColumn >= DAYS_PER_WEEK) dayColumn = DAYS_PER_WEEK - 1;
                    // Column clamping above keeps right-padding presses in the last column. This
                    // reverses the drawCells formula: row 0 column 2 with firstWeekday 3 gives 2 +
                    // 0 + 1 - 2 = 1; rows past the grid give days over daysInMonth and fail the
                    // range check.
                    int hoveredDay = dayColumn + dayRow * DAYS_PER_WEEK + 1 - (monthModel.firstWeekday - 1);


                    //在有效范围内
                    if (hoveredDay >= 1 && hoveredDay <= monthModel.daysInMonth) {
                        Calendar selectDay = monthModel.days[hoveredDay - 1];

                        // The date is selected before the listener runs, so the callback sees the
                        // view already holding the new date.
                        setSelectDate(selectDay);
                        if (clickListener != null) {
                            clickListener.onCellClick(this, selectDay, monthModel.dayItems[hoveredDay - 1]);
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
        // Content width is the spec width less horizontal padding; measureHeight fixes the content
        // height, and vertical padding plus headerHeight are added on top for the measured size.
        contentWidth2 = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight2 = measureHeight(heightMeasureSpec, contentWidth2);
        //设置此日历View的宽高，加上padding以及headerHeight
        setMeasuredDimension(contentWidth2 + getPaddingLeft() + getPaddingRight(), contentHeight2 + getPaddingTop() + getPaddingBottom() + headerHeight);

        if (calculateListener != null) {
            // Called after setMeasuredDimension, so the measured size and getMeasuredHeight2 are
            // current inside the callback.
            calculateListener.onMeasured(this);
        }

    }

    /**
     * Takes the spec size under AT_MOST or EXACTLY; under UNSPECIFIED it keeps the suggested
     * minimum width.
     */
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

    /**
     * The spec size is not used: AT_MOST and EXACTLY both give 320dp (640px at density 2), and
     * UNSPECIFIED gives the suggested minimum height.
     */
    private int measureHeight(int measureSpec, int widthSize) {
        int result = getSuggestedMinimumHeight();
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                float density = getResources().getDisplayMetrics().density;
                int defaultSize = (int) (320 * density);
                result = defaultSize;
                break;
        }
        return result;
    }

    //得到今天
    public Calendar getCurrentDate() {
        // Returns the field set once at construction, the same instance the draw code compares
        // against.
        return today;
    }

    //设置选择的日期
    public void setSelectDate(Calendar date) {
        // Keeps the current grid when the new date is in the same month, so moving within a month
        // redraws without fetching a grid.
        selectDate = date;
        if (monthModel == null || !monthModel.isSameMonth(date)) {
            monthModel = MonthGrid.getInstance(date);
        }
        invalidate();
    }

    public void reloadMonth() {
        // Unlike setSelectDate, this fetches a grid even when the month is unchanged, after
        // MonthGrid.reset(); selectDate must already be set.
        MonthGrid.reset();
        monthModel = MonthGrid.getInstance(selectDate);
        invalidate();
    }

    public void refreshColors() {
        // The colors are static, so this changes them for every calendar view, though only this
        // one is invalidated.
        weekendColor = application.getTintColor();
        holidayColor = application.getTintColor();
        invalidate();
    }

    //得到选择的日期
    public Calendar getSelectDate() {
        return selectDate;
    }

    public int getMeasuredHeight2() {
        // Content height only, without padding or headerHeight.
        return contentHeight2;
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.clickListener = onCellClickListener;
    }


    public void setOnCalculateListener(OnCalculateListener onCalculateListener) {
        this.calculateListener = onCalculateListener;
    }
}

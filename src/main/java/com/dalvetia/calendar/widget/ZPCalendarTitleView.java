/*
 * Draws one row of weekday titles across equal-width cells, one label per entry of
 * WeekGrid.dayOrder. The constructor builds the paint and the font offset once. onMeasure splits
 * the content width into cells and fixes the row height. onDraw then centers each
 * WeekGrid.dayNames label in its cell, so drawing relies on a prior measure pass.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvetia.calendar.model.WeekGrid;

public class ZPCalendarTitleView extends View {

    /**
     * Number of cells; drawTitles reads WeekGrid.dayNames with the same indexes, so that array
     * needs at least this many entries.
     */
    private static final int titleCount = WeekGrid.dayOrder.length;
    private Paint textPaint;
    private float textOffset;

    protected int padding;

    private float cellWidth;
    private float cellHeight;

    private int defaultHeight;

    public ZPCalendarTitleView(Context context) {
        this(context, null);
    }

    public ZPCalendarTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZPCalendarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // A horizontal padding of 2 dp replaces any left or right padding from attributes, while
        // top and bottom padding are kept.
        padding =  Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics()));
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the sum of font top (negative) and bottom is the glyph center relative to the
        // baseline; subtracting it from the cell middle centers the text, e.g. top -14 and bottom
        // 4 give -5, so the baseline sits 5 px below the middle.
        textOffset = ( fontMetrics.top + fontMetrics.bottom ) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTitles(canvas);
    }

    private void drawTitles(Canvas canvas) {

        for (int i = 0;i < titleCount;i++){
            float x = i * cellWidth + cellWidth / 2 + getPaddingLeft();
            float y =  cellHeight / 2 - textOffset + getPaddingTop();
            canvas.drawText(WeekGrid.dayNames[i],x , y, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cells are computed from the content width without the side padding, e.g. 708 px minus 4
        // + 4 leaves 700, which seven titles would split into 100 px cells.
        int viewWidth = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        cellWidth = viewWidth / (float) titleCount;
        int viewHeight = measureHeight(heightMeasureSpec);
        // cellHeight is the content height only; vertical padding is added to the measured height
        // below, so under an EXACTLY spec the view reports the spec size plus top and bottom
        // padding.
        cellHeight = viewHeight;
        int realWidth = viewWidth + getPaddingLeft() + getPaddingRight();
        int realHeight = viewHeight + getPaddingTop() + getPaddingBottom();
        this.setMeasuredDimension(realWidth, realHeight);
    }

    private int measureWidth(int measureSpec) {
        int defaultWidth = getSuggestedMinimumWidth();
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                defaultWidth = specSize;
                break;
            case MeasureSpec.EXACTLY:
                defaultWidth = specSize;
                break;
        }

        return defaultWidth;
    }

    private int measureHeight(int measureSpec) {
        int defaultHeight = this.defaultHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            // An AT_MOST limit is not applied, so the row keeps its 20 sp default whatever the
            // offered maximum.
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                defaultHeight = specSize;
                break;
        }
        return defaultHeight;
    }

}

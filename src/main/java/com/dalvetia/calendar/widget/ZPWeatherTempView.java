/*
 * Plots daily high and low temperatures as two colored lines, with a dot and a degree label for
 * each day. setTemperatures stores the two arrays, finds the range across both, sizes the segment
 * buffers and requests a redraw. onDraw fills the buffers with coordinates and draws lines, dots
 * and labels. Each day sits at the center of an equal-width column, and temperatures map linearly
 * onto the height, with the range's maximum at the top and its minimum at the bottom.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class ZPWeatherTempView extends View{

    private int maxTemp, minTemp;

    private Paint pointPaint, linePaint, labelPaint;

    /**
     * These dp or sp values are converted in initPaints: a 25 dp inner margin above the maximum
     * and below the minimum, 2 dp line width, 3 dp dashes and gaps, a 5 dp dot radius and 14 sp
     * label text.
     */
    private final int baseSize = 25;
    private final int strokeWidth = 2;
    private final int dashLength = 3;
    private final int dotSize = 5;
    private final int labelTextSize = 14;

    /**
     * Arrays as passed in, held by reference.
     */
    private int[] highTemps;
    private int[] lowTemps;

    /**
     * Segment buffers for Canvas.drawLines: four floats (startX, startY, endX, endY) for each pair
     * of neighbouring days.
     */
    private float[] highPoints;
    private float[] lowPoints;

    private DashPathEffect dashEffect;

    private float padding;
    private float pointRadius;
    private int highColor = 0xFFFFBB00;
    private int lowColor = 0xFF00BBFF;
    private int labelColor = 0xFFFFFFFF;
    /**
     * Half of the font top plus bottom; subtracting it from a y value centers the label text
     * vertically on that y.
     */
    private float labelBaseline;
    private final int labelMargin = 15;

    private float labelOffset;

    /**
     * When true, the first segment of each line, from the first day to the second, is drawn
     * dashed.
     */
    private boolean hasYesterday = true;

    public ZPWeatherTempView(Context context) {
        this(context, null);
    }

    public ZPWeatherTempView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZPWeatherTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        try {
            // Drawing happens on a software layer, and any exception from this call is only
            // logged.
            this.setLayerType(LAYER_TYPE_SOFTWARE,null);
        }catch (Exception e){
            e.printStackTrace();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, baseSize, metrics);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float realStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics);
        linePaint.setStrokeWidth(realStrokeWidth);

        float dashSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dashLength, metrics);
        // Equal on and off lengths of 3 dp, with a phase of 1.
        dashEffect = new DashPathEffect(new float[]{dashSize, dashSize}, 1);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSize, metrics);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelTextSize, metrics));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        labelBaseline = ( fontMetrics.top + fontMetrics.bottom ) / 2;

        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelMargin, metrics);
    }

    public void setTemperatures(int[] highTemps, int[] lowTemps){
        // Arrays of different lengths are ignored. Passing the same two array instances again also
        // returns early, so it neither updates the range nor redraws.
        if (highTemps.length != lowTemps.length){
            return;
        }
        if (this.highTemps == highTemps && this.lowTemps == lowTemps){
            return;
        }

        this.highTemps = highTemps;
        this.lowTemps = lowTemps;
        // Both arrays need at least one entry. The range covers highs and lows together: highs
        // {30, 28, 31} and lows {20, 22, 19} give max 31 and min 19.
        maxTemp = highTemps[0];
        minTemp = lowTemps[0];

        for (int i = 0;i < highTemps.length;i++){
            int high = highTemps[i];
            int low = lowTemps[i];
            if (high > maxTemp){
                maxTemp = high;
            }
            if (low > maxTemp){
                maxTemp = low;
            }
            if (high < minTemp){
                minTemp = high;
            }
            if (low < minTemp){
                minTemp = low;
            }
        }
        // n days give n - 1 segments; a single day gives empty buffers, which onDraw handles
        // separately.
        highPoints = new float[(highTemps.length - 1) * 4];
        lowPoints = new float[(lowTemps.length - 1) * 4];
        this.invalidate();
    }

    public void setHasYesterday(boolean hasYesterday) {
        this.hasYesterday = hasYesterday;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (highTemps == null || lowTemps == null){
            return;
        }
        // Integer column width: 600 px of content over 3 days gives 200 px columns centered at x
        // 100, 300 and 500, plus the left padding.
        int hGap = ((getWidth() - getPaddingLeft() - getPaddingRight()) / highTemps.length);
        // Pixels per degree after removing the view padding and the inner margin: 300 px of
        // content, 50 px margins and a range of 12 degrees give 200 / 12 ≈ 16.7, so 31 maps to 50
        // px and 19 to 250 px below the top padding.
        float vGap = (getHeight() - getPaddingTop() - getPaddingBottom() - padding * 2) / (maxTemp - minTemp);
        for (int i = 0;i < highTemps.length - 1;i++){
            float startX = (float) hGap / 2 + hGap * i;
            startX += getPaddingLeft();
            float startY = vGap * (maxTemp - highTemps[i]) + padding;
            startY += getPaddingTop();
            float endX = (float) hGap / 2 + hGap * (i + 1);
            endX += getPaddingLeft();
            float endY = vGap * (maxTemp - highTemps[i + 1]) + padding;
            endY += getPaddingTop();
            highPoints[i * 4] = startX;
            highPoints[i * 4 + 1] = startY;
            highPoints[i * 4 + 2] = endX;
            highPoints[i * 4 + 3] = endY;
        }
        for (int i = 0;i < lowTemps.length - 1;i++){
            float startX = (float) hGap / 2 + hGap * i;
            startX += getPaddingLeft();
            float startY = vGap * (maxTemp - lowTemps[i]) + padding;
            startY += getPaddingTop();
            float endX = (float) hGap / 2 + hGap * (i + 1);
            endX += getPaddingLeft();
            float endY = vGap * (maxTemp - lowTemps[i + 1]) + padding;
            endY += getPaddingTop();
            lowPoints[i * 4] = startX;
            lowPoints[i * 4 + 1] = startY;
            lowPoints[i * 4 + 2] = endX;
            lowPoints[i * 4 + 3] = endY;
        }

        // With hasYesterday, only the first four floats (the first segment) use the dash effect
        // and the rest are drawn solid; the effect is cleared in between so the later lines are
        // not dashed.
        if (hasYesterday && highPoints.length > 0) {
            linePaint.setPathEffect(dashEffect);
            linePaint.setColor(highColor);
            canvas.drawLines(highPoints, 0, 4, linePaint);
            linePaint.setColor(lowColor);
            canvas.drawLines(lowPoints, 0, 4, linePaint);
            linePaint.setPathEffect(null);
            linePaint.setColor(highColor);
            canvas.drawLines(highPoints, 4, highPoints.length - 4, linePaint);
            linePaint.setColor(lowColor);
            canvas.drawLines(lowPoints, 4, lowPoints.length - 4, linePaint);
        } else {
            linePaint.setColor(highColor);
            canvas.drawLines(highPoints, 0, highPoints.length, linePaint);
            linePaint.setColor(lowColor);
            canvas.drawLines(lowPoints, 0, lowPoints.length, linePaint);
        }

        pointPaint.setColor(highColor);
        // Every fourth index starts a segment, so this loop draws days 0 to n - 2, with high
        // labels placed labelOffset above the dot.
        for (int i = 0;i < highPoints.length;i++){
            if (i % 4 == 0){
                float x = highPoints[i];
                float y = highPoints[i + 1];
                canvas.drawCircle(x, y, pointRadius, pointPaint);
                String text = highTemps[i / 4] + "°";
                canvas.drawText(text, x, y - labelBaseline - labelOffset, labelPaint);
            }
        }
        // The last day's dot is the end of the last segment; for a single day it is computed
        // directly from day 0.
        float x = highPoints.length > 0 ? highPoints[highPoints.length - 2] : (float) hGap / 2 + getPaddingLeft();
        float y = highPoints.length > 0 ? highPoints[highPoints.length - 1] : vGap * (maxTemp - highTemps[0]) + padding + getPaddingTop();
        canvas.drawCircle(x, y, pointRadius, pointPaint);
        canvas.drawText(highTemps[highTemps.length - 1] + "°", x, y - labelBaseline - labelOffset, labelPaint);

        pointPaint.setColor(lowColor);
        for (int i = 0;i < lowPoints.length;i++){
            if (i % 4 == 0){
                float lowx = lowPoints[i];
                float lowy = lowPoints[i + 1];
                canvas.drawCircle(lowx, lowy, pointRadius, pointPaint);
                String text = lowTemps[i / 4] + "°";
                // Low labels are placed labelOffset below the dot, mirroring the highs.
                canvas.drawText(text, lowx, lowy - labelBaseline + labelOffset, labelPaint);
            }
        }
        x = lowPoints.length > 0 ? lowPoints[lowPoints.length - 2] : (float) hGap / 2 + getPaddingLeft();
        y = lowPoints.length > 0 ? lowPoints[lowPoints.length - 1] : vGap * (maxTemp - lowTemps[0]) + padding + getPaddingTop();
        canvas.drawCircle(x, y, pointRadius, pointPaint);
        canvas.drawText(lowTemps[lowTemps.length - 1] + "°", x, y - labelBaseline + labelOffset, labelPaint);
    }
}

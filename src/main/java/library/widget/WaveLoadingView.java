/*
 * Draws a shape filled with water: each frame clips to the shape, paints the background, fills a
 * sine wave from the bottom up to the water level, then draws the border and up to three titles
 * unclipped. The shape path is rebuilt on every draw from the current size and the border width.
 * An infinite animator started on attach moves shiftRatio from 0 to 1 each second so the wave
 * travels sideways; setProgressValue runs a second animator that moves waterLevelRatio. Both
 * animators are cancelled on detach.
 */
package library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import zwp.library.StyleableIds;

/**
 * A shape (a Shape; a TRIANGLE points to a Direction) filled with moving water up to the progress,
 * with a top, a center and a bottom title over it.
 */
public class WaveLoadingView extends View {

    /**
     * Indices into titles, titlePaints and strokePaints, and the row each title is drawn on.
     */
    private static final int TOP = 0, CENTER = 1, BOTTOM = 2;

    private final Shape shape;

    private final Direction direction;

    /**
     * Round corners apply only to the RECTANGLE shape, with cornerRadius on both axes.
     */
    private final boolean roundRectangle;

    private final float cornerRadius;

    /**
     * Painted inside the shape before the wave.
     */
    private final int backgroundColor;

    /** Wave height as a share of the view height. */
    private final float amplitudeRatio;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stroke style; a width of 0 means no border is drawn.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A null or empty title is skipped when drawing.
     */
    private final String[] titles = new String[3];

    private final Paint[] titlePaints = new Paint[3];

    /**
     * Outline copies of the title paints, drawn under the text.
     */
    private final Paint[] strokePaints = new Paint[3];

    private final Path shapePath = new Path();

    private final Path wavePath = new Path();

    /** Share of the height under water, 0 to 1. */
    private float waterLevelRatio;

    /** Horizontal phase of the wave, 0 to 1, moved on by the animator. */
    private float shiftRatio;

    private ValueAnimator waveAnimator;

    private ValueAnimator levelAnimator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WaveLoadingView);
        // The attribute value is used as an index into Shape.values(); a value outside the enum's
        // range throws.
        shape = Shape.values()[a.getInt(StyleableIds.WaveLoadingView_wlv_shapeType, Shape.CIRCLE.ordinal())];
        direction = Direction.values()[a.getInt(StyleableIds.WaveLoadingView_wlv_triangle_direction, 0)];
        roundRectangle = a.getBoolean(StyleableIds.WaveLoadingView_wlv_round_rectangle, false);
        cornerRadius = a.getDimension(StyleableIds.WaveLoadingView_wlv_round_rectangle_x_and_y, 0);
        wavePaint.setColor(a.getColor(StyleableIds.WaveLoadingView_wlv_waveColor, Color.DKGRAY));
        backgroundColor = a.getColor(StyleableIds.WaveLoadingView_wlv_wave_background_Color, Color.TRANSPARENT);
        // The amplitude attribute is in thousandths of the height; 50 gives a wave 5% high.
        amplitudeRatio = a.getFloat(StyleableIds.WaveLoadingView_wlv_waveAmplitude, 50f) / 1000f;
        // The progress attribute is in percent: 50 gives half the height under water.
        waterLevelRatio = a.getInteger(StyleableIds.WaveLoadingView_wlv_progressValue, 50) / 100f;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(a.getDimension(StyleableIds.WaveLoadingView_wlv_borderWidth, 0));
        // Without a border color the border takes the wave color.
        borderPaint.setColor(a.getColor(StyleableIds.WaveLoadingView_wlv_borderColor, wavePaint.getColor()));
        // Each title attribute is followed by its color, size, stroke color and stroke width.
        int[] titleAttrs = { StyleableIds.WaveLoadingView_wlv_titleTop,
                StyleableIds.WaveLoadingView_wlv_titleCenter, StyleableIds.WaveLoadingView_wlv_titleBottom };
        for (int i = TOP; i <= BOTTOM; i++) {
            int attr = titleAttrs[i];
            // The center title defaults to 22sp, the top and bottom titles to 18sp.
            float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, i == CENTER ? 22 : 18,
                    getResources().getDisplayMetrics());
            titles[i] = a.getString(attr);
            titlePaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaints[i].setTextAlign(Paint.Align.CENTER);
            titlePaints[i].setColor(a.getColor(attr + 1, Color.WHITE));
            titlePaints[i].setTextSize(a.getDimension(attr + 2, defaultSize));
            // Copies the text size and alignment, so the outline lines up with the filled text.
            strokePaints[i] = new Paint(titlePaints[i]);
            strokePaints[i].setStyle(Paint.Style.STROKE);
            strokePaints[i].setColor(a.getColor(attr + 3, Color.TRANSPARENT));
            strokePaints[i].setStrokeWidth(a.getDimension(attr + 4, 0));
        }
        a.recycle();
    }

    public void setWaterLevelRatio(float ratio) {
        // Not clamped; the level animator calls this on each frame.
        waterLevelRatio = ratio;
        invalidate();
    }

    /**
     * Raises or lowers the water to progress percent of the height over one second.
     */
    public void setProgressValue(int progress) {
        if (levelAnimator != null) {
            // Cancelled so two animators don't both move the level.
            levelAnimator.cancel();
        }
        // Starts from the current level, so an interrupted change goes on smoothly: at 0.5,
        // progress 80 animates 0.5 to 0.8.
        levelAnimator = ValueAnimator.ofFloat(waterLevelRatio, progress / 100f);
        levelAnimator.setDuration(1000);
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWaterLevelRatio((Float) animation.getAnimatedValue());
            }
        });
        levelAnimator.start();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setTopTitle(String title) {
        titles[TOP] = title;
        invalidate();
    }

    public void setCenterTitle(String title) {
        titles[CENTER] = title;
        invalidate();
    }

    public void setBottomTitle(String title) {
        titles[BOTTOM] = title;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator on each attach; the linear interpolator moves the wave at an even speed,
        // one full period per second.
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shiftRatio = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Always set here, because onAttachedToWindow runs before a detach.
        waveAnimator.cancel();
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no size there is nothing to draw, and the wave divides by w.
        if (w == 0 || h == 0) {
            return;
        }
        // Inset by half the border width so the whole stroke fits in the view.
        buildShape(w, h, borderPaint.getStrokeWidth() / 2);
        canvas.save();
        // Background and wave show only inside the shape.
        canvas.clipPath(shapePath);
        canvas.drawColor(backgroundColor);
        // One full sine period across the width, standing on the water level.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        wavePath.reset();
        // The wave polygon starts at the bottom left, follows the surface every 4 px and closes
        // along the bottom right.
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // shiftRatio moves the sine along: 0.25 shifts the wave a quarter of the width.
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * ((float) x / w + shiftRatio)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        // The clip ends here, so the border is drawn over the shape edge without being cut.
        canvas.restore();
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(shapePath, borderPaint);
        }
        // Titles at 20%, 50% and 80% of the height.
        for (int i = TOP; i <= BOTTOM; i++) {
            if (titles[i] == null || titles[i].length() == 0) {
                continue;
            }
            Paint paint = titlePaints[i];
            // Rows sit at 0.2h, 0.5h and 0.8h, and half of ascent plus descent is subtracted to
            // centre the text there: h 200, ascent -20, descent 5 give y = 107.5 for the center
            // title.
            float y = h * (0.2f + 0.3f * i) - (paint.descent() + paint.ascent()) / 2;
            if (strokePaints[i].getStrokeWidth() > 0) {
                // The outline goes first so the fill is drawn over it.
                canvas.drawText(titles[i], w / 2f, y, strokePaints[i]);
            }
            canvas.drawText(titles[i], w / 2f, y, paint);
        }
    }

    /** The shape inset by half the border width, so the border stays inside the view. */
    private void buildShape(int w, int h, float inset) {
        shapePath.reset();
        // CIRCLE and SQUARE use the shorter side less the inset on both sides, centred in the
        // view.
        float size = Math.min(w, h) - 2 * inset;
        switch (shape) {
            case CIRCLE:
                shapePath.addCircle(w / 2f, h / 2f, size / 2, Path.Direction.CW);
                break;
            case SQUARE:
                shapePath.addRect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2, Path.Direction.CW);
                break;
            case RECTANGLE:
                // The rectangle fills the whole view, inset on every side.
                RectF rect = new RectF(inset, inset, w - inset, h - inset);
                shapePath.addRoundRect(rect, roundRectangle ? cornerRadius : 0, roundRectangle ? cornerRadius : 0,
                        Path.Direction.CW);
                break;
            case TRIANGLE:
                // The apex points to the direction; the base lies on the opposite side.
                float l = inset, t = inset, r = w - inset, b = h - inset;
                switch (direction) {
                    case NORTH:
                        shapePath.moveTo(w / 2f, t); shapePath.lineTo(r, b); shapePath.lineTo(l, b);
                        break;
                    case SOUTH:
                        shapePath.moveTo(w / 2f, b); shapePath.lineTo(l, t); shapePath.lineTo(r, t);
                        break;
                    case EAST:
                        shapePath.moveTo(r, h / 2f); shapePath.lineTo(l, b); shapePath.lineTo(l, t);
                        break;
                    case WEST:
                        shapePath.moveTo(l, h / 2f); shapePath.lineTo(r, t); shapePath.lineTo(r, b);
                        break;
                }
                shapePath.close();
                break;
        }
    }
}

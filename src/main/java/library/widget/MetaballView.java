package library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import zwp.library.StyleableIds;

/**
 * Loading indicator: a row of ballNum balls with one more ball gliding along it and back
 * (MetaballAnimation sets interpolatedTime). A ball the glider comes near swells and flows into
 * it like a drop of liquid.
 */
public class MetaballView extends View {

    /** How much a ball swells when the glider is on it. */
    private static final float SWELL = 0.3f;

    /** Spread of the bridge between two balls, 0 to 1. */
    private static final float SPREAD = 0.6f;

    /** Progress of the glider from the first ball (0) to the last (1). */
    float interpolatedTime;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private final int ballNum;

    private final float radius;

    /** Distance between ball centres; the glider links with a ball closer than this. */
    private final float spacing;

    private final List<MetaballPoints> balls = new ArrayList<MetaballPoints>();

    private final MetaballPoints glider;

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MetaballView);
        paint.setColor(a.getColor(StyleableIds.MetaballView_ballColor, Color.WHITE));
        ballNum = a.getInt(StyleableIds.MetaballView_ballNum, 5);
        radius = a.getDimension(StyleableIds.MetaballView_ballRadius,
                10 * getResources().getDisplayMetrics().density);
        a.recycle();
        spacing = radius * 4;
        for (int i = 0; i < ballNum; i++) {
            balls.add(newBall(radius));
        }
        glider = newBall(radius);
        MetaballAnimation animation = new MetaballAnimation(this);
        animation.setDuration(2500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    private MetaballPoints newBall(float r) {
        MetaballPoints ball = new MetaballPoints(this);
        ball.points = new float[2];
        ball.radius = r;
        return ball;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float big = radius * (1 + SWELL) * 2;
        int width = (int) ((ballNum - 1) * spacing + big) + getPaddingLeft() + getPaddingRight();
        int height = (int) big + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = (getWidth() - (ballNum - 1) * spacing) / 2;
        float y = getHeight() / 2f;
        glider.points[0] = startX + (ballNum - 1) * spacing * interpolatedTime;
        glider.points[1] = y;
        canvas.drawCircle(glider.points[0], y, glider.radius, paint);
        for (int i = 0; i < ballNum; i++) {
            MetaballPoints ball = balls.get(i);
            ball.points[0] = startX + i * spacing;
            ball.points[1] = y;
            float d = Math.abs(ball.points[0] - glider.points[0]);
            ball.radius = d < spacing ? radius * (1 + SWELL * (1 - d / spacing)) : radius;
            canvas.drawCircle(ball.points[0], y, ball.radius, paint);
            drawBridge(canvas, ball, glider, d);
        }
    }

    /**
     * Fills the waist between two balls closer than spacing: two curves from the tangent-side
     * points of one ball to those of the other.
     */
    private void drawBridge(Canvas canvas, MetaballPoints b1, MetaballPoints b2, float d) {
        float r1 = b1.radius;
        float r2 = b2.radius;
        if (d > spacing || d <= Math.abs(r1 - r2)) {
            return;
        }
        double u1 = 0;
        double u2 = 0;
        if (d < r1 + r2) {
            // Overlapping balls: the bridge starts where the circles cross.
            u1 = Math.acos((r1 * r1 + d * d - r2 * r2) / (2 * r1 * d));
            u2 = Math.acos((r2 * r2 + d * d - r1 * r1) / (2 * r2 * d));
        }
        double angle = Math.atan2(b2.points[1] - b1.points[1], b2.points[0] - b1.points[0]);
        double spread = Math.acos((r1 - r2) / d);
        double a1 = angle + u1 + (spread - u1) * SPREAD;
        double b1a = angle - u1 - (spread - u1) * SPREAD;
        double a2 = angle + Math.PI - u2 - (Math.PI - u2 - spread) * SPREAD;
        double b2a = angle - Math.PI + u2 + (Math.PI - u2 - spread) * SPREAD;
        float[] p1 = onCircle(b1, a1, r1);
        float[] p2 = onCircle(b1, b1a, r1);
        float[] p3 = onCircle(b2, a2, r2);
        float[] p4 = onCircle(b2, b2a, r2);
        float dx = p1[0] - p3[0];
        float dy = p1[1] - p3[1];
        // Handle length: shorter as the balls close in, so the waist rounds out.
        float handle = (float) (Math.min(SPREAD * 2, Math.sqrt(dx * dx + dy * dy) / (r1 + r2))
                * Math.min(1, d * 2 / (r1 + r2)));
        float h1 = r1 * handle;
        float h2 = r2 * handle;
        path.reset();
        path.moveTo(p1[0], p1[1]);
        path.cubicTo(p1[0] + h1 * (float) Math.cos(a1 - Math.PI / 2), p1[1] + h1 * (float) Math.sin(a1 - Math.PI / 2),
                p3[0] + h2 * (float) Math.cos(a2 + Math.PI / 2), p3[1] + h2 * (float) Math.sin(a2 + Math.PI / 2),
                p3[0], p3[1]);
        path.lineTo(p4[0], p4[1]);
        path.cubicTo(p4[0] + h2 * (float) Math.cos(b2a - Math.PI / 2), p4[1] + h2 * (float) Math.sin(b2a - Math.PI / 2),
                p2[0] + h1 * (float) Math.cos(b1a + Math.PI / 2), p2[1] + h1 * (float) Math.sin(b1a + Math.PI / 2),
                p2[0], p2[1]);
        path.close();
        canvas.drawPath(path, paint);
    }

    private static float[] onCircle(MetaballPoints ball, double angle, float r) {
        return new float[] { ball.points[0] + r * (float) Math.cos(angle), ball.points[1] + r * (float) Math.sin(angle) };
    }
}

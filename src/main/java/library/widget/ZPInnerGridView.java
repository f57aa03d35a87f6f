/*
 * GridView that measures to its full content height and can draw its own divider lines between
 * cells. A divider paint exists only when both the divider color and divider height attributes are
 * given. When it exists, dispatchDraw draws the children first and then lines over them: cells in
 * the last row get only a right line, the last cell of every other row gets only a bottom line,
 * and all other cells get both. Extra vertical lines then fill the empty slots of a short last
 * row.
 */
package library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import zwp.library.StyleableIds;

public class ZPInnerGridView extends GridView {

    private Paint paint;

    public ZPInnerGridView(Context context) {
        this(context, null);
    }

    public ZPInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ZPInnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.ZPInnerGridView, defStyle, 0);
        // -1 marks an absent attribute; dividers are set up only when both values are present.
        int dividerColor = attributes.getColor(StyleableIds.ZPInnerGridView_zpDivider, -1);
        int dividerHeight = attributes.getDimensionPixelSize(StyleableIds.ZPInnerGridView_zpDividerHeight, -1);
        if (dividerColor != -1 && dividerHeight != -1) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dividerColor);
            paint.setStrokeWidth(dividerHeight);
        }
        // The TypedArray is recycled once both values are read, and it must not be used after
        // that.
        attributes.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (null == paint) return;
        int numColumn = getNumColumns();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ) {
            View childView = getChildAt(i);
            // i is incremented before the checks, so below it is the 1-based position of
            // childView.
            i++;

            // lastN is the number of cells in the final row: 7 children in 3 columns give 1, and 6
            // children give 3, because a full last row counts as numColumn. A 1-based position
            // above childCount - lastN is in that row; for 7 children only position 7 is.
            int lastN = childCount % numColumn;
            if (lastN == 0) lastN = numColumn;

            //最后N个
            if (i > childCount - lastN) {
                //右边的分隔线
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);
                continue;
            }
            //每row的最后一个
            if (i % numColumn == 0) {
                //下面的分隔线
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);
                continue;
            }
            // Interior cells, neither in the last row nor at the end of a row, get both a right
            // line and a bottom line.
            canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);
            canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);

        }
        // A short last row leaves numColumn - count empty slots. For 7 children in 3 columns,
        // count is 1, and two vertical lines are drawn: one at the last child's right edge and one
        // a child width further, taking every cell to be as wide as the last child.
        int count = childCount % numColumn;
        if (count != 0) {
            //定位到最后一个
            View childView = getChildAt(childCount - 1);
            for (int i = 0; i < numColumn - count; i++) {
                canvas.drawLine(childView.getRight() + childView.getWidth() * i, childView.getTop(), childView.getRight() + childView.getWidth() * i, childView.getBottom(), paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int maxHeightSpec) {
        // An AT_MOST spec with a very large size lets the grid lay out every row, so its measured
        // height equals its content height; shifting by 2 keeps the size inside the bits that
        // MeasureSpec reserves for sizes.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

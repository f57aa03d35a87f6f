/*
 * ListView that ignores the height limit from its parent and measures tall enough to show all of
 * its rows at once.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ZPInnerListView extends ListView {

    public ZPInnerListView(Context context) {
        super(context);
    }

    public ZPInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZPInnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int maxHeightSpec) {
        // Integer.MAX_VALUE >> 2 fits within MeasureSpec's size bits, and AT_MOST lets the list
        // report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

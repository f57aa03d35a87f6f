/*
 * RadioGroup subclass that adds no behavior and only exposes the two standard constructors.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class ZPSegmentGroup extends RadioGroup {

    public ZPSegmentGroup(Context context) {
        super(context);
    }

    public ZPSegmentGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * RadioButton that every constructor makes clickable; each constructor chains to the
 * three-argument form with default style 0.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ZPSegmentButton extends RadioButton {

    public ZPSegmentButton(Context context) {
        this(context, null);
    }

    public ZPSegmentButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZPSegmentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs after the superclass has read the attributes, so it overrides any clickable
        // setting from XML.
        setClickable(true);
    }
}

/*
 * CompoundButton that is clickable and shows its text centered. Every constructor chains to the
 * three-argument one with default style 0, and both settings are applied after the XML attributes
 * are read, so they override those attributes.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

public class ZPTextCheckButton extends CompoundButton {

    public ZPTextCheckButton(Context context) {
        this(context, null);
    }

    public ZPTextCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZPTextCheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //make view clickable
        setClickable(true);
        //make text show at the center
        setGravity(Gravity.CENTER);
    }

}

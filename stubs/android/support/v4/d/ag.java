package android.support.v4.d;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stands in for the support library's ViewPager under its shrunk name: the served ViewPager with
 * the shrunk names of its listener and page setters.
 */
public class ag extends ViewPager {

    public ag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addOnPageChangeListener. */
    public void a(aq listener) {
        addOnPageChangeListener(listener);
    }

    /** removeOnPageChangeListener. */
    public void b(aq listener) {
        removeOnPageChangeListener(listener);
    }

    /** setCurrentItem(item, smoothScroll). */
    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}

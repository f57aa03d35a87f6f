package android.support.v4.d;

import android.support.v4.view.ViewPager;

/**
 * Stands in for the support library's ViewPager.OnPageChangeListener under its shrunk name: the
 * served listener's calls handed on to the shrunk ones.
 */
public interface aq extends ViewPager.OnPageChangeListener {

    /** onPageSelected. */
    void a(int position);

    /** onPageScrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** onPageScrollStateChanged. */
    void b_(int state);

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b_(state);
    }
}

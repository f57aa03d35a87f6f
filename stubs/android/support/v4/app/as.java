package android.support.v4.app;

/**
 * Stands in for the support library's FragmentPagerAdapter under its shrunk name: the served
 * FragmentPagerAdapter, asking the shrunk a(position) and b() for its fragments and their count.
 */
public abstract class as extends FragmentPagerAdapter {

    public as(z fragmentManager) {
        super(fragmentManager.manager);
    }

    /** getItem. */
    public abstract m a(int position);

    /** getCount. */
    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}

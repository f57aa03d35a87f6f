package android.support.v4.app;

/**
 * Stands in for the support library's FragmentActivity under its shrunk name: the served
 * FragmentActivity with the shrunk name of its fragment manager getter.
 */
public class s extends FragmentActivity {

    /** getSupportFragmentManager. */
    public z f() {
        return new z(getSupportFragmentManager());
    }
}

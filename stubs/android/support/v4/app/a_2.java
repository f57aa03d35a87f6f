package android.support.v4.app;

import android.app.Activity;

/**
 * Stands in for the support library's ActivityCompat under its shrunk name: hands on to the
 * served ActivityCompat.
 */
public class a_2 extends android.support.v4.content.a_2 {

    /** finishAfterTransition. */
    public static void a(Activity activity) {
        ActivityCompat.finishAfterTransition(activity);
    }

    /** requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

package android.support.v4.content;

import android.content.Context;

/**
 * Stands in for the support library's ContextCompat under its shrunk name: hands on to the
 * served ContextCompat.
 */
public class a_2 {

    /** checkSelfPermission. */
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

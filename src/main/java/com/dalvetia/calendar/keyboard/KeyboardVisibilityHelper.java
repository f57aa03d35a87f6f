/*
 * Attaches and detaches a KeyboardLayoutListener on the root of an activity's own layout, and
 * converts dp to pixels. The single static field holds the last listener added so that removal can
 * find it.
 */
package com.dalvetia.calendar.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
public class KeyboardVisibilityHelper {
    /**
     * Only one listener is tracked. A second addListener overwrites this reference, so
     * removeListener detaches only the most recent one.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener listener = null;

    public static void addListener(Activity activity, KeyboardVisibilityCallback listener) {
        if (activity == null)
            throw new NullPointerException("Parameter:activity must not be null");
        if (listener == null)
            throw new NullPointerException("Parameter:listener must not be null");
        View decorView = findContentChild(activity);
        KeyboardVisibilityHelper.listener = new KeyboardLayoutListener(activity, decorView, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(KeyboardVisibilityHelper.listener);
    }

    public static void removeListener(Activity activity) {
        if (activity == null)
            throw new NullPointerException("Parameter:activity must not be null");
        if (listener != null) {
            View decorView = findContentChild(activity);
            // The view is looked up again here, so the same activity that was passed to
            // addListener must be passed in.
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Returns the first child of the content frame, which is the view set by setContentView.
     * Before that there is no child, and callers fail with a NullPointerException.
     */
    private static View findContentChild(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline. For example, 480 dpi gives a factor of
        // 3, so 100 dp becomes 300 px.
        return valueInDp * (metrics.densityDpi / 160f);
    }
}

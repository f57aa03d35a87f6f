/*
 * Static helpers that set, or turn off, the window animation for an activity's next pending
 * transition.
 */
package com.dalvetia.calendar.reminder;

import android.app.Activity;

import com.srewrl.cdfgdr.R;

public class ActivityTransitions {
    public static void applyPopEnter(Activity activity) {
        activity.overridePendingTransition(
                R.anim.pop_enter, R.anim.pop_exit);
    }

    public static void applyNoTransition(Activity activity) {
        // Zero for both resource ids means no animation is played.
        activity.overridePendingTransition(0, 0);
    }
}

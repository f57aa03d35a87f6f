/*
 * Reports whether an AbsListView is at its top: true for a null or empty list, or when the first
 * visible child's top is at zero.
 */
package com.dalvetia.calendar.util;

import android.view.View;
import android.widget.AbsListView;

public class ListViewUtil {
    public static boolean isListAtTop(AbsListView list) {
        if (list == null) {
            return true;
        }
        View child = list.getChildAt(0);
        return child == null || child.getTop() == 0;
    }
}

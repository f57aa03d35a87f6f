/*
 * Follows the same pattern as ActivityContextAdapter but extends NestedListAdapter: the Activity
 * passed to the constructor is kept and handed back as the Context by getContext.
 */
package com.dalvetia.calendar.adapter2;

import android.app.Activity;
import android.content.Context;

import library.widget.NestedListAdapter;

/**
 * 父Activity的Adapter，子Adapter应该继承该类
 */
public abstract class ActivityContextWidget extends NestedListAdapter {
    
    private Activity activity;
    private Context context2;
    
    public ActivityContextWidget(Activity activity) {
        this.activity = activity;
        this.context2 = activity;
    }
    
    public Context getContext() {
        return context2;
    }
    
}

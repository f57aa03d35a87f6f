/*
 * Base adapter that keeps the Context it was built with and, when built from an Activity, that
 * Activity as well, so subclasses can inflate views and start screens.
 */
package com.dalvetia.calendar.adapter2;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 父Activity的Adapter，子Adapter应该继承该类
 */
public abstract class ActivityContextAdapter extends BaseAdapter {
    
    /**
     * Stays null when the Context constructor is used, so getActivity returns null for such
     * adapters.
     */
    private Activity activity;
    private Context context;
    
    public ActivityContextAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }
    
    public ActivityContextAdapter(Context context) {
        this.context = context;
    }
    
    public Activity getActivity() {
        return activity;
    }
    
    public Context getContext() {
        return context;
    }
    
}

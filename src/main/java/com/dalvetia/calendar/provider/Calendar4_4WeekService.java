/*
 * Supplies the remote-views factory for the 4x4 widget's week row. It creates a new
 * WeekRemoteViewsFactory from this service on every request.
 */
package com.dalvetia.calendar.provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 日历4x4周列表服务_RemoteViews服务
 */
public class Calendar4_4WeekService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekRemoteViewsFactory(Calendar4_4WeekService.this, Calendar4_4WeekService.this);
    }
}

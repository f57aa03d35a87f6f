/*
 * Supplies the remote-views factory for the 4x4 widget's month grid. It creates a new
 * MonthRemoteViewsFactory from this service on every request.
 */
package com.dalvetia.calendar.provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 日历4x4月表格服务_RemoteViews服务
 */
public class Calendar4_4MonthService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MonthRemoteViewsFactory(Calendar4_4MonthService.this, Calendar4_4MonthService.this);
    }
}

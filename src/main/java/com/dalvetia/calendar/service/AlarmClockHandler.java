/*
 * Ends an alert when the service's delayed timeout message arrives: it stops sound and vibration,
 * stops call-state listening and releases the wake lock.
 */
package com.dalvetia.calendar.service;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;

import com.dalvetia.calendar.util.WakeLockUtil;

class AlarmClockHandler extends Handler {
    final AlarmClockService service;

    AlarmClockHandler(AlarmClockService alarmClockService) {
        super();
        service = alarmClockService;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message ends the alert, because its what code is never checked.
        service.stopAlert();
        service.tm.listen(service.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        WakeLockUtil.releaseWakeLock();
    }

}

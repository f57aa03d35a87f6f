/*
 * Stops the alarm service's alert when the phone's call state changes to a non-idle state.
 */
package com.dalvetia.calendar.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class AlarmClockPhoneListener extends PhoneStateListener {
    final AlarmClockService service;

    AlarmClockPhoneListener(AlarmClockService alarmClockService) {
        super();
        service = alarmClockService;
    }

    @Override
    public void onCallStateChanged(int i, String s) {
        // A non-idle state equal to callState, as sampled in onStartCommand, is ignored.
        if (i != TelephonyManager.CALL_STATE_IDLE && i != service.callState) {
            service.stopAlert();
        }
    }
}

/*
 * Plays a reminder or alarm alert when started with an action and an event parcel: it shows a
 * clock screen, then plays sound and vibrates unless a call is in progress. onStartCommand samples
 * the call state and calls startAlert; AlarmClockPhoneListener and the timeout AlarmClockHandler
 * both call back into stopAlert. startAlert first clears any earlier alert and then schedules a
 * five-minute timeout, while stopAlert cancels that timeout, so at most one stop is pending at a
 * time.
 */
package com.dalvetia.calendar.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvetia.calendar.activity.DeskClockActivity;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.util.WakeLockUtil;
import com.dalvetia.calendar.widget.DeskClockView;

import java.io.IOException;

public class AlarmClockService extends Service {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Length in milliseconds of the single vibration used for reminder-type alerts.
     */
    private long shortVibrateDuration = 500l;
    /**
     * Off and on durations in milliseconds; vibrating with repeat index 0 loops this pattern until
     * it is cancelled.
     */
    private long[] vibratePattern = {500l, 500l};

    /**
     * tm and callState are package-private so the phone listener and the timeout handler can reach
     * them.
     */
    TelephonyManager tm;
    PhoneStateListener phoneStateListener = new AlarmClockPhoneListener(this);
    /**
     * Call state sampled at the last start; the phone listener ignores changes to this same state.
     */
    int callState;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Listening starts once per service instance; onDestroy and the timeout handler unregister
        // it.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates this sticky service after killing it;
        // with no action there is nothing to show, so the service ends.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        Parcelable event = intent.getParcelableExtra("event");

        // From Android 6.0 an overlay window needs the draw-over-apps permission, so without it
        // the alert is shown in an activity, which needs NEW_TASK when started from a service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent i = new Intent(this, DeskClockActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("action", action);
            i.putExtra("event", event);
            startActivity(i);
        } else {
            new DeskClockView(this, action, event).show();
        }

        // During a call the screen still appears, but no sound or vibration starts.
        callState = tm.getCallState();
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            startAlert(action, event);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopAlert();
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        WakeLockUtil.releaseWakeLock();
        super.onDestroy();
    }

    public void startAlert(String action, Parcelable event) {
        stopAlert();

        // Reminders, special days and festivals play the default notification sound once with one
        // short vibration; alarms instead loop the ringtone stored in the Alarm.
        if (action.equals("com.dalvetia.calendar.action.REMIND_ALERT") || action.equals("com.dalvetia.calendar.action.SPECIAL_DAY_ALERT") || action.equals("com.dalvetia.calendar.action.FESTIVAL_ALERT")) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);

            if (uri != null) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(this, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(shortVibrateDuration);
            }

        } else if (action.equals("com.dalvetia.calendar.action.ALARM_ALERT")) {
            Alarm alarm = (Alarm) event;
            RingtoneConfig ringtoneConfig = alarm.getRingtone();
            RingtoneManager ringtoneManager = new RingtoneManager(this);
            ringtoneManager.setType(ringtoneConfig.ringtoneType);
            // Loading the cursor fills the ringtone list that getRingtoneUri indexes by the stored
            // position.
            ringtoneManager.getCursor();
            Uri uri = ringtoneManager.getRingtoneUri(ringtoneConfig.ringtonePosition);

            if (uri != null) {
                mediaPlayer = new MediaPlayer();
                // The stream type must be set before prepare; the alarm stream follows the alarm
                // volume, and looping keeps it playing until stopAlert or the timeout.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                try {
                    mediaPlayer.setDataSource(this, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(vibratePattern, 0);
            }
        }

        // stop the alert automatically after five minutes
        timeoutHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000l);
    }

    /**
     * Called before each start, by the timeout and by the phone listener; with nothing playing it
     * only cancels vibration and the pending timeout.
     */
    public void stopAlert() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }

        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }

        // Message code 0 is the timeout, so removing it keeps an old timeout from ending a newer
        // alert.
        timeoutHandler.removeMessages(0);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * service, so timeout messages are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new AlarmClockHandler(this);
}

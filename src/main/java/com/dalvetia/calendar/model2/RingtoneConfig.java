/*
 * Chooses the ringtone used for alerts as a RingtoneManager type plus a position in that type's
 * list, with the title looked up for display. The Context constructors resolve the title through
 * RingtoneManager. They fall back to the system default alarm sound when the choice is unset or
 * past the end of the list. save persists only type and position under the key names the first
 * constructor reads, and the plain and Parcel constructors do no lookup.
 */
package com.dalvetia.calendar.model2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.dalvetia.calendar.preference.SettingsStore;

public class RingtoneConfig implements Parcelable {

    public int ringtoneType;
    public int ringtonePosition;
    public String ringtoneTitle;

    public RingtoneConfig(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is returned when nothing has been stored, and that sends control to the else branch
        // and the default sound.
        ringtoneType = sharedPreferences.getInt("ringtong_type", -1);
        ringtonePosition = sharedPreferences.getInt("ringtong_position", -1);
        if (ringtoneType >= 0 && ringtonePosition >= 0) {
            //处理无铃声的情况
            RingtoneManager ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(ringtoneType);
            int ringtoneCount = ringtoneManager.getCursor().getCount();
            // A stored position beyond the current list, such as position 5 when only 3 ringtones
            // exist, falls back to the default.
            if (ringtonePosition > ringtoneCount - 1) {
                useDefaultRingtone(context);
                return;
            }

            Ringtone ringtone = ringtoneManager.getRingtone(ringtonePosition);
            if (ringtone != null) {
                ringtoneTitle = ringtone.getTitle(context);
            }
        } else {
            useDefaultRingtone(context);
        }
    }

    /**
     * Resolves the title for an explicit type and position; a position past the end of that type's
     * list falls back to the default alarm sound.
     */
    public RingtoneConfig(Context context, int ringtoneType, int ringtonePosition) {
        this.ringtoneType = ringtoneType;
        this.ringtonePosition = ringtonePosition;
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(ringtoneType);
        //处理无铃声的情况
        int ringtoneCount = ringtoneManager.getCursor().getCount();
        if (ringtonePosition > ringtoneCount - 1) {
            useDefaultRingtone(context);
            return;
        }
        Ringtone ringtone = ringtoneManager.getRingtone(ringtonePosition);
        if (ringtone != null) {
            ringtoneTitle = ringtone.getTitle(context);
        }
    }

    /**
     * Performs no RingtoneManager lookup, so ringtoneTitle stays null.
     */
    public RingtoneConfig(int ringtoneType, int ringtonePosition) {
        this.ringtoneType = ringtoneType;
        this.ringtonePosition = ringtonePosition;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ringtoneType);
        dest.writeInt(this.ringtonePosition);
        dest.writeString(this.ringtoneTitle);
    }

    protected RingtoneConfig(Parcel in) {
        this.ringtoneType = in.readInt();
        this.ringtonePosition = in.readInt();
        this.ringtoneTitle = in.readString();
    }

    public static final Creator CREATOR = new RingtoneConfigCreator();


    /**
     * Switches to the alarm type and stores the position of the system's current default alarm URI
     * in that list, overwriting the earlier type and position. The title is set only when a
     * ringtone is found at that position.
     */
    private void useDefaultRingtone(Context context) {
        ringtoneType = RingtoneManager.TYPE_ALARM;
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(ringtoneType);
        ringtoneManager.getCursor();
        ringtonePosition = ringtoneManager.getRingtonePosition(defaultUri);
        Ringtone defaultRingtone = ringtoneManager.getRingtone(ringtonePosition);
        if (defaultRingtone != null) {
            ringtoneTitle = defaultRingtone.getTitle(context);
        }
    }

    /**
     * The title is not stored; it is looked up again whenever a Context constructor runs.
     */
    public void save(Context context) {
        SettingsStore.putInt(context, "ringtong_type", ringtoneType);
        SettingsStore.putInt(context, "ringtong_position", ringtonePosition);
    }


}

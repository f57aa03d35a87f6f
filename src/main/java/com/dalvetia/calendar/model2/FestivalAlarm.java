/*
 * Reduces the festivals that fall on a day to the names in holidays. fromPreferences builds the
 * instance from an id stored in the default shared preferences. festivals stays null until refresh
 * or updateFor runs, and each run replaces it with a new list.
 */
package com.dalvetia.calendar.model2;

import android.content.Context;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.FestivalUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FestivalAlarm extends Item {
    // 1.元旦 2.情人节 3.妇女节 4.三月十五日“消费者权益日” 5.愚人节 6.劳动节 7.儿童节 8.抗战胜利纪念日 9.教师节 10.国庆节 11.南京大屠杀死难者国家公祭日 12.平安夜 13.圣诞节
    // 14.春节 15.元宵节 16.端午节 17.七夕节 18.中秋节 19.重阳节 20.除夕 21.母亲节 22.父亲节 23.感恩节
    private static String[] holidays={"元旦节", "情人节", "三八妇女节", "国际消费者权益日", "愚人节", "国际劳动节", "国际儿童节", "中国抗战胜利纪念日", "教师节", "国庆节", "南京大屠杀死难者国家公祭日", "平安夜", "圣诞节",
	"春节","元宵节","端午节","七夕节","中秋节","重阳节","除夕","母亲节","父亲节","感恩节"};

    public static final Creator CREATOR = new FestivalAlarmCreator();

    private List festivals;

    public static FestivalAlarm fromPreferences(Context context) {
        // When the 'festival_alarm_id' key is absent, the id becomes null.
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("festival_alarm_id", null);

        return new FestivalAlarm(string);
    }

    private FestivalAlarm(String id) {
        super(id, false, false);
    }

    public void refresh() {
        this.updateFor(Calendar.getInstance());
    }

    /**
     * Each name from CalendarDay for that date is simplified with FestivalUtils and kept only if
     * it equals an entry of holidays; the kept names stay in CalendarDay's order.
     */
    public void updateFor(Calendar calendar) {
        this.festivals = new ArrayList();

        List myFestivals= Arrays.asList(holidays);
        
        
        for (String festival : (List<String>) new CalendarDay(calendar).getFestivals()) {
            festival = FestivalUtils.simplifyFestivalName(festival);
            
            if(myFestivals.contains(festival)){
            	this.festivals.add(festival);
            }
        }
    }

    public List getFestivals() {
        return this.festivals;
    }


    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only the Item fields and the festival names go into the Parcel.
        dest.writeStringList(this.festivals);
    }

    protected FestivalAlarm(Parcel in) {
        super(in);
        this.festivals = in.createStringArrayList();
    }
}

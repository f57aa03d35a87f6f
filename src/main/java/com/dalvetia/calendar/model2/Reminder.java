/*
 * Describes a reminder as a type constant plus an offset, kept both as days, hours and minutes and
 * as total milliseconds. The four-argument constructor derives the milliseconds from the parts.
 * setTime and the type-and-time constructor derive the parts from the milliseconds. toString
 * renders the type as a label.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class Reminder implements Parcelable{
	public static final Creator CREATOR = new ReminderCreator();
	
	private int type = TYPE_REMIND_MOMENT;
	private int days = 0;
	private int hours = 0;
	private int minutes = 0;
	
	private long time;
	
	public Reminder(){
		
	}
	
	/**
	 * The parts are stored as given, not normalised: minutes 90 stays 90, with time 5,400,000 ms.
	 */
	public Reminder(int type,int days,int hours,int minutes){
		this.type = type;
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		
		time = computeTime();
	}
	
	public Reminder(int type,long time){
		this.type = type;
		setTime(time);
	}
	
	public static final int TYPE_REMIND_MOMENT = 1;
	public static final int TYPE_NO_REMIND = 2;
	public static final int TYPE_REMIND_EARLY = 3;
	
	protected Reminder(Parcel in) {
		type = in.readInt();
		days = in.readInt();
		hours = in.readInt();
		minutes = in.readInt();
		time = in.readLong();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(days);
		dest.writeInt(hours);
		dest.writeInt(minutes);
		dest.writeLong(time);
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public int getType() {
		return type;
	}

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		
		// Splits the milliseconds into whole days, hours and minutes and drops any seconds.
		// Example: 5,400,000 ms gives 0 days, 1 hour and 30 minutes.
		days = (int) (time / (1000 * 3600 * 24));
		hours = (int) ((time % (1000 * 3600 * 24)) / (1000*3600));
		minutes = (int) ((time % (1000 * 3600)) / (1000*60));
	}

	private long computeTime() {
		// The 1000L factors make the arithmetic long, so large day counts cannot overflow int.
		return days * 1000L * 3600 * 24 + hours*1000L*60*60 + minutes*1000L*60;
	}
	
	public String toString(){
		// An unknown type returns null. TYPE_REMIND_EARLY lists only the non-zero parts, so 1 day
		// and 30 minutes gives '提前1天30分钟'.
		switch (this.type) {
		case TYPE_REMIND_MOMENT:
			return "正点提醒";
		case TYPE_NO_REMIND:
			return "不提醒";
		case TYPE_REMIND_EARLY:
			StringBuilder sb = new StringBuilder();
			sb.append("提前");
			if(days>0){
				sb.append(days+"天");
			}
			if(hours>0){
				sb.append(hours+"小时");;
			}
			if(minutes > 0){
				sb.append(minutes+"分钟");
			}
			return sb.toString();
		default:
			break;
		}
		
		return null;
	}

}

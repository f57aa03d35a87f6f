package com.dalvetia.calendar.model2;

import static org.junit.Assert.assertEquals;

import com.dalvetia.calendar.model.CalendarDay;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Reminder2RepeatTest {

    private static long at(int y, int m, int d, int h) {
        return new GregorianCalendar(y, m - 1, d, h, 0).getTimeInMillis();
    }

    private static long next(long first, String type, int interval, Reminder ahead, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        return new Reminder2("x", new CalendarDay(c), 1, ahead, new RepeatRule(type, interval, new ArrayList()))
                .nextRemindTime(now);
    }

    @Test
    public void nextTimeOfEachRepeat() {
        Reminder onTime = new Reminder();
        // monthly from the 31st: April has 30 days
        assertEquals(at(2025, 4, 30, 9), next(at(2025, 1, 31, 9), "每月重复", 0, onTime, at(2025, 4, 10, 8)));
        // yearly from 29 February: the 28th in common years
        assertEquals(at(2026, 2, 28, 9), next(at(2024, 2, 29, 9), "每年重复", 0, onTime, at(2025, 3, 1, 8)));
        // once the shortened day has passed, the next month or year has its own day again
        assertEquals(at(2025, 5, 31, 9), next(at(2025, 1, 31, 9), "每月重复", 0, onTime, at(2025, 4, 30, 10)));
        assertEquals(at(2028, 2, 29, 9), next(at(2024, 2, 29, 9), "每年重复", 0, onTime, at(2027, 2, 28, 10)));
        // every 2 days: after the 5th day's time has passed comes day 6
        assertEquals(at(2025, 3, 7, 10), next(at(2025, 3, 1, 10), "按天重复", 2, onTime, at(2025, 3, 6, 9)));
        // weekly on Mondays, asked on Wednesday 5 March 2025
        assertEquals(at(2025, 3, 10, 9), next(at(2025, 2, 3, 9), "按周重复", Calendar.MONDAY, onTime, at(2025, 3, 5, 8)));
        // no repeat keeps the first time, ten minutes ahead of it
        assertEquals(at(2025, 5, 1, 9) - 600000L,
                next(at(2025, 5, 1, 9), "不重复", 0, new Reminder(Reminder.TYPE_REMIND_EARLY, 0, 0, 10), at(2025, 4, 1, 8)));
    }
}

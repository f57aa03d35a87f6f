/*
 * Tests ReminderTextParser on space-separated Chinese sentences: extractTaskText must give the
 * task words joined without spaces, and computeTriggerTime the reminder moment in epoch
 * milliseconds. Relative times are compared loosely against the clock read at the start. Absolute
 * times are built from CalendarHelper.getToday() and must match exactly.
 */
package com.dalvetia.calendar.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.core.Lunar;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderTextParserTest {

    /**
     * A 5000 ms tolerance covers the time between reading now here and the parser reading its own
     * clock.
     */
    private static void near(long expected, long actual) {
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) < 5000);
    }

    @Test
    public void taskAndTimeOfSpokenSentences() {
        long now = System.currentTimeMillis();
        // relative times, with 两 for 2
        assertEquals("取快递", ReminderTextParser.extractTaskText("三 小时 后 提醒 我 取 快递"));
        near(now + 3 * 3600000L, ReminderTextParser.computeTriggerTime("三 小时 后 提醒 我 取 快递"));
        near(now + 2 * 86400000L, ReminderTextParser.computeTriggerTime("两 天 后 提醒 我 还书"));
        // 一会儿 ("a while") is expected to mean ten minutes: 10 × 60000 = 600000 ms.
        near(now + 600000L, ReminderTextParser.computeTriggerTime("一会儿 提醒 我 热饭"));
        // 半 小时 is half an hour: 30 × 60000 = 1800000 ms.
        near(now + 1800000L, ReminderTextParser.computeTriggerTime("半 小时 后 提醒 我 关火"));

        // noon and 两 点 at absolute times
        Calendar noon = CalendarHelper.getToday();
        noon.add(Calendar.DAY_OF_MONTH, 1);
        // Only the hour is changed, so an exact match needs the parser to start from the same base
        // that CalendarHelper.getToday() gives, with its minutes and seconds as they are.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        assertEquals(noon.getTimeInMillis(), ReminderTextParser.computeTriggerTime("明天 中午 提醒 我 开会"));
        Calendar afternoon = CalendarHelper.getToday();
        afternoon.set(Calendar.HOUR_OF_DAY, 14);
        assertEquals(afternoon.getTimeInMillis(), ReminderTextParser.computeTriggerTime("下午 两 点 提醒 我 接 孩子"));
        // Arabic digits in the same word as the unit
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        // 3点 carries its digit inside the word, giving 15:00 on the same day as the 两 点 case.
        assertEquals(afternoon.getTimeInMillis(), ReminderTextParser.computeTriggerTime("下午 3点 提醒 我 接 孩子"));

        // tomorrow evening: 八点 becomes 20 and 半 sets the minutes
        Calendar evening = CalendarHelper.getToday();
        evening.add(Calendar.DAY_OF_MONTH, 1);
        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 30);
        assertEquals("吃药", ReminderTextParser.extractTaskText("明天 晚上 八点 半 叫我 吃药"));
        assertEquals(evening.getTimeInMillis(), ReminderTextParser.computeTriggerTime("明天 晚上 八点 半 叫我 吃药"));

        // a lunar date at ten in the morning of this lunar year
        Calendar lunar = Lunar.lunarTo(Calendar.getInstance().get(Calendar.YEAR), 8, 8, false);
        // A lunar date given without a clock time is expected to fall at 10:00 on that date.
        lunar.set(Calendar.HOUR_OF_DAY, 10);
        // The filler word 是 is dropped and the rest is joined: 奶奶 的 生日 becomes 奶奶的生日.
        assertEquals("奶奶的生日", ReminderTextParser.extractTaskText("农历 八月 初八 是 奶奶 的 生日"));
        assertEquals(lunar.getTimeInMillis(), ReminderTextParser.computeTriggerTime("农历 八月 初八 是 奶奶 的 生日"));

        // nothing to remind of, no time
        assertEquals("", ReminderTextParser.extractTaskText("随便 说说"));
        // A trigger time of 0 is the parser's answer when no time is found.
        assertEquals(0, ReminderTextParser.computeTriggerTime("随便 说说"));
    }
}

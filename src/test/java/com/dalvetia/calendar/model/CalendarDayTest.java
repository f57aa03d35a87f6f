/*
 * Tests CalendarDay's lunar and traditional fields against known dates. They cover the full lunar
 * text and festivals around a lunar new year, a leap month's name, and the nine-day periods after
 * the winter solstice. They also cover another solar term and the stem-branch name of a day.
 */
package com.dalvetia.calendar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayTest {

    /**
     * The month is zero-based, as in GregorianCalendar, so Calendar.FEBRUARY is 1.
     */
    private static CalendarDay day(int year, int month, int date) {
        return new CalendarDay(new GregorianCalendar(year, month, date));
    }

    @Test
    public void lunarDatesTermsAndGanZhiComeFromTheNativeCalendar() {
        CalendarDay newYear = day(2026, Calendar.FEBRUARY, 17);
        assertEquals("丙午马年正月初一", newYear.getFullLunarText());
        assertTrue(newYear.getFestivals().contains("春节"));
        // New Year's Eve is the 29th when the twelfth month has 29 days
        assertTrue(day(2026, Calendar.FEBRUARY, 16).getFestivals().contains("除夕"));

        CalendarDay leap = day(2025, Calendar.JULY, 25);
        assertEquals("闰六月", leap.getLunarMonthName());
        assertEquals("初一", leap.getLunarDayName());

        // the nine-day periods count from the winter solstice
        assertEquals(Arrays.asList("一九", "冬至"), day(2026, Calendar.DECEMBER, 22).getSolarTerms());
        // Counting 22 December as day 1, the 31st is day 10, where the second nine begins. 9
        // January is day 19, where the third begins. Days in between list no term.
        assertEquals(Arrays.asList(), day(2026, Calendar.DECEMBER, 23).getSolarTerms());
        assertEquals(Arrays.asList("二九"), day(2026, Calendar.DECEMBER, 31).getSolarTerms());
        assertEquals(Arrays.asList("三九"), day(2027, Calendar.JANUARY, 9).getSolarTerms());
        assertEquals(Arrays.asList("清明"), day(2026, Calendar.APRIL, 5).getSolarTerms());
        assertEquals("戊午", day(2000, Calendar.JANUARY, 1).getGanZhiDate());
    }
}

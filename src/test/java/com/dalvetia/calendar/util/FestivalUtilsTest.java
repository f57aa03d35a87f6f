package com.dalvetia.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FestivalUtilsTest {

    @Test
    public void lunarNewYearsEveFallsOnDay29OfASmallTwelfthMonth() {
        // 2026-02-16 is the 29th of the twelfth month of 2025, a month of 29 days.
        Calendar day = new GregorianCalendar(2026, Calendar.FEBRUARY, 16);
        assertTrue(FestivalUtils.getFestivals(day, 2025, 12, 29, false).contains("除夕"));
        Calendar newYear = new GregorianCalendar(2026, Calendar.FEBRUARY, 17);
        assertTrue(FestivalUtils.getFestivals(newYear, 2026, 1, 1, false).contains("春节"));
    }

    @Test
    public void nineDayPeriodsCountFromTheWinterSolstice() {
        assertEquals("一九", FestivalUtils.getNineDayName(new GregorianCalendar(2026, Calendar.DECEMBER, 22)));
        assertEquals("二九", FestivalUtils.getNineDayName(new GregorianCalendar(2026, Calendar.DECEMBER, 31)));
        assertEquals("三九", FestivalUtils.getNineDayName(new GregorianCalendar(2027, Calendar.JANUARY, 9)));
        assertNull(FestivalUtils.getNineDayName(new GregorianCalendar(2026, Calendar.DECEMBER, 23)));
    }
}

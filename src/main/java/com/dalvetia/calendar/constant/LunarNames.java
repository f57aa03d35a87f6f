package com.dalvetia.calendar.constant;

/**
 * Names of the lunar months and of the 24 solar terms.
 */
public class LunarNames {

    /** Lunar months 1..12 at indexes 0..11. */
    public static final String[] monthNames = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /** Solar terms in the order of Lunar.getTerm's index n = 1..24 (at n - 1), from 小寒 in January. */
    public static final String[] solarTermNames = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
}

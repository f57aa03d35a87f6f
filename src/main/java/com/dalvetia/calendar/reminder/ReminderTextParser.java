/*
 * Reads a space-separated reminder message. extractTaskText returns the words after the first
 * keyword word, and computeTriggerTime turns the words before it into an alarm time in
 * milliseconds. computeTriggerTime tries these rules in order: a relative offset when a word has 后
 * or 过; a lunar date; day, week, month, year and clock words applied to today at 10:00; and
 * finally a ten-minute delay for "in a while" words. The private helpers read Chinese or Arabic
 * numbers and map unit words to milliseconds or Calendar fields.
 */
package com.dalvetia.calendar.reminder;

import android.text.TextUtils;

import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.core.Lunar;

import java.util.Calendar;

public class ReminderTextParser {

  /**
   * extract what to remind of: the space separated words after the last reminder keyword
   * ("提醒", "叫我", "让我", "是"), without a leading "我"
   *
   * @return null if the message is empty
   */
  public static String extractTaskText(String message) {
    if (TextUtils.isEmpty(message))
      return null;
    String[] fields = message.split(" ");
    StringBuilder content = new StringBuilder();
    // lastIndex starts past the end, so with no keyword nothing is appended and the result is
    // empty.
    int lastIndex = fields.length;
    for (int index = 0; index < fields.length; ++index) {
      final String part = fields[index];
      if (part.contains("提醒") || part.contains("叫我") || part.contains("让我") || part.contains("是")) {
        lastIndex = index;
      }
      // Every word after the first keyword word is appended unless it holds a keyword itself, and
      // the words are joined with no spaces. Example: "明天 提醒 我 买菜" gives "我买菜", and then "买菜".
      if (index > lastIndex) {
        content.append(part);
      }
    }
    // Only one leading 我 is removed.
    if (content.length() > 0 && content.substring(0, 1).equals("我"))
      content.deleteCharAt(0);
    return content.toString();
  }

  /**
   * time for alarm
   *
   * @return 0 if not found
   */
  public static long computeTriggerTime(String message) {
    // message must be non-null.
    String[] fields = message.split(" ");
    // i stops at the first word holding a reminder keyword, or at the word count if there is none.
    // This index becomes n, and the date rules read only words before it.
    int i = 0;
    for (; i < fields.length; ++i) {
      final String part = fields[i];
      if (part.contains("提醒") || part.contains("叫我") || part.contains("让我") || part.contains("是")) {
        break;
      }
    }
    // offset from now
    int n = i;
    for (i = 0; i < n; ++i) {
      final String part = fields[i];
      // One such word is enough. The inner loop then sums each number and unit before n, and if
      // that sum is 0 the search moves on to the later rules.
      if (part.contains("后") || part.contains("过")) {
        long offset = 0;
        for (int j = 0; j < n; ++j) {
          String text = fields[j].replace("两", "二");
          int num = parseChineseNumber(text);
          // Example: "一个半 小时 后" reads 1 with no unit in the word, so it takes 小时 from the next
          // word. The hour adds 3 600 000 and the half adds 1 800 000, for 5 400 000 ms.
          if (text.contains("半")) {
            // Half of the unit in the same word, else in the next word.
            long unit = unitToMillis(text);
            if (unit == 0 && j + 1 < fields.length) {
              unit = unitToMillis(fields[j + 1]);
            }
            offset += unit / 2;
          }
          // Example: "两 小时 后" turns 两 into 二 = 2, takes the unit from 小时 and adds 7 200 000 ms to
          // now.
          if (num > 0) {
            long unit = unitToMillis(text);
            if (unit > 0) {
              offset += num * unit;
            } else {
              if (j + 1 < fields.length) {
                unit = unitToMillis(fields[j + 1]);
                if (unit > 0) {
                  offset += num * unit;
                }
              }
            }
          }
        }
        if (offset > 0) {
          return System.currentTimeMillis() + offset;
        }
      }
    }
    // t0 holds the base (today at 10:00 by default) before any word is applied, for the change
    // check below.
    Calendar t = CalendarHelper.getToday();
    // default hour
    t.set(Calendar.HOUR_OF_DAY, 10);
    // With Monday first, setting DAY_OF_WEEK selects a day within a Monday-to-Sunday week.
    t.setFirstDayOfWeek(Calendar.MONDAY);
    Calendar t0 = (Calendar) t.clone();
    for (i = 0; i < n; ++i) {
      final String part = fields[i];
      // A lunar marker makes this rule final: it returns the converted date at 10:00, or 0 if the
      // month or day is missing. Example: "农历 八月 十五" gives month 8 and day 15 in the current year.
      if (part.contains("农历") || part.contains("阴历")) {
        int year = t.get(Calendar.YEAR);
        int month = 0;
        int day = 0;
        boolean leap = false;

        for (int j = 0; j < n; ++j) {
          String text = fields[j];
          if (text.contains("闰")) {
            leap = true;
          }
          // 初五 becomes 五 = 5, and 廿三 becomes 二十三 = 23.
          text = text.replace("初", "");
          text = text.replace("廿", "二十");
          int num = parseChineseNumber(text);
          if (num > 0) {
            if (text.contains("月")) {
              month = num;
            } else {
              // A bare number followed by a 月 word is the month; otherwise it is the day.
              if (j + 1 < n) {
                if (fields[j + 1].contains("月")) {
                  month = num;
                } else {
                  day = num;
                }
              } else {
                day = num;
              }
            }
          }
        }

        if (month > 0 && day > 0) {
          Calendar solar = Lunar.lunarTo(year, month, day, leap);
          solar.set(Calendar.HOUR_OF_DAY, 10);
          return solar.getTimeInMillis();
        }
        return 0;
      }
    }
    // Noon, afternoon and evening words mark the hour as afternoon. 中午 and 晌午 also set it to 12.
    boolean applyHourOfDay = false;
    for (i = 0; i < n; ++i) {
      final String part = fields[i];
      if (part.contains("中午") || part.contains("晌午") || part.contains("下午")
          || part.contains("晚") || part.contains("夜")) {
        applyHourOfDay = true;
      }
      if (part.contains("中午") || part.contains("晌午")) {
        t.set(Calendar.HOUR_OF_DAY, 12);
      }
      // 大后天 and 大后年 are tested before 后天 and 后年, which they contain. The lenient Calendar carries
      // day 32 over into the next month.
      if (part.contains("明天") || part.contains("明个") || part.contains("明晚")) {
        t.set(Calendar.DAY_OF_MONTH, t.get(Calendar.DAY_OF_MONTH) + 1);
      } else if (part.contains("大后天") || part.contains("大后个")) {
        t.set(Calendar.DAY_OF_MONTH, t.get(Calendar.DAY_OF_MONTH) + 3);
      } else if (part.contains("后天") || part.contains("后个") || part.contains("后晚")) {
        t.set(Calendar.DAY_OF_MONTH, t.get(Calendar.DAY_OF_MONTH) + 2);
      } else if (part.contains("星期") || part.contains("周")) {
        // 下 moves one week ahead. A following get() makes the calendar recompute its fields before
        // the weekday is set.
        if (part.contains("下")) {
          t.set(Calendar.WEEK_OF_YEAR, t.get(Calendar.WEEK_OF_YEAR) + 1);
          // get() makes the calendar recompute its fields
          t.get(Calendar.DATE);
        }
        // The first digit character found picks the weekday, and 日 or 天 means Sunday. "下周三" gives
        // next week's Wednesday.
        if (part.contains("一")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (part.contains("二")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        } else if (part.contains("三")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        } else if (part.contains("四")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        } else if (part.contains("五")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        } else if (part.contains("六")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        } else if (part.contains("日") || part.contains("天")) {
          t.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        t.get(Calendar.DATE);
      } else if (part.contains("下个月") || part.contains("下月")) {
        // Month 11 plus 1 rolls over to January of the next year.
        t.set(Calendar.MONTH, t.get(Calendar.MONTH) + 1);
      } else if (part.contains("明年")) {
        final int year = t.get(Calendar.YEAR);
        t.set(Calendar.YEAR, year + 1);
      } else if (part.contains("大后年")) {
        final int year = t.get(Calendar.YEAR);
        t.set(Calendar.YEAR, year + 3);
      } else if (part.contains("后年")) {
        final int year = t.get(Calendar.YEAR);
        t.set(Calendar.YEAR, year + 2);
      } else {
        // A unit in the same word or the next one sets that field through applyTimeUnit; otherwise
        // the number is taken as minutes. Example: "10 点 30" sets hour 10, and then 30, with no
        // word after it before n, sets minute 30.
        int num = parseChineseNumber(part.replace("两", "二"));
        if (num > 0) {
          // hour or min
          if (!applyTimeUnit(t, num, part)) {
            if (i + 1 < n) {
              if (!applyTimeUnit(t, num, fields[i + 1])) {
                t.set(Calendar.MINUTE, num);
              }
            } else {
              t.set(Calendar.MINUTE, num);
            }
          }
        }
        // "三点半" sets hour 3 from 点 and then minute 30.
        if (part.contains("半")) {
          t.set(Calendar.MINUTE, 30);
        }
      }
    }
    if (applyHourOfDay) {
      int hour = t.get(Calendar.HOUR_OF_DAY);
      // Example: "下午 3 点" becomes 15:00. Hours of 12 or more stay as they are.
      if (hour < 12) {
        t.set(Calendar.HOUR_OF_DAY, 12 + hour);
      }
    }
    // t0 was cloned after setFirstDayOfWeek, so they differ only when a word changed the time.
    // Setting a value that matches the default, as "10 点" alone does, falls through.
    if (!t.equals(t0)) {
      return t.getTimeInMillis();
    }
    // This scan covers every word, including those after the keyword, and adds 600 000 ms.
    for (String part : fields) {
      if (part.contains("一会") || part.contains("过会") || part.contains("等会")) {
        return System.currentTimeMillis() + 10 * 60 * 1000;
      }
    }
    return 0;
  }

  /**
   * convert simple Chinese number to integer 一二三四五六七八九十, also accepts arabic digits
   */
  private static int parseChineseNumber(String text) {
    // Returns 0 so that 一会 is not read as the number one.
    if (text.contains("一会"))
      return 0;
    try {
      // Arabic digits are read as one number, so "15点" gives 15. A word without them fails here
      // and goes to the loop below.
      return Integer.valueOf(text.replaceAll("[^0-9]", ""));
    } catch (NumberFormatException e) {
      // not an arabic number
    }
    // Digits set num and units scale it. A digit that follows a unit first moves num into result.
    // Example: "一百零五": 一 gives 1, 百 gives 100, 零 is skipped, and 五 adds 100 to result and sets num
    // 5, for a final 105.
    final char[] digits = {'一', '二', '三', '四', '五', '六', '七', '八', '九'};
    final char[] units = {'十', '百', '千', '万', '亿'};
    int result = 0;
    int unit = 0;
    int num = 0;
    for (int i = 0; i < text.length(); ++i) {
      char c = text.charAt(i);
      boolean skip = true;
      for (int j = 0; j < digits.length; ++j) {
        if (c == digits[j]) {
          if (unit != 0) {
            result += num;
            unit = 0;
          }
          num = j + 1;
          skip = false;
          break;
        }
      }
      if (skip) {
        for (int j = 0; j < units.length; ++j) {
          if (c == units[j]) {
            switch (j) {
              case 0:
                if (num == 0)
                  num += 10;
                else
                  num *= 10;
                break;
              case 1:
                num *= 100;
                break;
              case 2:
                num *= 1000;
                break;
              case 3:
                num *= 10000;
                break;
              case 4:
                num *= 10000 * 10000;
                break;
            }
            unit += 1;
          }
        }
      }
      // The last character always adds the pending num, whether or not it is a digit, so trailing
      // marks such as 点 keep it. Text without digits gives 0.
      if (i == text.length() - 1) {
        result += num;
      }
    }
    return result;
  }

  /**
   * @return millis of the time unit named in the text, 0 if there is none
   */
  private static long unitToMillis(String part) {
    // The checks run in order: 分钟 matches 分 first, and 星期天 matches 天 as one day. Month and year
    // use long literals because 30 days in ms is above the int range.
    long unit = 0;
    if (part.contains("分")) {
      unit = 60 * 1000;
    } else if (part.contains("时") || part.contains("钟头")) {
      unit = 60 * 60 * 1000;
    } else if (part.contains("天") || part.contains("日")) {
      unit = 24 * 60 * 60 * 1000;
    } else if (part.contains("周") || part.contains("星期")) {
      unit = 7 * 24 * 60 * 60 * 1000;
    } else if (part.contains("月")) {
      // a month is taken as 30 days
      unit = 30L * 24 * 60 * 60 * 1000;
    } else if (part.contains("年")) {
      unit = 365L * 24 * 60 * 60 * 1000;
    }
    return unit;
  }

  /**
   * sets the calendar field named by the unit in the text to num
   *
   * @return false if the text names no unit
   */
  private static boolean applyTimeUnit(Calendar target, int num, String part) {
    // The checks run in order, so only the first unit found applies. MONTH is zero-based, so 8 月
    // stores 7. 刻 counts quarters, so 三刻 gives minute 45.
    if (part.contains("年")) {
      target.set(Calendar.YEAR, num);
      return true;
    } else if (part.contains("月")) {
      target.set(Calendar.MONTH, num - 1);
      return true;
    } else if (part.contains("日") || part.contains("号")) {
      target.set(Calendar.DATE, num);
      return true;
    } else if (part.contains("点") || part.contains("时")) {
      target.set(Calendar.HOUR_OF_DAY, num);
      return true;
    } else if (part.contains("分")) {
      target.set(Calendar.MINUTE, num);
      return true;
    } else if (part.contains("刻")) {
      target.set(Calendar.MINUTE, 15 * num);
      return true;
    }
    return false;
  }

}

/*
 * Turns weather descriptions and air quality index values into things to display. getWeatherCode
 * maps a Chinese condition name to a two-digit code. That code, plus a day/night marker, then
 * picks a mipmap by building its name, or picks a remote image URL. Life-index names choose an
 * icon by substring match. The AQI methods share one set of tier thresholds to return an icon, a
 * colour resource, a background drawable and two texts, so any AQI value falls in the same tier in
 * each of them.
 */
package com.dalvetia.calendar.util;

import android.content.Context;

import com.srewrl.cdfgdr.R;

public class WeatherUtils {

    /**
     * 根据天气文字获取天气标识码
     */
    public static String getWeatherCode(String weatherStr) {
        // Both null and any unlisted text (through default) fall back to "01", so callers get a
        // non-null code in every case.
        if (weatherStr == null) return "01";
        switch (weatherStr) {
            case "晴": return "00";
            case "多云": return "01";
            case "阴": return "02";
            case "阵雨": return "03";
            case "雷阵雨": return "04";
            case "雷阵雨伴有冰雹": return "05";
            case "雨夹雪": return "06";
            case "小雨": return "07";
            case "中雨": return "08";
            case "大雨": return "09";
            case "暴雨": return "10";
            case "大暴雨": return "11";
            case "特大暴雨": return "12";
            case "阵雪": return "13";
            case "小雪": return "14";
            case "中雪": return "15";
            case "大雪": return "16";
            case "暴雪": return "17";
            case "雾": return "18";
            case "冻雨": return "19";
            case "沙尘暴": return "20";
            case "小到中雨": return "21";
            case "中到大雨": return "22";
            case "大到暴雨": return "23";
            case "暴雨到大暴雨": return "24";
            case "大暴雨到特大暴雨": return "25";
            case "小到中雪": return "26";
            case "中到大雪": return "27";
            case "大到暴雪": return "28";
            case "浮尘": return "29";
            case "扬沙": return "30";
            case "强沙尘暴": return "31";
            // The codes run contiguously from 00 to 31 and then jump to 53, which
            // getWeatherImageUrl groups with the dust and sand codes.
            case "霾": return "53";
            default: return "01";
        }
    }

    /**
     * 获取天气图标资源ID（前缀 zz_，部分天气区分昼夜）
     */
    public static int getWeatherIconId(Context context, String weatherCode, String dayNight) {
        String iconName;
        // Switching on a null code throws NullPointerException. Only codes 00, 01, 03 and 13 have
        // the day/night marker inserted. For example, "00" with dayNight "d" gives "zz_d00", while
        // "07" gives "zz_07" whatever dayNight is.
        switch (weatherCode) {
            case "00": case "01": case "03": case "13":
                iconName = "zz_" + dayNight + weatherCode;
                break;
            default:
                iconName = "zz_" + weatherCode;
                break;
        }
        // getIdentifier looks the name up at runtime and returns 0 when no mipmap of that name
        // exists, so callers should check for 0 before using the ID.
        return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
    }


    /**
     * 获取天气图标资源ID（前缀 zzs_，部分天气区分昼夜）
     */
    public static int getWeatherSmallIconId(Context context, String weatherCode, String dayNight) {
        String iconName;
        switch (weatherCode) {
            // This uses the same naming rule as getWeatherIconId with prefix zzs_, so "13" with
            // "d" gives "zzs_d13".
            case "00": case "01": case "03": case "13":
                iconName = "zzs_" + dayNight + weatherCode;
                break;
            default:
                iconName = "zzs_" + weatherCode;
                break;
        }
        return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
    }

    /**
     * 获取天气图标资源ID（前缀 zzw_，部分天气区分昼夜）
     */
    public static int getWeatherWideIconId(Context context, String weatherCode, String dayNight) {
        String iconName;
        switch (weatherCode) {
            // This uses the same naming rule again with prefix zzw_, so "02" gives "zzw_02" and
            // ignores dayNight.
            case "00": case "01": case "03": case "13":
                iconName = "zzw_" + dayNight + weatherCode;
                break;
            default:
                iconName = "zzw_" + weatherCode;
                break;
        }
        return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
    }


    /**
     * 根据天气标识码和昼夜获取天气图标地址
     */
    public static String getWeatherImageUrl(String weatherCode, String dayNight) {
        switch (weatherCode) {
            case "00":
                // Only the exact value "d" selects the day image. Any other non-null marker gets
                // the night image, and a null marker throws NullPointerException.
                if (dayNight.equals("d"))
                    return "http://calendar.bj.bcebos.com/weather/sunshine_day.png";
                else
                    return "http://calendar.bj.bcebos.com/weather/sunshine_night.png";
            case "01":
                if (dayNight.equals("d"))
                    return "http://calendar.bj.bcebos.com/weather/cloudy_day.png";
                else
                    return "http://calendar.bj.bcebos.com/weather/cloudy_night.png";
            case "02":
                return "http://calendar.bj.bcebos.com/weather/overcast.png";
            // All rain, thunderstorm, sleet and freezing-rain codes share one image. The case
            // labels are grouped by kind, not by numeric order.
            case "03":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "04":
            case "05":
            case "06":
            case "19":
                return "http://calendar.bj.bcebos.com/weather/rainy.png";
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
                return "http://calendar.bj.bcebos.com/weather/snow.png";
            case "18":
                return "http://calendar.bj.bcebos.com/weather/fog.png";
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
                return "http://calendar.bj.bcebos.com/weather/haze.png";
        }
        // Every code getWeatherCode can return is listed above, so null comes back only for other
        // strings.
        return null;
    }

    public static int getLifeIndexIcon(String indexName) {
        // The checks run in order and the first substring match wins, so a name containing two
        // keywords gets the icon of the earlier one. No match returns 0, and a null name throws
        // NullPointerException.
        if (indexName.contains("晨练"))
            return R.mipmap.icon_weather_chenlian;
        else if (indexName.contains("舒适度"))
            return R.mipmap.icon_weather_shushi;
        else if (indexName.contains("穿衣"))
            return R.mipmap.icon_weather_chuanyi;
        else if (indexName.contains("感冒"))
            return R.mipmap.icon_weather_ganmao;
        else if (indexName.contains("晾晒"))
            return R.mipmap.icon_weather_liangshai;
        else if (indexName.contains("旅游"))
            return R.mipmap.icon_weather_lvyou;
        else if (indexName.contains("紫外线"))
            return R.mipmap.icon_weather_ziwaixian;
        else if (indexName.contains("洗车"))
            return R.mipmap.icon_weather_xiche;
        else if (indexName.contains("运动"))
            return R.mipmap.icon_weather_yundong;
        else if (indexName.contains("雨伞"))
            return R.mipmap.icon_weather_yushan;
        return 0;
    }


    public static int getAqiIcon(int aqi) {
        // Tiers are inclusive at the top: up to 50, 100, 150, 200, 300 and 500, then everything
        // above. For example, aqi 120 fails both 50 and 100, passes 150, and gets icon 3. Zero and
        // negative values land in the first tier.
        if (aqi <= 50) {
            return R.mipmap.icon_weather_aqi1;
        } else if (aqi <= 100) {
            return R.mipmap.icon_weather_aqi2;
        } else if (aqi <= 150) {
            return R.mipmap.icon_weather_aqi3;
        } else if (aqi <= 200) {
            return R.mipmap.icon_weather_aqi4;
        } else if (aqi <= 300) {
            return R.mipmap.icon_weather_aqi5;
        } else if (aqi <= 500) {
            return R.mipmap.icon_weather_aqi6;
        } else {
            return R.mipmap.icon_weather_aqi7;
        }
    }

    public static int getAqiColor(int aqi) {
        if (aqi <= 50) {
            // This is a colour resource ID, not an ARGB value, so it must be resolved through
            // Resources before it is applied to a view.
            return R.color.weather_aqi1;
        } else if (aqi <= 100) {
            return R.color.weather_aqi2;
        } else if (aqi <= 150) {
            return R.color.weather_aqi3;
        } else if (aqi <= 200) {
            return R.color.weather_aqi4;
        } else if (aqi <= 300) {
            return R.color.weather_aqi5;
        } else if (aqi <= 500) {
            return R.color.weather_aqi6;
        } else {
            return R.color.weather_aqi7;
        }
    }

    /**
     * These thresholds match getAqiIcon. Moving a tier boundary means changing it in all six AQI
     * methods so that icon, colour, background and text stay in step.
     */
    public static int getAqiBackground(int aqi) {
        if (aqi <= 50) {
            return R.drawable.weather_aqi1_bg;
        } else if (aqi <= 100) {
            return R.drawable.weather_aqi2_bg;
        } else if (aqi <= 150) {
            return R.drawable.weather_aqi3_bg;
        } else if (aqi <= 200) {
            return R.drawable.weather_aqi4_bg;
        } else if (aqi <= 300) {
            return R.drawable.weather_aqi5_bg;
        } else if (aqi <= 500) {
            return R.drawable.weather_aqi6_bg;
        } else {
            return R.drawable.weather_aqi7_bg;
        }
    }
    public static String getAqiHealthEffect(int aqi) {
        if (aqi <= 50) {
            return "质量满意，基本无污染；";
        } else if (aqi <= 100) {
            return "某些污染物对特别敏感的人群有影响外，不会危害人体健康";
        } else if (aqi <= 150) {
            return "对于健康人群无明显影响，但会轻度加剧敏感人群症状";
        } else if (aqi <= 200) {
            return "对于健康人群的心脏、呼吸系统有影响；但会进一步加剧敏感人群症状";
        } else if (aqi <= 300) {
            return "空气质量状况很差，对人类的健康会产生较为严重的危害";
        } else if (aqi <= 500) {
            // The 301–500 branch and the above-500 branch return identical text, so these two
            // tiers read the same here.
            return "空气质量状况极差，对人类的健康会产生严重危害";
        } else {
            return "空气质量状况极差，对人类的健康会产生严重危害";
        }
    }
    public static String getAqiOutdoorAdvice(int aqi) {
        if (aqi <= 50) {
            return "空气清新，建议可多参加一些户外活动";
        } else if (aqi <= 100) {
            return "除少数特别容易过敏的人群外，可正常进行室外活动";
        } else if (aqi <= 150) {
            return "尽量减少体力消耗大的户外活动。特别是儿童、老年人及心脏病、呼吸系统疾病患者";
        } else if (aqi <= 200) {
            return "一般人群应适量减少户外运动。但儿童、老年人及心脏病、呼吸系统疾病患者应尽量停留在室内，减少外出";
        } else if (aqi <= 300) {
            return "儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群尽量减少户外运动";
        } else if (aqi <= 500) {
            // As in getAqiHealthEffect, the last two tiers share the same advice text.
            return "一般人群尽量不要停留在室外，特别是体质较弱的人群，务必减少体力消耗";
        } else {
            return "一般人群尽量不要停留在室外，特别是体质较弱的人群，务必减少体力消耗";
        }
    }
}

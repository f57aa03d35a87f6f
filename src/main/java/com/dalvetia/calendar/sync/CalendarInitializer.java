/*
 * Issues the app's start-up network requests and loaders from one entry point. init sends one
 * request each for holidays, tools, problems and advertisements, a skin request only on Wi-Fi, and
 * a one-time install report. It then calls CloudSync, AirQualityLoader, JestRepository and
 * NewsRepository. Each request builds a parameter map, passes it with its URL to
 * HttpHelper.addSignature, and hands it to a new a_2 client's a method together with the handler
 * that parses the reply. None of these calls consumes another's result.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class CalendarInitializer {

    public static void init(Context context) {
        reportInstall(context);
        requestHoliday(context);
        requestTool(context);
        requestProblem(context);
        requestAdvertisement(context);
        // The skin list is requested only when InputMethodHelper.isWifiConnected returns true.
        // Otherwise no skin request is made on this start.
        if (InputMethodHelper.isWifiConnected(context)) {
            requestSkin(context);
        }
        CloudSync.syncAll(context);
        AirQualityLoader.loadAirQuality(context);
        JestRepository.loadJest(context);
        NewsRepository.loadNews(context);
    }

    // Reports the device once per installed version code.
    private static void reportInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            // Without package info the report is abandoned and nothing is stored, so the next init
            // tries again.
            e.printStackTrace();
            return;
        }
        int versionCode = packageInfo.versionCode;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The key embeds the version code, so a new version starts unreported: versionCode 42
        // gives update_install_42. InstallReportHandler writes the same key name through
        // SettingsStore.put once the server answers code 0.
        boolean reported = sharedPref.getBoolean("update_install_" + String.valueOf(versionCode), false);
        // Until that key reads true, every init sends another report, so a failed or unanswered
        // report is repeated on the next start.
        if (!reported) {
            Map<String, String> params = new HashMap<>();
            params.put("version_name", packageInfo.versionName);
            params.put("model_brand", Build.MODEL + "(" + Build.BRAND + ")");
            params.put("release_sdk_int", Build.VERSION.RELEASE + ",level " + Build.VERSION.SDK_INT);
            params.put("action", "install");
            // Device parameters go in before addSignature is handed the map, so it receives the
            // complete set.
            HttpHelper.addDeviceParams(context, params);
            String url = "http://203.0.113.10/api/device2";
            HttpHelper.addSignature(context, url, params);
            a_2 client = new a_2();
            client.a(url, new ah(params), new InstallReportHandler(context, versionCode));
        }
    }

    private static void requestHoliday(Context context)
    {
        // The holiday, tool, problem, advertisement and skin requests share one shape: a map that
        // starts empty, passed to addSignature for its URL, then sent with its own handler.
        Map<String,String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/holiday";
        HttpHelper.addSignature(context,url, params);
        a_2 client = new a_2();
        // HolidayResponseHandler takes the context because it builds a HolidayDao to save the
        // result. AdvertisementResponseHandler needs none because it writes to MyApplication.
        client.a(url, new ah(params), new HolidayResponseHandler(context));
    }

    private static void requestTool(Context context) {
        Map<String,String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/tool";
        HttpHelper.addSignature(context,url, params);
        a_2 client = new a_2();
        client.a(url, new ah(params), new ToolResponseHandler(context));
    }

    private static void requestProblem(Context context) {
        Map<String,String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/problem";
        HttpHelper.addSignature(context,url, params);
        a_2 client = new a_2();
        client.a(url, new ah(params), new ProblemResponseHandler(context));
    }

    private static void requestAdvertisement(Context context)
    {
        Map<String,String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/advertisement";
        HttpHelper.addSignature(context,url, params);
        a_2 client = new a_2();
        client.a(url, new ah(params), new AdvertisementResponseHandler());
    }

    private static void requestSkin(Context context)
    {
        Map<String,String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/skin";
        HttpHelper.addSignature(context,url, params);
        a_2 client = new a_2();
        client.a(url, new ah(params), new SkinResponseHandler(context));
    }
}

/*
 * Runs the launch screen. onCreate starts a background service and push setup, positions the
 * slogan, begins a splash ad and schedules a 2.5 second timer. Moving on to the main screen goes
 * through handler: LaunchTimerTask sends a message only if no ad has appeared, and
 * LaunchSplashListener sends one when the ad is dismissed. The destroyed and adShown flags are the
 * state these helpers share, read on both the timer and main threads.
 */
package com.dalvetia.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.igexin.sdk.PushManager;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.service.DaemonService1;
import com.dalvetia.calendar.service.DalvetiaPushIntentService;
import com.dalvetia.calendar.service.DalvetiaPushService;
import com.dalvetia.calendar.sync.CalendarInitializer;
import com.srewrl.cdfgdr.R;

import java.util.Timer;

public class LaunchActivity extends android.support.v4.app.FragmentActivity {

    private SplashAd splashAd;

    /**
     * Set in onDestroy; once true, LaunchHandler skips starting the main screen.
     */
    boolean destroyed = false;
    /**
     * Set when the splash ad appears, which stops the timer from leaving the launch screen.
     */
    boolean adShown = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new LaunchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        initSlogan();
        // A SecurityException from starting the daemon service is printed, and the launch
        // continues.
        try {
            startService(new Intent(this, DaemonService1.class));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        CalendarInitializer.init(this);
        PushManager.getInstance().initialize(this.getApplicationContext(), DalvetiaPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DalvetiaPushIntentService.class);
        // Opens the main screen after the delay unless a splash ad is being shown
        new Timer().schedule(new LaunchTimerTask(this), 2500);
        RelativeLayout launchSplash = (RelativeLayout) findViewById(R.id.launch_splash);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        SplashAdListener listener = new LaunchSplashListener(this);
        String adPlacementId = "YOUR_SPLASH_AD_PLACE_ID";
        splashAd = new SplashAd(this, launchSplash, listener, adPlacementId, true);
    }

    @SuppressWarnings("ConstantConditions")
    private void initSlogan() {
        ImageView slogan = (ImageView) findViewById(R.id.launch_slogan);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slogan.getLayoutParams();
        // Example: a 1920-pixel-tall screen puts the slogan 480 pixels from the top.
        params.topMargin = heightPixels / 4;
        slogan.setLayoutParams(params);
        if (MyApplication.getInstance().isTestMode()) {
            findViewById(R.id.launch_app).setVisibility(View.GONE);
            findViewById(R.id.launch_tencent).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        splashAd.destroy();
        super.onDestroy();
        // Setting destroyed makes any handler message that arrives later do nothing.
        destroyed = true;
    }
}

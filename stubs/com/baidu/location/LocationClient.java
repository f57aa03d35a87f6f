// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). The device's position is the setting
// of this machine: system properties "location.city" and "location.district", read at each fix. After start(),
// every registered listener hears a fix on the main thread, and again every scan span (if 1000 ms or more) until
// stop(). With neither property set (or no address asked for), the fix has no address: hasAddr() is false.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            boolean address = option.needAddress;
            BDLocation location = new BDLocation(address ? System.getProperty("location.city") : null,
                    address ? System.getProperty("location.district") : null);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}

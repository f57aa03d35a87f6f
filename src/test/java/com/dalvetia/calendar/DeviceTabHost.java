package com.dalvetia.calendar;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds each tab title to the host instead of its TabWidget, so the titles
 * overlap. These empty shadows (robolectric.properties) let the framework's TabHost run as on a device.
 */
public final class DeviceTabHost {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

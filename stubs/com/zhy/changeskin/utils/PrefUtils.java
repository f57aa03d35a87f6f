// Stand-in for ChangeSkin's PrefUtils: the chosen skin plugin (file path and package name) kept in
// SharedPreferences, so the choice survives a restart.
package com.zhy.changeskin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static final String KEY_PATH = "skin_plugin_path";
    private static final String KEY_PKG = "skin_plugin_pkg";

    private final SharedPreferences prefs;

    public PrefUtils(Context context) {
        prefs = context.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE);
    }

    public String getPluginPath() {
        return prefs.getString(KEY_PATH, "");
    }

    /** The chosen skin's package name, "" for the default skin. */
    public String getPluginPkgName() {
        return prefs.getString(KEY_PKG, "");
    }

    public void putPlugin(String path, String pkgName) {
        prefs.edit().putString(KEY_PATH, path).putString(KEY_PKG, pkgName).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}

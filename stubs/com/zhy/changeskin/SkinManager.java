// Stand-in for ChangeSkin's SkinManager (com.zhy.changeskin): the app's skin switch. A skin is a plugin
// APK file whose resources (package pkgName) carry the app's resource names with other looks;
// changeSkin loads it through the platform AssetManager, remembers it (PrefUtils) and re-skins the
// registered activities; init(context) loads the remembered one at start. Views take part through
// their tag "skin:<resource name>:<background|src|textColor>" (several joined by '|'), applied by
// register and injectSkin. A name the skin lacks falls back to the app's own resource.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.changeskin.callback.ISkinChangingCallback;
import com.zhy.changeskin.utils.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<Activity> activities = new ArrayList<Activity>();
    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Takes the application context and loads the remembered skin; one that no longer loads is forgotten. */
    public void init(Context context) {
        if (context.getApplicationContext() != this.context) {
            activities.clear();
        }
        this.context = context.getApplicationContext();
        PrefUtils prefs = new PrefUtils(this.context);
        skinResources = null;
        skinPackage = null;
        if (prefs.getPluginPath().length() > 0) {
            try {
                load(prefs.getPluginPath(), prefs.getPluginPkgName());
            } catch (Exception e) {
                prefs.clear();
            }
        }
    }

    /** Runs init for a caller of another application than the one known (none before the first). */
    private void attach(Context caller) {
        if (caller.getApplicationContext() != context) {
            init(caller);
        }
    }

    private void load(String path, String pkgName) throws Exception {
        if (pkgName == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        AssetManager assets = AssetManager.class.newInstance();
        if ((Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path) == 0) {
            throw new IllegalArgumentException("not a skin plugin: " + path);
        }
        Resources app = context.getResources();
        skinResources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        skinPackage = pkgName;
    }

    public void changeSkin(String pluginPath, String pkgName, ISkinChangingCallback callback) {
        callback.onStart();
        try {
            load(pluginPath, pkgName);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        new PrefUtils(context).putPlugin(pluginPath, pkgName);
        notifyChangedListeners();
        callback.onComplete();
    }

    /** Back to the app's own resources. */
    public void removeAnySkin() {
        skinResources = null;
        skinPackage = null;
        if (context != null) {
            new PrefUtils(context).clear();
        }
        notifyChangedListeners();
    }

    public ResourceManager getResourceManager() {
        return new ResourceManager(context.getResources(), context.getPackageName(), skinResources, skinPackage);
    }

    public void register(Activity activity) {
        attach(activity);
        activities.add(activity);
        injectSkin(activity.findViewById(android.R.id.content));
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    private void notifyChangedListeners() {
        for (Activity activity : activities) {
            injectSkin(activity.findViewById(android.R.id.content));
        }
    }

    /** Applies the current skin to the tagged views of this tree. */
    public void injectSkin(View view) {
        attach(view.getContext());
        apply(view, getResourceManager());
    }

    @SuppressWarnings("deprecation")
    private static void apply(View view, ResourceManager resources) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            for (String item : ((String) tag).split("\\|")) {
                String[] parts = item.split(":");
                if (parts.length != 3) {
                    continue;
                }
                try {
                    if (parts[2].equals("background")) {
                        Drawable drawable = resources.getDrawableByName(parts[1]);
                        if (drawable != null) {
                            view.setBackgroundDrawable(drawable);
                        } else {
                            view.setBackgroundColor(resources.getColor(parts[1]));
                        }
                    } else if (parts[2].equals("src") && view instanceof ImageView
                            && resources.getDrawableByName(parts[1]) != null) {
                        ((ImageView) view).setImageDrawable(resources.getDrawableByName(parts[1]));
                    } else if (parts[2].equals("textColor") && view instanceof TextView) {
                        ((TextView) view).setTextColor(resources.getColorStateList(parts[1]));
                    }
                } catch (Resources.NotFoundException e) {
                    // neither the skin nor the app has the name: the view keeps its look
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                apply(((ViewGroup) view).getChildAt(i), resources);
            }
        }
    }

    /** Looks resources up by name: in the skin when it has the name, else in the app. */
    @SuppressWarnings("deprecation")
    public static class ResourceManager {

        private final Resources app;
        private final String appPackage;
        private final Resources skin;
        private final String skinPackage;

        ResourceManager(Resources app, String appPackage, Resources skin, String skinPackage) {
            this.app = app;
            this.appPackage = appPackage;
            this.skin = skin;
            this.skinPackage = skinPackage;
        }

        private Resources in(String name, String type) {
            return skin != null && skin.getIdentifier(name, type, skinPackage) != 0 ? skin : app;
        }

        private int id(Resources resources, String name, String type) {
            return resources.getIdentifier(name, type, resources == skin ? skinPackage : appPackage);
        }

        /** The drawable (or mipmap) of this name, null when there is none. */
        public Drawable getDrawableByName(String name) {
            for (String type : new String[] {"drawable", "mipmap"}) {
                Resources resources = in(name, type);
                int id = id(resources, name, type);
                if (id != 0) {
                    return resources.getDrawable(id);
                }
            }
            return null;
        }

        /** The colour of this name; Resources.NotFoundException when there is none. */
        public int getColor(String name) {
            Resources resources = in(name, "color");
            return resources.getColor(id(resources, name, "color"));
        }

        ColorStateList getColorStateList(String name) {
            Resources resources = in(name, "color");
            return resources.getColorStateList(id(resources, name, "color"));
        }
    }
}

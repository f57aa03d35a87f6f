// Stand-in for Universal-Image-Loader's ImageLoader as HomeCardAdapter spells it (obfuscated package,
// plain method names); the same loader as g_2, over the served singleton.
package com.d.a.b;

import android.widget.ImageView;

public class ImageLoader extends g_2 {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return b();
    }

    public void init(h configuration) {
        a(configuration);
    }

    public void displayImage(String uri, ImageView imageView) {
        a(uri, imageView);
    }
}

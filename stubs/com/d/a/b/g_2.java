// Stand-in for Universal-Image-Loader's ImageLoader under its obfuscated name; a thin class over the
// served com.nostra13.universalimageloader 1.9.5 singleton.
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class g_2 {

    private static final g_2 INSTANCE = new g_2();

    final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /** getInstance */
    public static g_2 a() {
        return INSTANCE;
    }

    /** isInited */
    public boolean b() {
        return loader.isInited();
    }

    /** init */
    public void a(h configuration) {
        loader.init(configuration.configuration);
    }

    /** displayImage */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    /** loadImage */
    public void a(String uri, final com.d.a.b.f.a_2 listener) {
        loader.loadImage(uri, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.d.a.b.a.b_2(failReason));
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                listener.b(imageUri, view);
            }
        });
    }

    /** getMemoryCache */
    public MemoryCache c() {
        return loader.getMemoryCache();
    }

    /** getDiskCache */
    public DiskCache d() {
        // Each call wraps UIL's disk cache in a new DiskCache, so two calls give different objects
        // over one cache; UIL's getDiskCache hands back the same configured object every time.
        return new DiskCache(loader.getDiskCache());
    }

    /** The disk cache as d() hands it out; a(uri) is get(uri): the cached file or null. */
    public static final class DiskCache {
        private final com.nostra13.universalimageloader.cache.disc.DiskCache cache;

        DiskCache(com.nostra13.universalimageloader.cache.disc.DiskCache cache) {
            this.cache = cache;
        }

        public File a(String uri) {
            return cache.get(uri);
        }
    }
}

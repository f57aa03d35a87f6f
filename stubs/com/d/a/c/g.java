// Stand-in for Universal-Image-Loader's MemoryCacheUtils under its obfuscated name.
package com.d.a.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public final class g {

    private g() {
    }

    /** findCachedBitmapsForImageUri */
    public static List<Bitmap> a(String uri, MemoryCache memoryCache) {
        return MemoryCacheUtils.findCachedBitmapsForImageUri(uri, memoryCache);
    }
}

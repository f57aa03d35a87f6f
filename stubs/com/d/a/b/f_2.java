// Stand-in for Universal-Image-Loader's DisplayImageOptions.Builder under its obfuscated name; a thin
// class over the served builder.
package com.d.a.b;

public class f_2 {

    final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

    /** cacheInMemory */
    public f_2 b(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk */
    public f_2 a(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** build */
    public d_2 a() {
        return new d_2(builder.build());
    }
}

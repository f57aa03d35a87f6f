// Stand-in for Universal-Image-Loader's ImageLoaderConfiguration.Builder as HomeCardAdapter spells it;
// see j (same URL mapping).
package com.d.a.b;

import android.content.Context;

public class ImageLoaderConfigBuilder extends j {

    public ImageLoaderConfigBuilder(Context context) {
        super(context);
    }

    public ImageLoaderConfigBuilder defaultDisplayImageOptions(d_2 options) {
        a(options);
        return this;
    }

    public h build() {
        return a();
    }
}

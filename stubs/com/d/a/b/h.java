// Stand-in for Universal-Image-Loader's ImageLoaderConfiguration under its obfuscated name; holds the
// served configuration.
package com.d.a.b;

public class h {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    h(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}

// Stand-in for Universal-Image-Loader's ImageLoaderConfiguration.Builder under its obfuscated name; a
// thin class over the served builder. Its downloader fetches each URL as stub.Hosts maps it, so
// images on the app's fixed hosts come from the server stand-in; caches stay keyed by the app's URL.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import stub.Hosts;

public class j {

    final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context).imageDownloader(new BaseImageDownloader(context) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                return super.getStreamFromNetwork(Hosts.map(imageUri), extra);
            }
        });
    }

    /** defaultDisplayImageOptions */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public h a() {
        return new h(builder.build());
    }
}

// Stand-in for Universal-Image-Loader's DisplayImageOptions.Builder as HomeCardAdapter spells it; see f_2.
package com.d.a.b;

public class DisplayImageOptionsBuilder extends f_2 {

    public DisplayImageOptionsBuilder cacheOnDisc(boolean cache) {
        a(cache);
        return this;
    }

    public DisplayImageOptionsBuilder cacheInMemory(boolean cache) {
        b(cache);
        return this;
    }

    public DisplayImageOptions build() {
        return new DisplayImageOptions(builder.build());
    }
}

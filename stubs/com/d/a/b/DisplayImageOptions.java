// Stand-in for Universal-Image-Loader's DisplayImageOptions as HomeCardAdapter spells it; see d_2.
package com.d.a.b;

public class DisplayImageOptions extends d_2 {

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }
}

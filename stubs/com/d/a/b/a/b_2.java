// Stand-in for Universal-Image-Loader's FailReason under its obfuscated name; wraps the served one.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 {

    final FailReason reason;

    public b_2(FailReason reason) {
        this.reason = reason;
    }
}

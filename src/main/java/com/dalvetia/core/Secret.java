/*
 * Exposes one native signing call, loading the DalvetiaCore library at class initialization.
 */
package com.dalvetia.core;

import android.content.Context;

public class Secret {

    static {
        System.loadLibrary("DalvetiaCore");
    }

    /**
     * 获取签名
     */
    public static native String signFromJNI(Context context, String content);

}

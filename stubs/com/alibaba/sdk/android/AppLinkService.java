// Stand-in for the Alibaba SDK's AppLinkService (com.alibaba.sdk.android): opens a shop in the shop app. No shop
// app is installed on this machine, so jumpShop opens nothing and answers false.
package com.alibaba.sdk.android;

import android.content.Context;

public class AppLinkService {

    public boolean jumpShop(Context context, String shopId) {
        return false;
    }
}

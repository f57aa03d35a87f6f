// Stand-in for the Alibaba SDK's BaseAlibabaSDK (com.alibaba.sdk.android): hands out the SDK's services. Only
// AppLinkService is had; any other service is null.
package com.alibaba.sdk.android;

public class BaseAlibabaSDK {

    public static <T> T getService(Class<T> type) {
        return type == AppLinkService.class ? type.cast(new AppLinkService()) : null;
    }
}

// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The WeChat it links to stands in
// for an installed app that takes every share: registerApp and isWXAppInstalled answer true, and sendReq accepts
// a request that has a message with content and reports success (true); nothing leaves the machine.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return req.message != null && req.message.mediaObject != null;
            }
        };
    }
}

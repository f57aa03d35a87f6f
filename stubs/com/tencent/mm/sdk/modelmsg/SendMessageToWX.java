// Stand-in for the WeChat open SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): a share request and the
// scene (chat, Moments, favorites) it goes to.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public static final int WXSceneFavorite = 2;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}

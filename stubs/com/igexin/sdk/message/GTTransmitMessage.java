// Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message): a data ("transmission") message
// and its payload bytes, as PushManager.deliver hands it to the app's GTIntentService.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}

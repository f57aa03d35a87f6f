// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk). There is no push server: initialize gives this
// app install a client id (a random UUID kept in the stand-in's preferences, the same on every start), and once
// both initialize and registerPushIntentService have been called the registered GTIntentService subclass hears
// it through onReceiveClientId. A message reaches that service's onReceiveMessageData as a GTTransmitMessage right
// after each registration, from the system property "push.message" (its UTF-8 bytes). Callbacks run at once on the
// calling thread.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean announced;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        initialized = true;
        connect(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        try {
            service = serviceClass.newInstance();
            announced = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        connect(context);
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    private void connect(Context context) {
        if (initialized && service != null && !announced) {
            announced = true;
            service.onReceiveClientId(context.getApplicationContext(), getClientid(context));
            String message = System.getProperty("push.message");
            if (message != null && !message.isEmpty()) {
                service.onReceiveMessageData(context.getApplicationContext(),
                        new GTTransmitMessage(message.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
    }
}

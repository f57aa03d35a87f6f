// Stand-in for the Baidu speech SDK's EventManagerFactory (com.baidu.speech): makes the recogniser ("asr").
// speak(text) stands for the user talking into the microphone: every recogniser that is listening hears it.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager();
    }

    public static void speak(String text) {
        EventManager.speak(text);
    }
}

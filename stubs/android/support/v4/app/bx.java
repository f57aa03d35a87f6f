package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stands in for the support library's NotificationCompat.Builder under its shrunk name: the
 * served builder with the shrunk setter names.
 */
public class bx extends NotificationCompat.Builder {

    public bx(Context context) {
        super(context);
    }

    /** setContentTitle. */
    public bx a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public bx b(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setContentIntent. */
    public bx a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    /** setWhen. */
    public bx a(long when) {
        setWhen(when);
        return this;
    }

    /** setSmallIcon. */
    public bx a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    /** setDefaults. */
    public bx b(int defaults) {
        setDefaults(defaults);
        return this;
    }

    /** setPriority. */
    public bx c(int priority) {
        setPriority(priority);
        return this;
    }

    /** setContent. */
    public bx a(RemoteViews views) {
        setContent(views);
        return this;
    }

    /** build. */
    public Notification a() {
        return build();
    }
}

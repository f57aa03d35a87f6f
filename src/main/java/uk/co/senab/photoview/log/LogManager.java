package uk.co.senab.photoview.log;

import android.util.Log;

/**
 * Hands the photo view's log messages to android.util.Log.
 */
public final class LogManager {

    private static final Logger logger = new Logger();

    private LogManager() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static final class Logger {

        /** Logs at info level. */
        public int b(String tag, String msg) {
            return Log.i(tag, msg);
        }
    }
}

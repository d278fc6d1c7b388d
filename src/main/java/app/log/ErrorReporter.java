package app.log;

import android.util.Log;

// Reports a caught error to the log, tagged with where it happened.
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error, String tag, String where) {
        Log.e(tag, where, error);
    }
}

/*
 * Reports an uncaught exception as a CRASH event carrying the thread name and the full stack
 * trace, then passes the same exception to whatever default handler was installed before attach
 * ran. Calling attach twice chains two of these handlers, so one crash would then be sent twice.
 */
package minecraft.com.minecraftcatalog.utils;

import android.content.Context;
import android.util.Log;

import com.telveza.ads.tracking.ModernTracker;

import java.util.HashMap;
import java.util.Map;

// Sends an uncaught exception with its stack trace as an event, then hands it to the handler that was there before.
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReportHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void attach(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(context, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Map<String, String> params = new HashMap<>();
        params.put("thread", thread.getName());
        params.put("stacktrace", Log.getStackTraceString(e));
        ModernTracker.getInstance(context).sendEvent("CRASH", params);
        // When no default handler existed before attach, sending the event is the only thing done
        // with the exception.
        if (previous != null) previous.uncaughtException(thread, e);
    }
}

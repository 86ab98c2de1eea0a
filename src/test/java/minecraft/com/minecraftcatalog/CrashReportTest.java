/*
 * Checks that attaching the crash handler wraps the default handler that was installed before it.
 * A test handler is installed first, attach replaces it, and calling the new default handler must
 * record a CRASH event with the message and stack frames. It must then pass the same throwable on
 * to the test handler. The finally block puts back the JVM's own handler so later tests run with
 * it.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;

import com.telveza.ads.tracking.ModernTracker;

import java.util.ArrayList;
import java.util.List;

import minecraft.com.minecraftcatalog.utils.CrashReportHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// An uncaught exception is sent with its stack trace, then handed to the handler that was there before.
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule public final AppRig rig = new AppRig();

    @Test
    public void crashIsReportedThenHandedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before attach so that attach captures it as the handler to hand crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            CrashReportHandler.attach(RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("boom");
            // Calls the handler directly instead of throwing, so everything runs on this thread
            // and nothing escapes the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            String event = ModernTracker.events.get(ModernTracker.events.size() - 1);
            assertTrue(event.startsWith("CRASH"));
            assertTrue(event.contains("IllegalStateException: boom"));
            // The throwable was created inside this test method, so its stack trace must name this
            // frame.
            assertTrue(event.contains("CrashReportTest.crashIsReportedThenHandedOn"));
            assertSame(crash, handedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}

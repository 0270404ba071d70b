/*
 * Checks that ErrorReporter logs each exception at ERROR level as its class name and message,
 * under "tag_default" or under the tag passed in. It prints a stack trace to System.err only while
 * PrefsStore's debug flag is on. Console output is captured in a buffer and Robolectric's
 * ShadowLog is read afterwards.
 */
package com.valvilio.adsdk.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.valvilio.adsdk.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorReporterTest {

    @Test
    public void exceptionsAreLoggedWithStackTraceOnlyInDebug() {
        Application app = RuntimeEnvironment.getApplication();
        // System.err is swapped for a buffer to catch printed stack traces; the finally block
        // restores it and turns debug off even if a call throws, so later tests are not affected.
        PrintStream stderr = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setErr(new PrintStream(console, true));
        try {
            PrefsStore.setDebugEnabled(app, false);
            ErrorReporter.getInstance().handleException(new IllegalStateException("quiet"));
            PrefsStore.setDebugEnabled(app, true);
            ErrorReporter.getInstance().handleException(new IllegalStateException("loud"), "net");
        } finally {
            PrefsStore.setDebugEnabled(app, false);
            System.setErr(stderr);
        }
        // ShadowLog keeps the Log calls made under Robolectric, so the first "tag_default" entry
        // is the quiet exception.
        ShadowLog.LogItem quiet = ShadowLog.getLogsForTag("tag_default").get(0);
        assertEquals(Log.ERROR, quiet.type);
        assertEquals("java.lang.IllegalStateException: quiet", quiet.msg);
        assertEquals("java.lang.IllegalStateException: loud", ShadowLog.getLogsForTag("net").get(0).msg);
        assertFalse(console.toString().contains("quiet"));
        // The "\n\tat " after the message shows that a stack frame was printed for the loud
        // exception.
        assertTrue(console.toString().contains("java.lang.IllegalStateException: loud\n\tat "));
    }
}

/*
 * Sends work either to a cached thread pool or to the main thread. runOnMainThread runs the task
 * inline when the caller is already on the main looper, and otherwise posts it through the main
 * handler. The handler and the timer are built on first request under the class lock, so every
 * caller gets the same instance.
 */
package com.syrania.battery;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor, one main-looper handler and one shared timer for the whole app.
 */
public final class AppExecutors {
    /**
     * A cached pool reuses idle threads and starts new ones when all threads are busy, so one task
     * never waits behind another.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static Handler mainHandler;
    private static Timer timer;

    public static void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Run inline, the task has finished when this method returns. Posted from another thread,
        // it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static synchronized Timer getTimer() {
        if (timer == null) {
            // Passing true makes the timer thread a daemon, so a pending task does not keep the
            // process alive.
            timer = new Timer(true);
        }
        return timer;
    }
}

/*
 * Logs each uncaught exception with the thread name, then passes it on to the handler that was the
 * default before init. Nothing is caught until init has been called on the lazily created single
 * instance.
 */
package com.bravalor.aggregation.utils;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃异常捕获：记录未捕获的异常，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "uncaught exception in " + t.getName(), e);
        // If there was no earlier default handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}

/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler and then
 * passes each crash on to the handler that was there before. init must run before any crash is
 * caught, because it supplies the application context used to write the preference and post the
 * notification.
 */
package com.melnovio.wifi.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.app.Notification;

import com.melnovio.wifi.constant.SpConstant;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the last crash's stack trace under sp_exception_log, tells of it on the "bug" channel,
 * then lets the default handler end the process.
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandlerUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Stops a second init from capturing this handler as its own predecessor, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        PreferencesUtils.getInstance(context).putString(SpConstant.SP_EXCEPTION_LOG, sw.toString());
        // Notification.Builder with a channel id needs API 26, so older systems only get the
        // stored trace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(context, "bug")
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle("程序异常")
                    .setContentText(String.valueOf(e))
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}

package com.bradalor.weekend.exception;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught exception handler of the app: writes the crash's stack trace to a file under
 * cache/crash/ and then hands the exception to the handler that was installed before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single eager instance lets init detect that this handler is already installed.
     */
    private static final CustomExceptionHandler INSTANCE = new CustomExceptionHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CustomExceptionHandler() {
    }

    public static CustomExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The context is kept for the life of the process, and its cache directory is read at
        // crash time.
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Initialised again (a new Application), the installed handler is this one: keep the
        // earlier default so the chain does not point at itself.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before the previous handler runs, because that handler usually ends
        // the process.
        saveCrashLog(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // What the thread group does when no default handler is installed.
            ex.printStackTrace();
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        File dir = new File(mContext.getCacheDir(), "crash");
        // If the directory cannot be made, no log is written, but the exception still reaches the
        // previous handler.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution. FileWriter overwrites, so a second crash within the
        // same second replaces the first file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                // Closing flushes the trace. PrintWriter reports no write errors by itself.
                writer.close();
            }
        }
    }
}

/*
 * Writes each uncaught exception to a log file and then hands the crash on to whatever default
 * handler was installed before. getInstance returns one shared object; init must run before
 * crashes are captured, and saveCrashInfo can also be called directly to write a report.
 */
package com.mobile.widget.easy7.init;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mobile.support.common.common.CommonMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未处理异常监听器：把崩溃信息写入 CommonMacro.CRASH_MESSAGE_PATH，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    /**
     * Synchronized so two threads calling it first cannot create two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps a repeated init from storing this handler as its own fallback, which would make
        // uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written first because the platform default handler normally ends the
        // process.
        saveCrashInfo(ex);
        // With no earlier handler the exception stops here and the thread simply ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 保存崩溃信息到文件，返回文件路径，失败返回null */
    public String saveCrashInfo(Throwable ex) {
        if (CommonMacro.CRASH_MESSAGE_PATH == null) {
            return null;
        }
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        // This timestamp also names the file, so two crashes in the same second share a name and
        // the later write replaces the earlier file.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File dir = new File(CommonMacro.CRASH_MESSAGE_PATH);
        // Returns null when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "crash-" + time + ".log");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write("time=" + time + "\nmodel=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT
                    + "\npackage=" + (context == null ? "" : context.getPackageName()) + "\n" + stack);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo " + e.getMessage());
            return null;
        } finally {
            // Closing sits in finally so the file handle is released even when writing fails.
            try {
                if (writer != null) writer.close();
            } catch (Exception e) {
                Log.e(TAG, "close " + e.getMessage());
            }
        }
    }
}

/*
 * Appends timestamped log lines to text files under FenrofenLog/Android on external storage.
 * saveLog asks needNewFile whether to start a new file named after the current second.
 * setAppendFile then opens the file, writes one line and closes it again on every call. The state
 * lives in static fields, so all callers share one current file.
 */
package com.fenrofen.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoggerUtil {
    private static SimpleDateFormat sdf;
    private static String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FenrofenLog/Android";
    private static File logFile;
    private static long currentFileTime;
    private static final String formatTime = "yyyy-MM-dd HH:mm:ss.SSS";

    private static String getFileName() {
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        }
        return "log-" + sdf.format(new Date()) + ".txt";
    }

    private static boolean needNewFile() {
        // A new file is due before the first write, or once more than two hours (120*60*1000 ms)
        // have passed since currentFileTime.
        return currentFileTime == 0 ||
                logFile == null ||
                (System.currentTimeMillis() - currentFileTime) > 120 * 60 * 1000;
    }

    public static void saveLog(String tag, String message) {
        if (needNewFile()) {
            File folder = new File(LOG_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            logFile = new File(folder, getFileName());
            if (!logFile.exists()) {
                try {
                    // currentFileTime is set only when the file is created here; if a file with
                    // that name already exists, the value stays unchanged.
                    currentFileTime = System.currentTimeMillis();
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setAppendFile(tag, message);
        } else {
            setAppendFile(tag, message);
        }
    }

    private static void setAppendFile(String tag, String message) {
        if (logFile != null && logFile.exists()) {
            try {
                FileWriter writer = new FileWriter(logFile, true);
                PrintWriter outFile = new PrintWriter(writer);
                String formatString = new SimpleDateFormat(formatTime, Locale.CHINA).format(new Date());
                // Each line reads "<time> : <tag> :<message>". If opening or writing fails, the
                // stack trace is printed and the line is dropped.
                outFile.print(formatString + " : " + tag + " :");
                outFile.println(message);
                outFile.close();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

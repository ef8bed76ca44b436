/*
 * Thin wrappers over android.util.Log with one method per level, where log writes at verbose
 * level. The Class overloads use getSimpleName as the tag, so an anonymous class logs with an
 * empty tag.
 */
package cn.bd.aide.lib.pkg;

import android.util.Log;

/**
 * A null message is logged as "null".
 */
public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(Class<?> tag, String msg) {
        info(tag.getSimpleName(), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void log(Class<?> tag, String msg) {
        log(tag.getSimpleName(), msg);
    }
}

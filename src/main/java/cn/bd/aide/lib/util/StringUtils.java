/*
 * Null-tolerant string checks; nullToEmpty returns its argument unchanged, or "" for null.
 */
package cn.bd.aide.lib.util;

public class StringUtils {
    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}

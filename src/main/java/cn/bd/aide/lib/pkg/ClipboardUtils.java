/*
 * Puts plain text on the system clipboard, choosing the clipboard API by the running SDK level.
 */
package cn.bd.aide.lib.pkg;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean copyText(Context context, String str) {
        // The SDK string is parsed to an int and compared with HONEYCOMB (API 11): newer devices
        // use the content clipboard manager, older ones the text one.
        if (Build.VERSION_CODES.HONEYCOMB <= Integer
                .valueOf(android.os.Build.VERSION.SDK)) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);
        }
        // The result is always true, since no failure is detected here.
        return true;
    }
}

/*
 * Passes the outcome of a file pick or camera capture to a WebView ValueCallback, marking the
 * helper finished once it has done so.
 */
package com.elsavia.pathofexile.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

public class FileChooserHelper {
    private ValueCallback<Uri> filePathCallback;
    private String capturePath;
    private boolean finished;
    private boolean awaitingResult;
    private Activity activity;

    public void onResult(int code, Intent data) {
        // A cancel while awaitingResult is set only clears that flag; the callback is not called
        // and finished stays false.
        if (code == Activity.RESULT_CANCELED && awaitingResult) {
            this.awaitingResult = false;
        } else {
            Uri result = data == null || code != Activity.RESULT_OK ? null : data.getData();
            // An OK result with no intent is treated as a camera shot: the file at capturePath is
            // used if it exists, and the media scanner is told about it.
            if (result == null && data == null && code == Activity.RESULT_OK) {
                File cameraFile = new File(capturePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            filePathCallback.onReceiveValue(result);
            this.finished = true;
            this.awaitingResult = false;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}

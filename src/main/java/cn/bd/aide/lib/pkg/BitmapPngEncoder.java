/*
 * Encodes a bitmap as a lossless PNG into an in-memory byte array, and can recycle the bitmap once
 * its pixels have been written.
 */
package cn.bd.aide.lib.pkg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapPngEncoder {
    public static byte[] toPngBytes(Bitmap bitmap, boolean shouldRecycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // The bitmap is recycled only after compress has copied its pixels, so when true the
        // caller must not draw or reuse it afterwards.
        if (shouldRecycle) {
            bitmap.recycle();
        }
        byte[] data = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}

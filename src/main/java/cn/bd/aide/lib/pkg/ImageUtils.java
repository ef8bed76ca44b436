/*
 * Scales bitmaps, caches them as PNG files, and loads images from content URIs as JPEG bytes.
 * Loading first tries a media-store shortcut: a GIF under 10 MB is decoded whole. Any other image,
 * or a failed shortcut, goes through a two-pass decode that reads the bounds, subsamples, and then
 * uses the scaling method to reach the requested width or height. The cache writer stores files in
 * the saved-images folder from the file helpers, named by the key's hash.
 */
package cn.bd.aide.lib.pkg;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 将原始的bitmap按照指定的长、宽来进行自动缩放 宽或者高为0或者Integer.MAX_VALUE
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Integer.MAX_VALUE is treated like 0, meaning "not specified".
        reqWidth = reqWidth == Integer.MAX_VALUE ? 0 : reqWidth;
        reqHeight = reqHeight == Integer.MAX_VALUE ? 0 : reqHeight;
        // With both sizes given, X and Y scale separately, so the aspect ratio may change: 400x300
        // to 200x200 uses scales 0.5 and about 0.667.
        if (reqWidth > 0 && reqHeight > 0) // 指定了宽、高
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleX = reqWidth / (float) width;
            float scaleY = reqHeight / (float) height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, width,
                        height, matrix, true);
            } catch (Throwable th) {
                th.printStackTrace();
                // A failure here, including running out of memory, returns null; the source bitmap
                // is left as it was.
                System.gc();
                return null;
            }
        } else if (reqWidth == 0 && reqHeight > 0 || reqWidth > 0
                && reqHeight == 0) // 指定宽、高中的某一项
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // With one size given, one scale keeps the aspect ratio: 400x300 with reqWidth 200
            // gives 0.5, so the result is 200x150.
            float scale = reqWidth > 0 ? (reqWidth / (float) width)
                    : (reqHeight / (float) height);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, width,
                        height, matrix, true);
            } catch (Throwable th) {
                th.printStackTrace();
                System.gc();
                return null;
            }
        }
        // Reached when both sizes are 0 or either is negative; the same bitmap is returned, not a
        // copy.
        return bitmap;
    }

    public static String saveBitmapToCache(Context context, String key,
            Bitmap bitmap) {
        String filePath = null;
        // Returns null without writing if the bitmap is null or recycled, or the context is null.
        if (bitmap != null && context != null && !bitmap.isRecycled()) {
            BufferedOutputStream bos = null;
            File imageFile = null;
            try {
                // The name comes from key.hashCode(), so two keys with equal hashes share a file.
                // A null key throws NullPointerException, which is caught below and yields null.
                imageFile = new File(FileUtils.getSavedImageDir(context)
                        .getAbsoluteFile()
                        + File.separator
                        + key.hashCode()
                        + ".png");
                // An existing file counts as a cache hit and is returned without writing the
                // bitmap again.
                if (imageFile.exists()) {
                    filePath = imageFile.getAbsolutePath();
                } else {
                    bos = new BufferedOutputStream(new FileOutputStream(
                            imageFile), 2048);
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                        throw new IOException("compress failed");
                    }
                    bos.flush();
                    bos.close();
                    bos = null;
                    filePath = imageFile.getAbsolutePath();
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (NullPointerException e) {
            } finally {
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                } catch (IOException e) {
                }
                // A failed write leaves no partial file to be taken as cached next time.
                if (filePath == null && imageFile != null) {
                    imageFile.delete();
                }
            }
        }

        return filePath;
    }

    public static byte[] loadCompressedImage(Context context, Uri imageUri,
            int reqWidth, int reqHeight) {
        // Applies only to URIs under the external images content URI; other URIs, or any failure
        // in this block, fall through to the general decode below.
        if (imageUri.toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .toString())) // 媒体库中的GIF图片
        {
            Cursor cursor = null;
            try {
                cursor = android.provider.MediaStore.Images.Media.query(
                        context.getContentResolver(), imageUri, new String[] {
                                MediaStore.Images.ImageColumns.MIME_TYPE,
                                MediaStore.Images.ImageColumns.SIZE });
                // Only a query result with exactly one row is used.
                if (cursor != null && cursor.getCount() == 1) {
                    if (cursor.moveToNext()) {
                        String mime = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                        int size = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.SIZE));

                        // A GIF under 10 MB is decoded at full size with no subsampling, and the
                        // decoded image is then compressed as JPEG.
                        if (mime.equals("image/gif") && size < 1024 * 1024 * 10) // 10M以内
                        {
                            AssetFileDescriptor fd = context
                                    .getContentResolver()
                                    .openAssetFileDescriptor(imageUri, "r");
                            Bitmap bitmap = BitmapFactory
                                    .decodeFileDescriptor(fd
                                            .getFileDescriptor());
                            fd.close();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            return bos.toByteArray();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        Bitmap bitmap = null;
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled
            // and no pixels are allocated.
            opts.inJustDecodeBounds = true;
            assetFileDescriptor = context.getContentResolver()
                    .openAssetFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = assetFileDescriptor
                    .getFileDescriptor();

            // 首先只载入bitmap的外围信息，以便获取适当的bitmap转换尺寸
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            // 获取图片的实际宽度和高度
            int width = opts.outWidth;
            int height = opts.outHeight;

            // A requested size of 0 gives a ratio of 0 and avoids dividing by zero. Integer
            // division rounds down, so an image smaller than requested gives 0.
            int ratioWidth = reqWidth == 0 ? 0 : (width / reqWidth);
            int ratioHeight = reqHeight == 0 ? 0 : (height / reqHeight);
            // 确定最终的sampleSize
            int sampleSize = ratioWidth > ratioHeight ? ratioWidth : ratioHeight;
            // Fresh options clear inJustDecodeBounds for the real decode. RGB_565 uses half the
            // memory of ARGB_8888 but has no alpha.
            opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            if (sampleSize > 0) {
                // One is added so the decode is never larger than needed: 4000x3000 with reqWidth
                // 1000 gives ratio 4 and inSampleSize 5. BitmapFactory rounds that down to 4,
                // giving 1000x750 before the final scale.
                opts.inSampleSize = sampleSize + 1;
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor,
                        null, opts);
                // The dimension with the larger ratio sets the uniform scale to its exact
                // requested size; the other dimension follows the aspect ratio.
                if (ratioWidth > ratioHeight) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, reqWidth, 0);
                } else {
                    bitmap = ImageUtils.scaleBitmap(bitmap, 0, reqHeight);
                }
            } else {
                // With no subsampling (both ratios 0), the image is decoded at full size and not
                // scaled.
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor,
                        null, opts);
            }

        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null here means decoding failed or scaleBitmap could not create the scaled bitmap.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }
}

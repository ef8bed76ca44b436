/*
 * Builds and creates app-specific folders under external storage, or under a fixed "/sdcard" path
 * when no external storage is mounted. Download, APK and image paths are all built from those
 * folders. Plain file helpers are also provided: free-space lookup, delete, move with a copy
 * fallback, and cutting the last byte off a file. Folder-building calls create the folder as a
 * side effect, so a returned path already has its parent directory in place.
 */
package cn.bd.aide.lib.pkg;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
    public static long getAvailableStorageBytes() {
        // If the StatFs lookup fails, the result stays Long.MAX_VALUE, so an unknown amount of
        // space reads as unlimited.
        long availabledBytes = Long.MAX_VALUE;
        try {
            File path = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {// 外部存储卡可用
                path = Environment.getExternalStorageDirectory();
            } else {
                path = Environment.getDataDirectory();
            }
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both values are widened to long before multiplying, so large volumes do not overflow
            // int; e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000.
            availabledBytes = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availabledBytes;

    }

    /**
     * Gives <storage root>/<package>/download_cache/<package>.tmp, with the download_cache folder
     * created first.
     */
    public static String getDownloadCachePath(Context context) {
        return getAppDir(context, "download_cache") + File.separator
                + context.getPackageName() + ".tmp";
    }

    /**
     * The path is <external storage root or /sdcard>/<package>/<subDirName>. The directory is
     * created if it is absent, and the result of mkdirs is not checked, so the path is returned
     * even if creation failed.
     */
    private static String getAppDir(Context context, String subDirName) {
        StringBuilder sb = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) // 外部存储卡可用
        {
            sb.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
        } else {
            sb.append(File.separator).append("sdcard");
        }
        sb.append(File.separator);
        sb.append(context.getPackageName());
        sb.append(File.separator).append(subDirName);
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return sb.toString();
    }

    /**
     * Gives <root>/<package>/download_apk/<package>_f.apk when forced is true and <package>_n.apk
     * otherwise, so the two kinds of download never overwrite each other.
     */
    public static String getApkPath(Context context, boolean forced) {
        StringBuilder sb = new StringBuilder();
        sb.append(getAppDir(context, "download_apk"));
        sb.append(File.separator);
        sb.append(context.getPackageName());
        sb.append("_");

        if (forced) {
            sb.append("f");
        } else {
            sb.append("n");
        }
        sb.append(".apk");
        return sb.toString();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true only if a regular, existing source file ends up at newPath. Nothing is done if
     * the source is missing or is a directory, or if newPath is an existing directory.
     */
    public static boolean moveFile(String oldPath, String newPath) {
        boolean ret = false;
        File oldFile = new File(oldPath);
        if (oldFile.exists() && !oldFile.isDirectory()) {
            File newFile = new File(newPath);
            // newPath must contain a separator; otherwise lastIndexOf returns -1 and substring
            // throws, which is not caught here.
            String newFolder = newPath.substring(0,
                    newPath.lastIndexOf(File.separator));
            if (!newFile.isDirectory()) {
                if (!new File(newFolder).exists()) {
                    new File(newFolder).mkdirs();
                }

                try {
                    // renameTo can fail, for example across file systems; the thrown IOException
                    // sends control to the copy fallback below.
                    if (!oldFile.renameTo(new File(newPath))) {
                        throw new IOException("rename failed");
                    }
                    ret = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // 重命名失败的话，使用输入输出流
                    try {
                        // The fallback copies in 1 KB chunks, then deletes the source so the
                        // result is still a move.
                        FileInputStream fis = new FileInputStream(oldFile);
                        FileOutputStream fos = new FileOutputStream(newFile);
                        int readLen = 0;
                        byte[] readByte = new byte[1024];
                        while ((readLen = fis.read(readByte)) != -1) {
                            fos.write(readByte, 0, readLen);
                        }
                        fos.flush();
                        fos.close();
                        fis.close();
                        deleteFile(oldPath);
                        ret = true;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        ret = false;
                        // On a failed copy the partial target is removed, so only the original
                        // stays.
                        deleteFile(newPath);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 截断文件,去除文件末尾的一个字符
     */
    public static long truncateFile(String path) {
        // Returns the new length: 0 when the file is missing or empty (nothing is cut), one less
        // than before on success (10 bytes become 9), and -1 if opening, resizing or closing
        // fails.
        long newLen = 0;
        File file = new File(path);
        // The folder is the text of path before the first occurrence of the file name, and it is
        // created so that the RandomAccessFile open in "rw" mode can find its parent.
        String folder = path.substring(0, path.indexOf(file.getName()));
        new File(folder).mkdirs();
        long curLen = file.length();
        if (curLen > 0) {
            RandomAccessFile rndFile = null;
            try {
                rndFile = new RandomAccessFile(path, "rw");
                newLen = rndFile.length();
                rndFile.setLength(--newLen);
            } catch (Exception ex) {
                newLen = -1;
                ex.printStackTrace();
            } finally {
                if (rndFile != null) {
                    try {
                        rndFile.close();
                    } catch (IOException e) {
                        newLen = -1;
                        e.printStackTrace();
                    }
                }
            }
        }
        return newLen;
    }

    /**
     * Both image folders are created by getAppDir before the File is returned.
     */
    public static File getImageDir(Context context) {
        return new File(getAppDir(context, "images"));
    }

    public static File getSavedImageDir(Context context) {
        return new File(getAppDir(context, "saved_images"));
    }
}

/*
 * Static helpers over PackageManager and Intent. They read version codes and package info, read a
 * string meta-data value from this app's manifest, and build and start an install intent for an
 * APK file. Lookups that fail with NameNotFoundException return 0 or null instead of throwing, so
 * callers must check for those values.
 */
package cn.bd.aide.lib.pkg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class AppUtil {
    private static int defaultVersion = 1;

    /**
     * Get current package version code
     * 
     * @param context
     *            application context
     * @return the version code of current package
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the lookup throws NameNotFoundException, which is only printed.
        int versionCode = 0;
        String packageName = context.getPackageName();

        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns 0 when apkPackage is not installed. Unlike getVersionCode, the exception here is
     * swallowed without printing.
     */
    public static int getPackageVersionCode(Context context, String apkPackage) {
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(apkPackage, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * Create the install apk intent
     * 
     * @param filePath
     *            the file path of apk
     * @return the intent of installing apk
     */
    public static Intent createInstallIntent(String filePath) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // A file Uri combined with the APK MIME type lets ACTION_VIEW resolve to an activity
            // that handles package archives.
            installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            // NEW_TASK is required because installApk may start this from a non-Activity context.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return installIntent;
        } catch (Exception e) {
            // Any exception, such as the one new File throws for a null filePath, makes the method
            // return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get installed package information
     * 
     * @param packageName
     *            package name
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Null when packageName names no installed package.
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pInfo;
    }

    public static String getChannel(Context context) {
        // Reads the channel from the manifest meta-data entry under this key; the result is null
        // if the entry is absent or not stored as a string.
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Install new package
     * 
     * @param context
     *            application context
     * @param packagePath
     *            package absolute path, including file name
     */
    public static boolean installApk(Context context, String packagePath) {
        // True only when an intent was built and startActivity did not throw; it does not mean the
        // installation succeeded.
        boolean result = false;

        try {
            Intent intent = createInstallIntent(packagePath);
            if (null != intent) {
                context.startActivity(intent);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getMetaData(Context context, String key) {
        String metaData = null;

        // A null context or key returns null without any lookup.
        if (context != null && key != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);

                Bundle bundle = null;
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }

                // Caution that bundle value type
                if (bundle != null) {
                    // Bundle.getString returns null when the value under key was stored as another
                    // type, such as a number.
                    metaData = bundle.getString(key);
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return metaData;
    }

}

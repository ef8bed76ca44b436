/*
 * Turns a Bundle whose int under KEY_UI names a screen into an activity launch. navigate looks up
 * the class in routes, copies every Bundle entry into the Intent's extras and starts the activity
 * in a new task. defaultBundle and webBundle build the two Bundle shapes that
 * UmengPushIntentService uses. setAppLoaded and isAppLoaded keep an active flag on the AppContext
 * application object.
 */
package com.elsavia.pathofexile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elsavia.pathofexile.common.WebViewActivity;

/**
 * 界面跳转
 *
 */
public class NavigationHelper {
    public static final String BUNDLE = "bundle";
    public static final String NAVIGATION_ACTION = "cn.bd.pathofexile.intent.navigation";
    public static final String NOTIFICATION_ACTION = "cn.bd.pathofexile.intent.notification";

    public static final int UI_MAIN = 1, UI_WEB = 2;
    public static final String KEY_UI = "UI";

    /**
     * Maps each KEY_UI value to the activity it opens; it is filled once in the static block.
     */
    private static SparseArray<Class<?>> routes = new SparseArray<>();

    static {
        routes.append(UI_MAIN, MainActivity.class);
        routes.append(UI_WEB, WebViewActivity.class);
    }

    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UI, UI_MAIN);
        return bundle;
    }

    /**
     * navigate copies the title and url entries as String extras.
     */
    public static Bundle webBundle(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UI, UI_WEB);
        bundle.putString("title", title);
        bundle.putString("url", url);
        return bundle;
    }

    public static void navigate(Context context, Bundle bundle) {
        if (bundle == null) {
            // A null bundle falls back to the main screen.
            bundle = defaultBundle();
        }
        Intent dest = new Intent();
        dest.setClass(context, routes.get(bundle.getInt(KEY_UI)));
        copyBundleToIntent(bundle, dest);
        // Needed because NavigationReceiver calls navigate with a receiver context rather than an
        // Activity.
        dest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dest);
    }

    /**
     * 设置app是否加载
     */
    public static void setAppLoaded(Context context, boolean active) {
        // Requires the application object to be AppContext, or the cast throws.
        AppContext appContext = (AppContext) context.getApplicationContext();
        appContext.setActive(active);
    }

    /**
     * Keeps String, Integer and Boolean values typed; any other value, including null, is stored
     * as a String extra.
     */
    private static void copyBundleToIntent(Bundle bundle, Intent intent) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                intent.putExtra(key, value.toString());
            } else if (value instanceof Integer) {
                intent.putExtra(key, Integer.valueOf(value.toString()));
            } else if (value instanceof Boolean) {
                intent.putExtra(key, Boolean.valueOf(value.toString()));
            } else {
                intent.putExtra(key, value != null ? value.toString() : "");
            }
        }
    }

    public static boolean isAppLoaded(Context context) {
        return ((AppContext) context.getApplicationContext()).isActive();
    }
}

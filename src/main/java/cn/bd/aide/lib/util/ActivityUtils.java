package cn.bd.aide.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

public class ActivityUtils {
    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    /**
     * Each pair becomes a String extra (first = key, second = value). A context that is not an
     * Activity starts it in a new task.
     */
    public static void startActivity(Context context, Class<?> cls, Pair<String, String>... params) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            for (Pair<String, String> param : params) {
                intent.putExtra(param.first, param.second);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

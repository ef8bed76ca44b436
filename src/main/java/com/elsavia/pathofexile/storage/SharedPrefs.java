/*
 * Reads and writes string settings in one private preferences file. Both methods synchronize on
 * the class, and putString uses commit, so the value is written to disk before it returns.
 */
package com.elsavia.pathofexile.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("com.elsavia.pathofexile.config", Context.MODE_PRIVATE);
    }

    public static synchronized String getString(Context c, String key, String defvalue) {
        return getPrefs(c).getString(key, defvalue);
    }

    public static synchronized void putString(Context c, String key, String v) {
        SharedPreferences.Editor e = getPrefs(c).edit();
        e.putString(key, v);
        e.commit();
    }
}

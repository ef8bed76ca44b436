/*
 * Looks up resource ids by type and name in the calling app's own package through
 * Resources.getIdentifier. getIdentifier returns 0 when no such resource exists, and a null
 * context also gives 0.
 */
package cn.bd.aide.lib.pkg;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
    public static int getDrawableId(Context context, String idStr) {
        return getResourceId(context, "drawable", idStr);
    }

    public static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }

        Resources res = context.getResources();

        return res.getIdentifier(name, type, context.getPackageName());
    }

}

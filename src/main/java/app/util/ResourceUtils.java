/*
 * Reads string resources through a Context. formatString fills the resource's format placeholders
 * from args, in order.
 */
package app.util;

import android.content.Context;

public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}

/*
 * Makes an activity's status bar translucent by adding a window flag, so content can draw beneath
 * it.
 */
package app.base.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

/*
 * Small helpers that read app-wide facts through the CameraApplication instance and check whether
 * a context is a live activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mm.basic.CameraApplication;

public class ActivityUtils {

    /**
     * Any context that is not an Activity, such as the application context, counts as not alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing()
                    && !(activity.isDestroyed());
        }
        return false;
    }


    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName() {
        String version = "";
        PackageManager packageManager = CameraApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(CameraApplication.getInstance().getPackageName(), 0);
            version += info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }
    public static String getPackageName() {
        return CameraApplication.getInstance().getPackageName();
    }
}

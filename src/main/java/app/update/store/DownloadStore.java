/*
 * Gathers the helpers around an update download. It checks whether the system download provider
 * package is enabled and, when it is not, opens that package's settings screen. It keeps one
 * download id in private preferences and checks whether a file parses as an APK.
 */
package app.update.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class DownloadStore {

    private static final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
    private static final String PREFS = "update";
    private static final String KEY_DOWNLOAD_ID = "downloadId";

    public static boolean isDownloadComponentEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);
            // The DEFAULT state counts as enabled, since a package never toggled reports DEFAULT.
            // Every disabled state returns false.
            return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (IllegalArgumentException e) {//no such package
            // A device without that package makes the lookup throw, which is reported the same as
            // disabled.
            return false;
        }
    }

    public static void handleDownloadComponentDisabled(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOAD_PACKAGE));
        // Starting an activity from a context that is not an Activity needs NEW_TASK, for example
        // when called from an Application or a Service.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static long getDownloadId(Context context) {
        // Returns -1 when no id has been saved yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1);
    }

    public static void saveDownloadId(Context context, long downloadId) {
        // apply writes to disk asynchronously, but the new value is visible to getDownloadId at
        // once in the same process.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_DOWNLOAD_ID, downloadId).apply();
    }

    public static boolean isApkFile(Context context, String path) {
        // The package manager gives null for a file it cannot parse as a package archive, so any
        // unreadable or non-APK file yields false.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}

/*
 * Shows or dismisses a dialog only when its context is an activity that is neither finishing nor
 * destroyed and the dialog has a window, since touching a dialog of a dead activity throws from
 * the window manager.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    public static void dismissDialog(Context context,Dialog dialog){
        try{
            if(context != null && dialog!=null){
                if (!ActivityUtils.isActivityAlive(context)
                        || dialog.getWindow()==null) return;
                // The isShowing guards make repeat calls harmless; any exception is swallowed, and
                // only showDialog logs it.
                if (dialog.isShowing()) dialog.dismiss();
            }

        }catch (Exception ignored){

        }
    }

    public static void showDialog(Context context,Dialog dialog){
        try{
            if(context != null && dialog!=null){
                if (!ActivityUtils.isActivityAlive(context)
                        || dialog.getWindow()==null) return;
                if (!dialog.isShowing()) dialog.show();
            }

        }catch (Exception ignored){
            Logger.log("sssssssss  ignored = " + ignored.toString());
        }
    }
}

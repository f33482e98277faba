/*
 * Shows the update prompt and, once the user accepts, a blocking progress dialog while the APK
 * download is handed to UpdateManager. showUpdateDialog builds a MessageDialog whose confirm
 * button dismisses it and calls beginDownload. beginDownload checks the link, shows the progress
 * dialog and builds the UpdateRequest. Both dialogs are kept in fields so listeners and callers
 * can reach them.
 */
package app.update;

import androidx.lifecycle.ViewModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ui.MessageDialog;
import app.update.model.UpdateRequest;
import app.util.DialogUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.mm.update.R;
import com.mm.update.bean.UpdateModel;

public class UpdateDialog extends ViewModel {

    /**
     * Created in beginDownload and left showing, and this class never dismisses it, so it is
     * exposed through getProgressDialog.
     */
    private ProgressDialog progressDialog;

    private MessageDialog alertDialog;

    public UpdateDialog() {
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void showUpdateDialog(final Context context, final UpdateModel model) {
        // A forced update gets no cancel button, and the dialog is also non-cancelable, so
        // confirming is the only way to close it.
        if (model.force) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
            builder.setTitle(ResourceUtils.getString(context, R.string.app_upadte));
            builder.setMessage(model.info);
            builder.setConfirmText(ResourceUtils.getString(context, R.string.update_now));
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the alertDialog field at click time, after build has
                    // assigned it below, so it dismisses the dialog created in this call.
                    DialogUtils.dismissDialog(context, alertDialog);
                    //begin download
                    beginDownload(context, model);
                }
            });
            alertDialog = builder.build(context);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(context, alertDialog);
        } else {

            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
            builder.setTitle(ResourceUtils.getString(context, R.string.app_upadte));
            builder.setMessage(model.info);
            builder.setConfirmText(ResourceUtils.getString(context, R.string.update_now));
            builder.setCancelText(ResourceUtils.getString(context, R.string.update_cancel));
            builder.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismissDialog(context, alertDialog);
                    //begin download
                    beginDownload(context, model);
                }
            });
            // Cancel only dismisses the prompt, and no download starts.
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismissDialog(context, alertDialog);
                }
            });
            alertDialog = builder.build(context);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(context, alertDialog);
        }
    }

    private void beginDownload(Context context, UpdateModel model) {

        // An empty or null link stops here with a toast before any progress dialog appears, so
        // nothing is left on screen.
        if (TextUtils.isEmpty(model.link)) {
            ToastUtils.show(context, ResourceUtils.getString(context, R.string.update_url_error));
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(ResourceUtils.getString(context, R.string.app_name) + ResourceUtils.getString(context, R.string.updating_loading_notice));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        DialogUtils.showDialog(context, progressDialog);

        // The Builder keeps the application context. Title and description come from string
        // resources rather than the model, and media scanning is switched on.
        UpdateRequest.Builder builder = new UpdateRequest.Builder(context);
        builder.withTitle(ResourceUtils.getString(context, R.string.app_name));
        builder.withDescription(ResourceUtils.getString(context, R.string.app_upadte));
        builder.withUrl(model.link);
        builder.withScanByMediaScanner(true);
        UpdateRequest request = builder.build();
        UpdateManager.getInstance().checkAndDownload(context, request);
    }

}

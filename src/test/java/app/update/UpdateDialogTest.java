/*
 * Checks that the update dialog's buttons follow the model's force flag. It calls
 * UpdateDialog.showUpdateDialog on a plain Robolectric activity and reads each shown dialog back
 * through ShadowDialog.getLatestDialog.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mm.basic.R;
import com.mm.update.bean.UpdateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void forcedUpdateHasOnlyConfirmOptionalCanBeCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateModel model = new UpdateModel();
        model.info = "2.1";

        // The same model is shown twice, and only force changes between the two, so any difference
        // in the buttons comes from that flag alone.
        model.force = true;
        new UpdateDialog().showUpdateDialog(activity, model);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, forced.findViewById(R.id.dialog_confirm_btn).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_cancel_btn).getVisibility());
        // The forced dialog is closed before the second show, so it does not stay open behind the
        // optional one.
        forced.dismiss();

        model.force = false;
        new UpdateDialog().showUpdateDialog(activity, model);
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.dialog_cancel_btn).getVisibility());
        // Cancel must dismiss the dialog, which the isShowing check confirms; the forced dialog
        // offers no such exit because its cancel button is GONE.
        optional.findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(optional.isShowing());
    }

}

/*
 * Drives the sponsor purchase from MainActivity's sponsor view and checks the result through
 * messages logged under the tag "linzi:" and through toasts. One test lets the flow run without
 * paying, and the other completes a purchase through the activity's billingClient.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.databinding.MainActivityBinding;
import app.util.ClickThrottle;

import com.mm.supercamera.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private static MainActivity clickSponsor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lastClickTime is static and outlives each test in the same JVM, so it is zeroed before
        // the click to keep an earlier test's click time out of this one.
        ClickThrottle.lastClickTime = 0;
        ((MainActivityBinding) activity.binding).mboundView5.performClick();
        return activity;
    }

    private static List<String> billingLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("linzi:")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void sponsorFlowEndsCancelledWhenNobodyPays() {
        clickSponsor();
        // idleFor advances the main looper's clock by a second and runs everything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(billingLog().contains("launchBillingFlow result:0"));
        assertTrue(billingLog().contains("cancel purchase..."));
        // A cancelled flow must show no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paidPurchaseIsConsumedAndThanked() {
        MainActivity activity = clickSponsor();
        shadowOf(Looper.getMainLooper()).idle();
        // Purchase completion is triggered only after the first idle, so the billing flow has
        // already been launched when the purchase completes.
        activity.billingManager.billingClient.completePurchase();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(billingLog().contains("onConsumeResponse ok..."));
        // The thank-you text is compared with the resource string from com.mm.corelogic.R, which
        // the consumed purchase must show as the latest toast.
        assertEquals(activity.getString(com.mm.corelogic.R.string.payment_successful), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the start-up config request against a local InitServer built from Properties. A matching
 * signature must open the update MessageDialog with the server's info text and show the ad view,
 * whose failed load is logged under FirebaseAnalytics. A wrong signature must yield a null answer
 * and the "sign error" toast. Two more tests call ApiObserver.onError directly to check the code
 * and message it reports for a missing network and for an HTTP 500.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.network.ApiObserver;
import app.ui.MessageDialog;

import com.mm.basic.R;
import com.mm.supercamera.AppStart;
import com.mm.supercamera.MainActivity;
import com.mm.supercamera.init.InitBean;

import initserver.InitServer;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitConfigTest {

    private static final String INFO = "Version 2.1 is out";

    private Application app;
    private InitServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.givePhone(app);
    }

    @After
    public void tearDown() {
        // Only tests that called startServer have a server, so the check keeps the other tests
        // from failing here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initAnswerOpensUpdateDialogAndShowsAdBanner() throws Exception {
        // The app's signature goes to the server Base64-encoded, in the same form as the signature
        // the app compares against.
        startServer(Base64.getEncoder().encodeToString(new Signature(AppStart.APP_CERTIFICATE).toByteArray()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The request answers on another thread, so the test polls instead of asserting right
        // away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals(INFO, ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        // With no ad network reachable, the banner stays visible while its load fails, as the next
        // wait confirms.
        assertEquals(View.VISIBLE, activity.binding.adView.getVisibility());
        // No ad network here: the load fails, and the listener logs it to analytics.
        waitFor(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(item -> item.msg.contains("onAdFailedToLoad")));
    }

    @Test
    public void wrongSignToastsTheServerMessage() throws Exception {
        // Any string other than the encoded certificate makes the signatures differ.
        startServer("another-signature");
        List<InitBean> answers = new ArrayList<>();

        // observeForever needs no lifecycle owner, so the LiveData can be watched without an
        // activity.
        new InitViewModel().loadInitData(app).observeForever(answers::add);

        waitFor(() -> !answers.isEmpty());
        // A rejected signature reaches the observer as a single null answer.
        assertNull(answers.get(0));
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkGivesCodeMinusTwo() {
        // A null active network makes the observer treat the IOException as no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        List<Object> error = reportedError(new IOException("unreachable"));

        assertEquals(-2, error.get(0));
        assertEquals(app.getString(R.string.basic_network_error), error.get(1));
    }

    @Test
    public void httpErrorWithoutMessageStillReportsItsCode() {
        // The 500 response has an empty body with no media type, so no server message is
        // available.
        List<Object> error = reportedError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));

        // The code 500 is still reported, with an empty string as the message.
        assertEquals(Arrays.asList(500, ""), error);
    }

    /**
     * onError is called on the current thread, so the list is filled before the method returns.
     */
    private static List<Object> reportedError(Throwable throwable) {
        List<Object> error = new ArrayList<>();
        new ApiObserver<InitBean>() {
            @Override
            public void onRequestError(Throwable throwable, int code, String message) {
                error.add(code);
                error.add(message);
            }
        }.onError(throwable);
        return error;
    }

    private void startServer(String appSignature) throws IOException {
        Properties settings = new Properties();
        // The server listens on the port of api_base_url, the same URL ApiClient uses, so the
        // app's requests reach it unchanged.
        settings.setProperty("port", String.valueOf(Uri.parse(app.getString(R.string.api_base_url)).getPort()));
        settings.setProperty("latestVersion", "2.1");
        settings.setProperty("info", INFO);
        settings.setProperty("link", "http://127.0.0.1/supercamera2.apk");
        settings.setProperty("force", "false");
        settings.setProperty("admobType", "1");
        settings.setProperty("appSignature", appSignature);
        // InitServer.start is handed these settings, and the server is stopped again in tearDown.
        server = InitServer.start(settings);
    }

    /** Runs the main looper until the condition holds (the request runs on RxJava's io thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polling gives up after 10000 ms and fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread work that has been posted, such as LiveData delivery,
            // toasts and dialogs, before each check of the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

}

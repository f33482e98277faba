/*
 * Base RxJava observer for network calls that turns any error into a single
 * onRequestError(throwable, code, message) call. Subclasses implement onRequestError and override
 * onNext for results, while the other callbacks do nothing. The code is -2 when there is no
 * network, the HTTP status for a Retrofit HttpException, and -1 otherwise. The message is taken
 * from a "msg" field in the error body when one is present.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.mm.basic.CameraApplication;
import com.mm.basic.R;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ApiObserver<T> implements Observer<T> {

    public ApiObserver() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {

    }

    public abstract void onRequestError(Throwable throwable, int code, String message);

    @Override
    public void onError(Throwable throwable) {

        // These defaults reach onRequestError unchanged for non-HTTP errors while the network is
        // up: code -1 and an empty message.
        int code = -1;
        String bodyStr = "";
        // Connectivity is checked first, so with no network even an HTTP error is reported as -2
        // with the localized network-error text.
        if (!ApiObserver.isNetworkAvailable()) {
            bodyStr = ResourceUtils.getString(CameraApplication.getInstance(), R.string.basic_network_error);
            code = -2;
        } else {
            if (throwable instanceof HttpException) {
                try {
                    HttpException exception = (HttpException) throwable;
                    // The status is stored before the body is parsed, so a parse failure still
                    // passes on the HTTP code, with an empty message.
                    code = exception.code();
                    ResponseBody errorBody = exception.response().errorBody();
                    String errorStr = errorBody == null ? "" : errorBody.string();

                    // An empty body becomes an empty object; a body that is not a JSON object
                    // throws and lands in the catch.
                    JsonObject jsonObj = TextUtils.isEmpty(errorStr) ? new JsonObject() : JsonParser.parseString(errorStr).getAsJsonObject();
                    if (jsonObj.get("msg") != null) bodyStr = jsonObj.get("msg").getAsString();
                    if (!TextUtils.isEmpty(bodyStr)) {
                        // Only a 400 with a non-empty "msg" shows a toast; for example,
                        // {"msg":"bad input"} on a 400 toasts that text and reports (400, "bad
                        // input").
                        if (code == 400) {
                            ToastUtils.show(CameraApplication.getInstance(), bodyStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        onRequestError(throwable, code, bodyStr);
    }

    /**
     * Returns false when the service is missing, when the lookup throws, or when no active network
     * is available.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager connectivity = (ConnectivityManager) CameraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            try {
                activeNetworkInfo = connectivity.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

}

package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import b.d.d.m;
import b.d.d.o;

import c.a.i;
import c.a.n.b_2;

import com.mm.basic.CameraApplication;
import com.mm.basic.R;

import e.j0;

import h.j;

public abstract class ApiObserver<T> implements i<T> {

    public ApiObserver() {
    }

    @Override
    public void a(b_2 disposable) {
    }

    @Override
    public void b(T t) {
    }

    @Override
    public void b() {

    }

    public abstract void onRequestError(Throwable throwable, int code, String message);

    @Override
    public void a(Throwable throwable) {

        int code = -1, code2;
        String bodyStr = "";
        if (!ApiObserver.isNetworkAvailable()) {
            bodyStr = ResourceUtils.getString(CameraApplication.getInstance(), R.string.basic_network_error);
            code2 = -2;
        } else {
            if (throwable instanceof j) {
                try {
                    j exception = (j) throwable;
                    code = exception.a();
                    j0 errorBody = exception.b().c();
                    if (errorBody == null) return;
                    String errorStr = errorBody.p();
                    if (TextUtils.isEmpty(errorStr)) return;

                    m jsonObj = new o().a(errorStr).d();
                    if (jsonObj.a("msg") == null) return;
                    bodyStr = jsonObj.a("msg").g();
                    if (!TextUtils.isEmpty(bodyStr)) {
                        if (code == 400) {
                            ToastUtils.show(CameraApplication.getInstance(), bodyStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            code2 = code;
        }
        onRequestError(throwable, code2, bodyStr);
    }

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

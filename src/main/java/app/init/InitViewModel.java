/*
 * Sends the init request with app and device details and exposes the reply as LiveData.
 * loadInitData fills a form map and adds a sign computed over it. It subscribes on the io
 * scheduler and delivers on the main thread, posting the InitBean on success and null on a request
 * error.
 */
package app.init;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.network.ApiObserver;
import app.util.ActivityUtils;
import app.util.SignUtils;

import com.mm.supercamera.init.InitBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class InitViewModel extends ViewModel {

    /**
     * 初始化请求
     * */
    public MutableLiveData<InitBean> loadInitData(Context context) {
        // A fresh LiveData per call, so each caller sees only its own request; it holds no value
        // until the reply or error arrives.
        MutableLiveData<InitBean> initLiveData = new MutableLiveData<>();

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("os", "android");
        requestMap.put("branch", ActivityUtils.getPackageName());
        requestMap.put("version", ActivityUtils.getVersionName());
        requestMap.put("device_version", Build.VERSION.RELEASE);
        requestMap.put("channel", "googleplay");
        requestMap.put("root", "0");
        requestMap.put("with_sim", "0");
        requestMap.put("duid", "123");
        requestMap.put("device_brand", Build.BRAND);
        requestMap.put("device_model", Build.MODEL);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width by height in pixels; for example, 1080 and 2340 give "1080x2340".
        String resolution = dm.widthPixels + "x" + dm.heightPixels;
        requestMap.put("device_resolution", resolution);
        // sign is put last so buildSign receives every other field; the sign key is absent from
        // the map while it is computed.
        requestMap.put("sign", SignUtils.buildSign(requestMap));

        new InitRepository().requestInit(requestMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<InitBean>() {
                                @Override
                                public void onNext(InitBean initBean) {
                                    super.onNext(initBean);
                                    // setValue must run on the main thread, which
                                    // observeOn(mainThread) ensures here; from another thread it
                                    // throws.
                                    initLiveData.setValue(initBean);
                                }

                                @Override
                                public void onRequestError(Throwable throwable, int errorCode, String message) {
                                    // A failure posts null, so observers must treat null as a
                                    // failed init.
                                    initLiveData.setValue(null);
                                }
                            });

        return initLiveData;
    }

}

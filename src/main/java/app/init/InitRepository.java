/*
 * Creates an InitApi from ApiClient.getInstance() on each call and returns the Retrofit
 * Observable; no request is sent until it is subscribed.
 */
package app.init;

import com.mm.supercamera.init.InitBean;

import app.core.api.ApiClient;
import io.reactivex.Observable;

import java.util.HashMap;

public class InitRepository {

    public Observable<InitBean> requestInit(HashMap<String, String> hashMap) {
        return ApiClient.getInstance()
                        .create(InitApi.class)
                        .fetchInit(hashMap);
    }

}

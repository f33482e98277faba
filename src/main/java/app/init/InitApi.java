/*
 * Retrofit interface for a form-encoded POST to init/init, sending the map as fields and returning
 * an Observable of InitBean.
 */
package app.init;

import com.mm.supercamera.init.InitBean;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.HashMap;

public interface InitApi {

    /**
     * 初始化
     * */
    @FormUrlEncoded
    @POST("init/init")
    Observable<InitBean> fetchInit(@FieldMap HashMap<String, String> hashMap);

}

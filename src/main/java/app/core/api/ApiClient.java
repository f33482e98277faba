/*
 * Builds one Retrofit on first use and hands it to every caller. It converts bodies with Gson and
 * returns RxJava 2 types.
 */
package app.core.api;

import com.mm.basic.CameraApplication;
import com.mm.basic.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * One Retrofit for the app. Its base URL is the string resource api_base_url.
     */
    public static synchronized Retrofit getInstance() {
        // synchronized makes concurrent first calls build only one instance. The first call needs
        // CameraApplication.onCreate to have run, because the base URL is read through its
        // instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(CameraApplication.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

}

/*
 * Builds one OkHttp client and two Retrofit ApiService proxies over it, all created once, when the
 * lazily made singleton is first requested. Each request passes through the token interceptor
 * first and ServerMap's rewrite second, so the header is set before the host changes.
 */
package cn.com.lorrania.edu.net;

import android.text.TextUtils;

import cn.com.lorrania.edu.app.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the two ApiService instances: one on ApiConstants.BASE_URL for BasePresenter and one on
 * the admission base ApiConstants.BASE_APPLY_URL for BaseApplyPresenter. Both share one OkHttp
 * client that sends the login token (MyApplication.token) as the "token" header and maps hosts
 * through ServerMap.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final ApiService apiService;
    private final ApiService applyApiService;

    private RetrofitManager() {
        // Writes get 60 seconds, against 30 for connecting and reading, which gives request bodies
        // such as uploads longer to send.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request, so a login or logout takes effect
                    // without rebuilding the client. A request that already carries its own token
                    // header keeps it, and an empty token adds nothing.
                    if (!TextUtils.isEmpty(MyApplication.token) && chain.request().header("token") == null) {
                        builder.header("token", MyApplication.token);
                    }
                    return chain.proceed(builder.build());
                })
                .addInterceptor(ServerMap.INTERCEPTOR)
                .build();
        // Both services share this client, so they share timeouts, interceptors and connections;
        // only the base URL differs.
        apiService = create(client, ApiConstants.BASE_URL);
        applyApiService = create(client, ApiConstants.BASE_APPLY_URL);
    }

    private static ApiService create(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two clients; only the first
     * call does the building.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getApplyApiService() {
        return applyApiService;
    }
}

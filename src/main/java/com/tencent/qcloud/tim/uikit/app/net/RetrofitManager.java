/*
 * getInstance lazily creates a single RetrofitManager under the class lock. Its constructor builds
 * the OkHttp client, the Retrofit instance and the ApiService proxy once, and every caller shares
 * them. The interceptor reads edu.server on each request, so setting or clearing the property
 * applies to the next request without rebuilding anything.
 */
package com.tencent.qcloud.tim.uikit.app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit ApiService of the IM module, on ApiConstants.BASE_URL with Gson and RxJava.
 * When the system property edu.server (e.g. http://127.0.0.1:8080) is set, every request goes to that scheme, host
 * and port instead; the paths stay.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final ApiService apiService;

    private RetrofitManager() {
        // Connecting and reading each time out after 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("edu.server");
                        if (server == null || server.isEmpty()) {
                            return chain.proceed(request);
                        }
                        // HttpUrl.get throws IllegalArgumentException for a value that is not a
                        // well-formed http or https URL, and that exception then ends the request.
                        HttpUrl target = HttpUrl.get(server);
                        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}

package com.torrerel.retrofit;

import com.torrerel.retrofit.interceptor.BaseInterceptor;
import com.torrerel.retrofit.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client: Gson bodies, RxJava2 Observables, BaseInterceptor's headers (and
 * its zcq.server address setting), and a logging interceptor that is off until setDebug(true).
 */
public class RetrofitClient {
    private static RetrofitClient instance;

    public final LoggingInterceptor loggingInterceptor = new LoggingInterceptor();

    private String baseUrl;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitClient(String url) {
        this.baseUrl = url;
        build();
    }

    /**
     * Creates the client for the base URL on the first call; later calls move it to the given URL.
     */
    public static synchronized RetrofitClient getInstance(String url) {
        if (instance == null) {
            instance = new RetrofitClient(url);
        } else if (!url.equals(instance.baseUrl)) {
            instance.changeUrl(url);
        }
        return instance;
    }

    public static synchronized RetrofitClient getInstance() {
        return instance;
    }

    /**
     * Points the client at another base URL. Proxies made before keep the old one; create them again.
     */
    public synchronized RetrofitClient changeUrl(String url) {
        this.baseUrl = url;
        this.retrofit = newRetrofit();
        return this;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Drops the HTTP client with its connections and builds a new one for the same base URL.
     */
    public synchronized void reset() {
        okHttpClient.dispatcher().cancelAll();
        okHttpClient.connectionPool().evictAll();
        build();
    }

    private void build() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new BaseInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
        retrofit = newRetrofit();
    }

    private Retrofit newRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}

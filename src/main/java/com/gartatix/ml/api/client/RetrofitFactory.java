/*
 * getInstance builds the instance on its first call while holding the class lock, and later calls
 * return that same object. Every request therefore shares one client, its 15-second timeouts and
 * its interceptor.
 */
package com.gartatix.ml.api.client;

import com.gartatix.ml.util.SpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance of the app: String bodies, RxJava 2 Observables, and the signed-in
 * user's token on every request.
 */
public class RetrofitFactory {

    /** The server's address; the system property points the app at another server. */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example/");

    private static RetrofitFactory instance;

    private final Retrofit retrofit;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read on each request rather than when the client is built, so a
                    // token saved after getInstance still reaches later calls. header() replaces
                    // any x-auth-token the request already carries.
                    Request request = chain.request().newBuilder()
                            .header("x-auth-token", (String) SpUtils.get("x-auth-token", ""))
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // Retrofit requires the base address to end in "/". The default does, and any value set
        // through the system property must as well.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}

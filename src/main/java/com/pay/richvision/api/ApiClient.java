/*
 * Creates a new Retrofit instance on each call and reads AppConfig.BASE_URL each time, so a
 * changed base URL applies to the next client built.
 */
package com.pay.richvision.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pay.richvision.utils.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on AppConfig.BASE_URL.
 */
public class ApiClient {

    /**
     * Callbacks of enqueued calls run on the main thread, as the screens expect.
     */
    public static Retrofit getClient(Context context) {
        // Retrofit requires the base URL to end in "/" and resolves the relative ApiService paths
        // against it; Single results go through the RxJava2 adapter rather than this executor.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

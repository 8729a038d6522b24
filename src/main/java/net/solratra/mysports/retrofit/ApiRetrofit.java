/*
 * Builds the Retrofit client once, lazily, with OkHttp timeouts, MyGsonConverterFactory for bodies
 * and the RxJava2 call adapter, and hands out service interfaces built from it.
 */
package net.solratra.mysports.retrofit;

import net.solratra.mysports.base.convert.MyGsonConverterFactory;
import net.solratra.mysports.common.CommonConfigs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit of the app, on CommonConfigs.JIANSHENZHUANG_BASE_URL.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;
    private final Retrofit retrofit;

    private ApiRetrofit() {
        // A connection attempt gives up after 15 seconds, and a read after 20 seconds without
        // data.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonConfigs.JIANSHENZHUANG_BASE_URL)
                .client(client)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so two threads asking at once cannot build two clients.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        // Each call makes a new service proxy, but all of them share this Retrofit and its one
        // OkHttp client.
        return retrofit.create(service);
    }
}

/*
 * Builds one shared Retrofit instance on first use, with Gson conversion and a default OkHttp
 * client, and creates API interfaces from it.
 */
package net.solratra.mysports.model.restapi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private static final String BASE_URL = "https://203.0.113.10:8000/";

    private static Retrofit.Builder builder = new Retrofit.Builder()
                                             .baseUrl(BASE_URL)
                                             .addConverterFactory(GsonConverterFactory.create());
    private static Retrofit retrofit;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass) {
        // Lazy and not synchronized; any change to builder or httpClient after the first call has
        // no effect.
        if(retrofit == null) {
            retrofit = builder.client(httpClient.build()).build();
        }
        return retrofit.create(serviceClass);
    }
}

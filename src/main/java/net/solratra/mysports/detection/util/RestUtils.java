/*
 * Builds one shared Retrofit instance at class load, with Gson conversion and a default OkHttp
 * client. The single SportAPIs proxy is exposed both as a public static field and through
 * getClient.
 */
package net.solratra.mysports.detection.util;

import net.solratra.mysports.detection.model.restapi.SportAPIs;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestUtils {
    private static final String BASE_URL = "https://203.0.113.10:8000/";
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.client(httpClient.build()).build();

    public static SportAPIs sportAPIs = retrofit.create(SportAPIs.class);

    public SportAPIs getClient(){
        return sportAPIs;
    }
}

/*
 * Retrofit interface with two form-encoded POST calls, login and registration. Each returns a Call
 * whose JSON response body the Gson converter maps to SportPlayer.
 */
package net.solratra.mysports.detection.model.restapi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SportAPIs {
    @FormUrlEncoded
    @POST("/rest-auth/login/")
    Call<SportPlayer> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/rest-auth/registration/")
    Call<SportPlayer> registration(@Field("username") String username, @Field("password1") String password1, @Field("password2") String password2);
}

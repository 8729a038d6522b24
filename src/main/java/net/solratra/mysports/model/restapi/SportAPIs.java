/*
 * Declares form-encoded POST calls for registration and login, with each response body parsed by
 * Gson into SportPlayer.
 */
package net.solratra.mysports.model.restapi;

import net.solratra.mysports.detection.model.restapi.SportPlayer;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SportAPIs {

    @FormUrlEncoded
    @POST("/rest-auth/registration/")
    Call<SportPlayer> registration(@Field("username") String playerid,
                                   @Field("password1") String pass1,
                                   @Field("password2") String pass2);

    @FormUrlEncoded
    @POST("/rest-auth/login/")
    Call<SportPlayer> login(@Field("username") String playerid,
                            @Field("password") String pass1);



}

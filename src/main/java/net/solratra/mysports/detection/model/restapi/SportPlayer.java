/*
 * Gson model of the auth response: a token string plus a nested UserDetail. The setters for
 * username and pk write through to that nested object.
 */
package net.solratra.mysports.detection.model.restapi;

import com.google.gson.annotations.SerializedName;

public class SportPlayer {
    @SerializedName("token")
    private String token;

    /**
     * Starts as an empty UserDetail, so setUsername and setPk work on a new instance; Gson
     * replaces it when the response holds a user.
     */
    @SerializedName("user")
    public UserDetail user = new UserDetail();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDetail getUser() {
        return user;
    }

    public void setUsername(String username){
        user.setUsername(username);
    }

    public void setPk(String pk){
        user.setPk(pk);
    }

}

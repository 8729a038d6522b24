/*
 * Gson model of the nested user object, holding the pk and username strings read from the JSON
 * keys of the same names.
 */
package net.solratra.mysports.detection.model.restapi;

import com.google.gson.annotations.SerializedName;

public class UserDetail {
    @SerializedName("pk")
    private String pk;

    @SerializedName("username")
    private String username;


    public String getUsername() {
        return username;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

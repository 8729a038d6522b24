/*
 * Gson model carrying username and pk, mapped through @SerializedName so the Java field names can
 * change without breaking parsing.
 */
package net.solratra.mysports.model.restapi;

import com.google.gson.annotations.SerializedName;

public class UserDetail {
    @SerializedName("username")
    private String username;
    @SerializedName("pk")
    private String pk;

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

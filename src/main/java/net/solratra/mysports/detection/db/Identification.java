/*
 * LitePal model holding one user's profile: name, email, a long value called handy, image bytes
 * and a list of Train records. Each new instance takes its userID from User.getDeviceID(), and the
 * unique constraint on that column allows at most one stored row per ID value. The accessors only
 * read and write fields.
 */
package net.solratra.mysports.detection.db;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.detection.model.User;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 用来保存当前用户的信息，
 * 使用@Column(defaultValue = "deviceid", unique = true)
 * 确保该用户信息为该设备所属
 */
public class Identification extends LitePalSupport {
    @Column(defaultValue = "deviceid", unique = true)
    private String userID = User.getDeviceID();
    private String username;
    private String email;
    private long handy;
    private byte[] image;
    private List<Train> trains = new ArrayList<Train>();

    public void setUserID(String UserID) {
        userID = UserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUsername(String Username) {
        this.username = Username;
    }

    public void setEmail(String Email) {
        this.email = Email;
    }

    public void setImage(byte[] Image) {
        this.image = Image;
    }

    public String getUsername() {
        return username;
    }

    public long getHandy() {
        return handy;
    }

    public void setTrains(List<Train> lst) {
        trains = lst;
    }

    public byte[] getImage() {
        return image;
    }

    public List<Train> getTrains() {
        return trains;
    }

    /**
     * Unboxes the argument, so a null Long throws NullPointerException; a primitive long argument
     * picks the overload below instead.
     */
    public void setHandy(Long Handy) {
        this.handy = Handy;
    }

    public void setHandy(long Handy) {
        this.handy = Handy;
    }

    public String getEmail() {
        return email;
    }
}

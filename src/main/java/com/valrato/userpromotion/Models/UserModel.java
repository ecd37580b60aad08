/*
 * Gson fills the user from the server's JSON by the @SerializedName keys, and MainActivity and the
 * screens read it back through the getters. Every field is a String, including id, so checks such
 * as Login_Activity's compare against null rather than zero.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server sends it under "loggin_in_user_details" or "data", and as
 * SpHelper stores it. user_type is "user" or "center".
 */
public class UserModel {

    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("center_id")
    @Expose
    String center_id;

    @SerializedName("user_type")
    @Expose
    String user_type;

    @SerializedName("user_name")
    @Expose
    String user_name;

    @SerializedName("fullname")
    @Expose
    String fullname;

    @SerializedName("email")
    @Expose
    String email;

    @SerializedName("mobile")
    @Expose
    String mobile;

    @SerializedName("password")
    @Expose
    String password;

    @SerializedName("profile_picture")
    @Expose
    String profile_picture;

    public String getId() {
        return id;
    }

    public String getCenter_id() {
        return center_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Only user_name, fullname, email and mobile have setters. The id, type, center, password and
     * picture have none, so they hold whatever the parsed JSON gave them.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile_picture() {
        return profile_picture;
    }
}

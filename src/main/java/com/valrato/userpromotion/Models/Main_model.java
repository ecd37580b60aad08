/*
 * Gson target for the login and progress responses declared in RetrofitApi: status and msg
 * strings, the user's progress rows, and the logged-in user's details under the
 * "loggin_in_user_details" key. The fields are package-private, so code in the Models package can
 * read them directly as well as through the accessors.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Main_model  {

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("msg")
    @Expose
    String msg;

    @SerializedName("user_progress_report")
    @Expose
    ArrayList<User_Progress_Report> user_progress_report;

    @SerializedName("loggin_in_user_details")
    @Expose
    UserModel loggin_in_user_details;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserModel getLoggin_in_user_details() {
        return loggin_in_user_details;
    }

    public void setLoggin_in_user_details(UserModel loggin_in_user_details) {
        this.loggin_in_user_details = loggin_in_user_details;
    }

    public ArrayList<User_Progress_Report> getUser_progress_report() {
        return user_progress_report;
    }

    public void setUser_progress_report(ArrayList<User_Progress_Report> user_progress_report) {
        this.user_progress_report = user_progress_report;
    }

    @Override
    public String toString() {
        // The progress list prints through User_Progress_Report, which has no toString of its own,
        // so its entries appear as class name and hash.
        return "Main_model{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", user_progress_report=" + user_progress_report +
                ", loggin_in_user_details=" + loggin_in_user_details +
                '}';
    }



}

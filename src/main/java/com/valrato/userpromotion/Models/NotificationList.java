/*
 * One notification row, as Gson parses it from the "notification_list" array of a TaskMain_Model
 * response. All six fields are strings, including the id and creation date, so any numeric or date
 * handling falls to the caller. Implementing Serializable lets an instance pass through Java
 * serialization, since every field is a String.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationList  implements Serializable {

    @SerializedName("notification_id")
    @Expose
    private String notification_id;

    @SerializedName("sender_id")
    @Expose
    private String sender_id;

    @SerializedName("sender_type")
    @Expose
    private String sender_type;

    @SerializedName("receiver")
    @Expose
    private String receiver;

    @SerializedName("msg_txt")
    @Expose
    private String msg_txt;

    /**
     * Kept as the raw server string; no date parsing happens here.
     */
    @SerializedName("create_date")
    @Expose
    private String create_date;

    /**
     * No-argument constructor for code that fills the object through setters; Gson can also use it
     * when it builds instances.
     */
    public NotificationList( ) {
    }

    /**
     * Assigns all six fields in declaration order, storing each argument as given with no null or
     * format checks.
     */
    public NotificationList(String notification_id, String sender_id, String sender_type, String receiver, String msg_txt, String create_date) {
        this.notification_id = notification_id;
        this.sender_id = sender_id;
        this.sender_type = sender_type;
        this.receiver = receiver;
        this.msg_txt = msg_txt;
        this.create_date = create_date;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMsg_txt() {
        return msg_txt;
    }

    public void setMsg_txt(String msg_txt) {
        this.msg_txt = msg_txt;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    @Override
    public String toString() {
        // Prints every field in quotes, so a null value shows as 'null'.
        return "NotificationList{" +
                "notification_id='" + notification_id + '\'' +
                ", sender_id='" + sender_id + '\'' +
                ", sender_type='" + sender_type + '\'' +
                ", receiver='" + receiver + '\'' +
                ", msg_txt='" + msg_txt + '\'' +
                ", create_date='" + create_date + '\'' +
                '}';
    }
}

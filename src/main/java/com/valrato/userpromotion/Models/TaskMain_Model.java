/*
 * Shared Gson target for most RetrofitApi calls. Besides status and msg, a response may fill a
 * user record under "data", a notification list or a task list. Any key that a given response
 * lacks stays null.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskMain_Model {

    @SerializedName("status")
    @Expose
    String status;

    /**
     * Typed as UserModel, so the "data" key must hold a JSON object; a different JSON shape there
     * makes Gson fail the whole parse.
     */
    @SerializedName("data")
    @Expose
    UserModel data;

    public UserModel getData() {
        return data;
    }

    public void setData(UserModel data) {
        this.data = data;
    }

    @SerializedName("msg")
    @Expose
    String msg;

    public ArrayList<NotificationList> getNotification_list() {
        return notification_list;
    }

    public void setNotification_list(ArrayList<NotificationList> notification_list) {
        this.notification_list = notification_list;
    }

    @SerializedName("notification_list")
    @Expose
    ArrayList<NotificationList> notification_list;

    @SerializedName("task_list")
    @Expose
    ArrayList<TaskModel> task_list;

    public ArrayList<TaskModel> getTask_list() {
        return task_list;
    }

    public void setTask_list(ArrayList<TaskModel> task_list) {
        this.task_list = task_list;
    }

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

    @Override
    public String toString() {
        // Prints only status, msg and task_list; data and notification_list are not included.
        return "TaskMain_Model{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", task_list=" + task_list +
                '}';
    }



}

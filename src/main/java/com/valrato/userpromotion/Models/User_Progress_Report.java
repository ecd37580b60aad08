/*
 * One entry of Main_model's "user_progress_report" list. It links a task id and name to the task's
 * limit, the user's completed count and the completion date, all read by Gson as strings.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_Progress_Report {

    @SerializedName("prog_id")
    @Expose
    String prog_id;

    @SerializedName("task_id")
    @Expose
    String task_id;

    @SerializedName("task_name")
    @Expose
    String task_name;

    /**
     * task_limit and user_complete_task arrive as strings, so comparing progress needs parsing
     * first. As text, "4" compares greater than "10" because '4' sorts after '1'.
     */
    @SerializedName("task_limit")
    @Expose
    String task_limit;

    @SerializedName("user_complete_task")
    @Expose
    String user_complete_task;

    /**
     * Stored exactly as received; no date parsing happens here.
     */
    @SerializedName("complete_task_date")
    @Expose
    String complete_task_date;

    public String getProg_id() {
        return prog_id;
    }

    public void setProg_id(String prog_id) {
        this.prog_id = prog_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_limit() {
        return task_limit;
    }

    public void setTask_limit(String task_limit) {
        this.task_limit = task_limit;
    }

    public String getUser_complete_task() {
        return user_complete_task;
    }

    public void setUser_complete_task(String user_complete_task) {
        this.user_complete_task = user_complete_task;
    }

    public String getComplete_task_date() {
        return complete_task_date;
    }

    public void setComplete_task_date(String complete_task_date) {
        this.complete_task_date = complete_task_date;
    }
}

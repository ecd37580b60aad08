/*
 * Gson fills one task from a "task_list" entry, using the @SerializedName keys. Every field stays
 * a String, so values such as count and date are never parsed here, and the getters only read
 * them. In HomeTest, the first task row shows a go button and the second shows none.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "task_list". task_t_id is the task's type; "0" has no go button.
 */
public class TaskModel {

    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("taskname")
    @Expose
    String taskname;

    @SerializedName("count")
    @Expose
    String count;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("date")
    @Expose
    String date;

    @SerializedName("task_t_id")
    @Expose
    String task_t_id;

    public String getId() {
        return id;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getTask_t_id() {
        return task_t_id;
    }
}

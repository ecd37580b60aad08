/*
 * Gson target for the icon-list response: a status string plus a list of AppList entries read from
 * the "icons_list" key, with plain accessors.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppListMainModel {

        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("icons_list")
        @Expose
        public ArrayList<AppList> iconsList = null;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ArrayList<AppList> getIconsList() {
            return iconsList;
        }

        public void setIconsList(ArrayList<AppList> iconsList) {
            this.iconsList = iconsList;
        }

}

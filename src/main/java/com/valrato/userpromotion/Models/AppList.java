package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "icons_list": the app's title, its icon's URL and its store link.
 */
public class AppList {

    @SerializedName("icon_title")
    @Expose
    public String iconTitle;

    @SerializedName("icon_path")
    @Expose
    String iconPath;

    @SerializedName("icon_link")
    @Expose
    String iconLink;

    public String getIconPath() {
        return iconPath;
    }

    public String getIconLink() {
        return iconLink;
    }
}

/*
 * Nested object inside UserDownloadInfo's "total_download" key, holding two counts as strings,
 * "total" and "total_primitive".
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTotalCount {

    @SerializedName("total")
    @Expose
    String total;

    @SerializedName("total_primitive")
    @Expose
    String total_primitive;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_primitive() {
        return total_primitive;
    }

    public void setTotal_primitive(String total_primitive) {
        this.total_primitive = total_primitive;
    }

    @Override
    public String toString() {
        // Used when a UserDownloadInfo is printed, so both values appear in quotes inside its
        // output.
        return "UserTotalCount{" +
                "total='" + total + '\'' +
                ", total_primitive='" + total_primitive + '\'' +
                '}';
    }
}

/*
 * Gson target for the download-count response: a status, a nested total object mapped to
 * UserTotalCount, and today's count as a plain string.
 */
package com.valrato.userpromotion.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDownloadInfo {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * total_download is read as a JSON object with its own keys, while today_download below is
         * a bare value; if the two shapes were swapped, parsing would fail.
         */
        @SerializedName("total_download")
        @Expose
        private UserTotalCount totalDownload;
        @SerializedName("today_download")
        @Expose
        private String todayDownload;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public UserTotalCount getTotalDownload() {
            return totalDownload;
        }

        public void setTotalDownload(UserTotalCount totalDownload) {
            this.totalDownload = totalDownload;
        }

        public String getTodayDownload() {
            return todayDownload;
        }

        public void setTodayDownload(String todayDownload) {
            this.todayDownload = todayDownload;
        }

    @Override
    public String toString() {
        // totalDownload prints through UserTotalCount's own toString.
        return "UserDownloadInfo{" +
                "status='" + status + '\'' +
                ", totalDownload=" + totalDownload +
                ", todayDownload='" + todayDownload + '\'' +
                '}';
    }
}

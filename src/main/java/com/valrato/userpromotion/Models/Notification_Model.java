/*
 * Plain holder for a notification's id, text, sender, time and date. Unlike the other models it
 * has no @SerializedName keys, so a Gson mapping would use the upper-case field names as JSON
 * keys.
 */
package com.valrato.userpromotion.Models;

public class Notification_Model {

    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    int NOTIFICATION_ID;

    String NOTIFICATION_TEXT;

    String NOTIFICATION_FROM;

    String NOTIFICATION_TIME;

    String NOTIFICATION_DATE;

    public int getNOTIFICATION_ID() {
        return NOTIFICATION_ID;
    }

    public void setNOTIFICATION_ID(int NOTIFICATION_ID) {
        this.NOTIFICATION_ID = NOTIFICATION_ID;
    }

    public String getNOTIFICATION_TEXT() {
        return NOTIFICATION_TEXT;
    }

    public void setNOTIFICATION_TEXT(String NOTIFICATION_TEXT) {
        this.NOTIFICATION_TEXT = NOTIFICATION_TEXT;
    }

    public String getNOTIFICATION_FROM() {
        return NOTIFICATION_FROM;
    }

    public void setNOTIFICATION_FROM(String NOTIFICATION_FROM) {
        this.NOTIFICATION_FROM = NOTIFICATION_FROM;
    }

    public String getNOTIFICATION_TIME() {
        return NOTIFICATION_TIME;
    }

    public void setNOTIFICATION_TIME(String NOTIFICATION_TIME) {
        this.NOTIFICATION_TIME = NOTIFICATION_TIME;
    }

    public String getNOTIFICATION_DATE() {
        return NOTIFICATION_DATE;
    }

    public void setNOTIFICATION_DATE(String NOTIFICATION_DATE) {
        this.NOTIFICATION_DATE = NOTIFICATION_DATE;
    }

    @Override
    public String toString() {
        // The id prints unquoted because it is numeric; the string fields are quoted.
        return "Notification_Model{" +
                "NOTIFICATION_ID=" + NOTIFICATION_ID +
                ", NOTIFICATION_TEXT='" + NOTIFICATION_TEXT + '\'' +
                ", NOTIFICATION_FROM='" + NOTIFICATION_FROM + '\'' +
                ", NOTIFICATION_TIME='" + NOTIFICATION_TIME + '\'' +
                ", NOTIFICATION_DATE='" + NOTIFICATION_DATE + '\'' +
                '}';
    }
}

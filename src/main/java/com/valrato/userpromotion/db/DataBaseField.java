/*
 * Names the SQLite database, its version and two tables, and builds their CREATE TABLE statements
 * from those names so that the statements and the column constants stay in step. One table holds
 * question and answer pairs and the other holds notifications. Each has an autoincrement integer
 * key and stores every other column as varchar text.
 */
package com.valrato.userpromotion.db;

public interface DataBaseField {
    String DATABASE_NAME = "USERPROMOTION_DATABASE";
    /**
     * Passed to SQLiteOpenHelper; a higher value would run onUpgrade rather than onCreate for a
     * database that already exists.
     */
    int DATABASE_VERSION = 1;
    String ASSISTANT_MSG_TABLE = "ASSISTANT_MSG_TABLE";
    String MSG_ID = "MSG_ID";
    String MSG_QUES = "MSG_QUES";
    String MSG_ANS = "MSG_ANS";

    String cerate_msg_table = "create table " + ASSISTANT_MSG_TABLE + "( " +
            MSG_ID + " " + "integer primary key autoincrement , " +
            MSG_QUES + " " + "varchar , " +
            MSG_ANS + " " + "varchar )";

    String NOTIFICATION_TABLE = "NOTIFICATION_TABLE";
    String NOTIFICATION_ID = "NOTIFICATION_ID";
    String NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
    String NOTIFICATION_FROM = "NOTIFICATION_FROM";
    String NOTIFICATION_TIME = "NOTIFICATION_TIME";
    String NOTIFICATION_DATE = "NOTIFICATION_DATE";

    String create_notification_table = "create table " + NOTIFICATION_TABLE + "( " +
            NOTIFICATION_ID + " " + "integer primary key autoincrement ," +
            NOTIFICATION_TEXT + " " + "varchar, " +
            NOTIFICATION_FROM + " " + "varchar, " +
            NOTIFICATION_TIME + " " + "varchar, " +
            NOTIFICATION_DATE + " " + "varchar )";
}

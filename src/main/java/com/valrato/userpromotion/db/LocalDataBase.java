/*
 * Wraps one writable SQLite database for the app's notifications and assistant replies, reached as
 * a static instance that initDatabase must set before getInstanstance returns anything but null.
 * Opening the database in the constructor makes the nested helper create both tables on first run
 * and fill the reply table from two string-array resources. Notifications are added one row at a
 * time and read back newest first, and a question is answered by a LIKE search over the stored
 * questions.
 */
package com.valrato.userpromotion.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrato.userpromotion.Models.Chat_model;
import com.valrato.userpromotion.Models.Notification_Model;
import com.valrato.userpromotion.R;

import java.util.ArrayList;

public class LocalDataBase implements DataBaseField {

    /**
     * Set only by initDatabase; each call replaces it with a new instance and a new helper.
     */
    public static LocalDataBase localDataBase;
    Context context;
    SQLiteDatabase database;
    MyDatabaseHelper myDatabaseHelper;

    public LocalDataBase(Context context) {
        // Must be assigned before the helper is built, because getWritableDatabase below runs the
        // helper's onCreate on first launch, and onCreate reads this field to load the resources.
        this.context = context;
        myDatabaseHelper = new MyDatabaseHelper(context);
        database = myDatabaseHelper.getWritableDatabase();
    }

    public static void initDatabase(Context context) {
        localDataBase = new LocalDataBase(context);
    }

    public static LocalDataBase getInstanstance() {
        return localDataBase;
    }

    public void insertNotification(Notification_Model data_model) {
        try {
            ContentValues values = new ContentValues();
            values.put(NOTIFICATION_TEXT, data_model.getNOTIFICATION_TEXT());
            values.put(NOTIFICATION_FROM, data_model.getNOTIFICATION_FROM());
            values.put(NOTIFICATION_DATE, data_model.getNOTIFICATION_DATE());
            values.put(NOTIFICATION_TIME, data_model.getNOTIFICATION_TIME());
            // No ID is put, so SQLite assigns the next autoincrement key, and the list query's
            // DESC order relies on that key.
            database.insert(NOTIFICATION_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Notification_Model> getNotification_list() {
        ArrayList<Notification_Model> data_modelList = new ArrayList<Notification_Model>();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE + " ORDER BY " + NOTIFICATION_ID + " DESC", null);
            // moveToFirst is false for an empty table, so the method then returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Notification_Model notification_model = new Notification_Model();
                    notification_model.setNOTIFICATION_ID(cursor.getInt(cursor.getColumnIndex(NOTIFICATION_ID)));
                    notification_model.setNOTIFICATION_TEXT(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEXT)));
                    notification_model.setNOTIFICATION_FROM(cursor.getString(cursor.getColumnIndex(NOTIFICATION_FROM)));
                    notification_model.setNOTIFICATION_DATE(cursor.getString(cursor.getColumnIndex(NOTIFICATION_DATE)));
                    notification_model.setNOTIFICATION_TIME(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME)));
                    data_modelList.add(notification_model);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data_modelList;
    }

    public Chat_model getData(final String str) {
        Chat_model chat_model = new Chat_model();
        String[] columns = {MSG_ID, MSG_QUES, MSG_ANS};
        // The % signs on both sides match the input anywhere inside a stored question, so "time"
        // matches "what time is it". A % or _ in the input also acts as a wildcard.
        String[] selctionArg = {"%" + str + "%"};
        Cursor cursor = database.query(ASSISTANT_MSG_TABLE, columns, MSG_QUES + " LIKE ?", selctionArg, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Every matching row overwrites the message, so the last row the cursor returns wins,
            // and the query has no ORDER BY to fix which row that is. With no match, the model is
            // returned without a message set.
            while (!cursor.isAfterLast()) {
                String ans = cursor.getString(cursor.getColumnIndex(MSG_ANS));
                Log.e("indatabase", ">>> ans>>  " + ans);
                chat_model.setMsg(ans);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return chat_model;
    }

    /**
     * Reads every stored question and answer, newest first, and only writes them to the log;
     * nothing is returned.
     */
    public void getAllMsg() {
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + ASSISTANT_MSG_TABLE + " ORDER BY " + MSG_ID + " DESC", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MSG_ID));
                    String ques = cursor.getString(cursor.getColumnIndex(MSG_QUES));
                    String ans = cursor.getString(cursor.getColumnIndex(MSG_ANS));
                    Log.e("indatabase", ">>> id>>  " + id);
                    Log.e("indatabase", ">>> ques>>  " + ques);
                    Log.e("indatabase", ">>> ans>>  " + ans);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class rather than a static one, so onCreate can read the outer instance's context
     * field.
     */
    public class MyDatabaseHelper extends SQLiteOpenHelper {

        public MyDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DataBaseField.cerate_msg_table);
            db.execSQL(DataBaseField.create_notification_table);
            // The assistant's answers ship as string arrays; answers[i] answers questions[i].
            String[] questions = context.getResources().getStringArray(R.array.assistant_questions);
            String[] answers = context.getResources().getStringArray(R.array.assistant_answers);
            for (int i = 0; i < questions.length; i++) {
                ContentValues values = new ContentValues();
                values.put(MSG_QUES, questions[i]);
                values.put(MSG_ANS, answers[i]);
                db.insert(ASSISTANT_MSG_TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

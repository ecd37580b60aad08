/*
 * Static helpers over two SharedPreferences files: "stoken" holds only the FCM token, while "s"
 * holds the user record as Gson JSON plus a dont-show-again flag. Because the token has its own
 * file, the two clear methods, which wipe all of "s", leave it in place.
 */
package com.valrato.userpromotion.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.valrato.userpromotion.Models.UserModel;

public class SpHelper {

    public static void setFcmtoken(Context activity, String fcm_token) {

        SharedPreferences sha = activity.getSharedPreferences("stoken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sha.edit();
        editor.putString("fcm_token",fcm_token);
        editor.apply();

        // The token itself is not written to the log
        Log.e("SpHelper"," setFcmtoken token saved");
        // apply updates the in-memory map at once, so this read-back already sees the new value
        // even before the disk write finishes.
        Log.e("SpHelper"," getFcmtoken token stored >>   "+!getFcmtoken(activity).isEmpty());
    }




    public static String getFcmtoken(Context activity) {

        SharedPreferences sha = activity.getSharedPreferences("stoken", Context.MODE_PRIVATE);
        return sha.getString("fcm_token", "");
    }

    
     public static void saveUserData(Context activity, UserModel model) {
        try {
            SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sha.edit();
            // A plain Gson instance ignores @Expose, and a null model is written as the string
            // "null".
            String value = new Gson().toJson(model);
            editor.putString("user_data", value);
            editor.apply();
        } catch (Exception e) {}
    }

    public static void set_dontshowagain(Context activity, boolean value) {
        try {
            SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sha.edit();
            editor.putBoolean("dontshowagain", value);
            editor.apply();
        } catch (Exception e) {}
    }

    public static UserModel getUserData(Context activity) {
        try {
            SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
            String value = sha.getString("user_data", "");
            // With nothing saved, the stored value is "", for which Gson returns null, so callers
            // get null rather than an empty UserModel; the fallback covers only a parse exception.
            return new Gson().fromJson(value, UserModel.class);
        } catch (Exception e) {
            return new UserModel();
        }
    }

    public static boolean get_dontshowagain(Context activity) {
        try {
            SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
            return sha.getBoolean("dontshowagain", false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void deleteUserData(Context activity) {
       SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sha.edit();
        editor.clear();
        // commit writes synchronously and its result is ignored; clearData does the same clear
        // with apply, which writes in the background.
        editor.commit();
    }
    public static void clearData(Context activity) {
        try {
            SharedPreferences sha = activity.getSharedPreferences("s", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sha.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {}
    }

}

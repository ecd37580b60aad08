/*
 * Application subclass that keeps a static handle to itself, set in the constructor so it exists
 * before onCreate runs, and starts the local database on creation.
 */
package com.valrato.userpromotion.Utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valrato.userpromotion.db.LocalDataBase;

public class  Root extends Application {
    public static Root root;

    public Root() {
        root = this;
    }

    public static Root getRoot() {
        return root;
    }

    public static  Context getAppContext(){
        return root;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        Log.e("root", ">>>> oncreate is being called");
        LocalDataBase.initDatabase(this);
    }



}

/*
 * Decides at launch between skipping login and showing it. It reads the stored user from SpHelper,
 * and it finishes itself before inflating any layout when a logged-in user exists.
 */
package com.valrato.userpromotion.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.fragments.Login_Fragment;

/**
 * The launcher. A stored user goes straight to MainActivity; otherwise Login_Fragment shows in
 * R.id.frame.
 */
public class Login_Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModel user = SpHelper.getUserData(this);
        // A stored model with no id counts as logged out. finish() keeps Back from returning to
        // this launcher.
        if (user != null && user.getId() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        // When the activity is recreated, the fragment manager restores Login_Fragment itself.
        // Replacing it again would only throw the restored one away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Login_Fragment()).commit();
        }
    }
}

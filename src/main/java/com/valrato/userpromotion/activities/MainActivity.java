/*
 * Header, home fragment and menu all hang off the user that SpHelper holds. onCreate fills the
 * header, puts NewUserHomeFragment in R.id.frame and sends the stored FCM token. onResume reports
 * a last-seen time on every return to the foreground. Both server calls share the Ignored
 * callback, so their replies never reach the screen. The static instance lets other code reach the
 * live screen until onDestroy clears it.
 */
package com.valrato.userpromotion.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.dialog.ShowYourPicatLC;
import com.valrato.userpromotion.fragments.ChangePasswordFragment;
import com.valrato.userpromotion.fragments.ChatContactListFragment;
import com.valrato.userpromotion.fragments.EditProfileFragment;
import com.valrato.userpromotion.fragments.HelpFragment;
import com.valrato.userpromotion.fragments.NewUserHomeFragment;
import com.valrato.userpromotion.fragments.NotificationFragment;
import com.valrato.userpromotion.fragments.ReportFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the stored user in the header, the home screen in R.id.frame, and a menu that
 * opens each other screen onto the back stack.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy. Because the clear only happens when the field
     * still points at this instance, a newer MainActivity created before an old one is destroyed
     * keeps its reference.
     */
    private static MainActivity mainActivity;

    TextView tv_name;
    CircleImageView civ_profile;

    /**
     * The running main screen, or null when none is open.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before the header is filled and the home fragment is committed, so
        // getMainActivity already returns this screen while they start.
        mainActivity = this;
        tv_name = findViewById(R.id.tv_name);
        civ_profile = findViewById(R.id.civ_profile);
        setData();

        // After recreation, the fragment manager restores the frame and its back stack. Adding the
        // home fragment again would put a second copy under the restored screens.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new NewUserHomeFragment()).commit();
        }
        // The dialog appears on every creation until the stored "don't show again" flag is set.
        if (!SpHelper.get_dontshowagain(this)) {
            new ShowYourPicatLC(this).show();
        }
        sendFcmToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserModel model = SpHelper.getUserData(this);
        // Formatted with a 24-hour clock (1 pm is 13) and Locale.US, so the digits stay ASCII
        // whatever the device's language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Runs after onCreate as well as on every later resume, so one launch sends at least one
        // last-seen update. A failed call is dropped without a retry.
        RetrofitHelper.getRetrofitApi().lastseen_user(model.getId(), model.getUser_type(), time).enqueue(new Ignored<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clear the field if it still refers to this instance.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * Shows the stored user's name and picture in the header.
     */
    public void setData() {
        UserModel model = SpHelper.getUserData(this);
        tv_name.setText(model.getFullname());
        // ic_avatar shows while the picture loads and again if loading fails, so the header never
        // stays blank.
        Glide.with(this)
                .load(model.getProfile_picture())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar))
                .into(civ_profile);
    }

    /**
     * Fields go in RetrofitApi's order: the user id as "id", the user type as "type".
     */
    private void sendFcmToken() {
        String token = SpHelper.getFcmtoken(this);
        // Without a stored token no request is made. The server only hears about a token on a
        // later onCreate.
        if (token.isEmpty()) {
            return;
        }
        UserModel model = SpHelper.getUserData(this);
        RetrofitHelper.getRetrofitApi().update_fcmtoken(model.getId(), model.getUser_type(), token).enqueue(new Ignored<>());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item builds a fresh fragment, so a screen opened twice does not share state with
        // its earlier copy.
        switch (item.getItemId()) {
            case R.id.menu_edit:
                open(new EditProfileFragment());
                return true;
            case R.id.menu_setting:
                open(new ChangePasswordFragment());
                return true;
            case R.id.menu_notification:
                open(new NotificationFragment());
                return true;
            case R.id.menu_report:
                open(new ReportFragment());
                return true;
            case R.id.menu_help:
                open(new HelpFragment());
                return true;
            case R.id.menu_chat:
                open(new ChatContactListFragment());
                return true;
            case R.id.menu_logout:
                // The stored user is deleted before Login_Activity starts. finish() removes this
                // screen so Back cannot return to it.
                SpHelper.deleteUserData(this);
                startActivity(new Intent(this, Login_Activity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each screen's back card pops this entry and returns to the one below.
     */
    private void open(Fragment fragment) {
        // The home fragment stays underneath. Opening two menu screens in a row stacks both
        // entries, and Back unwinds them one at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
    }

    /**
     * The token and last-seen replies carry nothing for the screen.
     */
    private static class Ignored<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }
}

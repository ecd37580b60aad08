/*
 * Collects a username and password, checks that neither is empty, and sends them trimmed to the
 * login API. When the status is true, the returned user details are saved and the main activity
 * replaces the current one. Errors are shown on the fields both for empty input and for
 * credentials the server rejects. A progress bar is shown while the request runs and is hidden in
 * every callback path. The forgot-password link replaces this fragment in the frame container and
 * adds it to the back stack, so Back returns here.
 */
package com.valrato.userpromotion.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrato.userpromotion.Models.Main_model;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.Utils.Ulit_S;
import com.valrato.userpromotion.activities.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Fragment extends Fragment implements View.OnClickListener {

    EditText et_username, et_password;
    Button tv_signin;
    TextView tv_forgotpassword;
    ProgressBar bar;
    /**
     * Captured in onCreate and used by the network callbacks for saving, navigation and toasts. It
     * is cast to Activity when it is used for the keyboard and the transition, and it is
     * null-checked before each toast.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_, container, false);
        initView(view);
        // Tapping anywhere on the root view makes both input fields focusable again.
        view.setOnClickListener(v -> {
            et_username.setFocusable(true);
            et_password.setFocusable(true);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the keyboard each time the screen resumes, for example on return from the
            // forgot-password screen.
            Ulit_S.hideKeyboard((Activity)context);
        }catch (Exception e) {
        }
    }

    private void initView(View view) {
        bar = view.findViewById(R.id.bar);
        et_username = view.findViewById(R.id.et_username);
        et_password = view.findViewById(R.id.et_password);
        tv_signin = view.findViewById(R.id.tv_signin);
        tv_forgotpassword = view.findViewById(R.id.tv_forgotpassword);
        tv_forgotpassword.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the sign-in button and the forgot-password link register
        // this listener.
        switch (v.getId()) {
            case R.id.tv_signin:
                // The emptiness check uses the raw text, and trimming happens only when the values
                // are sent. So a username of "  " passes the check and is sent as an empty string.
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                // isValid already puts an error on each empty field; the else branch leaves a
                // filled field without one.
                if (isValid(username, password)) {
                    singIn(username, password);
                } else {
                    if (username.isEmpty()) et_username.setError("Please write username here");
                    if (password.isEmpty()) et_password.setError("Please write password here");
                }
                break;
            case R.id.tv_forgotpassword:
             setFragment();
                break;
        }
    }

    private void setFragment() {
        try {
            // Replaces the content of R.id.frame and records the transaction on the back stack, so
            // Back restores the login screen. Any exception from the transaction is caught here.
            getFragmentManager().beginTransaction().replace(R.id.frame, new forgot_PasswordFragment()).addToBackStack("").commit();
        } catch (Exception ex) {
        }
    }

    private void singIn(String username, String password) {
        Log.e("singIn>>>> ", ">>>> username  " + username);
        // The bar is made visible before the request is queued. Each branch of both callbacks
        // hides it again.
        bar.setVisibility(View.VISIBLE);
        RetrofitHelper.getRetrofitApi().login(username.trim(), password.trim()).enqueue(new Callback<Main_model>() {
            @Override
            public void onResponse(Call<Main_model> call, Response<Main_model> response) {
                try {
                    Log.e("singIn>>>> ", ">>>> onResponse  " + response.body().getStatus());
                    // The status is a string compared case-insensitively with "true", and any
                    // other value counts as wrong credentials. A null body or status throws and is
                    // handled by the catch, which hides the bar and shows "Try Again!".
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        // User data is stored before MainActivity starts, so the saved details
                        // already exist when that activity opens.
                        SpHelper.saveUserData(context, response.body().getLoggin_in_user_details());
                        Intent intent = new Intent(context, MainActivity.class);
                        // Starts the main screen, applies the custom transition and then finishes
                        // this activity, so Back from the main screen does not return to the login
                        // screen.
                        startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.entry, R.anim.exit);
                        ((Activity) context).finish();
                        bar.setVisibility(View.GONE);
                    } else {
                        // Any status other than "true" puts an error on both fields, because the
                        // code does not tell which value was wrong.
                        et_username.setError("You have entered wrong Username!");
                        et_password.setError("You have entered wrong Password!");
                        bar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    bar.setVisibility(View.GONE);
                    if (context != null)
                        Toast.makeText(context, "Try Again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Main_model> call, Throwable t) {
                // Covers requests that get no response at all. A toast is shown only when the
                // context is still set.
                bar.setVisibility(View.GONE);
                if (context != null)
                    Toast.makeText(context, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks both fields rather than stopping at the first empty one, so each empty field gets its
     * own error. For example, when both are empty, both errors are set and the method returns
     * false.
     */
    private boolean isValid(String username, String password) {
        boolean valid_name = true;
        boolean valid_pass = true;
        if (username.isEmpty()) {
            et_username.setError("Please write username here");
            valid_name = false;
        }
        if (password.isEmpty()) {
            et_password.setError("Please write password here");
            valid_pass = false;
        }
        return valid_name && valid_pass;
    }
}

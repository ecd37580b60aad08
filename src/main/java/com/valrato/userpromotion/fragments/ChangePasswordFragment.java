/*
 * Lets a signed-in user change their password: onCreateView loads the stored user record and wires
 * the fields, while text watchers show tick icons as the typed current password matches the stored
 * one and as the new and confirm entries agree. The submit button runs validate, which writes an
 * error under each failing field, and only when all three pass is the change request sent through
 * Retrofit. On a true status the fields are cleared and the form gives way to a message. After two
 * seconds the stored data is cleared and the login screen opens.
 */
package com.valrato.userpromotion.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.Utils.Ulit_S;
import com.valrato.userpromotion.activities.Login_Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
    TextView tv_new_pass, tv_confirm_pass,tv_current_pass,tv_msg;
    EditText etCurrentPass, etNewPass, etConfirmPass;
    Button btnSubmit;
    ProgressBar progressBar;
    ImageView iv_confirmpass,iv_newpass,iv_currntpass,ivLogout;
    /**
     * Stored user record read once in onCreateView; both the current-password watcher and validate
     * compare typed text against its password.
     */
    private UserModel model;
    LinearLayout ll_main;
    CardView cardView_undo;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Read before init so the watchers attached there already have a record to compare
        // against.
        model= SpHelper.getUserData(getActivity());
        init(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from hiding the keyboard is ignored, so resuming never fails on it.
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init(View view) {
        tv_msg=view.findViewById(R.id.tv_msg);
        cardView_undo = view.findViewById(R.id.card);
        cardView_undo.setOnClickListener(this);

        ll_main = view.findViewById(R.id.ll_main);

        progressBar = view.findViewById(R.id.bar);


        tv_new_pass = view.findViewById(R.id.tv_new_pass);
        tv_confirm_pass = view.findViewById(R.id.tv_confirm_pass);
        tv_current_pass=view.findViewById(R.id.tv_c_pass);

        iv_currntpass=view.findViewById(R.id.iv_currentpass);
        iv_newpass=view.findViewById(R.id.iv_newpass);
        iv_confirmpass=view.findViewById(R.id.iv_confirmpass);

        etCurrentPass = view.findViewById(R.id.et_current_pass);
        etNewPass = view.findViewById(R.id.et_new_pass);
        etConfirmPass = view.findViewById(R.id.et_confirm_pass);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_avatar);

        // The relative variant places the icon at the end edge of the field and needs API 17,
        // which is why init and onCreateView carry the RequiresApi annotation.
        etCurrentPass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,  drawable, null);
        textWatcherCurrentPassword(etCurrentPass);
        // The same watcher goes on both fields so the confirm tick updates whichever of the two is
        // edited.
        textWatcherForMatch(etConfirmPass);
        textWatcherForMatch(etNewPass);

    }

    private void textWatcherForMatch(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads both fields instead of charSequence because the watcher is shared; e.g.
                // new "abcdefgh" and confirm "abcdefgh" are equal and 8 long, so the tick shows,
                // and any mismatch hides it. Equal entries of 7 or fewer characters leave the icon
                // as it was.
                String newpass=etNewPass.getText().toString();
                String confirmpass=etConfirmPass.getText().toString();
                if (newpass.equals(confirmpass) ){
                    if (newpass.length() > 7){
                        iv_confirmpass.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_confirmpass.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void textWatcherCurrentPassword(EditText etCurrentPass) {
        etCurrentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke; any exception, such as a null stored password, is
                // swallowed and leaves the icon unchanged.
                String text = etCurrentPass.getText().toString();
                try {
                    if (model.getPassword().equals(text)){
                        iv_currntpass.setVisibility(View.VISIBLE);
                    } else {
                        iv_currntpass.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The submit button and the card share this fragment as listener, so the view id picks the
        // action; the card pops the back stack only when it has an entry.
        switch (view.getId()) {
            case R.id.btnSubmit:
                changePassword();
                break;
            case R.id.card:
                try {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    private void changePassword() {
        // Re-reads the stored record and passes it on, so the request uses the latest user type
        // and ids, while validate still checks against the field read in onCreateView.
        UserModel model= SpHelper.getUserData(getActivity());
        String oldPass = etCurrentPass.getText().toString();
        String newPass = etNewPass.getText().toString();
        String confirmPass = etConfirmPass.getText().toString();
        if (validate(oldPass, newPass, confirmPass)) {
            performChangePassword(model,oldPass, newPass, confirmPass);
        }
    }

    private void performChangePassword(UserModel model,String oldPass, String newPass, String confirmPass) {
        // The comparison below is case-sensitive, so only the exact string center selects
        // getCenter_id and every other type sends getId.
        String user_type=model.getUser_type();
        // center accounts are identified by their center id
        String user_id= model.getUser_type().equals("center")?model.getCenter_id():model.getId();
        // Hidden again in both onResponse and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        Call<TaskMain_Model> call = RetrofitHelper.getRetrofitApi().changePassword(user_type,oldPass, newPass, confirmPass,user_id);
        try {
            call.enqueue(new Callback<TaskMain_Model>() {
                @Override
                public void onResponse(Call<TaskMain_Model> call, Response<TaskMain_Model> response) {
                    // Success needs a non-null body whose status reads true ignoring case, so
                    // "TRUE" counts; a null body or any other status falls to the retry toast.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {
                        Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                        resetAll();

                        // The form is hidden and the message shown first, so they are on screen
                        // during relogin's two-second delay.
                        ll_main.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                        relogin();

                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<TaskMain_Model> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    private void relogin() {
        // Waits 2000 ms so the success toast and message stay visible before the screen is left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Finishes the host activity, clears stored user data, then opens login; if
                    // the fragment is detached and getActivity returns null, the exception is
                    // swallowed and no switch happens.
                    getActivity().finish();
                    SpHelper.clearData(getActivity());
                    startActivity(new Intent(getActivity(), Login_Activity.class));
                } catch (Exception e) {

                }
            }
        },2000);


    }

    private void resetAll() {
        // Clearing confirm first makes it differ from the still-filled new field, which hides the
        // confirm tick through the watcher.
        etConfirmPass.setText("");
        etNewPass.setText("");
        etCurrentPass.setText("");
    }

    private boolean validate(String oldPass, String newPass, String confirmPass) {
        // Each flag is 1 for a passing field and 0 for a failing one; the labels are cleared first
        // so errors from a previous submit disappear, and every failing field gets its own message
        // instead of stopping at the first.
        int currentpass, newpass, confirmpass;
        tv_current_pass.setText("");
        tv_new_pass.setText("");
        tv_confirm_pass.setText("");

        if (!oldPass.isEmpty()) {
            currentpass = 1;
        } else {
            currentpass = 0;
            tv_current_pass.setText("please enter your current password");
        }
        if (!newPass.isEmpty()) {
            // Length must exceed 7: "abcdefg" (7) is weak, "abcdefgh" (8) passes.
            if (newPass.length() > 7) {
                newpass = 1;
            } else {
                newpass = 0;
                tv_new_pass.setText(" weak password ");
            }
        } else {
            newpass = 0;
            tv_new_pass.setText(" please enter your new password ");
        }
        if (!confirmPass.isEmpty()) {
            // Confirm passes only with more than 7 characters and an exact match with the new
            // password.
            if (!confirmPass.isEmpty() && confirmPass.length() > 7 && newPass.equals(confirmPass)) {
                confirmpass = 1;
            } else {
                confirmpass = 0;
                tv_confirm_pass.setText("password not match");
            }
        } else {
            confirmpass = 0;
            tv_confirm_pass.setText("please enter password same as new password");
        }

        // Comes after the emptiness check, so a typed but wrong password replaces the label with
        // "Wrong password" and fails the field even though it was non-empty.
        if (!oldPass.equals(model.getPassword())) {
            currentpass = 0;
            tv_current_pass.setText("Wrong password");
        }

        // True only when all three flags are 1.
        return !(confirmpass == 0 || newpass == 0||currentpass==0);
    }

}

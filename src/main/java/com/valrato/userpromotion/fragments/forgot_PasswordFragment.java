/*
 * Lets a user ask the server for a password reset by email. onClick checks the typed address, and
 * if it passes, sendPasswordResetRequestToServer posts it with the tag "user" over Retrofit. On a
 * true status the input layout is hidden and tv_msg is shown; otherwise the email field gets an
 * error. Tapping the card pops the back stack.
 */
package com.valrato.userpromotion.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitApi;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.Ulit_S;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class forgot_PasswordFragment extends Fragment implements View.OnClickListener {

    private TextView tv_msg;
    Button btn_send;
    CardView card;
    LinearLayout ll_one;
    EditText et_email;
    ProgressBar bar;

    public forgot_PasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot__password, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Change ActionBar title
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setTitle("Forgot Password");
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }

    /**
     * Every view is looked up here before the listeners are set, because onClick and the callbacks
     * read these fields.
     */
    private void initView(View view) {
        bar = view.findViewById(R.id.bar);
        card = view.findViewById(R.id.card);
        ll_one = view.findViewById(R.id.ll_one);
        btn_send = view.findViewById(R.id.btn_send);
        tv_msg = view.findViewById(R.id.tv_msg);
        et_email = view.findViewById(R.id.et_email);

        btn_send.setOnClickListener(this);
        card.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_send:
                String email = et_email.getText().toString().trim();
                if (email.length() > 6 && email.contains("@") && email.contains(".") && !email.isEmpty()) {
                    // The tag is fixed to "user" here and becomes the first argument of
                    // forgotPassword.
                    sendPasswordResetRequestToServer(email, "user");
                } else {
                    et_email.setError("You have enter wrong email");
                }
                break;
            case R.id.card:
                try {
                    // Pops only if the back stack has an entry; otherwise the card does nothing.
                    // Exceptions, such as from a fragment with no activity, are ignored.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } catch (Exception e) {
                }
                break;

        }
    }

    private void sendPasswordResetRequestToServer(String email, String tag) {
        try {
            bar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        RetrofitApi api = RetrofitHelper.getRetrofitApi();
        try {
            Call<TaskMain_Model> call = api.forgotPassword(tag, email);
            call.enqueue(new Callback<TaskMain_Model>() {
                @Override
                public void onResponse(Call<TaskMain_Model> call, Response<TaskMain_Model> response) {
                    try {
                        // There is no HTTP code check. A non-2xx response has a null body, which
                        // throws into the catch and shows "Try Again!" when the fragment is
                        // attached.
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            // Nothing in this class makes ll_one visible again, so after a success
                            // the form stays hidden for the life of this view.
                            ll_one.setVisibility(View.GONE);
                            tv_msg.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            // A server status other than true shows the same error as failed local
                            // validation.
                            et_email.setError("You have enter wrong email");
                        }
                        bar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        bar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TaskMain_Model> call, Throwable t) {
                    try {
                        // On failure only the bar is hidden; no message tells the user the request
                        // failed.
                        bar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }
    }
}

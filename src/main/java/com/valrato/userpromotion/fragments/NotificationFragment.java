/*
 * Shows the stored user's notifications in a RecyclerView, fetched over Retrofit with that user's
 * type and center id. The list field is shared by the adapter and getList: getList empties it and
 * notifies, then the response callback appends to it and notifies again. onCreateView must build
 * the adapter before the first getList. callNotificatioApi repeats that load when a push message
 * reaches the service listener, and tapping the card pops the back stack.
 */
package com.valrato.userpromotion.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrato.userpromotion.Models.NotificationList;
import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.NotificationInterface;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.Utils.Ulit_S;
import com.valrato.userpromotion.adapter.NotificationAdapter;
import com.valrato.userpromotion.fcm.FcmMessagesiervice;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener, NotificationInterface {

    RecyclerView recyclernotification;
    ProgressBar bar;
    TextView tv_msg;
    /**
     * It is cleared and refilled in place and never reassigned, and this same instance is the one
     * passed to the adapter.
     */
    private ArrayList<NotificationList> list = new ArrayList<>();
    NotificationAdapter adapter;
    FcmMessagesiervice service;

    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // The service must exist before initView, because initView registers this fragment as its
        // message listener, which every service instance shares.
        service = new FcmMessagesiervice();
        initView(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclernotification.setLayoutManager(linearLayoutManager);
        // Built before getList below, since getList calls adapter.notifyDataSetChanged outside any
        // try and a null adapter would throw there.
        adapter = new NotificationAdapter(getActivity(), list);
        recyclernotification.setAdapter(adapter);
        getList("receive");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls share one try. If getActionBar returns null, as it does when the activity has
        // no framework action bar, setTitle throws and the empty catch swallows it, so
        // hideKeyboard is skipped too.
        try {
            // Change ActionBar title
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setTitle("Notification");
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }

    private void initView(View view) {
        recyclernotification = view.findViewById(R.id.recyclernotification);
        bar = view.findViewById(R.id.bar);
        tv_msg = view.findViewById(R.id.tv_msg);
        CardView cardView = view.findViewById(R.id.card);
        cardView.setOnClickListener(this);
        service.setOnMsgArrive(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.card:
                try {
                    // With an empty back stack nothing happens; otherwise the latest transaction
                    // is popped at once. Any exception, such as from a null activity, is ignored.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void callNotificatioApi() {
        // Reloads with the same "receive" tag used on first load, on the main thread: a push
        // message calls this from Firebase's worker thread.
        new Handler(Looper.getMainLooper()).post(() -> getList("receive"));
    }

    /**
     * Rows are cleared, and the adapter told, before the request. They are refilled only on HTTP
     * 200 with a status equal to "true", ignoring case. On any other result, or on failure, only
     * the progress bar is hidden.
     */
    public void getList(String tag) {
        try {
            bar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        // Because the list is cleared before the request, it shows no rows while loading and after
        // any failed load.
        list.clear();
        adapter.notifyDataSetChanged();

        // model is used outside every try, so a null user record would throw here rather than be
        // ignored.
        UserModel model = SpHelper.getUserData(getActivity());
        Call<TaskMain_Model> call = RetrofitHelper.getRetrofitApi().
                getAllNotification(model.getUser_type(), model.getCenter_id(), tag);
        try {
            call.enqueue(new Callback<TaskMain_Model>() {
                @Override
                public void onResponse(Call<TaskMain_Model> call, Response<TaskMain_Model> response) {
                    try {
                        // Any exception in this block, such as from a null body or status, goes to
                        // the empty catch, and the bar is still hidden below. Example: a 200 with
                        // status "TRUE" refills the list, while a 200 with "false" leaves it
                        // empty.
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("true")) {
                                list.addAll(response.body().getNotification_list());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Kept in its own try so the bar is hidden whether or not the parsing above
                    // threw.
                    try {
                        bar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<TaskMain_Model> call, Throwable t) {
                    // On a network or conversion failure the list stays empty and no message is
                    // shown.
                    try {
                        bar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
